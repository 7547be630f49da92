import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Crc32Util.padLeft, which pads the game's score.
 */
public class Crc32UtilTest {

	@Test
	public void padLeftPadsShortSourcesOnly() {

		assertEquals("000042", new String(Crc32Util.padLeft("42".toCharArray(), '0', 6)));

		char[] full = "123456".toCharArray();
		// A source already six chars long comes back as the same array, not a copy.
		assertSame(full, Crc32Util.padLeft(full, '0', 6));

	} // end padLeftPadsShortSourcesOnly()

} // end Crc32UtilTest
