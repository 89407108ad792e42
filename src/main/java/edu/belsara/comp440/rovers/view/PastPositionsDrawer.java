/*
 * Builds up the cells a rover has reached or bumped into and paints them at one pixel per cell.
 * Dispatcher callbacks queue positions that are not yet painted. Update draws the queue, records
 * each entry as painted, then empties the queue. The image is never cleared, so earlier marks
 * stay.
 */
package edu.belsara.comp440.rovers.view;

import edu.belsara.comp440.rovers.control.IModelAdapter;
import edu.belsara.comp440.rovers.control.IReceiver;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class PastPositionsDrawer extends Drawer {
  /**
   * Guards the queue between the callbacks and update; it is separate from the base class lock.
   */
  private ReentrantLock lock;
  private Set<Position> positions = new HashSet<Position>();
  private Set<Position> painted = new HashSet<Position>();
  private Color color;

  public PastPositionsDrawer(AbstractRover<?> rover, Color color, IModelAdapter modelAdapter,  int boardWidth, int boardHeight) {
    super(1, boardWidth, boardHeight);

    lock = new ReentrantLock();
    this.color = color;

    rover.newPositionDispatcher.addRecipient(new IReceiver<Position>() {
      @Override
      public void receive(Position message) {
        // Cells already painted are skipped, and the set merges repeated arrivals before the next
        // update.
        if (!painted.contains(message)) {
          lock.lock();
          positions.add(message);
          lock.unlock();
        }
      }
    });
    rover.bumpDispatcher.addRecipient(new IReceiver<Position>() {

      @Override
      public void receive(Position message) {
        // A bump that carries no position adds nothing.
        if (message == null) {
          return;
        }
        if (!painted.contains(message)) {
          lock.lock();
          positions.add(message);
          lock.unlock();
        }
      }
    });
  }

  @Override
  protected void update(Graphics2D graphics) {
    graphics.setColor(color);
    Position pos = null;
    lock.lock();
    for (Iterator<Position> i = positions.iterator(); i.hasNext(); ) {
      pos = i.next();
      graphics.fillRect(pos.x(), pos.y(), 1, 1);
      painted.add(pos);
    }
    // Emptying the queue after painting means each queued cell is drawn once.
    positions.clear();
    lock.unlock();
  }

}
