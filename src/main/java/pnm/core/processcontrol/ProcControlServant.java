package pnm.core.processcontrol;

import ProcessControl.ProcControlPOA;

import java.awt.Frame;

/**
 * CORBA process-control servant that lets the application launcher exit,
 * ping or raise the given window.
 */
public class ProcControlServant extends ProcControlPOA {
    Frame m_windowID = null;

    String FILE = "ProcControlServant.java";

    public ProcControlServant(Frame windowID) {
        m_windowID = windowID;
    }

    //
    // CORBA Interface
    //

    public void exit() {
        // Ends the whole JVM with status 0, not just the given window.
        System.exit(0);
    }

    /**
     * A normal return is the whole reply: the launcher learns the process is alive because the
     * remote call completes.
     */
    public void isAlive() {
    }

    public void bring_to_front() {
        int state = m_windowID.getExtendedState();
        // ICONIFIED is a single bit of the extended state, so masking leaves other bits, such as
        // maximized, untouched.
        if ( Frame.ICONIFIED == (state & Frame.ICONIFIED) ) {
          // Restore an iconified window
          m_windowID.setExtendedState( state & ~Frame.ICONIFIED );
        } else {
            // Iconify and restore so the window is raised
            m_windowID.setExtendedState(state|Frame.ICONIFIED);
            // Clearing only the ICONIFIED bit restores the prior state. A maximized frame (6) goes
            // to 7 and back to 6.
            m_windowID.setExtendedState(state&~Frame.ICONIFIED);
        }
    }
}
