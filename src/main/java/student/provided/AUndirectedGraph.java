/*
 * Keeps an adjacency map from each node to its neighbours and the edge weights. addEdge records
 * the weight under both endpoints, so getNeighbors and getEdgeWeight see an edge from either end.
 * Subclasses supply aStar.
 */
package student.provided;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the nodes of an undirected graph, their neighbours and the edge weights; subclasses
 * supply the search.
 */
public abstract class AUndirectedGraph<T> implements IUndirectedGraph<T> {
  private final Map<T, Map<T, Float>> edges = new HashMap<T, Map<T, Float>>();

  @Override
  public void addNode(T node) {
    edges.putIfAbsent(node, new HashMap<T, Float>());
  }

  @Override
  public boolean hasNode(T node) {
    return edges.containsKey(node);
  }

  @Override
  public void addEdge(T a, T b, float weight) {
    addNode(a);
    addNode(b);
    // Adding the same pair again replaces the weight in both directions.
    edges.get(a).put(b, weight);
    edges.get(b).put(a, weight);
  }

  @Override
  public boolean hasEdge(T a, T b) {
    return hasNode(a) && edges.get(a).containsKey(b);
  }

  /**
   * The node must already be in the graph; otherwise edges.get yields null.
   */
  public Set<T> getNeighbors(T node) {
    return edges.get(node).keySet();
  }

  public float getEdgeWeight(T a, T b) {
    return edges.get(a).get(b);
  }
}
