package Solvotor;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Board {
	// Board dimensions
	static final int WIDTH = 14;
	static final int HEIGHT = 14;
	static final int MAXNUMDALEKS = 187;

	// Board contents
	static final int EMPTY = 0;
	static final int SOLVOTOR = 1;
	static final int DRWHO = 2;
	static final int HEAP = 3;
	static final int DEAD = 4;

	/**
	 * Off the board, so put ignores it and get reads EMPTY there.
	 */
	static final Coord NOWHERE = new Coord(-100, -100);

	static final int STAY = 0;
	static final int UP = 1;
	static final int DOWN = 2;
	static final int LEFT = 3;
	static final int RIGHT = 4;
	static final int UPLEFT = 5;
	static final int DOWNLEFT = 6;
	static final int UPRIGHT = 7;
	static final int DOWNRIGHT = 8;
	static final int TELEPORT = 9;
	
	public static final int COLOUR_BLACK = 0x000000;
	public static final int COLOUR_RED = 0xFF0000;
	public static final int COLOUR_LIGHT_RED = 0xFFE080;
	public static final int COLOUR_LIGHT_YELLOW = 0xFFFF80;
	public static final int COLOUR_LIGHT_BLUE = 0xE0E0FF;
	public static final int COLOUR_DARKGREY = 0x404040;
	public static final int COLOUR_WHITE = 0xFFFFFF;

	/**
	 * Indexed [x][y]. A cell is marked in Dirty on every put and unmarked in clean, so doPaint
	 * redraws only what changed.
	 */
	private static int[][] Brett = new int[WIDTH][HEIGHT];
	private static boolean[][] Dirty = new boolean[WIDTH][HEIGHT];
	
	// True immediately after new level is initialized
	static boolean firstPaint;

	/**
	 * Holds the caller's Coord object, not a copy, so a Coord passed to putDrWho must not be
	 * changed afterwards.
	 */
	private static Coord drWhoLocation = new Coord(Board.NOWHERE);
	private static int numDaleks;
	private static int level;
	private static int score;
	private static boolean alive = false;

	static Image imgSolvotor;
	static Image imgDrWho;
	static Image imgDead;
	static Image imgEmpty;
	static Image imgHeap;
	
	// True if the specified coordinates are outside the board.
	static boolean outOfBounds(final Coord location) {
		if (location.x >= getWidth()) {
			return true;
		} else if (location.x < 0) {
			return true;
		} else if (location.y >= getHeight()) {
			return true;
		} else if (location.y < 0) {
			return true;
		} else {
			return false;
		}

	}
	
	// Puts a Solvotor at the specified location.
	static void putSolvotor(final Coord location) {
		put(SOLVOTOR, location);
	}

	// Moves Doc to the specified location.
	static void moveDrWho(final Coord location) {
		
		// Clearing before reading the target matters for STAY: the target is then the old cell,
		// and Doc is put back on it rather than erased.
		clear(drWhoLocation);
		
		if ((get(location) == SOLVOTOR) || (get(location) == HEAP)) {
			
			// After death Doc's location is NOWHERE, so Daleks then move relative to an off-board
			// point.
			putDrWho(Board.NOWHERE);
			putDead(location);
			Board.alive = false;
		} else {
			putDrWho(location);
		}
	}
	
	// Puts Doc at the specified location.
	static void putDrWho(final Coord location) {
		put(DRWHO, location);
		Board.drWhoLocation = location;
	}

	// Puts a Solvotor heap at the specified location.
	static void putHeap(final Coord location) {
		put(HEAP, location);
	}
	
	// Puts a dead Doc at the specified location.
	static void putDead(final Coord location) {
		put(DEAD, location);
	}

	// Erases the piece on the specified location.
	static void clear(final Coord location) {
		put(EMPTY, location);
	}
	
	// Puts the specified piece on the specified location.
	static boolean put(final int type, final Coord location) {
		try {
			Brett[location.x][location.y] = type;
			Dirty[location.x][location.y] = true;
			return true;
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			return false;
		}
	}
	
	// Called after a piece was redrawn.
	static boolean clean(final int x, final int y) {
		try {
			Dirty[x][y] = false;
			return true;
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			return false;
		}
	}

	// Returns the piece on the specified location, or EMPTY if that location
	// is out of bounds.
	static int get(Coord location) {
		return get(location.x, location.y);
	}
	
	/**
	 * Out-of-range cells read as EMPTY, so callers can probe neighbours at the edge without
	 * checks.
	 */
	static int get(int x, int y) {
		try {
			return Brett[x][y];
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			return EMPTY;
		}
	}

	static boolean isDirty(int x, int y) {
		try {
			return Dirty[x][y];
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			return false;
		}
	}

	// Returns the width of the board
	static int getWidth() {
		return WIDTH;
	}
	
	// Returns the height of the board
	static int getHeight() {
		return HEIGHT;
	}
	
	/**
	 * The 4x4 images fit inside the 5-pixel cells used by doPaint, leaving one pixel between
	 * cells.
	 */
	static void makeImages() {
	    imgSolvotor = com.siemens.mp.ui.Image.createImageFromBitmap(new byte[] {64,-31,-95,-31}, 4,4);
	    imgDrWho = com.siemens.mp.ui.Image.createImageFromBitmap(new byte[] {64,-31,64,-95}, 4,4);
	    imgDead = com.siemens.mp.ui.Image.createImageFromBitmap(new byte[] {0,-95,112,-95}, 4,4);
	    imgEmpty = com.siemens.mp.ui.Image.createImageFromBitmap(new byte[] {0,0,0,0}, 4,4);
	    imgHeap = com.siemens.mp.ui.Image.createImageFromBitmap(new byte[] {0,64,-31,-31}, 4,4);
	}


	// Initializes the board, i.e. removes all pieces and places
	// new Daleks according to the given level.
	static void init(final int level) {
		Coord coord = new Coord();
		Board.level = level;
		Coord loc;
		// Reset score if it's the first level.
		if (Board.level == 1) {
			score = 0;
		}
		// Clear entire board
		for (coord.x = 0; coord.x < WIDTH; coord.x++) {
			for (coord.y = 0; coord.y < HEIGHT; coord.y++) {
				clear(coord);
			}
		}
		// Place Doc.
		loc = getFreeLocation();
		putDrWho(loc);
		alive = true;
		// Calculate number of Daleks for this level.
		numDaleks = 4 * Board.level;
		if (numDaleks > MAXNUMDALEKS) {
			numDaleks = MAXNUMDALEKS;
		}
		// Place Daleks, but not adjacent to Doc.
		for (int i = 0; i < numDaleks; i++) {
			// Retry until a free cell not adjacent to Doc comes up.
			do {
				loc = getFreeLocation();
			} while (drWhoIsNear(loc));
			putSolvotor(loc);
		}
		firstPaint = true;
	}	
	
	// Moves all Daleks toward Doc's current location.
	static void moveDaleks() {
		final Coord doc = DrWhoLocation();
		Coord currloc = new Coord();
		Coord newloc;

		// i runs to 13, enough to reach every cell of a 14x14 board from any Doc position.
		for (int i = 1; i < WIDTH || i < HEIGHT; i++) {

			// Each side covers 2i cells, and the four sides cover the 8i cells of ring i exactly
			// once; ring 1 covers the 8 neighbours.
			for (int d = -i + 1; d <= i; d++) {

				for (int k = 0; k < 4; k++) {

					// The four sides of the ring
					switch (k) {
						case 0:
							currloc.x = doc.x - i;
							currloc.y = doc.y + d;
							break;
						case 1:
							currloc.x = doc.x + i;
							currloc.y = doc.y - d;
							break;
						case 2:
							currloc.x = doc.x + d;
							currloc.y = doc.y + i;
							break;
						case 3:
							currloc.x = doc.x - d;
							currloc.y = doc.y - i;
							break;
					}

					if (currloc.x >= 0 && currloc.x < WIDTH &&
							currloc.y >= 0 && currloc.y < HEIGHT) {

						if (get(currloc) == SOLVOTOR) {
							// Move it closer to the doc
							clear(currloc);
							newloc = new Coord(currloc);
							newloc.moveToward(doc);

							switch (get(newloc)) {
								case EMPTY:
									putSolvotor(newloc);
									break;
								// Both Daleks count as killed: 2 points, and numDaleks drops by 2.
								case SOLVOTOR:
									putHeap(newloc);
									numDaleks -= 2;
									score += 2;
									break;
								case DRWHO:
									putDrWho(NOWHERE);
									putDead(newloc);
									alive = false;
									break;
								// The heap stays; only the moving Solvotor is removed.
								case HEAP:
									numDaleks--;
									score++;
									break;
								case DEAD:
									break;
								default:
									System.err.println("We're in big trouble!");
									break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns false and leaves Doc in place if the destination is off the board; TELEPORT picks
	 * any empty cell, even one next to a Solvotor.
	 */
	static boolean move(final int move) {
		Coord dest = new Coord(DrWhoLocation());
		
		switch (move) {
			case STAY:
				break;
			case UP:
				dest.y--;
				break;
			case DOWN:
				dest.y++;
				break;
			case LEFT:
				dest.x--;
				break;
			case RIGHT:
				dest.x++;
				break;
			case UPLEFT:
				dest.x--;
				dest.y--;
				break;
			case DOWNLEFT:
				dest.x--;
				dest.y++;
				break;
			case UPRIGHT:
				dest.x++;
				dest.y--;
				break;
			case DOWNRIGHT:
				dest.x++;
				dest.y++;
				break;
			case TELEPORT:
				dest = getFreeLocation();
				break;
		}
		
		if (outOfBounds(dest)) {
			return false;
		} else {
			moveDrWho(dest);
			return true;
		}
	}


	static Coord DrWhoLocation() {
		return drWhoLocation;
	}

	static boolean alive() {
		return alive;
	}

	static void setScore(final int score) {
		Board.score = score;
	}
	
	static int getScore() {
		return score;
	}
	
	static int numDaleks() {
		return numDaleks;
	}
	
	static int getLevel() {
		return level;
	}
	
	// True if Doc is adjacent to the specified location.
	static boolean drWhoIsNear(final Coord location) {
		int dx, dy;
		dx = Math.abs(location.x - DrWhoLocation().x);
		dy = Math.abs(location.y - DrWhoLocation().y);
		if ((dx <= 1) && (dy <= 1)) {
			return true;
		} else {
			return false;
		}
	}
	
	// Returns a randomly chosen empty location on the board.
	static Coord getFreeLocation() {
		Coord coord = new Coord();
		Random r = new Random();
		
		do {
			coord.x = Math.abs(r.nextInt()) % WIDTH;
			coord.y = Math.abs(r.nextInt()) % HEIGHT;
		} while (get(coord) != EMPTY);
		
		return coord;
	}
	
	// Kills all Daleks adjacent to Doc.
	static void doSonic() {
		Coord location = new Coord();
		
		for (int kx = -1; kx <= 1; kx++) {
			for (int ky = -1; ky <= 1; ky++) {
				if (kx != 0 || ky != 0) {
					location.x = DrWhoLocation().x + kx;
					location.y = DrWhoLocation().y + ky;
					if (Board.get(location) == Board.SOLVOTOR) {
						Board.clear(location);
						numDaleks--;
						score++;
					}
				}
			}
		}
	}

	// Draws the status texts and all pieces that changed since the last paint
	// (or the whole board right after a new level was initialized).
	public static void doPaint(Graphics g, int width, int height, Font font) {
		if (firstPaint) {
			g.setColor(COLOUR_WHITE);
			g.fillRect(0, 0, width, height);
			g.setColor(COLOUR_BLACK);
			g.drawRect(0, 0, getWidth() * 5, getHeight() * 5);
			for (int x = 0; x < getWidth(); x++) {
				for (int y = 0; y < getHeight(); y++) {
					g.drawRect(x * 5, y * 5, 0, 0);
				}
			}
		}
		g.setColor(COLOUR_WHITE);
		g.fillRect(getWidth() * 5 + 1, 0, width, 2 + 4 * font.getHeight());
		g.setColor(COLOUR_BLACK);
		g.drawString("Score", width, 2, Graphics.TOP | Graphics.RIGHT);
		g.drawString(new Integer(getScore()).toString(), width, 2 + font.getHeight(), Graphics.TOP | Graphics.RIGHT);
		g.drawString("Level", width, 2 + 2 * font.getHeight(), Graphics.TOP | Graphics.RIGHT);
		g.drawString(new Integer(getLevel()).toString(), width, 2 + 3 * font.getHeight(), Graphics.TOP | Graphics.RIGHT);
		for (int x = 0; x < getWidth(); x++) {
			for (int y = 0; y < getHeight(); y++) {
				if (isDirty(x, y) || firstPaint) {
					int px = x * 5;
					int py = y * 5;
					switch (get(x, y)) {
						case EMPTY:
							g.drawImage(imgEmpty, px + 1, py + 1, Graphics.TOP | Graphics.LEFT);
							break;
						case SOLVOTOR:
							g.drawImage(imgSolvotor, px + 1, py + 1, Graphics.TOP | Graphics.LEFT);
							break;
						case DRWHO:
							g.drawImage(imgDrWho, px + 1, py + 1, Graphics.TOP | Graphics.LEFT);
							break;
						case HEAP:
							g.drawImage(imgHeap, px + 1, py + 1, Graphics.TOP | Graphics.LEFT);
							break;
						case DEAD:
							g.drawImage(imgDead, px + 1, py + 1, Graphics.TOP | Graphics.LEFT);
							break;
						default:
							System.err.println("We're in big trouble!");
							break;
					}
					clean(x, y);
				}
			}
		}
		// Later paints draw only dirty cells until the next init.
		firstPaint = false;
		if (!alive()) {
			g.drawString("Game Over!", width / 2, 2 + 4 * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
		} else if (numDaleks() == 0) {
			g.drawString("Level complete!", width / 2, 2 + 4 * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
		}
	}

}
