/*
 * Opens each menu entry from the StartSolvotor menu, checks the title and item count of the screen
 * it shows, then goes back to the menu with Ok; Exit is checked against the emulator's current
 * MIDlet.
 */
package Solvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class MenuTest {

	// Opens the menu entry, checks its screen, and goes back with Ok.
	private static Form open(String entry, String title, int items) throws Exception {
		Phone.toMenu();
		Phone.command(entry);
		Form screen = (Form) Phone.current();
		assertEquals(title, screen.getTitle());
		assertEquals(items, screen.size());
		// Ok must return to the menu; the closed screen is still returned so that its text can be
		// checked.
		Phone.command("Ok");
		assertTrue(Phone.current() instanceof StartSolvotor);
		return screen;
	}

	@Test
	public void highscoresShowsEightEntries() throws Exception {
		Form table = open("Highscores", "High Scores", 8);
		// There are eight lines, each a place from 1 to 8, a three-character name and a decimal
		// score.
		assertTrue(Phone.text(table).matches("( [1-8]\\. .{3} \\d+\n){8}"));
	}

	@Test
	public void rulesShowThreeParts() throws Exception {
		assertTrue(Phone.text(open("Solvotor Rules", "Solvotor Rules", 3)).contains("Last Stand ('#')"));
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception {
		assertTrue(Phone.text(open("About Solvotor", "About Solvotor", 1)).startsWith("Solvotor v0.4.0"));
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.toMenu();
		Phone.command("Exit");
		// After Exit the emulator's MIDlet is no longer Solvotor_2, which makes Phone.start launch
		// the game again for later tests.
		assertFalse(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof Solvotor_2);
	}
}
