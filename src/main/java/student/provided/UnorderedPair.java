/*
 * Pair that is equal to its swapped form. Null elements are accepted through Objects.equals and
 * Objects.hashCode.
 */
package student.provided;

import java.util.Objects;

/**
 * Two values whose order does not matter: (a, b) equals (b, a).
 */
public class UnorderedPair<T> {
  private final T one;
  private final T another;

  public UnorderedPair(T one, T another) {
    this.one = one;
    this.another = another;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof UnorderedPair)) {
      return false;
    }
    UnorderedPair<?> pair = (UnorderedPair<?>) other;
    return (Objects.equals(one, pair.one) && Objects.equals(another, pair.another))
        || (Objects.equals(one, pair.another) && Objects.equals(another, pair.one));
  }

  @Override
  public int hashCode() {
    // A sum does not depend on order, so (a, b) and (b, a) hash alike, as equals requires.
    return Objects.hashCode(one) + Objects.hashCode(another);
  }
}
