/*
 * Game screen that turns key presses into Board moves, lets the Daleks answer each successful
 * move, redraws through Board.doPaint and detects the end of a level. gameState gates keyPressed:
 * only PLAYING handles keys, so presses during level setup and the pause before the next level do
 * nothing. On Doc's death it records a qualifying high score and switches to a HighScores screen;
 * when no Daleks remain, a one-shot Timer runs endLevel to build the next level. showMe(display,
 * go_back) must have run before Doc can die, since that path uses both fields.
 */
package Solvotor;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameControl extends Canvas implements Backable {
	public static final int COLOUR_BLACK = 0x000000;
	public static final int COLOUR_RED = 0xFF0000;
	public static final int COLOUR_LIGHT_RED = 0xFFE080;
	public static final int COLOUR_LIGHT_YELLOW = 0xFFFF80;
	public static final int COLOUR_LIGHT_BLUE = 0xE0E0FF;
	public static final int COLOUR_DARKGREY = 0x404040;
	public static final int COLOUR_WHITE = 0xFFFFFF;

	public static final byte GAMESTATE_PLAYING = 0;
	public static final byte GAMESTATE_LASTSTAND = 1;
	public static final byte GAMESTATE_INITIALIZING = 2;
	public static final byte GAMESTATE_FINALIZING = 3;

	/**
	 * keyPressed acts only in PLAYING, and checkEndOfLevel uses FINALIZING so its end handling
	 * runs once.
	 */
	private byte gameState;

	private static final int offsetX = 4;
	private static final int offsetY = 2;
	
	Display display;
	Backable go_back;
	private Font font;
	private int canvasWidth;
	private int canvasHeight;
	private int markedHeap;
	private int markedPieces;
	private int cellHeight;
	private int cellWidth;
	private int playAreaOffsetY;
	/**
	 * Set when '*' is used and cleared by endLevel, which limits the sonic screwdriver to once per
	 * level.
	 */
	private boolean screwDriven = false;
	private Timer timer;
	private int lastKeyPressed = 0;
	
	public GameControl() {
		super();
		System.err.println("Creating GameControl");
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		setState(GAMESTATE_INITIALIZING);
		Board.makeImages();

		// Level 1 makes Board.init reset the score to zero.
		Board.init(1);

		HighScores.init();
		setState(GAMESTATE_PLAYING);

		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		playAreaOffsetY = font.getHeight() + 2;
		// Example: a 101-pixel-wide canvas gives (101 - 8) / 13 = 7 pixels per cell; integer
		// division drops the remainder.
		cellWidth = (canvasWidth - offsetX * 2) / (Board.getWidth() - 1);
		// Example: an 80-pixel-high canvas with a 13-pixel font gives playAreaOffsetY 15 and (80 -
		// 15 - 4) / 14 = 4.
		cellHeight = (canvasHeight - playAreaOffsetY - offsetY * 2) / Board.getHeight();

		// Board.init set firstPaint, so this first paint draws the whole grid, not just dirty
		// cells.
		repaint();
		serviceRepaints();

	}

	public void showMe(final Display display, final Backable go_back) {
		this.go_back = go_back;
		this.display = display;
	    showMe();
	}
	
	public void showMe() {
		display.setCurrent(this);
		setCommandListener(this);
	}

	public void paint(Graphics g) {
		g.setFont(font);
		Board.doPaint(g, canvasWidth, canvasHeight, font);
	}

	public void keyPressed(int keyCode) {
		boolean moved = false;
		int action;

		switch (gameState) {

			case GAMESTATE_PLAYING:
				// Remember the last key pressed
				lastKeyPressed = keyCode;

				switch (keyCode) {
					case Canvas.KEY_NUM0:
						moved = Board.move(Board.TELEPORT);
						break;
					case Canvas.KEY_NUM1:
						moved = Board.move(Board.UPLEFT);
						break;
					case Canvas.KEY_NUM2:
						moved = Board.move(Board.UP);
						break;
					case Canvas.KEY_NUM3:
						moved = Board.move(Board.UPRIGHT);
						break;
					case Canvas.KEY_NUM4:
						moved = Board.move(Board.LEFT);
						break;
					case Canvas.KEY_NUM5:
						moved = Board.move(Board.STAY);
						break;
					case Canvas.KEY_NUM6:
						moved = Board.move(Board.RIGHT);
						break;
					case Canvas.KEY_NUM7:
						moved = Board.move(Board.DOWNLEFT);
						break;
					case Canvas.KEY_NUM8:
						moved = Board.move(Board.DOWN);
						break;
					case Canvas.KEY_NUM9:
						moved = Board.move(Board.DOWNRIGHT);
						break;
					case Canvas.KEY_POUND:
						setState(GAMESTATE_LASTSTAND);
						// Runs Solvotor turns within this key event until checkEndOfLevel switches to
						// FINALIZING, on Doc's death or when no Daleks are left.
						while (gameState == GAMESTATE_LASTSTAND) {
							Board.moveDaleks();
							repaint();
							serviceRepaints();
							// moved stays false, so after the loop only the checkEndOfLevel below
							// runs, and FINALIZING makes it do nothing.
							checkEndOfLevel();
						}
						break;
					case Canvas.KEY_STAR:
						if (!screwDriven) {
							Board.doSonic();
							screwDriven = true;
							repaint();
							serviceRepaints();
						}
						break;
					default:
						// Other keys go through the device's game-action mapping; only the four
						// directions move Doc, anything else leaves moved false.
						action = getGameAction(keyCode);
						switch (action) {
							case UP:
								moved = Board.move(Board.UP);
								break;
							case DOWN:
								moved = Board.move(Board.DOWN);
								break;
							case LEFT:
								moved = Board.move(Board.LEFT);
								break;
							case RIGHT:
								moved = Board.move(Board.RIGHT);
								break;
						}
						break;
				}
				
				// Doc's step is drawn before the Daleks move, so both steps show separately; a
				// move off the board returns false and gives the Daleks no turn.
				if (moved) {
					repaint();
					serviceRepaints();
					Board.moveDaleks();
					repaint();
					serviceRepaints();
				}

                checkEndOfLevel();
                
				break;

			case GAMESTATE_INITIALIZING:
			case GAMESTATE_FINALIZING:
			default:
				break;
		}
	}

	
	// Starts the next level.
	private static class endLevel extends TimerTask {
		private final GameControl gc;
		private endLevel(GameControl gc) { this.gc=gc; }
		/**
		 * Runs on the timer thread after the 300 ms delay; INITIALIZING keeps keys out while
		 * Board.init rebuilds the board, and cancelling the timer ends its thread.
		 */
		public void run() {
    		gc.setState(GAMESTATE_INITIALIZING);
			Board.init(Board.getLevel() + 1);
			gc.setState(GAMESTATE_PLAYING);
			gc.screwDriven = false;
	        gc.repaint();
	    	gc.serviceRepaints();
	    	gc.timer.cancel();
		}
	}

	void setState(final byte state) {
		gameState = state;
	}
	
	public void commandAction(Command c, Displayable s) {
	}

	/**
	 * Death is handled first. Setting FINALIZING stops the level-complete branch from also firing
	 * when Doc dies as the last Solvotor falls.
	 */
	private void checkEndOfLevel() {
		if (!Board.alive() && gameState != GAMESTATE_FINALIZING) {
			setState(GAMESTATE_FINALIZING);
	        repaint();
	    	serviceRepaints();
	    	// Holds the Game Over frame on screen for 600 ms before leaving for the high-score
	    	// list.
	    	millisecondsWait(600);
			if (HighScores.isHighScore(Board.getScore())) {
				HighScores.addScore("hok", Board.getScore());
			}
			// Control passes to a new HighScores screen, given the same display and go_back this
			// canvas received.
			new HighScores().showMe(display, go_back);
		}
		if ((Board.numDaleks() == 0) && gameState != GAMESTATE_FINALIZING) {
			setState(GAMESTATE_FINALIZING);
			// The state stays FINALIZING until the Timer builds the next level 300 ms later, so
			// keys are ignored meanwhile.
			millisecondsWait(500);
			repaint();
			serviceRepaints();
			(timer = new Timer()).schedule(new endLevel(this), 300 );
		}
	}
	
	/**
	 * Blocks the calling thread, here the key-event thread; synchronized is required by
	 * Object.wait, and values of zero or less become 1 because wait(0) would wait until notified.
	 * An interrupt just ends the wait early.
	 */
	private synchronized void millisecondsWait(long milliseconds) {
	  try {
		if (milliseconds <= 0) milliseconds = 1;
	    wait(milliseconds);
	  } catch (InterruptedException ie) {
	  }
	}
}
