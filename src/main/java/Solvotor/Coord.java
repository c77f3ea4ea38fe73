package Solvotor;

/**
 * A cell on the board. Copies made with the copy constructor are independent.
 */
class Coord {
	int x;
	int y;

	Coord() {
	}

	Coord(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	Coord(final Coord other) {
		this(other.x, other.y);
	}

	// Takes one step toward the target, in x and in y at once, on each axis only where
	// the target differs.
	void moveToward(final Coord target) {
		if (target.x > x) {
			x++;
		} else if (target.x < x) {
			x--;
		}
		if (target.y > y) {
			y++;
		} else if (target.y < y) {
			y--;
		}
	}
}
