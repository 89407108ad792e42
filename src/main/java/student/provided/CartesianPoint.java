/*
 * Integer point with value equality, so points with the same coordinates act as one key in hash
 * maps. up, down, left and right each return a new point one unit away.
 */
package student.provided;

/**
 * An immutable point of the plane with integer coordinates; y grows upward.
 */
public class CartesianPoint {
  public final int x;
  public final int y;

  public CartesianPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public CartesianPoint up() {
    return new CartesianPoint(x, y + 1);
  }

  public CartesianPoint down() {
    return new CartesianPoint(x, y - 1);
  }

  public CartesianPoint left() {
    return new CartesianPoint(x - 1, y);
  }

  public CartesianPoint right() {
    return new CartesianPoint(x + 1, y);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof CartesianPoint && ((CartesianPoint) other).x == x && ((CartesianPoint) other).y == y;
  }

  @Override
  public int hashCode() {
    // For example, (1,2) hashes to 33. Distinct points can collide, as (0,31) and (1,0) both give
    // 31, and equals tells them apart.
    return 31 * x + y;
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
