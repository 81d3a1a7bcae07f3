package pnm.core.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import pnm.core.Misc.Constants;
import pnm.util.Audit;
import pnm.util.Translator;

/*
 ***********************************************************************
 *
 * UILoginPrompt.java
 *
 * 	Uses an <code>AWTEventListener</code> to bring this dialog to the
 * 	front once it has been made visible on the screen
 *
 ***********************************************************************
 */

public class UILoginPrompt extends JDialog implements ActionListener,
  Constants, AWTEventListener{

  JPanel loginPanel;
  JPanel buttonPanel;
  JTextField usernameField; //These two fields need to be visible at
  JTextField serverField; // all times
  UIPasswordField passwordField;
  JCheckBox cookieBox;
  JButton okButton;
  JButton cancelButton;
  JButton clearButton;
  UIPrompt uPrompt;
  private JFrame parent = null;

  private final String FILE = "UILoginPrompt";

  /**
   * <code>firstTimeModal</code> aides in determining when the dialog has come up on screen
   * and the accompanying <code>AWTEventListener</code> has generated an
   * <code>eventDispatched</code> call.
   */
  private boolean firstTimeModal = true;

  public static final String DEFAULT_COPYRIGHT_YEAR = "2007";
  public static final String COPYRIGHT_PROPERTY_NAME = "copyright_year";

  public static String getCopyrightFileName()
  {
      String MOTOROLA = System.getProperty("MOTOROLA", "C:\\Program Files\\Northwind");
      return MOTOROLA + "\\Network Mgmt\\APLauncher" + "\\copyright.properties";
  }

  /*
   ***********************************************************************
   *
   * UILoginPrompt()
   *
   ***********************************************************************
   */
  public UILoginPrompt(JFrame parent, UIPrompt uPrompt, String server) {
    super(parent);

    this.parent = parent;

    this.uPrompt = uPrompt;

    // Modal, so setVisible(true) at the end of the constructor does not return until the dialog is
    // hidden.
    setModal(true);

    setSize(340, 200);

    String copyrightFileName = getCopyrightFileName();

    // Make global changes in look & feel
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      Audit.error(FILE, "Error loading L&F: " + e.getMessage());
    }

    // Closing is routed to the listener, which reports a cancel and also disposes the
    // parent frame.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    addWindowListener (new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Program is ending, so cancel the process
        UILoginPrompt.this.uPrompt.userLoginEntry(UIPrompt.CANCEL_BUTTON, null, null, false);
        destroy();
        if(parent != null) {
          parent.dispose();
        }
      }
    });

    GridBagLayout gbLayout = new GridBagLayout();
    GridBagConstraints c1 = new GridBagConstraints();
    // Each row puts its label across columns 0 to 1 and its field in column 2. Only the field
    // grows.
    c1.insets = new Insets(6, 20, 2, 5);
    c1.anchor = GridBagConstraints.WEST;
    c1.gridx = 0;
    c1.gridy = 0;
    c1.weightx = 0.0;
    c1.weighty = 0.0;
    c1.gridheight = 1;
    c1.gridwidth = 2;
    c1.fill = GridBagConstraints.NONE;

    GridBagConstraints c2 = new GridBagConstraints();
    c2.insets = new Insets(6, 3, 2, 20);
    c2.anchor = GridBagConstraints.WEST;
    c2.gridx = 2;
    c2.gridy = 0;
    c2.weightx = 100.0;
    c2.weighty = 0.0;
    c2.gridheight = 1;
    c2.gridwidth = 1;
    c2.fill = GridBagConstraints.HORIZONTAL;

    loginPanel = new JPanel(gbLayout);
    // Set-up the name label
    Component label = new JLabel(Translator.defaultTranslate
      (UI_BUNDLE, "Login_Name"));
    gbLayout.setConstraints(label, c1);
    ((JLabel) label).setVerticalTextPosition(SwingConstants.CENTER);
    loginPanel.add(label);

    // Set-up the name entry field
    usernameField = new JTextField();
    usernameField.setDocument(new MaxLengthDocument(TEXTFIELDLENGTH));
    usernameField.setColumns(TEXTFIELDLENGTH);
    gbLayout.setConstraints(usernameField, c2);
    loginPanel.add(usernameField);

    // Increment counters
    c1.gridy++;
    // Both constraints move down one row together so each label stays beside its field.
    c2.gridy++;

    // Set-up the password label
    label = new JLabel(Translator.defaultTranslate
      (UI_BUNDLE, "Password"));
    gbLayout.setConstraints(label, c1);
    ((JLabel) label).setVerticalTextPosition(SwingConstants.CENTER);
    loginPanel.add(label);

    //Set up the password entry field
    passwordField = new UIPasswordField();
    gbLayout.setConstraints(passwordField, c2);
    loginPanel.add(passwordField);

    // Increment counters
    c1.gridy++;
    c2.gridy++;

    // Set-up the server label
    label = new JLabel(Translator.defaultTranslate
      (UI_BUNDLE, "Server"));
    gbLayout.setConstraints(label, c1);
    ((JLabel) label).setVerticalTextPosition(SwingConstants.CENTER);
    loginPanel.add(label);

    // Set up the server entry field but prefil field if passed
    // a default server
    serverField = new JTextField();
    gbLayout.setConstraints(serverField, c2);
    // The document is set before the default server, so the server is filtered like typed input.
    serverField.setDocument(new ServerFieldDocument());
    serverField.setColumns(TEXTFIELDLENGTH);
    loginPanel.add(serverField);
    if(server != null) {
      serverField.setText(server);
    }

    // Create a panel for the cookie checkbox
    JPanel cookiePanel = new JPanel();
    cookieBox = new JCheckBox(Translator.defaultTranslate
      (UI_BUNDLE, "Remember_Login_Name_and_Password"), false);
    cookiePanel.add(cookieBox);

    // Create the button panel
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());

    okButton = new JButton(Translator.defaultTranslate(UI_BUNDLE,"OK"));
    okButton.setDefaultCapable(true);
    this.getRootPane().setDefaultButton(okButton);
    okButton.addActionListener(this);

    cancelButton =  new JButton(Translator.defaultTranslate(UI_BUNDLE,"Cancel"));
    cancelButton.addActionListener(this);

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    // Read the copyright year from the copyright properties file
    String copyrightYear = null;
    try {
        // The finally block closes the stream even when the bundle fails to load.
        FileInputStream fis = new FileInputStream( copyrightFileName );
        try {
            ResourceBundle bundle = new PropertyResourceBundle( fis );
            // getString throws MissingResourceException when the key is absent. That case is
            // logged apart from a missing or unreadable file.
            copyrightYear = bundle.getString( COPYRIGHT_PROPERTY_NAME );
        } finally {
            fis.close();
        }
    } catch ( MissingResourceException e ) {
        Audit.error(FILE, "getCopyright - cannot find " + COPYRIGHT_PROPERTY_NAME + " property");
    } catch ( Exception e ) {
        Audit.error(FILE, "getCopyright - cannot find " + copyrightFileName + " file");
    }

    // Any failure above leaves the year null, so the default year is shown.
    if( null == copyrightYear ){
        copyrightYear = DEFAULT_COPYRIGHT_YEAR;
    }

    JLabel copyrightLabel = new JLabel(Translator.defaultTranslate(UI_BUNDLE,
        "Copyright " + copyrightYear + " Northwind Inc. All Rights Reserved."));
    copyrightLabel.setVerticalTextPosition(SwingConstants.CENTER);
    JPanel copyrightPanel = new JPanel();
    copyrightPanel.add(copyrightLabel);

    JPanel p = new JPanel();
    p.setLayout(new GridLayout(2, 1));
    p.add(buttonPanel);
    p.add(copyrightPanel);

    // Add the respective panels to the main panel
    getContentPane().add(loginPanel, "North");
    getContentPane().add(cookiePanel, "Center");
    getContentPane().add(p, "South");

    // Place the whole thing on the center of the screen
    int screenWidth =
      Toolkit.getDefaultToolkit().getScreenSize().width;
    int screenHeight =
      Toolkit.getDefaultToolkit().getScreenSize().height;
    // Centers the 340x200 dialog. On a 1280x1024 screen it lands at (470, 412).
    setLocation((screenWidth/2) - 170, (screenHeight/2) - 100);
    // The listener receives window events from every window in the application, not only this one.
    // See eventDispatched.
    Toolkit.getDefaultToolkit().addAWTEventListener(this,
      AWTEvent.WINDOW_EVENT_MASK);
    setResizable(false);
    setTitle(Translator.defaultTranslate(UI_BUNDLE,
      "Motorola_PRNM_Suite_Login"));
    pack();
    // Kept on top while open. The error paths below lift this briefly so their dialogs are not
    // hidden behind it.
    setAlwaysOnTop(true);
    try {
        // Started without waiting for it. A failure to start is logged and the login continues.
        Runtime.getRuntime().exec("AppLauncherCloser.exe");
    } catch (java.io.IOException ioE) {
        Audit.error(FILE, "Couldn't call AppLauncherCloser.exe! " + ioE);
    }
    // Being modal, this does not return until the dialog is hidden. Raising it while open is left
    // to eventDispatched.
    setVisible(true);
    toFront();
  } // End UILoginPrompt()

  /*
   ***********************************************************************
   *
   * actionPerformed(event)
   *
   * Handles events that are associated with the fields in the panel
   *
   ***********************************************************************
   */
  public void actionPerformed(ActionEvent event) {
    boolean returnVal;
    // Only two possible events occurs: a button click. Something
    // else should have checked to see if ther was a username/password
    // entered
    if(event.getSource() == okButton) {
      // Validate server entry and see if it is bad or good.  If
      // the server is good, proceed to login checking; if the
      // server is bad, a dialog should pop up explaining so.
      StringBuffer errorMessage = new StringBuffer();
      // The server is checked first. The login fields are only looked at when it is
      // accepted.
      if (uPrompt.userServerEntry(UIPrompt.OK_BUTTON, getServer(), errorMessage)) {
        // An empty login name fails without calling userLoginEntry. An empty password is still
        // passed on, as null.
        if(getUserName() != null) {
          returnVal = uPrompt.userLoginEntry(UIPrompt.OK_BUTTON, getUserName(),
            getPassword(), getCookieOption());
        } else {
          returnVal = false; // Empty entries are invalid
        }
        if(returnVal){ // Login name and password were both good
          destroy(); // Close this dialog
          if(parent != null) {
            parent.dispose();
          }
        } else{ // Login name and/or password were bad
          // Dropped so the error dialog can sit above this one, and restored once errorDialog
          // returns.
          setAlwaysOnTop(false);
          UIPrompt.errorDialog(this, Translator.defaultTranslate
            (MESSAGE_BUNDLE, "Invalid_Login_Name_Password"));
          setAlwaysOnTop(true);
        }

      } else { // Server name was found to be bad.
        setAlwaysOnTop(false);
        if(errorMessage.length() != 0) {
          UIPrompt.errorDialog(null, errorMessage.toString());
        } else {
          UIPrompt.errorDialog(null, Translator.defaultTranslate(MESSAGE_BUNDLE,
            "Invalid_Server_Entry"));
        }
        // Only the server field is cleared. Name and password are kept.
        clearServerField();
        setAlwaysOnTop(true);
      }
    } else if(event.getSource() == cancelButton) {
      // Cancel is reported to the prompt before closing, the same as closing the window.
      uPrompt.userLoginEntry(UIPrompt.CANCEL_BUTTON, null, null, false);
      destroy();
      if(parent != null) {
        parent.dispose();
      }
    }
  } // End actionPerformed()

  private String getUserName() {
    String username = usernameField.getText();
    // Not trimmed, unlike the server name.
    if(username.length() == 0) {
      username = null;
    }
    return username;
  } // End getUserName()

  private String getPassword() {
    // An empty password gives null rather than an empty string.
    String password = new String(passwordField.getPassword());
    if(password.length() == 0) {
      password = null;
    }
    return password;
  } // End getPassword()

  private String getServer() {
    // Only an empty field maps to null. A non-empty entry is trimmed.
    String serverName = serverField.getText();
    if(serverName.length() == 0) {
      serverName = null;
    } else {
      serverName = serverName.trim();
    }
    return serverName;
  } // End getServer()

  private boolean getCookieOption() {
    return(cookieBox.isSelected());
  } // End getCookieOption()

  private void clearServerField() {
    serverField.setText("");
  } // End clearServerField()

  private void clearUserName() {
    usernameField.setText("");
  } // End clearUserName()

  private void clearPassword() {
    passwordField.setText("");
  } // End clearPassword()

  /**
   * Releases the resources of this dialog.
   */
  public void destroy() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    this.dispose();
  } // End destroy()

  /**
   * Brings the login prompt to the front on the first window-activated
   * event, if the prompt is visible.
   */
  public void eventDispatched(AWTEvent event) {
    // The global listener fires on any window's activation. The flag limits the raise to the first
    // one seen, and only while this dialog is showing.
    if(WindowEvent.WINDOW_ACTIVATED == event.getID() && firstTimeModal) {
      firstTimeModal = false;
      if(this.isVisible()) {
        this.toFront();
      }
    }
  }// End eventDispatched()

} // End class UILoginPrompt
