package pnm.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource bundles in numbered slots (see UI_BUNDLE and MESSAGE_BUNDLE in pnm.core.Misc.Constants).
 */
public class Translator
{
	static final String FILE = "Translator";

	private static ResourceBundle[] bundles = new ResourceBundle[2];

	public static void createTranslator(int slot, String bundleName)
	{
		try
		{
			bundles[slot] = ResourceBundle.getBundle(bundleName);
		}
		catch (MissingResourceException e)
		{
			Audit.error(FILE, "Cannot load the bundle " + bundleName);
		}
	}

	/**
	 * The bundle's text for key, or the key itself when there is none.
	 */
	public static String defaultTranslate(int slot, String key)
	{
		try
		{
			return bundles[slot].getString(key);
		}
		catch (Exception e)
		{
			return key;
		}
	}
}
