/*
 * Opens the real window that GuiController.start builds and drives it on the Swing event thread,
 * the way clicks would. The tests read button states and label texts from the component tree, and
 * paint the simulation panel into an image to inspect pixels. After each test, close resets any
 * loaded run so no timer outlives the window, then disposes the window.
 */
package edu.belsara.comp440.rovers.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.view.DebugDrawer;
import edu.belsara.comp440.rovers.view.PheromoneDrawer;
import edu.belsara.comp440.rovers.view.SimulationViewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import student.Rovers;

/**
 * Runs the window as GuiController's main builds it; needs a display (xvfb-run).
 */
class GuiControllerTest {
  GuiController controller;
  Window window;

  @BeforeEach
  void open() {
    controller = new GuiController();
    controller.start();
    window = SwingUtilities.getWindowAncestor(controller.view.getSimulationViewer());
  }

  @AfterEach
  void close() throws Exception {
    // Reset and dispose run on the event thread, where Swing expects component changes.
    onScreen(() -> {
      if (controller.model.getBoard() != null) {
        controller.controllerAdapter.reset(); // ends a paused ticker
      }
      window.dispose();
    });
  }

  interface Action {
    void run() throws Exception;
  }

  /**
   * Does what a click does, on the event thread, and rethrows what it throws.
   */
  static void onScreen(Action action) throws Exception {
    // A lambda cannot assign a local variable, so a one-slot array carries the exception out. It
    // is rethrown on the test thread so the test fails with the real cause.
    Exception[] thrown = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        action.run();
      } catch (Exception e) {
        thrown[0] = e;
      }
    });
    if (thrown[0] != null) {
      throw thrown[0];
    }
  }

  static <T> List<T> find(Container container, Class<T> type) {
    List<T> found = new ArrayList<T>();
    // Depth-first and parent-before-child, so the result follows the order in which components
    // were added. assertEnabled depends on that order.
    for (Component child : container.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        found.addAll(find((Container) child, type));
      }
    }
    return found;
  }

  /**
   * The buttons, in the order that the window shows them.
   */
  void assertEnabled(boolean reset, boolean pause, boolean step, boolean start) {
    List<Boolean> enabled = new ArrayList<Boolean>();
    for (JButton button : find(window, JButton.class)) {
      enabled.add(button.isEnabled());
    }
    // The order reset, pause, step, start is the order find returns the window's buttons in.
    assertEquals(List.of(reset, pause, step, start), enabled);
  }

  void load(String board) throws Exception {
    // null selects boards/sample.txt; otherwise the text is read as the board.
    onScreen(() -> controller.modelAdapter.loadBoard(board == null ? new FileInputStream("boards/sample.txt")
        : new ByteArrayInputStream(board.getBytes())));
  }

  /**
   * What the panel painted, at the panel's size.
   */
  BufferedImage image;

  /**
   * The image is created once, at the panel's size, and reused. A later paint therefore draws over
   * the earlier frame, which is what lets the repaint test catch leftovers.
   */
  void paint() throws Exception {
    onScreen(() -> {
      SimulationViewer viewer = controller.view.getSimulationViewer();
      if (image == null) {
        image = new BufferedImage(viewer.getWidth(), viewer.getHeight(), BufferedImage.TYPE_INT_ARGB);
      }
      viewer.paint(image.createGraphics());
    });
  }

  @Test
  void buttonsFollowTheStatesAndStepUpdatesTheLabels() throws Exception {
    IControllerAdapter adapter = controller.controllerAdapter;
    // With no board loaded, every button is off.
    assertEnabled(false, false, false, false);
    load(null);
    assertEnabled(true, false, true, true);

    onScreen(adapter::step);
    List<JLabel> labels = find(window, JLabel.class);
    // The first two labels found are score and time. One step on the sample board reads Score 2
    // and Time 1.
    assertEquals("Score: 2", labels.get(0).getText());
    assertEquals("Time: 1", labels.get(1).getText());

    onScreen(adapter::start);
    // While running, only pause is enabled. Pausing restores the idle set of reset, step and
    // start.
    assertEnabled(false, true, false, false);
    onScreen(adapter::pause);
    assertEnabled(true, false, true, true);
    Thread.sleep(100); // lets a step under way finish, as a user's next click would
    onScreen(adapter::reset);
    assertEnabled(true, false, true, true);
    assertEquals(0, controller.modelAdapter.getMissionTime());
  }

  @Test
  void theSliderDelayHoldsForEveryRun() throws Exception {
    IControllerAdapter adapter = controller.controllerAdapter;
    load(null);
    // Sets the step delay through the slider, as a user would.
    onScreen(() -> find(window, JSlider.class).get(0).setValue(1000));

    onScreen(adapter::start);
    onScreen(adapter::pause);
    Thread.sleep(100);
    onScreen(adapter::reset);
    onScreen(adapter::start);
    Thread.sleep(500);
    // The delay set before reset must still hold after it. With a delay of 1000, at most one step
    // fits in 500 ms.
    assertTrue(controller.modelAdapter.getMissionTime() <= 1, "time " + controller.modelAdapter.getMissionTime());
    onScreen(adapter::pause);
  }

  @Test
  void aRunAtTheStartingDelayEndsInTheFinishedState() throws Exception {
    load(null);
    controller.model.missionTimeLimit = 20;
    long started = System.currentTimeMillis();
    onScreen(controller.controllerAdapter::start);
    // The pause button at index 1 stays enabled while the run is going, so the loop waits for it
    // to turn off, giving up after 5 s.
    while (find(window, JButton.class).get(1).isEnabled() && System.currentTimeMillis() - started < 5000) {
      Thread.sleep(10);
    }
    // Twenty steps at 10 ms apart take roughly 200 ms. The 150 ms bound leaves slack while still
    // catching a run with no delay.
    assertTrue(System.currentTimeMillis() - started >= 150, "20 steps 10 ms apart");
    assertEquals(20, controller.modelAdapter.getMissionTime());
    // Once the limit is reached, only reset remains enabled.
    assertEnabled(true, false, false, false);
  }

  @Test
  void pheromoneLayerWithoutPheromonesStillPaints() throws Exception {
    load(null);
    onScreen(() -> {
      // The default rover lays no pheromones, so this paints the pheromone layer with an empty
      // map; painting must not throw.
      controller.view.setFogDrawingEnabled(true);
      controller.view.setPheromoneDrawingEnabled(true);
      controller.controllerAdapter.reset();
    });
    paint();
  }

  @Test
  void aBoardWithSevenRoversResetsAndPaints() throws Exception {
    load("3\n000\n000\n000\n7\n0,0\n1,0\n2,0\n0,1\n1,1\n2,1\n0,2\n");
    assertEquals(7, controller.model.getRovers().size());
    paint();
  }

  @Test
  void aRepaintLeavesNothingOfTheLastFrame() throws Exception {
    controller.modelAdapter.setRoverFactory(new Rovers().getFactories().get(0)); // AntRover
    // Walls fill the top row, so from (0,0) the AntRover's only open neighbour is (1,0).
    load("2\n22\n00\n1\n0,0\n");
    paint();
    onScreen(controller.controllerAdapter::step);
    paint();
    assertEquals(new Position(1, 0), controller.model.getRovers().get(0).getPosition());
    // The probed pixel is the centre of the bottom-left tile, (0,0), where the rover stood in the
    // first frame. It must no longer show the rover's red.
    assertNotEquals(Color.red.getRGB(), image.getRGB(image.getWidth() / 4, image.getHeight() * 3 / 4),
        "the rover's old tile");
  }

  @Test
  void pheromoneLevelsAreWrittenInsideTheirTiles() {
    // A 3x3 board with one level at the centre tile (1,1), drawn at 30 pixels per tile.
    PheromoneDrawer drawer = new PheromoneDrawer(Map.of(new Position(1, 1), 2.0), 3, 3);
    drawer.doUpdate();
    BufferedImage image = new BufferedImage(90, 90, BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphics = image.createGraphics();
    graphics.scale(30, 30);
    drawer.draw(graphics);
    int inTile = 0;
    for (int x = 0; x < 90; x++) {
      for (int y = 0; y < 90; y++) {
        if (image.getRGB(x, y) != 0) {
          // Every painted pixel must fall in 30 to 59 on both axes, which is the centre tile's
          // area.
          assertTrue(x >= 30 && x < 60 && y >= 30 && y < 60, x + "," + y);
          inTile++;
        }
      }
    }
    assertTrue(inTile > 0);
  }

  @Test
  void highlightPositionFillsTheTileItIsGiven() {
    BufferedImage image = new BufferedImage(15, 15, BufferedImage.TYPE_INT_ARGB);
    new DebugDrawer(null, Color.red, 5, 5).new DebugAssistant(image.createGraphics())
        .highlightPosition(new Position(2, 1));
    for (int x = 0; x < 15; x++) {
      for (int y = 0; y < 15; y++) {
        // At 3 pixels per tile, (2,1) covers x 6 to 8 and y 3 to 5. This drawer maps y straight to
        // pixel rows, with no flip.
        boolean inTile = x >= 6 && x < 9 && y >= 3 && y < 6;
        assertEquals(inTile, image.getRGB(x, y) != 0, x + "," + y);
      }
    }
  }
}
