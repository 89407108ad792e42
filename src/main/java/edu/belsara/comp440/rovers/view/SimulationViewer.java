package edu.belsara.comp440.rovers.view;

import edu.belsara.comp440.rovers.control.Dispatcher;
import edu.belsara.comp440.rovers.control.IControllerAdapter;
import edu.belsara.comp440.rovers.control.IModelAdapter;
import edu.belsara.comp440.rovers.control.IReceiver;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.Tile;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Draws a visual representation of a board to a JPanel.
 *
 */
public class SimulationViewer extends JPanel {
  /** Deal with the serialVersionUID warning. */
  private static final long serialVersionUID = -7898963590200127782L;

  /** Data interface to the model */
  IModelAdapter modelAdapter;
  IControllerAdapter controllerAdapter;


  /**
   * Colours handed out in turn, one per rover added; reset when the simulation is torn down.
   */
  private Deque<Color> colors;


  /**
   * Layers are kept in three groups; paint draws them in the order explored, rovers, debug.
   */
  Dispatcher<DrawerVisitor> rovers;
  Dispatcher<DrawerVisitor> exploreds;
  Dispatcher<DrawerVisitor> debugs;

  boolean drawPheromones = false;
  private PheromoneDrawer pheromoneDrawer;

  boolean drawFog = false;
  private FogDrawer fogDrawer;

  /**
   * Constructs a new SimulationViewer to graphically represent a Model's
   * contents.
   * 
   * @param modelAdapter
   *          A provided adapter to the simulation's model.
   */
  public SimulationViewer(IModelAdapter modelAdapter,
          IControllerAdapter controllerAdapter) {
    this.modelAdapter = modelAdapter;

    this.rovers = new Dispatcher<DrawerVisitor>();
    this.exploreds = new Dispatcher<>();
    this.debugs = new Dispatcher<>();

    colors = new LinkedList<Color>();
    this.resetColors();

    controllerAdapter.getAddRoverDispatcher().addRecipient(new IReceiver<AbstractRover<?>>() {
      @Override
      public void receive(AbstractRover<?> message) {
        int boardWidth = modelAdapter.getBoardWidth();
        int boardHeight = modelAdapter.getBoardHeight();

        // The colour goes to the back of the queue, so a seventh rover gets the first one again.
        Color rover = colors.poll();
        colors.add(rover);
        // The same hue at alpha 50 of 255 keeps explored terrain faint under the rover.
        Color terrain = new Color(rover.getRed(), rover.getGreen(), rover.getBlue(), 50);
        Color debug = rover;

        rovers.addRecipient(new RoverDrawer(message, rover, boardWidth, boardHeight));

        PastPositionsDrawer pastPositionsDrawer = new PastPositionsDrawer(message,
                terrain,
                modelAdapter,
                boardWidth,
                boardHeight);
        exploreds.addRecipient(pastPositionsDrawer);

        DebugDrawer debugDrawer = new DebugDrawer(message, debug,
                boardWidth, boardHeight);
        debugs.addRecipient(debugDrawer);
      }
    });
    // Drops every drawer, fog and pheromones included, since they share the debug group.
    controllerAdapter.getResetDestroyDispatcher().addRecipient(new IReceiver<Object>() {
      @Override
      public void receive(Object message) {
        rovers.clearRecipients();
        exploreds.clearRecipients();
        debugs.clearRecipients();
        resetColors();
      }
    });
    // The board may have changed size, so the fog drawer is rebuilt and re-registered if enabled.
    controllerAdapter.getResetPrepareDispatcher().addRecipient(new IReceiver<Object>() {
      @Override
      public void receive(Object message) {
        fogDrawer = new FogDrawer(modelAdapter,
                modelAdapter.getBoardWidth(),
                modelAdapter.getBoardHeight());
        if (drawFog) {
          debugs.addRecipient(fogDrawer);
        }
        // Re-added after the destroy step emptied the debug group, once pheromones have been set.
        if (drawPheromones && pheromoneDrawer != null) {
          debugs.addRecipient(pheromoneDrawer);
        }
      }
    });
  }
  private void resetColors() {
    this.colors.clear();
    this.colors.add(Color.red);
    this.colors.add(Color.blue);
    this.colors.add(Color.green);
    this.colors.add(Color.yellow);
    this.colors.add(Color.magenta);
    this.colors.add(Color.orange);
  }

