/*
 * Shared constants for audit levels, Windows path fragments, registry keys, IOR file names and
 * port numbers. COOKIEFILE, START_MENU and PNMDEFAULTSHAREDDIRECTORY are tables whose rows pair an
 * os.version string with a path. OSVersion.initializeOSSpecificParams returns the index of the
 * START_MENU row whose version equals os.version, or 0 if none does. ApplnLauncherMain then uses
 * that index into PNMDEFAULTSHAREDDIRECTORY.
 */
package pnm.core.Misc;

public interface Constants
{
    public static final int APPL_LEVEL = 3;
    public static final int CORE_LEVEL = 8;
    public static final int FUNC_LEVEL = 10;
    public static final int VERBOSE_LEVEL = 14;

	//Cookie File Location
	public static final String PROFILESDIR = "\\Profiles\\";
	
	/**
	 * Rows in the three version tables must stay in the same order, because one index picked from
	 * START_MENU is reused for the others.
	 */
	public static final String COOKIEFILE[][] = {
				{"5.1", "\\Cookies\\PNMCookie"}, 
				{"6.0", "\\AppData\\Roaming\\Microsoft\\Windows\\Cookies\\PNMCookie"}
	};
	//Start menu location per OS version
	public static final String START_MENU[][] = { 
				{"5.1", "\\Start Menu\\"},
				{"6.0", "\\AppData\\Roaming\\Microsoft\\Windows\\Start Menu\\"}
	};
	
	/**
    * The directory on the desktop which launches Motorola PNM content.
    */
   public static final String SYSTEM_VIEW_DIR = "Motorola PRNM Suite";
   public static final String PNMSERVERFILE = "\\Network Mgmt\\PnmServers";
   //PNM Installation Directory and Share Directory
   public static final String PNMDEFAULTDIRECTORY = "C:\\Program Files\\Motorola";
   /**
    * ApplnLauncherMain reads column 1 of the chosen row and appends "\tmp" plus
    * APLN_LAUNCHER_IOR_FILE to build the path of the IOR file it writes.
    */
   public static final String PNMDEFAULTSHAREDDIRECTORY[][] = {
   				{"5.1","C:\\Documents and Settings\\All Users\\Application Data\\Motorola"},	
   				{"6.0","C:\\ProgramData\\Motorola"}
   };
   //Setup Related Information
   public static final String APPLAUNCHERLOCATION = "\\Network Mgmt\\APLauncher";
   public static final String APPLN_LOGINDLG_ICON = "app_launcher.png";
   public static final String APPLN_SHORTCUT_PROGRAM = "ALClient.exe";
   public static final String APPLN_CLOSER_PROGRAM = "AppLauncherCloser.exe";
   public static final int TEXTFIELDLENGTH = 8;
   public static final int MAXPASSWORDLENGTH = 13;
   public static final String INVALIDPASSWDCHARS = "";
   public static final int QUERY = 1;
   public static final int UPDATE = 2;
   public static final int UI_BUNDLE = 0;
   public static final int MESSAGE_BUNDLE = 1;
   //Registry locations
   public static final String REGISTRY_KEY = "Software\\Motorola\\Pnm";
   public static final String REGISTRY_APPS_KEY = "\\Applications";
   
   // STM related Registry
   public static final String STM_REGISTRY_KEY = "Software\\Motorola\\Stm";
   
   //IOR file names
   public static final String NAME_SERVICE_IOR_FILE = "\\ns.ior";
   /**
    * Begins with a backslash, so it can be appended straight onto a directory path.
    */
   public static final String APLN_LAUNCHER_IOR_FILE = "\\al.ior";
   public static final int ASERVER_ORB_PORTNUM = 19999;
   
   public static final String INTERNET_EXPLORER_PROGID = "InternetExplorer.Application";
   /**
    * ApplnLauncherMain binds a ServerSocket here and exits if the bind fails, so only one launcher
    * runs per machine.
    */
   public static final int SOCKET_NUM = 9911;
}
