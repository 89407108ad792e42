package edu.belsara.comp440.rovers.model;

import edu.belsara.comp440.rovers.control.IControllerAdapter;
import edu.belsara.comp440.rovers.control.IReceiver;
import edu.belsara.comp440.rovers.model.percepts.AntPercepts;
import edu.belsara.comp440.rovers.model.percepts.IPercepts;
import edu.belsara.comp440.rovers.model.percepts.PerceptsFactory;
import edu.belsara.comp440.rovers.model.percepts.SmartPercepts;
import edu.belsara.comp440.rovers.model.rovers.AbstractRover;
import edu.belsara.comp440.rovers.model.rovers.AbstractSmartRover;
import edu.belsara.comp440.rovers.model.rovers.RoverFactory;
import edu.belsara.comp440.rovers.view.DebugDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Model {
	protected Map<Class<? extends IPercepts>, PerceptsFactory<?>> perceptsFactories;

	// fields needed by the simulation
	protected IControllerAdapter controllerAdapter;
	protected Board board;
	protected RoverFactory roverFactory;
	protected Set<Position> exploredTerritory;
	protected List<AbstractRover<?>> rovers; // the list of active rovers

	//simulation stuff
	public int missionTime = 0;
	
	public int missionTimeLimit = 1000;
	
	private int score = 0;


	// set up the controller reference, percepts factories and the default
	// rover factory
	public Model(IControllerAdapter controllerAdapter) {
		this.controllerAdapter = controllerAdapter;

		// listen on the controller's 'destroy' dispatcher so that we know when
		// to reset the mission
		controllerAdapter.getResetDestroyDispatcher().addRecipient(
				new IReceiver<Object>() {
					@Override
					public void receive(Object message) {
						// This clears rovers but not board, score or exploredTerritory. Those are
						// only reset by prepareBoard.
						missionTime = 0;
						rovers.clear();
					}
				});

		board = null; // initially, the simulation isn't loaded.
		rovers = new ArrayList<AbstractRover<?>>();

		// initialize the available percepts factories
		perceptsFactories = new HashMap<Class<? extends IPercepts>, PerceptsFactory<?>>();

		// specify the percepts factories
		perceptsFactories.put(AntPercepts.class, new PerceptsFactory<AntPercepts>() {
							@Override
							public AntPercepts make(AbstractRover<?> agent) {
								return new AntPercepts(Model.this, agent);
							}
						});
		
		perceptsFactories.put(SmartPercepts.class, new PerceptsFactory<SmartPercepts>() {
			@Override
			public SmartPercepts make(AbstractRover<?> agent) {
				return new SmartPercepts(Model.this, agent);
			}
		});
		
		roverFactory = new RoverFactory(){

			@Override
			public AbstractRover<?> make() {
				return new AbstractSmartRover(){

					@Override
					public void debugDraw(DebugDrawer.DebugAssistant debugAssistant) {}

					@Override
					protected Action nextAction(SmartPercepts percepts) {
						return Action.IDLE;
					}};
			}

			@Override
			public String getName() {
				return "Dumb Rover";
			}
			
		};

		// The view iterates it while the ticker thread adds to it, so it is a concurrent set.
		exploredTerritory = ConcurrentHashMap.newKeySet();
	}

	public <PerceptsType> PerceptsType getPercepts(
			Class<PerceptsType> perceptsType, AbstractRover<?> recipient) {
		// The lookup is by exact class. An unregistered type, including a subclass, yields null.
		if (perceptsFactories.containsKey(perceptsType))
			return (PerceptsType) perceptsFactories.get(perceptsType).make(
					recipient);
		return null;
	}

	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	public void prepareBoard() {
		// Score is reset even when no board is loaded.
		score = 0;
		if (board == null) {
			System.err.println("Model/prepareBoard(): No board loaded.");
			return;
		}
		
		exploredTerritory.clear();

		// count each newly explored passable tile (value other than 2) toward the score
		IReceiver<Position> explorationReceiver = new IReceiver<Position>() {
			@Override
			public void receive(Position explored) {
				if (explored != null) {
					boolean notPreviouslyExplored = exploredTerritory.add(explored);
					// Tiles are counted once. The map lookup assumes explored is a board key,
					// since an off-board position would throw NullPointerException here.
					if (board.getTiles().get(explored).value != 2 && notPreviouslyExplored) score++;
				}
			}
		};

		for (Position startPosition : board.roverStartPositions) {
			AbstractRover<?> rover = roverFactory.make();
			// The model must be set before setPosition so that anything reacting to the first
			// position can reach it.
			rover.setModel(this);
			
			// tell the controller about the new rover
			controllerAdapter.getAddRoverDispatcher().dispatch(rover);

			// Wire up the rover's movement events to the model so that it can
			// track the explored territory and the score
			rover.changePositionDispatcher.addRecipient(explorationReceiver);

			// place the rover on its starting position
			rover.setPosition(startPosition);
			// Rovers are only ever appended here, so calling prepareBoard again without a reset
			// adds a second set on top of the first.
			rovers.add(rover);
		}
	}

	// update the rovers and the state variables
	public void step() {
		if (board == null) {
			System.err.println("Model/step(): No board loaded.");
			return;
		}
		
		// Once the limit is reached, further calls do nothing and missionTime never exceeds the
		// limit.
		if (missionTime >= missionTimeLimit) return;

		// Rovers move one at a time in list order, and each one sees positions already updated by
		// earlier rovers this step. Occupancy by other rovers is not checked.
		for (AbstractRover<?> rover : rovers) {
			Action action = rover.step();
			Position destination = getDestination(rover.getPosition(), action);

			if (!board.getTiles().containsKey(destination)) {
				// Off-board moves send a null bump. Listeners must accept a null position.
				rover.bumpDispatcher.dispatch(null);
			} else {
				Tile tile = board.getTiles().get(destination);
				tile.affect(rover);
			}
		}
		missionTime++;
	}

	// calculate where an action would lead relative to a starting position
	private Position getDestination(Position start, Action action) {
		if (action == Action.NORTH) {
			return new Position(start.x(), start.y() + 1);
		} else if (action == Action.SOUTH) {
			return new Position(start.x(), start.y() - 1);
		} else if (action == Action.EAST) {
			return new Position(start.x() + 1, start.y());
		} else if (action == Action.WEST) {
			return new Position(start.x() - 1, start.y());
		} else {
			return start;
		}
	}

	public Set<Position> getExploredTerritory() {
		return exploredTerritory;
	}

	public List<AbstractRover<?>> getRovers() {
		return rovers;
	}

	public void setRoverFactory(RoverFactory f) {
		roverFactory = f;
	}

	public IControllerAdapter getControllerAdapter() {
		return controllerAdapter;
	}

	public int getScore() {
		return score;
	}
}
