package instructor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import student.provided.AUndirectedGraph;
import student.provided.IDistanceEstimator;

/**
 * <p>Implements the A* algorithm for general undirected graphs. </p>
 *
 * @param <NodeType> generic type for the container holding vertices in the undirected graph.
 * Does not require the elements of the container to be comparable.
 */
class InstructorUndirectedGraph<NodeType> extends AUndirectedGraph<NodeType> {

    /**
     * Announces itself on stderr so test output shows which graph is in use.
     */
    public InstructorUndirectedGraph() {
        System.err.println("Instantiating InstructorUndirectedGraph<...>.");
    }

    public List<NodeType> aStar(NodeType start, NodeType end, final IDistanceEstimator<NodeType> estimator) {
        System.err.println("Running InstructorUndirectedGraph.aStar(...).");
        Map<NodeType, Float> knownCosts = new HashMap<NodeType, Float>();  // g(n)
        Map<NodeType, Float> estimatedTotalCosts = new HashMap<NodeType, Float>();  // f(n) = g(n) + h(n)
        Set<NodeType> closedSet = new HashSet<NodeType>();
        Map<NodeType, NodeType> predecessors = new HashMap<NodeType, NodeType>();

        // PriorityQueue
        PriorityQueue<NodeType> openSet = new PriorityQueue<NodeType>(1, new Comparator<NodeType>() {
            @Override
            public int compare(NodeType a, NodeType b) {
                // Note: the <?Type> objects cannot be compared because we don't know that NodeType is
                // Comparable<NodeType>. So, we store the actual values in a Map and access from within
                // the comparator.
                Float aTotalCost = estimatedTotalCosts.get(a);
                Float bTotalCost = estimatedTotalCosts.get(b);
                // Every node is given an f value before it is added, so neither lookup returns
                // null.
                return aTotalCost.compareTo(bTotalCost);
            }
        });

        // add start to the frontier
        float known = 0;
        float estimatedRemaining = estimator.estimateDistance(start, end);
        float total = known + estimatedRemaining;
        knownCosts.put(start, known);
        estimatedTotalCosts.put(start, total);
        openSet.add(start);

        // until there are no unexplored nodes
        while (!openSet.isEmpty()) {
            NodeType current = openSet.poll();
            // Stops when the goal is polled, not when first reached, so its cost is the lowest
            // found.
            if (current.equals(end)) {
                return reconstructPath(predecessors, end);
            }
            closedSet.add(current);

            float currentKnown = knownCosts.get(current);
            // qualify the neighbors
            for (NodeType neighbor : getNeighbors(current)) {                
                float edge = getEdgeWeight(current, neighbor);
                float possible = currentKnown + edge;
                // if(neighbor is in closed set and possible >= known cost)
                if (closedSet.contains(neighbor) && possible >= knownCosts.get(neighbor)) continue;
                // if(neighbor is in open set and possible >= known cost)
                if (openSet.contains(neighbor) && !(possible < knownCosts.get(neighbor))) continue;

                predecessors.put(neighbor, current);
                knownCosts.put(neighbor, possible);
                float rest = estimator.estimateDistance(neighbor, end);
                estimatedTotalCosts.put(neighbor, possible + rest);
                // PriorityQueue does not reorder when a key changes, so the node is removed and
                // re-added to sort by its new f value.
                openSet.remove(neighbor);
                openSet.add(neighbor);
            }



        }
        // Reached only when no path exists; the predecessor map is printed for inspection and an
        // empty list returned.
        System.out.println(predecessors);

        return new ArrayList<NodeType>();
    }

    /**
     * Walks predecessors back to start, which has none; the path runs start to end. Recursion
     * depth equals path length.
     */
    private List<NodeType> reconstructPath(Map<NodeType, NodeType> predecessors, NodeType current) {
        if (predecessors.containsKey(current)) {
            NodeType predecessor = predecessors.get(current);
            List<NodeType> path = reconstructPath(predecessors, predecessor);
            path.add(current);
            return path;
        }
        // LinkedList lets each caller append its node cheaply on the way back up.
        List<NodeType> path = new LinkedList<NodeType>();
        path.add(current);
        return path;
    }

}
