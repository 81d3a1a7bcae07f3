/*
 * Checks ValidateServerEntry's server-entry rule and the two field documents that filter typing in
 * the login and server prompts.
 */
package pnm.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.text.PlainDocument;

import org.junit.Test;

/** The entry rules of the login and server prompts. */
public class UiRulesTest
{
	/**
	 * Asserts the message written to the error buffer, with the server as the failure text, and
	 * returns the verdict so each case checks both.
	 */
	static boolean valid(String server, String message)
	{
		StringBuffer error = new StringBuffer();
		boolean valid = ValidateServerEntry.instance().isServerEntryValid(server, error);
		assertEquals(server, message, error.toString());
		return valid;
	}

	@Test
	public void serverEntries()
	{
		assertTrue(valid("ucs01.ucs", ""));
		assertTrue(valid("atr01", ""));
		assertFalse(valid("zds01.zone1", "The server entry is not valid: zds01.zone1"));
		assertFalse(valid("", "The server entry is not valid: "));
		assertTrue(valid("10.0.1.255", ""));
		String bad = "The IP address is not valid: ";
		// A leading 0 octet is refused, while 255 in the last octet is accepted above.
		assertFalse(valid("0.1.2.3", bad + "0.1.2.3"));
		assertFalse(valid("10.256.1.1", bad + "10.256.1.1"));
		assertFalse(valid("10.1..1", bad + "10.1..1"));
		assertFalse(valid("10.1.1", bad + "10.1.1"));
		assertFalse(valid("10.1.1.1.1", bad + "10.1.1.1.1"));
		assertFalse(valid("10.1.1.x", bad + "10.1.1.x"));
	}

	static String typed(PlainDocument doc, String... inserts) throws Exception
	{
		// Appends each insert at the end, one call per keystroke as typing would.
		for (String s : inserts)
			doc.insertString(doc.getLength(), s, null);
		return doc.getText(0, doc.getLength());
	}

	@Test
	public void fieldDocuments() throws Exception
	{
		assertEquals("ucs01.ucs", typed(new ServerFieldDocument(), "u", "c", "s", "0", "1", ".", "u", "c", "s"));
		// Spaces and hyphens are dropped, and an empty insert changes nothing.
		assertEquals("10", typed(new ServerFieldDocument(), "1", " ", "-", "0", ""));
		// An insert is refused whole when it would pass the limit: 5 + 8 = 13 > 8, so the second
		// insert is not truncated.
		assertEquals("alice", typed(new MaxLengthDocument(8), "alice", "bobbyjoe"));
		// "h" brings the length to exactly 8, so the limit is inclusive; "i" would make 9.
		assertEquals("abcdefgh", typed(new MaxLengthDocument(8), "abcdefg", "h", "i"));
	}
}
