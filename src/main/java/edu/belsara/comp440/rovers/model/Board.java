package edu.belsara.comp440.rovers.model;

import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A board represents a two-dimensional collection of tiles, shaped like a dimension x 
 * dimension grid, where dimension is a non-negative integer. 
 * 
 * Boards cannot be constructed by the developer directly, they must be created via a 
 * static call to readBoard().
 *
 */
public class Board {
	protected int dimension;
	protected Map<Position, Tile> tiles = new HashMap<Position, Tile>();
	protected Set<Position> roverStartPositions = new HashSet<Position>();
	
	private Board(){ }

	/**
	 * Getter method for dimension.
	 * @return dimension
	 */
	public int getDimension() {
		return dimension;
	}

	/**
	 * Getter method for the board's collection of tiles.
	 * @return a collection of tiles
	 */
	public Map<Position, Tile> getTiles() {
		return tiles;
	}

	
	/**
	 * Returns null on any malformed or unreadable input instead of throwing, so callers must check
	 * for null before using the result.
	 */
	public static Board readBoard(InputStream source) {
		//declare and allocate a board instance
		Board board = new Board();
		
		//declare and allocate a BufferedReader instance using the InputStream
		BufferedReader reader = new BufferedReader(new InputStreamReader(source));
		
		//read the first line to determine board dimensions - note that a Board's invariant ensures that it is a square board
		String line = "";
		try {
			line = reader.readLine();
			// A negative dimension parses fine but leaves the grid empty, because the row loop
			// below never runs.
			board.dimension = Integer.parseInt(line);
		} catch (NumberFormatException e) { //in case we ever get a line we can't parse as an integer
			System.err.println("Board/readBoard(...): Couldn't interpret \"" + line + "\" as a board dimension.");
			return null;
		} catch (IOException e) {
			System.err.println("Board/readBoard(...): An input/output error occurred while reading the board dimensions.");
			return null;
		}
		
		//now read in each line (board.dimension lines) and figure out what the board looks like on the inside
		for (int row = board.dimension - 1; row >= 0; row--) {
			try {
				// A stream that ends early counts as an input/output error.
				line = reader.readLine();
				if (line == null) throw new EOFException();
			} catch (IOException e) {
				System.err.println("Board/readBoard(...): An input/output error occurred while reading the " + (row+1) + "th line of the board.");
				return null;
			}
			for (int column = 0; column < board.dimension; column++) {
				try {
					char c = line.charAt(column); 
					// Any character is accepted. A non-digit gives a value outside 0-9, and such a
					// tile is treated as passable because only 2 blocks.
					int value = c - '0';
					Position position = new Position(column, row);
					
					//create a Tile instance in the current location (#column,#row) in the board's grid, 
					//where "value" defines what happens when a rover moves onto the tile (2 blocks it).
					Tile tile = new Tile(position, value) {
						@Override
						void affect(AbstractRover<?> rover) {
							if (this.value == 2) {
								// Blocked moves report the blocking tile's position to bump
								// listeners and leave the rover where it is.
								rover.bumpDispatcher.dispatch(this.position);
							} else {
								rover.setPosition(this.position);
							}
						}
					};
					// Characters past column dimension-1 are ignored, so long lines are accepted.
					board.tiles.put(position, tile);
					
				} catch (IndexOutOfBoundsException e) { //in case the line runs out of characters
					System.err.println("Board/readBoard(...): Line \"" + line + "\" contained too few characters to be read as a board row.");
					return null;
				}
			}
		}
		
		//we've successfully built up the board structure, now we need to read in the number of rovers and their start locations
		int numRovers = 0;
		try {
			line = reader.readLine();
			// A count of zero or less leaves roverStartPositions empty, so prepareBoard creates no
			// rovers.
			numRovers = Integer.parseInt(line);
		} catch (NumberFormatException e) {
			System.err.println("Board/readBoard(...): Couldn't parse \"" + line + "\" as a number of rovers.");
			return null;
		} catch (IOException e) {
			System.err.println("Board/readBoard(...): An error occurred while reading the number of rovers on the board.");
			return null;
		}
		
		//okay, now read numRovers number of lines and figure out what will be the starting positions of the rovers
		for (int rover = 0; rover < numRovers; rover++) {
			String[] coords = null;
			try {
				line = reader.readLine();
				if (line == null) throw new EOFException();
				coords = line.split(",");
				int x = Integer.parseInt(coords[0]);
				int y = Integer.parseInt(coords[1]);
				Position roverPosition = new Position(x,y);
				// Duplicate start positions collapse in the set, so fewer rovers than numRovers
				// may be created. Positions are not checked against the board or against blocking
				// tiles.
				board.roverStartPositions.add(roverPosition);
			} catch (NumberFormatException e) { //when one of the coords didn't contain an integer value
				// Extra fields after the second comma are ignored. For example, "1,2,3" yields
				// (1,2).
				System.err.println("Board/readBoard(...): Either \"" + coords[0] + "\" or \"" + (coords.length > 1 ? coords[1] : "") + "\" could not be interpreted as an x or y coordinate. Check that both are integers.");
				return null;
			} catch (IndexOutOfBoundsException e) { //when we couldn't split the line into two or more parts using the comma
				System.err.println("Board/readBoard(...): \"" + line + "\" doesn't appear to be two numbers separated only by a comma.");
				return null;
			} catch (IOException e) {
				System.err.println("Board/readBoard(...): An input/output error occurred while trying to read an initial rover positions.");
				return null;
			}
		}
		
		return board;
	}
}
