/*
 * Operation a dispatcher applies to each drawer it holds.
 */
package edu.belsara.comp440.rovers.view;

interface DrawerVisitor {

  void visit(Drawer drawer);

}
