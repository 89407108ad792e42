/*
 * Builds the simulator's Swing window and forwards user actions to two adapters. Board loading and
 * rover choice go to the model adapter. Start, pause, step, reset and the step delay go to the
 * controller adapter. The drawing toggles go to the simulation viewer. Public setters let callers
 * enable or disable each command (a menu item and its matching button switch together) and update
 * the score and time labels. Everything is built in the constructor, but nothing appears on screen
 * until start is called.
 */
package edu.belsara.comp440.rovers.view;

import edu.belsara.comp440.rovers.control.IControllerAdapter;
import edu.belsara.comp440.rovers.control.IModelAdapter;
import edu.belsara.comp440.rovers.model.Position;
import edu.belsara.comp440.rovers.model.rovers.RoverFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import student.Rovers;

/**
 * Container for the main GUI.
 * 
 */
public class View {

    // container
    protected JFrame frame;

    // helper
    protected IModelAdapter modelAdapter;
    /**
     * Receives start, pause, step, reset and delay changes from both the menu items and the
     * buttons, so the two controls for one command always trigger the same call.
     */
    protected IControllerAdapter controllerAdapter;
    /**
     * Kept as a field rather than made per click, so the chooser remembers the folder last browsed
     * between Load Board clicks; it first opens in the working directory.
     */
    protected JFileChooser boardChooser;

    // subcomponents
    protected SimulationViewer simulationViewer;

    // menu items
    JMenuItem itemLoadBoard;
    /**
     * Stored so the set...Enabled methods can toggle them later; they are assigned only inside
     * makeMenu.
     */
    JMenuItem itemStartSimulation;
    JMenuItem itemPauseSimulation;
    JMenuItem itemResetSimulation;
    JMenuItem itemStepSimulation;

    // control buttons
    JButton buttonStartSimulation;
    /**
     * Assigned only inside makeControlRegion; each shares its enabled state with the matching menu
     * item.
     */
    JButton buttonPauseSimulation;
    JButton buttonResetSimulation;
    JButton buttonStepSimulation;

    /**
     * Its value, in the range 0 to 1000, is the delay handed to the controller adapter.
     */
    JSlider sliderDelay;

    // labels
    JLabel labelScore;
    /**
     * Hold a fixed prefix followed by the latest value passed to setScore or setTime.
     */
    JLabel labelTime;

    /**
     * Both adapters must be stored before initializeGui runs, because the viewer constructor, the
     * listeners and the initial setDelay call all read these fields while the GUI is being built.
     */
    public View(IModelAdapter modelAdapter, IControllerAdapter controllerAdapter) {
        this.modelAdapter = modelAdapter;
        this.controllerAdapter = controllerAdapter;
        this.boardChooser = new JFileChooser(new File("."));
        initializeGui();
    }

    /**
     * Builds the frame, attaches the menu bar, then lays out the viewer in the center (taking all
     * leftover space) with the control strip below it.
     */
    private void initializeGui() {
        frame = new JFrame();
        frame.setTitle("COMP 440 Mars Rover Simulator");
        frame.setSize(new Dimension(1024, 768));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setJMenuBar(this.makeMenu());
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        frame.setContentPane(pane);
        // The viewer receives the same adapter instances as this view, so both talk to one model
        // and one controller.
        this.simulationViewer = new SimulationViewer(this.modelAdapter, this.controllerAdapter);
        pane.add(this.simulationViewer, BorderLayout.CENTER);
        pane.add(this.makeControlRegion(), BorderLayout.SOUTH);
    }

