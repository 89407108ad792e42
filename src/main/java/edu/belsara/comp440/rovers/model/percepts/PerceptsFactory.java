package edu.belsara.comp440.rovers.model.percepts;

import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

/**
 * The generic percepts factory interface that defines the method for creating instances of percepts
 * for a given rover.
 * 
 */
public interface PerceptsFactory<PerceptsType extends IPercepts> {
	/**
	 * Called once per request from Model.getPercepts, so each call may build a new instance.
	 */
	PerceptsType make(AbstractRover<?> agent);
}
