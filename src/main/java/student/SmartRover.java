/*
 * Each step runs a breadth-first search over the explored map from the rover's position and stores
 * the found path and its last tile in the percepts' memory. It then turns the path's second
 * position into a compass move, or idles when the path is empty. The memory reference kept here is
 * what debugDraw draws, so the overlay always shows the plan of the most recent step.
 */
package student;

import edu.belsara.comp440.rovers.model.Action;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.percepts.SmartPercepts;
import edu.belsara.comp440.rovers.model.percepts.SmartPercepts.ExploredTerrain;
import edu.belsara.comp440.rovers.model.percepts.SmartPercepts.SmartRoverMemory;
import edu.belsara.comp440.rovers.model.percepts.SmartPercepts.TerrainType;
import edu.belsara.comp440.rovers.model.rovers.AbstractSmartRover;
import edu.belsara.comp440.rovers.view.DebugDrawer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Heads for the nearest unexplored tile along the shortest known path, and idles once none can be
 * reached.
 */
public class SmartRover extends AbstractSmartRover {
  /**
   * Kept from the last step so that debugDraw can show the plan.
   */
  private SmartRoverMemory memory;

  @Override
  protected Action nextAction(SmartPercepts percepts) {
    memory = percepts.getMemory();
    Position start = percepts.myPosition();
    List<Position> path = pathToNearestUnexplored(percepts.getMap(), start);
    // An empty path means no unexplored tile can be reached, so the goal becomes null and the
    // stored path empty. The idle test in RoversTest expects the overlay to stay blank in that
    // case.
    memory.setGoal(path.isEmpty() ? null : path.get(path.size() - 1));
    memory.setGoalPath(path);
    if (path.isEmpty()) {
      return Action.IDLE;
    }
    // Index 0 is start itself, so index 1 is the neighbour to step onto.
    Position next = path.get(1);
    // The neighbour differs from start by one in exactly one coordinate. A larger y maps to NORTH
    // and a smaller y to SOUTH, a larger x to EAST, and the only case left, a smaller x, to WEST.
    if (next.y() > start.y()) {
      return Action.NORTH;
    } else if (next.y() < start.y()) {
      return Action.SOUTH;
    } else if (next.x() > start.x()) {
      return Action.EAST;
    }
    return Action.WEST;
  }

  /**
   * Breadth-first search that never enters an impassable tile.
   * @return the path from start to the nearest unexplored position, or an empty list
   */
  private List<Position> pathToNearestUnexplored(ExploredTerrain map, Position start) {
    // predecessors also serves as the visited set. Mapping start to itself marks it visited so it
    // is never queued again, and it stops the walk back.
    Map<Position, Position> predecessors = new HashMap<Position, Position>();
    Queue<Position> frontier = new ArrayDeque<Position>();
    predecessors.put(start, start);
    frontier.add(start);
    while (!frontier.isEmpty()) {
      Position here = frontier.poll();
      // The goal is tested when a tile is dequeued, so the first unexplored tile found is one of
      // the fewest steps away. Unexplored tiles are entered, since only IMPASSABLE ones are
      // skipped.
      if (map.getTerrainType(here) == TerrainType.UNEXPLORED) {
        LinkedList<Position> path = new LinkedList<Position>();
        // Follows predecessor links from the goal back to start, inserting at the front. For
        // example, start (0,0) and goal (0,2) reached through (0,1) give [(0,0), (0,1), (0,2)].
        for (Position p = here; !p.equals(start); p = predecessors.get(p)) {
          path.addFirst(p);
        }
        path.addFirst(start);
        return path;
      }
      // The north, south, east, west order decides which of several equally near tiles is found
      // first.
      Position[] neighbours = {new Position(here.x(), here.y() + 1), new Position(here.x(), here.y() - 1),
          new Position(here.x() + 1, here.y()), new Position(here.x() - 1, here.y())};
      for (Position next : neighbours) {
        // isValid is checked first, so getTerrainType is only asked about positions the map
        // accepts.
        if (map.isValid(next) && map.getTerrainType(next) != TerrainType.IMPASSABLE
            && !predecessors.containsKey(next)) {
          predecessors.put(next, here);
          frontier.add(next);
        }
      }
    }
    return new ArrayList<Position>();
  }

  @Override
  public void debugDraw(DebugDrawer.DebugAssistant debugAssistant) {
    // memory stays null until nextAction has run once.
    if (memory == null) {
      return;
    }
    debugAssistant.clear();
    debugAssistant.highlightPosition(memory.getGoal());
    debugAssistant.drawPath(memory.getGoalPath());
  }
}
