/*
 * Exercises the AStarTest check. It must pass for the reference graph, and also when the estimate
 * is forced to zero. It must fail for a graph whose aStar returns a made-up path, printing both
 * mazes to stderr. The maze test confirms getTestMaze adds exactly the 20 by 20 grid of points.
 */
package instructor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import student.provided.AUndirectedGraph;
import student.provided.CartesianPoint;
import student.provided.IDistanceEstimator;

class AStarCheckTest {

    @Test
    void referenceGraphPassesTheCheck() {
        assertTrue(new AStarTest().testAstar(new InstructorUndirectedGraph<CartesianPoint>()));
    }

    @Test
    void theTestMazeHoldsTheGridCellsAndNothingBeyond() {
        InstructorUndirectedGraph<CartesianPoint> maze = new InstructorUndirectedGraph<CartesianPoint>();
        new AStarTest().getTestMaze(maze);
        // The ranges run one beyond the grid on every side, to prove nothing outside 0 to 19 is
        // added.
        for (int x = -1; x <= 20; x++) {
            for (int y = -1; y <= 20; y++) {
                boolean inGrid = x >= 0 && x < 20 && y >= 0 && y < 20;
                assertEquals(inGrid, maze.hasNode(new CartesianPoint(x, y)), x + "," + y);
            }
        }
    }

    @Test
    void aSearchWithNoEstimateFindsTheSameCheapestPath() {
        InstructorUndirectedGraph<CartesianPoint> uniformCost = new InstructorUndirectedGraph<CartesianPoint>() {
            @Override
            public List<CartesianPoint> aStar(CartesianPoint start, CartesianPoint end,
                    IDistanceEstimator<CartesianPoint> estimator) {
                // A zero estimate reduces A* to uniform-cost search. The check still passing shows
                // the expected path does not hinge on the estimator.
                return super.aStar(start, end, (a, b) -> 0f);
            }
        };
        assertTrue(new AStarTest().testAstar(uniformCost));
    }

    @Test
    void anotherPathFailsAndBothMazesAreDrawn() {
        // An empty graph whose aStar ignores its edges and always returns start, one step up, and
        // end.
        AUndirectedGraph<CartesianPoint> wrong = new AUndirectedGraph<CartesianPoint>() {
            @Override
            public List<CartesianPoint> aStar(CartesianPoint start, CartesianPoint end,
                    IDistanceEstimator<CartesianPoint> estimator) {
                return List.of(start, start.up(), end);
            }
        };
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The failure report goes to stderr, so stderr is captured and restored in finally.
        System.setErr(new PrintStream(printed, true));
        boolean passed;
        try {
            passed = new AStarTest().testAstar(wrong);
        } finally {
            System.setErr(err);
        }
        String text = printed.toString();

        assertFalse(passed);
        assertTrue(text.contains("A* Test Failed"));
        // The made-up path printed here shows the check's start is (0,0) and its end is (19,19).
        assertTrue(text.contains("[(0, 0), (0, 1), (19, 19)]"));
        // Exactly two capital E's means one end marker in each of the two drawn mazes.
        assertEquals(2, text.chars().filter(c -> c == 'E').count(), "one end a maze");
        // Two lines begin with a block character followed by S, one start marker per maze.
        assertEquals(2, text.lines().filter(line -> line.startsWith("\u2588S")).count(), "one start a maze");
        // Box-drawing line characters appear only when the reference path is drawn.
        assertTrue(text.contains("\u2500") && text.contains("\u2502"), "the reference path is drawn");
    }
}
