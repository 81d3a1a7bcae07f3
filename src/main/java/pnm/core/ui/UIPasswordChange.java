/*
 * Shows a fixed-size frame where the user types the old password, a new password and its retype,
 * and can ask to remember the login. On OK, actionPerformed checks that the new password is
 * non-empty and matches the retype, has the shared UIPrompt verify the old password for the stored
 * username, then saves the new one through UIPrompt.setPassword. After a successful save it either
 * stores a cookie through UIPrompt or deletes the cookie file under the user's profile directory.
 * Every way out goes through destroy, which drops the frame from UIPrompt's static element list
 * and disposes it.
 */
package pnm.core.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import pnm.core.Misc.Constants;
import pnm.core.Misc.Utils;
import pnm.core.appLauncher.OSVersion;
import pnm.util.Audit;
import pnm.util.Translator;

public class UIPasswordChange extends JFrame implements ActionListener, Constants {
    JPanel passwdPanel;
    JPanel buttonPanel;
    UIPasswordField oldPasswordField;
    UIPasswordField newPasswordField;
    UIPasswordField confirmPasswordField;
    JCheckBox cookieBox;
    JButton okButton;
    JButton cancelButton;
    JButton clearButton;
    /**
     * Login name whose old password is checked; set once in the constructor.
     */
    String username;
    /**
     * Shared prompt object that does the password checks, storage and element list bookkeeping for
     * this frame.
     */
    UIPrompt uPrompt;
    /**
     * Source tag passed to Audit for this class's log lines.
     */
    static final String FILE = "UIPasswordChange";

