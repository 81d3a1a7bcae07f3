/*
 * Runs the launcher's CORBA servant: it signs the user in, builds the suite's Start Menu folders
 * and shortcuts, and starts applications for a zone and core. Sign-in goes through ValidateUser,
 * which uses the encrypted cookie file or the login prompt and talks to an AuthServer found
 * through a naming service; StartApplication and displaySystemView call it first whenever
 * userVerified is false. Launched applications live in the static applicationList, keyed by msoId
 * + name + zoneId, and registerProcControlObject attaches their control objects. Session state
 * (user, password, authServer, license, flags) is shared by all methods and cleared by
 * resetClassVariables, which exitAllApps calls after closing applications and unbinding this
 * servant from the naming services it was published on.
 */
package pnm.core.appLauncher;

import ApplnLauncher.ALProcessPOA;
import ApplnLauncher.ALProcessPackage.DialogType;
import ApplnLauncher.ALProcessPackage.applicationNotAllowed;
import ApplnLauncher.ALProcessPackage.applicationNotFound;

import AuthenticationServer.AuthServer;
import AuthenticationServer.AuthServerHelper;
import AuthenticationServer.UserApplnsProfile;

import Navigation.OperationHandler;

import ProcessControl.ProcControl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.UNKNOWN;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotFound;

import pnm.corba.CorbaUtil;
import pnm.core.Misc.Constants;
import pnm.core.Misc.Utils;
import pnm.core.license.clientAppl.ApplLicense;
import pnm.core.license.clientAppl.LicenseResult;
import pnm.core.ui.MessageDialog;
import pnm.core.ui.UIPrompt;
import pnm.core.ui.ValidateServerEntry;
import pnm.util.Audit;
import pnm.util.Translator;

/**
 * The remote launcher object; the POA base provides the CORBA dispatch and Constants supplies the
 * bundle names, audit levels and the per-OS path tables. One instance carries the whole login
 * session in its fields, so most public methods assume an earlier successful ValidateUser and a
 * live authServer reference.
 */
public class ALProcessServant 

