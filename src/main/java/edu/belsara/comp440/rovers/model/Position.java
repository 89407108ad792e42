package edu.belsara.comp440.rovers.model;

/**
 * An immutable point on the board; equal points are equal keys in maps and sets.
 */
public record Position(int x, int y) {

	/**
	 * @return a new point with both coordinates scaled by the factor
	 */
	public Position multiply(int factor) {
		// Products beyond the int range wrap around silently, as Java int multiplication does.
		return new Position(x * factor, y * factor);
	}
}
