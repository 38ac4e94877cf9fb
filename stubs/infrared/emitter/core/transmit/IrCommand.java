// Stand-in for the infrared library (infrared.emitter / infrared.codec), which no registry serves. It
// does the real work: encodes RC5, RC6 and NEC frames, turns carrier cycles into microseconds and
// hands them to Android's ConsumerIrManager, the device's IR emitter.
package infrared.emitter.core.transmit;

/** A carrier frequency in Hz and a pattern of alternating on and off durations, starting on. */
public class IrCommand {
    public final PatternUnit unit;
    public final int frequency;
    public final int[] pattern;

    public IrCommand(PatternUnit unit, int frequency, int[] pattern) {
        this.unit = unit;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
