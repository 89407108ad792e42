package student.provided;

import java.util.List;

/**
 * A graph whose edges join two nodes both ways, each with a weight.
 */
public interface IUndirectedGraph<T> {
  /**
   * Adding a node that is already present leaves it as it is.
   */
  void addNode(T node);

  boolean hasNode(T node);

  /**
   * Joins the two nodes, adding either one that the graph does not hold yet.
   */
  void addEdge(T a, T b, float weight);

  /**
   * Edges join both ways, so hasEdge(a, b) and hasEdge(b, a) agree.
   */
  boolean hasEdge(T a, T b);

  /**
   * @return the cheapest path from start to end, both included, or an empty list if there is none
   */
  List<T> aStar(T start, T end, IDistanceEstimator<T> estimator);
}
