package edu.belsara.comp440.rovers.model.rovers;

import edu.belsara.comp440.rovers.control.Dispatcher;
import edu.belsara.comp440.rovers.model.Action;
import edu.belsara.comp440.rovers.model.Model;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.percepts.IPercepts;
import edu.belsara.comp440.rovers.view.DebugDrawer;

/**
 * AbstractRover is an abstract superclass (template) for rovers in our model.
 * @param <PerceptsType> The kind of percepts the rover senses its world with.
 *
 */
public abstract class AbstractRover<PerceptsType extends IPercepts> {
  // ==========
  // == DATA ==
  // ========================================================================

  /**
   * The position of the rover.
   */
  private Position position;
  /**
   * Receives the position a rover bumped into; PastPositionsDrawer ignores null messages here.
   */
  public Dispatcher<Position> bumpDispatcher = new Dispatcher<>();
  /**
   * Fired on every setPosition call, even when the rover lands on a tile it has already seen.
   */
  public Dispatcher<Position> changePositionDispatcher = new Dispatcher<>();
  /**
   * Fired only for positions not yet in the model's explored territory.
   */
  public Dispatcher<Position> newPositionDispatcher = new Dispatcher<>();

  /**
   * The Model that the rover draws data from to make its decisions. This data
   * will be a subset of all the data it can retrieve, depending on its
   * attached percepts.
   */
  protected Model model;

  // ==================
  // == INITIALIZERS ==
  // ========================================================================

  /**
   * Constructs a new rover. Its model is attached later by setModel(...).
   */
  public AbstractRover() {
  }

  /**
   * called by the Model on a Rover as an initialization step. 
   * @param model
   */
  public void setModel(Model model) {
    // Must run before setPosition, which reads the explored territory through this model.
    this.model = model;
  }

  // ================================
  // == ACTIONS ==
  // ========================================================================

  /**
   * This function is how the simulation manages the rover's actions. Does NOT
   * assume that if step() is called, that anything will necessarily happen; in
   * other words, this function returns an action. This action is then passed
   * back to the Model to be executed by the Rover.
   * 
   * @return the action of the rover in this time step (never null)
   */
  abstract public Action step();

  /**
   * Subclasses fix the percepts type; step passes in the percepts they hold.
   */
  abstract protected Action nextAction(PerceptsType percepts);

  /**
   * Returns the current position of the Rover.
   * 
   * @return The current position of the Rover.
   */
  public Position getPosition() {
    return this.position;
  }

  /**
   * Sets the current position of the Rover.
   * 
   * @param newPos
   *          A new position to apply
   */
  public void setPosition(Position newPos) {
    this.position = newPos;
    // The explored-territory check happens before any dispatch, so the new-position event fires at
    // most once per unexplored tile unless the territory is updated elsewhere.
    if (!model.getExploredTerritory().contains(newPos)) {
      newPositionDispatcher.dispatch(newPos);
    }
    // Dispatched after the new-position event, so those recipients run first.
    changePositionDispatcher.dispatch(newPos);
  }

  /**
   * Called by DebugDrawer each frame with an assistant that draws at 3 pixels per tile.
   */
  public abstract void debugDraw(DebugDrawer.DebugAssistant graphics);
}
