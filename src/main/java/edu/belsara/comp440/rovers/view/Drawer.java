/*
 * Base class for board layers. Each drawer owns an off-screen ARGB image that is resolution times
 * the board size. A received visitor either runs doUpdate, which lets the subclass paint into the
 * image, or draw, which copies the image onto a target graphics. One lock keeps the two apart.
 */
package edu.belsara.comp440.rovers.view;

import edu.belsara.comp440.rovers.control.IReceiver;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.locks.ReentrantLock;

public abstract class Drawer implements IReceiver<DrawerVisitor> {
  private ReentrantLock lock;
  private BufferedImage image;
  protected int boardWidth, boardHeight;

  public Drawer(int resolution, int boardWidth, int boardHeight) {
    this.boardWidth = boardWidth;
    this.boardHeight = boardHeight;


    int width = resolution * boardWidth;
    int height = resolution * boardHeight;

    image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
    lock = new ReentrantLock();
  }

  @Override
  public final void receive(DrawerVisitor message) {
    message.visit(this);
  }

  public void doUpdate() {
    // The lock keeps draw from copying the image while update is writing it.
    lock.lock();
    Graphics2D graphics = image.createGraphics();
    try {
      update(graphics);
    } finally {
      graphics.dispose();
      lock.unlock();
    }
  }

  protected abstract void update(Graphics2D graphics);

  public void draw(Graphics2D _graphics) {
    lock.lock();
    // Scaling the image into a boardWidth by boardHeight area makes one board cell equal one unit
    // of the caller's transform.
    _graphics.drawImage(image, 0, 0, boardWidth, boardHeight, null);
    lock.unlock();
  }

}
