package pnm.core.ui;

import java.awt.Component;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import pnm.core.Misc.Constants;
import pnm.util.Audit;
import pnm.util.Translator;

/***********************************************************************
 *
 * UIChangeDefServer.java
 *
 ***********************************************************************
 */

// is there a better way to determine the size of the window so the "OK" and
// "Cancel" buttons appear properly?

public class UIChangeDefServer extends JFrame
  implements ActionListener, Constants {

  JPanel fieldPanel;
  JPanel buttonPanel;
        JTextField  serverField;
        String prevDefServer;
        JButton okButton;
        JButton cancelButton;
        UIPrompt sPrompt;

  private final String FILE = "UIChangeDefServer";

  /*
   ***********************************************************************
   *
   * UIChangeDefServer()
   *
   ***********************************************************************
   */
  public UIChangeDefServer(UIPrompt sPrompt, String prevDefServer) {
    super();

    this.sPrompt = sPrompt;
    this.prevDefServer = prevDefServer;

    setSize(280,150);

    // Make global changes in look & feel
    try {
      // Sets the look and feel for the whole application. On failure the error is logged and the
      // current one stays.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      Audit.error(FILE, "Error loading L&F: " + e.getMessage());
    }

    // Closing goes through the listener below so the prompt is told the entry was cancelled.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    addWindowListener (new WindowAdapter() {
      // Closing the window reports a cancel with no server to the prompt before disposing. The
      // Cancel button disposes without this call.
      public void windowClosing(WindowEvent e) {
        // Program is ending, so cancel the process
        UIChangeDefServer.this.sPrompt.userServerEntry(UIPrompt.CANCEL_BUTTON, null, null);
        destroy();
      }
    });

                GridBagLayout gbLayout = new GridBagLayout();
                GridBagConstraints c1 = new GridBagConstraints();
                // The label spans grid columns 0 to 1 and the field sits in column 2. Only the
                // field takes extra width (weightx 100) and stretches.
                c1.insets = new Insets(30, 55, 30, 6);
                c1.anchor = GridBagConstraints.WEST;
                c1.gridx = 0;
                c1.gridy = 0;
                c1.weightx = 0.0;
                c1.weighty = 0.0;
                c1.gridheight = 1;
                c1.gridwidth = 2;
                c1.fill = GridBagConstraints.NONE;

                GridBagConstraints c2 = new GridBagConstraints();
                c2.insets = new Insets(30, 6, 30, 55);
                c2.anchor = GridBagConstraints.WEST;
                c2.gridx = 2;
                c2.gridy = 0;
                c2.weightx = 100.0;
                c2.weighty = 0.0;
                c2.gridheight = 1;
                c2.gridwidth = 1;
                c2.fill = GridBagConstraints.HORIZONTAL;

                fieldPanel = new JPanel(gbLayout);
                // Set-up the name label
        Component label = new JLabel(Translator.defaultTranslate(UI_BUNDLE,"Server"));
                gbLayout.setConstraints(label, c1);
                ((JLabel) label).setVerticalTextPosition(SwingConstants.CENTER);
                fieldPanel.add(label);

        // Set up the name entry field
                serverField = new JTextField();
                gbLayout.setConstraints(serverField, c2);
        // The document is set before the text, so the preset server passes the same
        // first-character check as typed input.
        serverField.setDocument (new ServerFieldDocument());
        serverField.setColumns(TEXTFIELDLENGTH);
        serverField.setText(prevDefServer);
        serverField.selectAll();
        fieldPanel.add(serverField);

                // Place the respective labels and fields in to panels
                // Create the button panel
                buttonPanel = new JPanel();
                buttonPanel.setLayout(new FlowLayout());
                okButton = new JButton("OK");
        okButton.setDefaultCapable(true);
        // Enter in the field triggers OK.
        this.getRootPane().setDefaultButton(okButton);
                okButton.addActionListener(this);
                cancelButton = new JButton("Cancel");
                cancelButton.addActionListener(this);
                buttonPanel.add(okButton);
                buttonPanel.add(cancelButton);

                // Add the respective panels to the main panel
                getContentPane().add(fieldPanel,"Center");
                getContentPane().add(buttonPanel,"South");

                // Place the whole thing on the center of the screen
                int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
                int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
                // Centers the 280x150 frame. On a 1280x1024 screen it lands at (500, 437).
                setLocation((screenWidth/2) - 140, (screenHeight/2) - 75);
        setResizable(false);
        setTitle(Translator.defaultTranslate(UI_BUNDLE,"Enter_Server_IP_address"));
                setVisible(true);
        toFront();
        pack();
  } // End UIChangeDefServer()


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
        // Handles clicks on the OK and Cancel buttons
        if(event.getSource() == okButton) {
      // Validate server entry and see if it is bad or good.  If
      // the server is good, make it the default server; if the
      // server is bad, show an error and clear the field.

          String serverName = getServerEntry();
          StringBuffer errorMessage = new StringBuffer();
          // checkServerValidity may append a reason to errorMessage. An empty buffer falls back to
          // the generic message.
          if(sPrompt.checkServerValidity(serverName, errorMessage)) {
            sPrompt.setDefaultServer(serverName);
            destroy();
          } else {  // Server name was found to be bad.
            if(errorMessage.length() != 0) {
              UIPrompt.errorDialog(this, errorMessage.toString());
            } else {
              UIPrompt.errorDialog(this,
                Translator.defaultTranslate(MESSAGE_BUNDLE, "Invalid_Server_Entry"));
            }
            // A rejected entry is cleared so the user retypes it, and the frame stays open.
            clearServerField();
          }
        } else if(event.getSource() == cancelButton){
    // Cancel closes without calling the prompt, unlike closing the window.
    destroy();
    return;
        }
  } // End actionPerformed()

        public String getServerEntry() {
                String serverName = serverField.getText();
                // Only an empty field maps to null. Otherwise surrounding blanks are trimmed.
                if(serverName.length() == 0) {
                        serverName = null;
                } else {
                        serverName = serverName.trim();
                }
                return serverName;
        }

        public void clearServerField() {
                serverField.setText("");
        }

  /*
   ***********************************************************************
   *
   * destroy() - Removes this frame from the GUI element list and
   * disposes of it.
   *
   ***********************************************************************
   */
  public void destroy() {
    // Drops the frame from the prompt's GUI element list before disposing.
    sPrompt.removeFromGuiElementList(this);
    this.dispose();
  } // End destroy()

} // End class UIChangeDefServer
