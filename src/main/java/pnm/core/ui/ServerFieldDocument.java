/*
 * A plain text document for a server entry field that rejects any insertion whose first character
 * is not an ASCII letter, digit or dot; later characters are not checked, so a paste such as "a b"
 * is kept whole.
 */
package pnm.core.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/***********************************************************************
 *
 * ServerFieldDocument.java
 *
 ***********************************************************************
 */

class ServerFieldDocument extends PlainDocument {
  /*
   ***********************************************************************
   *
   * ServerFieldDocument()
   *
   ***********************************************************************
   */
  public ServerFieldDocument() {
    super();
  }

  // Only inserts text whose first character is a letter, a digit or a dot
  public void insertString(int offset, String str, AttributeSet atset)
    throws BadLocationException {
      // An empty insertion returns without reaching the superclass.
      if(str.length() > 0) {
        char c = str.charAt(0);
        if(((c < '0' || c > '9') && (c != '.') &&
            (c < 'a' || c > 'z') && (c < 'A' || c > 'Z'))) {
          // Rejected text is dropped silently, with no exception thrown.
          return;
        }

        super.insertString(offset, str, atset);
      }
  }

} // End class ServerFieldDocument
