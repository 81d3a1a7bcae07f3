/*
 * Exercises the launcher's StartApplication refusals against the fixture's registry and permission
 * data, ending at the licence refusal, and then logout. The methods run in name order, and the
 * order matters. test1 answers the login prompt, and later tests start applications without
 * logging in, so they rely on that session. test5 ends the session. Most refusals go through
 * refusal(), which runs the call off this thread, reads the Error dialog and expects false.
 */
package pnm.core.appLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static pnm.core.appLauncher.LauncherFixture.*;

import java.net.InetAddress;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ApplnLauncher.ALProcessPackage.applicationNotFound;

/** StartApplication's checks, up to the licence server's refusal, and logout. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApplicationTest extends LauncherFixture
{
	/**
	 * Opening of a registry section; each use appends the application name and the closing
	 * bracket.
	 */
	static final String APPS = "[Software\\Motorola\\Pnm\\7.0\\Applications\\";
	/**
	 * Every registered application launches the stub ExampleApplication, so none of these tests
	 * depends on a real program.
	 */
	static final String LAUNCH = "executable=stubs/bin/javaw.exe\nstart_location=.\nargs=stubs.ExampleApplication\n";

	@BeforeClass
	public static void setUp() throws Exception
	{
		start(APPS + "NoDbName]\n" + LAUNCH + "server=zds\n"
				+ APPS + "GlobalZds]\n" + LAUNCH + "server=zds\ndb_full_name=db\n"
				+ APPS + "Software Download]\n" + LAUNCH + "server=zds\ndb_full_name=db\n"
				+ APPS + "ZssApp]\n" + LAUNCH + "server=zss\ndb_full_name=db\n",
				"allow|alice|1|NoDbName\nallow|alice|99|GlobalZds\nallow|alice|2|Software Download\n"
				+ "allow|alice|1|ZssApp\nallow|alice|3|ZoneMonitor\nallow|alice|99|SiteReports\n");
	}

	/** Starts the application and gives the text of the error it shows. */
	static String refusal(String application, int zone, int msoId) throws Exception
	{
		// StartApplication does not return while its Error dialog is up, so it runs through call()
		// and the dialog is answered here.
		Future<Boolean> started = call(() -> launcher.StartApplication(application, zone, msoId, ""));
		String text = answer("Error");
		// The 30-second bound turns a launcher that never returns into a failure instead of a
		// hang.
		assertFalse(started.get(30, TimeUnit.SECONDS));
		return text;
	}

	@Test
	public void test1_licenceServerRefuses() throws Exception
	{
		// No session exists yet, so this call raises the login prompt that login() fills; the stub
		// licence client then refuses with status 1.
		Future<Boolean> started = call(() -> launcher.StartApplication("ZoneMonitor", 1, 0, ""));
		login("alice", "north1", "ucs01.ucs", false);
		assertEquals("No available license, please try later!\n", answer("Error"));
		assertFalse(started.get(30, TimeUnit.SECONDS));
		// A refused start leaves no application recorded.
		assertTrue(applicationList().isEmpty());
		// the database check published the launcher on the zone's auth server
		assertTrue(bound("atr01.zone1", "ALProcess+" + InetAddress.getLocalHost().getHostAddress()));
	}

	/**
	 * Zone 2's database is down, yet Software Download still reaches the licence refusal, so the
	 * database check was skipped for it.
	 */
	@Test
	public void test2_specialApplicationSkipsTheDatabaseCheck() throws Exception
	{
		// zds01.zone2's database is down, which stops ZoneMonitor in zone 2 (test3)
		assertEquals("No available license, please try later!\n", refusal("Software Download", 2, 0));
	}

	@Test
	public void test3_refusals() throws Exception
	{
		// An unknown name both shows an error and throws applicationNotFound, which the Future
		// wraps in ExecutionException.
		Future<Boolean> unknown = call(() -> launcher.StartApplication("Nothing", 1, 0, ""));
		assertEquals(" Cannot find Nothing\n", answer("Error"));
		try
		{
			unknown.get(30, TimeUnit.SECONDS);
			fail("started an unknown application");
		}
		catch (ExecutionException e)
		{
			assertTrue(e.getCause() instanceof applicationNotFound);
		}
		// There is no allow entry for ZoneMonitor in zone 5.
		assertEquals("You do not have Permission to\nlaunch this application\n", refusal("ZoneMonitor", 5, 0));
		assertEquals("Could not start application \nbecause of bad or missing data in the Registry \n",
				refusal("NoDbName", 1, 0));

		// Only the start of the message is fixed, so any text after the server address may change.
		assertTrue(refusal("ZoneMonitor", 2, 0).startsWith("The Server 127.2.1.10 is disabled or not reachable"));
	}

	@Test
	public void test4_serverNames() throws Exception
	{
		assertEquals("zds server name is not correct\n", refusal("GlobalZds", 99, 0));
		assertEquals("Could not determine IP address for zss01.zone1\n", refusal("ZssApp", 1, 0));
		// msoId 1 selects the second licence server name, which does not resolve.
		assertEquals("Could not determine IP address for license-server license-server02.zone3\n",
				refusal("ZoneMonitor", 3, 1));
		// a global application's server of the second core: sss02.ucs, whose database is unknown
		assertTrue(refusal("SiteReports", 99, 1).startsWith("The Server 127.0.3.11 is disabled"));
	}

	@Test
	public void test5_logoutUnbindsAndEndsTheSession() throws Exception
	{
		// Logging out must also remove the launcher's binding that test1 found.
		new WindowsDLLMethods(servant).exitAllApps();
		assertFalse(bound("atr01.zone1", "ALProcess+" + InetAddress.getLocalHost().getHostAddress()));
		Future<Boolean> started = call(() -> launcher.StartApplication("ZoneMonitor", 1, 0, ""));
		// With the session gone the call prompts again, and cancelling the prompt makes it return
		// false.
		click(window(LOGIN), "Cancel");
		assertFalse(started.get(30, TimeUnit.SECONDS));
	}
}
