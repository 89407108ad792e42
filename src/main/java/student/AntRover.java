package student;

import edu.belsara.comp440.rovers.model.Action;
import edu.belsara.comp440.rovers.model.percepts.AntPercepts;
import edu.belsara.comp440.rovers.model.rovers.AbstractAntRover;
import edu.belsara.comp440.rovers.view.DebugDrawer;

import java.util.Map;

/**
 * Marks each tile it stands on and moves on to the least marked neighbour, so it keeps leaving
 * the ground it has already covered.
 */
public class AntRover extends AbstractAntRover {

  @Override
  protected Action nextAction(AntPercepts percepts) {
    // Marks the current tile before choosing, so next step the tile just left reads higher than
    // fresh ground.
    percepts.setPheromoneLevel(percepts.currentPheromoneLevel() + 1);

    // Walls and off-board neighbours read as infinity, so an open tile always beats them; ties
    // go to a coin toss.
    Action best = Action.IDLE;
    // Starts at IDLE, so IDLE is returned only when the map holds no entries.
    double lowest = Double.POSITIVE_INFINITY;
    for (Map.Entry<Action, Double> level : percepts.pheromoneLevels().entrySet()) {
      // Infinity equals infinity, so even when every level is infinite a toss can pick one over
      // IDLE.
      if (level.getValue() < lowest || (level.getValue() == lowest && percepts.coinToss())) {
        best = level.getKey();
        lowest = level.getValue();
      }
    }
    return best;
  }

  @Override
  public void debugDraw(DebugDrawer.DebugAssistant debugAssistant) {
    // do nothing
  }
}
