package instructor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import student.provided.CartesianPoint;
import student.provided.IUndirectedGraph;
import student.provided.UnorderedPair;

/**
 * Stores a textual representation of a maze. Is updated as the maze is solved.
 */
public class TextualMazeRepresentation {
	StringBuilder text;
	Map<CartesianPoint, Integer> nodeIndices;
	Map<Linkage, Integer> linkageIndices;
	
	/**
	 * Every appended character advances index, so index always equals text.length() and the stored
	 * positions can be used directly with setCharAt.
	 */
	public TextualMazeRepresentation(IUndirectedGraph<CartesianPoint> maze, int sidelength) {
		int index = 0;
		text = new StringBuilder("");
		nodeIndices = new HashMap<>();
		linkageIndices = new HashMap<>();
		// Rows are written from the highest y-coordinate down
		for (int y = sidelength - 1; y >= 0; y--) {
			int verticalLinkage = 0;
			
			// We count through in rows of two (type 0 and type 1).
			// The first count of each y-coordinate reflects the walls and the linkages above the nodes.
			// The second count reflects the linkages to the left and the nodes themselves.
			
			int nodes = 1;
			for (int layerType = 0; layerType <= 1; layerType++) { // Arbitrary label for conciseness
				for (int x = 0; x < sidelength; x++) {
					CartesianPoint here = new CartesianPoint(x, y);
					
					if (layerType == 0) { // Walls and up-lines
						text.append('\u2588'); // Unicode: "FULL BLOCK" (CP437: 219)
						index ++;
						// Cells on the top row also test and store an up-line to y = sidelength,
						// which is outside the grid.
						if (maze.hasEdge(here, here.up())) { // Draw up-line
							text.append(' '); // space
						} else {
							text.append('\u2588');
						}
						Linkage vlink = new Linkage(here, here.up()); // Store up-lines
						// The up-line position is the character right after the wall block above
						// the node.
						linkageIndices.put(vlink, index);
						index ++;
					} else { // Left-lines and nodes
						// At x = 0, this is the outer left wall. It is still stored as a linkage.
						if (maze.hasEdge(here, here.left())) { // Draw left-line
							text.append(' ');
						} else {
							text.append('\u2588');
						}
						Linkage hlink = new Linkage(here, here.left());
						// A right-line is never stored under its own key. It can only be found as
						// the left-line of the node to its right.
						linkageIndices.put(hlink, index);
						index ++;
						text.append(' '); // Node cell is always a space
						nodeIndices.put(here, index);
						index ++;
					}
				}
				text.append('\u2588');
				index ++;
				text.append('\n');
				index ++;
			}
		}
		// Flat edge at back of maze
		for (int x = 0; x < sidelength; x++) {
			text.append('\u2588');
			text.append('\u2588');
		}
		text.append('\u2588');
		text.append('\n');
	}
	
	/**
	 * Outputs the maze.
	 * @return a String representing the maze as it currently stands.
	 */
	@Override
	public String toString() {
		return text.toString();
	}
	
	/**
	 * Replaces the node's character representation with c.
	 * @param node the node to replace.
	 * @param c the new character.
	 * @throws IndexOutOfBoundsException if the point isn't in the maze.
	 */
	public void replaceNode(CartesianPoint node, char c) {
		// The key is checked before the lookup so that unboxing a missing Integer cannot throw a
		// NullPointerException.
		if (!nodeIndices.containsKey(node)) throw new IndexOutOfBoundsException("Point not in maze.");
		text.setCharAt(nodeIndices.get(node), c);
	}
	
	/**
	 * Replaces the linkage's character representation with c.
	 * @param linkage the linkage to replace.
	 * @param c the new character.
	 * @throws IndexOutOfBoundsException if the linkage isn't in the maze.
	 */
	public void replaceLinkage(Linkage linkage, char c) {
		if (!linkageIndices.containsKey(linkage)) throw new IndexOutOfBoundsException("Linkage not in maze.");
		text.setCharAt(linkageIndices.get(linkage), c);
	}
	
