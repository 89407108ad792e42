/*
 * Runs the two rovers from student.Rovers inside a real Model with no GUI, using a proxy
 * controller adapter that records what the model hands over. run steps the model and fails the
 * moment any rover stands on a wall. overlay paints a rover's debug drawing into a small image so
 * the tests can read its goal and path from pixels.
 */
package student;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.belsara.comp440.rovers.control.Dispatcher;
import edu.belsara.comp440.rovers.control.IControllerAdapter;
import edu.belsara.comp440.rovers.model.Board;
import edu.belsara.comp440.rovers.model.Model;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;
import edu.belsara.comp440.rovers.model.rovers.RoverFactory;
import edu.belsara.comp440.rovers.view.DebugDrawer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RoversTest {
  /**
   * The first row is y=3. "0220" puts walls at (1,2) and (2,2), and "0020" one at (2,1), matching
   * WALLS. That leaves 13 open tiles, with rovers at (0,0) and (3,3).
   */
  static final String BOARD = "4\n0000\n0220\n0020\n0000\n2\n0,0\n3,3\n";
  static final Set<Position> WALLS = Set.of(new Position(1, 2), new Position(2, 2), new Position(2, 1));

  /**
   * What the model hands to its controller: each dispatcher by its getter's name, and the
   * pheromone map under "setPheromonesForDrawing".
   */
  final Map<String, Object> handedOver = new HashMap<String, Object>();
  Model model;

  /**
   * Sets the named factory from student.Rovers, loads the board and prepares it, as a reset does.
   */
  Model prepare(String rover, String board) {
    // For each adapter method name, computeIfAbsent keeps only the first value: a new Dispatcher
    // for calls without arguments, otherwise the first argument. Later calls return that same
    // object.
    IControllerAdapter adapter = (IControllerAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IControllerAdapter.class}, (proxy, method, args) -> handedOver
            .computeIfAbsent(method.getName(), name -> args == null ? new Dispatcher<Object>() : args[0]));
    model = new Model(adapter);
    model.setBoard(Board.readBoard(new ByteArrayInputStream(board.getBytes())));
    // If no name matches, setRoverFactory is never called and the model keeps its own factory.
    for (RoverFactory factory : new Rovers().getFactories()) {
      if (factory.getName().equals(rover)) {
        model.setRoverFactory(factory);
      }
    }
    model.prepareBoard();
    return model;
  }

  /**
   * Steps the model, checking that no rover ever stands on a wall.
   */
  Set<Position> run(int steps) {
    Set<Position> visited = new HashSet<Position>();
    for (int i = 0; i < steps; i++) {
      model.step();
      for (AbstractRover<?> rover : model.getRovers()) {
        assertFalse(WALLS.contains(rover.getPosition()), rover.getPosition() + " is a wall");
        visited.add(rover.getPosition());
      }
    }
    return visited;
  }

  @Test
  void antRoverExploresAndLaysPheromoneOnTheTilesItVisits() {
    prepare("AntRover", BOARD);
    Set<Position> visited = run(30);

    assertTrue(model.getScore() > 2, "score " + model.getScore());
    assertTrue(visited.size() > 2);
    @SuppressWarnings("unchecked")
    Map<Position, Double> pheromones = (Map<Position, Double>) handedOver.get("setPheromonesForDrawing");
    // Each rover marks its tile on its first step, so both start tiles carry a positive level.
    assertTrue(pheromones.get(new Position(0, 0)) > 0);
    assertTrue(pheromones.get(new Position(3, 3)) > 0);
  }

  /**
   * Draws the rover's debug overlay, three pixels a tile as DebugDrawer does.
   */
  static BufferedImage overlay(AbstractRover<?> rover, int dimension) {
    BufferedImage image = new BufferedImage(dimension * 3, dimension * 3, BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphics = image.createGraphics();
    // The transparent background lets drawn treat 0 as blank.
    graphics.setBackground(new Color(0, true));
    rover.debugDraw(new DebugDrawer(rover, Color.red, dimension, dimension).new DebugAssistant(graphics));
    return image;
  }

  static boolean drawn(BufferedImage image, int x, int y) {
    return image.getRGB(x, y) != 0;
  }

  @Test
  void smartRoverPlansToTheNearestUnexploredTileAndShowsItsPlan() {
    prepare("SmartRover", BOARD);
    run(5);
    assertTrue(model.getScore() > 2, "score " + model.getScore());

    AbstractRover<?> rover = model.getRovers().get(0);
    rover.step(); // plans without moving
    BufferedImage image = overlay(rover, 4);
    Position goal = null;
    for (int x = 0; x < 4; x++) {
      for (int y = 0; y < 4; y++) {
        boolean whole = true;
        for (int i = 0; i < 9; i++) {
          // A tile counts as highlighted only when all nine of its pixels are painted. Path lines
          // cover only part of a tile.
          whole &= drawn(image, 3 * x + i % 3, 3 * y + i / 3);
        }
        if (whole) {
          assertNull(goal, "one tile is highlighted");
          goal = new Position(x, y);
        }
      }
    }
    assertFalse(model.getExploredTerritory().contains(goal), goal + " is explored");
    // The centre pixel of the rover's tile is painted because the drawn path starts there.
    assertTrue(drawn(image, rover.getPosition().x() * 3 + 1, rover.getPosition().y() * 3 + 1));
    assertNotEquals(rover.getPosition(), goal);

    run(200);
    // Thirteen points is every open tile of the 4x4 board, 16 minus the 3 walls.
    assertEquals(13, model.getScore());
  }

  @Test
  void smartRoverIdlesOnceNothingIsLeftToExplore() {
    // Each rover sits on one of the only two open tiles, (0,1) and (1,0), with walls and edges on
    // every side.
    prepare("SmartRover", "2\n02\n20\n2\n0,1\n1,0\n");
    run(3);

    for (AbstractRover<?> rover : model.getRovers()) {
      BufferedImage image = overlay(rover, 2);
      for (int i = 0; i < 36; i++) {
        // 36 pixels is the whole 6x6 image, so neither the goal nor the path is drawn.
        assertFalse(drawn(image, i % 6, i / 6), "nothing is planned");
      }
    }
    // One more step leaves both rovers on their start tiles, since they idle.
    assertEquals(Set.of(new Position(0, 1), new Position(1, 0)), run(1));
  }
}
