/*
 * Supplies message text as a ListResourceBundle in which every key maps to identical wording, so
 * looking up a message by its English text returns that same text.
 */
package pnm.core.Misc;

import java.util.ListResourceBundle;

public class MessageBundle extends ListResourceBundle 
{
	public Object[][]	getContents() 
	{
			return contents;
	}
	
	/**
	 * Each row is a key followed by its value, and getContents hands this array to
	 * ListResourceBundle.
	 */
	static final Object[][] contents = {
		{"Invalid Server Entry", "Invalid Server Entry"},
		{"password_cannot_be_blank", "Password cannot be empty"},
		{"Invalid Username/Password. Please enter a valid Username/Password combination",
		 "Invalid Username/Password. Please enter a valid Username/Password combination"},
		{"The Database Server is disabled, applications will be closed",
		 "The Database Server is disabled, applications will be closed"},
		{"The Database Server is disabled, please try later!",
		 "The Database Server is disabled, please try later!"},
		{"No available license, please try later!",
		 "No available license, please try later!"}
	};	
}
