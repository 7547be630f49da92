import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * ParticleSystem's lifetimes and rendering.
 */
public class ParticleSystemTest {

	@Test
	public void particlesRenderAsSquaresUntilTheyDie() {

		ParticleSystem particles = new ParticleSystem(5, 50, 50, 4, 8, new int[] { 0x123456 });
		RecordingGraphics g = new RecordingGraphics();
		particles.render(g);
		assertEquals(5, g.calls.size());
		for (String call : g.calls) {
			String[] fill = call.split(" ");
			// Each particle is a square: width equals height, in the given colour.
			assertEquals(fill[1], fill[2]);
			assertEquals("123456", fill[3]);
		} // end for

		// Each lives 5 to 9 updates, so all are dead within ten.
		assertEquals(5, particles.update());
		int living = 5;
		for (int updates = 2; updates <= 10; updates++) {
			int count = particles.update();
			// The living count never rises.
			assertTrue(count <= living);
			living = count;
		} // end for
		// All particles are dead by the tenth update.
		assertEquals(0, living);

		g.calls.clear();
		particles.render(g);
		assertEquals(0, g.calls.size());

	} // end particlesRenderAsSquaresUntilTheyDie()

} // end ParticleSystemTest
