package edu.belsara.comp440.rovers.model.rovers;

import edu.belsara.comp440.rovers.model.Action;
import edu.belsara.comp440.rovers.model.Model;
import edu.belsara.comp440.rovers.model.percepts.SmartPercepts;

/**
 * Abstract Rover class that, by extending AbstractRover with SmartPercepts,
 * will only know the data SmartPercepts gives it. Subclasses should override
 * the nextAction(...) method to decide what the Rover should do next in the
 * simulation.
 *
 */
public abstract class AbstractSmartRover extends AbstractRover<SmartPercepts> {
  // ==========
  // == DATA ==
  // ========================================================================

  /**
   * The SmartPercepts object representing the things the Rover is able to
   * sense. Passed in by setModel(...).
   */
  private SmartPercepts percepts;

  // ==================
  // == INITIALIZERS ==
  // ========================================================================

  public AbstractSmartRover() {
    // Null until setModel; step before initialisation passes null to nextAction.
    this.percepts = null;
  }

  // ================================
  // == MODEL SETUP ==
  // ========================================================================

  /**
   * called by the Model on a Rover as an initialization step. 
   * @param model 
   */
  @Override
  public void setModel(Model model) {
    // The model must be stored before percepts are fetched from it.
    super.setModel(model);
    // Unlike AbstractAntRover this override is not final, but a subclass that overrides it must
    // still call it or percepts stay null.
    percepts = model.getPercepts(SmartPercepts.class, this);
  }

  // ===============================
  // == STEPPING ==
  // ========================================================================

  /**
   * Returns this Rover's next interaction to do with the simulated
   * environment; returns these interactions by taking senses data from
   * SmartPercepts. This method should not need to be overridden.
   * 
   * @return The action this Rover does next.
   */
  @Override
  public Action step() {
    // The percepts object is fetched once in setModel and reused each round.
    return nextAction(percepts);
  }

  // ================================
  // == BEHAVIOR ENTRY POINT ==
  // ========================================================================

  /**
   * Override this to control the Rover's behavior.
   * 
   * @param percepts
   *          The percepts provided by this round of the simulation.
   * @return What the rover does
   */
  @Override
  abstract protected Action nextAction(SmartPercepts percepts);
}
