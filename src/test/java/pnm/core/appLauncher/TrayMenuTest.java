/*
 * Drives the tray menu's actions through WindowsDLLMethods on one session opened in setUp. The
 * tests run in name order and share state. test1 makes ucs02.ucs the default server that test3
 * logs in to. test2 sets the password that test3 relies on, and test3 removes the cookie that
 * test2 kept. Each dialog test fills fields, clicks OK and reads the Error box, leaving the same
 * window open for the next attempt.
 */
package pnm.core.appLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pnm.core.appLauncher.LauncherFixture.*;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pnm.util.jcrypt;

/** The tray menu's actions. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrayMenuTest extends LauncherFixture
{
	static final String PASSWORD_CHANGE = "Network Management Password Change";
	/**
	 * WindowsDLLMethods wraps the fixture's servant; every test calls the tray actions through it.
	 */
	static WindowsDLLMethods tray;

	@BeforeClass
	public static void setUp() throws Exception
	{
		start("", "");
		tray = new WindowsDLLMethods(servant);
		logIn("alice", "north1", true);
	}

	/** Fills the dialog's fields, clicks OK and gives the text of the Error box that answers. */
	static String refused(Window w, String... values) throws Exception
	{
		fill(w, values);
		click(w, "OK");
		return answer("Error");
	}

	@Test
	public void test1_changeDefaultServer() throws Exception
	{
		tray.changeDefaultServer();
		Window w = window("Enter Server IP address");
		// The rejected entry leaves the dialog open, so the same window is refilled below.
		assertEquals("The server entry is not valid: zzz\n", refused(w, "zzz"));
		fill(w, "ucs02.ucs");
		click(w, "OK");
		// Waits up to 10 seconds (100 checks, 100 ms apart) for the dialog to close before reading
		// the stored default.
		for (int i = 0; i < 100 && w.isShowing(); i++)
			Thread.sleep(100);
		assertEquals("ucs02.ucs", read(PNMSERVERS));
	}

	@Test
	public void test2_changePasswordKeepingTheCookie() throws Exception
	{
		tray.changePassword();
		Window w = window(PASSWORD_CHANGE);
		// An empty new password is refused before the two entries are compared.
		assertEquals("Password cannot be empty\n", refused(w, "north1", "", ""));
		assertEquals("The passwords do not match exactly\n", refused(w, "north1", "new2pw", "new3pw"));
		assertEquals("The old password is not valid\n", refused(w, "wrong", "new2pw", "new2pw"));
		// An empty old password is refused like a wrong one here, unlike test5, where the session
		// user has no stored password.
		assertEquals("The old password is not valid\n", refused(w, "", "new2pw", "new2pw"));
		fill(w, "north1", "new2pw", "new2pw");
		// Ticking this box keeps the cookie, which the login after exitAllApps below depends on.
		click(w, "Remember Login Name and Password");
		click(w, "OK");
		for (int i = 0; i < 100 && w.isShowing(); i++)
			Thread.sleep(100);

		// stored on the enabled UCS
		String hash = authServer("ucs01.ucs").getNMUserPassword("alice");
		// crypt takes its salt from the stored hash, so it reproduces the hash only when the hash
		// was made from new2pw.
		assertEquals(hash, jcrypt.crypt(hash, "new2pw"));
		// the kept cookie holds the new password: the next login needs no prompt
		tray.exitAllApps();
		// displaySystemView succeeds without a login window, so the kept cookie carried the new
		// password.
		assertTrue(call(() -> launcher.displaySystemView("alice")).get(60, TimeUnit.SECONDS));
		assertFalse(showing(LOGIN));
	}

	@Test
	public void test3_removeCookieThenOnlyTheNewPasswordLogsIn() throws Exception
	{
		tray.removePasswordCookie();
		assertFalse(exists(COOKIE));
		tray.exitAllApps();
		Future<Boolean> view = call(() -> launcher.displaySystemView("alice"));
		// The old password no longer logs in, because test2 changed it on the server.
		login("alice", "north1", "ucs02.ucs", false);
		assertTrue(answer("Error").startsWith("Invalid Login Name or Password"));
		login(null, "new2pw", "ucs02.ucs", false);
		assertTrue(view.get(60, TimeUnit.SECONDS));
	}

	@Test
	public void test4_aboutBoxYear() throws Exception
	{
		String file = System.getProperty("MOTOROLA") + "\\Network Mgmt\\APLauncher\\copyright.properties";
		Files.writeString(Paths.get(file), "copyright_year=2031\n");
		tray.showAboutDlg();
		String text = answer("Motorola PRNM Suite User Info");
		assertTrue(text, text.contains("as \nalice\n") && text.contains("Copyright 2031 "));
		// With the file gone, the About box falls back to its built-in year.
		new File(file).delete();
		tray.showAboutDlg();
		assertTrue(answer("Motorola PRNM Suite User Info").contains("Copyright 2009 "));
	}

	@Test
	public void test5_passwordRefusedByTheServerIsNotKept() throws Exception
	{
		// a session user the UCS does not know, who has no password there
		servant.setUsernamePassword("carol", "old");
		tray.changePassword();
		Window w = window(PASSWORD_CHANGE);
		assertEquals("Could not change password on server\n", refused(w, "", "new4pw", "new4pw"));
		// The servant's private password is read by reflection to show that a refused change
		// leaves it unchanged.
		Field password = ALProcessServant.class.getDeclaredField("password");
		password.setAccessible(true);
		assertEquals("old", password.get(servant));
	}
}
