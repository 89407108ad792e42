/*
 * Paints fog at one pixel per cell. Each update fills the whole image grey, then switches to the
 * Clear composite so that every explored position from the model adapter becomes fully transparent
 * again.
 */
package edu.belsara.comp440.rovers.view;

import edu.belsara.comp440.rovers.control.IModelAdapter;
import edu.belsara.comp440.rovers.model.Position;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

public class FogDrawer extends Drawer {
  IModelAdapter modelAdapter;

  public FogDrawer(IModelAdapter modelAdapter, int boardWidth, int boardHeight) {
    super(1, boardWidth, boardHeight);
    this.modelAdapter = modelAdapter;
  }

  @Override
  protected void update(Graphics2D graphics) {
    if (graphics == null) {
      System.err.println("GRAPHICS IS NULL");
      return;
    }
    graphics.setColor(new Color(0.5f, 0.5f, 0.5f, 1f));
    graphics.fillRect(0, 0, boardWidth, boardHeight);

    // Clear zeroes pixels whatever the colour, so explored cells let the layers beneath show
    // through.
    graphics.setComposite(AlphaComposite.Clear);
    graphics.setColor(new Color(1f, 1f, 1f, 0f));
    for (Position p: modelAdapter.getExploredPositions()) {
      if (p == null) {
        continue;
      }
      graphics.fillRect(p.x(), p.y(), 1, 1);
    }
  }
}
