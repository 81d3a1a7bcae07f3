/*
 * Starts ApplnLauncherMain as a child JVM. It checks that a second start exits with code 1 while
 * the first stays up, and that shutdown makes the first exit with code 1 as well. The first
 * launcher is found by polling up to 30 s for its IOR_FILE, and displaySystemView with this text
 * answers true while it runs.
 */
package pnm.core.appLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pnm.core.appLauncher.LauncherFixture.*;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ApplnLauncher.ALProcess;
import ApplnLauncher.ALProcessHelper;
import pnm.corba.CorbaUtil;

/** The launcher as a process of its own, one a machine, and its shutdown. */
public class LauncherProcessTest
{
	@Test
	public void startsOnceWritesItsReferenceAndShutsDown() throws Exception
	{
		clean();
		Process first = java(ApplnLauncherMain.class.getName()).start();
		for (int i = 0; i < 300 && !exists(IOR_FILE); i++)
			Thread.sleep(100);
		ALProcess launcher = ALProcessHelper.narrow(CorbaUtil.instance().file_to_object(IOR_FILE));
		assertTrue(launcher.displaySystemView("Check if Backend is Running"));

		Process second = java(ApplnLauncherMain.class.getName()).start();
		assertTrue(second.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, second.exitValue());
		assertTrue(first.isAlive());

		try
		{
			launcher.shutdown("maintenance");
		}
		catch (org.omg.CORBA.COMM_FAILURE e)
		{
			// the launcher exits before it answers
		}
		assertTrue(first.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, first.exitValue());
	}
}
