package pnm.core.appLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static pnm.core.appLauncher.LauncherFixture.*;

import java.awt.Window;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import ApplnLauncher.ALProcessPackage.DialogType;
import pnm.core.ui.MessageDialog;

/** getServerState and displayMessage, as servers call them. */
public class ServerStateAndMessageTest extends LauncherFixture
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		start("", "");
	}

	@Test
	public void serverStateOfAnAddress()
	{
		assertEquals(2, launcher.getServerState("127.0.2.1"));
		// zds01.zone2, whose database is down
		assertEquals(3, launcher.getServerState("127.2.1.10"));
	}

	@Test
	public void serverStateWhenNoStateCanBeHad()
	{
		// not a server's name, or no name at all
		assertEquals(-1, launcher.getServerState("127.0.0.1"));
		assertEquals(-1, launcher.getServerState("no-such-host.invalid"));
		// a name rather than an address
		assertEquals(0, launcher.getServerState("ucs01.ucs"));
		// no naming service answers
		System.setProperty("ORBInitialPort", "1");
		try
		{
			assertEquals(0, launcher.getServerState("127.0.2.1"));
		}
		finally
		{
			System.setProperty("ORBInitialPort", PORT);
		}
	}

	@Test
	public void messageDialogs() throws Exception
	{
		String[] titles = { "Information", "Warning", "Error" };
		int[] types = { JOptionPane.INFORMATION_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE };
		for (int i = 0; i < titles.length; i++)
		{
			launcher.displayMessage(DialogType.from_int(i), "Disk " + i + " almost full");
			Window w = window(titles[i]);
			assertEquals(types[i], components(w, JOptionPane.class).get(0).getMessageType());
			assertEquals("Disk " + i + " almost full\n", answer(titles[i]));
		}
		// one that its caller disposes at once does not stay open
		new MessageDialog(null, "Disk 0 almost full", "Information", 1).dispose();
		Thread.sleep(1000);
		assertFalse(showing("Information"));
	}
}
