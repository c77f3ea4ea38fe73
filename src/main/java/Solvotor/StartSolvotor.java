/*
 * Main menu form of the game: the constructor appends a welcome line, builds the title image, adds
 * the five menu commands and shows itself on the midlet's display. Each menu choice other than
 * exit builds a new screen and passes this form as its Backable, so that screen returns here
 * through showMe(). Each showMe() call puts the image back into item 0, replacing whatever that
 * slot held before.
 */
package Solvotor;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public class StartSolvotor extends Form implements Backable {
    
    /**
     * commandAction compares commands by identity against this array, so the index of each entry
     * decides what it does; the last entry falls into the final else branch.
     */
    private static final javax.microedition.lcdui.Command[] COMMANDS = 
    new javax.microedition.lcdui.Command[]{
	new javax.microedition.lcdui.Command("Play",javax.microedition.lcdui.Command.SCREEN,0), 
	    new javax.microedition.lcdui.Command("Highscores",javax.microedition.lcdui.Command.SCREEN,1),
	    new javax.microedition.lcdui.Command("Solvotor Rules",javax.microedition.lcdui.Command.SCREEN,2),
	    new javax.microedition.lcdui.Command("About Solvotor",javax.microedition.lcdui.Command.SCREEN,3),
	    new javax.microedition.lcdui.Command("Exit",javax.microedition.lcdui.Command.STOP,4)};

    private javax.microedition.lcdui.Display display;
    private Solvotor_2 mid;
    Image img;
    
    public StartSolvotor(Solvotor_2 m) {
	super("Dr. Who vs. Daleks");
	mid = m;
	display = javax.microedition.lcdui.Display.getDisplay(mid);
	append("\nWelcome to Solvotor");
	// 80x34 monochrome bitmap, 10 bytes per row
	img = com.siemens.mp.ui.Image.createImageFromBitmap(new byte[] {
						      0,0,0,0,0,0,0,0,0,0, 
						      0,0,0,0,0,0,0,0,0,0, 
						      0,0,0,0,0,0,0,0,0,0, 
						      0,0,0,0,0,0,0,0,0,0, 
						      0,7,-32,0,7,-32,0,7,-32,0, 
						      0,12,48,0,12,48,0,12,48,0, 
						      0,25,-104,0,25,-104,0,25,-104,0, 
						      0,17,-120,0,17,-120,0,17,-120,0, 
						      0,16,8,0,16,8,0,16,8,0, 
						      0,31,-8,0,31,-8,0,31,-8,0, 
						      0,16,8,0,16,8,0,16,8,0, 
						      0,31,-8,0,31,-8,0,31,-8,0, 
						      0,16,8,0,16,8,0,16,8,0, 
						      0,31,-8,0,31,-8,0,31,-8,0, 
						      0,48,12,0,48,12,0,48,12,0, 
						      0,38,4,0,38,4,0,38,4,0, 
						      0,47,52,0,47,52,0,47,52,0, 
						      0,47,52,0,47,52,0,47,52,0, 
						      0,38,4,0,38,4,0,38,4,0, 
						      0,32,4,0,32,4,0,32,4,0, 
						      0,109,-74,0,109,-74,0,109,-74,0, 
						      0,77,-78,0,77,-78,0,77,-78,0, 
						      0,64,2,0,64,2,0,64,2,0, 
						      0,77,-78,0,77,-78,0,77,-78,0, 
						      0,77,-78,0,77,-78,0,77,-78,0, 
						      0,64,2,0,64,2,0,64,2,0, 
						      0,-39,-101,0,-39,-101,0,-39,-101,0, 
						      0,-103,-103,0,-103,-103,0,-103,-103,0, 
						      0,-128,1,0,-128,1,0,-128,1,0, 
						      0,-103,-103,0,-103,-103,0,-103,-103,0, 
						      0,-103,-103,0,-103,-103,0,-103,-103,0, 
						      0,-128,1,0,-128,1,0,-128,1,0, 
						      0,-32,7,0,-32,7,0,-32,7,0, 
						      0,63,-4,0,63,-4,0,63,-4,0}, 80, 34);
	for (int counter = 0; counter < COMMANDS.length; counter++) {
	    this.addCommand(COMMANDS[counter]);
	} 
	showMe();
    }

    /**
     * The Backable argument is not used, because this is the first screen and has nothing to
     * return to.
     */
    public void showMe(javax.microedition.lcdui.Display d, Backable p) {
	display = d;
	this.showMe();
    }

    public void showMe() {
	try {
	    // Item 0 is the welcome string on the first call and the "Please wait..." item after Play;
	    // set raises an exception if the form holds no item at that index, and the catch logs it.
	    this.set(0,
		     new ImageItem("",
				   img,
				   ImageItem.LAYOUT_NEWLINE_AFTER | ImageItem.LAYOUT_CENTER,
				   "Solvotor"));

	} catch (java.lang.Exception e) {
	    System.err.println("Caught Exception " + e.toString());
	}
	display.setCurrent(this);
	this.setCommandListener(this);
    }
    
    public void commandAction(javax.microedition.lcdui.Command c, javax.microedition.lcdui.Displayable d){
	if (c == COMMANDS[0]) {
	    try{
		// The placeholder stays in view while GameControl is being built; showMe() puts the image
		// back when the game screen returns here.
		this.set(0, new StringItem("\nPlease wait...",null));
	    } catch (java.lang.Exception e) {
		System.err.println("Caught Exception " + e.toString());
	    }
	    // This form is passed as the Backable, so the game screen can come back here by calling
	    // showMe().
	    new GameControl().showMe(display, this);
	} else if (c == this.COMMANDS[1]) {
	    new HighScores().showMe(display,this);
	} else 	if (c == this.COMMANDS[2]) {
	    new SolvotorRules().showMe(display,this);
	} else if (c == this.COMMANDS[3]) {
	    new AboutSolvotor().showMe(display, this);
	} else {
	    // Any command not matched above, including Exit, ends the midlet.
	    mid.destroyApp(true);
	}
    }
}
