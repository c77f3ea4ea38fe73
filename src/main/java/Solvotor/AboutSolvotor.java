/*
 * Credits screen: a form with fixed text and a single Ok command that hands control back to the
 * screen it was opened from.
 */
package Solvotor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AboutSolvotor extends Form implements Backable {
	private Display display;
	private static final String about =
			"Solvotor v0.4.0\n2002-08-17\nBy J. Doe\nj.doe@mail.example\n"
					+ "Inspired by the Dr. Who TV Series\n"
					+ "which I never watched.\n";
	private static final Command cmdOk = new Command("Ok", Command.BACK, 0);
	private Backable go_back;
	public AboutSolvotor() {
		super("About Solvotor");
		super.append(about);
		addCommand(cmdOk);
	}
	
	/**
	 * Must run before the no-argument showMe, which needs display already set.
	 */
	public void showMe(final Display display, final Backable go_back) {
		this.go_back = go_back;
		this.display = display;
	    showMe();
	}

	public void showMe() {
	    setCommandListener(this);
	    display.setCurrent(this);
	}
	
	/**
	 * Any command returns to go_back; Ok is the only one added.
	 */
	public void commandAction(Command c, Displayable s) {
	    go_back.showMe();
	}

}
