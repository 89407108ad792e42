/*
 * Supplies the list of rover factories through one getFactories method.
 */
package edu.belsara.comp440.rovers.model.rovers;

import java.util.List;

public interface RoverProvider {

  List<RoverFactory> getFactories();

}
