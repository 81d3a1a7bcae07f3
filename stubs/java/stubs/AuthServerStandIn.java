/*
 * Answers every call from pipe-separated records that the constructor reads from the data file
 * into in-memory maps and sets, skipping lines that begin with # or have fewer than three fields,
 * so a password set by setNMUserPassword is lost when the process ends. main starts the ORB, exits
 * with status 1 unless a naming service answers at localhost on ORBInitialPort (19999 when unset),
 * rebinds this servant as AuthServer and then blocks serving calls.
 */
package stubs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CosNaming.NameComponent;

import AuthenticationServer.AuthServerPOA;
import AuthenticationServer.UserApplnsProfile;
import pnm.corba.CorbaUtil;
import pnm.core.Misc.Utils;

/**
 * Stand-in for the authentication server, which cannot be had here. It serves the launcher's calls
 * from the data file named on its command line (see stubs/authserver.data) and binds itself as
 * "AuthServer" in the naming service at localhost:ORBInitialPort.
 * Usage: AuthServerStandIn DATAFILE [ORB arguments]
 */
public class AuthServerStandIn extends AuthServerPOA
{
	private final Map<String, String> hashes = new HashMap<String, String>();
	private final Set<String> cookieUsers = new HashSet<String>();
	private final Map<Integer, String[]> zones = new HashMap<Integer, String[]>();
	private final Map<String, List<Integer>> managed = new HashMap<String, List<Integer>>();
	private final Map<String, List<String>> applications = new HashMap<String, List<String>>();
	private final Set<String> allowed = new HashSet<String>();
	private final Set<String> databasesUp = new HashSet<String>();

	public AuthServerStandIn(String dataFile) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(dataFile));
		for (String line; (line = in.readLine()) != null;)
		{
			String[] f = line.split("\\|", -1);
			if (line.startsWith("#") || f.length < 3)
				continue;
			if (f[0].equals("user"))
			{
				hashes.put(f[1], f[2]);
				if (f[3].equals("yes"))
					cookieUsers.add(f[1]);
			}
			else if (f[0].equals("zone"))
				zones.put(Integer.valueOf(f[1]), new String[] { f[2], f[3] });
			else if (f[0].equals("manages"))
				managed.computeIfAbsent(f[1], k -> new ArrayList<Integer>()).add(Integer.valueOf(f[2]));
			else if (f[0].equals("applications"))
				applications.computeIfAbsent(f[1], k -> new ArrayList<String>()).add(f[2]);
			else if (f[0].equals("allow"))
				allowed.add(f[1] + "|" + f[2] + "|" + f[3]);
			else if (f[0].equals("db") && f[2].equals("up"))
				databasesUp.add(f[1]);
		}
		in.close();
	}

	/** The launcher passes the stored hash, as the login prompt and the cookie keep it. */
	public synchronized boolean isUserValid(String user, String passwd)
	{
		return hashes.containsKey(user) && hashes.get(user).equals(passwd);
	}

	public synchronized boolean getUserCookieOption(String user)
	{
		return cookieUsers.contains(user);
	}

	public String getHostByName(String host)
	{
		return Utils.getHostByName(host);
	}

	/** Takes a host name or an address, which is looked up to its name. */
	public boolean isDBAccessible(String host)
	{
		try
		{
			return databasesUp.contains(InetAddress.getByName(host).getHostName());
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** An unknown user's stored password is empty. */
	public synchronized String getNMUserPassword(String user)
	{
		String hash = hashes.get(user);
		return hash == null ? "" : hash;
	}

	public synchronized boolean setNMUserPassword(String user, String passwd)
	{
		if (!hashes.containsKey(user))
			return false;
		hashes.put(user, passwd);
		return true;
	}

	public boolean isAppValidForUser(String user, String application, int zone)
	{
		return allowed.contains(user + "|" + zone + "|" + application);
	}

	/** Zone names go out Base64-encoded. */
	public UserApplnsProfile getMgmtDomains(String user)
	{
		List<Integer> ids = managed.getOrDefault(user, new ArrayList<Integer>());
		int[] domainIds = new int[ids.size()];
		int[] dsr = new int[ids.size()];
		String[] names = new String[ids.size()];
		for (int i = 0; i < ids.size(); i++)
		{
			String[] zone = zones.get(ids.get(i));
			domainIds[i] = ids.get(i);
			names[i] = Base64.getEncoder().encodeToString(zone[0].getBytes());
			dsr[i] = Integer.parseInt(zone[1]);
		}
		String[] apps = applications.getOrDefault(user, new ArrayList<String>()).toArray(new String[0]);
		return new UserApplnsProfile(domainIds, names, apps, dsr);
	}

	public static void main(String[] args) throws Exception
	{
		CorbaUtil corba = CorbaUtil.instance();
		corba.init(args);
		AuthServerStandIn servant = new AuthServerStandIn(args[0]);
		String port = Integer.getInteger("ORBInitialPort", 19999).toString();
		corba.set_nameservice_ior(corba.get_ior("localhost", port, "NameService"));
		if (!corba.ready_nameservice())
		{
			System.err.println("No naming service at localhost:" + port);
			System.exit(1);
		}
		corba.getNamingContext().rebind(new NameComponent[] { new NameComponent("AuthServer", "") },
				corba.servant2object(servant));
		System.out.println("AuthServer ready");
		corba.run_server();
	}
}
