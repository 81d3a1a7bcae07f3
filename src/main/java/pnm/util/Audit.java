package pnm.util;

/**
 * The process's log. audit writes a message when its level is at or below the level set at start
 * (see pnm.core.Misc.Constants); error always writes.
 */
public class Audit
{
	private static int auditIndex = 0;
	private static String auditName = "";
	private static int auditLevel = 0;

	public static void initAudit(int index, String name)
	{
		auditIndex = index;
		auditName = name;
	}

	public static void setAuditOn(int level)
	{
		auditLevel = level;
	}

	public static void audit(int level, String file, String message)
	{
		if (level <= auditLevel)
			write("", file, message);
	}

	public static void error(String file, String message)
	{
		write("ERROR ", file, message);
	}

	private static void write(String kind, String file, String message)
	{
		System.err.println(auditName + "[" + auditIndex + "] " + kind + file + ": " + message);
	}
}