    /** 
     * Constructor
     * @param uPrompt 
     * @param username 
     * 
     */
    public UIPasswordChange(UIPrompt uPrompt, String username) {
        this.uPrompt = uPrompt;
        this.username = username;
        setSize(320, 200);

        try {
            // A failure here is only logged; the frame is still built with whatever look and feel
            // is current.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            Audit.error(FILE, "Error loading L&F: " + e.getMessage());
        }

        // Window close event handler
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Closing the window counts as a cancel: the prompt is told CANCEL_BUTTON, which in
        // UIPrompt sets its result flag to false, and destroy then removes and disposes the frame,
        // since the default close operation does nothing on its own.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    uPrompt.userLoginEntry(UIPrompt.CANCEL_BUTTON, null, null, false);
                    destroy();
                }
            });

        // Panel for taking passwords
        GridBagLayout gbag1 = new GridBagLayout();
        GridBagConstraints gbc1 = new GridBagConstraints();
        // Labels sit in columns 0 and 1 with no stretch; fields in column 2 take all extra width
        // because gbc2's weightx is the only non-zero weight.
        gbc1.insets = new Insets(6, 20, 2, 5);
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.weightx = 0.0;
        gbc1.weighty = 0.0;
        gbc1.gridheight = 1;
        gbc1.gridwidth = 2;
        gbc1.fill = GridBagConstraints.NONE;

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.insets = new Insets(6, 3, 2, 20);
        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.gridx = 2;
        gbc2.gridy = 0;
        gbc2.weightx = 100.0;
        gbc2.weighty = 0.0;
        gbc2.gridheight = 1;
        gbc2.gridwidth = 1;
        gbc2.fill = GridBagConstraints.HORIZONTAL;

        passwdPanel = new JPanel(gbag1);

        JLabel oldPasswdLabel = new JLabel(Translator.defaultTranslate(UI_BUNDLE, "Old_Password"));
        gbag1.setConstraints(oldPasswdLabel, gbc1);
        oldPasswdLabel.setVerticalTextPosition(SwingConstants.CENTER);
        passwdPanel.add(oldPasswdLabel);
        oldPasswordField = new UIPasswordField(); // Old password field
        oldPasswordField.setColumns(TEXTFIELDLENGTH);
        gbag1.setConstraints(oldPasswordField, gbc2);
        passwdPanel.add(oldPasswordField);
        // Both constraint objects are reused, so each new row is placed by bumping gridy before
        // its label and field are added.
        gbc1.gridy++;
        gbc2.gridy++;
        JLabel newPasswdLabel = new JLabel(Translator.defaultTranslate(UI_BUNDLE, "New_Password"));
        gbag1.setConstraints(newPasswdLabel, gbc1);
        newPasswdLabel.setVerticalTextPosition(SwingConstants.CENTER);
        passwdPanel.add(newPasswdLabel);
        newPasswordField = new UIPasswordField(); // New password field
        gbag1.setConstraints(newPasswordField, gbc2);
        passwdPanel.add(newPasswordField);
        gbc1.gridy++;
        gbc2.gridy++;
        JLabel cnfmPasswdLabel = new JLabel(Translator.defaultTranslate(UI_BUNDLE, "Retype_Password"));
        gbag1.setConstraints(cnfmPasswdLabel, gbc1);
        cnfmPasswdLabel.setVerticalTextPosition(SwingConstants.CENTER);
        passwdPanel.add(cnfmPasswdLabel);
        confirmPasswordField = new UIPasswordField(); // Confirm password field
        gbag1.setConstraints(confirmPasswordField, gbc2);
        confirmPasswordField.setColumns(TEXTFIELDLENGTH);
        passwdPanel.add(confirmPasswordField);
        // Panel for cookie option
        JPanel cookiePanel = new JPanel();
        // Unchecked by default, so a successful change removes the remembered credentials unless
        // the user ticks it.
        cookieBox = new JCheckBox(Translator.defaultTranslate(UI_BUNDLE, "Remember_Login_Name_and_Password"), false);
        cookiePanel.add(cookieBox);

        // Panel for OK and cancel buttons
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        okButton = new JButton(Translator.defaultTranslate(UI_BUNDLE, "OK"));
        okButton.setDefaultCapable(true);
        // Enter in any field fires the OK button.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(this);
        cancelButton = new JButton(Translator.defaultTranslate(UI_BUNDLE, "Cancel"));
        cancelButton.addActionListener(this);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // Main frame's content pane
        getContentPane().add(passwdPanel, BorderLayout.NORTH);
        getContentPane().add(cookiePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Center the frame on the screen
        int screenWidth;
        int screenHeight;
        screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        // Centers using the 320 by 200 size set above rather than the packed size; on a 1920 by
        // 1080 screen the top-left corner lands at 800, 440.
        this.setLocation((screenWidth / 2) - 160, (screenHeight / 2) - 100);

        setResizable(false);
        setTitle(Translator.defaultTranslate(UI_BUNDLE, "Motorola_PRNM_Suite_Password_Change"));
        setVisible(true);
        toFront();
        pack();
    }

    /** 
     * actionPerformed()
     * @param e 
     * 
     */
    public void actionPerformed(ActionEvent e) {
        // Order of checks: new password non-empty, new equals retype, old password valid, new
        // password stored, then cookie kept or deleted.
        if (e.getSource() == okButton) {
            String newPasswd = getPassword(newPasswordField);
            String cnfmPasswd = getPassword(confirmPasswordField);
            boolean passwdMatch = false;
            boolean blankPasswd = true;

            // getPassword already maps an empty field to null; blankPasswd turns false only in
            // that case, so it stays true when a new password was typed.
            if (newPasswd == null || newPasswd.length() == 0) {
                blankPasswd = false;
                UIPrompt.errorDialog(this, Translator.defaultTranslate(MESSAGE_BUNDLE, "password_cannot_be_blank"));
            }

            // Check that the new password matches
            // the confirmed password
            if (newPasswd != null) {
                // An empty retype is null, so it matches only when the new password is non-null
                // and equal to it.
                if (newPasswd.equals(cnfmPasswd)) {
                    passwdMatch = true;
                }
            }
            boolean passwdsValid = false;
            // With an empty new password neither branch below runs, so the blank error shown above
            // is the only message.
            if (passwdMatch == true && blankPasswd == true) {
                // An empty old field arrives as null, which isPasswordValid accepts only when the
                // stored password is empty.
                String oldPassword = getPassword(oldPasswordField);
                passwdsValid = uPrompt.isPasswordValid(oldPassword, username);
                if (passwdsValid) {
                    // The raw new password is passed; UIPrompt hashes it with a time-based salt
                    // before storing it.
                    boolean locOk = uPrompt.setPassword(newPasswd);
                    if (locOk) {
                        // The cookie is written from the new plain password so a remembered login
                        // keeps working after the change.
                        if (getCookieOption()) {
                            uPrompt.storeCookie(username, newPasswd);
                        } else {
                            // Path is the USERPROFILE property, or user.home when it is unset,
                            // followed by the file name in column 1 of the COOKIEFILE row chosen
                            // by OSVersion.initializeOSSpecificParams(). A failed delete is only
                            // logged; the frame still closes.
                            String pProfPath = System.getProperty("USERPROFILE",
                                System.getProperty("user.home")) + COOKIEFILE[OSVersion.initializeOSSpecificParams()][1];
                            boolean ok = false;
                            Audit.audit(FUNC_LEVEL, FILE, "Deleting " + pProfPath);
                            ok = Utils.removeFile(pProfPath);
                            if (!ok) {
                                Audit.error(FILE, "Deleting " + pProfPath + " failed!");
                            }
                        }
                        destroy();
                    } else {
                        // When storing the new password fails, the frame closes without any error
                        // dialog.
                        destroy();
                    }
                } else {
                    UIPrompt.errorDialog(this, Translator.defaultTranslate(MESSAGE_BUNDLE, "Invalid_old_Password"));
                    // Only the old field is cleared, so the user can retry without retyping the
                    // new password.
                    clearPasswordField(oldPasswordField);
                }
            } else if (blankPasswd == true) {
                // Display error message
                UIPrompt.errorDialog(this, Translator.defaultTranslate(MESSAGE_BUNDLE, "Passwords_dont_match_exactly"));
                // Both new fields are cleared on a mismatch; the old password field keeps its
                // text.
                clearPasswordField(newPasswordField);
                clearPasswordField(confirmPasswordField);
            }
        } else if (e.getSource() == cancelButton) {
            // Cancel only closes the frame; unlike the window close handler it does not notify the
            // prompt.
            destroy();
        }
    }

    /* Utility functions */
    /** 
     * getPassword()
     * @param pwd 
     * @return String
     * 
     */
    private String getPassword(UIPasswordField pwd) {
        // Builds a String from the field's char array; an empty field becomes null so callers
        // treat empty and missing alike.
        String passwd = new String(pwd.getPassword());

        if (passwd.length() == 0) {
            passwd = null;
        }
        return passwd;
    }

    /** 
     * getCookieOption()
     * @return boolean
     * 
     */
    private boolean getCookieOption() {
        return (cookieBox.isSelected() ? true : false);
    }

    /** 
     * clearPasswordField()
     * @param pwd 
     * 
     */
    private void clearPasswordField(UIPasswordField pwd) {
        pwd.setText("");
    }

    /** 
     * destroy()
     * 
     */
    public void destroy() {
        // Removing first means a later changeUserPassword no longer finds this frame and creates a
        // new one instead of bringing a disposed window to the front.
        uPrompt.removeFromGuiElementList(this);
        dispose();
    }

}
