package edu.belsara.comp440.rovers.model;

/**
 * A representation of the actions an agent may choose to take in the model on each 
 * iteration of the simulation.
 *
 */
public enum Action {
	/**
	 * IDLE maps to the rover's own position in Model.getDestination, so the rover stays put.
	 */
	NORTH, SOUTH, EAST, WEST, IDLE
};
