package edu.belsara.comp440.rovers.model.percepts;

/**
 * Percepts are the specific sensory information supported by the simulator. 
 * Percept types are distinguished from one another by their classes, which 
 * the model uses to pick the matching percepts factory.
 * 
 * Having few percepts makes the simulation APIs easier to use and understand.
 */
public interface IPercepts {
	//marker interface
}
