package edu.belsara.comp440.rovers.model.rovers;

/**
 * An interface to hide the process of Rover type 
 * selection in this assignment.
 *
 */
public interface RoverFactory {
  /**
   * Constructs the AbstractRover wanted by this factory. If
   * a variety of behaviors are available, consider
   * adding new RoverFactory-subclasses, rather than 
   * customizing this method.
   * 
   * @return A rover object tailored with this factory
   */
  AbstractRover<?> make();
  
  /**
   * Gets a name representing a factory. This
   * name can be whatever you want, but it should
   * represent the behavior the rover constructs.
   * @return a String name for this factory.
   */
  String getName();
}
