/*
 * Declares one native method that creates a Windows shell shortcut from target, arguments, working
 * directory, description and icon.
 */
package pnm.core.appLauncher;

public class WindowsShellMethods 
{
	// creates a Windows shell shortcut
	public native boolean createLink(String objectPath, String linkPath,
									 String objectArgs, String objectWorkingPath, 
									 String objectDescription, String iconPath, 
									 int iconId, String externalNamep);
}
