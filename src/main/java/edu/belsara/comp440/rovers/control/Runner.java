package edu.belsara.comp440.rovers.control;

import java.util.Arrays;

/**
 * The driver/path of execution of the program; let's the user choose between {@link #main(String[]) CLI or GUI operation}
 * via command-line.
 */
public class Runner {
  /**
   * Start <code>CliController</code> or <code>GuiController</code> depending on the user's
   * selection.
   * @param args The arguments pertaining to the control on the program execution. Use <code>--cli --help</code>
   *             to learn about the CLI arguments.
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    // The first argument chooses the mode; anything else prints usage.
    if (args.length == 0) {
      printHelp();
      return;
    }

    if (args[0].equals("-g") || args[0].equals("--gui"))  {
      GuiController.main(null);
    } else if (args[0].equals("-c") || args[0].equals("--cli")) {

      // Everything after the mode flag is passed to the CLI parser.
      String[] newargs = Arrays.copyOfRange(args, 1, args.length);

      CliController.main(newargs);
    } else {
      printHelp();
    }
  }

  /**
   * Print out the usage of I/O flags for the {@link edu.belsara.comp440.rovers} package' <code>Runner</code>.
   */
  public static void printHelp() {
    System.err.println("First argument must be one of {-c, --cli} for CLI, {-g, --gui} for GUI. Use --cli --help for"
        + " help with CLI input");
  }
}
