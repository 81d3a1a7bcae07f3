/*
 * Runs one external application, then cleans up after it. The constructor starts a thread whose
 * run builds a command line of -D options from the stored fields and execs it in startDir.
 * Connector threads copy the child's stdout and stderr to the launcher's own streams. After the
 * child exits, run releases the license through the servant's ApplLicense and removes the
 * application's entry from the servant's list. Operation handlers are stored per name plus
 * domainId.
 */
package pnm.core.appLauncher;

import Navigation.OperationHandler;

import ProcessControl.ProcControl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.core.Misc.Constants;
import pnm.core.license.clientAppl.ApplLicense;
import pnm.util.Audit;

/**
 * This class launches an application as a separate process
 */
public class Application implements Runnable
{
	ProcControl procHandle = null;
	Hashtable opHandlers;
	int domainId;
	int msoId;
	String domainAlias;
    Process processHandle;
    ALProcessServant alProcess;
    String applicationName;
    String dbApplicationName;
    String exeName;
    String startDir;
    /**
     * Each element is cast to String. Element 1 becomes -DSERVER and later ones become -DSERVER2,
     * -DSERVER3 and so on.
     */
    private Vector server;
	String license_server;
    String args;
    String userName;
    String password;
	String db_location;
	String baseDir;
	long systemKey;
	String NMVersion;
	private String m_STMVersion;
    
	private Vector dsr_red_server; // Redundant Server IP Address

	static final String FILE = "Application.java";
	/**
	 * Every field is assigned before the thread starts at the end, so run never sees an unset
	 * field.
	 */
	public Application(ALProcessServant alProcess, int domainId, String domainAlias, String applicationName, 
						String dbApplicationName, String exeName, String startDir, Vector server,
						String license_server, String args, String userName, 
						String password, String db_location, String baseDir, long systemKey, String NMVersion,
						String m_STMVersion, int msoId, Vector dsr_red_server )
	{
		this.alProcess = alProcess;				
		this.domainId = domainId;
		this.domainAlias = domainAlias;
		this.applicationName = applicationName;	
		this.dbApplicationName = dbApplicationName;	
		this.exeName = exeName;		
		this.startDir = startDir;
		this.server = server;		
		this.license_server = license_server;		
		this.args = args;
		this.userName = userName;
		this.password = password;		
		this.db_location = db_location;		
		this.baseDir = baseDir;
		this.systemKey = systemKey;	
		this.NMVersion = NMVersion;
		this.m_STMVersion = m_STMVersion; 
		this.msoId = msoId;

		this.dsr_red_server = dsr_red_server;

		opHandlers = new Hashtable();				
		new Thread(this).start();
	}

