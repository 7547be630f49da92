import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * BitmapFont's drawing rules, on a two-row font whose glyphs are 2 to 11 px wide.
 */
public class BitmapFontTest {

	//--------------------------------------------------------------------------
	// VARIABLES

	// A 16 px high image: two rows of 8 px.
	private final Image image = new Image() {
		// Only the height is given: it makes two 8 px rows, the clip height of each glyph.
		public int getHeight() {
			return 16;
		}
	};

	// Chars 0-9 are 2-11 px wide, 1 px apart; a missing char is 4 px.
	private final BitmapFont font = new BitmapFont(image, "01234\n56789".toCharArray(),
		new short[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }, 1, 4);

	//--------------------------------------------------------------------------
	// METHODS

	/** Draws the text and returns the calls made, after a clip of (1, 2, 3, 4). */
	private RecordingGraphics draw(String text, int x, int y, int anchor) {

		RecordingGraphics g = new RecordingGraphics();
		g.setClip(1, 2, 3, 4);
		// The preset clip is dropped from the record, so the calls are drawString's own, ending
		// with the clip restored.
		g.calls.clear();
		font.drawString(g, text.toCharArray(), x, y, anchor);
		return g;

	} // end draw()

	/**
	 * Cells hold no spacing: '6' starts at x 7, the width of '5', so its image goes to 20 - 7. In
	 * "1x2", '2' comes 3 + 1 + 4 px in, because the missing 'x' adds no spacing.
	 */
	@Test
	public void drawsEachGlyphFromItsCellAndRestoresTheClip() {

		// '6' is the second glyph of the second row: x 7, y 8, 8 px wide.
		assertEquals(Arrays.asList("clip 20 30 8 8", "image 13 22", "clip 1 2 3 4"),
			draw("6", 20, 30, Graphics.TOP | Graphics.LEFT).calls);

		// 'x' is missing: it draws nothing and advances by 4 px.
		assertEquals(Arrays.asList("clip 0 0 3 8", "image -2 0", "clip 8 0 4 8", "image 3 0", "clip 1 2 3 4"),
			draw("1x2", 0, 0, Graphics.TOP | Graphics.LEFT).calls);

	} // end drawsEachGlyphFromItsCellAndRestoresTheClip()

	@Test
	public void anchorsPlaceTheString() {

		// "12" measures 3 + 1 + 4 + 1 = 9 px.
		assertEquals("clip 50 10 3 8", draw("12", 50, 10, Graphics.TOP | Graphics.LEFT).calls.get(0));
		// HCENTER drops the odd pixel: 50 - 9 / 2 is 46.
		assertEquals("clip 46 10 3 8", draw("12", 50, 10, Graphics.TOP | Graphics.HCENTER).calls.get(0));
		// RIGHT draws from the last char leftwards: '2' ends exactly at x, so trailing spacing is
		// not counted.
		assertEquals(Arrays.asList("clip 46 10 4 8", "image 41 10", "clip 38 10 3 8", "image 36 10", "clip 1 2 3 4"),
			draw("1x2", 50, 10, Graphics.TOP | Graphics.RIGHT).calls);
		// BOTTOM lifts by the 8 px row, VCENTER by half of it.
		assertEquals("clip 50 2 3 8", draw("12", 50, 10, Graphics.BOTTOM | Graphics.LEFT).calls.get(0));
		assertEquals("clip 50 6 3 8", draw("12", 50, 10, Graphics.VCENTER | Graphics.LEFT).calls.get(0));

	} // end anchorsPlaceTheString()

	@Test
	public void measuresWithSpacingAndSpaceWidth() {

		// A missing char adds its width without spacing. measureRange takes an offset and a
		// length.
		assertEquals(3 + 1 + 4 + 4 + 1, font.measure("1x2".toCharArray()));
		assertEquals(3 + 1 + 4 + 1, font.measureRange("0123".toCharArray(), 1, 2));

	} // end measuresWithSpacingAndSpaceWidth()

} // end BitmapFontTest
