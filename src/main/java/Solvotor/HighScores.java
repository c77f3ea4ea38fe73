/*
 * Keeps one static table of eight names and scores, shared by every instance, and shows it as a
 * form. init fills the table with defaults and then loads the score file; the initialized flag
 * makes later calls do nothing. addScore inserts a score and sets isNewScore, so the next
 * HighScores built shows a name-entry field instead of the list. When the user confirms,
 * commandAction stores the typed name, writes the file and returns to the screen passed to
 * showMe(Display, Backable), which must be called before any command arrives.
 */
package Solvotor;

import java.io.IOException;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class HighScores extends Form implements Backable {
    /* Data */
    private static final int NUM_SCORES = 8; // Number of scores in the list
    /**
     * Parallel arrays indexed by place, with index 0 the top entry; being static, every form and
     * every static helper reads and changes the same table.
     */
    private static String[] name = new String[NUM_SCORES];
    private static int[]    score = new int[NUM_SCORES];
    public static String hiscoreFileName = new String("Hiscores");
    private static boolean initialized = false;
    private Backable go_back;
    private javax.microedition.lcdui.Display display;
    /**
     * Place of the entry inserted by addScore; it only has meaning while isNewScore is true.
     */
    static int newScoreNumber;
    static boolean isNewScore = false;
    private static TextField inText;

    public HighScores() {
	super("High Scores");
	if (isNewScore) {
	    this.setTitle("New High Score!");
	}
	init();
	makeString();
	addCommand(new javax.microedition.lcdui.Command("Ok", javax.microedition.lcdui.Command.OK, 0));
	System.err.println("Creating HighScore");
    }

    public static void init() {
	System.err.println("Init HighScore");
	// Initialize score list to 0 score, 'abc' names.
	if (!HighScores.initialized) {
	    for (int counter = 0; counter < HighScores.NUM_SCORES; counter++) {
		name[counter] = new String("abc");
		score[counter] = 0;
	    }
	    // Defaults are written first, so a missing or unreadable file leaves eight entries of
	    // "abc" with score 0, and a failure partway through keeps the records already read.
	    HighScores.readFromFile();
	    HighScores.initialized = true;
	}
    }

    public void showMe(javax.microedition.lcdui.Display d, Backable go_back_to) {
	go_back = go_back_to;
	display = d;
	this.showMe();
    }

    public void showMe() {
	this.setCommandListener(this);
	display.setCurrent(this);
    }

    public void commandAction(javax.microedition.lcdui.Command c, javax.microedition.lcdui.Displayable d){
	if (HighScores.isNewScore) {
	    System.err.println("Adding " + HighScores.inText.getString());
	    // Adding three spaces and cutting to three characters always yields exactly three: "Al"
	    // becomes "Al ", and "Robert" becomes "Rob".
	    HighScores.name[newScoreNumber] = HighScores.inText.getString().concat("   ").substring(0,3);
	    System.err.println("Adding " + HighScores.name[newScoreNumber]);
	    // The file is written here, once the name is known, so a score from addScore is saved
	    // together with its final name.
	    writeToFile();
	    HighScores.isNewScore = false;
	}
	// go_back is set by showMe(Display, Backable); without that call it is null here.
	go_back.showMe();
    }

    private void makeString() {
	if (HighScores.isNewScore) {
	    append(new javax.microedition.lcdui.StringItem("", "Score: " + 
							   new Integer(score[newScoreNumber]).toString() + 
							   " Place: " +
							   new Integer(newScoreNumber + 1).toString()));
	    inText = new TextField("Enter your name:","",6,javax.microedition.lcdui.TextField.ANY);
	    System.err.println("Text field length is " + inText.getMaxSize());
	    append(inText);
	    append(new javax.microedition.lcdui.StringItem("", "Scroll up or down to see \"OK\""));
	} else {
	    for (int counter = 0; counter < HighScores.NUM_SCORES; counter++) {
		this.append(" " + 
			    new Integer(counter + 1).toString() +
			    ". " + 
			    name[counter] +	
			    " " + 
			    new Integer(score[counter]).toString() +
			    "\n");
	    }
	}
    }

    /**
     * True as soon as the score is strictly greater than any entry; a score equal to every stored
     * score does not qualify.
     */
    static boolean isHighScore(int score) {
	boolean result = false;
	for (int counter = 0; counter < HighScores.NUM_SCORES; counter++) {
	    if (score > HighScores.score[counter]) {
		result = true;
		break;
	    }
	}
	return result;
    }

    public static void addScore(String new_name, int new_score) {
	for (int counter = 0; counter < HighScores.NUM_SCORES; counter++) {
	    if (new_score > HighScores.score[counter]) {
		// Move the score to this register, and all following back one.
		for (int i = NUM_SCORES - 1; i > counter; i--) {
		    name[i] = name[i-1];
		    score[i] = score[i-1];
		}
		HighScores.name[counter] = new_name;
		HighScores.score[counter] = new_score;
		HighScores.newScoreNumber = counter;
		HighScores.isNewScore = true;
		break;
	    }
	}
    }

    /**
     * Each record is 3 bytes of name followed by 4 bytes of hexadecimal score padded with spaces,
     * so the eight records take 56 bytes in place order.
     */
    public static void readFromFile() {
	com.siemens.mp.io.File fs = new com.siemens.mp.io.File();
	int fd = -1;
	try {
	    if (com.siemens.mp.io.File.exists(hiscoreFileName) < 0) {
		throw new IOException("File does not exist");
	    }
	    System.err.println("opening hiscorefile for read");
	    fd = fs.open(hiscoreFileName);
	    if (fd < 0) {
		throw new IOException("Failed to open file");
	    }
	    System.err.println("done.");
	    byte[] name_buf = new byte[3];
	    byte[] score_buf = new byte[4];
	    for (int i = 0; i < HighScores.NUM_SCORES; i++) {
		fs.read(fd,name_buf,0,3);
		HighScores.name[i] = new String(name_buf);
		fs.read(fd,score_buf, 0, 4);
		// A field such as "12c " is trimmed to "12c" and parsed in base 16 to 300; a malformed
		// field throws NumberFormatException, which the IllegalArgumentException clause catches.
		HighScores.score[i] = Integer.valueOf(new String(score_buf).trim(),16).intValue();
	    }
	    if (fs.close(fd) < 0) {
		throw new IOException("Failed to close file");
	    }
	} catch (java.io.IOException e) {
	    System.err.println("IOException ");
	} catch (java.lang.IllegalArgumentException e) {
	    System.err.println("Illegal Argument ");
	    fs.close(fd);
	}
    }

    public static void writeToFile() {
	com.siemens.mp.io.File fs = new com.siemens.mp.io.File();
	int fd = -1;
	try {
	    System.err.println("opening hiscorefile for write");
	    fd = fs.open(hiscoreFileName);
	    if (fd < 0) {
		throw new IOException("Failed to open file");
	    }
	    for (int i = 0; i < HighScores.NUM_SCORES; i++) {
		fs.write(fd,HighScores.name[i].getBytes(),0,3);
		// A score of 300 becomes "12c" plus four spaces, and only the first 4 bytes, "12c ", are
		// written, which matches the layout readFromFile expects.
		fs.write(fd,Integer.toHexString(score[i]).concat("    ").getBytes(), 0, 4);
	    }
	    if (fs.close(fd) < 0) {
		throw new IOException("Failed to close file");
	    }
	} catch (java.io.IOException e) {
	    System.err.println("IOException");
	    fs.close(fd);
	} catch (java.lang.IllegalArgumentException e) {
	    System.err.println("Illegal Argument ");
	}
    }
    

}
