/*
 * Decides whether a server entry is acceptable: names starting with "ucs" or "atr" pass at once,
 * entries starting with a digit must parse as a dotted four-part IPv4 address, and anything else
 * fails with a message appended to the caller's buffer. One shared instance is handed out by
 * instance().
 */
package pnm.core.ui;

/** 
 * This class is contains methods which validate URL & IP address.
 * Singleton class
 */

public class ValidateServerEntry {
    private static ValidateServerEntry _instance = null;

    /** 
     * Constructor
     * 
     */
    private ValidateServerEntry() {
    }

    /** 
     * instance()
     * @return ValidateServerEntry
     * 
     */
    public static ValidateServerEntry instance() {
        // Created on the first call and reused afterwards.
        if (_instance == null) {
            _instance = new ValidateServerEntry();
        }
        return _instance;
    }

    /** 
     * isServerEntryValid()
     * @param serverStr 
     * @param errorMessage 
     * @return boolean
     * 
     */
    public boolean isServerEntryValid(String serverStr, StringBuffer errorMessage) {
        boolean retVal = false;
        // serverStr must not be null. Prefix matches are case-sensitive and nothing after the
        // prefix is checked.
        if (serverStr.startsWith("ucs")) {
            return true;
        }
        if (serverStr.startsWith("atr")) {
            return true;
        }
        // Only digit-led entries reach the address parser, so its first octet always has at least
        // one digit.
        if (serverStr.length() > 0 && Character.isDigit(serverStr.charAt(0))) {
            retVal = ipAddressServerEntry(serverStr);
            if (retVal == false) {
                errorMessage.append("The IP address is not valid: " + serverStr);
            }
            return retVal;
        } else {
            errorMessage.append("The server entry is not valid: " + serverStr);
            return false;
        }
    }

    /** 
     * ipAddressServerEntry()
     * @param serverStr 
     * @return boolean
     * 
     */
    private boolean ipAddressServerEntry(String serverStr) {
        String tmpStr = new String();
        Integer num = new Integer(0);
        int len = serverStr.length();
        int dots = 0;
        boolean retval = false;

        for (int xx = 0; xx < len; xx++) {
            if (dots < 4) {
                if (Character.isDigit(serverStr.charAt(xx))) {
                    tmpStr = tmpStr + serverStr.charAt(xx);

                    // The octet is re-parsed after every digit, so a value fails as soon as it
                    // passes 255: "300" fails at its third digit, and long digit runs never reach
                    // int overflow. Leading zeros are accepted, since "010" parses as 10.
                    num = new Integer(tmpStr);
                    if (dots == 0) {
                        // First octet must be 1 to 255; later octets may be 0.
                        if (num.intValue() < 1 || num.intValue() > 255) {
                            return false;
                        }
                    } else {
                        if (num.intValue() < 0 || num.intValue() > 255) {
                            return false;
                        }
                        if (dots == 3) {
                            retval = true;
                        }
                    }
                } else if (serverStr.charAt(xx) == '.') {
                    // Two dots in a row mean an empty octet.
                    if (xx > 0 && serverStr.charAt(xx - 1) == '.') {
                        return false;
                    }
                    dots++;
                    // A fourth dot would start a fifth octet.
                    if (dots == 4) {
                        return false;
                    }
                    tmpStr = "";
                } else {
                    return false;
                }
            }
        }
        return retval;
    }

}
