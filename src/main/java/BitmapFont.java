import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//------------------------------------------------------------------------------
// Class BitmapFont
//------------------------------------------------------------------------------

/**
 * A custom bitmap font.
 * <br><br>
 * Supports expansion across lines with the '\n' character.
 *
 */
public final class BitmapFont {

	//---------------------------------------------------------------------------
	// VARIABLES

	// The font image.
	private Image image = null;
	
	// The width of each character in pixels.
	private short[] charWidths = null;
	
	// The x,y coordinates of each character in the font image.
	private short[] glyphX = null,  glyphY = null;
	
	// The characters supported.
	private char[] chars = null;
	
	// The height of a single line.
	private int lineHeight = 0;
	
	// The amount of space to use when a given letter isn't found.
	private int spaceWidth = 0;
	
	// The amount of space to use between characters.
	private int charSpacing = 0;

	//---------------------------------------------------------------------------
	// METHODS

	/** Constructor <tt>BitmapFont()</tt>.
	 *
	 * @param i The font image.
	 * @param c The letters of this BitmapFont.
	 * @param w The width of the letters of this BitmapFont.
	 * @param s Space between characters 
	 * @param sw Width of characters that do not exist in the font
	 */
	public BitmapFont(Image i, char[] c, short[] w, int s, int sw) {

		// Rows of glyphs in the image are separated by '\n' in c, and w holds one width per
		// non-newline character in stored order, so w needs at least as many entries as c has
		// non-newline characters.
		image = i;
		charWidths = w;
		spaceWidth = sw;
		charSpacing = s;
		
		// Count the number of newlines.
		int lines = 1;
		
		// Every '\n' adds a row, and the image height is split evenly between rows with integer
		// division, e.g. height 30 and two newlines give 3 rows of 10 pixels.
		for (int idx = 0; idx < c.length; idx++)
			if (c[idx] == '\n')
				lines++;
		
		// Determine the height of a single line.
		lineHeight = image.getHeight() / lines;

		// Compensate the char[], charWidth[], and number of characters for lost newlines.
		chars = new char[c.length - (lines - 1)];
		// Glyph coordinates are stored as short, so positions above 32767 in the image would wrap.
		glyphX = new short[chars.length];
		glyphY = new short[chars.length];

		// Index of the next stored character
		int idx = 0;

		// Store the character and determine its coordinates
		int current_x = 0,  current_y = 0;
		for (int j = 0; j < c.length; j++) {

			// If the character is a newline the
			// width & chars does not apply.
			if (c[j] == '\n') {
				// A newline starts the next row of the image at its left edge.
				current_x = 0;
				current_y += lineHeight;
				continue;
			} else {
				chars[idx] = c[j];
				glyphX[idx] = (short) current_x;
				glyphY[idx] = (short) current_y;
				// Widths are indexed by the stored character, not by j, because newlines have no
				// width entry.
				current_x += charWidths[idx];
				idx++;
			} // end if

		} // end for

	} // end BitmapFont()

	/** Draws a string of characters with this bitmap font.
	 *
	 * @param g The graphics object to draw onto.
	 * @param txt The string of characters to draw.
	 * @param x x-axis coordinate of the first letter
	 * @param y y-axis coordinate of the first letter
	 * @param anchor Anchor point
	 */
	public final void drawString(
		Graphics g, 
		char[] txt,
		int x, 
		int y,
		int anchor
	) {

		// Store the current clip
		int current_clip_x = g.getClipX(),
			current_clip_y = g.getClipY(),
			current_clip_width = g.getClipWidth(),
			current_clip_height = g.getClipHeight();

		// Anchor
		if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
			y -= lineHeight;
		else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER)
			y -= (lineHeight / 2);

