/*
 * Offers the two selectable rovers as factories, one building an AntRover and one a SmartRover.
 * Each make call returns a new rover, and getName gives the label that callers match against.
 */
package student;

import edu.belsara.comp440.rovers.model.rovers.AbstractRover;
import edu.belsara.comp440.rovers.model.rovers.RoverFactory;
import edu.belsara.comp440.rovers.model.rovers.RoverProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The rovers that the CLI's -r option and the GUI's Select Rover menu offer.
 */
public class Rovers implements RoverProvider {

  @Override
  public List<RoverFactory> getFactories() {
    List<RoverFactory> factories = new ArrayList<RoverFactory>();
    // AntRover is listed first, and GuiControllerTest takes get(0) as the AntRover, so reordering
    // this list changes what that test runs.
    factories.add(new RoverFactory() {
      @Override
      public AbstractRover<?> make() {
        return new AntRover();
      }

      @Override
      public String getName() {
        return "AntRover";
      }
    });
    factories.add(new RoverFactory() {
      @Override
      public AbstractRover<?> make() {
        return new SmartRover();
      }

      @Override
      public String getName() {
        return "SmartRover";
      }
    });
    return factories;
  }
}
