package edu.belsara.comp440.rovers.view;

import edu.belsara.comp440.rovers.model.Position;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;

public class PheromoneDrawer extends Drawer {
  private Map<Position, Double> pheromones;
  private int width;
  private int height;
  /**
   * Thirty pixels per tile leave room to print the level as text.
   */
  private final static int res = 30;

  public PheromoneDrawer(Map<Position, Double> pheromones, int boardWidth, int boardHeight) {
    super(res, boardWidth, boardHeight);

    this.pheromones = pheromones;

    this.width = boardWidth * res;
    this.height = boardHeight * res;
  }

  @Override
  protected void update(Graphics2D graphics) {
    graphics.setBackground(new Color(0, true));
    graphics.setColor(Color.black);
    graphics.clearRect(0, 0, this.width, this.height);
    // The board is shown with y flipped, so the text is flipped too to read upright.
    graphics.scale(1, -1);
    // Reads the shared map each frame, so later changes show up without rebuilding this drawer.
    for (Position p: pheromones.keySet()) {
      Double level = pheromones.get(p);
      // Rounds to one decimal place, e.g. 2.46 becomes 2.5.
      level = Math.round(level * 10) / 10.0;
      Position dest = p.multiply(res);
      // The baseline sits a little above the tile's lower edge, so the text stays in its tile.
      graphics.drawString(level.toString(), dest.x() + 2, -dest.y() - 5);
    }
  }

}
