package pnm.core.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/***********************************************************************
 *
 * MaxLengthDocument.java
 *
 ***********************************************************************
 */

class MaxLengthDocument extends PlainDocument {
  private int maxLength;

  public MaxLengthDocument(int maxLength) {
    super();
    this.maxLength = maxLength;
  }

  // Refuses an insert that would make the text longer than maxLength
  public void insertString(int offset, String str, AttributeSet atset)
    throws BadLocationException {
      if(str != null && getLength() + str.length() <= maxLength) {
        super.insertString(offset, str, atset);
      }
  }

} // End class MaxLengthDocument
