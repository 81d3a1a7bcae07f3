package pnm.core.Misc;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Utils {
	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory. The result reflects
	 * only the top-level delete. A missing path returns false.
	 */
	public static boolean removeFile(String filePath){
		boolean removed = false;
		File tempFile = new File(filePath);
		if(tempFile.exists())
		{
			if(tempFile.isDirectory())
			{
			   String[] tempNames = tempFile.list();
			   for(int i = 0; i < tempNames.length; i++){
			   	removeFile(filePath + "\\" + tempNames[i]);
			   }
			}
			removed = tempFile.delete();
		}
		return removed;
	}
	
  /**
   * Returns true only for a regular file that was deleted. For a directory the result always stays
   * false.
   */
  public static boolean removeStartMenuFile(String filePath)
  {
     boolean removed = false;
     File tempFile = new File(filePath);
     if(tempFile.exists())
     { if(tempFile.isDirectory())
       { String[] tempNames = tempFile.list();
         for(int i = 0; i < tempNames.length; i++)
            removeStartMenuFile(filePath + "\\" + tempNames[i]);
         // the above forces removal of empty dir's
         // but the other directory parts sometimes are left over;
         // move the directory to the temp dir and delete it there
         String tmpdir = System.getProperty("TMPDIR",System.getProperty("java.io.tmpdir"));
         // For example, a directory "Tools" moves to "<tmp>\Tools" plus the current millis, so
         // repeated moves do not collide.
         String newname = tmpdir + "\\" + tempFile.getName() +
                          String.valueOf(System.currentTimeMillis());
         File newFile = new File(newname);
         tempFile.renameTo(newFile);
         // delete() tries now. deleteOnExit retries at JVM exit if that fails.
         newFile.deleteOnExit();
         newFile.delete();
       }
       else // regular file, try remove
       { removed = tempFile.delete();
       }
     }
     return removed;
  }

	/**
	 * The result reflects only the last entry processed. An empty or missing directory returns
	 * false.
	 */
	public static boolean removeDirContents(String filePath){
		boolean removed = false;
		File tempFile = new File(filePath);
		if(tempFile.exists() && tempFile.isDirectory())
		{
			String[] tempNames = tempFile.list();
			for(int i = 0; i < tempNames.length; i++)
			   removed = removeStartMenuFile(filePath + "\\" + tempNames[i]);
		}
		return removed;
	}

    /**
     * Method returns IP address for hostname
     * @param hostname
     * @return String
     */
    public static String getHostByName(String hostname) {
        // Returns "" when resolution fails for any reason. An IP literal comes back unchanged
        // without a lookup.
        String ipAddress = "";
        try {
            InetAddress addr = InetAddress.getByName(hostname);
            ipAddress = addr.getHostAddress();
          } catch (Exception ex) {
          }
        return ipAddress;
    }

    /**
     * Method determines if host is valid DNS
     * @param host
     * @return boolean
     */
    public static boolean isDnsAvailable(String host) {
        boolean result = true;
        InetAddress addr = null;
        // determine if DNS hostname is valid
        try {
            addr = InetAddress.getByName(host);
            String hostAddress = addr.getHostAddress();
            String canonicalHostname = addr.getHostName();

            // if hostname and IP address are the same, it is not a valid DNS
            if (canonicalHostname.equals(hostAddress)) {
                result = false;
            }
        } catch (UnknownHostException e) {
            // if UnknownHostException is thrown, not a valid host
            result = false;
        }
        return result;
    }
    
}
