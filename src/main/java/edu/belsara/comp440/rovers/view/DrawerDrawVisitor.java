/*
 * Visitor that copies each drawer's image onto the graphics given at construction.
 */
package edu.belsara.comp440.rovers.view;

import java.awt.Graphics2D;

class DrawerDrawVisitor implements DrawerVisitor {
  private Graphics2D graphics;

  public DrawerDrawVisitor(Graphics2D graphics) {
    this.graphics = graphics;
  }

  @Override
  public void visit(Drawer drawer) {
    drawer.draw(graphics);
  }

}
