/*
 * Sets up the environment every launcher test runs against. start wipes the run folder, writes the
 * registry and AuthServer data from stubs, and starts a naming service and an AuthServer in child
 * JVMs. It then creates the servant in this JVM, writes its reference to IOR_FILE and reads it
 * back as launcher, so tests reach the servant through CORBA. Calls that can wait on a dialog go
 * through call on a pool thread, while the test thread finds windows by title and answers them
 * with fill, click and answer. stop kills the children after each class, and closeDialogs clears
 * leftover dialogs after each test.
 */
package pnm.core.appLauncher;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.omg.CosNaming.NameComponent;

import ApplnLauncher.ALProcess;
import ApplnLauncher.ALProcessHelper;
import AuthenticationServer.AuthServer;
import AuthenticationServer.AuthServerHelper;
import pnm.corba.CorbaUtil;
import pnm.util.Audit;

/**
 * Starts the naming service and the AuthServer stand-in, joins the launcher's servant as
 * ApplnLauncherMain does, and answers its dialogs from the test thread. Its test classes extend it.
 */
public class LauncherFixture
{
	static final String SHARED = System.getProperty("MOTOROLA_SHARED");
	/**
	 * RUN is the parent of SHARED. clean deletes this whole tree, and registry.txt,
	 * authserver.data and explorer.log sit directly in it.
	 */
	static final String RUN = new File(SHARED).getParent();
	static final String PROFILE = System.getProperty("USERPROFILE");
	/**
	 * These are Windows-style paths joined with backslashes, and the tests read them back exactly
	 * as written.
	 */
	static final String START_MENU = PROFILE + "\\AppData\\Roaming\\Microsoft\\Windows\\Start Menu\\Motorola PRNM Suite";
	static final String COOKIE = PROFILE + "\\AppData\\Roaming\\Microsoft\\Windows\\Cookies\\PNMCookie";
	static final String PNMSERVERS = SHARED + "\\Network Mgmt\\PnmServers";
	static final String IOR_FILE = SHARED + "\\tmp\\al.ior";
	static final String PORT = System.getProperty("ORBInitialPort");
	/**
	 * These system properties are passed to every child JVM with their current values, so the
	 * children see the same folders, port and audit level.
	 */
	static final String[] SETTINGS = { "MOTOROLA_SHARED", "USERPROFILE", "MOTOROLA", "PNMVERS", "UCS1", "UCS2",
			"AUTH_SERVER_OCTET", "ORBInitialPort", "AUDIT_LEVEL" };
	static final String LOGIN = "Network Management Login";

	/**
	 * Holds the child processes of the current class; stop kills and forgets them.
	 */
	static List<Process> servers = new ArrayList<Process>();
	static ALProcessServant servant;
	static ALProcess launcher;
	/**
	 * The pool grows as needed, so several blocking calls can wait at once while the test thread
	 * answers their dialogs.
	 */
	static ExecutorService calls = Executors.newCachedThreadPool();

	/** Fresh folders and data (the example's plus the lines given), the servers, then the servant. */
	static void start(String registryLines, String dataLines) throws Exception
	{
		clean();
		// The stub files are copied with the given lines appended, so a class can add entries
		// without changing the stubs.
		Files.writeString(Paths.get(RUN, "registry.txt"), Files.readString(Paths.get("stubs/registry.txt")) + registryLines);
		Files.writeString(Paths.get(RUN, "authserver.data"), Files.readString(Paths.get("stubs/authserver.data")) + dataLines);
		servers.add(java("com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer", "-ORBInitialPort", PORT).start());
		// The AuthServer child needs the naming service, so it starts only once the port accepts
		// connections.
		waitForPort();
		Process auth = java("stubs.AuthServerStandIn", RUN + "/authserver.data", "-ORBInitialPort", PORT).start();
		servers.add(auth);
		// Blocks until the AuthServer child writes its first line, so the servant is not created
		// before that point.
		new BufferedReader(new InputStreamReader(auth.getInputStream())).readLine();

		// as ApplnLauncherMain.main joins them; loading its class loads the AppLauncher library
		Class.forName(ApplnLauncherMain.class.getName());
		Audit.initAudit(0, "ALProcess");
		// AUDIT_LEVEL defaults to 0 when the property is unset.
		Audit.setAuditOn(Integer.getInteger("AUDIT_LEVEL", 0).intValue());
		CorbaUtil t = CorbaUtil.instance();
		t.init(new String[0]);
		servant = new ALProcessServant();
		// The reference is written to IOR_FILE and read back as launcher below, so tests call the
		// servant as a remote client would.
		t.object_to_file(ALProcessHelper.narrow(t.servant2object(servant)), IOR_FILE);
		// run_server blocks in orb.run, so it gets its own daemon thread, which does not keep the
		// JVM alive once the tests end.
		Thread orb = new Thread(t::run_server);
		orb.setDaemon(true);
		orb.start();
		launcher = ALProcessHelper.narrow(t.file_to_object(IOR_FILE));
	}

