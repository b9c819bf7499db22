/*
 * Checks base64 padding and round trips, the rejection of bad input, and the encode2/decode2 and
 * Iencode2/Idecode2 pairs.
 */
package BralaRo;

import static org.junit.Assert.*;

import org.junit.Test;

public class base64Test {
	@Test
	public void encode64RoundTripsWithPadding() {
		// Four bytes leave one over, which gives two '=' signs. Five leave two, which gives one
		// '='. Six leave none.
		assertEquals("QUJDRA==", base64.encode64("ABCD"));
		assertEquals("QUJDREU=", base64.encode64("ABCDE"));
		assertEquals("QUJDREVG", base64.encode64("ABCDEF"));
		String[] s={"ABCD", "ABCDE", "ABCDEF"};
		for (int k=0; k < s.length; k++) assertEquals(s[k], base64.decode64(base64.encode64(s[k])));
	}

	@Test
	public void decode64RefusesBadInput() {
		try {
			// "QUJ" is three characters long, not a multiple of four. "QU!D" holds a character
			// outside the alphabet.
			base64.decode64("QUJ");
			fail("length");
		} catch (IllegalArgumentException e) {
		}
		try {
			base64.decode64("QU!D");
			fail("character");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void keyEncodingsRoundTrip() {
		String s="?version=v1.20f&licenseKeyN=1&folderName=/books/";
		assertEquals(s, base64.decode2(base64.encode2(s)));
		assertEquals(0, base64.Idecode2(base64.Iencode2(0)));
		assertEquals(498, base64.Idecode2(base64.Iencode2(498)));
		// 0 and 498 make the round trip, while 499 encodes to an empty string.
		assertEquals("", base64.Iencode2(499));
	}
}
