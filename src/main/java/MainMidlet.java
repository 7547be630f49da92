import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 *	The main MIDlet class.
 */
public class MainMidlet extends MIDlet {
	
	//---------------------------------------------------------------------------
	// VARIABLES
	
	// Used to access the instance.
	public static MainMidlet instance = null;
	
	// Used to create a reference to the game.
	public static GameCanvas game = null;
	
	//---------------------------------------------------------------------------
	// METHODS
	
	/**
	 *	Constructor
	 */
	public MainMidlet() {
		
		// Must be called to store a reference to the class.
		instance = this;
		
	} // end MainMidlet()

	/** Called when the MIDlet is started or resumed.
	 */
	public void startApp() {
		
		// Instantiate the game canvas if necessary
		if (game == null) {
			
			// startApp runs again on every resume, so the null check keeps a single canvas and a
			// single game thread.
			game = new GameCanvas();
			Thread game_thread = new Thread(game);
			game_thread.start();
			
		} // end if
		
		// Set the game as the current displayable.
		Display.getDisplay(this).setCurrent(game);
		
	} // end startApp()
	
	/** Called when the MIDlet is paused */
	public void pauseApp() { }

	/** Called when attempting to close the MIDlet */
	public void destroyApp(boolean c) {

		// Pause & save state before the game quits by any other method
		if (game != null && GameCanvas.resources != null && !game.finished) {
			
			// The game is paused before saving, and pause() is called only when it is not already
			// paused.
			if (!game.paused)
				game.pause();
			game.saveState();
			
		} // end if
		
	} // end destroyApp()
	
	/**
	 *	Called by the game to quit.
	 */
	static void quit() {
		
		// State is saved before notifyDestroyed; afterwards instance is null, so a second quit()
		// throws NullPointerException.
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
		
	} // end quit()
	
} // end MainMidlet