	/**
	 * Draws the path onto the textual representation of the whole maze.
	 * @param path the path.
	 */
	public void drawPath(List<CartesianPoint> path) {
		// Only fill in the whole linkages if the node is one of the path's midnodes.
		for (int i = 1; i < path.size() - 1; i++) {
			CartesianPoint last = path.get(i - 1);
			CartesianPoint here = path.get(i);
			CartesianPoint next = path.get(i + 1);
			
			boolean left = last.equals(here.left()) || next.equals(here.left());
			boolean right = last.equals(here.right()) || next.equals(here.right());
			boolean up = last.equals(here.up()) || next.equals(here.up());
			boolean down = last.equals(here.down()) || next.equals(here.down());
			
			// All possible connections:
			if (left && up) {
				replaceNode(here, '\u2518'); // Unicode: "BOX DRAWINGS LIGHT UP AND LEFT" (CP437: 217)
				Linkage hlink = new Linkage(here, here.left());
				Linkage vlink = new Linkage(here, here.up());
				replaceLinkage(hlink, '\u2500'); //  "BOX DRAWINGS LIGHT HORIZONTAL" (CP437: 196)
				replaceLinkage(vlink, '\u2502'); //  "BOX DRAWINGS LIGHT VERTICAL" (CP437: 179)
			}
			if (left && down) {
				replaceNode(here, '\u2510'); // Unicode: "BOX DRAWINGS LIGHT DOWN AND LEFT" (CP437: 191)
				Linkage hlink = new Linkage(here, here.left());
				// The down-line is looked up as the up-line stored for the node below. This only
				// works if Linkage equality ignores the order of the two points.
				Linkage vlink = new Linkage(here, here.down());
				replaceLinkage(hlink, '\u2500'); //  "BOX DRAWINGS LIGHT HORIZONTAL" (CP437: 196)
				replaceLinkage(vlink, '\u2502'); //  "BOX DRAWINGS LIGHT VERTICAL" (CP437: 179)
			}
			if (right && down) {
				replaceNode(here, '\u250C'); // Unicode: "BOX DRAWINGS LIGHT DOWN AND RIGHT" (CP437: 218)
				Linkage hlink = new Linkage(here, here.right());
				Linkage vlink = new Linkage(here, here.down());
				replaceLinkage(hlink, '\u2500');
				replaceLinkage(vlink, '\u2502');
			}
			if (right && up) {
				replaceNode(here, '\u2514'); // Unicode: "BOX DRAWINGS LIGHT UP AND RIGHT" (CP437: 192)
				Linkage hlink = new Linkage(here, here.right());
				Linkage vlink = new Linkage(here, here.up());
				replaceLinkage(hlink, '\u2500');
				replaceLinkage(vlink, '\u2502');
			}
			if (left && right) {
				replaceNode(here, '\u2500');
				Linkage hlink = new Linkage(here, here.left());
				Linkage hlink2 = new Linkage(here, here.right());
				replaceLinkage(hlink, '\u2500');
				replaceLinkage(hlink2, '\u2500');
			}
			if (up && down) {
				replaceNode(here, '\u2502');
				Linkage vlink = new Linkage(here, here.up());
				Linkage vlink2 = new Linkage(here, here.down());
				replaceLinkage(vlink, '\u2502');
				replaceLinkage(vlink2, '\u2502');
			}
		}
		// Replace the entrance with an S and the exit with an E.
		replaceNode(path.get(0), 'S');
		replaceNode(path.get(path.size() - 1), 'E');
	}
	
	/**
	 * A subclass to make it clear that an unordered pair is being used to represent a linkage between two points.
	 */
	private static class Linkage extends UnorderedPair<CartesianPoint> {
		public Linkage(CartesianPoint one, CartesianPoint another) {
			super(one, another);
		}
	}
}
