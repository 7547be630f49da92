import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Graphics that records the clips, images and filled squares drawn on it.
 */
class RecordingGraphics extends Graphics {

	//--------------------------------------------------------------------------
	// VARIABLES

	// The calls made, in order.
	final List<String> calls = new ArrayList<String>();

	// The clip and colour in force.
	private int clipX, clipY, clipWidth, clipHeight, color;

	//--------------------------------------------------------------------------
	// METHODS

	/** Records and sets the clip. */
	public void setClip(int x, int y, int width, int height) {

		// Kept so the clip getters return it, which lets drawString save and restore the clip.
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
		calls.add("clip " + x + " " + y + " " + width + " " + height);

	} // end setClip()

	/** Returns the clip's x. */
	public int getClipX() {

		return clipX;

	} // end getClipX()

	/** Returns the clip's y. */
	public int getClipY() {

		return clipY;

	} // end getClipY()

	/** Returns the clip's width. */
	public int getClipWidth() {

		return clipWidth;

	} // end getClipWidth()

	/** Returns the clip's height. */
	public int getClipHeight() {

		return clipHeight;

	} // end getClipHeight()

	/** Records where an image is drawn. */
	public void drawImage(Image image, int x, int y, int anchor) {

		// Only the position is recorded, not the image or the anchor.
		calls.add("image " + x + " " + y);

	} // end drawImage()

	/** Sets the colour. */
	public void setColor(int rgb) {

		color = rgb;

	} // end setColor()

	/** Records a filled rectangle and its colour. */
	public void fillRect(int x, int y, int width, int height) {

		// Only size and colour are recorded, not position. toHexString gives lowercase with no
		// leading zeros.
		calls.add("fill " + width + " " + height + " " + Integer.toHexString(color));

	} // end fillRect()

} // end RecordingGraphics
