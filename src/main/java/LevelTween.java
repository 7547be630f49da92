/**
 * A thread that animates a level value of the game towards a target.
 */
final class LevelTween extends Thread {

	//--------------------------------------------------------------------------
	// VARIABLES

	// The game's canvas.
	private final GameCanvas owner;
	
	// The target value to tween to.
	int target;


	// Number of steps in the tween.
	int steps;
	
	// If true, the alternate level is tweened instead of the current level.
	boolean alternate;

	//--------------------------------------------------------------------------
	// METHODS

	/** Constructor <tt>LevelTween()</tt>.
	 * 
	 * @param o The GameCanvas that owns the tween.
	 * @param t The target value to tween to.
	 * @param s The number of steps in the tween.
	 * @param alt If true, the alternate level is tweened instead of the current level.
	 */
	public LevelTween(GameCanvas o, int t, int s, boolean alt) {

		owner = o;
		target = t;
		steps = s;
		alternate = alt;

	} // end LevelTween()

	/** Performs the animation on a separate thread.
	 */
	public final void run() {

		// Flag the game as transitioning.
		owner.transitioning = true;

		// Work in hundredths to keep fractional steps.
		int delta = (target - (alternate ? owner.alternateLevel : owner.currentLevel)) * 100 / steps,
		    current = (alternate ? owner.alternateLevel : owner.currentLevel) * 100;

		long startTime, deltaTime;
 
		// Tween
		while (steps-- > 0) {
			startTime = System.currentTimeMillis();
			
			// Works in hundredths so uneven steps add up: 0 to 20 in 5 steps moves 400 a step,
			// giving levels 4, 8, 12, 16, 20. The start is read when the thread runs. steps must
			// be positive and counts down, so a tween runs only once.
			current += delta;
			
			if (alternate)
				owner.alternateLevel = current / 100;
			else
				owner.currentLevel = current / 100;
			
			owner.redraw();
			
			// Sleep only if necessary.
			if ((deltaTime = System.currentTimeMillis() - startTime) < GameCanvas.FRAME_TIME)
				try {
					Thread.sleep(GameCanvas.FRAME_TIME - deltaTime);
					Thread.yield();
				} catch (Exception e) {
				} // end try

		} // end while

		// Snapping to the target covers hundredths lost to division: 10 in 3 steps would end at 9.
		if (alternate)
			owner.alternateLevel = target;
		else
			owner.currentLevel = target;

		// The final level is drawn before transitioning clears, so the next FIRE starts from the
		// target.
		owner.redraw();

		// Flag the game as completed transitioning.
		owner.transitioning = false;

	} // end run()

} // end LevelTween
