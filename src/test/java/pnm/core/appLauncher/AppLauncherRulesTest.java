/*
 * Checks the rules the launcher's calls rest on: which OS table row a version picks, Base64 zone
 * names, the cookie's tokens and host look-ups. setUp does not start the fixture's servers. It
 * only wipes and recreates the folders, loads ApplnLauncherMain and builds one servant. invoke and
 * field reach that servant's private methods and fields by reflection, so every test here shares
 * its state.
 */
package pnm.core.appLauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pnm.core.appLauncher.LauncherFixture.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

import pnm.core.Misc.Utils;

/** The rules behind the calls: OS table rows, zone names, the cookie's tokens, name look-ups. */
public class AppLauncherRulesTest
{
	static ALProcessServant servant;

	@BeforeClass
	public static void setUp() throws Exception
	{
		clean();
		// ApplnLauncherMain is loaded before the servant is built, in the same order start
		// follows.
		Class.forName(ApplnLauncherMain.class.getName());
		servant = new ALProcessServant();
	}

	/**
	 * A null type means the method takes no argument, as readCookie does; otherwise the one
	 * argument is passed with that parameter type.
	 */
	static Object invoke(String method, Class<?> type, Object arg) throws Exception
	{
		Method m = type == null ? ALProcessServant.class.getDeclaredMethod(method)
				: ALProcessServant.class.getDeclaredMethod(method, type);
		m.setAccessible(true);
		return type == null ? m.invoke(servant) : m.invoke(servant, arg);
	}

	static Object field(String name) throws Exception
	{
		Field f = ALProcessServant.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(servant);
	}

	@Test
	public void osVersionSelectsTheTableRow()
	{
		// The finally block puts this value back, so a failed assertion does not leave the fake
		// version for later tests.
		String version = System.getProperty("os.version");
		try
		{
			// 5.1 and 10.0 both give row 0 while 6.0 gives row 1, so the row does not simply grow
			// with the version number.
			System.setProperty("os.version", "5.1");
			assertEquals(0, OSVersion.initializeOSSpecificParams());
			System.setProperty("os.version", "6.0");
			assertEquals(1, OSVersion.initializeOSSpecificParams());
			System.setProperty("os.version", "10.0");
			assertEquals(0, OSVersion.initializeOSSpecificParams());
		}
		finally
		{
			System.setProperty("os.version", version);
		}
	}

	@Test
	public void zoneNamesAreBase64() throws Exception
	{
		// Lengths of 1, 2, 3 and 5 bytes cover both padded and unpadded endings; for example, one
		// byte encodes to four characters, two of them padding. The last name has non-ASCII
		// characters, so bytes are compared rather than strings.
		for (String name : new String[] { "N", "No", "Nor", "North", "Zone Süd" })
		{
			byte[] encoded = java.util.Base64.getEncoder().encode(name.getBytes("UTF-8"));
			assertArrayEquals(name, name.getBytes("UTF-8"), (byte[]) invoke("base64Decode", String.class, new String(encoded)));
		}
	}

	@Test
	public void cookieTokens() throws Exception
	{
		WindowsDLLMethods dll = new WindowsDLLMethods(servant);
		String key = (String) field("AUTHSERVER_KEY");
		// No cookie file exists yet, so readCookie gives false before anything is written.
		assertFalse("no cookie file", (Boolean) invoke("readCookie", null, null));
		dll.encrypt("alice|ntm.pAmLwT0Es", COOKIE, key);
		assertTrue((Boolean) invoke("readCookie", null, null));
		assertEquals("alice", field("MotNMUserName"));
		assertEquals("ntm.pAmLwT0Es", field("password"));
		// A trailing bar yields an empty password, while three tokens, or a text enciphered with
		// any key but AUTHSERVER_KEY, is refused.
		dll.encrypt("bob|", COOKIE, key);
		assertTrue((Boolean) invoke("readCookie", null, null));
		assertEquals("bob", field("MotNMUserName"));
		assertEquals("", field("password"));
		dll.encrypt("a|b|c", COOKIE, key);
		assertFalse((Boolean) invoke("readCookie", null, null));
		dll.encrypt("alice|x", COOKIE, "another key");
		assertFalse("enciphered with another key", (Boolean) invoke("readCookie", null, null));
		// A file of zero bytes also gives false.
		Files.writeString(Paths.get(COOKIE), "");
		assertFalse("empty", (Boolean) invoke("readCookie", null, null));
	}

	@Test
	public void hostLookups()
	{
		// getHostByName returns an address unchanged and an empty string for an unknown name,
		// while isDnsAvailable needs a name to stand behind an address.
		assertEquals("127.0.2.1", Utils.getHostByName("ucs01.ucs"));
		assertEquals("10.1.2.3", Utils.getHostByName("10.1.2.3"));
		assertEquals("", Utils.getHostByName("no-such-host.invalid"));
		assertTrue(Utils.isDnsAvailable("ucs01.ucs"));
		assertTrue(Utils.isDnsAvailable("127.0.2.1"));
		assertFalse("an address without a name", Utils.isDnsAvailable("127.9.9.9"));
		assertFalse(Utils.isDnsAvailable("no-such-host.invalid"));
	}
}
