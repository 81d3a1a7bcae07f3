package pnm.corba;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

import pnm.util.Audit;

/**
 * One ORB and its root POA for the whole process, and the naming service that the last
 * set_nameservice_ior pointed at.
 */
public class CorbaUtil
{
	static final String FILE = "CorbaUtil";

	private static CorbaUtil _instance = null;

	private ORB orb = null;
	private POA rootPOA = null;
	private String nameServiceIor = null;
	private NamingContext namingContext = null;

	private CorbaUtil()
	{
	}

	public static synchronized CorbaUtil instance()
	{
		if (_instance == null)
			_instance = new CorbaUtil();
		return _instance;
	}

	/**
	 * Creates the ORB from the command line and activates the root POA.
	 */
	public synchronized void init(String[] args)
	{
		if (orb != null)
			return;
		Properties props = new Properties();
		props.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
		props.put("org.omg.CORBA.ORBSingletonClass", "com.sun.corba.ee.impl.orb.ORBSingleton");
		orb = ORB.init(args, props);
		try
		{
			rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
			rootPOA.the_POAManager().activate();
		}
		catch (Exception e)
		{
			Audit.error(FILE, "Could not activate the root POA: " + e);
		}
	}

	public org.omg.CORBA.Object servant2object(Servant servant)
	{
		init(new String[0]);
		try
		{
			return rootPOA.servant_to_reference(servant);
		}
		catch (Exception e)
		{
			Audit.error(FILE, "servant2object: " + e);
			return null;
		}
	}

	public String object_to_string(org.omg.CORBA.Object obj)
	{
		init(new String[0]);
		return orb.object_to_string(obj);
	}

	public void object_to_file(org.omg.CORBA.Object obj, String fileName) throws IOException
	{
		PrintWriter out = new PrintWriter(new FileWriter(fileName));
		out.println(object_to_string(obj));
		out.close();
	}

	public org.omg.CORBA.Object file_to_object(String fileName)
	{
		init(new String[0]);
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(fileName));
			String ior = in.readLine();
			in.close();
			return orb.string_to_object(ior);
		}
		catch (Exception e)
		{
			Audit.error(FILE, "Could not read a reference from " + fileName + ": " + e);
			return null;
		}
	}

	public void run_server()
	{
		init(new String[0]);
		orb.run();
	}

	/**
	 * The reference of the object published under objectName by the ORB at host:port.
	 */
	public String get_ior(String host, String port, String objectName)
	{
		return "corbaloc:iiop:1.2@" + host + ":" + port + "/" + objectName;
	}

	public synchronized void set_nameservice_ior(String ior)
	{
		nameServiceIor = ior;
		namingContext = null;
	}

	/**
	 * True when the naming service set last answers.
	 */
	public synchronized boolean ready_nameservice()
	{
		init(new String[0]);
		try
		{
			namingContext = NamingContextHelper.narrow(orb.string_to_object(nameServiceIor));
		}
		catch (Exception e)
		{
			Audit.error(FILE, "Naming service " + nameServiceIor + " does not answer: " + e);
			namingContext = null;
		}
		return namingContext != null;
	}

	public synchronized NamingContext getNamingContext()
	{
		return namingContext;
	}

	/**
	 * The object bound under name in the current naming service, null when nothing is bound.
	 */
	public synchronized org.omg.CORBA.Object locate_object_by_name(String name)
	{
		try
		{
			return namingContext.resolve(new NameComponent[] { new NameComponent(name, "") });
		}
		catch (UserException e)
		{
			Audit.error(FILE, "Nothing is bound as " + name + ": " + e);
			return null;
		}
	}

	/**
	 * Binds obj as name under the context contextName of the current naming service, creating the
	 * context when it is missing.
	 */
	public synchronized void publish_object(org.omg.CORBA.Object obj, String name, String contextName,
			String kind)
	{
		NameComponent[] context = { new NameComponent(contextName, "") };
		try
		{
			NamingContext nc;
			try
			{
				nc = NamingContextHelper.narrow(namingContext.resolve(context));
			}
			catch (NotFound e)
			{
				nc = namingContext.bind_new_context(context);
			}
			nc.rebind(new NameComponent[] { new NameComponent(name, kind) }, obj);
		}
		catch (UserException e)
		{
			Audit.error(FILE, "Could not publish " + name + " under " + contextName + ": " + e);
		}
	}
}