    /**
     * Builds the Simulation and View menus and assigns the item fields that the set...Enabled
     * methods later use, so it must run before any of those setters.
     */
    public JMenuBar makeMenu() {
        JMenuBar menuBar = new JMenuBar();

        // SIMULATION MENU ITEM
        JMenu menuSimulation = new JMenu("Simulation");
        menuSimulation.setMnemonic(KeyEvent.VK_S);
        menuSimulation.getAccessibleContext().setAccessibleDescription("Control and settings for the simulation.");

        // Load Board
        this.itemLoadBoard = new JMenuItem("Load Board");
        this.itemLoadBoard.setMnemonic(KeyEvent.VK_B);
        this.itemLoadBoard.getAccessibleContext().setAccessibleDescription("TODO");
        // actionListener
        itemLoadBoard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // A null parent means the dialog is not positioned relative to the main frame.
                int success = boardChooser.showOpenDialog(null);
                // Cancel or a dialog error leaves the current board untouched.
                if (success == JFileChooser.APPROVE_OPTION) {
                    File boardFile = boardChooser.getSelectedFile();
                    FileInputStream boardInputStream;
                    try {
                        boardInputStream = new FileInputStream(boardFile);
                    } catch (IOException e) {
                        System.err.println("View/<Load Board actionListener>: Couldn't open file!");
                        return;
                    }
                    // The open stream is passed straight to the model adapter, which does the
                    // parsing.
                    modelAdapter.loadBoard(boardInputStream);
                }
            }
        });

        // Start Simulation
        this.itemStartSimulation = new JMenuItem("Start", new ImageIcon(getClass().getResource("/edu/belsara/comp440/rovers/images/play.gif")));
        this.itemStartSimulation.setMnemonic(KeyEvent.VK_S);
        this.itemStartSimulation.getAccessibleContext().setAccessibleDescription("TODO");
        // actionListener
        itemStartSimulation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                controllerAdapter.start();
            }
        });

        // Pause Simulation
        this.itemPauseSimulation = new JMenuItem("Pause", new ImageIcon(getClass().getResource("/edu/belsara/comp440/rovers/images/pause.gif")));
        this.itemPauseSimulation.setMnemonic(KeyEvent.VK_P);
        this.itemPauseSimulation.getAccessibleContext().setAccessibleDescription("TODO");
        // actionListener
        itemPauseSimulation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controllerAdapter.pause();
            }
        });

        // Step Simulation
        this.itemStepSimulation = new JMenuItem("Step Forward", new ImageIcon(getClass().getResource("/edu/belsara/comp440/rovers/images/step_forward.gif")));
        this.itemStepSimulation.setMnemonic(KeyEvent.VK_F);
        this.itemStepSimulation.getAccessibleContext().setAccessibleDescription("TODO");
        // actionListener
        itemStepSimulation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                controllerAdapter.step();
            }
        });

        // Reset Simulation
        this.itemResetSimulation = new JMenuItem("Reset", new ImageIcon(getClass().getResource("/edu/belsara/comp440/rovers/images/reset.gif")));
        this.itemResetSimulation.setMnemonic(KeyEvent.VK_T);
        this.itemResetSimulation.getAccessibleContext().setAccessibleDescription("TODO");
        // actionListener
        itemResetSimulation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controllerAdapter.reset();
            }
        });

        // Choose Rover
        JMenu menuChooseRover = new JMenu("Select Rover");
        // The ButtonGroup makes the rover choices mutually exclusive. No item starts selected, so
        // the model keeps its existing factory until the user picks one.
        ButtonGroup group = new ButtonGroup();
        Rovers rovers = new Rovers();
        // One radio item per factory, in the order getFactories returns them; factory is final so
        // each anonymous listener captures its own instance.
        for (final RoverFactory factory : rovers.getFactories()) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(factory.getName());
            group.add(item);
            menuChooseRover.add(item);

            // add actionListener
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    modelAdapter.setRoverFactory(factory);
                }
            });
        }

        // Add order fixes the menu order: Load Board, the rover submenu, then Reset, Pause, Step
        // Forward, Start.
        menuSimulation.add(this.itemLoadBoard);
        menuSimulation.addSeparator();
        menuSimulation.add(menuChooseRover);
        menuSimulation.addSeparator();
        menuSimulation.add(this.itemResetSimulation);
        menuSimulation.add(this.itemPauseSimulation);
        menuSimulation.add(this.itemStepSimulation);
        menuSimulation.add(this.itemStartSimulation);

        menuBar.add(menuSimulation);

        // VIEW MENU ITEM
        JMenu menuView = new JMenu("View");
        menuView.setMnemonic(KeyEvent.VK_V);
        menuView.getAccessibleContext().setAccessibleDescription("View settings.");
        
        // 'Show Pheromones' checkbox menu item
        JCheckBoxMenuItem itemShowPheromones = new JCheckBoxMenuItem("Show Pheromone Levels");
        // Both checkboxes start unchecked, and the viewer is told a state only when the user
        // toggles one, since the listener reads isSelected at click time.
        itemShowPheromones.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                setPheromoneDrawingEnabled(itemShowPheromones.isSelected());
            }
        });
        menuView.add(itemShowPheromones);

        // 'Show Fog' checkbox menu item
        JCheckBoxMenuItem itemShowFog = new JCheckBoxMenuItem("Show Fog");
        itemShowFog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setFogDrawingEnabled(itemShowFog.isSelected());
            }
        });
        menuView.add(itemShowFog);

        menuBar.add(menuView);

        return menuBar;
    }

    /**
     * Wraps the buttons and the info panel in nonBlank and places it WEST in a BorderLayout, so
     * the controls stay at their preferred size on the left instead of stretching across the
     * window.
     */
    public JPanel makeControlRegion() {
        JPanel controlRegion = new JPanel();
        JPanel nonBlank = new JPanel();

        // start and stop
        JPanel startStop = new JPanel();

        // start button
        this.buttonStartSimulation = new JButton(new ImageIcon(getClass().getResource("/edu/belsara/comp440/rovers/images/play_large.gif")));
        this.buttonStartSimulation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                controllerAdapter.start();
            }
        });
        // pause button
        this.buttonPauseSimulation = new JButton(new ImageIcon(getClass().getResource("/edu/belsara/comp440/rovers/images/pause_large.gif")));
        this.buttonPauseSimulation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                controllerAdapter.pause();
            }
        });
        // reset button
        this.buttonResetSimulation = new JButton(new ImageIcon(getClass().getResource("/edu/belsara/comp440/rovers/images/reset_large.gif")));
        this.buttonResetSimulation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                controllerAdapter.reset();
            }
        });
        // step button
        this.buttonStepSimulation = new JButton(new ImageIcon(getClass().getResource("/edu/belsara/comp440/rovers/images/step_forward_large.gif")));
        this.buttonStepSimulation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                controllerAdapter.step();
            }
        });

        // add buttons in reverse order so that "start" is on the right
        startStop.add(buttonResetSimulation);
        startStop.add(buttonPauseSimulation);
        startStop.add(buttonStepSimulation);
        startStop.add(buttonStartSimulation);

        nonBlank.add(startStop);

        JPanel info = new JPanel();
        // l_score, l_time
        info.setLayout(new GridLayout(3, 1));
        this.labelScore = new JLabel("Score: ");
        info.add(labelScore);
        this.labelTime = new JLabel("Time: ");
        info.add(labelTime);
        // Slider
        JPanel sliderContainer = new JPanel();
        JLabel labelSlider = new JLabel("Delay between Steps: ");
        sliderContainer.add(labelSlider);
        // Range 0 to 1000, starting at 10; the controller is told the starting value and each change.
        this.sliderDelay = new JSlider(0, 1000, 10);
        controllerAdapter.setDelay(sliderDelay.getValue());
        // Swing fires change events continuously while the knob is dragged, so the controller
        // receives every intermediate value, not just the final one.
        this.sliderDelay.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                controllerAdapter.setDelay(sliderDelay.getValue());
            }
        });
        sliderContainer.add(sliderDelay);
        // The info grid has three rows, one each for score, time and this slider row.
        info.add(sliderContainer);
        
        nonBlank.add(info);

        controlRegion.setLayout(new BorderLayout());
        // Nothing is placed in the other regions, so the area to the right of the controls stays
        // empty.
        controlRegion.add(nonBlank, BorderLayout.WEST);

        return controlRegion;
    }

    /**
     * Load Board has no button, so only the menu item is toggled.
     */
    public void setLoadBoardEnabled(boolean loadEnabled) {
        this.itemLoadBoard.setEnabled(loadEnabled);
    }

    /**
     * Menu item and button are always switched together so the two controls never disagree; both
     * exist only after the constructor has finished.
     */
    public void setStartSimulationEnabled(boolean startEnabled) {
        this.itemStartSimulation.setEnabled(startEnabled);
        this.buttonStartSimulation.setEnabled(startEnabled);
    }

    public void setPauseSimulationEnabled(boolean pauseEnabled) {
        this.itemPauseSimulation.setEnabled(pauseEnabled);
        this.buttonPauseSimulation.setEnabled(pauseEnabled);
    }

    public void setResetSimulationEnabled(boolean resetEnabled) {
        this.itemResetSimulation.setEnabled(resetEnabled);
        this.buttonResetSimulation.setEnabled(resetEnabled);
    }

    public void setStepSimulationEnabled(boolean stepForwardEnabled) {
        this.itemStepSimulation.setEnabled(stepForwardEnabled);
        this.buttonStepSimulation.setEnabled(stepForwardEnabled);
    }

    /**
     * For example, a score of 42 displays as "Score: 42".
     */
    public void setScore(int score) {
        labelScore.setText("Score: " + score);
    }

    public SimulationViewer getSimulationViewer() {
        return simulationViewer;
    }

    /**
     * All components already exist from the constructor; this only makes the frame visible.
     */
    public void start() {
        frame.setVisible(true);
    }

    /**
     * invalidate marks the layout as stale and repaint schedules a later paint, so the screen
     * updates after this returns rather than during the call.
     */
    public void repaint() {
        frame.invalidate();
        frame.repaint();
    }

    public void setTime(int time) {
        labelTime.setText("Time: " + time);
    }

    /**
     * Hands the pheromone map to the viewer, then repaints so the new levels are drawn
     * immediately.
     */
    public void setPheromonesForDrawing(Map<Position, Double> pheromones) {
        this.simulationViewer.setPheromones(pheromones);
        repaint();
    }
    
    /**
     * Called from the Show Fog checkbox and public to callers; it repaints so the change shows at
     * once.
     */
    public void setFogDrawingEnabled(boolean enabled) {
        simulationViewer.setFogDrawingEnabled(enabled);
        repaint();
    }

    public void setPheromoneDrawingEnabled(boolean enabled) {
        simulationViewer.setPheromoneDrawingEnabled(enabled);
        repaint();
    }
}
