/*
 * Checks the high-score table against a known file of eight seven-character entries, each a
 * three-letter name and a hexadecimal score padded with spaces, such as aaa with 50 down to hhh
 * with 1.
 */
package Solvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HighScoresTest {
	private static final String TABLE = "aaa32  bbb28  ccc1e  ddd1e  eee14  fffa   ggg5   hhh1   ";
	private String game;

	@Before
	public void knownTable() throws Exception {
		// The MIDlet must be running before HighScores is set up; the game's own file name is kept
		// so that @After can restore it for the other tests, because read points hiscoreFileName
		// elsewhere.
		Phone.start();
		HighScores.init();
		game = HighScores.hiscoreFileName;
		read(TABLE);
	}

	@After
	public void backToTheGamesFile() {
		HighScores.hiscoreFileName = game;
	}

	// Reads the table from a file holding these bytes.
	private static void read(String bytes) throws Exception {
		File file = new File(Phone.dir, "table");
		Files.write(file.toPath(), bytes.getBytes());
		HighScores.hiscoreFileName = file.getPath();
		HighScores.readFromFile();
	}

	private static String table() {
		HighScores.isNewScore = false;
		return Phone.text(new HighScores());
	}

	@Test
	public void aNewScoreMustBeatAnEntryAndGoesBelowEqualOnes() {
		// The lowest entry is hhh with 1, so a score of 1 only ties and fails, while 2 beats it.
		assertFalse(HighScores.isHighScore(1));
		assertTrue(HighScores.isHighScore(2));
		// The new 30 goes after ccc and ddd, which also hold 30, and hhh falls off the end.
		HighScores.addScore("new", 30);
		assertEquals(4, HighScores.newScoreNumber);
		assertTrue(table().endsWith(" 4. ddd 30\n 5. new 30\n 6. eee 20\n 7. fff 10\n 8. ggg 5\n"));
	}

	@Test
	public void theWrittenTableIsReadBack() throws Exception {
		HighScores.addScore("new", 100);
		HighScores.writeToFile();
		// xyz is added only in memory; reading the file back restores the written table, so new
		// 100 leads.
		HighScores.addScore("xyz", 200);
		HighScores.readFromFile();
		assertTrue(table().startsWith(" 1. new 100\n 2. aaa 50\n"));
	}

	@Test
	public void aMissingOrGarbledFileKeepsTheEntriesItCannotGive() throws Exception {
		String before = table();
		// A missing file leaves the table as it was.
		HighScores.hiscoreFileName = new File(Phone.dir, "none").getPath();
		HighScores.readFromFile();
		assertEquals(before, table());
		// The readable first entry comes first, and the entries from place 3 down are unchanged
		// after the garbled second one.
		read("Ann64  Bobzz  ");
		String after = table();
		assertTrue(after.startsWith(" 1. Ann 100\n"));
		assertEquals(before.substring(before.indexOf(" 3.")), after.substring(after.indexOf(" 3.")));
	}
}
