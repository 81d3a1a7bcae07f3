package pnm.core.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import pnm.core.Misc.Constants;
import pnm.core.appLauncher.ALProcessServant;
import pnm.util.Translator;
import pnm.util.jcrypt;

/** 
 * This class is the core class for UI, which displays the UI
 */
public class UIPrompt implements Constants {
    private ALProcessServant ALProcessHandle;
    private boolean retVal = false;
    public static final int OK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 2;
    public static Vector guiElements = new Vector();

    /** 
     * Constructor
     * @param ALProcessHandle 
     * 
     */
    public UIPrompt(ALProcessServant ALProcessHandle) {
        this.ALProcessHandle = ALProcessHandle;
    }

    /** 
     * getServerEntry()
     * Main entry point for GUI control
     * @return boolean
     * 
     */
    public boolean getServerEntry() {
        new UIServerPrompt(this);

        return retVal;
    }

    /** 
     * userServerEntry()
     * @param clicked 
     * @param server 
     * @param errorMessage 
     * @return boolean
     * 
     */
    public boolean userServerEntry(int clicked, String server, StringBuffer errorMessage) {
        boolean done = false;

        if (clicked == OK_BUTTON) {
            // code to check validity of server entered
            if (ALProcessHandle.isServerValid(server, errorMessage)) {
                retVal = true;
                done = true;
            } else {
                done = false;
            }
        } else if (clicked == CANCEL_BUTTON) {
            retVal = false;
            done = true;
        }
        return done;
    }

    /** 
     * getLoginEntry()
     * Main entry point for GUI control
     * @param username 
     * @return boolean
     * 
     */
    public boolean getLoginEntry(String username) {
        JFrame parentFrame = new JFrame(Translator.defaultTranslate(UI_BUNDLE, "Motorola_PRNM_Suite_Login"));

        parentFrame.setIconImage(new ImageIcon("app_launcher.png").getImage());
        parentFrame.setLocation(-100, -100);
        parentFrame.setVisible(true);
        new UILoginPrompt(parentFrame, this, username);

        return retVal;
    }

    /** 
     * userLoginEntry()
     * @param clicked 
     * @param username 
     * @param ucs_passwd 
     * @param rememberCredentials 
     * @return boolean
     * 
     */
    public boolean userLoginEntry(int clicked, String username, String ucs_passwd, boolean rememberCredentials) {
        boolean done = false;

        if (clicked == OK_BUTTON) {
            String passwd = ALProcessHandle.getUserPassword(username);

            // If ucs_passwd is passed as null, then password is ""
            if (ucs_passwd == null) {
                if (passwd.length() == 0) {
                    if (ALProcessHandle.isUserValid(username, "")) {
                        done = true;
                        retVal = true;
                        ALProcessHandle.setCookieOption(rememberCredentials);
                        ALProcessHandle.setUsernamePassword(username, "");
                    } else {
                        done = false;
                    }
                } else {
                    done = false;
                }
            }

            if (done == false) {
                if (ucs_passwd != null) {
                    String locPwd = jcrypt.crypt(passwd, ucs_passwd);

                    if (locPwd.equals(passwd)) {
                        done = true;
                        retVal = true;
                        ALProcessHandle.setCookieOption(rememberCredentials);
                        ALProcessHandle.setUsernamePassword(username, passwd);
                    } else {
                        done = false;
                    }
                }
            }
        } else if (clicked == CANCEL_BUTTON) {
            retVal = false;
            done = true;
        }
        return done;
    }

    /** 
     * changeUserPassword()
     * @param username 
     * 
     */
    public void changeUserPassword(String username) {
        boolean visible = false;
        for (int idx = 0; idx < guiElements.size(); idx++) {
            Object obj = guiElements.elementAt(idx);

            if (obj instanceof UIPasswordChange) {
                visible = true;
                // Just bring the window to the front
                ((JFrame) obj).toFront();
            }
        }
        if (!visible) {
            addToGuiElementList(new UIPasswordChange(this, username));
        }
    }

    /** 
     * changeDefaultServer()
     * @param serverName 
     * 
     */
    public void changeDefaultServer(String serverName) {

        boolean visible = false;
        for (int idx = 0; idx < guiElements.size(); idx++) {
            Object obj = guiElements.elementAt(idx);

            if (obj instanceof UIChangeDefServer) {
                visible = true;
                // Just bring the window to the front
                ((JFrame) obj).toFront();
            }
        }
        if (!visible) {
            addToGuiElementList(new UIChangeDefServer(this, serverName));
        }
    }

    /** 
     * isPasswordValid()
     * @param ucs_old_passwd 
     * @param username 
     * @return boolean
     * 
     */
    public boolean isPasswordValid(String ucs_old_passwd, String username) {
        boolean exists = false;

        // Get the current password from Pass Manager
        String passwd = ALProcessHandle.getUserPasswordUCS(username);

        // If ucs_old_passwd is passed as null, then stored password
        // should be ""
        if (ucs_old_passwd == null) {
            if (passwd.length() == 0) {
                exists = true;
            } else {
                exists = false;
            }
        }
        if (exists == false && ucs_old_passwd != null) {
            // Hash the passed old password
            String old_passwd_hash_ucs = jcrypt.crypt(passwd, ucs_old_passwd);
            // Compare with current password
            if (old_passwd_hash_ucs.equals(passwd)) {
                exists = true;
            }
        }
        return (exists);
    }

