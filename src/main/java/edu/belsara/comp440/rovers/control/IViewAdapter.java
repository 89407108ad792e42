package edu.belsara.comp440.rovers.control;

import edu.belsara.comp440.rovers.model.Position;

import java.util.Map;

/**
 * Provides rudimentary access to {@link edu.belsara.comp440.rovers.view.View} functions. It allows the control to enable/disable buttons
 * according to context.
 *
 */
public interface IViewAdapter {
  /**
   * Enter the state before a board has been loaded.
   */
  void enterPreloadState();

  /**
   * Simulation stopped but resumable: load, reset, step and start are enabled.
   */
  void enterPauseState();

  void enterPlayState();

  /**
   * Mission over: only load and reset remain available.
   */
  void enterFinishedState();

  void repaint();

  void setScore(int s);

  void setTime(int t);

  /**
   * Set the pheromones to draw.
   * @param pheromones Maps position to pheromone levels.
   */
  void setPheromonesForDrawing(Map<Position, Double> pheromones);
}
