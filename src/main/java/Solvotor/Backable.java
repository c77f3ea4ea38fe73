/*
 * Screens that show themselves on a display and can hand control back to a previous screen.
 */
package Solvotor;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;

interface Backable extends CommandListener {
	void showMe(final Display display, final Backable go_back); 
	void showMe();
}
