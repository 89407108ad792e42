/*
 * Drives CliController through its modelAdapter and controllerAdapter on small text boards, using
 * rovers that follow a fixed script of actions. The step tests pin down the scoring rules: a tile
 * scores once, the first time a rover stands on it, and a bump leaves the rover in place but still
 * counts as a step. run swaps System.out and System.err for buffers so the main methods' output
 * can be compared as text.
 */
package edu.belsara.comp440.rovers.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.belsara.comp440.rovers.model.Action;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.percepts.SmartPercepts;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;
import edu.belsara.comp440.rovers.model.rovers.AbstractSmartRover;
import edu.belsara.comp440.rovers.model.rovers.RoverFactory;
import edu.belsara.comp440.rovers.view.DebugDrawer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CliControllerTest {

  /**
   * A factory whose rovers take the given actions in turn, then idle.
   */
  static RoverFactory scripted(Action... actions) {
    return new RoverFactory() {
      @Override
      public AbstractRover<?> make() {
        // The iterator is created inside make, so every rover built gets its own copy of the
        // script. The two rovers of the first test therefore do not share one.
        Iterator<Action> script = List.of(actions).iterator();
        return new AbstractSmartRover() {
          @Override
          public void debugDraw(DebugDrawer.DebugAssistant debugAssistant) {
          }

          @Override
          protected Action nextAction(SmartPercepts percepts) {
            return script.hasNext() ? script.next() : Action.IDLE;
          }
        };
      }

      @Override
      public String getName() {
        return "Scripted Rover";
      }
    };
  }

  static CliController load(String board, RoverFactory factory) {
    CliController controller = new CliController();
    // The factory is set before the board is loaded, and reset comes last. In these tests reset is
    // what places the rovers on the loaded board.
    controller.modelAdapter.setRoverFactory(factory);
    controller.modelAdapter.loadBoard(new ByteArrayInputStream(board.getBytes()));
    controller.controllerAdapter.reset();
    return controller;
  }

  @Test
  void resetPlacesRoversAndScoresTheirStartTiles() {
    // Two rovers on open tiles. Each start tile counts as explored and scores 1 before any step,
    // giving 2.
    CliController controller = load("3\n000\n000\n000\n2\n0,0\n2,2\n", scripted());

    assertEquals(2, controller.model.getRovers().size());
    assertEquals(2, controller.modelAdapter.getScore());
    assertEquals(2, controller.modelAdapter.getExploredPositions().size());
  }

  @Test
  void bumpsLeaveTheRoverInPlaceAndNewTilesScoreOnce() {
    // The first row is the top, so the rover starts at the top-left corner (0,2) with a wall at
    // (1,2) to its east.
    CliController controller = load("3\n020\n000\n000\n1\n0,2\n",
        scripted(Action.EAST, Action.NORTH, Action.WEST, Action.SOUTH, Action.NORTH));
    AbstractRover<?> rover = controller.model.getRovers().get(0);

    controller.controllerAdapter.step(); // into the wall
    controller.controllerAdapter.step(); // off the top edge
    controller.controllerAdapter.step(); // off the left edge
    assertEquals(new Position(0, 2), rover.getPosition());
    assertEquals(1, controller.modelAdapter.getScore());
    // The bumped wall at (1,2) joins the explored set but adds no score.
    assertEquals(Set.of(new Position(0, 2), new Position(1, 2)), controller.modelAdapter.getExploredPositions());

    controller.controllerAdapter.step();
    controller.controllerAdapter.step(); // back onto the start tile
    assertEquals(new Position(0, 2), rover.getPosition());
    // SOUTH reaches (0,1) for a second point. Returning to (0,2) scores nothing, because that tile
    // was already counted. All five steps count toward mission time, bumps included.
    assertEquals(2, controller.modelAdapter.getScore());
    assertEquals(5, controller.modelAdapter.getMissionTime());
  }

  @Test
  void missionStopsAtTheLimitAndResetClearsTimeAndScore() {
    CliController controller = load("3\n000\n000\n000\n1\n0,0\n",
        scripted(Action.NORTH, Action.NORTH, Action.EAST, Action.EAST));
    controller.model.missionTimeLimit = 3;
    for (int i = 0; i < 5; i++) {
      controller.controllerAdapter.step();
    }
    assertEquals(3, controller.modelAdapter.getMissionTime());
    assertTrue(controller.modelAdapter.isMissionOver());
    // Only three of the five steps run, visiting (0,1), (0,2) and then (1,2). Together with the
    // start tile that gives 4.
    assertEquals(4, controller.modelAdapter.getScore());

    controller.controllerAdapter.reset();
    assertEquals(0, controller.modelAdapter.getMissionTime());
    // After reset only the start tile scores again, and the rover is back at (0,0).
    assertEquals(1, controller.modelAdapter.getScore());
    assertEquals(new Position(0, 0), controller.model.getRovers().get(0).getPosition());
  }

  /**
   * Runs the main method and gives back what it wrote to stdout and to stderr.
   */
  static String[] run(ThrowingMain main) throws Exception {
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream stdout = new ByteArrayOutputStream();
    ByteArrayOutputStream stderr = new ByteArrayOutputStream();
    System.setOut(new PrintStream(stdout, true));
    System.setErr(new PrintStream(stderr, true));
    try {
      main.run();
    } finally {
      // Restoring the streams in finally keeps a throwing main from leaving the captured streams
      // installed for later tests.
      System.setOut(out);
      System.setErr(err);
    }
    return new String[] {stdout.toString(), stderr.toString()};
  }

  interface ThrowingMain {
    void run() throws Exception;
  }

  @Test
  void mainPrintsOneScoreLinePerTrial() throws Exception {
    String[] output = run(() -> CliController.main(new String[] {"-n", "2", "-b", "boards/sample.txt"}));

    // Removing carriage returns lets the check pass whatever line separator println uses.
    assertEquals("Score: 2\nScore: 2\n", output[0].replace("\r", ""));
  }

  @Test
  void unknownRoverOrBadNumberKeepsThePreviousSetting() throws Exception {
    String[] output = run(() -> CliController.main(
        new String[] {"-n", "x", "-n", "1", "-r", "NoSuchRover", "-b", "boards/sample.txt"}));

    // The bad "-n x" is reported on stderr and leaves the default of 10. The later "-n 1" then
    // takes effect, so exactly one score line is printed.
    assertTrue(output[1].contains("\"x\" as a number of trials; not changing from 10"));
    assertTrue(output[1].contains("rover \"NoSuchRover\"; not changing from Idle Rover"));
    assertEquals("Score: 2\n", output[0].replace("\r", ""));
  }

  @Test
  void runnerWithoutArgumentsPrintsUsage() throws Exception {
    String[] output = run(() -> Runner.main(new String[0]));

    // Usage goes to stderr only; stdout stays empty.
    assertTrue(output[1].startsWith("First argument must be one of {-c, --cli}"));
    assertEquals("", output[0]);
  }
}
