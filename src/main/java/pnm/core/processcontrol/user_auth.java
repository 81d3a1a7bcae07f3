package pnm.core.processcontrol;

import ApplnLauncher.ALProcessHelper;
import ApplnLauncher.ALProcessPackage.applicationNotAllowed;

import ProcessControl.ProcControlHelper;

import java.awt.Frame;

import pnm.corba.CorbaUtil;

/**
 * user_auth registers a process-control object for the given window with the
 * application launcher and runs the CORBA server on its own thread so that the
 * launcher can communicate with this application.
 */
public class user_auth extends Thread implements Constants {
    Frame m_windowID = null;

    static final String FILE = "user_auth.java";

    String IORFILE = null;

    CorbaUtil corba;

    /**
     * Builds the servant, finds the launcher through its IOR file and registers with it.
     * Registration can throw applicationNotAllowed, which leaves this constructor.
     */
    public user_auth(Frame windowID, String appName) throws applicationNotAllowed {
        m_windowID = windowID;
        corba = CorbaUtil.instance();
        ProcControlServant servant = new ProcControlServant(m_windowID);
        org.omg.CORBA.Object ref = corba.servant2object(servant);
        String sSharedLocation = System.getenv("MOTOROLA_SHARED");
        // The IOR file sits under the shared location, in a Windows-style path.
        IORFILE = sSharedLocation + "\\tmp\\al.ior";
        ApplnLauncher.ALProcess al2 = ALProcessHelper.narrow(corba
                .file_to_object(IORFILE));

        // ZONE and ZONE_CORE_ID are Java system properties, not environment variables. Each is 0
        // when absent or not numeric.
        al2.registerProcControlObject(appName,
                        Integer.getInteger("ZONE", 0).intValue(), Integer.getInteger("ZONE_CORE_ID", 0).intValue(),
                        ProcControlHelper.narrow(ref));
    }

    public void run() {
        // Call through start() so the CORBA server runs on this thread instead of the caller's.
        corba.run_server();
    }

}