	public void run()
	{
		try
		{
			Audit.audit(Constants.APPL_LEVEL, FILE," Application "
						+ applicationName
						+ " being started as "
						+ exeName + " " + args
						+ " in " + startDir 
						);
			// build the command line and start the application
			String serverString = "-DSERVER=\"";
			// With no servers the option is -DSERVER="" and the loop below adds nothing.
			if (server.isEmpty())
				serverString += "\"";
			int count = 0;
			for (Enumeration e = server.elements(); e.hasMoreElements();)
			{
				count++;
				if(count == 1)
	                serverString = "-DSERVER=" + quoteArg((String)e.nextElement());
				else
					serverString += " -DSERVER"+count+"=" + quoteArg((String)e.nextElement());				
			}	

			count = 0;
			String dsrRedIpString = "";
			String tailStr = "";
			// Only the first entry gets no numeric suffix. For example, ["a","b"] gives
			// -DDSR_REDUNDANT_SERVER="a" -DDSR_REDUNDANT_SERVER2="b", each followed by a space,
			// and an empty vector gives "".
			for (Enumeration e = dsr_red_server.elements(); e.hasMoreElements();)
			{
				count++;
				if(count > 1)
					tailStr = String.valueOf(count);
				dsrRedIpString += "-DDSR_REDUNDANT_SERVER"+tailStr+"=" + quoteArg((String)e.nextElement()) + " ";
			}

            String startCmd = exeName + " " + serverString +" "+ dsrRedIpString +" "+
            				  "-DZONE=\"" + String.valueOf(domainId) + "\"" + " " +
            				  "-DZONEALIAS=" + quoteArg(domainAlias) + " " +
            				  "-DAPPNAME=" + quoteArg(applicationName) + " " +
            				  "-DDB_FULL_NAME=" + quoteArg(db_location) + " " +
            				  "-DBASEDIR=" + quoteArg(baseDir) + " " +
            				  "-DSYSTEM_KEY=" + systemKey + " " +
            				  "-DPNMVERS=" + quoteArg(NMVersion) + " " +
            				  "-DSTMVERS=" + quoteArg(m_STMVersion) + " " +
            				  "-DUSER=" + quoteArg(userName) + " " +
            				  "-DPASSWD=" + quoteArg(password) + " " +
            				  "-DZONE_CORE_ID=\"" + String.valueOf(msoId) + "\"" + " " + args;
            // keep the password out of the audit log
            Audit.audit(Constants.APPL_LEVEL, FILE, "Command being exec'd is "
            		+ startCmd.replace("-DPASSWD=" + quoteArg(password), "-DPASSWD=\"****\""));
            // Locks the class object so concurrent launches cannot interleave their setting and
            // restoring of the process-wide user.dir property.
            synchronized (getClass())
            {
            	String oldUserDir = System.setProperty("user.dir", startDir);
                Audit.audit(Constants.APPL_LEVEL, FILE, "Launching application in " + System.getProperty("user.dir"));
                String [] env = null;
            	File dir = new File(startDir);
            	try
            	{
                    // A null env makes the child inherit this process's environment, and dir sets
                    // its working directory.
                    processHandle = Runtime.getRuntime().exec(startCmd, env, dir);
            	}
            	finally
            	{
                    // restored when exec fails too
                    System.setProperty("user.dir", oldUserDir);
            	}
            }
            
            InputStream ivIn = processHandle.getInputStream();
            InputStream ivErrPipe = processHandle.getErrorStream();
 
            // Each Connector starts its own thread in its constructor. Draining both pipes keeps
            // the child from stalling on a full buffer while waitFor blocks.
            Connector outpipe = new Connector(processHandle, System.out, ivIn);
            Connector errpipe = new Connector(processHandle, System.err, ivErrPipe);
            
			processHandle.waitFor();

			Audit.audit(Constants.APPL_LEVEL, FILE,"Application " + applicationName + " exited" );			

			// Runs only after the child has exited, so the license is held for the application's
			// whole lifetime.
			ApplLicense lServ = alProcess.getApplLicense();
			if (lServ == null)
			{
				Audit.error(FILE, "license is null, this should never happen");
			}
			else
			{
				if (lServ.releaseLicense(license_server, dbApplicationName).status != 0)
				{
					// log an error or generate a notification
					Audit.error(FILE, "Release license failed for application: "+applicationName+"on server: "+license_server);
				}

				// remove application reference from the list of applications.
				String key = String.valueOf(msoId) + applicationName + String.valueOf(domainId);
				// The key uses msoId, name and domainId in that order. For example, msoId 3, name
				// "X" and domainId 7 give "3X7". The entry is removed even when the license
				// release fails.
				alProcess.removeFromAppList(key);
			}
			// The child's input is never written; the Connectors close its output pipes.
			processHandle.getOutputStream().close();
		}
		catch (IOException e)
		{
			Audit.error(FILE," IOException: " + e.getMessage());
		}
		catch (InterruptedException ee)
		{
			Audit.error(FILE," InterruptedException: " + ee.getMessage());
		}
		System.gc();
	}

	/**
	 * Wraps a value in double quotes for the command line, escaping embedded
	 * quotes and the backslashes that precede them.
	 */
	private static String quoteArg(String value) {
		// A null value becomes the text "null".
		String text = String.valueOf(value);
		StringBuffer sb = new StringBuffer("\"");
		int backslashes = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Backslashes are only counted here. Whether to double them depends on the next
			// character.
			if (c == '\\') {
				backslashes++;
				continue;
			}
			// Before a quote, a run of k backslashes becomes 2k+1 backslashes, so the quote stays
			// literal. Elsewhere the run is copied unchanged. For example, a\"b becomes "a\\\"b".
			int n = (c == '"') ? 2 * backslashes + 1 : backslashes;
			for (int j = 0; j < n; j++)
				sb.append('\\');
			backslashes = 0;
			sb.append(c);
		}
		// A trailing run is doubled so it cannot escape the closing quote. For example, a\ becomes
		// "a\\".
		for (int j = 0; j < 2 * backslashes; j++)
			sb.append('\\');
		sb.append('"');
		return sb.toString();
	}

	public Process getProcessHandle() {
		return processHandle;
	}	

	public ProcControl getProcControlObject() {
		return procHandle;
	}	

	public int getDomainId() {
		return domainId;
	}	

	public Vector getServer() {
		return server;
	}		

	public String getApplicationName() {
		return applicationName;
	}

	public void setProcControlObject(ProcControl obj) {
		procHandle = obj;
	}

	public void setOpHandle(String ivName, OperationHandler ivHandler) {
		// The key is the name followed by domainId, so getOpHandle finds only handlers stored by
		// this same Application's domain.
		String key = ivName + String.valueOf(domainId);
		opHandlers.put(key, ivHandler);
	}
	
	public OperationHandler getOpHandle(String ivName) {
		OperationHandler ivHandler = null;
		String key = ivName + String.valueOf(domainId);
		ivHandler = (OperationHandler)opHandlers.get(key);
		return ivHandler;
	}
}
