package pnm.core.ui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPasswordField;

import pnm.core.Misc.Constants;

/** 
 * This class is UIPasswordField which validates password length
 */

public class UIPasswordField extends JPasswordField implements Constants, KeyListener {
    private String disallowedChars;
    private static Toolkit c_toolkit;
    private String m_oldValue;
    private int m_oldCaretPosition;

    /** 
     * Constructor
     * 
     */
    public UIPasswordField() {
        super();
        setColumns(MAXPASSWORDLENGTH);
        addKeyListener(this);
        c_toolkit = Toolkit.getDefaultToolkit();
    }

    /** 
     * keyPressed()
     * @param e 
     * 
     */
    public void keyPressed(KeyEvent e) {
        m_oldValue = new String(getPassword());
        m_oldCaretPosition = getCaretPosition(); // save old cursor position
    }

    /** 
     * keyTyped()
     * @param e 
     * 
     */
    public void keyTyped(KeyEvent e) {
        char keyChar = e.getKeyChar();

        if (!Character.isISOControl(keyChar)) {
            if (isDisallowedChar(keyChar)) {
                e.consume(); // get rid of char if it's in the disallowed set
                c_toolkit.beep();
            }
        }
    }

    /** 
     * keyReleased()
     * @param e 
     * 
     */
    public void keyReleased(KeyEvent e) {
        if (!isValidLength(new String(getPassword()))) {
            c_toolkit.beep();
            setText(m_oldValue); // revert to the old value if it is too long
            setCaretPosition(m_oldCaretPosition); // revert cursor to old position
        }
    }

    /** 
     * isValidLength()
     * @param possibleValue 
     * @return boolean
     * 
     */
    public boolean isValidLength(String possibleValue) {
        if (possibleValue.length() <= MAXPASSWORDLENGTH) {
            return true;
        }

        return false;
    }

    /** 
     * isDisallowedChar()
     * Returns true when the char is in the disallowed set, INVALIDPASSWDCHARS.
     * @param c 
     * @return boolean
     * 
     */
    public boolean isDisallowedChar(char c) {
        if (INVALIDPASSWDCHARS.indexOf(c) >= 0) {
            return true;
        }

        return false;
    }

}