	@AfterClass
	public static void stop()
	{
		for (Process p : servers)
			p.destroyForcibly();
		// Cleared so that the next class's start begins with an empty list.
		servers.clear();
	}

	/** Closes the dialogs a failed test left open, which would hold the servant's calls. */
	@After
	public void closeDialogs() throws Exception
	{
		// Runs on the event thread and disposes only dialogs, leaving frames open.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					w.dispose();
		});
	}

	static void clean() throws Exception
	{
		if (new File(RUN).exists())
			try (Stream<Path> paths = Files.walk(Paths.get(RUN)))
			{
				// Reverse order deletes each file before the folder holding it, because a folder
				// is deleted only when it is empty.
				paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		// Recreates the folders the launcher and its children expect; SHARED always lay inside the
		// deleted tree, since RUN is its parent.
		for (String dir : new String[] { SHARED, PROFILE, System.getProperty("MOTOROLA") })
			new File(dir).mkdirs();
	}

	/** A JVM with this one's flags and the launcher's settings; CLASSPATH comes from the environment. */
	static ProcessBuilder java(String... mainAndArgs)
	{
		List<String> cmd = new ArrayList<String>();
		// The child runs on the same Java installation as this JVM.
		cmd.add(System.getProperty("java.home") + "/bin/java");
		for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (arg.startsWith("-D"))
				cmd.add(arg);
		// These settings are added after this JVM's own -D flags, with the values they hold now,
		// so a value changed at run time such as ORBInitialPort is passed as it currently stands.
		for (String key : SETTINGS)
			cmd.add("-D" + key + "=" + System.getProperty(key));
		for (String arg : mainAndArgs)
			cmd.add(arg);
		// Standard error goes to the test's own output, while standard output stays a pipe for the
		// caller; start reads the AuthServer's output this way.
		return new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT);
	}

	static void waitForPort() throws Exception
	{
		// Tries for up to 10 s (100 × 100 ms); a refused connection just waits and retries.
		for (int i = 0; i < 100; i++)
		{
			try (Socket s = new Socket("127.0.0.1", Integer.parseInt(PORT)))
			{
				return;
			}
			catch (Exception e)
			{
				Thread.sleep(100);
			}
		}
		throw new AssertionError("no naming service on " + PORT);
	}

	static <T> Future<T> call(Callable<T> c)
	{
		return calls.submit(c);
	}

	/** The showing window with this title that holds buttons, waited for up to 30 s. */
	static Window window(String title) throws InterruptedException
	{
		// Polls for up to 30 s. A window with a matching title but no button is passed over, so
		// what this returns has buttons for click to search.
		for (int i = 0; i < 300; i++)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && title.equals(titleOf(w)) && !components(w, AbstractButton.class).isEmpty())
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	static boolean showing(String title)
	{
		// A single check with no waiting, so callers sleep first when they assert that a window is
		// absent.
		for (Window w : Window.getWindows())
			if (w.isShowing() && title.equals(titleOf(w)))
				return true;
		return false;
	}

	static String titleOf(Window w)
	{
		// Windows other than dialogs and frames give an empty title, which no title a test passes
		// matches.
		return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : "";
	}

	static <T> List<T> components(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Depth first, each container before its children, in component order; fill relies on this
		// order to match values to fields.
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(components((Container) child, type));
		}
		return found;
	}

	/** The labels' texts, one a line. */
	static String text(Window w)
	{
		// One line per label that has text, so a message box with one label gives its message
		// followed by "\n".
		StringBuilder sb = new StringBuilder();
		for (JLabel label : components(w, JLabel.class))
			if (label.getText() != null)
				sb.append(label.getText()).append('\n');
		return sb.toString();
	}

	/** Fills the text fields in order; null leaves one as it is. */
	static void fill(Window w, String... values) throws Exception
	{
		List<JTextComponent> fields = components(w, JTextComponent.class);
		// Runs on the event thread. A null value skips its field; for example, login(null,
		// "wrong", "ucs01.ucs") leaves the login name as it is.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.length; i++)
				if (values[i] != null)
					fields.get(i).setText(values[i]);
		});
	}

	static void click(Window w, String button) throws Exception
	{
		for (AbstractButton b : components(w, AbstractButton.class))
			if (button.equals(b.getText()))
			{
				// invokeLater instead of invokeAndWait, so the test thread is not held while the
				// click's handler runs, for instance while the handler shows a modal message box.
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		throw new AssertionError("no button " + button + " in " + titleOf(w));
	}

	/** Waits for the message box with this title, clicks OK and gives its text. */
	static String answer(String title) throws Exception
	{
		Window w = window(title);
		String text = text(w);
		click(w, "OK");
		// Waits up to 10 s for the box to close before returning its text.
		for (int i = 0; i < 100 && w.isShowing(); i++)
			Thread.sleep(100);
		return text;
	}

	static void login(String user, String password, String server, boolean remember) throws Exception
	{
		Window w = window(LOGIN);
		// The prompt's text fields are taken, in component order, as login name, password and
		// server.
		fill(w, user, password, server);
		if (remember)
			click(w, "Remember Login Name and Password");
		click(w, "OK");
	}

	/** displaySystemView through the login prompt, on ucs01.ucs. */
	static void logIn(String user, String password, boolean remember) throws Exception
	{
		// displaySystemView waits on the login prompt, so it runs on the pool while this thread
		// answers the prompt; its result is awaited for up to 60 s.
		Future<Boolean> view = call(() -> launcher.displaySystemView(user));
		login(user, password, "ucs01.ucs", remember);
		assertTrue(view.get(60, TimeUnit.SECONDS));
	}

	/** The AuthServer bound in the naming service of host. */
	static AuthServer authServer(String host)
	{
		CorbaUtil t = CorbaUtil.instance();
		t.set_nameservice_ior(t.get_ior(host, PORT, "NameService"));
		assertTrue(t.ready_nameservice());
		return AuthServerHelper.narrow(t.locate_object_by_name("AuthServer"));
	}

	/** Whether the launcher is bound as ALProcess/name in the naming service of host. */
	static boolean bound(String host, String name)
	{
		// Called to select the host's naming service; the AuthServer it returns is not used here.
		authServer(host);
		try
		{
			// Resolves the two-part name ALProcess, then name. Any exception, whether the name is
			// unbound or the service does not answer, gives false.
			CorbaUtil.instance().getNamingContext().resolve(
					new NameComponent[] { new NameComponent("ALProcess", ""), new NameComponent(name, "") });
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	static Hashtable<String, Application> applicationList() throws Exception
	{
		Field f = ALProcessServant.class.getDeclaredField("applicationList");
		f.setAccessible(true);
		// A static field read with get(null) gives the servant's live table, so entries put or
		// read here act on the launcher directly.
		return (Hashtable<String, Application>) f.get(null);
	}

	static String read(String file) throws Exception
	{
		return Files.readString(Paths.get(file));
	}

	static boolean exists(String file)
	{
		return new File(file).exists();
	}
}
