/*
 * Its tests run in name order and share one login state. test1 logs alice in with remember
 * checked, which leaves the cookie that test2 logs in from, and test3 removes that cookie and logs
 * bob in. After a login the shortcut files under START_MENU are read as text with target and
 * arguments lines. explorer.log in RUN is polled until it names a shortcut.
 */
package pnm.core.appLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pnm.core.appLauncher.LauncherFixture.*;

import java.net.InetAddress;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Logging in and building the user's shortcut tree. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginAndSystemViewTest extends LauncherFixture
{
	static final String MOTOROLA = System.getProperty("MOTOROLA");

	@BeforeClass
	public static void setUp() throws Exception
	{
		start("", "");
	}

	@Test
	public void test1_loginPromptChecksItsEntriesThenTheTreeIsBuilt() throws Exception
	{
		Future<Boolean> view = call(() -> launcher.displaySystemView("alice"));
		// An empty server entry is refused first, before the name and password are checked.
		login("alice", "north1", "", false);
		assertEquals("Invalid Server Entry\n", answer("Error"));
		// null keeps the login name the prompt already holds, and the wrong password is refused.
		login(null, "wrong", "ucs01.ucs", false);
		assertTrue(answer("Error").startsWith("Invalid Login Name or Password"));
		// an unknown user's stored password is empty
		login("nobody", "wrong", "ucs01.ucs", false);
		assertTrue(answer("Error").startsWith("Invalid Login Name or Password"));
		login("alice", "north1", "ucs01.ucs", true);
		assertTrue(view.get(60, TimeUnit.SECONDS));

		// The primary core's link runs ALClient.exe with the arguments "ZoneMonitor" 1 0; the
		// backup core's link ends in 1 instead of 0.
		String zoneLink = read(START_MENU + "\\Primary Zone Core\\North\\North Zone Monitor.lnk");
		assertTrue(zoneLink, zoneLink.contains("target=" + MOTOROLA + "\\Network Mgmt\\APLauncher\\ALClient.exe\n"));
		assertTrue(zoneLink, zoneLink.contains("arguments=\"ZoneMonitor\" 1 0\n"));
		assertTrue(read(START_MENU + "\\Primary Master Site\\Site Reports.lnk").contains("arguments=\"SiteReports\" 99 0\n"));
		assertTrue(exists(START_MENU + "\\Primary Zone Core\\South\\Application Launcher Help.lnk"));
		// North has the DSR flag, so the backup core holds it; South does not
		assertTrue(read(START_MENU + "\\Backup Zone Core\\North\\North Zone Monitor.lnk").contains("\"ZoneMonitor\" 1 1\n"));
		assertFalse(exists(START_MENU + "\\Backup Zone Core\\South"));
		assertTrue(exists(START_MENU + "\\Backup Master Site\\System Profile.lnk"));

		String explorer = RUN + "/explorer.log";
		// Polls for up to 5 s until the log names Site Reports.lnk.
		for (int i = 0; i < 50 && !(exists(explorer) && read(explorer).contains("Site Reports.lnk")); i++)
			Thread.sleep(100);
		assertTrue(read(explorer).contains("\\Primary Master Site\\Site Reports.lnk"));
		assertTrue(exists(COOKIE));
		// The launcher binds itself in the naming service as ALProcess+ followed by this host's
		// address.
		assertTrue(bound("ucs01.ucs", "ALProcess+" + InetAddress.getLocalHost().getHostAddress()));
	}

	@Test
	public void test2_nextLoginComesFromTheCookieWithTheServerPrompt() throws Exception
	{
		// Ends the session test1 left before asking for the view again.
		new WindowsDLLMethods(servant).exitAllApps();
		Future<Boolean> view = call(() -> launcher.displaySystemView("alice"));
		// a cookie but no default server: the server prompt, and no login prompt
		fill(window("Enter Server IP address"), "ucs01.ucs");
		click(window("Enter Server IP address"), "OK");
		assertTrue(view.get(60, TimeUnit.SECONDS));
		assertFalse(showing(LOGIN));
	}

	@Test
	public void test3_emptyPasswordLoginAndBackupFoldersRemoved() throws Exception
	{
		WindowsDLLMethods tray = new WindowsDLLMethods(servant);
		tray.exitAllApps();
		// With the cookie removed, displaySystemView shows the login prompt again, which logIn
		// answers.
		tray.removePasswordCookie();
		assertFalse(exists(COOKIE));
		// bob logs in with an empty password.
		logIn("bob", "", false);
		assertTrue(exists(START_MENU + "\\Primary Zone Core\\South\\South Zone Monitor.lnk"));
		// bob's only zone has no DSR flag
		assertFalse(exists(START_MENU + "\\Backup Master Site"));
		assertFalse(exists(START_MENU + "\\Backup Master Site\\System Profile.lnk"));
		// Neither backup folder exists after bob's login, so the ones built for alice are gone.
		assertFalse(exists(START_MENU + "\\Backup Zone Core"));
	}
}
