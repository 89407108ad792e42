package instructor;

import student.provided.CartesianPoint;

/**
 * Runs the A* check on the reference graph: prints "A* Test Passed" and exits 0, or prints
 * both paths and exits 1.
 */
public class AStarExample {

    public static void main(String[] args) {
        boolean passed = new AStarTest().testAstar(new InstructorUndirectedGraph<CartesianPoint>());
        // Exit code 1 lets a script see the failure; a pass simply returns, which exits 0.
        if (!passed) {
            System.exit(1);
        }
    }
}
