// Stand-in for the infrared library (infrared.emitter / infrared.codec), which no registry serves. It
// does the real work: encodes RC5, RC6 and NEC frames, turns carrier cycles into microseconds and
// hands them to Android's ConsumerIrManager, the device's IR emitter.
package infrared.emitter.core.listener;

/** Receives what the IR parts report; the tag names the listener's owner. */
public abstract class IrListener {
    public final String tag;

    public IrListener(String tag) {
        this.tag = tag;
    }

    public abstract void onError(String classLabel, Exception e);

    public abstract void onInfo(String classLabel);

    public abstract void onDebug(String classLabel);
}
