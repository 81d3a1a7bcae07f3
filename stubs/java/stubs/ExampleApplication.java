package stubs;

import javax.swing.JFrame;
import javax.swing.JLabel;

import ApplnLauncher.ALProcessPackage.applicationNotAllowed;
import pnm.core.processcontrol.user_auth;

/**
 * Example of an application that uses pnm.core.processcontrol; it also stands in for the
 * applications the launcher launches. It opens a window and registers it with the launcher,
 * reading APPNAME, ZONE and ZONE_CORE_ID as the launcher passes them.
 */
public class ExampleApplication
{
	public static void main(String[] args)
	{
		String appName = System.getProperty("APPNAME", "ExampleApplication");
		JFrame frame = new JFrame(appName + " (zone " + System.getProperty("ZONE", "0") + ")");
		frame.getContentPane().add(new JLabel("  " + appName + " for " + System.getProperty("USER", "") + "  "));
		frame.setSize(320, 120);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		try
		{
			new user_auth(frame, appName).start();
			System.out.println(appName + " registered with the launcher");
		}
		catch (applicationNotAllowed e)
		{
			System.out.println(appName + ": the launcher refused the registration (applicationNotAllowed)");
			System.exit(2);
		}
	}
}
