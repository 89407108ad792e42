/*
 * Gives one rover its view of the simulation. Bump and move events from the rover's dispatchers
 * switch a bumping flag, and the queries read live model state: mission time, the rover list, and
 * the explored set and board tiles behind an ExploredTerrain view. A memory object owned by each
 * instance holds the rover's state number, goal, path and fixed-size caches. Each construction
 * adds two new listeners to the rover's dispatchers.
 */
package edu.belsara.comp440.rovers.model.percepts;

import edu.belsara.comp440.rovers.control.IReceiver;
import edu.belsara.comp440.rovers.model.Action;
import edu.belsara.comp440.rovers.model.Model;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.Tile;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SmartPercepts implements IPercepts {

	AbstractRover<?> rover;
	Model model;
	
	public SmartPercepts(Model _model, AbstractRover<?> _agent){
		this.rover = _agent;
		this.model = _model;
		
		rover.bumpDispatcher.addRecipient(new IReceiver<Position>() {
			@Override
			public void receive(Position bumper) {
				// The flag stays true until the rover's change-position dispatcher fires and the
				// receiver below clears it.
				isBumping = true;
				// Adds a blocking tile to explored territory so it can be reported as IMPASSABLE.
				// An off-board bump carries null and adds nothing.
				if (bumper != null) {
					model.getExploredTerritory().add(bumper);
				}
			}
		});
		
		rover.changePositionDispatcher.addRecipient(new IReceiver<Position>() {
			@Override
			public void receive(Position message) {
				isBumping = false;
			}
		});
	}
	
	private boolean isBumping;

	public boolean isBumping(){
		return isBumping;
	}
	
	public int missionTime(){
		return model.missionTime;
	}

	public boolean coinToss(){
		Random random = new Random();
		return random.nextBoolean();
	}
	
	/**
	 * A new view is built on each call, but it keeps no state of its own, so every view reads the
	 * same live model data.
	 */
	public ExploredTerrain getMap(){
		return new ExploredTerrain();
	}

	public List<AbstractRover<?>> rovers() {
		return model.getRovers();
	}
	
	public Position myPosition(){
		return rover.getPosition();
	}
	
	public Position getPosition(AbstractRover<?> otherRover){
		return otherRover.getPosition();
	}
	
	// view of the board as far as it has been explored
	public class ExploredTerrain {
		
		public int getExploredSize() {
			return model.getExploredTerritory().size();
		}
		
		public int getTotalSize() {
			return model.getBoard().getTiles().size();
		}
		
		public int getHeight() {
			return model.getBoard().getDimension();
		}
		
		/**
		 * Width equals height because a board is always a dimension x dimension square.
		 */
		public int getWidth() {
			return model.getBoard().getDimension();
		}
		
		public boolean isValid(Position position) {
			return model.getBoard().getTiles().containsKey(position);
		}
		
		public Iterable<Position> allPositions() {
			return model.getBoard().getTiles().keySet();
		}
		
		public Iterable<Position> knownPositions() {
			return model.getExploredTerritory();
		}
		
		/**
		 * Off-board positions give null. A blocking tile reads IMPASSABLE only once a bump has
		 * added it to explored territory. For example, a rover that bumps a wall at (3,4) makes
		 * that position read IMPASSABLE instead of UNEXPLORED.
		 */
		public TerrainType getTerrainType(Position position) {
			if (!isValid(position)) return null;
			if (model.getExploredTerritory().contains(position)) {
				if (model.getBoard().getTiles().get(position).getValue() == 2) {
					return TerrainType.IMPASSABLE;
				} else {
					return TerrainType.CLEAR;
				}
			} else {
				return TerrainType.UNEXPLORED;
			}
		}
	}
	
	public enum TerrainType {
		CLEAR, IMPASSABLE, UNEXPLORED
	}
	
	public SmartRoverMemory getMemory() {
		return memory;
	}
	
	private SmartRoverMemory memory = new SmartRoverMemory();
	
	public class SmartRoverMemory {

		private int state;
		
		/**
		 * Valid slots are 0 to 4 here and 0 to 19 below. An index outside them makes the getter
		 * return null and the setter do nothing.
		 */
		private Action[] actionCache = new Action[5]; // fixed-size cache of actions, indexed by slot
		private Position[] positionCache = new Position[20]; // fixed-size cache of positions, indexed by slot
		
		public int getState() {
			return state;
		}
		
		public void setState(int _state) {
			this.state = _state;
		}
		

		private Position goal = null;
		
		public Position getGoal() {
			return goal;
		}
		
		public void setGoal(Position _goal) {
			goal = _goal;
		}
		
		
		private List<Position> goalPath = new ArrayList<Position>();
		
		public List<Position> getGoalPath() {
			return goalPath;
		}
		
		/**
		 * The list is stored as given, so later changes the caller makes to it show up through
		 * getGoalPath().
		 */
		public void setGoalPath(List<Position> path) {
			goalPath = path;
		}
		
		
		public Action getCachedAction(int index) {
			if (index < 0 || actionCache.length <= index) return null;
			return actionCache[index];
		}
		
		public void setCachedAction(int index, Action action) {
			if (index < 0 || actionCache.length <= index) return;
			actionCache[index] = action;
		}
		
		
		public Position getCachedPosition(int index) {
			if (index < 0 || positionCache.length <= index) return null;
			return positionCache[index];
		}
		
		public void setCachedPosition(int index, Position position) {
			if (index < 0 || positionCache.length <= index) return;
			positionCache[index] = position;
		}
	}
	

}
