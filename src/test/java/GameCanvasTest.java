import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * The game's jobs, through the real MIDlet in MicroEmulator's headless mode.
 */
public class GameCanvasTest {

	//--------------------------------------------------------------------------
	// VARIABLES

	// The running game.
	private GameCanvas game;

	//--------------------------------------------------------------------------
	// METHODS

	/** Starts the MIDlet in a new headless emulator. */
	@Before
	public void start() throws Exception {

		// Loaded through the system class loader, so the statics this test reads are the game's
		// own.
		Headless.main(new String[] { "--usesystemclassloader", "MainMidlet" });
		game = loaded();

	} // end start()

	/** Quits the MIDlet and clears the statics that a new start loads anew. */
	@After
	public void quit() throws Exception {

		if (MainMidlet.instance != null)
			MainMidlet.quit();
		// Gives the game thread time to leave its loop. Clearing resources makes the next loaded()
		// wait for a fresh load.
		Thread.sleep(100);
		MainMidlet.game = null;
		GameCanvas.resources = null;

	} // end quit()

	/** Waits until the game is shown with its resources loaded and returns it. */
	private static GameCanvas loaded() throws Exception {

		// Both conditions must hold: the game is shown, and its thread is done with the font and
		// the saved state.
		waitFor(() -> GameCanvas.resources != null && display().getCurrent() == MainMidlet.game);
		return MainMidlet.game;

	} // end loaded()

