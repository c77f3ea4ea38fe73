/*
 * Plays the game through the Phone harness, which runs one emulated MIDlet for the whole test JVM,
 * so each test first returns to the menu or starts a fresh game with Phone.play. Most tests empty
 * the board with Phone.board, place Doc, Daleks and heaps directly in Board's static state, press
 * one key and check the cells, score and level that follow. The last two tests follow a death into
 * the high-score entry form and on to the saved file or the shown table.
 */
package Solvotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class GameTest {

	@Test
	public void startShowsMenuWithLogo() throws Exception {
		Phone.toMenu();
		StartSolvotor menu = (StartSolvotor) Phone.current();
		assertEquals("Dr. Who vs. Daleks", menu.getTitle());
		// The menu's first item is the logo image, 80 by 34 pixels, and the menu carries five
		// soft-key commands.
		assertEquals(80, ((ImageItem) menu.get(0)).getImage().getWidth());
		assertEquals(34, ((ImageItem) menu.get(0)).getImage().getHeight());
		assertEquals(5, Phone.display().getCurrentUI().getCommandsUI().size());
		// The emulator's host thread gets up to 10 s to end and must have finished, not stayed
		// blocked.
		Phone.host.join(10000);
		assertFalse("startApp returned", Phone.host.isAlive());
	}

	@Test
	public void playMovesDocAndDaleksFollow() throws Exception {
		GameControl game = Phone.play();
		assertEquals(1, Board.getLevel());
		assertEquals(0, Board.getScore());
		assertEquals(1, Phone.count(Board.DRWHO));
		assertEquals(4, Phone.count(Board.SOLVOTOR));

		// Worked move: Doc at (7, 7), Dalek at (3, 2); KEY_NUM6 puts Doc on (8, 7) and the Dalek
		// steps on both axes to (4, 3); the LEFT game action then brings Doc back to (7, 7) and
		// the Dalek to (5, 4).
		Phone.board(7, 7);
		Board.putSolvotor(new Coord(3, 2));
		Phone.press(Canvas.KEY_NUM6);
		assertEquals(Board.DRWHO, Board.get(8, 7));
		assertEquals(Board.SOLVOTOR, Board.get(4, 3));
		Phone.press(game.getKeyCode(Canvas.LEFT));
		assertEquals(Board.DRWHO, Board.get(7, 7));
		assertEquals(Board.SOLVOTOR, Board.get(5, 4));
	}

	@Test
	public void aChangedScoreIsPaintedOnAClearedBackground() throws Exception {
		GameControl game = Phone.play();
		// Painting score 1 over score 1 must give the same pixels as score 1 over score 0, so a
		// changed score leaves no trace of the old digits.
		assertArrayEquals(paint(game, 1, 1), paint(game, 0, 1));
	}

	// Paints a new level with the first score, then again with the second; returns the pixels.
	private static int[] paint(GameControl game, int first, int second) {
		Image image = Image.createImage(game.getWidth(), game.getHeight());
		// Both doPaint calls draw on the same image, so the second paints over the first.
		Board.firstPaint = true;
		Board.setScore(first);
		Board.doPaint(image.getGraphics(), image.getWidth(), image.getHeight(), Font.getDefaultFont());
		Board.setScore(second);
		Board.doPaint(image.getGraphics(), image.getWidth(), image.getHeight(), Font.getDefaultFont());
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return pixels;
	}

	@Test
	public void docCannotLeaveTheBoardAndDaleksWaitThen() throws Exception {
		Phone.play();
		// From the corner (0, 0), KEY_NUM1 is refused: Doc stays, and the Dalek at (5, 5) keeps
		// its cell, so a refused move lets no Dalek step.
		Phone.board(0, 0);
		Board.putSolvotor(new Coord(5, 5));
		Phone.press(Canvas.KEY_NUM1);
		assertEquals(Board.DRWHO, Board.get(0, 0));
		assertEquals(Board.SOLVOTOR, Board.get(5, 5));
	}

	@Test
	public void daleksMeetingMakeAHeapAndDieOnHeaps() throws Exception {
		Phone.play();
		// The Daleks at (5, 6) and (5, 8) both step to (6, 7) and make a heap, and the one at (9,
		// 9) steps onto the heap at (8, 8); three Daleks gone give a score of 3, and Doc stays
		// alive.
		Phone.board(7, 7);
		Board.putSolvotor(new Coord(5, 6));
		Board.putSolvotor(new Coord(5, 8));
		Board.putHeap(new Coord(8, 8));
		Board.putSolvotor(new Coord(9, 9));
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(Board.HEAP, Board.get(6, 7));
		assertEquals(Board.HEAP, Board.get(8, 8));
		assertEquals(0, Phone.count(Board.SOLVOTOR));
		assertEquals(3, Board.getScore());
		assertEquals(1, Board.numDaleks());
		assertTrue(Board.alive());
	}

	@Test
	public void teleportPutsDocOnAnEmptyCellThenDaleksMove() throws Exception {
		Phone.play();
		// Every cell becomes a heap except (13, 13), so the teleport has exactly one empty cell to
		// land on; the Dalek at (11, 11) then steps toward it onto the heap at (12, 12), which
		// empties its cell and scores 1.
		for (int x = 0; x < Board.WIDTH; x++) {
			for (int y = 0; y < Board.HEIGHT; y++) {
				Board.putHeap(new Coord(x, y));
			}
		}
		Board.clear(new Coord(13, 13));
		Board.putDrWho(new Coord(0, 0));
		Board.putSolvotor(new Coord(11, 11));
		Phone.press(Canvas.KEY_NUM0);
		assertEquals(Board.DRWHO, Board.get(13, 13));
		assertEquals(Board.EMPTY, Board.get(0, 0));
		assertEquals(Board.EMPTY, Board.get(11, 11));
		assertEquals(1, Board.getScore());
	}

	@Test
	public void screwdriverKillsNeighboursOncePerLevel() throws Exception {
		Phone.play();
		// (6, 6) and (8, 8) touch Doc at (7, 7) and (3, 3) does not; the screwdriver removes just
		// those two for a score of 2, and the far Dalek stays where it was.
		Phone.board(7, 7);
		Board.putSolvotor(new Coord(6, 6));
		Board.putSolvotor(new Coord(8, 8));
		Board.putSolvotor(new Coord(3, 3));
		Phone.press(Canvas.KEY_STAR);
		assertEquals(1, Phone.count(Board.SOLVOTOR));
		assertEquals(Board.SOLVOTOR, Board.get(3, 3));
		assertEquals(2, Board.getScore());
		// A second use in the same level does nothing: the new neighbour at (6, 7) survives and
		// the score stays 2.
		Board.putSolvotor(new Coord(6, 7));
		Phone.press(Canvas.KEY_STAR);
		assertEquals(Board.SOLVOTOR, Board.get(6, 7));
		assertEquals(2, Board.getScore());
	}

	@Test
	public void levelCompleteStartsNextLevelWithScoreAndScrewdriver() throws Exception {
		Phone.play();
		// All four Daleks touch Doc, so the screwdriver clears the level with a score of 4; the
		// test then polls until level 2 starts and waits a further 300 ms.
		Phone.board(7, 7);
		Board.putSolvotor(new Coord(6, 6));
		Board.putSolvotor(new Coord(6, 7));
		Board.putSolvotor(new Coord(6, 8));
		Board.putSolvotor(new Coord(8, 8));
		Phone.press(Canvas.KEY_STAR);
		Phone.waitFor(() -> Board.getLevel() == 2);
		Thread.sleep(300);
		assertEquals(8, Phone.count(Board.SOLVOTOR));
		assertEquals(4, Board.getScore());
		Coord doc = Board.DrWhoLocation();
		// The added Dalek sits beside Doc, to the left when Doc is in column 13; the renewed
		// screwdriver removes it, taking the score to 5 while level 2's eight Daleks remain.
		Board.putSolvotor(new Coord(doc.x < 13 ? doc.x + 1 : doc.x - 1, doc.y));
		Phone.press(Canvas.KEY_STAR);
		assertEquals(8, Phone.count(Board.SOLVOTOR));
		assertEquals(5, Board.getScore());
	}

	@Test
	public void gameOverAsksForNameAndWritesHiscores() throws Exception {
		Phone.play();
		Phone.board(7, 7);
		// Moving right takes Doc onto the heap at (8, 7), which ends the game at a score of 300.
		Board.putHeap(new Coord(8, 7));
		Board.putSolvotor(new Coord(1, 1));
		Board.setScore(300);
		Phone.press(Canvas.KEY_NUM6);
		assertFalse(Board.alive());
		Form entry = (Form) Phone.current();
		assertEquals("New High Score!", entry.getTitle());
		assertTrue(Phone.text(entry).startsWith("Score: 300 Place: "));
		((TextField) entry.get(1)).setString("Jo");
		Phone.command("Ok");
		assertTrue(Phone.current() instanceof StartSolvotor);
		// The saved table is 56 characters, eight entries of seven as in HighScoresTest's table;
		// the two-letter name is followed by a space, then 300 written in hexadecimal as 12c.
		String file = new String(Files.readAllBytes(Paths.get(HighScores.hiscoreFileName)));
		assertEquals(56, file.length());
		assertTrue(file.contains("Jo 12c "));
	}

	@Test
	public void lastStandEndingInDeathEntersTheScoreOnce() throws Exception {
		Phone.play();
		Phone.board(7, 7);
		// The Daleks at (5, 6) and (5, 8) crash at (6, 7) for 2 points and the one from (9, 7)
		// reaches Doc, so the Last Stand ends in death at a score of 502.
		Board.putSolvotor(new Coord(5, 6));
		Board.putSolvotor(new Coord(5, 8));
		Board.putSolvotor(new Coord(9, 7));
		Board.setScore(500);
		Phone.press(Canvas.KEY_POUND);
		assertFalse(Board.alive());
		Form entry = (Form) Phone.current();
		assertEquals("New High Score!", entry.getTitle());
		((TextField) entry.get(1)).setString("Robert");
		Phone.command("Ok");
		Phone.command("Highscores");
		String table = Phone.text((Form) Phone.current());
		// The table shows the name cut to three letters and 502 only once, so the score was
		// entered a single time.
		assertTrue(table.contains("Rob 502"));
		assertEquals(table.indexOf("502"), table.lastIndexOf("502"));
		assertFalse(table.contains("hok"));
		Phone.command("Ok");
	}
}
