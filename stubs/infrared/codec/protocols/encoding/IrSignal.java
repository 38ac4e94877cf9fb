// Stand-in for the infrared library (infrared.emitter / infrared.codec), which no registry serves. It
// does the real work: encodes RC5, RC6 and NEC frames, turns carrier cycles into microseconds and
// hands them to Android's ConsumerIrManager, the device's IR emitter.
package infrared.codec.protocols.encoding;

import java.util.ArrayList;
import java.util.List;

/** A frame: carrier frequency in Hz and alternating on/off durations in carrier cycles, starting on. */
public class IrSignal {
    public final int frequency;
    public final int[] pattern;

    private IrSignal(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    /** Philips RC5: 14 Manchester bits of 2 x 889 us; code = address (5 bits) << 6 | command (6 bits). */
    public static class Rc5 {
        public static IrSignal encode(int kHz, int code) {
            Frame frame = new Frame(kHz);
            // Start bit, field bit, toggle bit 0, then address and command, highest bit first.
            int bits = 0b110 << 11 | (code & 0x7FF);
            for (int i = 13; i >= 0; i--) {
                // RC5 sends a 1 as off then on, a 0 as on then off.
                boolean one = (bits >> i & 1) == 1;
                frame.add(!one, 889);
                frame.add(one, 889);
            }
            return frame.toSignal();
        }
    }

    /** Philips RC6 mode 0, unit t = 444 us; code = address (8 bits) << 8 | command (8 bits). */
    public static class Rc6 {
        public static IrSignal encode(int kHz, int code) {
            Frame frame = new Frame(kHz);
            frame.add(true, 6 * 444);
            frame.add(false, 2 * 444);
            // Start bit 1, mode bits 000, then the double-length toggle bit 0.
            rc6Bit(frame, true, 444);
            for (int i = 0; i < 3; i++) {
                rc6Bit(frame, false, 444);
            }
            rc6Bit(frame, false, 2 * 444);
            for (int i = 15; i >= 0; i--) {
                rc6Bit(frame, (code >> i & 1) == 1, 444);
            }
            frame.add(false, 6 * 444);
            return frame.toSignal();
        }

        // RC6 sends a 1 as on then off, a 0 as off then on.
        private static void rc6Bit(Frame frame, boolean one, int micros) {
            frame.add(one, micros);
            frame.add(!one, micros);
        }
    }

    /** NEC framing of a 32-bit code, sent highest bit first as NEC codes are written (0x20DF10EF). */
    public static class Generic {
        public static IrSignal encode(int kHz, int code) {
            Frame frame = new Frame(kHz);
            frame.add(true, 9000);
            frame.add(false, 4500);
            for (int i = 31; i >= 0; i--) {
                frame.add(true, 562.5);
                frame.add(false, (code >> i & 1) == 1 ? 1687.5 : 562.5);
            }
            frame.add(true, 562.5);
            return frame.toSignal();
        }
    }

    /** Joins durations of the same level; a frame starts on, so a leading off is dropped. */
    private static class Frame {
        private final int kHz;
        private final List<Integer> cycles = new ArrayList<>();
        private boolean lastOn;

        Frame(int kHz) {
            this.kHz = kHz;
        }

        void add(boolean on, double micros) {
            int count = (int) Math.round(micros * kHz / 1000.0);
            if (cycles.isEmpty() && !on) {
                return;
            }
            if (!cycles.isEmpty() && on == lastOn) {
                cycles.set(cycles.size() - 1, cycles.get(cycles.size() - 1) + count);
            } else {
                cycles.add(count);
                lastOn = on;
            }
        }

        IrSignal toSignal() {
            int[] pattern = new int[cycles.size()];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = cycles.get(i);
            }
            return new IrSignal(kHz * 1000, pattern);
        }
    }
}