	/** Waits up to five seconds for the condition to hold. */
	private static void waitFor(BooleanSupplier condition) throws Exception {

		// Polls every 2 ms and fails after five seconds rather than hanging.
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(2))
			if (System.currentTimeMillis() > end)
				fail("timed out");

	} // end waitFor()

	/** The emulator's display of the MIDlet. */
	private static DisplayAccess display() {

		return MIDletBridge.getMIDletAccess(MainMidlet.instance).getDisplayAccess();

	} // end display()

	/** Presses FIRE as the emulator's centre key does. */
	private void fire() {

		// Sent through the display, so the canvas maps the key to FIRE itself.
		display().keyPressed(game.getKeyCode(Canvas.FIRE));

	} // end fire()

	/** Selects the soft key command with the label. */
	private void command(String label) {

		Enumeration e = display().getCurrentUI().getCommandsUI().elements();
		while (e.hasMoreElements()) {
			CommandUI c = (CommandUI) e.nextElement();
			if (c.getCommand().getLabel().equals(label))
				display().commandAction(c.getCommand(), game);
		} // end while

	} // end command()

	/** Presses FIRE and waits for the tween it starts, if any, to end. */
	private void fireAndSettle() throws Exception {

		int level = game.currentLevel, mark = game.alternateLevel;
		fire();
		if (level < mark)
			waitFor(() -> game.currentLevel == Math.min(level + GameCanvas.LEVEL_STEP, mark));
		else
			waitFor(() -> game.finished || game.alternateLevel == mark + GameCanvas.MARK_STEP);
		// The level reaches its target before the tween clears transitioning. The pause lets it
		// clear, so the next FIRE is not ignored.
		Thread.sleep(100);

	} // end fireAndSettle()

	@Test
	public void startShowsTheLoadedGame() {

		assertEquals(0, game.score);
		assertEquals(0, game.currentLevel);
		assertEquals(GameCanvas.MARK_STEP, game.alternateLevel);

		// The score in the font at the top right, the mark one step up.
		int width = game.getWidth(), height = game.getHeight();
		Image image = Image.createImage(width, height);
		game.paint(image.getGraphics());
		int[] rgb = new int[2];
		// The top right pixel lies in the score's last digit, and the mark's row is red. Masking
		// drops the alpha byte.
		image.getRGB(rgb, 0, 1, width - 1, 0, 1, 1);
		image.getRGB(rgb, 1, 1, 0, height - GameCanvas.MARK_STEP, 1, 1);
		assertEquals(0xFFFFFF, rgb[0] & 0xFFFFFF);
		assertEquals(0xFF0000, rgb[1] & 0xFFFFFF);

	} // end startShowsTheLoadedGame()

	@Test
	public void fireScoresAndRaisesTheFill() throws Exception {

		fire();
		// keyPressed sets particles last, so the score and the label are ready once it is
		// non-null.
		waitFor(() -> game.particles != null);
		assertEquals(GameCanvas.LEVEL_STEP, game.score);
		assertTrue(game.label.visible);
		assertEquals(String.valueOf(GameCanvas.LEVEL_STEP), new String(game.label.chars));
		waitFor(() -> game.currentLevel == GameCanvas.LEVEL_STEP);

		// The frames drop the burst and scroll the label out.
		waitFor(() -> game.particles == null && !game.label.visible);
		assertTrue(game.label.offset > 0);

	} // end fireScoresAndRaisesTheFill()

	@Test
	public void markRisesUntilTheGameIsFinished() throws Exception {

		// Bounded, so a game that never finishes fails instead of looping.
		for (int presses = 0; !game.finished && presses < 100; presses++) {
			int mark = game.alternateLevel;
			fireAndSettle();
			assertTrue(game.currentLevel <= game.alternateLevel);
			// A press moves only one of the two: either the mark stays, or the fill already stood
			// at the old mark.
			assertTrue(game.finished || game.alternateLevel == mark || game.currentLevel == mark);
		} // end for

		assertTrue(game.finished);
		assertTrue(game.alternateLevel > 2 * GameCanvas.MARK_STEP);
		// Points track the fill exactly, so the final score equals the final mark.
		assertEquals(game.alternateLevel, game.score);
		assertEquals(game.alternateLevel, game.currentLevel);

		// FIRE does nothing once finished.
		fire();
		// Gives a wrongly accepted FIRE time to show in the score.
		Thread.sleep(300);
		assertEquals(game.alternateLevel, game.score);

	} // end markRisesUntilTheGameIsFinished()

	@Test
	public void fireWhilePausedChangesNothing() throws Exception {

		command("Pause");
		waitFor(() -> game.paused);
		fire();
		Thread.sleep(300);
		assertEquals(0, game.score);
		assertEquals(0, game.currentLevel);

		command("Pause");
		waitFor(() -> !game.paused);
		fire();
		waitFor(() -> game.score == GameCanvas.LEVEL_STEP);

	} // end fireWhilePausedChangesNothing()

	@Test
	public void exitSavesAndTheNextStartGoesOn() throws Exception {

		fireAndSettle();
		command("Exit");
		waitFor(() -> MainMidlet.instance == null);
		// Exit leaves the game paused.
		assertTrue(game.paused);

		// Clears the statics so loaded() waits for the restarted MIDlet's own load.
		quit();
		((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		game = loaded();
		assertEquals(GameCanvas.LEVEL_STEP, game.score);
		assertEquals(GameCanvas.LEVEL_STEP, game.currentLevel);
		assertEquals(GameCanvas.MARK_STEP, game.alternateLevel);
		// Restoring deletes the store, so none are left and the list is null.
		assertNull(RecordStore.listRecordStores());

	} // end exitSavesAndTheNextStartGoesOn()

	@Test
	public void fireWhileTransitioningIsIgnored() throws Exception {

		fire();
		waitFor(() -> game.currentLevel > 0);
		// Sent mid-tween while transitioning is set, so it must score nothing.
		fire();
		waitFor(() -> game.currentLevel == GameCanvas.LEVEL_STEP);
		Thread.sleep(100);
		assertEquals(GameCanvas.LEVEL_STEP, game.score);
		assertEquals(GameCanvas.LEVEL_STEP, game.currentLevel);

	} // end fireWhileTransitioningIsIgnored()

} // end GameCanvasTest
