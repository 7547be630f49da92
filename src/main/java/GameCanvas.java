import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game's canvas: a gauge whose fill rises to a mark with each FIRE,
 * and whose mark rises once the fill has reached it.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {

	//--------------------------------------------------------------------------
	// VARIABLES

	// How far the fill rises with one FIRE.
	static final int LEVEL_STEP = 20;

	// How far the mark rises once the fill has reached it.
	static final int MARK_STEP = 40;

	// Number of steps in a level tween.
	static final int TWEEN_STEPS = 5;

	// Number of frames a points label scrolls before it is hidden.
	static final int LABEL_FRAMES = 8;

	// Milliseconds a frame.
	static final int FRAME_TIME = 40;

	// Width of each glyph of the font, and of chars the font lacks.
	private static final short CHAR_WIDTH = 6;

	// The name of the record store that holds a saved game.
	private static final String STORE_NAME = "state";

	// The colours of the particles.
	private static final int[] PARTICLE_COLORS = { 0xFFFF00, 0xFF8000, 0xFFFFFF };

	// The art loaded from the jar; null until the game thread has loaded it.
	static Image resources = null;

	// The font the score and the labels are drawn in.
	private BitmapFont font = null;

	// Heights in pixels up from the bottom of the screen of the fill and of the mark.
	int currentLevel = 0, alternateLevel = MARK_STEP;

	// The score.
	int score = 0;

	// Game state flags.
	boolean finished = false, paused = false;

	// Set while a LevelTween tweens a level.
	boolean transitioning = false;

	// The label of the last points, and the burst where they were won.
	NumberLabel label = null;
	ParticleSystem particles = null;

	// The soft key commands.
	private final Command pauseCommand = new Command("Pause", Command.SCREEN, 1),
		exitCommand = new Command("Exit", Command.EXIT, 1);

	//--------------------------------------------------------------------------
	// METHODS

	/** Constructor <tt>GameCanvas()</tt>.
	 */
	public GameCanvas() {

		addCommand(pauseCommand);
		addCommand(exitCommand);
		setCommandListener(this);

	} // end GameCanvas()

	/** Loads the resources, restores a saved game and runs the frames until the MIDlet quits.
	 */
	public void run() {

		try {
			Image image = Image.createImage("/font.png");
			// The font has only the ten digits, in two rows of five split by the newline, all one
			// width, so the score and the labels must be digit-only.
			short[] widths = new short[10];
			for (int i = widths.length - 1; i >= 0; i--)
				widths[i] = CHAR_WIDTH;
			font = new BitmapFont(image, "01234\n56789".toCharArray(), widths, 1, CHAR_WIDTH);

			// Go on from a saved game, if there is one.
			try {
				// Opening without create throws when no game was saved, and the empty catch keeps
				// the starting values. The first record added to a new store has ID 1.
				RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				score = in.readInt();
				currentLevel = in.readInt();
				alternateLevel = in.readInt();
				store.closeRecordStore();
				// Deleting the store means a saved game is restored only once, and the next save
				// makes a new store whose record is again ID 1.
				RecordStore.deleteRecordStore(STORE_NAME);
			} catch (Exception e) {
			} // end try

			// Set only after the font and the saved state are ready, since paint uses the font
			// only once this is non-null.
			resources = image;
		} catch (Exception e) {
			// Without the font the thread ends here and no frames run.
			e.printStackTrace();
			return;
		} // end try

		long startTime, deltaTime;

		while (MainMidlet.instance != null) {
			startTime = System.currentTimeMillis();

			if (!paused) {
				// update returns the particles still alive; dropping the system at zero stops
				// paint drawing it.
				if (particles != null && particles.update() == 0)
					particles = null;
				// The label scrolls up one pixel a frame and hides once its offset passes 8.
				// Pausing freezes both the label and the burst.
				if (label != null && label.visible && ++label.offset > LABEL_FRAMES)
					label.visible = false;
			} // end if

			redraw();

			// Sleep only if necessary.
			if ((deltaTime = System.currentTimeMillis() - startTime) < FRAME_TIME)
				try {
					Thread.sleep(FRAME_TIME - deltaTime);
				} catch (Exception e) {
				} // end try

		} // end while

	} // end run()

	/** Raises the fill, or the mark, or finishes the game on FIRE.
	 */
	protected void keyPressed(int keyCode) {

		// FIRE is also ignored while a tween has transitioning set.
		if (getGameAction(keyCode) != FIRE || paused || finished || transitioning)
			return;

		if (currentLevel < alternateLevel) {
			// Points never carry the fill past the mark: with the mark at 40 and the fill at 30,
			// FIRE scores 10. The score grows by the same amounts as the fill.
			int points = Math.min(LEVEL_STEP, alternateLevel - currentLevel),
				x = getWidth() / 2, y = getHeight() - currentLevel;
			score += points;
			label = new NumberLabel(x, y, points);
			label.visible = true;
			particles = new ParticleSystem(12, x, y, 2, 6, PARTICLE_COLORS);
			new LevelTween(this, currentLevel + points, TWEEN_STEPS, false).start();
		} else if (alternateLevel + MARK_STEP <= getHeight() - font.getLineHeight()) {
			// The mark rises only while it stays a font line below the top, clear of the score.
			// With a 200 px screen and an 8 px line, the mark stops at 160.
			new LevelTween(this, alternateLevel + MARK_STEP, TWEEN_STEPS, true).start();
		} else {
			// Reached when the fill is at the mark and the mark cannot rise.
			finished = true;
		} // end if

	} // end keyPressed()

	/** Draws the gauge, the score, the label, the particles and the game's state.
	 */
	protected void paint(Graphics g) {

		int width = getWidth(), height = getHeight();

		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.setColor(0x0060C0);
		// The fill runs from height - currentLevel to the bottom. The gauge is drawn even before
		// the font is loaded.
		g.fillRect(0, height - currentLevel, width, currentLevel);
		g.setColor(0xFF0000);
		g.drawLine(0, height - alternateLevel, width, height - alternateLevel);

		if (resources == null)
			return;

		char[] digits = String.valueOf(score).toCharArray();
		// Right-anchored at the screen edge and padded to six digits: a score of 42 shows as
		// 000042.
		font.drawString(g, Crc32Util.padLeft(digits, '0', 6), width, 0, Graphics.TOP | Graphics.RIGHT);

		// Each field is read once, because the key handler and the game thread replace label and
		// particles while paint runs.
		NumberLabel l = label;
		if (l != null && l.visible)
			font.drawString(g, l.chars, l.x, l.y - l.offset, Graphics.BOTTOM | Graphics.HCENTER);

		ParticleSystem p = particles;
		if (p != null)
			p.render(g);

		g.setColor(0xFFFFFF);
		if (paused)
			g.drawString("PAUSED", width / 2, height / 2, Graphics.BASELINE | Graphics.HCENTER);
		if (finished)
			font.drawString(g, digits, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

	} // end paint()

	/** Pauses on the Pause command, quits on the Exit command.
	 */
	public void commandAction(Command c, Displayable d) {

		if (c == exitCommand)
			MainMidlet.quit();
		else if (c == pauseCommand)
			pause();

	} // end commandAction()

	/** Toggles the pause.
	 */
	void pause() {

		paused = !paused;

	} // end pause()

	/** Writes the score and the levels to the record store.
	 */
	void saveState() {

		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Same order as run reads them back: score, fill, mark.
			out.writeInt(score);
			out.writeInt(currentLevel);
			out.writeInt(alternateLevel);
			byte[] data = bytes.toByteArray();

			// Opened with create, so the first save after a load makes a new store.
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		} // end try

	} // end saveState()

	/** Repaints the canvas at once.
	 */
	void redraw() {

		repaint();
		// Blocks until paint has run, so each frame and each tween step is drawn before the caller
		// sleeps.
		serviceRepaints();

	} // end redraw()

} // end GameCanvas
