package edu.belsara.comp440.rovers.model;

import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

/**
 * One square of the board; its value says what a rover entering it meets (2 blocks it).
 */
public abstract class Tile {
	protected final Position position;
	/**
	 * Fixed at construction; the board reader gives 2 for a wall and 0 for open ground.
	 */
	protected final int value;

	public Tile(Position position, int value) {
		this.position = position;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Applies this tile to a rover that moves onto it.
	 */
	abstract void affect(AbstractRover<?> rover);
}
