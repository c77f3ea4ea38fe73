package Solvotor;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

/**
 * Runs Solvotor_2 once per test JVM in MicroEmulator's headless phone and drives it as a player does.
 */
class Phone {
	static StartSolvotor menu;
	static File dir;
	static Thread host;

	// Starts the MIDlet, again after Exit; the high-score file lives in a temporary folder.
	static synchronized void start() throws Exception {
		if (MIDletBridge.getCurrentMIDlet() instanceof Solvotor_2) {
			return;
		}
		if (dir == null) {
			dir = File.createTempFile("solvotor", "");
			dir.delete();
			dir.mkdir();
			HighScores.hiscoreFileName = new File(dir, "Hiscores").getPath();
		}
		host = new Thread(() -> org.microemu.app.Headless.main(new String[] {
				"--rms", "memory", "--appclassloader", "system", "Solvotor.Solvotor_2" }));
		host.setDaemon(true);
		host.start();
		waitFor(() -> MIDletBridge.getMIDletAccess() != null && display() != null
				&& display().getCurrent() instanceof StartSolvotor);
		menu = (StartSolvotor) current();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	// Runs the command with this label on the current screen, as its soft key does.
	static void command(String label) throws InterruptedException {
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				display().commandAction(c, current());
				settle();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current());
	}

	// Presses a key and waits until the game has handled it.
	static void press(int key) throws InterruptedException {
		display().keyPressed(key);
		settle();
	}

	// Waits until the events queued so far, and the screen changes they queue, are handled.
	static void settle() throws InterruptedException {
		for (int round = 0; round < 2; round++) {
			CountDownLatch handled = new CountDownLatch(1);
			display().getDisplay().callSerially(handled::countDown);
			handled.await(20, TimeUnit.SECONDS);
		}
	}

	// Back to the menu, as a screen's Ok does.
	static void toMenu() throws Exception {
		start();
		menu.showMe();
		settle();
	}

	// From the menu, Play: a new game on level 1.
	static GameControl play() throws Exception {
		toMenu();
		command("Play");
		return (GameControl) current();
	}

	// The texts of a screen's string items, one after another.
	static String text(Form form) {
		String text = "";
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof StringItem) {
				text += ((StringItem) form.get(i)).getText();
			}
		}
		return text;
	}

	// Empties the board and puts Doc at (x, y); the level's Dalek count stays as it was.
	static void board(int x, int y) {
		for (int i = 0; i < Board.WIDTH; i++) {
			for (int j = 0; j < Board.HEIGHT; j++) {
				Board.clear(new Coord(i, j));
			}
		}
		Board.putDrWho(new Coord(x, y));
	}

	static int count(int piece) {
		int n = 0;
		for (int i = 0; i < Board.WIDTH; i++) {
			for (int j = 0; j < Board.HEIGHT; j++) {
				n += Board.get(i, j) == piece ? 1 : 0;
			}
		}
		return n;
	}

	static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		if (!c.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
