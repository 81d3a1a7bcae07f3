package pnm.core.ui;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import pnm.core.Misc.Constants;
import pnm.util.Translator;

/*
 ***********************************************************************
 *
 * MessageDialog.java
 *
 *  Instances of this class are used to display a MessageDialog to the user on a separate thread.
 * Unlike the UIPrompt error dialogs, which require the user to click 'OK' to dismiss the dialog,
 * instances of this class can be disposed by the caller once the system has completed its task.
 *
 ***********************************************************************
 */

public class MessageDialog implements Runnable, Constants {
  private Object parentId;
  private JDialog dialog;
  private String message;
  private String title;
  private int type;
  private volatile boolean disposed = false;

  /**
   * Constructor
   */
  public MessageDialog(Object parentId, String message, String title, int type) {
    this.parentId = parentId;
    this.message = message;
    this.title = title;
    this.type = type;

    // createDialog gives a modal dialog, so show() in run() holds the dialog thread until the
    // dialog is closed or disposed. It is made before that thread starts, so that dispose() finds
    // it at once.
    dialog = (new JOptionPane(Translator.defaultTranslate(MESSAGE_BUNDLE, message), type))
        .createDialog((java.awt.Component)parentId,
                      Translator.defaultTranslate(MESSAGE_BUNDLE, title));

    // Starts the dialog thread from the constructor, so the caller does not wait on the dialog.
    new Thread(this).start();
  }

  public void run() {
    // A dialog disposed before it was shown stays closed.
    if (disposed)
      return;
    // The close button goes through the listener below, which also drops the dialog from the GUI
    // element list.
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    WindowAdapter windowListener = new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
    UIPrompt.removeFromGuiElementList(dialog);
        dialog.dispose();
      }
      // dispose() came between the check above and show(), which opened the dialog again
      public void windowOpened(WindowEvent e) {
        if (disposed)
          windowClosing(e);
      }
    };
    dialog.addWindowListener(windowListener);

    // Registered before showing because show() does not return while the dialog is open.
    UIPrompt.addToGuiElementList(dialog);

    dialog.show();
        dialog.toFront();

  }

  /**
   * Disposes of this dialog: should be used by the independent thread for safe disposal
   * of this dialog
   */
  public void dispose(){
    // Lets the caller close the dialog once its task is done, which also ends the pending show()
    // on the dialog thread.
    disposed = true;
    UIPrompt.removeFromGuiElementList(dialog);
    dialog.dispose();
  }
}
