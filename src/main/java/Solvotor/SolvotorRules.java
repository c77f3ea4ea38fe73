/*
 * Rules screen: a form holding three fixed text blocks that returns to the previous screen when
 * its Ok command is chosen.
 */
package Solvotor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class SolvotorRules extends Form implements Backable {
	private Display display;
	private static final String rules1 =
			" Run away from the Daleks. "
					+ "Whenever you make a move, the Daleks "
					+ "move, too. If a Solvotor hits you, the game is over. If "
					+ "two Daleks run into each other, they turn into a heap of "
					+ "junk. A Solvotor is killed if it runs into a heap of junk. "
					+ "A level is completed when all Daleks were killed.\n";
	private static final String rules2 =
			" Use the number keys for up, down, left, right, "
					+ "diagonal or no movement. Use the keys in the bottom row to "
					+ "activate the special options:\n"
					+ " Teleport ('0') immediately puts you on a random "
					+ "empty cell.\n"
					+ " Sonic Screwdriver ('*'; once per level) kills all "
					+ "Daleks in the immediate vicinity.\n"
					+ " Last Stand ('#') leaves you where you are and lets "
					+ "all Daleks move until the level is finished.";
	private static final String rules3 =
			" You receive one point for every Solvotor killed.\n"
					+ " The number of Daleks is increased with each new level.";
	private Backable go_back;
	
	public SolvotorRules() {
		super("Solvotor Rules");
		super.append(rules1);
		super.append(rules2);
		super.append(rules3);
		// Ok is the only command added, so commandAction returns without checking which command
		// fired.
		addCommand(new Command("Ok", Command.BACK, 0));
	}
	
	/**
	 * Stores the display and the screen to return to; the no-argument showMe relies on display
	 * already being set, so this overload must run first.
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
	 * Hands control back to the go_back screen, which redisplays itself through its own showMe.
	 */
	public void commandAction(Command c, Displayable s) {
	    go_back.showMe();
	}

}