  /**
   * Renders the display. Casts the Graphics to a Graphics2D (filling the panel
   * red if that fails), then sets up the coordinate system and draws the grid
   * and all registered drawers.
   * 
   * @param g
   *          A Graphics object used in drawing the graphics. Should be a
   *          Graphics2D.
   */
  @Override
  public void paint(Graphics g) {
    // Fills the background first, so nothing of the last frame is left behind.
    super.paint(g);
    Graphics2D graphics = null;
    try {
      // A Graphics that is not a Graphics2D throws here and the panel is filled red.
      graphics = (Graphics2D) g;
    } catch (ClassCastException e) {
      System.err.println("TileViewer/paint(...): "
              + "Unable to obtain instance of Graphics2D!");
      g.setColor(Color.red);
      g.fillRect(0, 0, getWidth(), getHeight());
      return;
    }
    // draw everything at the proper coordinate transformation so scale etc
    // doesn't need consideration
    setupGraphicsCoordinateSystem(graphics);

    this.drawGrid(graphics);

    // Every group is updated before it is drawn, so the buffers hold this frame's state.
    this.exploreds.dispatch(new DrawerUpdateVisitor());
    this.exploreds.dispatch(new DrawerDrawVisitor(graphics));

    this.rovers.dispatch(new DrawerUpdateVisitor());
    this.rovers.dispatch(new DrawerDrawVisitor(graphics));

    // Debug layers come last so fog and paths lie on top of everything.
    this.debugs.dispatch(new DrawerUpdateVisitor());
    this.debugs.dispatch(new DrawerDrawVisitor(graphics));
  }

  /**
   * Sets up the Graphics2D transform so the board can be drawn with
   * coordinates.
   * 
   * @param graphics
   */
  private void setupGraphicsCoordinateSystem(Graphics2D graphics) {
    // rescale everything to board size pixels, with the y axis pointing up
    final int width = getWidth();
    final int height = getHeight();
    final int boardWidth = modelAdapter.getBoardWidth();
    final int boardHeight = modelAdapter.getBoardHeight();

    final double sx = (double) width / (double) boardWidth;
    // The negative y scale flips the axis so y grows upward, as in board coordinates.
    final double sy = -(double) height / (double) boardHeight;
    graphics.scale(sx, sy);
    // Shifts the origin to the bottom after the flip; without it the board would sit above the
    // panel.
    graphics.translate(0, -(double) boardHeight);
  }

  private void drawGrid(Graphics2D graphics) {

    final int width = getWidth();

    final int boardWidth = modelAdapter.getBoardWidth();
    final int boardHeight = modelAdapter.getBoardHeight();

    // Stroke width is in board units, so 1/width keeps lines about one pixel wide after scaling.
    graphics.setStroke(new BasicStroke(1.f / width));
    graphics.setColor(Color.black);
    // The +1 draws the closing edge, e.g. 10 tiles need 11 lines.
    for (int i = 0; i < boardWidth + 1; i++) {
      graphics.drawLine(i, 0, i, boardHeight);
    }
    for (int i = 0; i < boardHeight + 1; i++) {
      graphics.drawLine(0, i, boardWidth, i);
    }
    for (Position p: modelAdapter.getBoard().keySet()) {
      Tile t = modelAdapter.getBoard().get(p);
      // Tiles whose value is 2 are filled solid black.
      if (t.getValue() == 2) {
        graphics.fillRect(p.x(), p.y(), 1, 1);
      }
    }
  }

  /**
   * A new drawer takes the place of a shown one; otherwise it only appears once pheromone drawing
   * is enabled.
   */
  public void setPheromones(Map<Position, Double> pheromones) {
    boolean shown = this.debugs.removeRecipient(this.pheromoneDrawer);
    this.pheromoneDrawer = new PheromoneDrawer(pheromones,
            modelAdapter.getBoardWidth(),
            modelAdapter.getBoardHeight());
    if (shown) {
      this.debugs.addRecipient(this.pheromoneDrawer);
    }
  }
  public void setPheromoneDrawingEnabled(boolean b) {
    drawPheromones = b;
    // Turning this on twice would register the same drawer twice.
    if (b && this.pheromoneDrawer != null) {
      this.debugs.addRecipient(this.pheromoneDrawer);
    } else {
      // Also reached when b is true but no drawer exists, in which case it removes null.
      this.debugs.removeRecipient(this.pheromoneDrawer);
    }
  }

  public void setFogDrawingEnabled(boolean b) {
    this.drawFog = b;
    // The fog drawer only exists after the first reset-prepare event.
    if (b && this.fogDrawer != null) {
      this.debugs.addRecipient(this.fogDrawer);
    } else {
      this.debugs.removeRecipient(this.fogDrawer);
    }
  }
}
