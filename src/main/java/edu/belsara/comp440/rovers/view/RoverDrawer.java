/*
 * Shows a rover as one coloured cell. Each update clears the image to transparent and fills the
 * rover's current position, so only its latest place is visible.
 */
package edu.belsara.comp440.rovers.view;

import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

import java.awt.Color;
import java.awt.Graphics2D;

public class RoverDrawer extends Drawer {
  AbstractRover<?> rover;
  Color color;

  public RoverDrawer(AbstractRover<?> rover, Color color, int boardWidth, int boardHeight) {
    super(1, boardWidth, boardHeight);
    this.rover = rover;
    this.color = color;
  }

  @Override
  public void update(Graphics2D graphics) {
    graphics.setBackground(new Color(0, true));
    graphics.clearRect(0, 0, this.boardWidth, this.boardHeight);

    graphics.setColor(this.color);
    Position pos = rover.getPosition();
    // The rover must already have a position when update runs.
    graphics.fillRect(pos.x(), pos.y(), 1, 1);
  }
}
