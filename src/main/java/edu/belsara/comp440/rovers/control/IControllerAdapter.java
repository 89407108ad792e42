package edu.belsara.comp440.rovers.control;

import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

import java.util.Map;

/**
 * A group of functions that provide ways to modify the state of the controller.
 *
 */
public interface IControllerAdapter {
  /**
   * Start the game simulation.
   */
  void start();

  /**
   * Pause the game simulation.
   */
  void pause();

  /**
   * Advance the mission one step.
   */
  void step();

  /**
   * What to do when a {@link AbstractRover} has been added.
   * @return
   */
  Dispatcher<AbstractRover<?>> getAddRoverDispatcher();

  /**
   * The dispatcher for handling the destruction of all pre-existing rovers.
   * @return
   */
  Dispatcher<Object> getResetDestroyDispatcher();

  /**
   * A dispatcher for handling notification that rovers, if any, can be added.
   * @return
   */
  Dispatcher<Object> getResetPrepareDispatcher();

  /**
   * Set the delay time between simulation steps made when the simulation is playing; essentially, set
   * the granularity of the simulation ticks.
   * @param millis
   */
  void setDelay(int millis);

  /**
   * Reset the game simulation.
   */
  void reset();

  /**
   * Notify that the mission is complete.
   */
  void enterFinishedState();

  /**
   * Set the pheromones to draw.
   * @param pheromones Maps position to pheromone levels.
   */
  void setPheromonesForDrawing(Map<Position, Double> pheromones);

  /**
   * Handles the advancement of simulation time.
   */
  public class Ticker implements Runnable {
    /**
     * Each ticker runs one mission on its own thread until a reset or the end of the mission.
     */
    private IModelAdapter modelAdapter;
    private IControllerAdapter controllerAdapter;
    /**
     * These fields are written from other threads, so they are volatile for the loop to see each
     * change.
     */
    private volatile boolean paused;
    volatile boolean reseted;
    private volatile int delay;

    public Ticker(IModelAdapter modelAdapter, IControllerAdapter controllerAdapter) {
      paused = false;
      reseted = false;
      delay = 0;

      this.modelAdapter = modelAdapter;
      this.controllerAdapter = controllerAdapter;
    }

    public void setPaused(boolean paused) {
      this.paused = paused;
    }

    public boolean getPaused() {
      return paused;
    }

    public boolean getReseted() {
      return reseted;
    }

    public void setDelay(int delay) {
      this.delay = delay;
    }

    public void run() {
      // receive reset signal from controllerAdapter

      IReceiver<Object> resetReceiver = new IReceiver<Object>() {
        @Override
        public void receive(Object element) {
          reseted = true;
        }
      };
      // Subscribe for the duration of the run so that a reset stops this loop; the receiver is
      // removed once the loop exits.
      controllerAdapter.getResetDestroyDispatcher().addRecipient(resetReceiver);

      while (!reseted && !modelAdapter.isMissionOver()) {
        if (!paused) {
          controllerAdapter.step();
        }

        try {
          // With delay 0 the loop steps as fast as it can; an interrupt is logged and the loop
          // goes on.
          Thread.sleep(delay);
        } catch (InterruptedException ex) {
          System.err.println("IControllerAdapter/Ticker/run(...): Ticking thread interrupted.");
        }
      }

      controllerAdapter.getResetDestroyDispatcher().removeRecipient(resetReceiver);

      // The finished state is entered only on a natural end; a reset ends the run silently.
      if (!reseted) {
        controllerAdapter.enterFinishedState();
      }
    }
  }
}
