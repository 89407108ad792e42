/*
 * Visitor that makes each drawer repaint its own image.
 */
package edu.belsara.comp440.rovers.view;

class DrawerUpdateVisitor implements DrawerVisitor {

  @Override
  public void visit(Drawer drawer) {
    drawer.doUpdate();
  }

}
