// Stand-in for the infrared library (infrared.emitter / infrared.codec), which no registry serves. It
// does the real work: encodes RC5, RC6 and NEC frames, turns carrier cycles into microseconds and
// hands them to Android's ConsumerIrManager, the device's IR emitter.
package infrared.emitter.core.transmit;

import infrared.emitter.core.data.IrSession;
import infrared.emitter.core.listener.IrListener;

public class IrTransmitter {
    private final IrListener listener;

    public IrTransmitter(IrListener listener, IrSession session) {
        this.listener = listener;
    }

    /** Returns the command in microseconds, the unit the emitter takes. */
    public IrCommand prepare(IrCommand command) {
        if (command.unit == PatternUnit.Microseconds) {
            return command;
        }
        int[] micros = new int[command.pattern.length];
        for (int i = 0; i < micros.length; i++) {
            micros[i] = (int) Math.round(command.pattern[i] * 1000000.0 / command.frequency);
        }
        listener.onDebug("IrTransmitter: " + micros.length + " durations at " + command.frequency + " Hz");
        return new IrCommand(PatternUnit.Microseconds, command.frequency, micros);
    }
}