extends ALProcessPOA implements Constants
{
		
	/**
	 * Windows login name, read from user.name before each validation and only shown in the about
	 * dialog.
	 */
	private String NTUserName = null;
	/**
	 * Session user name, filled from the cookie, from isUserValid or from setUsernamePassword; it
	 * is sent to the auth server and handed to every Application created.
	 */
	private String MotNMUserName = null;
	/**
	 * Session password, kept next to MotNMUserName and replaced by setUserPassword once the server
	 * accepts a new one.
	 */
	private String password = null;
	/**
	 * Address last handed to isServerValid or read from the default server file; cleared on logout
	 * and when no server can be reached.
	 */
	private String authServerAddr = null;
	/**
	 * Set only after the sample AuthServer call in isServerValid succeeds; isServerValid then
	 * reverse-resolves it to the host name that isDBAccessible is given.
	 */
	private String authServerIP = null;
	/**
	 * Value of the PNMVERS property, used as the version part of the application registry path.
	 */
	private String NMVersion = null;
	/**
	 * Empty when the stmvers property is not defined; readApplnRegistryVals tries the second
	 * registry tree only when this is non-empty.
	 */
	private String m_STMVersion = "";

	/**
	 * True after ValidateUser succeeds; StartApplication and displaySystemView skip sign-in while
	 * it holds, and resetClassVariables clears it.
	 */
	private boolean userVerified = false;	
	/**
	 * Makes displaySystemView build the folder tree once per session and only open Explorer on
	 * later calls.
	 */
	private boolean systemViewBuilt = false;	 
	/**
	 * Guards every TrayIcon creation so that at most one icon is made per session.
	 */
	private boolean trayIconDisplayed = false;
	/**
	 * Set through setCookieOption; when true, a successful login prompt writes the credentials to
	 * the cookie file.
	 */
	private boolean cookieOptionEnabled = false;	
		
		
	/**
	 * Native helper used to write .lnk files for application and help shortcuts.
	 */
	private WindowsShellMethods winShell;
	/**
	 * Native helper for registry reads, cookie encryption, property expansion and the tray icon;
	 * built before anything that calls getPropertyValue.
	 */
	private WindowsDLLMethods winDLL;
			
			
	/**
	 * Assigned in isServerValid once the address resolves; sign-in paths later use it to publish
	 * this servant, and registerProcControlObject uses it to print the IOR.
	 */
	private CorbaUtil corbaHandle = null;
	/**
	 * AuthServer reference from isServerValid; released and nulled on logout and when sign-in
	 * finds no server.
	 */
	private AuthServer authServer = null;
	/**
	 * Management domains for the user; displaySystemView fetches it each time it builds the view,
	 * StartApplication only when it is still null. Its domain names are held already decoded.
	 */
	private UserApplnsProfile userAccessProfile = null;	
	
	/**
	 * Static, so every servant in the process shares it. Keys are msoId, display name and zoneId
	 * joined with no separator: msoId 0, "Foo", zone 3 gives "0Foo3".
	 */
	private static Hashtable<String, Application> applicationList = new Hashtable<String, Application>();
	/**
	 * UCS addresses come from system properties and are tried in this order by the password
	 * methods.
	 */
	final String UCS1 = System.getProperty("UCS1", "10.0.0.1");     //now we have only two UCS-s
	final String UCS2 = System.getProperty("UCS2", "10.0.1.1");	
	// first octet of the auth server address that getServerState builds
	final String AUTH_SERVER_OCTET = System.getProperty("AUTH_SERVER_OCTET", "10");

    /**
     * State value meaning "database reachable" from getServerState; ValidateUser reuses it as the
     * cookieValid marker that suppresses the login prompt.
     */
    final int ENABLED = 2;
    
	
	// List of special applications, which don't need DB availability
	private List<String> specialAppsList = new ArrayList<String>();
	
	/**
	 * exitApp closes applications whose executable ends with this name through the external closer
	 * and its PID rather than through Process.destroy.
	 */
	private static final String historicalReportsExeName = "rplayer.exe";	
	/**
	 * Spaces on both sides let it sit between the closer's name and the PID, e.g.
	 * "AppLauncherCloser.exe -p 1234".
	 */
	private static final String exeOption = " -p ";
	
	
	/**
	 * Created in ValidateUser after a successful sign-in for the signed-in user, destroyed in
	 * resetClassVariables.
	 */
	ApplLicense license = null;
	/**
	 * Holds the last reply from either license call; each call overwrites it.
	 */
	LicenseResult licenseResult = null;
	/**
	 * Returned by getSystemWideKey when the license server has no key; StartApplication compares
	 * against it.
	 */
	static final long WRONG_SYSTEM_KEY = -100;
	
	/**
	 * Explorer windows opened by displaySystemView; exitAllApps destroys those still running.
	 */
	private static Vector<Process> explorerProcesses = new Vector <Process>();	
	
	/**
	 * Auth-server aliases on which isDBAvailable published this servant;
	 * unRegisterALProcessFromServers walks it to unbind, and logout clears it.
	 */
	private static HashSet<String> serverSet = new HashSet<String>();

		/**
		 * Source tag passed to every Audit call.
		 */
		static final String FILE = "ApplicationLauncher";
		/**
		 * Zone id for global applications: their shortcuts carry no zone prefix and their servers
		 * resolve under ".ucs".
		 */
		static final int GLOBAL_APP_ZONE_ID = 99;
		/**
		 * Name under which each server's naming service publishes the AuthServer.
		 */
		static final String AUTH_SERVER = "AuthServer";
	
	/**
	 * From the LOCALDNS system property; true resolves server aliases with Utils.getHostByName,
	 * false asks the AuthServer's getHostByName.
	 */
	boolean localDNS = false;
	
	/**
	 * User profile directory, the base of the cookie file path and of the Start Menu folder built
	 * by displaySystemView.
	 */
	private String ProfileDir;
	/**
	 * Row index into the per-OS tables COOKIEFILE, START_MENU and PNMDEFAULTSHAREDDIRECTORY,
	 * always read at column 1; static, so each constructor call resets it for all instances.
	 */
	static private int OS_VERSION_SPEC_CONSTANTS_ID = 0;
    /**
     * Passing this text as the user name makes displaySystemView return true before any sign-in,
     * acting as a liveness probe.
     */
    private static final String ISBACKENDRUNNING_TEXT = "Check if Backend is Running";

    // key used to encrypt and decrypt the local username/password cookie
    private static final String AUTHSERVER_KEY = "COOKIE_KEY_PLACEHOLDER";

    // Reverse lookup table for Base64 decoding
    private static final byte base64RevChars[] = new byte[128];
    static {
        // Standard alphabet in order, so each character's position is its 6-bit value.
        final char chars[] =
                ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
                        "0123456789+/").toCharArray();
        // A byte counter suffices for 64 entries; characters outside the alphabet, including '=',
        // keep the value 0.
        for (byte i = 0; i < chars.length; i++) {
            base64RevChars[chars[i]] = i;
        }
    }

    public static final String DEFAULT_COPYRIGHT_YEAR = "2009";
    public static final String COPYRIGHT_PROPERTY_NAME = "copyright_year";

    /**
     * Builds the path under the directory named by the MOTOROLA system property, falling back to a
     * fixed Program Files path, with Windows separators.
     */
    public static String getCopyrightFileName()
    {
    	String strMotorola = System.getProperty("MOTOROLA","C:\\Program Files\\Motorola");
    	return strMotorola+"\\Network Mgmt\\APLauncher"
    		+ "\\" + "copyright.properties";
    }
    
    
	/**
	 * Order matters: winDLL must exist before getPropertyValue reads the STM version, and the
	 * translators must exist before any dialog text is translated.
	 */
	public ALProcessServant()
	{
		
		winDLL = new WindowsDLLMethods(this);
		winShell = new WindowsShellMethods();
		
		// Falls back to user.home when no USERPROFILE system property is set.
		ProfileDir = System.getProperty("USERPROFILE", System.getProperty("user.home"));
		
		try{
			
			// A failure only loses the native look; the launcher still works.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		}catch(Exception e)
		{
			Audit.error(FILE, "Error loading L&F: " + e.getMessage());			
			
		}
		
		//Init LOCALDNS flag
		localDNS = Boolean.getBoolean("LOCALDNS");
		
		//Init NMVersion
		NMVersion = System.getProperty("PNMVERS", "");
		
		//Init m_STMVersion
		m_STMVersion = getPropertyValue("%stmvers%");
		
	    // Both bundle ids are loaded from the same resource, so UI and message lookups share one
	    // translation file.
	    Translator.createTranslator(UI_BUNDLE, "ALUIBundle");
	    Translator.createTranslator(MESSAGE_BUNDLE, "ALUIBundle");
	    
	    //get constants IDs
	    OS_VERSION_SPEC_CONSTANTS_ID = OSVersion.initializeOSSpecificParams();
	    
	    // Add names of special applications to the list
		specialAppsList.add("System Historical Reports");
		specialAppsList.add("System Profile");
		specialAppsList.add("Software Download");
		
	}
	
	
	/**
	 * Signs the user in and returns whether that worked. With a readable cookie and a reachable
	 * server, stored credentials are checked and the prompt is skipped when they pass. If the
	 * cookie names a user but no server can be reached, it returns false without prompting. In
	 * every other case the login prompt decides. Success also creates the session license.
	 */
	private boolean ValidateUser()
	{
					
			boolean success = false;
			// Set to ENABLED whenever the login prompt must not be shown, whether the cookie
			// worked or no server was found.
			int cookieValid = 0;
			
			NTUserName = System.getProperty("user.name");	
			Audit.audit(APPL_LEVEL,FILE,"In ValidateUser() for " + NTUserName);
				
			
			if(readCookie())
			{
				
				if(getValidAuthServer())
				{
					
					Audit.audit(VERBOSE_LEVEL,FILE, " Cookie values for user are " + MotNMUserName);
					
					try
					{
						
						// Stored credentials are used only while the server still allows this user
						// to keep a cookie; otherwise cookieValid stays 0 and the prompt appears.
						if(authServer.getUserCookieOption(MotNMUserName) == true)
						
						{
														
							if (authServer.isUserValid(MotNMUserName, password) == true)
							{
								success = true;								
								cookieValid = ENABLED;
								Audit.audit(VERBOSE_LEVEL,FILE, " Valid Cookie !! ");
														
							}
							else
							{
								// Rejected stored credentials fall through to the login prompt.
								cookieValid = 0; 								
							}
						
						}
								
				
					}catch(COMM_FAILURE e)
					{
						
						Audit.error(FILE, "ValidateUser(): AuthServer call threw an exception. Communication failure! "+e.getMessage());
						UIPrompt.errorDialog(null, " Could not communicate with Server \n Please logout from Motorola PRNM Suite and try again");					
							
					}catch(Exception e)
					{
						
						Audit.error(FILE, " " + "ValidateUser(): Auth Server threw an exception. " + e.getMessage());
						
					}
						
				}
				else
				{
					// No server reached: drop the reference and addresses so that a later attempt
					// starts clean; the caller then resets the session.
					success = false;
					cookieValid = ENABLED;
					
					if (authServer != null){
						authServer._release();
						authServer = null;
					}
					authServerAddr = null;
					authServerIP = null;
				}
				
			}
			
			// Reached when there is no cookie, the cookie option is off, the credentials were
			// rejected or a server call threw.
			if(!(cookieValid == ENABLED))
			{
				
				// The prompt is given this servant and the address from the default server file,
				// which may be null.
				success = new UIPrompt(this).getLoginEntry(getDefaultAuthServer());
				
				// The cookie is written only when the prompt's user ticked the option through
				// setCookieOption.
				if (success && cookieOptionEnabled)							
		   		
					createCookie(MotNMUserName, password);							
				
			}
			
		
			// Each session gets its own license object bound to the signed-in user.
			if(success)			
				license = new ApplLicense(MotNMUserName);
			
			return success;
	
	}
	
	
	/**
	 * Stores "user|password" in the per-user cookie file, encrypted by winDLL with AUTHSERVER_KEY,
	 * if the server allows a cookie for this user. Returns false on a null user, on refusal, on an
	 * encryption failure or when the server call throws; refusals and communication failures also
	 * show a dialog.
	 */
	public boolean createCookie(String uname, String pswd)
	{
		boolean status = true;
				
		// Checked before any server call, so a null user never reaches the AuthServer.
		if(uname == null)
		
			return false;
				
		Audit.audit(VERBOSE_LEVEL,FILE, "Cookie enabled ");
	
		try
		{				 
			
			if(authServer.getUserCookieOption(uname) == true)
			{		
				Audit.audit(VERBOSE_LEVEL,FILE, "Cookie allowed ");
				
				// readCookie splits on "|" and accepts one or two tokens, so a password containing
				// "|" gives a cookie that later reads as invalid.
				String text = uname + "|" + pswd;
				
				// Same path as readCookie and removeCookieFile; all three must agree.
				String cookieFileName = ProfileDir + COOKIEFILE[OS_VERSION_SPEC_CONSTANTS_ID][1];
				
				if(winDLL.encrypt(text, cookieFileName, AUTHSERVER_KEY) == false)
				{		
					Audit.error(FILE, "Error writing cookie information");
					UIPrompt.errorDialog(null, "Error_while_storing_username_password_locally");
					status = false;
				}
				
				Audit.audit(VERBOSE_LEVEL,FILE, "Cookie stored ");
			}
			else
			{
		      	
				UIPrompt.errorDialog(null, "Not authorized to store username/password locally");
				Audit.audit(VERBOSE_LEVEL,FILE, "Not authorized to store username/password locally");
				status = false;
			}
			
			
		}catch(COMM_FAILURE e)
		{			
			Audit.error(FILE, "createCookie() AuthServer call threw an exception. Communication failure!" + e.getMessage());			
			UIPrompt.errorDialog(null, " Could not communicate with Server \n Please logout from Motorola PRNM Suite and try again");
			status = false;
			
		}catch(Exception e)
		{			
			Audit.error(FILE, "createCookie(): Auth Server threw an exception. " + e.getMessage());
			status = false;
		}
		
		return status;
	
	}
	
	 	
	/**
	 * Loads the user name and password from the cookie file into the session fields. Returns false
	 * when the file is missing, unreadable or empty, when decryption yields null, or when the text
	 * has neither one nor two "|"-separated parts.
	 */
	private boolean readCookie()
	{		
		
		boolean status = true;
		
		String cookieFileName = ProfileDir + COOKIEFILE[OS_VERSION_SPEC_CONSTANTS_ID][1];		
		
		File fd = new File(cookieFileName);
		Audit.audit(FUNC_LEVEL,FILE, "Reading cookie");
		
		// Checked before decryption so that a missing or empty file never reaches winDLL.
		if((!fd.exists()) || (!fd.canRead()) || (fd.length() <= 0))
		{
			status = false;
				return status;
		}
		
		Audit.audit(FUNC_LEVEL,FILE, "Reading cookie from file " + cookieFileName);
		
		String cookieInfo = winDLL.decrypt(cookieFileName,AUTHSERVER_KEY);
		
		if(cookieInfo == null)
		{
			status = false;
			Audit.error(FILE, "Could not decrypt cookie file. ");
		}		
		else
		{
			// StringTokenizer drops empty tokens, so a stored "alice|" yields one token and is
			// read as user "alice" with an empty password.
			StringTokenizer st = new StringTokenizer(cookieInfo, "|");
			
			if(st.countTokens() == 2)
			{			
				MotNMUserName = st.nextToken();
				password = st.nextToken();		
				Audit.audit(VERBOSE_LEVEL,FILE, "Cookie contents are: " + MotNMUserName);
			}
			else if(st.countTokens() == 1)
			{			
				MotNMUserName = st.nextToken();				
				password = "";		
			}
			else
			{
				status = false;
			}
		}
	
		return status;
	
	}
	
	
	/**
	 * Returns the first line of the PnmServers file in the shared directory, or null when the file
	 * is missing, unreadable, empty or fails to read; setDefaultServer writes the same file.
	 */
	private String getDefaultAuthServer()
	{
		
		String defaultServer = null;
		
		// get Motorola shared dir name
		String strMotorolaShared = System.getProperty("MOTOROLA_SHARED",PNMDEFAULTSHAREDDIRECTORY[OS_VERSION_SPEC_CONSTANTS_ID][1]);
		
		// The shared directory comes from MOTOROLA_SHARED, defaulting to the OS-specific table
		// entry.
		File fd = new File (strMotorolaShared + "\\Network Mgmt\\PnmServers");
		
		if((fd.exists()) && (fd.canRead()) && (fd.length() > 0))
		{
			Audit.audit(APPL_LEVEL,FILE, "Reading Default Server File ");
			try{
				BufferedReader reader = new BufferedReader(new FileReader(fd));
				// Only the first line counts; a file whose first line is blank yields an empty
				// string rather than null.
				defaultServer = reader.readLine();
		
				reader.close();
					
			}catch(Exception e)
			{
				Audit.error(FILE, "Error reading DefaultServerFile: " + e.getMessage());		
			
			}
	
		}
		
		Audit.audit(APPL_LEVEL,FILE, "Default Server is " + defaultServer);
		return defaultServer;
	
	}
	
	
	/**
	 * Tries the default server through isServerValid, which on success leaves authServer set;
	 * otherwise asks the user for a server through UIPrompt. The error text from the first attempt
	 * is not shown.
	 */
	private boolean getValidAuthServer()
	{
	
		boolean connected = false;
		
		authServerAddr = getDefaultAuthServer();
		
		if(authServerAddr != null)
		{
			
			StringBuffer errString = new StringBuffer();
			
			if (isServerValid(authServerAddr, errString))
			{				
				connected = true;
			}        		        						 		       
		}
		
		if(!connected)
		{		
			if(new UIPrompt(this).getServerEntry())
				connected = true;
			else
				connected = false;
		}
		
		return connected ;
	
	}
	
	
	/**
	 * Checks whether a launched application is still there. A table entry with no ProcControl yet
	 * counts as running; one with a ProcControl is pinged and, if asked, brought to the front. If
	 * the ping throws, the process is destroyed and the entry removed so that a new launch can
	 * proceed.
	 */
	private boolean isApplicationRunning(String application, int domainId, int msoId, boolean bringtoFront)
	{
	
		boolean isRunning = false;
		
		Application appObject = null;
		
        // Same key layout as StartApplication and registerProcControlObject: msoId 1, "Foo",
        // domain 4 gives "1Foo4".
        String key = String.valueOf(msoId) + application + String.valueOf(domainId);
		
		Audit.audit(FUNC_LEVEL,FILE, "In isApplicationRunning() ");
		
		if((appObject = applicationList.get(key)) != null)
		{
			
			Audit.audit(FUNC_LEVEL,FILE, "Application Object exists for " + application);
			ProcControl procControl = appObject.getProcControlObject();
		
		
			try
			{
				
				if(procControl!= null)
				{
					
					// The return value is ignored; only an exception marks the handle as dead.
					procControl.isAlive();
					Audit.audit(FUNC_LEVEL,FILE, "isAlive() called for " + application);
					
				}
				
				// An application that has not yet called registerProcControlObject still counts as
				// running, which prevents a second launch.
				isRunning = true;
				
				if(bringtoFront && procControl != null)
				{					
					
					procControl.bring_to_front();
					Audit.audit(FUNC_LEVEL,FILE, "bring_to_front() called for " + application);
					
				}
				
			}catch(Exception e)
			{
			
				Audit.error(FILE, " Stale handle to application encountered ");
				
				// The process handle is killed so the dead entry cannot linger next to a
				// relaunched copy.
				Process p  = appObject.getProcessHandle();
								
				p.destroy();
				
				applicationList.remove(key);
			
				isRunning = false;
			
			}
	
		}
		
		return isRunning;
	
	}
	
	
	/**
	 * Ends the session: releases the AuthServer reference, destroys the license, clears the
	 * profile, flags and the set of published servers. corbaHandle, NTUserName and authServerIP
	 * are left as they are.
	 */
	private void resetClassVariables()
	{		
		
		MotNMUserName = null;
		authServerAddr = null;
		if (authServer != null){
			authServer._release();
			authServer = null;
		}
		password = null;
		if (license != null){
			license.destroy();
			license = null;
		}
		userAccessProfile = null;		
		systemViewBuilt = false;
		trayIconDisplayed = false;
		cookieOptionEnabled = false;
		userVerified = false;
		serverSet.clear();
		System.gc();
	
	}
	
	
	/**
	 * Writes a .lnk that runs ALClient.exe from the install directory with the quoted application
	 * name, zone and msoId; for "Foo", zone 3, msoId 0 the arguments are "\"Foo\" 3 0". The link
	 * is named "<zoneName> <friendly name>", or just the friendly name in the global zone, which
	 * displaySystemView relies on when pruning.
	 */
	private boolean createShortCut(String dirName, String exeName, int zoneID, int msoId, String zoneName, 
			Hashtable<String, String> applnRegistryVals, String appFriendlyName)
	{
		boolean success = true;
	
		String args = "\"" + exeName + "\"" + " " + String.valueOf(zoneID) + " " + String.valueOf(msoId);
		
		
		// Registry value names were lower-cased by readApplnRegistryVals, so lookups use lower
		// case.
		String shortcutIcon = applnRegistryVals.get("shortcut_icon");
	
		if(shortcutIcon == null)
		{
		
			shortcutIcon = "";
			Audit.audit(APPL_LEVEL,FILE, "This application does not have a shortcut_icon value in the Registry");		
		
		}
	
	
		String strMotorola = System.getProperty("MOTOROLA","C:\\Program Files\\Motorola");
		strMotorola = strMotorola + "\\Network Mgmt\\APLauncher";
	
		String shortCutname;
		if(zoneID == GLOBAL_APP_ZONE_ID)
		{
			shortCutname = appFriendlyName;
		}
		else
		{
			shortCutname = zoneName + " " +appFriendlyName;
		}
		
		String linkFullName = dirName + "\\" + shortCutname + ".lnk";
		// Window show mode passed straight to createLink; help links use 0.
		int showType = 1;
			
		//Take care of the AppUserModelId
		String appUserModelId = "";
		String osVersion = System.getProperties().getProperty("os.version");
		// Only when os.version is 6.1 or above, compared as numbers; the ID ends in the exe name
		// without spaces, zone and msoId, e.g. "Foo Bar", 3, 0 ends in "FooBar_3_0".
		if (OSVersion.isAtLeast(osVersion, 6, 1)){			
			appUserModelId = "Motorola.NM."+exeName.replaceAll(" ", "")+"_"+zoneID+"_"+msoId;					
		}		
		
		// Both the working directory and the target live in the install directory's APLauncher
		// folder.
		if(!winShell.createLink(shortCutname, strMotorola + "\\" + "ALClient.exe", linkFullName,
						args, strMotorola, shortcutIcon, showType, appUserModelId))
		{
			success = false;		
		}
	
		return success;
		
	}
	
	
	/**
	 * Reads every value under the application's registry key for NMVersion into a table keyed by
	 * lower-cased value name. When that key cannot be read and an STM version exists, the STM tree
	 * is tried instead. Returns null when neither is read.
	 */
	private Hashtable<String, String> readApplnRegistryVals(String exeName)
	{
	
		Vector<String> keyList = new Vector<String>();
		Vector<String> valueList = new Vector<String>();
		
		Hashtable<String, String> valueHash = null;
		
		// Path is Software\...\Pnm\<NMVersion>\Applications\<exeName>; with an empty NMVersion the
		// version segment is empty.
		String registryKey = "Software\\Motorola\\Pnm\\" + NMVersion + "\\Applications"+"\\"+ exeName;  
		
		Audit.audit(FUNC_LEVEL,FILE, "Reading PNM Registry key " + registryKey);
		
		if(winDLL.readRegistryValues(registryKey, keyList, valueList))
		{		
			
			Audit.audit(FUNC_LEVEL,FILE, "Read PNM Registry key " + registryKey);
			
			valueHash = new Hashtable<String, String>();
			
			for(int i = 0; i < keyList.size(); i++)
			{			
				// Lower-casing lets callers look up "executable" and the other keys whatever their
				// registry case; names that differ only in case collapse to the later value.
				valueHash.put(keyList.elementAt(i).toLowerCase(), valueList.elementAt(i));			
			}									
		}
		else if( 0 != m_STMVersion.length() )
		{	
			
			String registryKeySTM = "Software\\Motorola\\Stm\\" + m_STMVersion + "\\Applications"+"\\"+ exeName;  
			
			Audit.audit(FUNC_LEVEL,FILE, "Reading STM Registry key " + registryKeySTM);
			
			if(winDLL.readRegistryValues(registryKeySTM, keyList, valueList))
			{		
				
				Audit.audit(FUNC_LEVEL,FILE, "Read STM Registry key " + registryKeySTM);
				
				valueHash = new Hashtable<String, String>();
				
				for(int i = 0; i < keyList.size(); i++)
				{			
					valueHash.put(keyList.elementAt(i).toLowerCase(), valueList.elementAt(i));			
				}									
			}
			else{			
				Audit.error(FILE, "No STM registry info for " + exeName);			
			}			
		}
		else{			
				Audit.error(FILE, "No PNM registry info for " + exeName);
			}				
		
		return valueHash;
	
	}
	
	
	/**
	 * Checks the address and, if the checks pass, makes it the session server. Steps: syntax
	 * check, DNS check, the naming service at the ORB port, locating AuthServer, a sample call to
	 * catch a dead reference, then isDBAccessible. Each failure appends a user-facing reason to
	 * errString and returns false.
	 */
	public boolean isServerValid(String srvrAddress, StringBuffer errString)
	{
	
		// A non-null address must pass the entry syntax check first; its reasons go into
		// errString.
		if( srvrAddress != null && !ValidateServerEntry.instance().isServerEntryValid(srvrAddress, errString)){
			return false;
		}
		
		boolean success = false;
		// Assigned before any check, so a failed address is still left in authServerAddr.
		authServerAddr = srvrAddress;
		
		if(srvrAddress == null)
		{
			Audit.error(FILE, "isServerValid(): srvrAddress is null");
		}
		else{
			if (!Utils.isDnsAvailable(srvrAddress)){
				Audit.error(FILE, "Could not resolve the host: " + srvrAddress);
				errString.append("Domain name resolution problem.\nPlease check: \n1. If DNS service is reachable\n2. If windows DNS is configured properly.\n");
			}
			else{
				corbaHandle = CorbaUtil.instance();
				String ior = null;
				String nameService = "NameService";
				
				String host = srvrAddress ;
				
				// Integer.getInteger reads the ORBInitialPort system property, falling back to
				// ASERVER_ORB_PORTNUM.
				String port = Integer.getInteger("ORBInitialPort", ASERVER_ORB_PORTNUM).toString();
				
				Audit.audit(VERBOSE_LEVEL,FILE + " host: " + host + " port: " + port,"NameService in isServerValid ");
	    	
				ior = corbaHandle.get_ior(host, port, nameService);
				
				// Each server-facing method in this class repeats get_ior, set_nameservice_ior and
				// ready_nameservice for its own host before locating AuthServer.
				corbaHandle.set_nameservice_ior(ior);
				
				try
				{
					
					success = corbaHandle.ready_nameservice();
					
					if(success)
					
					{
						Audit.audit(APPL_LEVEL,FILE, "Name service readied, getting reference to authserver ");
						
						// The field is overwritten here, so the earlier reference is replaced even
						// if this server later fails.
						authServer = AuthServerHelper.narrow(corbaHandle.locate_object_by_name(AUTH_SERVER));
						
						if(authServer == null)
						{
								success = false;
								Audit.error(FILE, "Auth Server not running or not published with  Naming Service. Check both of these ");
								errString.append("The Authentication Server is not responding properly\n(Please restart Authentication Server)");
							}
						else
						{
							try
							{
								/* Do a sample call to the server to 
								 * detect a stale reference in the naming service
								 */
								authServer.getHostByName(srvrAddress);
								// The address is resolved locally; the next block turns it back
								// into a host name.
								authServerIP = InetAddress.getByName(srvrAddress).getHostAddress();
							} catch(COMM_FAILURE e)
							{
								success = false;
								Audit.error(FILE, "Stale AuthServer reference in Naming Service!");
								errString.append(srvrAddress + " is not responding properly \n" +
									"(Please restart Authentication Server)");
							} catch(Exception e)
							{
	
								success = false;
								Audit.error(FILE, "Auth Server threw an exception." + e.getMessage());
								errString.append(srvrAddress + " is not responding properly \n" +
								"(Please check Authentication Server status)");
							}
	    
						}
						
					if(success)
						try
						{
							// This local String shadows the field, so the call below goes through
							// this.authServer.
							String authServer = InetAddress.getByName(authServerIP).getHostName();
							Audit.audit(APPL_LEVEL,FILE, "Calling isDBAccessible for " + authServer);
							// isDBAccessible is given a host name; its result becomes the method's
							// result.
							if(!(success = this.authServer.isDBAccessible(authServer)))
							{
								Audit.audit(APPL_LEVEL,FILE, "isDBAccessible is false for:" + authServer);
								errString.append("The Database Server is disabled or unreachable, please try later!");
							}
						}catch (Exception e){
							success = false;
							
							Audit.error(FILE, "isDBAccessible() threw an exception " + e.getMessage());
							errString.append("The server database is disabled or unreachable, please try later!");
						}
					}
				
				else
				
				{
					Audit.error(FILE, "Could not resolve the name server on  " + srvrAddress);
					errString.append("Network connectivity problem to server: " + srvrAddress  + "\n" +
					"Please check:\n" +
					"1. For valid server name\n" +
					"2. If the server is present\n" +
					"3. If the server is enabled\n"); 
				}	        			        		
		        		
		    	}catch (Exception e)
		    	{
		    		success = false;
		    		Audit.error(FILE, e.getMessage());			
		    		Audit.error(FILE, "Could not validate server due to exception");
		    		errString.append("The server is disabled or unreachable, please try later!");
		    	}
			}	
		}
		Audit.audit(APPL_LEVEL,FILE, "isServerValid() is returning " + success);
		return success;
	
	}
	
	
	/**
	 * Saves the given credentials as the session's before asking the server, so they stay set even
	 * when rejected. Returns false when the server rejects them or the call throws; a
	 * communication failure also shows a dialog.
	 */
	public boolean isUserValid(String uname, String pswd)
	
	{
		
		MotNMUserName = uname;
		password = pswd;
	
		boolean status = false;
	
		try
		{
		
			if (authServer.isUserValid(MotNMUserName, password) == true)
			{
				status = true;
			}
			else
			{
				status = false;
			}
			
			
		}catch(COMM_FAILURE e)
		{			
			Audit.error(FILE, "isUserValid(): Auth Server call threw an exception. Communication failure! "+e.getMessage());
			UIPrompt.errorDialog(null, " Could not communicate with Server \n Please logout from Motorola PRNM Suite and try again");
			
		}catch(Exception e)
		{		
			Audit.error(FILE, "isUserValid(): Auth Server threw an exception. " + e.getMessage());
		}
		
	
		return status;
	
	}
	
	
	/**
	 * Asks the current AuthServer for the user's password and returns null on any failure. The
	 * local password hides the session field, which is not changed.
	 */
	public String getUserPassword(String userName)
	{		
		String password = null;
		
		try
		{
			password = authServer.getNMUserPassword(userName);
			
		}catch(COMM_FAILURE e)
		{			
			Audit.error(FILE, "getUserPassword(): AuthServer call threw an exception. Communication failure! "+e.getMessage());
			UIPrompt.errorDialog(null, " Could not communicate with Server \n Please logout from Motorola PRNM Suite and try again");
			
		}catch(Exception e)
		{			
			Audit.error(FILE, "getUserPassword(): Auth Server threw an exception. " + e.getMessage());
		}

		return  password;
	
	}

	
	/**
	 * Fetches the user's password from the first UCS whose getServerState is ENABLED, UCS1 before
	 * UCS2, through a fresh AuthServer reference that is released afterwards. Every failure shows
	 * a dialog and returns null.
	 */
	public String getUserPasswordUCS(String userName)
	{
		
		String password = null;		
		String orbHost = null;
		String port = null;
		String ucsAddr = null;
		
		// check what UCS-s are running
		Audit.audit(APPL_LEVEL,FILE, "In getUserPasswordUCS: check which UCS is in active state.");
		
		// check the first UCS
		if (ENABLED == getServerState(UCS1)) {
			// the first UCS is in active state
			ucsAddr = UCS1;
			Audit.audit(APPL_LEVEL,FILE, "In getUserPasswordUCS: first UCS is enabled.");
		} else {
			// the first UCS is not enabled
			Audit.audit(APPL_LEVEL,FILE, "In getUserPasswordUCS: first UCS is not enabled.");
			
		    // check the second UCS
			if (ENABLED == getServerState(UCS2)) {
				// the second UCS is in active state
				ucsAddr = UCS2;
				Audit.audit(APPL_LEVEL,FILE, "In getUserPasswordUCS: second UCS is enabled.");
			} else {
				// the second UCS is not enabled
				Audit.audit(APPL_LEVEL,FILE, "In getUserPasswordUCS: second UCS is not enabled.");					
			} 
		}  
		
		// Neither UCS reported ENABLED, including the cases where one could not be resolved (-1)
		// or its database is down (3).
		if (ucsAddr == null) {
			// The AL couldn't find the active UCS server!
			Audit.error(FILE, "getUserPasswordUCS(): Could not reach UCS IP address");
			UIPrompt.errorDialog(null, "Could not change password.  \n The User Configuration Server \n" 
					+ "is not enabled or is not reachable.");
		} else {
		
		// ucsAddr contains the IP of the active (UCS) machine
		// set up the CORBA handle for this server
			if (!Utils.isDnsAvailable(ucsAddr)){
				Audit.error(FILE, "In getUserPasswordUCS: Could not resolve the ip address: "+ucsAddr );
				UIPrompt.errorDialog(null, "Domain name resolution problem.\nPlease check: \n" +
					"1. If DNS service is reachable\n" +
					"2. If windows DNS is configured properly.\n");
				}
			else
			{
				Audit.audit(APPL_LEVEL,FILE, "In getUserPasswordUCS: target (active) UCS server is: " + ucsAddr);
				
				orbHost = ucsAddr;
				port = Integer.getInteger("ORBInitialPort", ASERVER_ORB_PORTNUM).toString();
				
				Audit.audit(VERBOSE_LEVEL,FILE + " host: " + orbHost + " port: " + port,"NameService in  getUserPasswordUCS ");
				
				// Points the CORBA helper at the UCS naming service; later calls that rely on the
				// current naming service see the UCS until another method repoints it.
				CorbaUtil ucsCorba = CorbaUtil.instance();
				String serverIor =ucsCorba.get_ior(orbHost,port,"NameService");
				ucsCorba.set_nameservice_ior(serverIor);
		    
				try
				{
					boolean status = false;			
					status  = ucsCorba.ready_nameservice();
				
					if (true == status)
					{
						Audit.audit(APPL_LEVEL,FILE, "Name service on UCS readied, getting reference to authserver ");
					
						AuthServer ser = AuthServerHelper.narrow(ucsCorba.locate_object_by_name(AUTH_SERVER));
					
						if (null == ser) {
							Audit.error(FILE, "Auth Server not running or not published with  Naming Service. Check both of these ");
							UIPrompt.errorDialog(null, "Could not communicate with the \n User Configuration Server" +
								"\n(Restart AuthenticationServer process on the\nUser Configuration Server)");
						} else {
							// A null reply is returned as is.
							password = ser.getNMUserPassword(userName);
						}
						// The temporary reference is released on both branches so it does not
						// outlive the call.
						if(ser != null){
							ser._release();
						}
					} else {
						UIPrompt.errorDialog(null, "Could not change password on server \n (The NamingService on the User \n"
								+ "Configuration Server could not be reached)");
				}
				}catch(COMM_FAILURE e)
				{			
					Audit.error(FILE, "getUserPasswordUCS(): AuthServer call threw an exception. Communication failure! "+e.getMessage());
					UIPrompt.errorDialog(null, " Could not communicate with Server \n Please logout from Motorola PRNM Suite and try again");
					
				}catch(Exception e)
				{			
					Audit.error(FILE, "getUserPasswordUCS(): Auth Server threw an exception. " + e.getMessage());
				}
			}
		}

		return  password;
	
	}

	
	/**
	 * Sets the current user's password through the first ENABLED UCS, UCS1 before UCS2. The
	 * session password is updated once the server accepts the new one.
	 */
	public boolean setUserPassword(String newPassword)

	{
		// False until the UCS accepts the change; every failure path shows a dialog.
		boolean success = false;
		
		String orbHost = null;
		String port = null;
		String ucsAddr = null;
		
		// check what UCS-s are running
		Audit.audit(APPL_LEVEL,FILE, "In setUserPassword: check which UCS is in active state.");
		
		// check the first UCS
		if (ENABLED == getServerState(UCS1)) {
			// the first UCS is in active state
			ucsAddr = UCS1;
			Audit.audit(APPL_LEVEL,FILE, "In setUserPassword: first UCS is enabled.");
		} else {
			// the first UCS is not enabled
			Audit.audit(APPL_LEVEL,FILE, "In setUserPassword: first UCS is not enabled.");
			
		    // check the second UCS
			if (ENABLED == getServerState(UCS2)) {
				// the second UCS is in active state
				ucsAddr = UCS2;
				Audit.audit(APPL_LEVEL,FILE, "In setUserPassword: second UCS is enabled.");
			} else {
				// the second UCS is not enabled
				Audit.audit(APPL_LEVEL,FILE, "In setUserPassword: second UCS is not enabled.");					
			} 
		}  
		
		if (ucsAddr == null) {
			// The AL couldn't find the active UCS server!
			Audit.error(FILE, "setUserPassword(): Could not reach UCS IP address");
			UIPrompt.errorDialog(null, "Could not change password.  \n The User Configuration Server \n" 
					+ "is not enabled or is not reachable.");
		} else {
			
			// ucsAddr contains the IP of the active machine
			// set up the CORBA handle for this server
			if (!Utils.isDnsAvailable(ucsAddr)){
				Audit.error(FILE, "In setUserPassword: Could not resolve the ip address: "+ucsAddr );
				UIPrompt.errorDialog(null, "Domain name resolution problem.\nPlease check: \n" +
					"1. If DNS service is reachable\n" +
					"2. If windows DNS is configured properly.\n");
			}
			else{
				Audit.audit(APPL_LEVEL,FILE, "In setUserPassword: target (active) UCS server is: " + ucsAddr);
			
				orbHost = ucsAddr;
				port = Integer.getInteger("ORBInitialPort", ASERVER_ORB_PORTNUM).toString();
				
				Audit.audit(VERBOSE_LEVEL,FILE + " host: " + orbHost + " port: " + port,"NameService in  setUserPassword ");
				
				CorbaUtil ucsCorba = CorbaUtil.instance();
				String serverIor =ucsCorba.get_ior(orbHost,port,"NameService");
				ucsCorba.set_nameservice_ior(serverIor);
				
				try
				{
					success  = ucsCorba.ready_nameservice();
				
					if (true == success) {
					
						Audit.audit(APPL_LEVEL,FILE, "Name service on UCS readied, getting reference to authserver ");
						
						AuthServer ser = AuthServerHelper.narrow(ucsCorba.locate_object_by_name(AUTH_SERVER));
					
						if (null == ser) {
							success = false;
							Audit.error(FILE, "Auth Server not running or not published with  Naming Service. Check both of these ");
							UIPrompt.errorDialog(null, "Could not communicate with the \n User Configuration Server" +
								"\n(Restart AuthenticationServer process on the\nUser Configuration Server)");
						} else {
							// Changes the password of the session user, not of a user passed in.
							success = ser.setNMUserPassword(MotNMUserName, newPassword);
							if (success) {
								// Keeping the session password in step means later Application
								// objects are built with the new one.
								password = newPassword;
							} else {
								Audit.error(FILE, "setUserPassword(): the server refused the new password");
								UIPrompt.errorDialog(null, "Could not change password on server");
							}
						}
						if(ser != null) {
							ser._release();
						}
					} else {
						UIPrompt.errorDialog(null, "Could not change password on server \n (The NamingService on the User \n"
								+ "Configuration Server could not be reached)");
					}
				}catch(COMM_FAILURE e)
				{			
					Audit.error(FILE, "setUserPassword(): UCS AuthServer call threw an exception. Communication failure!" + e.getMessage());
					UIPrompt.errorDialog( null, "Could not change password on server \n (Restart AuthenticationServer process on the\nUser Configuration Server)");
				}catch(Exception e)
				{			
					Audit.error(FILE, "setUserPassword(): Auth Server threw an exception. " + e.getMessage());
					UIPrompt.errorDialog( null, "Could not change password on server \n (Restart AuthenticationServer process on the\nUser Configuration Server)");
				}
			}
		}
	
		return success;
	
	}
	
	/**
	 * Called by the login UI; only affects whether ValidateUser writes the cookie after a
	 * successful prompt.
	 */
	public void setCookieOption(boolean cookieOption)
	{
		
		cookieOptionEnabled = cookieOption;	
	
	}
	
	
	/**
	 * Sets the session credentials without contacting any server.
	 */
	public void setUsernamePassword(String uname, String pswd)
	{
		
		MotNMUserName = uname;
		
		password = pswd;
	
	}
	
	
	/**
	 * Like isServerValid but only checks that a naming service answers and publishes AuthServer;
	 * the reference is released and no session field is changed. Reasons for DNS and syntax
	 * failures go into errString.
	 */
	public boolean isServerAlive(String srvrAddress, StringBuffer errString)
		
	{
		
		if( srvrAddress != null && !ValidateServerEntry.instance().isServerEntryValid(srvrAddress, errString)){
			return false;
		}
		
		String ior = null;
		String nameService = "NameService";
		
		boolean success = false;
	
		if(srvrAddress == null)
		{
		Audit.error(FILE, "isServerAlive(): server is null");
		}
		else{
			if (!Utils.isDnsAvailable(srvrAddress)){
				Audit.error(FILE, "Could not resolve the: " + srvrAddress);
				errString.append("Domain name resolution problem.\nPlease check: \n" +
					"1. If DNS service is reachable\n" +
					"2. If windows DNS is configured properly.\n");			
		    }
			else{
		    // Local helper variable; the corbaHandle field is left untouched.
		    CorbaUtil corbaHandle = CorbaUtil.instance();
			
			String host = srvrAddress;
			String port = Integer.getInteger("ORBInitialPort", ASERVER_ORB_PORTNUM).toString();
			
			Audit.audit(VERBOSE_LEVEL,FILE+ " host: " + host + " port: " + port,"NameService in isServerAlive");
				
			ior = corbaHandle.get_ior(host, port , nameService);
			
			corbaHandle.set_nameservice_ior(ior);
		    
		    try
		    {			    
		    	success  = corbaHandle.ready_nameservice();
		    			    	
		       	if(success)		    	
		    	{
		    		Audit.audit(APPL_LEVEL,FILE, "Name service readied, getting reference to authserver ");
					
		    		AuthServer as = AuthServerHelper.narrow(corbaHandle.locate_object_by_name(AUTH_SERVER));
				
		    		if(as == null)
					{
							success = false;
							Audit.error(FILE, "Cannot narrow AuthServer although Naming Service is resolvable");
					}
			
		    		if(as != null)
		    		{ as._release(); }
		    	}
		    }catch (Exception e)
		    {	
		    	success = false;									
		    	Audit.error(FILE, e.getMessage());		    	
		    }
			}
		}
	return success;
	}
	
	
	/**
	 * Overwrites the PnmServers file with the address and no line ending; getDefaultAuthServer
	 * reads it back as the first line. An IOException shows a dialog and returns false.
	 */
	public boolean setDefaultServer(String serverAddress)
	{

		boolean success = true;	
				
		// get Motorola shared directory
		String strMotorolaShared = System.getProperty("MOTOROLA_SHARED",PNMDEFAULTSHAREDDIRECTORY[OS_VERSION_SPEC_CONSTANTS_ID][1]);
		String defaultServerFile = strMotorolaShared + "\\Network Mgmt\\PnmServers";
		
		Audit.audit(APPL_LEVEL,FILE, "Server is " + serverAddress);
		Audit.audit(APPL_LEVEL,FILE, "Server file: " + defaultServerFile);
		
		try
		{	      
			FileWriter defaultServer = new FileWriter(defaultServerFile);

			BufferedWriter defaultBuffer = new BufferedWriter(defaultServer);
		
			try
			{
				// The writer is closed in the finally below whether or not this write succeeds.
				defaultBuffer.write(serverAddress);

				defaultBuffer.flush();
			}
			finally
			{
				// closed on a failed write too
				defaultBuffer.close();
			}
			
			Audit.audit(APPL_LEVEL,FILE, "Server file written is " + defaultServerFile);
		}
		catch (IOException e){

		
			success = false;			
			UIPrompt.errorDialog(null, Translator.defaultTranslate(UI_BUNDLE, "Error writing Default Server File "));			
			Audit.error(FILE, "Error writing default server file " + defaultServerFile);
			Audit.error(FILE, e.getMessage());			
		}
				
		return success;
	}
		
	
	/**
	 * Key must use the msoId + name + zoneId layout built by StartApplication; an absent key is
	 * ignored.
	 */
	public void removeFromAppList(String hashKeyForAppObject)

	{
	
		applicationList.remove(hashKeyForAppObject);
	
	}
	
	
	/**
	 * Closes one launched application. The historical reports executable is closed by the external
	 * closer using the PID found by getAppPID; the user configuration manager first gets
	 * "closeucm" on its standard input; every other application only gets Process.destroy.
	 */
	private void exitApp(Application appObject) {
				
		int appPID = -1;

		Audit.audit(APPL_LEVEL,FILE, "In exitApp: closing " + appObject.applicationName);		
		
		// endsWith lets the registry hold a full path to the executable.
		if (appObject.exeName.endsWith(historicalReportsExeName))
		{
			// this process is exe file
			
			try {
				// The PID is found through the -D properties on the command line, so the lookup
				// fails (-1) if the application was started without them.
				appPID = getAppPID(appObject.applicationName, appObject.domainId, appObject.msoId);
				if (-1 == appPID)
				{
					Audit.error(FILE, "Could not obtain process PID for " + appObject.applicationName + " zone" + appObject.domainId + ", core" + appObject.msoId);
				} 
				else
				{
					Runtime.getRuntime().exec("AppLauncherCloser.exe" + exeOption + String.valueOf(appPID));
				}
			} catch (IOException e) {
				Audit.error(FILE, "Couldn't call AppLauncherCloser.exe for " + appObject.applicationName + "! " + e);
			}
			
			// destroy() is not called for this process, it is closed by the closer
		}
		else 
		{
			// this process is java process
			
			if (appObject.applicationName.equals("User Configuration Manager"))
			{
				// we need to send special signals to UCM process
				// to make it closed properly
				try
				{
					OutputStream stdin = appObject.processHandle.getOutputStream();
			    	PrintWriter w = new PrintWriter(new OutputStreamWriter(stdin));
					w.println("closeucm");
					w.flush();
					// The short pause gives the process a chance to read the command before
					// destroy below.
					Thread.sleep(100);
					Audit.audit(APPL_LEVEL,FILE,"Information about closing application was send" + " to " + appObject.applicationName);					
				}
				catch(Exception e)
				{
					Audit.error(FILE, "Error during sending close information to " + appObject.applicationName + " application.");
				}
			}

			// now call destroy()
			Process p  = appObject.getProcessHandle();		
			p.destroy();
		}		
	}
	
	
	/**
	 * Removes the binding "ALProcess+<local IP>" from the "ALProcess" context of the given
	 * server's naming service, the same name and context used when publishing. Returns false if
	 * the naming service is not ready or the unbind throws a naming exception.
	 */
	private boolean unBindALProcessFromNS(String server)

	{
	
		CorbaUtil corbaHandle;	
		String ior = null;
		String nameService = "NameService";
		boolean success = true;
		String localHostAddress = null;
		
		try{
		
			// If the local address cannot be found the name becomes "ALProcess+null" and the
			// unbind is still tried.
			localHostAddress = InetAddress.getLocalHost().getHostAddress();
		
		} catch (UnknownHostException e){
		
			Audit.error(FILE, "unknown local host !"); 
		
		} 
	
		corbaHandle = CorbaUtil.instance();
		
		String host = server;
		
		String port = Integer.getInteger("ORBInitialPort", ASERVER_ORB_PORTNUM).toString();
		
		Audit.audit(VERBOSE_LEVEL,FILE+ " host: " + host + " port: " + port,"NameService in unBindALProcessFromNS ");
		
		ior = corbaHandle.get_ior(host, port, nameService);
			
		corbaHandle.set_nameservice_ior(ior);
	
		success = corbaHandle.ready_nameservice();
		
		if(success){

			NamingContext nc = corbaHandle.getNamingContext();
			
			try{
				
				// Must match the name given to publish_object elsewhere in this class.
				String alProcessName = "ALProcess+" + localHostAddress;
				
				NameComponent nmc = new NameComponent(alProcessName,"");
		
				NameComponent[] cName = {nmc};
				
				NameComponent[] NS = new NameComponent[1];
				
				NS[0] = new NameComponent("ALProcess", "");
				
				// The ALProcess context is resolved first so the binding can be removed inside it.
				org.omg.CORBA.Object obj = nc.resolve(NS);
				
				if(obj!=null)
				{  				
					NamingContext alProcessNC  = NamingContextHelper.narrow(obj);
					alProcessNC.unbind(cName);
				}
				
			} catch(NotFound e){
			
				success = false;
				Audit.error(FILE, "the Name does not identify a binding!");
		
			} catch(CannotProceed e){
		
				success = false;
				Audit.error(FILE, "cannot proceed the unbind!");
		
			} catch(InvalidName e)
			{			
				success = false;
				Audit.error(FILE, "the Name is invalid!");
			}							
		}
		if ( !success ){
			Audit.error(FILE,"Failed to unbind ALProcess+"+localHostAddress+" on server: "+server+"\n");			
			Audit.error(FILE,"DNS may be misconfigured.");
		}
		
		return success;
	
	}
	
	/**
	 * Unbinds from every server in serverSet, going on after failures; returns false if any unbind
	 * failed and true for an empty set.
	 */
	private boolean unRegisterALProcessFromServers(){
	
		boolean success = true;
	
		// remove entries for all serverSet
		Iterator<String> it = serverSet.iterator();
	
		while(it.hasNext()){
					
			String server= it.next();
					
			if( !unBindALProcessFromNS( server ) ){
				success = false;
				Audit.error(FILE,"unBindALProcessFromNS failed on "+server);
			}
		}			
	
		if (success){
			Audit.audit(APPL_LEVEL,FILE,"unBindALProcessFromNS success on all servers!");
		}
		return success;
	}
	
	
	/**
	 * Logout: closes every launched application, removes GUI elements, kills remaining Explorer
	 * windows, unbinds this servant and resets the session.
	 */
	public void exitAllApps()
	{	
		
		// This method trashes many shared data structures,
		// thus we protect access by synchronizing on this object.
		synchronized(this)
		{	
			Audit.audit(FUNC_LEVEL,FILE, "exitAllApps() called. ");
			
			// Applications are closed one by one before the table is cleared, so none is dropped
			// without exitApp.
			if(!applicationList.isEmpty())
			{
				Enumeration enumAppObjects = applicationList.elements();
				
				while(enumAppObjects.hasMoreElements())
				{
					Audit.audit(FUNC_LEVEL,FILE, "Enumerating list of applications ");				
					exitApp((Application)enumAppObjects.nextElement());		
				}
				applicationList.clear();
			}
			
			UIPrompt.destroyGuiElements();	
			
					
			// Only windows still running are destroyed; those already closed are just dropped from
			// the list.
			for(int i=0; i < explorerProcesses.size(); i++)
			{		
				Process expProcess = explorerProcesses.elementAt(i);
				
				try
				{					
					// throws if the explorer is still running
					expProcess.exitValue();
					
				}catch(Exception e)
				{				
					expProcess.destroy();	
					
					Audit.audit(VERBOSE_LEVEL,FILE, "Killing an Explorer! ");
					
				}
			}
			
			explorerProcesses.clear();
			
			
			// Must run before resetClassVariables, which clears the serverSet this walks.
			unRegisterALProcessFromServers();		
			resetClassVariables();
		}
			
	}
	
	
	/**
	 * Opens the change-password dialog for the session user.
	 */
	public void changePassword()
	{		
		
		new UIPrompt(this).changeUserPassword(MotNMUserName);
	
	}
	
	
	/**
	 * Opens the dialog to pick a new default server, pre-filled from the PnmServers file.
	 */
	public void changeDefaultServer()
	{
	
		new UIPrompt(this).changeDefaultServer(getDefaultAuthServer());
		
	}
	
	
	/**
	 * Deletes the cookie file used by readCookie and createCookie; a failed delete is only logged,
	 * since the file may never have existed.
	 */
	public void removeCookieFile()
	{
	
		String cookieFileName = ProfileDir + COOKIEFILE[OS_VERSION_SPEC_CONSTANTS_ID][1];		
		
		if ( ! Utils.removeFile( cookieFileName ) )
		
			Audit.error(FILE, "Deleting "+ cookieFileName +" failed! "+ 
				" There might not be a password cookie set"+
				" for this user");
	
	}
	
	
	public void showAboutDlgBox()
	{
		
		String copyrightFileName = getCopyrightFileName();
		String copyrightText = "You are logged into Windows as \n" + NTUserName+ 
		"\n\n"+"You are logged into Motorola PRNM Suite as \n" + MotNMUserName;

		// retrieve copyright year to be displayed in ALUI.
		String year = null;
		
			try
			{
    			FileInputStream fis = null;
				fis = new FileInputStream(copyrightFileName);
				try
				{
					PropertyResourceBundle propertyBundle= new
					PropertyResourceBundle(fis);
					// getString throws MissingResourceException when the key is absent, handled by
					// the first catch.
					year = propertyBundle.getString(COPYRIGHT_PROPERTY_NAME);
				} finally {
					fis.close();
				}
			}
			catch(MissingResourceException e)
			{ 
				Audit.error(FILE, "getCopyright - cannot find copyright_year property");
			}
			catch(Exception e)
			{
				Audit.error(FILE, "getCopyright - cannot find " + copyrightFileName + " file");
			}
			if (year == null) year=DEFAULT_COPYRIGHT_YEAR;

			
		// add the remaining user info
		copyrightText = copyrightText + "\n \n Copyright " + year + " Motorola Inc. All Rights Reserved.";
			
			new MessageDialog(null, copyrightText, "Motorola PRNM Suite User Info", JOptionPane.INFORMATION_MESSAGE);
	
	}
	
	
	/**
	 * Checks the databases behind the given addresses through the auth server for this zone and
	 * core, then publishes this servant there. The alias is "ucs0<msoId+1>.ucs" for the global
	 * zone and "atr0<msoId+1>.zone<zone>" otherwise, e.g. zone 3, msoId 1 gives "atr02.zone3".
	 * Failures collect names into failingServerList for one dialog.
	 */
	private boolean isDBAvailable(Vector<String> srvrAddresses, int zone, int msoId)
	{
	
		String failingServerList =""; 
		String connectAttemptServerName = "";	
		String ior = null;
		String nameService = "NameService";	
		boolean status = false;
		CorbaUtil corbaHandle = null;
		// Local reference that hides the field; it is released at the end of the method.
		AuthServer authServer = null;		
		String authServer_ref = "";	
	
		String host = null;
		String port = null;
		
		
		Audit.audit(APPL_LEVEL,FILE," inside isDBAvailable, the server = ["+srvrAddresses.toString() +"]\n");
		
		if(ALProcessServant.GLOBAL_APP_ZONE_ID == zone){
			//Follow the one-to-one core-to-zone mapping
			authServer_ref = "ucs0" + String.valueOf(msoId+1) + ".ucs"; 									
		}
		else{		
			//Follow one-to-one core-to-zone servers mapping.
			authServer_ref = "atr0" + String.valueOf(msoId+1) + ".zone" + String.valueOf(zone);			
		}

		//Find Authserver 			
		try{
			
			corbaHandle = CorbaUtil.instance();
		
			host = authServer_ref ;
			port = Integer.getInteger("ORBInitialPort", ASERVER_ORB_PORTNUM).toString();	
			Audit.audit(APPL_LEVEL,FILE+ " host " + host + " port " + port,
				"call ior : NameService in isDBAvailable");
			
			// The naming service is looked up on the alias itself.
			ior = corbaHandle.get_ior(host, port, nameService);
			
			corbaHandle.set_nameservice_ior(ior);
			
			status = corbaHandle.ready_nameservice(); 
			
			if(status)
				
			{
				Audit.audit(APPL_LEVEL,FILE, "Name service readied, getting reference to authserver ");
			
				authServer = AuthServerHelper.narrow(corbaHandle.locate_object_by_name(AUTH_SERVER));					
				
				if(authServer == null)
				
				{  
					status = false;
					// Names are collected with a leading space so they can be joined into the
					// dialog text.
					failingServerList = failingServerList + " " + authServer_ref;
					Audit.error(FILE, "Auth Server not running or not published with  Naming Service on " 
						+ authServer_ref + ". Check both of these ");					
				}			
			}
			else
				
			{
				Audit.error(FILE, "Could not resolve the name server on  " + authServer_ref);			
				failingServerList = failingServerList + " " + authServer_ref;
			}			
			
		}catch (Exception e){
		
			status = false;
			failingServerList = failingServerList + " " + authServer_ref;							
			Audit.error(FILE, e.getMessage());			
			Audit.error(FILE, "Could not resolve the name server on " + authServer_ref + " due to exception");
		}	
		
		
		// Check whether the DB of every server is available by calling isDBAccessible.
		// The addresses are resolved to names because isDBAccessible is called with host names.
		if(status){			
			
			try{			
				
				Enumeration enumServers = srvrAddresses.elements();
							
				while( enumServers.hasMoreElements() )

				{
					String databaseServer = (String) enumServers.nextElement();

					connectAttemptServerName = databaseServer;

					// Reverse lookup because isDBAccessible takes host names, not addresses.
					String databaseServerName = InetAddress.getByName(databaseServer).getHostName();
					
					Audit.audit(APPL_LEVEL,FILE, "Calling isDBAccessible for " + databaseServerName);

					if(!authServer.isDBAccessible(databaseServerName))

					{

						// The loop continues so that every failing database ends up in the
						// message.
						status = false;
						failingServerList = failingServerList + " " + databaseServer;

					}

				}
														
			}catch (Exception e){
			
				status = false;
				failingServerList = failingServerList + " " + authServer_ref;							
				Audit.error(FILE, e.getMessage());			
				Audit.error(FILE, "Could not validate DB Accessibility on " + connectAttemptServerName + " due to exception");
			}
		}
	
		if(status){
			// uses local name service on ucs machine to publish ALProcess+<localmachineipaddress>
			String localHostAddress =  "";
			try{
				//Publish AL on this host
				localHostAddress = InetAddress.getLocalHost().getHostAddress();
								
				// Publishes at most once per alias per session; serverSet later drives the
				// unbinding on logout.
				if(!serverSet.contains(authServer_ref)){					
					status = serverSet.add(authServer_ref);
					
					if(status)					
					{					
						// The servant's object reference is published as "ALProcess+<local IP>"
						// inside the "ALProcess" context.
						org.omg.CORBA.Object obj = corbaHandle.servant2object(this);
						
						if(obj !=null)
						{
							corbaHandle.publish_object(obj, "ALProcess+" + localHostAddress, "ALProcess","");
						}					
						else
						{
							Audit.error(FILE, "Could not convert servant to object");
							status = false;
						}								
					}
				}					
			}catch (Exception e){
				Audit.error(FILE, e.getMessage());							
				Audit.error(FILE, "Could not public object for  " + localHostAddress +" due to exception");
				status = false;
			}
			
			if(!status)
			{
				UIPrompt.errorDialog(null, Translator.defaultTranslate(UI_BUNDLE, "Can't Publish Object ") + localHostAddress);

			}						
		}		
		else{
			// Lists what failed; with one failing alias this reads "The Server ucs01.ucs is
			// disabled...".
			UIPrompt.nonModalErrorDialog(Translator.defaultTranslate(UI_BUNDLE, "The Server" + failingServerList + " is disabled or not reachable \n" + 
			" Please try later!"));
		}		
		
		if(authServer != null){
			authServer._release();		
		}
		
		return status;
	
	}
	
		
	/**
	 * Starts an application for a zone and core, or brings it to the front when already running.
	 * Order: the registry entry and its executable must exist, else applicationNotFound; sign-in
	 * if needed; then permission, DSR servers, required registry values, server and license-server
	 * resolution, zone name, database check, license and system key. Only when all pass is an
	 * Application recorded in applicationList; any failure shows a dialog and returns false.
	 */
	public boolean StartApplication(String pApplicationName, int zoneId, int msoId,String xml) throws applicationNotFound
	{
		
		
		// Serialises launches, and their sign-in, with logout and registration.
		synchronized(this)
		{
		
		Vector<String> serverList = null;	
		String localHostAddress = null;	
		boolean success = false;	
		String[] regVals = null;
		String zoneName  = "";
		String licenseServerIP  = "";			
		Vector<String> serverIPsList = new Vector<String>();
		Hashtable<String, String> applnRegistryVals = null;
		
		boolean alreadyRunning = false;
		boolean exePresentInSystem = false;
		int domainId = 0;
		String[] domainNames = null;
		// true when the user profile has just been fetched and its domain names still need decoding
		boolean profileJustFetched = false;
				
		//Read from registry		
		applnRegistryVals = readApplnRegistryVals(pApplicationName);
		
		// A null table means neither registry tree had the application, which also ends the call
		// below.
		if(applnRegistryVals != null)
		{			
			if(applnRegistryVals.containsKey("executable"))
			{
				String executable = applnRegistryVals.get("executable");
				
				// The executable path must exist on disk, otherwise nothing else is tried.
				if(new File(executable).exists())
					exePresentInSystem = true;
				
			}
		}
		
		if(exePresentInSystem == false)
		{
			
				UIPrompt.errorDialog(null," Cannot find " + pApplicationName);			
				throw new applicationNotFound();
		}
		
		// Sign-in happens on the first launch of a session; the servant is then published on the
		// session naming service, which is not recorded in serverSet.
		if(!userVerified)
		{		
			NTUserName = System.getProperty("user.name");								
			if(ValidateUser())		
			{
				Audit.audit(VERBOSE_LEVEL,FILE, " User Validated!! ");
				
				userVerified = true;			
	        	
	        	try
	        	{
	        		localHostAddress = InetAddress.getLocalHost().getHostAddress(); 
	        	}catch(Exception e)
	        	{
	        		Audit.audit(VERBOSE_LEVEL,FILE,"Invalid Local Host");
	        	}
	        	
	        	org.omg.CORBA.Object obj = corbaHandle.servant2object(this);
	        	if(obj !=null){
	        		corbaHandle.publish_object(obj, "ALProcess+" + localHostAddress, "ALProcess", "");
	        	}
	        	else{
	        		Audit.error(FILE, "Could not convert servant to object");
	        		}
							
			}
			else
			{							
				// A failed sign-in clears the session so that the next call prompts again.
				resetClassVariables();							
				success = false;				
			}
		}
	
		try
		{			
			if(userVerified)
				
			{					
				String aFriendlyAppName = null;
				// The display name, defaulting to the registry key name, forms the table key, so
				// applications must register their ProcControl under the same name.
				if (null == (aFriendlyAppName = applnRegistryVals.get("app_display_name"))) {
					aFriendlyAppName = pApplicationName;
				}
				
				// A running application is only brought to the front, and no permission or license
				// checks run.
				alreadyRunning = isApplicationRunning(aFriendlyAppName, zoneId,msoId, true);
				
				if(alreadyRunning)
				{
					
					success = true;
				
				}
				else if(authServer.isAppValidForUser(MotNMUserName, pApplicationName,	zoneId))
				{
					// Reached only when the AuthServer allows this user to run the application in
					// this zone.
					Audit.audit(APPL_LEVEL,FILE, " Application not running previously ");

					// Try to retrieve list of DSR servers
					String dsrKey = "dsr_redundant_server";
					// Addresses of redundant DSR servers handed to the Application; a name that
					// cannot be resolved is only logged.
					Vector dsrServerNameList = new Vector(2,1);
					Vector dsrServerAddrList = new Vector(2,1);

					if(true == applnRegistryVals.containsKey(dsrKey))
					{
						Audit.audit(APPL_LEVEL,FILE, dsrKey + " registry key exists for " + pApplicationName);
						String applnDSRParam = applnRegistryVals.get(dsrKey);

						// The registry value is a comma-separated list; tokens are trimmed and
						// blanks skipped.
						StringTokenizer st = new StringTokenizer(applnDSRParam, ",");
						String currDSRServerName = "";
						
						while(st.hasMoreTokens())
						{
							currDSRServerName = st.nextToken().trim();

							if(!(currDSRServerName.equals("")))
							{
								// add DSR server name on the list
								dsrServerNameList.add(currDSRServerName);
								Audit.audit(APPL_LEVEL,FILE, "ApplicationLauncher: One of the DSR redundant server for " + pApplicationName + " is: " + currDSRServerName);
							}
							else
							{
								Audit.audit(APPL_LEVEL,FILE,"ApplicationLauncher: " + dsrKey + " registry key is empty");
							}	
						}
						// resolve DSR redundant server list
						Enumeration dsrNames = dsrServerNameList.elements();
						while(dsrNames.hasMoreElements())
						{
							String currentDSRAddrSubst = "";
							String currentDSRServer = (String) dsrNames.nextElement();

							// Names starting with ucs, sss or unc resolve under ".ucs"; others get
							// the zone, e.g. "zds01" in zone 3 becomes "zds01.zone3".
							if((currentDSRServer.startsWith("ucs"))||(currentDSRServer.startsWith("sss"))||(currentDSRServer.startsWith("unc")))
							{
								// UCS server
								currentDSRAddrSubst = currentDSRServer + ".ucs";
							} 
							else 
							{
								//Follow one-to-one core-to-zone servers mapping.
								currentDSRAddrSubst = currentDSRServer + ".zone" + String.valueOf(zoneId);	
							}

							String dsrAdrStr = "";

							//Resolve this server
							if(localDNS)
							{
								// Resolution follows LOCALDNS, as for the application servers
								// below.
								dsrAdrStr = Utils.getHostByName(currentDSRAddrSubst);
							}
							else
							{
								dsrAdrStr = authServer.getHostByName(currentDSRAddrSubst);
							}
							
							// null and empty both mean the name did not resolve.
							if((null != dsrAdrStr)&&(0 != dsrAdrStr.length()))   
							{
								dsrServerAddrList.add(dsrAdrStr);
								Audit.audit(APPL_LEVEL,FILE, "DSR Redundant server " + currentDSRServer + " resolved as " + dsrAdrStr);
							}
							else
							{
								Audit.error(FILE,"Could not determine IP address for " + currentDSRServer);
							}
						}
					}
					else
					{
						Audit.audit(APPL_LEVEL,FILE, dsrKey + " registry key DOES NOT exist for " + pApplicationName);
					}

					// check that all required registry values are present
					
					boolean valuesValid = true;
					
					// Order fixes the indexes used later: 0 executable, 1 start_location, 2
					// server, 3 args, 4 db_full_name.
					String regKey[] = {"executable",
									  "start_location",
									  "server",
									  "args",
									  "db_full_name"
									  };
					int regVals_len = regKey.length;
					regVals = new String[regVals_len]; 
					String disErrStr = null;
				
					// valuesValid is true while everything needed is present and valid; any failure
					// below sets it false and puts the user message in disErrStr.
					for(int i=0; i < regVals_len && valuesValid; i++)
					{		
						// The first missing key stops the loop and sets the message shown later.
						valuesValid = applnRegistryVals.containsKey(regKey[i]);
						
						if(!valuesValid)
						{
							Audit.error(FILE,"Missing Registry Value for " + pApplicationName+ ":" + regKey[i]);
							disErrStr = "Could not start application \n" +
										"because of bad or missing data in the Registry ";
							break;
						}						
						else
						{
							regVals[i] = applnRegistryVals.get(regKey[i]);
							Audit.audit(APPL_LEVEL,FILE + ":" + regKey[i] + " : " + regVals[i],"#"+i);
						}
					}
								
					// Only reached with all five values present.
					if(valuesValid)
					{

						/* 
						 * Get the param for the "server" key
						 * Tokenize them and store them in a Vector
						 */
						
						regVals[2] = regVals[2].trim();
						// An empty server value leaves serverIPsList and licenseServerIP empty;
						// no server names are resolved.
						if(!(regVals[2].equals("")))
						{
							// zds, zss and atr become zone servers "<name>0<msoId+1>.zone<zoneId>"
							// (atr, msoId 0, zone 3 gives "atr01.zone3"); any other name becomes
							// "<name>0<msoId+1>.ucs" (ucs, msoId 1 gives "ucs02.ucs").
							StringTokenizer st = new StringTokenizer(regVals[2], ",");
							String currServerName = "";
							serverIPsList = null;
							serverList = new Vector(2,1);
							serverIPsList = new Vector(2,1);
							while(st.hasMoreTokens())
							{
								currServerName = st.nextToken().trim();

								if(!(currServerName.equals("")))
								{
								
									//ucsxx.ucs or ucsxx.zonex
									if((currServerName.equals("zds"))||(currServerName.equals("zss"))||(currServerName.equals("atr")))
									{
										// Zone servers need a real zone, so listing one for a
										// global application marks the values invalid.
										if(zoneId != GLOBAL_APP_ZONE_ID)
										{
											//One-one correspondence between zone and core
											serverList.add(currServerName + "0" + String.valueOf(msoId+1) + ".zone" + String.valueOf(zoneId));
											Audit.audit(APPL_LEVEL,FILE, " Resolving " + currServerName + "0" + String.valueOf(msoId+1) + ".zone" + String.valueOf(zoneId) + " for application server");
										}
										else
										{
											// zone servers are not valid for a global application
											valuesValid = false;
											disErrStr = currServerName + " server name is not correct";
											Audit.error(FILE, disErrStr);
										}
									}								
									else {										
										//Follow one-to-one core-to-ucs mapping
										serverList.add(currServerName + "0" + String.valueOf(msoId+1) + ".ucs");										
										Audit.audit(APPL_LEVEL,FILE, " Resolving " + currServerName + "0" + String.valueOf(msoId+1) + ".ucs" + " for application server");									
									} 
								}
								else
								{
									Audit.audit(APPL_LEVEL,FILE + ": server name token is empty","#"+serverList.size());
								}
							}
							// License server alias follows the same core and zone pattern, e.g.
							// "license-server01.zone3" or "license-server01.ucs" for the global
							// zone.
							String licenseServerGroupName;
							// resolve the zone specific license-server alias
							if(zoneId != GLOBAL_APP_ZONE_ID){
								licenseServerGroupName = "license-server0"+String.valueOf(msoId+1)+".zone" +String.valueOf(zoneId);
								Audit.audit(APPL_LEVEL,FILE, " Resolving " + licenseServerGroupName + " for application server");
							}
							else{
								licenseServerGroupName = "license-server0"+String.valueOf(msoId+1)+".ucs";
								Audit.audit(APPL_LEVEL,FILE, " Resolving " + licenseServerGroupName + " for application server");
							}

							// get all the server IPs for this server group and store them in a Vector
							try
							{
								// using local getHostByName
								if(true == localDNS)
								{
									// A failed name marks the values invalid but the loop
									// continues, so the message names the last server that failed.
									Enumeration serverEnum = serverList.elements();			
			
									while(serverEnum.hasMoreElements())
									{							
										String	serverAddr = "";	
										String server = (String)serverEnum.nextElement();									
										serverAddr = Utils.getHostByName(server);
										if((serverAddr != null)&&(0 != serverAddr.length()))
										{
											serverIPsList.add(serverAddr);
											Audit.audit(APPL_LEVEL,FILE, " getHostByName returned   ");
											Audit.audit(APPL_LEVEL,FILE, " Resolved  " + server + " as " + serverAddr);
										}
										else
										{
											valuesValid = false;
											disErrStr = "Could not determine IP address for " + server;
											Audit.error(FILE,disErrStr);
										}
									}
									licenseServerIP = Utils.getHostByName(licenseServerGroupName);
								}
								else
								{
									Enumeration serverEnum = serverList.elements();			
			
									while(serverEnum.hasMoreElements())
									{
										String	serverAddr = "";		
										String server = (String)serverEnum.nextElement();
										serverAddr = authServer.getHostByName(server);
										if((serverAddr != null)&&(0 != serverAddr.length()))
										{
											serverIPsList.add(serverAddr);
											Audit.audit(APPL_LEVEL,FILE, " getHostByName returned   ");
											Audit.audit(APPL_LEVEL,FILE, " Resolved  " + server + " as " + serverAddr);
										}
										else
										{
											valuesValid = false;
											disErrStr = "Could not determine IP address for " + server;
											Audit.error(FILE, disErrStr);
										}
									}
									licenseServerIP = authServer.getHostByName(licenseServerGroupName);
								}										
							}catch(Exception e)
							{							
							
								// Any resolution exception makes the launch fail with a generic
								// DNS message.
								valuesValid = false;
								disErrStr = "DNS Error! Could not resolve IP address!"; 
								
								Audit.error(FILE, "getHostByName threw exception " + e.getMessage());						
								
							}

							Audit.audit(APPL_LEVEL,FILE, " Resolved  licenseAlias " + licenseServerGroupName + " as " + licenseServerIP);

							// An empty or null license server address blocks the launch.
							if((licenseServerIP == null)||(licenseServerIP.length() == 0)||licenseServerIP.equals(""))
							{							
								valuesValid = false;
								disErrStr = "Could not determine IP address for license-server " + licenseServerGroupName;
								Audit.error(FILE, disErrStr);								
							}

						}
	                                                                         
						//Get Domain Label from ID
		
						if(valuesValid && zoneId != GLOBAL_APP_ZONE_ID)
						{
							// the user profile is fetched only once per session
							if (null == this.userAccessProfile){
								try{
									// Only the first fetch of the session happens here; a failure
									// blocks the launch with the user name in the message.
									userAccessProfile = authServer.getMgmtDomains(MotNMUserName);
									profileJustFetched = true;
								} catch(Exception e){
									disErrStr = "Can't resolve " + MotNMUserName;							
									Audit.error(FILE, "getMgmtDomains threw exception " + e.getMessage());
									valuesValid = false;
								}
							}
							if (valuesValid){

								domainNames = userAccessProfile.domainNameList;
								// Names are decoded in place once and stay decoded in
								// userAccessProfile, so a profile already fetched here or by
								// displaySystemView is not decoded again.
								if (profileJustFetched){
									for (int il=0;il<domainNames.length; il++){
										domainNames[il] = new String(base64Decode(domainNames[il]),"UTF-8");
									}
								}

								domainId = 0;
							
								// If zoneId is not among the user's domains, zoneName stays empty.
								for(domainId=0; domainId < userAccessProfile.domainIdList.length; domainId++)
								{
									if(userAccessProfile.domainIdList[domainId] == zoneId)
									{
										zoneName = domainNames[domainId];								
										break;
									}
								}
							}
						}

						if(valuesValid)
						{
							String exeName               = regVals[0];
							String startLocation         = regVals[1];
							boolean serverStateOK        = false;
			       			String appArguments          = regVals[3];
							String db_full_name          = regVals[4];
							String strMotorolaDir        = System.getProperty("MOTOROLA","C:\\Program Files\\Motorola");    
							// Same key layout as isApplicationRunning, so the running check finds
							// this entry next time.
							String key = String.valueOf(msoId) + aFriendlyAppName + String.valueOf(zoneId);

							Audit.audit(APPL_LEVEL,FILE, " Launching application!");

							// Special applications don't need the DB availability check
							if(specialAppsList.contains(pApplicationName))
							{
								serverStateOK = true;
								Audit.audit(APPL_LEVEL,FILE,pApplicationName + " is the special application. " +
									"An isDBAvailable() method will not be called for it.");
							}
							else
							{
								//Check if DB servers are Enabled				
								if(!isDBAvailable(serverIPsList, zoneId, msoId))
								{
									serverStateOK = false;
									if (!trayIconDisplayed)
									{               			
										// The tray icon appears even when the launch stops on the
										// database check.
										new TrayIcon(winDLL);
										
										trayIconDisplayed = true;            			
									}            		            		
								}
								else
									serverStateOK = true;
							}

							if (serverStateOK)
							{					
								// Stays at the sentinel unless a license is granted and the key
								// lookup succeeds.
								long systemWideKey=WRONG_SYSTEM_KEY;	
								StringBuffer systemWideKeyError = new StringBuffer();
								//check if License is available					
								if(isLicenseAvailable(licenseServerIP,pApplicationName))
								{
									//get system wide key
									systemWideKey = getSystemWideKey(licenseServerIP, systemWideKeyError);
									
									if(systemWideKey != WRONG_SYSTEM_KEY)
									{
										// put replaces any earlier entry with the same key.
										applicationList.put(key, new Application(this,
												zoneId,
												zoneName,
												aFriendlyAppName,
												pApplicationName,
												exeName,
												startLocation,
												serverIPsList,
												licenseServerIP,
												appArguments,
												MotNMUserName,
												password,
												db_full_name,
												strMotorolaDir,
												systemWideKey,
												NMVersion,
												m_STMVersion,msoId,dsrServerAddrList) );
										
										success = true;
										Audit.audit(APPL_LEVEL,FILE, " Application Launched !!");
										if (!trayIconDisplayed)
										{               			
											new TrayIcon(winDLL);							
											trayIconDisplayed = true;            			
										}
									}
									else
									{
										
										success = false;
										// Text filled in by getAllOptions is preferred over the
										// generic message.
										if (!systemWideKeyError.toString().equals("")){
											UIPrompt.errorDialog(null, Translator.defaultTranslate(UI_BUNDLE, systemWideKeyError.toString()));
										}else{
											UIPrompt.errorDialog(null, Translator.defaultTranslate(UI_BUNDLE, "No available system wide key, please try later!"));
										}
										Audit.audit(APPL_LEVEL,FILE, "No available system wide key,  Application can not be Launched !!"); 									
									
									}
								}
								else
								{
									success = false;
									UIPrompt.errorDialog(null, Translator.defaultTranslate(UI_BUNDLE, "No available license, please try later!"));
									Audit.audit(APPL_LEVEL,FILE, "No license available, Application can not be Launched !!");
								} 
							} //if sever state is OK 
							else
							{
								success = false;
								Audit.audit(APPL_LEVEL,FILE, "DB inaccessible, Application can not Launched !!");
								
							}
							
						}//if values valid
						else                   
						{
							//Missing Registry values
							
							if(disErrStr != null)
							{
								UIPrompt.errorDialog(null, disErrStr);
							}
						}
							
					}
					else if(disErrStr != null)
					{
						// a registry value is missing
						UIPrompt.errorDialog(null, disErrStr);
					}
					}//if is application in global list
					else
					{
						// Permission denied by the AuthServer; the tray icon is still ensured
						// before the dialog.
						if (!trayIconDisplayed)
						{               			
							new TrayIcon(winDLL);									
							
							trayIconDisplayed = true;            			
						}
						
						UIPrompt.errorDialog(null, "You do not have Permission to\nlaunch this application");
						
						success = false;
						
					}
				
				
			}// if is user work profile valid	
			
		}catch(COMM_FAILURE e)
		{
			
			// Communication failures get a dialog; other exceptions are only logged. Both return
			// the current success value.
			Audit.error(FILE, "StartApplication():  Auth Server call threw an exception. Communication failure! "+e.getMessage());
			UIPrompt.errorDialog(null, " Could not communicate with Server \n Please logout from Motorola PRNM Suite and try again");
			
		}catch(Exception e)
		{		
			Audit.error(FILE, "StartApplication(): Auth Server threw an exception. " + e.getMessage());
		}
		
	return success;
		
		}
	
		}
	
	
	/**
	 * Decodes a Base64 string to binary.
	 * @param s - String to be decoded
	 * @return Decoded binary byte array
	 */
	private static byte[] base64Decode(String s) {
	    if (s == null) return null;
	    char chars[] = s.toCharArray();
	    int charIndex = 0;
	    int byteIndex = 0;
	    int shiftIndex = 0;

	    int length;
	    // Trailing '=' are excluded from the length used to size the result.
	    for (length = chars.length; length > 0 && chars[length-1] == '='; length--);
	    // Three bytes per four characters, rounded down: eight characters give 6 bytes, six left
	    // after padding give 4.
	    byte bytes[] = new byte[length*3/4];

	    // Stops at the end of the input or when the next character is '='.
	    while (charIndex < chars.length && chars[charIndex+1] != '=') {
	        // Shift binds looser than +, so the current value moves left by shiftIndex + 2 bits,
	        // giving the high bits of the output byte.
	        int overflowBits = base64RevChars[chars[charIndex]] << shiftIndex + 2;
	        charIndex++;
	        // >>> binds tighter than |, so the next character's top bits fill the low bits; the
	        // cast drops bits above eight.
	        bytes[byteIndex++] = (byte)(overflowBits | base64RevChars[chars[charIndex]] >>> (4 - shiftIndex));
	        // shiftIndex cycles 0, 2, 4; after the third byte one more character is skipped, so
	        // four characters yield three bytes.
	        if ((shiftIndex = (shiftIndex + 2) % 6) == 0) {
	            charIndex++;
	        }
	    }
	    return bytes;
	}	
	
	/**
	 * Builds the user's Start Menu folder tree once per session and opens it in Explorer on every
	 * call. Under the profile's Start Menu path it keeps a primary site and zone core folder, plus
	 * backup ones only while some domain is DSR; each zone gets a folder of zone-level shortcuts
	 * and each site the global ones. Shortcuts and zones no longer allowed are removed. Returns
	 * the status of the last folder or shortcut step, or false if sign-in or Explorer fails.
	 */
	public boolean displaySystemView(String pUserName)
	{
	synchronized(this)
	{
	
		boolean status = false;
		boolean viewReady = false;
		
		Audit.audit(FUNC_LEVEL,FILE, "displaySystemView() called !!");
		
		// only used to check whether the backend process is running
		if(pUserName!= null){
			// The probe text returns before sign-in, so a liveness check never prompts.
			if(pUserName.equals(ISBACKENDRUNNING_TEXT)){
				Audit.audit(FUNC_LEVEL,FILE, "displaySystemView() used to check if Backend process is running");			
				return true;
			}
		}
		
		// First call of a session signs in and publishes the servant, as StartApplication does.
		if(!userVerified){
			NTUserName = System.getProperty("user.name");								
			if(ValidateUser()){				
				userVerified = true;
	        	String hostAddress = null;
	        	
	        	try{
	        		hostAddress =InetAddress.getLocalHost().getHostAddress();
	        	}catch(Exception e){
	        		Audit.audit(VERBOSE_LEVEL,FILE,"Invalid Local Host");
	        	}
	        	
	        	org.omg.CORBA.Object obj = corbaHandle.servant2object(this);
	        	if(obj !=null)
	        	{
	        		corbaHandle.publish_object(obj, "ALProcess+" + hostAddress, "ALProcess", "");
	        	}
	        	else
	        	{
	        		Audit.error(FILE, "Could not convert servant to object");
	        	}
	        	
	        	Audit.audit(APPL_LEVEL,FILE, "In displaySystemView(), user validated");
							
			}
			else
			{							
				// With sign-in failed, viewReady stays false and Explorer is not opened.
				resetClassVariables();							
				status = false;				
			}
		}
		
		String systemDirPath = ProfileDir + START_MENU[OS_VERSION_SPEC_CONSTANTS_ID][1] + "Motorola PRNM Suite";
		
		try{
			
			int domainId;
			if(userVerified)
			{
				
				int msoId = 0;
				
				// Every build fetches the profile again, replacing any one StartApplication
				// fetched.
				if(!systemViewBuilt)
				{
					//Fetch User profile..
					Audit.audit(APPL_LEVEL,FILE, "Building System View");
					Audit.audit(APPL_LEVEL,FILE, "Fetching User profile from database");
					userAccessProfile = authServer.getMgmtDomains(MotNMUserName);	
					Audit.audit(APPL_LEVEL,FILE, "Fetched User profile from database");
					int	domainIds[]  = userAccessProfile.domainIdList;
					String toGlobalAppList[] = userAccessProfile.appList;
					String[] domainNames    = userAccessProfile.domainNameList;
					// Per-domain DSR flags parallel to domainIdList: 1 marks a zone mirrored on
					// the backup core, 2 one removed from it.
					int[] DSRList = userAccessProfile.domainDSRlist;
					// Decoded in place, so later code and StartApplication see readable names.
					for (int il=0;il<domainNames.length; il++){
						domainNames[il] = new String(base64Decode(domainNames[il]),"UTF-8");
					}
										
					int dsrCount = 0;
					for (int id=0; id < DSRList.length; id++) {
						if (DSRList[id] == 1) {
							dsrCount++;
						}						
					}
					
					// Only logged; the loop below handles at most two cores regardless.
					int numberOfCores = 0;
					if (dsrCount > 0) {	
						numberOfCores = 2;
						Audit.audit(APPL_LEVEL,FILE, "Number of Cores " + numberOfCores);						
					} else {
						numberOfCores = 1;
						Audit.audit(APPL_LEVEL,FILE, "Number of Cores " + numberOfCores);											
					}
										 
					Audit.audit(APPL_LEVEL,FILE, "Number of Domains " + domainIds.length);
					Audit.audit(APPL_LEVEL,FILE, "Number of DSR Domains " + dsrCount);
					Audit.audit(APPL_LEVEL,FILE, "Number of Applns " + toGlobalAppList.length);
					
					// Check if the system view dir exists. If not, create it 
					File parentDir = null;
					String strSite = "Primary Master Site";
					String strBackupSite = "Backup Master Site";
					String strZoneCore = "Primary Zone Core";
					String strBackupZoneCore = "Backup Zone Core";

					String siteDir = systemDirPath +"\\"+strSite;
				
					// System View Directory
					parentDir = new File(systemDirPath);
					if(!parentDir.exists()){
						// mkdir creates one level, so the Start Menu path above it must already
						// exist.
						if(parentDir.mkdir())
							status = true;
						else{
							status = false;
							Audit.error(FILE, "Could not create Motorola PRNM Suite Directory");
						}
					}
					else
						status = true;
					
					if (status){
						
						Audit.audit(APPL_LEVEL,FILE, "System dir is available: \n" + systemDirPath);
										
						//create site directory
						parentDir = new File(siteDir);
						
						// An existing site folder leaves status true from the step before.
						if(!parentDir.exists()){					
							if(parentDir.mkdir())									
								status = true;
							else{
								
								status = false;
								Audit.error(FILE, "Could not create Primary Master Site Directory");
							
							}
						}	
						
						if(status){
							Audit.audit(APPL_LEVEL,FILE, "Site dir is available: " + siteDir);
							
							boolean coreDirsAvailable = false;
							String strZoneCoreDir = systemDirPath +"\\"+strZoneCore;
							File zoneCoreDir = new File(strZoneCoreDir);
							
							// now create ZoneCore						
							if(!zoneCoreDir.exists()){
								
								if(zoneCoreDir.mkdir())								
									status = true;
								else{
									
									status = false;
									Audit.error(FILE, "Could not create Primary Zone Core Directory");
								
								}											
							}
																												
							if (status){
								Audit.audit(APPL_LEVEL,FILE, "Zone Core dir is available: " + strZoneCoreDir);
								coreDirsAvailable = true;
							}
							
							String strBackupSiteDir = systemDirPath +"\\"+strBackupSite;
							File backupSiteDir = new File(strBackupSiteDir);
							String strBackupZoneCoreDir = systemDirPath +"\\"+strBackupZoneCore;
							File backupZoneCoreDir = new File(strBackupZoneCoreDir);
							
							// Backup folders are required when DSR zones exist; if either cannot
							// be made, no shortcuts are processed for either core.
							if (dsrCount > 0 && coreDirsAvailable) {
								coreDirsAvailable = false;
								if(!backupSiteDir.exists()){
									if(backupSiteDir.mkdir())
										status = true;
									else{
										status = false;
										Audit.error(FILE, "Could not create Backup Master Site Directory");
									}
								}
								if (status){
									Audit.audit(APPL_LEVEL,FILE, "Site dir is available: " + strBackupSiteDir);
									if(!backupZoneCoreDir.exists()){
										if(backupZoneCoreDir.mkdir())
											status = true;
										else{
											status = false;
											Audit.error(FILE, "Could not create Backup Zone Core Directory");
										}
									}
									if (status){
										Audit.audit(APPL_LEVEL,FILE, "Zone Core dir is available: " + strBackupZoneCoreDir);
										coreDirsAvailable = true;
									}
								}
							} else if (0 == dsrCount && coreDirsAvailable) {
								// no DSR zones, so the backup core folders are removed
								if (backupSiteDir.exists()) {
									if (deleteNonEmptyDir(strBackupSiteDir)) {
										Audit.audit(APPL_LEVEL,FILE, "Successfully deleted folder: " + strBackupSiteDir);
									} else {
										Audit.error(FILE, "Failed to remove folder: " + strBackupSiteDir);
									}
								}
								if (backupZoneCoreDir.exists()) {
									if (deleteNonEmptyDir(strBackupZoneCoreDir)) {
										Audit.audit(APPL_LEVEL,FILE, "Successfully deleted folder: " + strBackupZoneCoreDir);
									} else {
										Audit.error(FILE, "Failed to remove folder: " + strBackupZoneCoreDir);
									}
								}
							}
							
							// False when any required core folder is missing, which skips all
							// shortcut work.
							if (coreDirsAvailable) {
								
								// the primary core is processed first, then the backup core
								boolean coresLeft = true;
								// Runs with msoId 0 for the primary core, then 1 for the backup
								// core.
								while(coresLeft) {
									
									String zoneCoreDirPath = "";
									String siteDirPath = "";
									
									// msoId 0 writes the primary folders, 1 the backup folders.
									if (msoId == 0) {
										// Existing directory on the Primary Core will be updated								
										siteDirPath = systemDirPath +"\\"+strSite;									
										zoneCoreDirPath = systemDirPath +"\\"+strZoneCore;									
										Audit.audit(APPL_LEVEL,FILE, "Number of zones available in core " + (msoId + 1) + " is " + domainIds.length);
									} else {
										// Directory on the Backup Core will be updated
										siteDirPath = systemDirPath +"\\"+strBackupSite;									
										zoneCoreDirPath = systemDirPath +"\\"+strBackupZoneCore;																
										Audit.audit(APPL_LEVEL,FILE, "Number of zones available in core " + (msoId + 1) + " is " + dsrCount);
									}						

									int numAppln = toGlobalAppList.length;
									Hashtable<String, Hashtable<String, String>> applnRegValsList = new Hashtable<String, Hashtable<String, String>>();
							
									int appId = 0;
									Audit.audit(APPL_LEVEL, FILE, "Number of applns available are " + numAppln);
					
									// Registry data is read again on each pass; applications
									// without registry data are left out.
									for(appId=0; appId < numAppln; appId++) {
										
										Hashtable<String, String> applnRegVals = readApplnRegistryVals(toGlobalAppList[appId]);
										
										if(applnRegVals != null) {							
											
											applnRegValsList.put(toGlobalAppList[appId], applnRegVals);
																				
										}
										
									}
									// The help link's name, spared when stale shortcuts are
									// removed.
									String strHelp = getTranslation("Application Launcher Help") + ".lnk";
									
									//Process Zones
									if (msoId == 0 || (msoId == 1 && dsrCount > 0)) {								
										
										// The backup pass does nothing without DSR domains.
										for(domainId = 0; domainId < domainIds.length; domainId++) {

											// The backup core only gets zones flagged 1 in
											// DSRList.
											if (msoId == 0 || (msoId == 1 && DSRList[domainId] == 1)) {
										
												// create the given Zone's Dir
												String strZone = zoneCoreDirPath + "\\"+domainNames[domainId];
						  						File zoneDir = new File(strZone);
												// A zone folder that cannot be made skips that
												// zone's shortcuts.
												if(!zoneDir.exists()){
								
													if(zoneDir.mkdir())								
														status = true;
													else{
														
														status = false;
														Audit.error(FILE, "Could not create directory for Zone " + domainIds[domainId] + " in core " + (msoId + 1));																						
													}
												}
												
												// Create Zone Shortcuts
												
												if (status == true){					
									
													Audit.audit(APPL_LEVEL,FILE, "Zone dir is available: " + strZone + " in core " + (msoId + 1));						
													
													int appId1 = 0;
													
													// shortcuts of the zone that may be kept
													ArrayList<String> toLaunchableAppList = new ArrayList<String>();										 

													for(appId1=0; appId1 < numAppln; appId1++) {
														
														Hashtable<String, String> applnReg1 = applnRegValsList.get(toGlobalAppList[appId1]);
														
														if (null != applnReg1 )
														{
															
															String is_zone_level          = applnReg1.get("is_zone_level");
															String is_user_launchable     = applnReg1.get("is_user_launchable");
																																							
															// Only applications marked both user launchable and
															// zone level get zone shortcuts.
															if ((is_user_launchable != null) && is_user_launchable.equalsIgnoreCase("true"))
															{
																if ((is_zone_level != null) && is_zone_level.equalsIgnoreCase("true"))
																{															
																	String strFriendlyName = null;
																	if (null == (strFriendlyName = applnReg1.get("app_display_name"))) {
																		strFriendlyName = toGlobalAppList[appId1];
																	}
																	// Same name createShortCut gives the link, so the
																	// pruning below keeps it.
																	toLaunchableAppList.add(domainNames[domainId]+" "+strFriendlyName+".lnk");																																														
																	
																	// Check if such shortcut exists in current folder
																	String strShortCut = strZone+"\\"+ domainNames[domainId] + " " + strFriendlyName + ".lnk";
																	File fShortCut = new File(strShortCut);	
																	
																	// Existing shortcuts are kept as they are, not
																	// rewritten.
																	if (!fShortCut.exists())
																	{																						
																		if(createShortCut(strZone, 
																					      toGlobalAppList[appId1], 
																					      domainIds[domainId], 
																					      msoId,
																					      domainNames[domainId],
																					      applnReg1,
																					      strFriendlyName))
																		{																	   
																			status = true;
																			Audit.audit(APPL_LEVEL, FILE, "Successfully created shortcut for " + toGlobalAppList[appId1] + " for Zone " + domainIds[domainId] + " in core " + (msoId + 1));
																		}
																		else {
																	   
																			status = false;
																			Audit.error(FILE, "Could not create shortcut for " + toGlobalAppList[appId1] + " for Zone " + domainIds[domainId] + " in core " + (msoId + 1));
																		}
																		
																	}															
																}																																					
															}																										
														}
													} // end loop for all applications
													
													// go through ZoneDir and remove shortcuts that aren't enabled this time.
													File f1 = new File(strZone);
													// Any file not expected this time and not the help
													// link is deleted, which removes applications the
													// user lost.
													File[] arrFholder = f1.listFiles();
													for (int idx1 = 0; idx1 < arrFholder.length; idx1++) 
													{
														
														if (arrFholder[idx1].isDirectory()) 
														{
															Audit.audit(APPL_LEVEL,FILE, "There should be no dir in Zone Core folder. Dir: " + arrFholder[idx1].getName());														
														}
														
			   										    else if (arrFholder[idx1].isFile())												
													 	{
															boolean keep = false;
															boolean isHelp = false;
															String facname = arrFholder[idx1].getName();
															
															if (toLaunchableAppList.contains(facname)) {															
																keep = true;
															} else if (0 == facname.compareTo(strHelp)) {															
																isHelp = true;															
															}
																		
															if (!keep && !isHelp)
															{	
																String strTempShortCut = strZone+"\\"+facname;															
																if (deleteFile(strTempShortCut) ) {
																	Audit.audit(APPL_LEVEL,FILE, "Successfully deleted Shortcut " + strTempShortCut);
																} else {
																	Audit.error(FILE, "Could not remove Shortcut " + strTempShortCut);
																}
															}
														}													
														
													} // end for (all files and folders inside a Zone folder)
													
													//Create help Link
													toLaunchableAppList.clear();
													// Created only when missing; its name matches
													// strHelp so pruning keeps it.
													String strHelpLink = strZone+"\\"+getTranslation("Application Launcher Help")+".lnk";						
													File f2 = new File(strHelpLink);
													if (!f2.exists())
													{													
														Hashtable<String, String> help = new Hashtable<String, String>();
														help.put("description", getTranslation("Application Launcher Help"));
														help.put("directory", strZone);
														if(createHelpShortCut(help) )
														{													   
															status = true;
															Audit.audit(APPL_LEVEL,FILE, "Successfully created help shortcut for Zone " + domainIds[domainId] + " in core " + (msoId + 1));
														}
														else
														{														   
															status = false;
															Audit.error(FILE, "Could not create help shortcut for Zone " + domainIds[domainId]+ " in core " + (msoId + 1));
														}
														
													}
													
												}
											} // end if condition for processing zones in core
										} // end for loop for processing zones

										// remove zones that are no longer available, and non-DSR zones from the backup core
										File f3 = new File(zoneCoreDirPath);
										// Zone folders are compared by name with the decoded
										// domain names.
										File[] arrFholder2 = f3.listFiles();
										boolean isCurrentZone = false;
																			
										for (int idx2 = 0; idx2 < arrFholder2.length; idx2++) 
										{
															
											if (arrFholder2[idx2].isFile()) 
											{ 															
												Audit.audit(APPL_LEVEL,FILE, "There should be no file in Zone Core folder. File: " + arrFholder2[idx2].getName());
											}										
											else if (arrFholder2[idx2].isDirectory()) 
											{
												isCurrentZone = false;
												
												for (int idx3 = 0; idx3 < domainIds.length; idx3++) {
													// A folder matching a current domain is kept unless
													// the backup core's flag for it is 2.
													if (0 == (arrFholder2[idx2].getName()).compareTo(domainNames[idx3]) ) {													
													
														isCurrentZone = true;
														
														if (1 == msoId && 2 == DSRList[idx3]) {														
															//remove this as it is NOT dsr redundant
															
															isCurrentZone = false;														
															Audit.audit(APPL_LEVEL,FILE, "Existing non-DSR zone in Backup Zone Core to remove: " + domainNames[idx3]);														
														}													
													}
												}
											
															
												// Folders of zones no longer in the profile are
												// deleted with their contents.
												if (!isCurrentZone)
												{	
													String strMasterShortCut = zoneCoreDirPath+"\\"+arrFholder2[idx2].getName();		
													if (deleteNonEmptyDir(strMasterShortCut)) {
														Audit.audit(APPL_LEVEL,FILE, "Successfully deleted Zone " + strMasterShortCut);
													} else {
														Audit.error(FILE, "Could not remove Zone " + strMasterShortCut);
													}
												}									
												
											}
										}																								
						
										// Now process the Site
										ArrayList<String> toLaunchableAppList = new ArrayList<String>();
						
										// only global, user launchable applications get a shortcut in the site
										for(int lcv=0; lcv < numAppln; lcv++)
										{	
											Audit.audit(VERBOSE_LEVEL,FILE, "Reading registry for " + toGlobalAppList[lcv]);
									
											Hashtable<String, String> applnRegistryVals = applnRegValsList.get(toGlobalAppList[lcv]);
									
											if(applnRegistryVals != null)
											{	
												String is_global = applnRegistryVals.get("is_global");
												String is_user_launchable = applnRegistryVals.get("is_user_launchable");
										
												//Conditions																																		
												if((is_user_launchable != null)&&is_user_launchable.equalsIgnoreCase("true"))
												{													
													if((is_global != null)&&is_global.equalsIgnoreCase("true"))
													{								
														String strFriendlyName = null;
														if (null == (strFriendlyName = applnRegistryVals.get("app_display_name"))) {
															strFriendlyName = toGlobalAppList[lcv];
														}
														// Site shortcuts are named by display name only,
														// matching createShortCut for the global zone.
														toLaunchableAppList.add(strFriendlyName+".lnk");											
														String strShortCut = siteDirPath+"\\"+strFriendlyName+".lnk";
														File f = new File(strShortCut);
														if (!f.exists())
														{
															// site shortcuts carry no zone prefix
															if(createShortCut(siteDirPath, 
																  toGlobalAppList[lcv], 
																  GLOBAL_APP_ZONE_ID, 
																  msoId,
																  "",
																  applnRegistryVals,
																  strFriendlyName)) {
		                                 
																status = true;
																Audit.audit(APPL_LEVEL, FILE, "Successfully created shortcut for " + toGlobalAppList[lcv] + " in core " + (msoId + 1));
														} else {

																status = false;
																Audit.error(FILE, "Could not create shortcut for " + toGlobalAppList[lcv] + " in core " + (msoId + 1));
														}								                 									
													
														}
													}
																								
												} 
											}
										}
										
										// loop through SiteDir and remove shortcuts that aren't enabled this time.
										File f1 = new File(siteDirPath);
										// Same pruning as for zones: only expected shortcuts and
										// the help link stay.
										File[] arrFholder = f1.listFiles();
										for (int idx1 = 0; idx1 < arrFholder.length; idx1++) 
										{													
											if (arrFholder[idx1].isDirectory()) 
											{
												Audit.audit(APPL_LEVEL,FILE, "There should be no dir in Site folder. Dir: " + arrFholder[idx1].getName());										
											}
											
				   							else if (arrFholder[idx1].isFile()) 
											{										
												
												boolean keep = false;
												boolean isHelp = false;
												String facname = arrFholder[idx1].getName();
																						
												if (toLaunchableAppList.contains(facname)) {
													keep = true;										
												} else if (0 == facname.compareTo(strHelp)) {											
													isHelp = true;											
												}								
																
												if (!keep && !isHelp)
												{								
													String strTempShortCut = siteDirPath+"\\"+facname;	
													if (deleteFile(strTempShortCut) ) {		    
														Audit.audit(APPL_LEVEL,FILE, "Successfully deleted Shortcut " + strTempShortCut);
													} else {
														Audit.error(FILE, "Could not remove Shortcut " + strTempShortCut);
													}
												}
											}									
											
										} // end for (all files and folders inside a Site folder)
									
										// Create help Link					
										toLaunchableAppList.clear();
										String strHelpLink = siteDirPath+"\\"+getTranslation("Application Launcher Help")+".lnk";
										File f2 = new File(strHelpLink);
										if (!f2.exists())
										{
											Hashtable<String, String> help = new Hashtable<String, String>();
											help.put("description", getTranslation("Application Launcher Help"));
											help.put("directory", siteDirPath);
											if(createHelpShortCut(help) )
											{									   
												status = true;
												Audit.audit(APPL_LEVEL,FILE, "Successfully created help shortcut for Site in: " + siteDirPath);
											}
											else
											{										   
												status = false;
												Audit.error(FILE, "Could not create help shortcut for Site in: " + siteDirPath);
											}								
										}									
									}
									
									// Two passes at most: primary, then backup.
									msoId = msoId + 1;								
									if (msoId > 1) {
										coresLeft = false;
									}
									
								} // end while loop
							}
						}
						
						if(!trayIconDisplayed)
						{				
							Audit.audit(APPL_LEVEL,FILE, "Displaying tray icon");
							
							new TrayIcon(winDLL);				
							trayIconDisplayed = true;			
													
						}
						// Marks the tree as built even when some shortcut steps failed.
						viewReady = true;
						systemViewBuilt = true;				
					}
				}
				else
				{
					// Later calls skip the rebuild and go straight to opening Explorer.
					Audit.audit(APPL_LEVEL,FILE, "System view has already been built");
					viewReady = true;
					status = true;
				}
				
				if (viewReady)
				{
					// Opens Explorer rooted at the suite folder; the process is kept so logout can
					// close it.
					String exeLun = "explorer.exe /e,/root," +systemDirPath;
					Process explorerProcess;
					try {
						explorerProcess = Runtime.getRuntime().exec(exeLun);
						explorerProcesses.add(explorerProcess);
					} catch (Exception e) {
					  Audit.error(FILE, "Error launching Explorer " + e.getMessage());
					  status = false;
					}
				}
			}
		
    }catch (COMM_FAILURE e)    
    {  	
    	Audit.error(FILE, " Auth Server call threw an exception. Communication failure! " + e.getMessage());
    	UIPrompt.errorDialog(null, " Could not communicate with Server \n Please logout from Motorola PRNM Suite and try again");		
        			        	
    }catch(UNKNOWN e)
    {
    	Audit.error(FILE, " Auth Server call threw an exception. Unknown failure!" + e.getMessage());				        	
    }	
	
    catch(Exception e)
	{		
		Audit.error(FILE, " Auth Server threw an exception. " + e.getMessage());		
	}
		
	return status;
	}			
	}
	
	
	
	/**
	 * Returns null for every application and zone.
	 */
	public OperationHandler getOperationHandler(String applicationName, int zoneId)
	{
		
		synchronized(this)
		{
		return null;
		}
	
	}
	
	
	/**
	 * Attaches an application's control object to its launcher entry. The name must be the display
	 * name used at launch, since the key is msoId + name + zoneId; an unknown key throws
	 * applicationNotAllowed. An object that fails its isAlive ping is logged and not stored.
	 */
	public void registerProcControlObject(String application, int zoneId,int msoId, ProcControl p) 
		throws applicationNotAllowed 
	
	{

		synchronized(this)
		{
	
		Application appObject = null;
		
		// create lookup key string for app object.
		String key = String.valueOf(msoId) +  application + String.valueOf(zoneId);
		
		Audit.audit(APPL_LEVEL,FILE, "registerProcControlObject() called for" + application);
			
		
		if((appObject = applicationList.get(key)) == null)
		{
			
			Audit.error(FILE, application + " was not found in the list of applications started.");
			Audit.error(FILE, application + " not registered!");						
				
			throw new applicationNotAllowed();
		
		}
			
		try
		{
			
			Audit.audit(APPL_LEVEL,FILE, application + " has IOR \n " + corbaHandle.object_to_string(p));
			
			// Pinged before storing, so only an object that answered gets attached.
			p.isAlive();
			
			appObject.setProcControlObject(p);		
			
			Audit.audit(APPL_LEVEL,FILE, application + " registered with APLauncher ");		
			
		}catch(Exception e)
		{
			
			Audit.error(FILE, application + " sent an invalid ProcControl object!");
			Audit.error(FILE, application + " could not be registered.");
			Audit.error(FILE, e.getMessage());
			
			e.printStackTrace();
			
		}
	
		}
		
	}
	
	
	/**
	 * Only logs the call; the handler is not kept.
	 */
	public void registerOperationHandler(String applicationName, int zoneId,
			OperationHandler h) 
	{
	
	
		synchronized(this)
		{
		
	    Audit.audit(APPL_LEVEL,FILE,"registerOperationHandler() called for" + applicationName );
	
		}
	}
	
	
	/**
	 * Reports a server's state: -1 when the address cannot be resolved to a host name starting
	 * with a known server prefix, 0 when its auth server cannot be reached or the check throws, 3
	 * when the database is not accessible and ENABLED (2) when it is. The auth server asked is
	 * derived from the address octets as the comment below explains.
	 */
	public int getServerState(String sName)
	
	{		
		
		int serverState = 0;
		boolean success = false;

		String authServerIP = "";
		String targetHost = "";
		
		Audit.audit(APPL_LEVEL,FILE, "In getServerState with: " + sName);
		
		// check if ip passed is valid ip. If not set value to -1 - not valid ip address - what can be tested
		try {	
			// Reverse lookup; a failure leaves targetHost empty, which then matches no prefix and
			// gives -1.
			targetHost = InetAddress.getByName(sName).getHostName();
		} catch(Exception e) {
			serverState = -1;				
			Audit.error(FILE, "In getServerState: IP adress is not correct IP adress type: " + e.getMessage()); 				
		}
		
		// check if resolving ip to host name has success, that means that ip is valid and there are connection with DNS do resolve it
		if ((targetHost.startsWith("ucs")) ||
			(targetHost.startsWith("sss")) ||
			(targetHost.startsWith("unc")) ||
			(targetHost.startsWith("zds")) ||
			(targetHost.startsWith("zss")) ||
			(targetHost.startsWith("atr")) ||
			(targetHost.startsWith("uem"))){
			
			Audit.audit(APPL_LEVEL,FILE, "In getServerState: IP resolved to host: " + targetHost);
			
			try {	
					
					// the auth server IP is built from the second and third octet of the passed IP
					String[] ipDomains = sName.split("\\.");
					// An address with fewer than three dot-separated parts throws here and ends as
					// state 0.
					String dm2 = ipDomains[1]; 
					String dm3 = ipDomains[2]; 
								
 						
					// construct auth server target IP from passed IP
					authServerIP = AUTH_SERVER_OCTET + "." + dm2 + "." + dm3 + "." + "120";
					// For sName w.x.y.z the target is o.x.y.120, or o.0.y.1 when x is "0", o being
					// AUTH_SERVER_OCTET (default 10); the first and last octets of sName are ignored.
					if (dm2.equals("0"))
					{
						authServerIP = AUTH_SERVER_OCTET + "." + dm2 + "." + dm3 + "." + "1";
					}					
					
					// now try to call target auth server to see its state
					
                	Audit.audit(APPL_LEVEL,FILE, "In getServerState: auth server target IP: " + authServerIP);
                	// A DNS failure shows a dialog and leaves the state at 0.
                	if ( !Utils.isDnsAvailable(authServerIP) ){
                		Audit.error(FILE, "Could not resolve the: " + authServerIP);
                		UIPrompt.errorDialog(null, "Domain name resolution problem.\nPlease check: \n" +
                					"1. If DNS service is reachable\n" +
                					"2. If windows DNS is configured properly.\n");                	        
                	}
                	else{
	                	CorbaUtil corbaHandle = CorbaUtil.instance();
	        			String host = authServerIP ;
	        			String port = Integer.getInteger("ORBInitialPort", ASERVER_ORB_PORTNUM).toString();
	        			Audit.audit(APPL_LEVEL,FILE+ "In getServerState: host: " + host + " port: " + port,"NameService in  getServerState ");	    	
	        			String ior =corbaHandle.get_ior(host,port,"NameService");	                  	
	                 	corbaHandle.set_nameservice_ior(ior);
	                 	success  = corbaHandle.ready_nameservice();
	            	
	                 	if (true == success) { 	
	                 	
	                 		Audit.audit(APPL_LEVEL,FILE, "In getServerState: Name service on " + authServerIP + " readied, getting reference to authserver ");
	                 		AuthServer ser = AuthServerHelper.narrow(corbaHandle.locate_object_by_name(AUTH_SERVER));
	                 	
	                 		if (null == ser) {
	                 			serverState = 0;
	                 			Audit.error(FILE, "Auth Server not running or not published with  Naming Service. Check both of these. ");
	                 		} else {
	                 			boolean isDBAc;
	                 			
	                 			// The database check is given the address that was passed in, not
	                 			// a host name.
	                 			if (!(isDBAc = ser.isDBAccessible(sName))) {
	                 				serverState = 3;
	                 				Audit.audit(APPL_LEVEL,FILE, "In getServerState: isDBAccessible for " + sName + " return: " + isDBAc);
	                 			} else {
	                 				serverState = ENABLED;
	                 				Audit.audit(APPL_LEVEL,FILE, "In getServerState: isDBAccessible for " + sName + " return: " + isDBAc);
	                 			}
	                 		}
	    	       			if(ser != null) {	    	       				
	    	       				ser._release();	    	       				
	    	       			}
	                 	} else {
	                 		serverState = 0;
	                 		Audit.audit(APPL_LEVEL,FILE, "In getServerState: The NamingService on target server could not be reached: " + success);
	                 	}
                	}
      		}
      		catch(COMM_FAILURE e) 
      		{
      			serverState = 0;
      			Audit.error(FILE, "In getServerState: target AuthServer call threw an exception. Communication failure!: " + e.getMessage());	    			                	    
      		} 
      		catch(Exception e) 
      		{
      			serverState = 0;
      			Audit.error(FILE, "In getServerState: Error during checking server state - could not connect to auth-server or wrong IP passed to check: " + e.getMessage());		    	
      		} 
		}
		else
		{
			// ip is not valid or there are no connection to DNS
			serverState = -1;
			Audit.error(FILE, "In getServerState: Could not resolve IP to hostname: " + targetHost);
		}
		
		Audit.audit(APPL_LEVEL,FILE, "In getServerState return: " + serverState);
		return serverState;
	}
	
	
	/**
	 * Shows a dialog of the requested type; other types are ignored.
	 */
	public void displayMessage(DialogType dialog, String message)
	
	{
		
		Audit.audit(APPL_LEVEL,FILE, "In displayMessage()");
		Audit.audit(APPL_LEVEL,FILE, "Message is: " + message);
			
		switch (dialog.value()) {
		
			case DialogType._information : new MessageDialog(null, message, "Information", JOptionPane.INFORMATION_MESSAGE); break;
			case DialogType._warning : new MessageDialog(null, message, "Warning", JOptionPane.WARNING_MESSAGE); break;
			case DialogType._error : new MessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE); break;
			default:
				break;
		
		}
	
	}
		
		/**
		 * Only warns: if any launched application in the zone lists the named server's address
		 * among its servers, one warning dialog appears; no process is stopped. A name without a
		 * dot is qualified as "<name>.zone<zoneId>", or "<name>.ucs" in the global zone.
		 */
		public void closeApps(int zoneId, String server)
	{
			
			String src_name = "";
			String src_ip = "";
			boolean FoundApp = false;
			
			Audit.audit(APPL_LEVEL,FILE, "The Database Server is disabled or unreachable");
			Audit.audit(APPL_LEVEL,FILE, "Zone:"+zoneId+" Server Name:"+server);
			if(!applicationList.isEmpty()){
				if(!server.equals("")){
					// A name that already has a dot is used as given.
					if(server.indexOf(".") == -1){
						if(zoneId != GLOBAL_APP_ZONE_ID){
							src_name = server + "." + "zone" + String.valueOf(zoneId);
						} else {							
							src_name = server + "." + "ucs";
						}								
					}
					else{
						src_name = server;
					}
					Audit.audit(APPL_LEVEL,FILE, " Resolving " + src_name);							
					if(localDNS){
						src_ip = Utils.getHostByName(src_name);
					}
					else{
						src_ip = authServer.getHostByName(src_name);	
					}
				}								
				Enumeration  servers= applicationList.elements();
				
				while (servers.hasMoreElements()){
					
					Application tmp=(Application)servers.nextElement();
					if ( tmp.getDomainId() == zoneId ){
						// Stops flagging after the first match, so a single dialog appears.
						if(tmp.getServer().contains(src_ip)&&(FoundApp == false)){													  
						    FoundApp = true;						    
						}
					}
				}
				if(FoundApp == true){
					new MessageDialog(null, "The Database Server " + src_name + " is getting Disabled", "Warning", JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	
	
	/**
	 * Logs out first when a user is signed in, then ends the process with exit status 1 in every
	 * case.
	 */
	public void shutdown(String s)
	{
	
		Audit.audit(APPL_LEVEL,FILE, "Application Launcher being shutdown. All applications will be terminated ");
		if(userVerified)
		{
			Audit.audit(APPL_LEVEL,FILE, " User is logged in while AL being shutdown");
			exitAllApps();
		}	
		
		System.exit(1);
	
	}
	
	
	/**
	 * Asks the license server for this application; status 0 in the reply means granted. Relies on
	 * the license object that ValidateUser created.
	 */
	private boolean isLicenseAvailable(String serverIP,String applicationName)
	{
		
		boolean status = false;
	
		licenseResult = license.getLicense(serverIP,applicationName);
	
		if(licenseResult.status != 0)
		{
			Audit.error(FILE, "No available license for the application: "
							+ applicationName + " on the server : " +serverIP);
		}	
		else
		{
			status = true;
			Audit.audit(APPL_LEVEL,FILE, "license is available for application: "
							+ applicationName + " on the server: " +serverIP);						
		}
	
		return status;
		
	}
	
	
	/**
	 * Returns the all_options value from the license server, or WRONG_SYSTEM_KEY when the reply
	 * status is not 0; errorType receives any text the license call provides.
	 */
	private long getSystemWideKey(String serverIP, StringBuffer errorType)
	{
	
		long systemWideKey = WRONG_SYSTEM_KEY;
	
		licenseResult = license.getAllOptions(serverIP, errorType);
	
		if(licenseResult.status != 0)
		{
			Audit.error(FILE, "No available system wide key on the server: " +serverIP);
		}	
		else
		{
			systemWideKey = licenseResult.all_options; 
			Audit.audit(APPL_LEVEL,FILE, "System wide key : " + systemWideKey +" is available on the server: " +serverIP);
		}
		return systemWideKey;
	
	}
	
	
	/**
	 * Null before sign-in and after logout.
	 */
	public ApplLicense getApplLicense()
	{
		
		return license;
	
	}
	
	
	/**
	 * Creates a help link that starts the browser path from winDLL with the quoted help page as
	 * its argument. The map needs "description" and "directory" entries, which make up the link
	 * path.
	 */
	private boolean createHelpShortCut(Hashtable<String, String> applnRegistryVals)
	{	
		boolean success = true;
		
		String wd = this.getWorkingDirectory(applnRegistryVals);
		String path = this.getMasterHelpFile(applnRegistryVals);
		String linkfilename = this.getHelpLinkFileName(applnRegistryVals);
		String descr = this.getHelpDescription(applnRegistryVals);
		String icon = this.getHelpIconFileName(applnRegistryVals);		
		String cmd = this.getCommandToLaunchHelp(applnRegistryVals);
		
		// Show mode 0 and no AppUserModelId, unlike application shortcuts.
		if(!winShell.createLink(descr, cmd, linkfilename, path, wd, icon, 0, ""))
		{
			Audit.error(FILE, "Could not create browser link browser");
			success = false;	
		}					
		return success;
	}
	
	private String getTranslation(String key)
	{
	
		return Translator.defaultTranslate(UI_BUNDLE, key);
	
	}

	
	private String getWorkingDirectory(Hashtable<String, String> applnRegistryVals)
	{
	
		// Relative working directory for the help link, the same for every entry.
		return ".\\help";
	
	}
	
	
	private String getHelpLinkFileName(Hashtable<String, String> applnRegistryVals)
	{
	
		String name = applnRegistryVals.get("description");
		String dir = applnRegistryVals.get("directory");
		// For directory "C:\S" and description "Help" this gives "C:\S\Help.lnk", the same name
		// displaySystemView checks for before creating it.
		String filePath = dir + "\\" +name + ".lnk";
		
		return filePath;
	
	}
	
	
	private String getHelpDescription(Hashtable<String, String> applnRegistryVals)
	{	
		return getTranslation("Launch AppLauncher Help");
	}
	
	
	private String getMasterHelpFile(Hashtable<String, String> applnRegistryVals)
	{
	
		String strMotorola;
		strMotorola = System.getProperty("MOTOROLA","C:\\Program Files\\Motorola");
		strMotorola = strMotorola + "\\Network Mgmt\\APLauncher";				
		
		String filePath = strMotorola+"\\"+ "help" + "\\" + "launcher.htm";
		
		// Quoted so the path stays one argument when the install directory contains spaces.
		return "\"" + filePath + "\"";
	
	}
	
	
	private String getHelpIconFileName(Hashtable<String, String> applnRegistryVals)
	{
	
		// Icon path from the help_icon system property; empty when it is not set.
		String icon = System.getProperty("help_icon");
		
		if(icon == null)
	
		{		
			
			icon = "";
			Audit.audit(APPL_LEVEL,FILE, "Can't find Help ICON");			
		
		}
	
		return icon;
	
	}
	
	
	private String getCommandToLaunchHelp(Hashtable<String, String> applnRegistryVals)
	{		
		
		String exePath  = null;
		// Path of the program registered for this COM ProgID, as winDLL reports it.
		exePath = winDLL.getPathToApplication("InternetExplorer.Application");
		
		return  exePath ; 	
	}


	/**
	 * Expands a property through winDLL and treats a null result, or one equal to the input, as
	 * undefined; "%stmvers%" returned unchanged becomes "".
	 */
	public String getPropertyValue(String propertyName)

	{

		String propValue = winDLL.getPropertyValue(propertyName);
	
		if((propValue == null)||(propValue.equals(propertyName)))
			propValue = "";
	
		return propValue;
	
	}
	
	public static boolean deleteFile( String filePath )
	{	
				
		Audit.audit(APPL_LEVEL,FILE, "deleteFile: shortcut to delete: "+ filePath);
	
		// File.delete returns false when the file is missing or cannot be removed.
		return new File( filePath ).delete();
	
	}
	
	
/**
 * Deletes a folder with its contents by running rmdir /S /Q through cmd.exe and waiting for it;
 * true only when the exit code is 0.
 */
public static boolean deleteNonEmptyDir(String dirPath) {

	boolean success = false;
	int i = 99;  

	// The quotes keep folder names with spaces as one argument.
	String deleteCommand = "cmd.exe /c rmdir /S /Q "+ "\""+dirPath+"\"";
	           
	Audit.audit(APPL_LEVEL,FILE, "deleteNonEmptyDir: command to execute: "+ deleteCommand);
	
	try {	
		Process process = Runtime.getRuntime().exec(deleteCommand);
		// Waiting makes the result reflect the finished delete.
		i = process.waitFor();
		Audit.audit(APPL_LEVEL,FILE, "deleteNonEmptyDir: After executing rmdir command");
		if (0 == i) {
			Audit.audit(APPL_LEVEL,FILE, "deleteNonEmptyDir: Successfully deleted: "+ dirPath);
			success = true;
		} else {
			Audit.audit(APPL_LEVEL,FILE, "deleteNonEmptyDir: Faild to execute rmdir command");
			success = false;			
		}
	} catch (IOException ioe) {	
		Audit.error(FILE, "deleteNonEmptyDir: IO Exception while removing: "+ dirPath);
		i= 99;
		success = false;		
	} catch (InterruptedException e){
		Audit.error(FILE, "deleteNonEmptyDir: Exception while removing: "+ dirPath);
		i= 99;
		success = false;
	}	

	return success;
}   


	 /**
     * Gets the Application PID for the application specified by applicationName, zoneId and msoId on the current machine.
     * It creates its own wmic.exe process.
     * @param applicationName - String - the application name
	 * @param zoneId - int - the appliaction's zoneId
	 * @param msoId - int - the application's msoId
     * @return Application PID of a process which is trying to start on a current machine, or -1 if can not obtain this value.
     */
	static int getAppPID(String applicationName, int zoneId, int msoId) {
		
		//wmic.exe process -> needs OutputStream closed, otherwise wmic.exe won't exit

		int processId = -1;
		// Values are put inside the wmic query as they are.
		String appName = applicationName;
		String zone = String.valueOf(zoneId);
		String core = String.valueOf(msoId);
		Audit.audit(APPL_LEVEL,FILE, "Trying to obtain PID for " + appName + ", zone" + zone + ", core" + core + "...");
		
		// Excluded by name because wmic's own command line contains the same search text and would
		// otherwise match.
		String processName = "wmic.exe";
		
		// Matches a process whose command line has -DAPPNAME="<name>", -DZONE="<zone>" and
		// -DZONE_CORE_ID="<core>"; /value prints lines like "ProcessId=1234".
		String getProcessCommand = "wmic" 
									+ " process where " 
									+ "(name!='"
									+ processName
									+ "' and "
									+ "CommandLine like  '%-DAPPNAME=\"" + appName + "\"%'"
									+ " and "
									+ "CommandLine like  '%-DZONE=\"" + zone + "\"%'"
									+ " and "
									+ "CommandLine like '%-DZONE_CORE_ID=\"" + core + "\"%')"
									+ " get ProcessId /value";
		
		Audit.audit(APPL_LEVEL,FILE,"Command to be launched is: " + getProcessCommand);
		
		try {
			
			// need to close this outputStream to make wmic.exe process exit
			Process proc = Runtime.getRuntime().exec(getProcessCommand);
			proc.getOutputStream().close();
			// Output is read only after wmic exits.
			proc.waitFor();

			BufferedReader outputStream = new BufferedReader(
					new InputStreamReader(proc.getInputStream()));
			BufferedReader errorStream = new BufferedReader(
					new InputStreamReader(proc.getErrorStream()));
			
			// should consist of only single not-empty line
			String outputLine = null;
			// Each non-empty line overwrites processId, so when several processes match the last
			// one listed wins.
			while ((outputLine = outputStream.readLine()) != null) {
				if ( !outputLine.equals("") ) {
					// "ProcessId=1234" splits into "ProcessId" and "1234", giving 1234.
					processId = Integer.parseInt(outputLine.split("=")[1]);
				}
			}
			
			// should consist of only empty lines
			String errorLine = null;
			// stderr is read after stdout and only logged; it does not change the result.
			while ((errorLine = errorStream.readLine()) != null) {
				if ( !errorLine.equals("") ) {
					Audit.error(FILE, "Error during trying to obtain PID for " + appName + ", zone" + zone + ", core" + core + ". The error output is: " + errorLine);
				}
			}
		} catch (IOException e) {
			Audit.error(FILE, "In getAppPID(): I/O Error for " + appName + ", zone" + zone + ", core" + core);
		} catch (InterruptedException ie) {
			Audit.error(FILE, "In getAppPID(): InterruptedException for " + appName + ", zone" + zone + ", core" + core);
		}
		
		Audit.audit(APPL_LEVEL,FILE,"PID for " + appName + ", zone" + zone + ", core" + core + " is " + processId);
		return processId;
	}
	
}
