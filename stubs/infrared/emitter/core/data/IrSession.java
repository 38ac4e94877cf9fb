// Stand-in for the infrared library (infrared.emitter / infrared.codec), which no registry serves. It
// does the real work: encodes RC5, RC6 and NEC frames, turns carrier cycles into microseconds and
// hands them to Android's ConsumerIrManager, the device's IR emitter.
package infrared.emitter.core.data;

import android.hardware.ConsumerIrManager;

/** One use of the device's IR emitter; emitter is null where the device has none. */
public class IrSession {
    public final ConsumerIrManager emitter;

    public IrSession(ConsumerIrManager emitter) {
        this.emitter = emitter;
    }
}