		// Anchor string to the right of (x,y)
		if ((anchor & Graphics.RIGHT) == Graphics.RIGHT &&
			(anchor & Graphics.HCENTER) != Graphics.HCENTER &&
			(anchor & Graphics.LEFT) != Graphics.LEFT) {

			// Draw each character.
			for (int i = txt.length - 1; i >= 0; i--) {

				// Determine the index of the given character
				int letter = indexOf(txt[i]);
				
				// Draw space if character was not found;
				if (letter == -1) {
					// Right anchoring walks the text backwards from x; an unsupported character
					// only shifts by spaceWidth, with no charSpacing.
					x -= spaceWidth;
					continue;
				} else {
					// x moves left by the glyph width first, so the glyph's left edge is drawn and
					// its right edge ends at the previous position.
					x = x - charWidths[letter];
					drawGlyph(g, x, y, letter);
					x -= charSpacing;
				} // end if

			} // end for

		} else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER || 
				   (anchor & Graphics.LEFT) == Graphics.LEFT) {
			
			// Adjust starting x,y based on the length of the string
			if ((anchor & Graphics.HCENTER) == Graphics.HCENTER)
				x = x - measure(txt) / 2;
				
			// Draw each character.
			for (char ch : txt) {

				// Determine the index of the given character
				int letter = indexOf(ch);
				
				// Draw space if character was not found;
				if (letter == -1) {
					// Unsupported characters advance exactly as measure() counts them, so the
					// HCENTER offset matches the drawn width.
					x += spaceWidth;
					continue;
				} else {
					drawGlyph(g, x, y, letter);
					x = x + charWidths[letter] + charSpacing;
				} // end if

			} // end for

		} // end if
		
		// Restore the previous clip
		g.setClip(current_clip_x, current_clip_y, current_clip_width, current_clip_height);

	} // end drawString()

	/**
	 * Returns the index of the given character, or returns
	 * -1 if the character cannot be found.
	 */
	private int indexOf(char ch) {

		// Check the character if supported.
		for (int i = chars.length - 1; i >= 0; i--)
			if (chars[i] == ch)
				return i;

		// The search runs from the end, so a character listed twice resolves to its last
		// occurrence.
		return -1;

	} // end indexOf()
	
	/** Returns the pixel width of a given range of characters.
	 */
	public final int measureRange(char[] txt, int start, int length) {

		// Characters start to start+length-1 must lie inside txt; a length of 0 returns 0.
		int width = 0,  cur_letter = 0;
		for (int i = start + length - 1; i >= start; i--) {

			// Determine the index of the given character
			cur_letter = indexOf(txt[i]);

			// Draw space if character was not found;
			if (cur_letter == -1)
				width += spaceWidth;
			else
				width += charWidths[cur_letter] + charSpacing;
			
		} // end for
		
		return width;
		
	} // end measureRange()

	/** Returns the pixel width of a given string.
	 */
	public final int measure(char[] txt) {
		
		// Each found glyph adds its width plus charSpacing, including after the last one, e.g.
		// widths 5 and 6 with spacing 1 give 13.
		int width = 0,  cur_letter = 0;
		for (int i = txt.length - 1; i >= 0; i--) {

			// Determine the index of the given character
			cur_letter = indexOf(txt[i]);

			// Draw space if character was not found;
			if (cur_letter == -1)
				width += spaceWidth;
			else
				width += charWidths[cur_letter] + charSpacing;
			
		} // end for
		
		return width;
		
	} // end measure()

	/** Draws a single character on to the graphics context.
	 *
	 * The glyph is drawn from top-left at the given coordinates.
	 */
	private void drawGlyph(Graphics g, int x, int y, int i) {

		// Set the clip for the glyph and draw the glyph.
		g.setClip(x, y, charWidths[i], lineHeight);
		// The whole image is shifted by the glyph's position in the image so that the glyph lands
		// at (x,y), and the clip set just before limits drawing to that one cell; drawString
		// restores the caller's clip afterwards.
		g.drawImage(image, x - glyphX[i], y - glyphY[i], Graphics.LEFT | Graphics.TOP);

	} // end drawGlyph()

	/** Returns the height of a single line of the font.
	 *
	 */
	public final int getLineHeight() {

		return lineHeight;

	} // end getLineHeight()

} // end BitmapFont

//------------------------------------------------------------------------------
