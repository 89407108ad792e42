package student.provided;

/**
 * Two values in order: x comes first, y second.
 */
public class OrderedPair<T> {
  /**
   * Final fields, but the values they refer to may still change.
   */
  public final T x;
  public final T y;

  public OrderedPair(T x, T y) {
    this.x = x;
    this.y = y;
  }
}
