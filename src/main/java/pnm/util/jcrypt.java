package pnm.util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * The traditional Unix DES crypt.
 */
public class jcrypt
{
	/**
	 * Hashes original with the first two characters of salt; a shorter salt is padded with 'A'.
	 */
	public static String crypt(String salt, String original)
	{
		while (salt.length() < 2)
			salt += "A";
		return UnixCrypt.crypt(original, salt.substring(0, 2));
	}
}