    /** 
     * setPassword()
     * @param passwd 
     * @return boolean
     * 
     */
    public boolean setPassword(String passwd) {
        boolean ok = false;
        String pwdsalt = null;

        if (passwd == null) {
            pwdsalt = "";
        } else {
            pwdsalt = jcrypt.crypt(String.valueOf(System.currentTimeMillis()), passwd);
        }
        ok = ALProcessHandle.setUserPassword(pwdsalt);

        return ok;
    }

    /** 
     * checkServerValidity()
     * @param serverName 
     * @param errorMessage 
     * @return boolean
     * 
     */
    public boolean checkServerValidity(String serverName, StringBuffer errorMessage) {
        return (ALProcessHandle.isServerAlive(serverName, errorMessage));
    }

    /** 
     * setDefaultServer()
     * @param serverName 
     * @return boolean
     * 
     */
    public boolean setDefaultServer(String serverName) {
        return (ALProcessHandle.setDefaultServer(serverName));
    }

    /** 
     * storeCookie()
     * @param username 
     * @param passwd 
     * @return boolean
     * 
     */
    public boolean storeCookie(String username, String passwd) {
        boolean ok = false;
        String pwdsalt = null;

        pwdsalt = jcrypt.crypt(String.valueOf(System.currentTimeMillis()), passwd);
        ok = ALProcessHandle.createCookie(username, pwdsalt);

        return ok;
    }

    /** 
    * Utility Functions for UI 
    * Display info, warning and error dialogs
    * infoDialog()
    * @param frame 
    * @param msg 
    * 
    */
    public static void infoDialog(Object frame, String msg) {
        JOptionPane.showMessageDialog((Component) frame, Translator.defaultTranslate(MESSAGE_BUNDLE, msg),
            Translator.defaultTranslate(MESSAGE_BUNDLE, "Information"), JOptionPane.INFORMATION_MESSAGE);
    }

    /** 
     * warningDialog()
     * @param frame 
     * @param msg 
     * 
     */
    public static void warningDialog(Object frame, String msg) {
        JOptionPane.showMessageDialog((Component) frame, Translator.defaultTranslate(MESSAGE_BUNDLE, msg),
            Translator.defaultTranslate(MESSAGE_BUNDLE, "Warning"), JOptionPane.WARNING_MESSAGE);
    }

    /** 
     * errorDialog()
     * @param frame 
     * @param msg 
     * 
     */
    public static void errorDialog(Object frame, String msg) {
        JOptionPane.showMessageDialog((Component) frame, Translator.defaultTranslate(MESSAGE_BUNDLE, msg),
            Translator.defaultTranslate(MESSAGE_BUNDLE, "Error"), JOptionPane.ERROR_MESSAGE);
    }

    /** 
     * nonModalErrorDialog()
     * @param msg 
     * 
     */
    public static void nonModalErrorDialog(final String msg) {
        // create the dialog
        final JOptionPane optionPane = new JOptionPane(msg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);

        final JDialog dialog = new JDialog();
        dialog.setTitle(Translator.defaultTranslate(MESSAGE_BUNDLE, "Error"));
        dialog.setContentPane(optionPane);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        optionPane.addPropertyChangeListener(new PropertyChangeListener() {
                /** 
                 * propertyChange()
                 * @param e 
                 * 
                 */
                public void propertyChange(PropertyChangeEvent e) {
                    dialog.setVisible(false);
                    // the user's answer also releases the window; other changes, such as the
                    // "ancestor" one that dispose() itself fires, only hide it
                    if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName())) {
                        dialog.dispose();
                    }
                }
            });
        dialog.pack();

        // center the dialog on the screen
        // Get the size of the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Determine the new location of the window
        int w = dialog.getWidth();
        int h = dialog.getHeight();
        int x = (screenSize.width - w) / 2;
        int y = (screenSize.height - h) / 2;

        // Move the window
        dialog.setLocation(x, y);
        dialog.setVisible(true);
    }

    /** 
     * Utility functions for keeping track of dialogs in memory
     * addToGuiElementList()
     * @param element 
     * 
     */
    public static void addToGuiElementList(Object element) {
        guiElements.addElement(element); // Add it to the Vector
    }

    /** 
     * removeFromGuiElementList()
     * @param element 
     * 
     */
    public static void removeFromGuiElementList(Object element) {
        guiElements.remove(element); // Remove it from the Vector
    }

    /** 
     * destroyGuiElements()
     * 
     */
    public static void destroyGuiElements() {
        for (int idx = 0; idx < guiElements.size(); idx++) {
            ((Window) guiElements.elementAt(idx)).dispose();
        }
        guiElements.clear();
    }

}
