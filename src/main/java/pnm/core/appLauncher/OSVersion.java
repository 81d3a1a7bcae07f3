package pnm.core.appLauncher;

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

}
