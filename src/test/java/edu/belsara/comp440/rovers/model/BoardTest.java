/*
 * Checks Board.readBoard on text boards. The format is a dimension line, one row of digits per
 * line with the first row at the largest y, a rover count, then one "x,y" line per rover. Anything
 * malformed or cut short must give null rather than a board.
 */
package edu.belsara.comp440.rovers.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BoardTest {

	static Board read(String text) {
		return Board.readBoard(new ByteArrayInputStream(text.getBytes()));
	}

	@Test
	void readsDimensionWallsAndStartsWithTheFirstRowOnTop() {
		Board board = read("3\n002\n000\n000\n2\n0,0\n1,2\n");

		assertEquals(3, board.getDimension());
		assertEquals(9, board.getTiles().size());
		// In the first row, "002" puts the wall at (2,2). The last row, "000", gives (2,0) a value
		// of 0.
		assertEquals(2, board.getTiles().get(new Position(2, 2)).getValue());
		assertEquals(0, board.getTiles().get(new Position(2, 0)).getValue());
		assertEquals(Set.of(new Position(0, 0), new Position(1, 2)), board.roverStartPositions);
	}

	@Test
	void malformedOrTruncatedInputGivesNull() {
		assertNull(read("three\n"), "bad dimension");
		assertNull(read(""), "empty file");
		assertNull(read("2\n00\n0\n1\n0,0\n"), "short row");
		assertNull(read("3\n000\n000\n"), "file ends before its rows");
		assertNull(read("2\n00\n00\ntwo\n"), "bad rover count");
		assertNull(read("2\n00\n00\n"), "file ends before the rover count");
		// The count says 2, but only one coordinate line follows.
		assertNull(read("2\n00\n00\n2\n0,0\n"), "file ends before its rover lines");
		assertNull(read("2\n00\n00\n1\n0,y\n"), "bad coordinate");
		assertNull(read("2\n00\n00\n1\n0\n"), "one coordinate");
	}
}
