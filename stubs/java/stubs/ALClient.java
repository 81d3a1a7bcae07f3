package stubs;

import ApplnLauncher.ALProcess;
import ApplnLauncher.ALProcessHelper;
import ApplnLauncher.ALProcessPackage.DialogType;
import pnm.corba.CorbaUtil;

/**
 * Stand-in for ALClient.exe, the shortcuts' target, and for the launcher's other remote callers.
 * It finds the launcher through its IOR file, MOTOROLA_SHARED + "\tmp\al.ior", makes one call and
 * prints what came back.
 * Usage: ALClient                                  displaySystemView for this user
 *        ALClient "application" zone msoId          StartApplication
 *        ALClient backend                          displaySystemView("Check if Backend is Running")
 *        ALClient getServerState address
 *        ALClient displayMessage information|warning|error text
 *        ALClient closeApps zone server
 *        ALClient shutdown reason
 */
public class ALClient
{
	public static void main(String[] args)
	{
		CorbaUtil corba = CorbaUtil.instance();
		ALProcess launcher = ALProcessHelper.narrow(
				corba.file_to_object(System.getenv("MOTOROLA_SHARED") + "\\tmp\\al.ior"));
		String call = args.length == 0 ? "" : args[0];
		try
		{
			Object result = "done";
			if (args.length == 0)
				result = launcher.displaySystemView(System.getProperty("user.name"));
			else if (call.equals("backend"))
				result = launcher.displaySystemView("Check if Backend is Running");
			else if (call.equals("getServerState"))
				result = launcher.getServerState(args[1]);
			else if (call.equals("displayMessage"))
				launcher.displayMessage(dialogType(args[1]), args[2]);
			else if (call.equals("closeApps"))
				launcher.closeApps(Integer.parseInt(args[1]), args[2]);
			else if (call.equals("shutdown"))
				launcher.shutdown(args.length > 1 ? args[1] : "");
			else
				result = launcher.StartApplication(args[0], Integer.parseInt(args[1]),
						Integer.parseInt(args[2]), "");
			System.out.println(result);
		}
		catch (Exception e)
		{
			System.out.println(e);
			System.exit(1);
		}
		System.exit(0);
	}

	static DialogType dialogType(String name)
	{
		String[] names = { "information", "warning", "error" };
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return DialogType.from_int(i);
		throw new IllegalArgumentException("dialog type: " + name);
	}
}
