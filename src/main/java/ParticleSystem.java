import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * This class represents a particle system.
 */
public final class ParticleSystem {

	//--------------------------------------------------------------------------
	// VARIABLES
	
	private static Random random = new Random();
	
	// The base x,y coordinates of each particle.
	private short[] baseX = null,  baseY = null;
	
	// The x,y offsets from each base coordinate.
	private short[] offsetX = null,  offsetY = null;
	
	// The x,y velocities of each offset.
	private short[] velocityX = null,  velocityY = null;
	
	// Each particles's colour.
	private int[] colors = null;
	
	// The size (width & height) of each particle.
	private short[] sizes = null;

	// How many more updates this particle will live.
	private short[] lifetimes = null;
	
	//--------------------------------------------------------------------------
	// METHODS
	
	/**
	 * The constructor <b><tt>ParticleSystem()</tt></b>.
	 */
	public ParticleSystem(
		int size, 
		int x, 
		int y, 
		int minSize, 
		int maxSize,
		int[] select_colors
	) {
		
		// Allocate variables.
		baseX = new short[size];
		// Parallel arrays indexed by particle. Requires size >= 0, maxSize > minSize (equal values
		// divide by zero) and a non-empty select_colors.
		baseY = new short[size];
		offsetX = new short[size];
		offsetY = new short[size];
		velocityX = new short[size];
		velocityY = new short[size];
		colors = new int[size];
		sizes = new short[size];
		lifetimes = new short[size];
		
		// Create initial values for each particle.
		for (int i = sizes.length - 1; i >= 0; i--) {
			
			// Pick a random initial velocity.
			offsetX[i] = (short) (random.nextInt() % 21);
			// nextInt() can be negative, so offsets range from -20 to 20, in tenths of a pixel.
			offsetY[i] = (short) (random.nextInt() % 21);
			velocityX[i] = offsetX[i];
			// The velocity equals the starting offset, so each particle keeps moving in the
			// direction it was placed and speeds up as the offset accumulates.
			velocityY[i] = offsetY[i];
			
			// Pick a random initial coordinate.
			baseX[i] = (short)(x + offsetX[i] / 10);
			// The start lies within 2 pixels of (x,y).
			baseY[i] = (short)(y + offsetY[i] / 10);
			
			// Pick a random size for the particle.
			sizes[i] = (short) (minSize + Math.abs(random.nextInt() % (maxSize - minSize)));
			
			// Select a random particle color.
			colors[i] = select_colors[Math.abs(random.nextInt() % select_colors.length)];
			
			// Randomize particle lifetime.
			lifetimes[i] = (short)(5 + Math.abs(random.nextInt() % 5));
			
		} // end for
		
	} // end ParticleSystem()

	/**
	 * Updates the particle system and returns the number of particles updated.
	 */
	public final int update() {
		
		int update_count = 0;

		// Update each particle.
		for (int i = baseX.length - 1; i >= 0; i--) { 

			// -9999 marks a dead particle, and nothing ever revives it.
			if (baseX[i] == -9999) {
				continue;
			} else if (lifetimes[i] == 0) {
				// A particle dies on the update after its lifetime reaches 0 and is not counted.
				baseX[i] = -9999;
				continue;
			} else {
				
				// The offset keeps tenths, and the base moves only by the change in whole pixels,
				// so fractions carry over. For example, an offset going from 7 to 14 moves the
				// base by 1.
				int last_offset = offsetX[i] / 10;
				
				// Update each particle's position.
				offsetX[i] += velocityX[i];
				baseX[i] += offsetX[i] / 10 - last_offset;
				
				last_offset = offsetY[i] / 10;
				
				offsetY[i] += velocityY[i];
				baseY[i] += offsetY[i] / 10 - last_offset;

				// Decrease the particle's size and lifetime
				sizes[i]--;
				lifetimes[i]--;
				
				++update_count;
				
			} // end if
			
		} // end for
		
		// Returns 0 once every particle is dead.
		return update_count;		
		
	} // end update()
	
	/**
	 * Renders each living particle.
	 * 
	 * @param g The graphics object to draw onto.
	 */
	public final void render(Graphics g) {

		// Render each particle.
		for (int i = baseX.length - 1; i >= 0; i--) {
			
			if (baseX[i] != -9999) {
				g.setColor(colors[i]);
				// The square is centred on the base point, e.g. size 5 covers base-2 to base+2.
				int s = (sizes[i] / 2);
				g.fillRect(baseX[i] - s, baseY[i] - s, sizes[i], sizes[i]);				
			} // end if
			
		} // end for
		
	} // end render()

} // end ParticleSystem


//------------------------------------------------------------------------------
