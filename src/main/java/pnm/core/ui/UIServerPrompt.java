/*
 * Shows a modal dialog with one server field and OK and Cancel buttons, and reports the choice
 * through userServerEntry to the UIPrompt it was built with. OK passes the trimmed entry plus a
 * buffer for an error text; the dialog closes only when the prompt accepts the entry, otherwise it
 * shows the buffered message or a generic one and clears the field. Cancel and the window close
 * button both report CANCEL_BUTTON and close the dialog.
 */
package pnm.core.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pnm.core.Misc.Constants;
import pnm.util.Translator;

/** 
 * This class is dialog for Server Prompt UI
 * UIServerPrompt
 */

public class UIServerPrompt extends JDialog implements ActionListener, Constants {
    JPanel fieldPanel;
    JPanel buttonPanel; // Panel for ok and cancel buttons
    JTextField serverField;
    JButton okButton;
    JButton cancelButton;
    /**
     * Receives every OK or cancel result; its userServerEntry decides whether the dialog may
     * close.
     */
    UIPrompt sPrompt;

    /** 
     * Constructor
     * @param sPrompt 
     * 
     */

    public UIServerPrompt(UIPrompt sPrompt) {
        this.sPrompt = sPrompt;
        // Being modal, the setVisible(true) call near the end of the constructor blocks until the
        // dialog is disposed, so UIPrompt.getServerEntry reads its result flag only after the user
        // has finished here.
        this.setModal(true);

        setSize(260, 150);
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Default close does nothing, so this handler is the only way the title bar close reaches
        // the prompt; it reports a cancel with no server and no buffer.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    sPrompt.userServerEntry(UIPrompt.CANCEL_BUTTON, null, null);
                    destroy();
                }
            });
        GridBagLayout gbag1 = new GridBagLayout();
        GridBagConstraints gbc1 = new GridBagConstraints();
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

        fieldPanel = new JPanel(gbag1);
        JLabel serverLabel = new JLabel(Translator.defaultTranslate(UI_BUNDLE, "Server"));
        gbag1.setConstraints(serverLabel, gbc1);
        serverLabel.setVerticalTextPosition(SwingConstants.CENTER);
        fieldPanel.add(serverLabel);
        serverField = new JTextField(); // server field
        gbag1.setConstraints(serverField, gbc2);
        serverField.setDocument(new ServerFieldDocument());
        serverField.setColumns(TEXTFIELDLENGTH);
        fieldPanel.add(serverField);

        // Panel for OK and cancel buttons
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        okButton = new JButton("OK");
        okButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // Main dialogs content pane
        getContentPane().add(fieldPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setResizable(false);
        setTitle(Translator.defaultTranslate(UI_BUNDLE, "Enter_Server_IP_address"));
        setVisible(true);
        pack();
    }

    /** 
     * actionPerformed()
     * @param e 
     * 
     */
    public void actionPerformed(ActionEvent e) {
        int eventOccurred = 0;

        if (e.getSource() == okButton) {
            eventOccurred = UIPrompt.OK_BUTTON;
            // A fresh buffer on each press, so a message from an earlier failed try is never shown
            // again.
            StringBuffer errorMessage = new StringBuffer();

            // True only when the prompt accepts the entry; the server string is null when the
            // field is empty.
            if (sPrompt.userServerEntry(eventOccurred, getServerEntry(), errorMessage)) {
                destroy();
            } else {
                // An empty buffer means no reason was given, so the translated generic message is
                // used.
                if (errorMessage.length() != 0) {
                    UIPrompt.errorDialog(this, errorMessage.toString());
                } else {
                    UIPrompt.errorDialog(this, Translator.defaultTranslate(MESSAGE_BUNDLE, "Invalid_Server_Entry"));
                }
                clearServerField();
            }
        } else if (e.getSource() == cancelButton) {
            eventOccurred = UIPrompt.CANCEL_BUTTON;
            // Null server and buffer are passed because the cancel path reads neither.
            sPrompt.userServerEntry(eventOccurred, null, null); // call event method with
            // appropriate operation
            destroy();
        }
    }

    /** 
    * Utility functions
    * getServerEntry()
    * @return String
    * 
    */
    public String getServerEntry() {
        String serverName = null;
        String txt = serverField.getText();

        // Empty text gives null, but whitespace-only text is trimmed to an empty string, so "   "
        // reaches the prompt as "" rather than null.
        if (txt.length() == 0) {
            serverName = null;
        } else {
            serverName = txt.trim();
        }
        return serverName;
    }

    /** 
     * clearServerField()
     * 
     */
    public void clearServerField() {
        serverField.setText("");
    }

    /** 
     * destroy()
     * 
     */
    public void destroy() {
        // Disposing a modal dialog also releases the constructor's blocking setVisible call.
        dispose();
    }

}
