package edu.belsara.comp440.rovers.model.rovers;

import edu.belsara.comp440.rovers.model.Action;
import edu.belsara.comp440.rovers.model.Model;
import edu.belsara.comp440.rovers.model.percepts.AntPercepts;

/**
 * Abstract Rover class that, by extending AbstractRover with AntPercepts, will
 * only know the data AntPercepts gives it. Subclasses should override the
 * nextAction(...) method to decide what the Rover should do next in the
 * simulation.
 *
 */
public abstract class AbstractAntRover extends AbstractRover<AntPercepts> {
  // ==========
  // == DATA ==
  // ========================================================================

  /**
   * The AntPercepts object representing the things the Rover is able to sense.
   * Passed in by setModel(...).
   */
  private AntPercepts percepts;

  // ==================
  // == INITIALIZERS ==
  // ========================================================================

  public AbstractAntRover() {
    // Percepts stay null until setModel runs, so step must not be called before the Model has
    // initialised this rover.
    this.percepts = null;
  }

  // ================================
  // == MODEL SETUP ==
  // ========================================================================

  /**
   * called by the Model on a Rover as an initialization step.
   * 
   * @param model
   *          The Model of the simulation
   */
  @Override
  public final void setModel(Model model) {
    // The superclass stores the model first, so it is already set when percepts are requested from
    // it.
    super.setModel(model);
    // Fetched once here and reused every round; final so subclasses cannot skip this lookup.
    this.percepts = model.getPercepts(AntPercepts.class, this);
  }

  // ===============================
  // == STEPPING ==
  // ========================================================================

  /**
   * Returns this Rover's next interaction to do with the simulated environment.
   * Returns these interactions by taking senses data from AntPercepts. This
   * method should not need to be overridden.
   * 
   * @return The action this Rover does next.
   */
  @Override
  public Action step() {
    // Hands the same percepts object to every call of nextAction.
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
  protected abstract Action nextAction(AntPercepts percepts);
}
