/*
 * Starts the launcher. It sets up auditing, and on os.version 6.1 or above it binds the shell32
 * native and sets the process's explicit AppUserModelID. It then holds SOCKET_NUM open to refuse a
 * second instance. Next it initialises CORBA through CorbaUtil and turns a new ALProcessServant
 * into an object reference. Finally it writes that reference's IOR into the shared directory's tmp
 * folder and runs the server.
 */
package pnm.core.appLauncher;

import ApplnLauncher.ALProcess;
import ApplnLauncher.ALProcessHelper;

import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.WString;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;

import pnm.corba.CorbaUtil;
import pnm.core.Misc.Constants;
import pnm.util.Audit;

public class ApplnLauncherMain implements Constants 
{

	public static final String FILE = "ApplnLauncherMain";
	
	   public static final String NAME_SERVICE_FILE = "ns.ior";
	   
	   // held open so that only one instance can run
	   private static ServerSocket listenerSocket;
	   private static int OS_VERSION_SPEC_CONSTANTS_ID = 0;
	   
	   /**
	    * Loads the AppLauncher library when the class initialises, before main runs.
	    */
	   static
	       {
	    System.loadLibrary( "AppLauncher" );
	       }

	   /**
	    * Bound to shell32 by Native.register in main, which happens before the only call.
	    */
	   private static native NativeLong SetCurrentProcessExplicitAppUserModelID(WString appName );

	   public static void main(String[] argv) 
	   
	   {
		   Audit.initAudit(Integer.getInteger("ERROR_AUDIT_INDEX",0).intValue(),
				   System.getProperty("ERROR_AUDIT_NAME", "ALProcess"));
		   
		   Audit.setAuditOn(Integer.getInteger("AUDIT_LEVEL",0).intValue());
		   
		   String version = System.getProperties().getProperty("os.version");
		   
		   // os.version is compared as numbers, so "10.0" is above "6.1".
		   if(OSVersion.isAtLeast(version, 6, 1))
		   {
			   Native.register("shell32");
			   WString arg = new WString("Motorola.NM.ApplicationLauncher");
			   NativeLong ll =  SetCurrentProcessExplicitAppUserModelID( arg);
			   
			   // A nonzero HRESULT means the call failed. The error is logged and startup
			   // continues.
			   if(ll.longValue() != 0)
				   Audit.error(FILE, "Cannot set AppUserModelID to " + arg);
			   
		   }
		   
		    try 
		    {
		        // Stored in a static field so the port stays bound for the life of the process.
		        listenerSocket = new ServerSocket(SOCKET_NUM);
		    } 
		    
		    catch (BindException e) 
		    {
		    	Audit.error(FILE, "There appears to be another instance of\n" +
		        "this application already running.\n"+e);
		        System.exit(1);
		        
		    } 
		    
		    catch (IOException e) 
		    {
		        System.exit(1);
		    }
		   
	      try 
	      {
	    	CorbaUtil t = CorbaUtil.instance();
	    	t.init(argv);
			

    	   	ALProcessServant servant = new ALProcessServant();
    	    ALProcess ivRef = ALProcessHelper.narrow(t.servant2object(servant));
    	    

			 // Must run before the shared-directory lookup below, which indexes the table with
			 // this result.
			 OS_VERSION_SPEC_CONSTANTS_ID =  OSVersion.initializeOSSpecificParams();
			 
		    	// The MOTOROLA_SHARED system property, when set, replaces the table's default
		    	// directory.
		    	String fileName = System.getProperty("MOTOROLA_SHARED", PNMDEFAULTSHAREDDIRECTORY[OS_VERSION_SPEC_CONSTANTS_ID][1]);
		        fileName += ("\\tmp" + APLN_LAUNCHER_IOR_FILE);
		        t.object_to_file(ivRef,fileName); // Create .ior file
		        t.run_server();
		      
	      } 

	      catch ( Exception e ) 
	      {
	    	  Audit.error( FILE,"Exception occured in AuthServer " + e.getMessage() );
	          e.printStackTrace( System.out );
	      }

	   }
}
