package pnm.core.appLauncher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pnm.core.Misc.Constants;

public class OSVersion implements Constants 
{
	
	/**
	 * Returns the index of the last START_MENU row equal to os.version. Any other value returns 0.
	 */
	public static int initializeOSSpecificParams()
	{
		int version_id = 0;
		 String osVersion = System.getProperties().getProperty("os.version");
         
         for(int i = 0; i < START_MENU.length ; i++)
         {
         	if(START_MENU[i][0].equals(osVersion))
         	{
         		version_id = i;
         	}
         }
         
         return version_id;
	}

	/**
	 * True when osVersion is major.minor or above, compared as numbers: "10.0" is above "6.1".
	 * A version that does not begin with two numbers is not.
	 */
	public static boolean isAtLeast(String osVersion, int major, int minor)
	{
		Matcher m = Pattern.compile("(\\d+)\\.(\\d+).*").matcher(String.valueOf(osVersion));
		if (!m.matches())
			return false;
		int osMajor = Integer.parseInt(m.group(1));
		return osMajor > major || (osMajor == major && Integer.parseInt(m.group(2)) >= minor);
	}

}
