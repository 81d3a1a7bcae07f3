/*
 * Declares native Windows helpers for directory, tray icon, encryption, registry and property
 * access. Its non-native methods only forward shutdown, password change, default-server change,
 * cookie removal and the About box to the ALProcessServant given at construction.
 */
package pnm.core.appLauncher;

import java.util.Vector;

public class WindowsDLLMethods
{
	private ALProcessServant _ALProcess;
	  /**
	   * Through JNI, each native method needs an implementation in an already-loaded library, or
	   * the call throws UnsatisfiedLinkError.
	   */
	  public native boolean changeDirectory(String path);
	  public native boolean createTrayIcon();
	  public native boolean encrypt(String user, String passwd, String path);
	  public native String decrypt(String path, String user);
	  public native boolean readRegistryValues(String dir, Vector keys, Vector values);
	  public native String getPathToApplication(String appName);
	  public native String getPropertyValue(String propName);
	  
	  /**
	   * Every forwarding method dereferences this servant, so it must not be null.
	   */
	  public WindowsDLLMethods(ALProcessServant servant)
	  {
		  _ALProcess = servant;
	  }
	  
	  /** Shutdown all applications. */
	  public void exitAllApps()
	  {
		  _ALProcess.exitAllApps();
	  }
	  
	  /** Change password */
	  public void changePassword()
	  {
		  _ALProcess.changePassword();
	  }
	  
	  /** Change default server */
	  public void changeDefaultServer()
	  {
		  _ALProcess.changeDefaultServer();
	  }
	  
	  /** Remove encrypted user password cookie */
	  public void removePasswordCookie()
	  {
		  _ALProcess.removeCookieFile();
	  }
	  
	  /** Show AboutBox */
	  public void showAboutDlg()
	  {
		  _ALProcess.showAboutDlgBox();
	  }
}
