/**
 * Utility class for manipulating the CRC 
 * of PNG chunks.
 */
public final class Crc32Util {

	//---------------------------------------------------------------------------
	// VARIABLES

	// Table of crc polynomial values.
	static int[] crc_table = null;

	// The default contents of an IHDR chunk.
	private static final byte[] exampleIHDR = {
		//file signature
		(byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47,
		(byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A,
		
		//length 					
		0x00, 0x00, 0x00, 0x0D,         // 13 bytes for IHDR
		//type						
		0x49, 0x48, 0x44, 0x52,         // IHDR
		
		// width
		0, 0, 0, 0,
		// height
		0, 0, 0, 0,
		
		// bit depth
		0x8, 
		// color type (indexed colour)
		0x3,
		// compression method
		0x0,
		
		// filter method
		0x0,
		
		// interlace method
		0x0
	};
	
	// The default contents of an IEND chunk.
	private static final byte[] exampleIEND = {
		//length 					
		0x00, 0x00, 0x00, 0x00,         // 0 bytes for IEND
		//type						
		0x49, 0x45, 0x4E, 0x44,         // IEND
		
		// CRC
		(byte) 0xAE, (byte) 0x42, (byte) 0x60, (byte) 0x82
	};

	//---------------------------------------------------------------------------
	// METHODS

	/*
	 *	Builds the CRC polynomial table when the class is loaded.
	 */
	static {

		// Standard CRC-32 table as used by PNG chunks, with one entry per byte value and the
		// reflected polynomial 0xEDB88320.
		crc_table = new int[256];

		// Generate polynomial table.
		for (int n = 0; n < 256; n++) {
			
			// The loop body runs exactly 8 times, once for each bit of n.
			int c = n,  k = 8;
			while (--k >= 0) {
				// The unsigned shift keeps the sign bit from spreading once a value exceeds
				// 0x7FFFFFFF.
				if ((c & 1) != 0) 
					c = 0xedb88320 ^ (c >>> 1);
				else 
					c >>>= 1;
			} // end while
			
			crc_table[n] = c;
			
		} // for

  } // end static initializer
	
	/**
	 * Pads a character array to the left.
	 */
	public static final char[] padLeft(char[] src, char pad, int length) {

		// Do nothing if no padding required.
		if (length <= src.length) {
			// The same array is returned, not a copy, and longer input is never truncated.
			return src;
		}

		// Create new array of specified length, pad all characters.
		char[] ret = new char[length];

		for (int i = ret.length - 1; i >= 0; i--) {
			ret[i] = pad;
		}
		
		// Copy characters from the source array into
		// the return array leaving padding at the left.
		System.arraycopy(src, 0, ret, length - src.length, src.length);
		
		// For example, "42" padded with '0' to length 5 gives "00042".
		return ret;

	} // end padLeft()
	
} // end Crc32Util

//------------------------------------------------------------------------------
