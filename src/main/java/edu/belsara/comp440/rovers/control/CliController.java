/*
 * Runs a rover simulation from the command line for a chosen number of trials, printing live
 * progress and each trial's final score. The constructor builds two anonymous adapters over the
 * shared model. The model adapter forwards queries and board loading to the model. The controller
 * adapter starts Ticker threads, steps the model and broadcasts reset events. main parses the
 * flags, sets the rover factory and resets, then for each trial starts a ticker and polls the
 * volatile done flag until the ticker's enterFinishedState call sets it.
 */
package edu.belsara.comp440.rovers.control;

import edu.belsara.comp440.rovers.model.Action;
import edu.belsara.comp440.rovers.model.Board;
import edu.belsara.comp440.rovers.model.Model;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.Tile;
import edu.belsara.comp440.rovers.model.percepts.SmartPercepts;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;
import edu.belsara.comp440.rovers.model.rovers.AbstractSmartRover;
import edu.belsara.comp440.rovers.model.rovers.RoverFactory;
import edu.belsara.comp440.rovers.view.DebugDrawer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import student.Rovers;

/**
 * Allows interaction with {@link Model} through the command line/terminal rather than through the graphical user interface.
 * This controller allows for more complex interaction, such as working with multiple trials/missions at a time, than
 * {@link GuiController}, which only does what a regular user would be able to do.
 */
public class CliController extends AbstractController {
  /**
   * Provides rudimentary access to {@link Model} functions. It brokers communication between the controller and the
   * {@link Model} for simulation-related things. The {@link CliController} will contain another adapter to do other
   * things, leaving just these things here.
   */
  protected IModelAdapter modelAdapter;
  protected IControllerAdapter controllerAdapter;
  /**
   * Starts true and is written by the ticker thread but read by main's polling loop, so it must be
   * volatile for the loop to see it change.
   */
  protected volatile boolean done = true;

  public CliController() {
    modelAdapter = new IModelAdapter(){
      @Override
      public void setRoverFactory(RoverFactory f) {
        model.setRoverFactory(f);
      }

      @Override
      public void loadBoard(InputStream stream) {
        model.setBoard(Board.readBoard(stream));
      }

      @Override
      public boolean isMissionOver() {
        // The mission ends once time reaches the limit; with a limit of 1000, time 1000 gives
        // true.
        if (model.missionTime >= model.missionTimeLimit) {
          return true;
        } else {
          return false;
        }
      }

      @Override
      public int getScore() {
        return model.getScore();
      }

      @Override
      public int getMissionTime() {
        return model.missionTime;
      }

      @Override
      public Set<Position> getExploredPositions() {
        return model.getExploredTerritory();
      }

      @Override
      public int getBoardWidth() {
        return model.getBoard().getDimension();
      }

      // Height and width both come from getDimension, so the board is treated as square.
      @Override
      public int getBoardHeight() {
        return model.getBoard().getDimension();
      }

      @Override
      public Map<Position, Tile> getBoard() {
        return model.getBoard().getTiles();
      }

      @Override
      public void prepareBoard() {
        model.prepareBoard();
      }
    };

    controllerAdapter = new IControllerAdapter(){
      Ticker ticker;
      protected Dispatcher<AbstractRover<?>> roverAddedDispatcher = new Dispatcher<AbstractRover<?>>();
      protected Dispatcher<Object> resetDestroyDispatcher = new Dispatcher<Object>();
      protected Dispatcher<Object> resetPrepareDispatcher = new Dispatcher<Object>();

      @Override
      public void start(){
        // Cleared before the ticker starts so that main's polling loop waits for this run to
        // finish.
        done = false;
        // A ticker is resumed only if it is paused and not reset; otherwise a fresh ticker is
        // started on its own thread.
        if(ticker != null && ticker.getPaused() && !ticker.getReseted()){
          ticker.setPaused(false);
        }
        else{
          // setDelay is never passed on here, so the new ticker keeps its delay of 0 and steps
          // with no pause between ticks.
          ticker = new Ticker(modelAdapter, controllerAdapter);
          Thread runner = new Thread(ticker);
          runner.start();
        }
      }

      public void pause(){
        // do nothing
      }

      public void step(){
        model.step();
      }

      @Override
      public Dispatcher<AbstractRover<?>> getAddRoverDispatcher() {
        return roverAddedDispatcher;
      }

      @Override
      public Dispatcher<Object> getResetDestroyDispatcher() {
        return resetDestroyDispatcher;
      }

      @Override
      public Dispatcher<Object> getResetPrepareDispatcher() {
        return resetPrepareDispatcher;
      }

      @Override
      public void setDelay(int millis) {

      }

      public void reset(){
        // The destroy event goes out first, so a running ticker registered on it stops and old
        // rovers can be dropped before the board is prepared again. Only then does the prepare
        // event let listeners add new rovers.
        resetDestroyDispatcher.dispatch(new Object());

        modelAdapter.prepareBoard();

        resetPrepareDispatcher.dispatch(new Object());
      }

      @Override
      public void enterFinishedState() {
        done = true;
      }

      @Override
      public void setPheromonesForDrawing(Map<Position, Double> pheromones) {
        // do nothing
      }
    };
    // The adapters read the model field only when called, so creating the model last is fine; the
    // model receives the controller adapter.
    model = new Model(controllerAdapter);
  }

