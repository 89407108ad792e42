package student.provided;

/**
 * Estimates the distance between two nodes, as the heuristic of a search.
 */
public interface IDistanceEstimator<T> {
  /**
   * May return zero; the check test shows A* still finds the cheapest path then.
   */
  float estimateDistance(T a, T b);
}
