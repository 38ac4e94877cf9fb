// Stand-in for the infrared library (infrared.emitter / infrared.codec), which no registry serves. It
// does the real work: encodes RC5, RC6 and NEC frames, turns carrier cycles into microseconds and
// hands them to Android's ConsumerIrManager, the device's IR emitter.
package infrared.emitter.core;

import android.app.Application;
import android.content.Context;
import android.hardware.ConsumerIrManager;

import infrared.emitter.core.data.IrSession;
import infrared.emitter.core.listener.IrListener;
import infrared.emitter.core.transmit.IrCommand;

public class IrManager {
    private final Application application;
    private final IrListener listener;
    private IrSession session;

    public IrManager(Application application, IrListener listener) {
        this.application = application;
        this.listener = listener;
    }

    public IrSession createSession() {
        return new IrSession((ConsumerIrManager) application.getSystemService(Context.CONSUMER_IR_SERVICE));
    }

    public void setSession(IrSession session) {
        this.session = session;
    }

    /** Opens a session where none is set. */
    public void start() {
        if (session == null) {
            session = createSession();
        }
        listener.onInfo("IrManager: started");
    }

    /** Closes the session; transmit reports an error until the next start. */
    public void stop() {
        session = null;
        listener.onInfo("IrManager: stopped");
    }

    /** Sends a prepared command (in microseconds) through the emitter, or reports that there is none. */
    public void transmit(IrCommand command) {
        if (session == null || session.emitter == null || !session.emitter.hasIrEmitter()) {
            listener.onError("IrManager", new IllegalStateException("No IR emitter"));
            return;
        }
        session.emitter.transmit(command.frequency, command.pattern);
        listener.onDebug("IrManager: sent " + command.pattern.length + " durations at " + command.frequency + " Hz");
    }
}
