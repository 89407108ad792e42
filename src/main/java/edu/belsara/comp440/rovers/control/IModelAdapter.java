package edu.belsara.comp440.rovers.control;

import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.Tile;
import edu.belsara.comp440.rovers.model.rovers.RoverFactory;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

/**
 * An interface for interaction between {@link edu.belsara.comp440.rovers.model.Model} and the
 * input-output controllers.
 */
public interface IModelAdapter {
  /**
   * Load a board from an input stream.
   * @param stream The stream to load from.
   */
  void loadBoard(InputStream stream);

  /**
   * Get all of the tiles in the board.
   * @return
   */
  Map<Position, Tile> getBoard();

  /**
   * Get all the positions that have been explored as of this call.
   * @return The set of positions that have been explored.
   */
  Set<Position> getExploredPositions();

  /**
   * Get the board's width.
   * @return
   */
  int getBoardWidth();

  /**
   * Get the board's height.
   * @return
   */
  int getBoardHeight();

  /**
   * Check if the current mission is over.
   * @return
   */
  boolean isMissionOver();

  /**
   * Get the current mission time.
   * @return
   */
  int getMissionTime();

  /**
   * Set the current rover factory.
   * @param f
   */
  void setRoverFactory(RoverFactory f);

  /**
   * Get the current score.
   * @return
   */
  int getScore();

  /**
   * Call {@link edu.belsara.comp440.rovers.model.Model#prepareBoard()}
   */
  void prepareBoard();
}
