/*
 * Runs in name order, so each test builds on the one before. test1 launches ZoneMonitor and leaves
 * it running under KEY, test2 and test3 act on that running application, test4 ends it, and test5
 * launches it again before exiting. setUp starts the fixture and logs alice in once for the whole
 * class. The launched stubs.ExampleApplication registers a process control object, which the tests
 * poll for and use to end it.
 */
package pnm.core.appLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pnm.core.appLauncher.LauncherFixture.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Registration, bring to front, closeApps and the processcontrol library, and the launch behind the
 * licence check: an Application built and entered in the list as StartApplication does, running
 * the processcontrol example.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ApplicationLaunchTest extends LauncherFixture
{
	/**
	 * launch enters the application in the servant's live list under this key, and test4 waits for
	 * the key to leave.
	 */
	static final String KEY = "0Zone Monitor1";
	static final String HASH = "ntm.pAmLwT0Es";

	@BeforeClass
	public static void setUp() throws Exception
	{
		start("", "");
		logIn("alice", "north1", false);
	}

	/** Launches ZoneMonitor in zone 1 as StartApplication does once the licence is granted. */
	static Application launch(String zoneAlias) throws Exception
	{
		Application app = new Application(servant, 1, zoneAlias, "Zone Monitor", "ZoneMonitor", "stubs/bin/javaw.exe", ".",
				new Vector<String>(Arrays.asList("127.1.1.10")), "127.1.1.30",
				"-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true stubs.ExampleApplication", "alice", HASH,
				"zonedb", System.getProperty("MOTOROLA"), 5, "7.0", "", 0,
				new Vector<String>(Arrays.asList("127.1.2.10")));
		applicationList().put(KEY, app);
		// Polls for up to 30 s (300 × 100 ms) until the launched process has registered.
		for (int i = 0; i < 300 && app.getProcControlObject() == null; i++)
			Thread.sleep(100);
		assertNotNull("the example did not register", app.getProcControlObject());
		return app;
	}

	@Test
	public void test1_launchedApplicationRegisters() throws Exception
	{
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Captures what the launcher logs during the launch so the password masking can be
		// checked; the finally restores the stream even when the launch fails.
		System.setErr(new PrintStream(log, true));
		Application app;
		try
		{
			// The alias holds quotes, backslashes and a trailing backslash, all of which must
			// reach the child as one unchanged argument.
			app = launch("North \"1\" C:\\zones\\");
		}
		finally
		{
			System.setErr(err);
		}
		// /proc/<pid>/cmdline holds the arguments separated by NUL characters, so splitting on NUL
		// gives them exactly as the child received them.
		List<String> args = Arrays.asList(new String(Files.readAllBytes(
				Paths.get("/proc/" + app.getProcessHandle().pid() + "/cmdline"))).split("\0"));
		assertTrue(args.toString(), args.containsAll(Arrays.asList("-DAPPNAME=Zone Monitor",
				"-DZONEALIAS=North \"1\" C:\\zones\\", "-DSERVER=127.1.1.10", "-DDSR_REDUNDANT_SERVER=127.1.2.10",
				"-DZONE=1", "-DZONE_CORE_ID=0", "-DUSER=alice", "-DPASSWD=" + HASH, "-DSYSTEM_KEY=5")));
		// The log must show the password only as "****" and never contain the hash itself.
		assertTrue(log.toString().contains("-DPASSWD=\"****\""));
		assertFalse(log.toString().contains(HASH));
	}

	@Test
	public void test2_runningApplicationIsBroughtToTheFront() throws Exception
	{
		// The call runs on the fixture's pool with a 30 s limit, so a call held by a dialog fails
		// the test instead of hanging it. For the application test1 left running, the call returns
		// true and no Error box appears.
		assertTrue(call(() -> launcher.StartApplication("ZoneMonitor", 1, 0, "")).get(30, TimeUnit.SECONDS));
		assertFalse(showing("Error"));
	}

	@Test
	public void test3_closeAppsWarnsForAServerInUse() throws Exception
	{
		launcher.closeApps(1, "zds02");
		// Gives any warning time to appear, because showing checks only once.
		Thread.sleep(1000);
		assertFalse(showing("Warning"));
		launcher.closeApps(1, "zds01");
		assertEquals("The Database Server zds01.zone1 is getting Disabled\n", answer("Warning"));
	}

	@Test
	public void test4_endedApplicationLeavesTheList() throws Exception
	{
		Application app = applicationList().get(KEY);
		// Ends the application through its registered object. The list entry is then polled for up
		// to 10 s after the process has ended.
		new Terminator(app.getProcControlObject()).start();
		assertTrue(app.getProcessHandle().waitFor(30, TimeUnit.SECONDS));
		for (int i = 0; i < 100 && applicationList().containsKey(KEY); i++)
			Thread.sleep(100);
		assertFalse(applicationList().containsKey(KEY));
	}

	@Test
	public void test5_logoutEndsTheApplicationsAndDialogs() throws Exception
	{
		Application app = launch("North");
		WindowsDLLMethods tray = new WindowsDLLMethods(servant);
		// Opens the About box so the test can check that exitAllApps closes it as well as ending
		// the application.
		tray.showAboutDlg();
		window("Motorola PRNM Suite User Info");
		tray.exitAllApps();
		assertTrue(app.getProcessHandle().waitFor(30, TimeUnit.SECONDS));
		assertTrue(applicationList().isEmpty());
		Thread.sleep(500);
		assertFalse("the About box is closed too", showing("Motorola PRNM Suite User Info"));
	}

	@Test
	public void test6_applicationStartedByHandIsRefused() throws Exception
	{
		Process p = java("-DAPPNAME=Zone Monitor", "-DZONE=1", "stubs.ExampleApplication").start();
		// All output is read before waitFor, so the child cannot stall on a full pipe; exit code 2
		// and the word applicationNotAllowed mark a start made without the launcher.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(2, p.waitFor());
		assertTrue(out, out.contains("applicationNotAllowed"));
	}
}
