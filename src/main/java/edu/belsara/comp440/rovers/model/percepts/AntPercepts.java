package edu.belsara.comp440.rovers.model.percepts;

import edu.belsara.comp440.rovers.model.Action;
import edu.belsara.comp440.rovers.model.Board;
import edu.belsara.comp440.rovers.model.Model;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.Tile;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AntPercepts implements IPercepts {

	private AbstractRover<?> agent;
	private Model model;

	public AntPercepts(Model model, AbstractRover<?> agent){
		// Every new instance wipes the pheromone store shared by all rovers, including values
		// already laid.
		Pheromones.clear();
		// The map given for drawing is the same live store, so later set calls show up without
		// handing it over again.
		model.getControllerAdapter().setPheromonesForDrawing(Pheromones.getPheromones());
		this.model = model;
		this.agent = agent;
	}
	
	/*
	 * getter method to return the mission's current time (in model time- not real time)
	 */
	public int missionTime(){
		return model.missionTime;
	}

	/*
	 * getter method to determine whether a fair coin toss would be considered heads or tails
	 */
	public boolean coinToss(){
		Random random = new Random();
		return random.nextBoolean();
	}
	
	/*
	 * getter method to get map of the amount of pheromone in each compass direction
	 * (infinity for walls and positions off the board, 0 or greater for other locations)
	 */
	public Map<Action, Double> pheromoneLevels(){
		Map<Action, Double> levels = new HashMap<Action, Double>();
		Position agent_pos = agent.getPosition();
		Position north = new Position(agent_pos.x(), agent_pos.y()+1);
		Position south = new Position(agent_pos.x(), agent_pos.y()-1);
		Position east = new Position(agent_pos.x()+1, agent_pos.y());
		Position west = new Position(agent_pos.x()-1, agent_pos.y());
		
		levels.put(Action.NORTH, Pheromones.get(north, model));
		levels.put(Action.SOUTH, Pheromones.get(south, model));
		levels.put(Action.EAST, Pheromones.get(east, model));
		levels.put(Action.WEST, Pheromones.get(west, model));
		
		return levels;
	}
	
	/*
	 * setter method to set pheromone level on the current tile
	 */
	public void setPheromoneLevel(double level){
		// Values are stored without any bounds check, and a position off the board or on a
		// blocking tile can be stored but always reads back as infinity.
		Pheromones.set(agent.getPosition(), level);
	}
	
	/*
	 * getter method to return pheromone level on the current tile
	 */
	public double currentPheromoneLevel(){
		return Pheromones.get(agent.getPosition(), model);
	}
	
	
	/*
	 * shared store of pheromone levels, keyed by board position
	 */
	private static class Pheromones {

		/**
		 * Static, so one store is shared by every AntPercepts instance and every rover.
		 */
		private static Map<Position, Double> pheromones;
		
		protected static Map<Position, Double> getPheromones(){
			// The view iterates it while the ticker thread writes it, so it is a concurrent map.
			if(null == pheromones) pheromones = new ConcurrentHashMap<Position, Double>();
			return pheromones;
		}
		
		public static void clear(){
			getPheromones().clear();
		}
		
		public static void set(Position p, Double d){
			getPheromones().put(p, d);
		}
		
		/**
		 * @return Double.POSITIVE_INFINITY for impassable squares, Pheromone level otherwise
		 */
		public static Double get(Position p, Model model) {
			Board board = model.getBoard();
			// Assumes a board is loaded, because a null board would throw here.
			if(!board.getTiles().containsKey(p)) return Double.POSITIVE_INFINITY;
			Tile tile = model.getBoard().getTiles().get(p);
			if(null == tile) return Double.POSITIVE_INFINITY;
			if(2 == tile.getValue()) return Double.POSITIVE_INFINITY;
			if(getPheromones().containsKey(p))
				return getPheromones().get(p);
			return 0d;
		}
		
	}
}
