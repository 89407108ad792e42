package edu.belsara.comp440.rovers.control;

import edu.belsara.comp440.rovers.model.Model;

/**
 * Base for the CLI and GUI controllers; each subclass must assign the model in its constructor
 * before use.
 */
public abstract class AbstractController {
  /**
   * The model involved in the project; represents the state of the game.
   */
  Model model;
}
