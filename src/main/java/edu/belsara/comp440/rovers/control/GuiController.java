package edu.belsara.comp440.rovers.control;

import edu.belsara.comp440.rovers.model.Board;
import edu.belsara.comp440.rovers.model.Model;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.Tile;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;
import edu.belsara.comp440.rovers.model.rovers.RoverFactory;
import edu.belsara.comp440.rovers.view.View;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Allows interaction with {@link Model} through the supplied graphical user interface (rather than via the command
 * line/terminal).
 *
 */
public class GuiController extends AbstractController {
  protected View view;

  /**
   * Provides rudimentary access to {@link Model} functions. It brokers communication between the controller and the
   * {@link Model} for simulation-related things. The {@link GuiController} will contain another adapter to do other
   * things, leaving just these things here.
   */
  protected IModelAdapter modelAdapter = new IModelAdapter() {
    @Override
    public Set<Position> getExploredPositions() {
      return model.getExploredTerritory();
    }

    @Override
    public int getBoardWidth() {
      // Before any board is loaded, size is reported as 0 and tiles as an empty map, so the view
      // can draw with no board.
      if (model.getBoard() == null) {
        return 0;
      }
      return model.getBoard().getDimension();
    }

    @Override
    public int getBoardHeight() {
      if (model.getBoard() == null) {
        return 0;
      }
      return model.getBoard().getDimension();
    }

    @Override
    public Map<Position, Tile> getBoard() {
      if (model.getBoard() == null) {
        return new HashMap<Position, Tile>();
      }
      return model.getBoard().getTiles();
    }

    @Override
    public void loadBoard(InputStream stream) {
      Board board = Board.readBoard(stream);
      // An unreadable board is ignored; a valid one replaces the current board and triggers a
      // reset.
      if (board != null) {
        model.setBoard(board);
        controllerAdapter.reset();
      }

    }

    @Override
    public boolean isMissionOver() {
      if (getMissionTime() >= model.missionTimeLimit) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public int getMissionTime() {
      return model.missionTime;
    }

    @Override
    public void setRoverFactory(RoverFactory f) {
      model.setRoverFactory(f);
    }

    @Override
    public int getScore() {
      return model.getScore();
    }

    @Override
    public void prepareBoard() {
      model.prepareBoard();
    }
  };

  /**
   * Provides rudimentary access to {@link View} functions. It allows the control to enable/disable buttons
   * according to context.
   *
   */
  protected IViewAdapter viewAdapter = new IViewAdapter() {
    // The preload, pause, play and finished states each set which of the five buttons are enabled.
    @Override
    public void enterPreloadState() {
      view.setLoadBoardEnabled(true);
      view.setResetSimulationEnabled(false);
      view.setPauseSimulationEnabled(false);
      view.setStepSimulationEnabled(false);
      view.setStartSimulationEnabled(false);
    }

    @Override
    public void enterPauseState() {
      view.setLoadBoardEnabled(true);
      view.setResetSimulationEnabled(true);
      view.setPauseSimulationEnabled(false);
      view.setStepSimulationEnabled(true);
      view.setStartSimulationEnabled(true);
    }

    @Override
    public void enterPlayState() {
      view.setLoadBoardEnabled(false);
      view.setResetSimulationEnabled(false);
      view.setPauseSimulationEnabled(true);
      view.setStepSimulationEnabled(false);
      view.setStartSimulationEnabled(false);
    }

    @Override
    public void enterFinishedState() {
      view.setLoadBoardEnabled(true);
      view.setResetSimulationEnabled(true);
      view.setPauseSimulationEnabled(false);
      view.setStepSimulationEnabled(false);
      view.setStartSimulationEnabled(false);
    }

    @Override
    public void repaint() {
      view.repaint();
    }

    @Override
    public void setScore(int score) {
      view.setScore(score);
    }

    @Override
    public void setTime(int time) {
      view.setTime(time);
    }

    @Override
    public void setPheromonesForDrawing(Map<Position, Double> pheromones) {
      controllerAdapter.setPheromonesForDrawing(pheromones);
    }
  };

  /**
   * Brokers communication between the controller and the UI or CLI.
   */
  protected IControllerAdapter controllerAdapter = new IControllerAdapter() {
    Ticker ticker;
    /**
     * The slider's delay, kept here so that every new ticker runs at it.
     */
    int delay;
    protected Dispatcher<AbstractRover<?>> roverAddedDispatcher = new Dispatcher<AbstractRover<?>>();
    protected Dispatcher<Object> resetDestroyDispatcher = new Dispatcher<Object>();
    protected Dispatcher<Object> resetPrepareDispatcher = new Dispatcher<Object>();

    @Override
    public void start() {
      if (ticker != null && ticker.getPaused() && !ticker.getReseted()) {
        ticker.setPaused(false);
      } else {
        ticker = new Ticker(modelAdapter, controllerAdapter);
        ticker.setDelay(delay);
        Thread runner = new Thread(ticker);

        runner.start();
      }
      // The view switches to play state whether the ticker was resumed or newly created.
      viewAdapter.enterPlayState();
    }

    public void pause() {
      // This assumes a ticker exists; pause is only enabled in play state, which is entered after
      // start.
      ticker.setPaused(true);
      viewAdapter.enterPauseState();
    }

    public void step() {
      model.step();
      viewAdapter.setScore(modelAdapter.getScore());
      viewAdapter.setTime(modelAdapter.getMissionTime());
      viewAdapter.repaint();
    }

    /**
     * What to do when a {@link AbstractRover} has been added.
     * @return
     */
    @Override
    public Dispatcher<AbstractRover<?>> getAddRoverDispatcher() {
      return roverAddedDispatcher;
    }

    /**
     * The dispatcher for handling the destruction of all pre-existing rovers.
     * @return
     */
    @Override
    public Dispatcher<Object> getResetDestroyDispatcher() {
      return resetDestroyDispatcher;
    }

    /**
     * A dispatcher for handling notification that rovers, if any, can be added.
     * @return
     */
    @Override
    public Dispatcher<Object> getResetPrepareDispatcher() {
      return resetPrepareDispatcher;
    }

    public void reset() {
        // first, notify any objects that want to destroy rovers that the
        // board has been reset, so the pre-existing set of rovers must be
        // destroyed
        resetDestroyDispatcher.dispatch(new Object());

        // now, prepare the board
        modelAdapter.prepareBoard();

        // now, notify objects that want to add rovers that the board is ready
        // to have rovers added
        resetPrepareDispatcher.dispatch(new Object());

        // Repaint after rovers are re-added so the view shows the fresh board.
        viewAdapter.repaint();
    }

    /**
     * Set the delay time between simulation steps made when the simulation is playing; essentially, set
     * the granularity of the simulation ticks.
     * @param millis
     */
    public void setDelay(int millis) {
      delay = millis;
      // Before the first start there is no ticker yet; the next one is given the delay.
      if (ticker != null) {
        ticker.setDelay(millis);
      }
    }

    /**
     * Notify the {@link #viewAdapter} that the mission is complete.
     */
    public void enterFinishedState() {
      viewAdapter.enterFinishedState();
    }

    @Override
    public void setPheromonesForDrawing(Map<Position, Double> pheromones) {
      view.setPheromonesForDrawing(pheromones);
    }
  };

  public GuiController() {
    // add the view adapter as a HandlerRegistration to the reset dispatcher; allows the controller to tell
    // the view adapter that it's now in pause mode if the simulation is reset
    controllerAdapter.getResetPrepareDispatcher().addRecipient(new IReceiver<Object>() {
      @Override
      public void receive(Object element) {
        // This runs from the reset prepare dispatch, after the board has been prepared.
        viewAdapter.enterPauseState();
      }
    });
    // The view is built before the model; the model assignment comes last, as in the CLI
    // controller.
    this.view = new View(modelAdapter, controllerAdapter);
    this.model = new Model(controllerAdapter);
  }

  public void start() {
    view.start();
    viewAdapter.enterPreloadState();
  }

  public static void main(String[] args) {
    GuiController controller = new GuiController();

    controller.start();
  }
}