  /**
   * Control the core simulation from the CLI. Use <code>--help</code> for details on arguments that the main method
   * accepts.
   * @param args Command-line arguments; supply <code>--help</code> for usage details.
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    CliController controller = new CliController();

    // defaults
    int trials = 10;
    Rovers rovers = new Rovers();
    List<RoverFactory> factories = rovers.getFactories();
    // Default factory, used when no -r flag matches, that makes a rover which always returns IDLE.
    RoverFactory factory = new RoverFactory() {
      @Override
      public AbstractRover<?> make() {
        return new AbstractSmartRover() {
          @Override
          public void debugDraw(DebugDrawer.DebugAssistant debugAssistant) {
            // do nothing
          }

          @Override
          protected Action nextAction(SmartPercepts percepts) {
            return Action.IDLE;
          }
        };
      }

      @Override
      public String getName() {
        return "Idle Rover";
      }
    };

    // Each value flag moves i forward to read its value, so the value must follow the flag.
    // Unknown arguments are skipped without a message.
    for(int i=0; i<args.length; i++){
      String arg = args[i];

      if(arg.equals("-n") || arg.equals("--number-of-trials")){
        i++;
        String num = args[i];

        try{
          trials = Integer.parseInt(num);
        } catch(NumberFormatException e){
          System.err.println("Could not recognize \"" + num + "\" as a number of trials; not changing from "
              + trials);
        }
      } else if (arg.equals("-r") || arg.equals("--rover")){
        i++;
        String name = args[i];

        boolean found = false;
        // The first factory whose name matches exactly is chosen.
        for(RoverFactory f : factories){
          if(f.getName().equals(name)){
            factory = f;
            found = true;
            break;
          }
        }

        if(!found){
          System.err.println("Could not find a factory to make rover \"" + name + "\"; not changing from "
              + factory.getName());
        }
      } else if(arg.equals("-b") || arg.equals("--board")){
        i++;
        String name = args[i];

        try {
          // The board is loaded as soon as its flag is read, so a later -b flag replaces an
          // earlier one.
          FileInputStream stream = new FileInputStream(new File(name));
          controller.modelAdapter.loadBoard(stream);
        } catch (FileNotFoundException e) {
          System.err.println("Couldn't load a board from file \"" + name + "\".");
        }
      } else if(arg.equals("-h") || arg.equals("--help")){
        System.err.println("Options: ");
        System.err.println("");

        System.err.println("    -n <int>, --number-of-trials <int>: set the number of trials");

        System.err.println("    -r <\"string\">, --rover <\"string\">: set the rover. <\"string\"> should be\n"
            + "        the name of a rover factory as available from the student.Rovers class.");

        System.err.println("    -b <\"string\">, --board <\"string\">: set bhe board. <\"string\"> should be\n"
            + "        a path to a board file to load.");

        // Help ends main at once, so no trials run even if other flags were given.
        return;
      }
    }

    // The factory reaches the model before the reset below, which prepares the board.
    controller.model.setRoverFactory(factory);

    // reset triggers board preparation
    controller.controllerAdapter.reset();

    // Each trial starts a ticker, polls every 300 ms until done, prints the score and then resets
    // the board for the next trial.
    for(int i=0; i<trials; i++){
      controller.controllerAdapter.start();
      String message;
      while(!controller.done){
        message = "\rTime: ";
        // Progress is shown against a fixed 1000; for example, time 250 prints "250/1000 (25.0%)".
        message += controller.modelAdapter.getMissionTime() + "/1000 ";
        message += "(" + controller.modelAdapter.getMissionTime()/10.0 + "%)";
        message += "; Score: " + controller.modelAdapter.getScore();

        System.err.print(message);

        Thread.sleep(300);
      }
      // The carriage return and spaces overwrite the progress line, so only the score line remains
      // on the terminal.
      System.err.print("\r                                    \r");

      System.out.println("Score: " + controller.modelAdapter.getScore());
      // The finished ticker has already left its loop, so this reset only rebuilds the board. The
      // next start then makes a new ticker.
      controller.controllerAdapter.reset();
    }
  }
}
