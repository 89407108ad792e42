package instructor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import student.provided.CartesianPoint;
import student.provided.IDistanceEstimator;
import student.provided.IUndirectedGraph;
import student.provided.OrderedPair;

public class AStarTest {

    /**
     * x is the cell already in the maze, y the neighbor on the other side.
     */
    private static class Wall extends OrderedPair<CartesianPoint> {
        public Wall(CartesianPoint front, CartesianPoint back) {
            super(front, back);
        }

    }

    /**
     * @param point
     * @param sidelength
     * @return true if in range [0, sidelength)^2
     */
    private boolean isInBoundary(CartesianPoint point, int sidelength) {
        // Both coordinates must lie in [0, sidelength); for 20 that is 0..19.
        if (point.x >= 0 && point.x < sidelength && point.y >= 0 && point.y < sidelength) {
            return true;
        }
        return false;
    }

    /**
     * Use Prim's algorithm to generate a random maze 
     * @param graph The graph to populate.
     * @param sidelength The sidelength of the NxN maze we're trying to generate.
     * @param topology The random seed to use for the topology.
     * @param weight The random seed to use for the weight of each edge.
     */
    private void makeMaze(IUndirectedGraph<CartesianPoint> graph, int sidelength, Random topology, Random weight) {
        // Randomized Prim's Algorithm
        ArrayList<Wall> wallsFrontier = new ArrayList<Wall>();

        // seed the Wall frontier
        CartesianPoint origin = new CartesianPoint(sidelength-1, 0); // *not* upper-left
        graph.addNode(origin);
        if (isInBoundary(origin.up(), sidelength)) wallsFrontier.add(new Wall(origin, origin.up()));
        if (isInBoundary(origin.down(), sidelength)) wallsFrontier.add(new Wall(origin, origin.down()));
        if (isInBoundary(origin.left(), sidelength)) wallsFrontier.add(new Wall(origin, origin.left()));
        if (isInBoundary(origin.right(), sidelength)) wallsFrontier.add(new Wall(origin, origin.right()));

        // process walls until the frontier is exhausted
        while(!wallsFrontier.isEmpty()) {
            // select a cell at random to consider
            int index = topology.nextInt(wallsFrontier.size());
            // pick it out of the collection and destroy it.
            Wall wall = wallsFrontier.remove(index); // remove(int) << remove(Object)

            // check if the destination cell has been added
            if (!graph.hasNode(wall.y)) {
                // Before moving on, hold on to the destination
                CartesianPoint dest = wall.y;
                // add the edge
                graph.addEdge(wall.x, wall.y, 1 + weight.nextFloat());

                // add the successor walls
                if (isInBoundary(dest.up(), sidelength)) wallsFrontier.add(new Wall(dest, dest.up()));
                if (isInBoundary(dest.down(), sidelength)) wallsFrontier.add(new Wall(dest, dest.down()));
                if (isInBoundary(dest.left(), sidelength)) wallsFrontier.add(new Wall(dest, dest.left()));
                if (isInBoundary(dest.right(), sidelength)) wallsFrontier.add(new Wall(dest, dest.right()));
            } else {
                // 10% of the time, make the dest also be connected to src
                if (topology.nextFloat() < 0.1f) {
                    graph.addEdge(wall.x, wall.y, 1 + weight.nextFloat());
                }
            }
        }
    }

    /**
     * Populates the given graph with a fixed, pseudo-randomly generated 20x20 maze.
     * @param graph The graph to populate.
     */
    public void getTestMaze(IUndirectedGraph<CartesianPoint> graph) {
        // Fixed seeds make both mazes identical, edge for edge and weight for weight, on every
        // run.
        makeMaze(graph, 20, new Random(0), new Random(0));
    }



    public boolean testAstar(IUndirectedGraph<CartesianPoint> studentMaze) {
        int sidelength = 20;
        IUndirectedGraph<CartesianPoint> instructorMaze = new InstructorUndirectedGraph<CartesianPoint>();
        // Both graphs get the same maze, so any path difference comes from aStar alone.
        getTestMaze(studentMaze);
        getTestMaze(instructorMaze);

        CartesianPoint start = new CartesianPoint(0, 0);
        CartesianPoint end =  new CartesianPoint(sidelength-1, sidelength-1);
        IDistanceEstimator<CartesianPoint> euclideanEstimator = new IDistanceEstimator<CartesianPoint>() {
            @Override
            public float estimateDistance(CartesianPoint a, CartesianPoint b) {
                // Straight-line distance never exceeds the step count between grid cells, and each
                // step costs at least 1, so the estimate never exceeds the cost.
                float dx = a.x - b.x;
                float dy = a.y - b.y;
                return (float) Math.sqrt(dx*dx + dy*dy); // sqrt(a^2 + b^2)
            }
        };

        TextualMazeRepresentation studentRepr = new TextualMazeRepresentation(studentMaze, sidelength);
        TextualMazeRepresentation instructorRepr = new TextualMazeRepresentation(instructorMaze, sidelength);

        List<CartesianPoint> studentPath = studentMaze.aStar(start, end, euclideanEstimator);
        List<CartesianPoint> instructorPath = instructorMaze.aStar(start, end, euclideanEstimator);

        // The paths must match node for node; another path of equal cost still fails.
        boolean success = compareLists(studentPath, instructorPath);

        if (!success) {
            System.err.println("A* Test Failed");
            System.err.println();
            System.err.println("Instructor's Path:");
            System.err.println(instructorPath.toString());
            instructorRepr.drawPath(instructorPath);
            System.err.println(instructorRepr.toString());
            System.err.println();
            System.err.println("Student's Path:");
            System.err.println(studentPath.toString());
            studentRepr.drawPath(studentPath);
            System.err.println(studentRepr.toString());
        } else {
            System.err.println("A* Test Passed");
        }

        return success;
    }

    /**
     * Returns whether the two lists have equivalently-ordered elements.
     */
    private <T> boolean compareLists(List<T> a, List<T> b) {
        // Equal sizes mean the loop below ends only when both iterators run out together.
        if (a.size() != b.size()) return false;

        Iterator<T> aIter = a.iterator();
        Iterator<T> bIter = b.iterator();

        while (aIter.hasNext() && bIter.hasNext()) {
            T fromA = aIter.next();
            T fromB = bIter.next();
            if (!fromA.equals(fromB)) return false;
        }

        return true;
    }



}
