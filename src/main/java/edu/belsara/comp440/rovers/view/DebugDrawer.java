/*
 * Lets a rover paint its own debug marks into a private image at three pixels per board cell. On
 * each update the drawer sets the rover's colour and passes a DebugAssistant, wrapping the image's
 * graphics, to the rover's debugDraw. The assistant's highlight and path calls multiply board
 * positions by three before drawing.
 */
package edu.belsara.comp440.rovers.view;

import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.List;

public class DebugDrawer extends Drawer {
  private AbstractRover<?> rover;
  private int width, height;
  private Color color;

  public class DebugAssistant {
    Graphics2D graphics;

    public DebugAssistant(Graphics2D graphics) {
      this.graphics = graphics;
    }

    public void highlightPosition(Position position) {
      if (position == null) {
        return;
      }
      // Cell (2,5) becomes pixel corner (6,15), and its 3x3 block is filled.
      Position corner = position.multiply(3);
      this.graphics.fillRect(corner.x(), corner.y(), 3, 3);
    }

    public void drawPath(List<Position> path) {
      if (path == null) {
        return;
      }
      // The ahead iterator starts one step past behind, so each pair is consecutive: a path of n
      // points gives n-1 segments, and an empty path gives none.
      Iterator<Position> ahead = path.iterator();
      Iterator<Position> behind = path.iterator();
      if (ahead.hasNext()) {
        ahead.next();
      }

      // An offset of one puts lines through the middle pixel of each 3x3 cell.
      final int hoff = 1;
      final int voff = 1;

      while (ahead.hasNext()) {
        Position start = behind.next().multiply(3);
        Position end = ahead.next().multiply(3);
        graphics.drawLine(start.x() + hoff, start.y() + voff, end.x() + hoff,
                end.y() + voff);
      }

      if (path.size() > 0) {
        Position last = path.get(path.size() - 1).multiply(3);

        // A zero-length line at the final point means a one-point path still leaves a mark.
        graphics.drawLine(last.x() + hoff, last.y() + voff, last.x() + hoff,
                last.y() + voff);

      }

    }

    public void clear() {
      // width and height are the outer drawer's pixel size, so the whole image is wiped.
      this.graphics.clearRect(0, 0, width, height);
    }

  }

  public DebugDrawer(AbstractRover<?> rover, Color color, int boardWidth, int boardHeight) {
    super(3, boardWidth, boardHeight);
    width = boardWidth * 3;
    height = boardHeight * 3;

    this.rover = rover;
    this.color = color;
  }

  @Override
  protected void update(Graphics2D graphics) {
    // The transparent background makes clear() reset pixels to see-through rather than opaque.
    graphics.setBackground(new Color(0, true));
    graphics.setColor(color);
    rover.debugDraw(new DebugAssistant(graphics));

  }

}
