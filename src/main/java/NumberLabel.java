public final class NumberLabel {

	//--------------------------------------------------------------------------
	// VARIABLES

	// X,Y coords of the label
	public int x, y;
	
	// An array of the letters to display
	public char[] chars;

	// Scroll offset of the label
	public int offset = 0;
	
	// Flag showing if the label is visible.
	boolean visible = false;
	
	//--------------------------------------------------------------------------
	// METHODS

	public NumberLabel(int x, int y, int value) {

		this.x = x;
		this.y = y;
		// Decimal digits of value, with a leading '-' when negative, e.g. 305 gives {'3','0','5'}.
		chars = String.valueOf(value).toCharArray();

	} // end NumberLabel()

} // end NumberLabel
