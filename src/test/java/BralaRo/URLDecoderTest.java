/*
 * Decodes one argument through main and compares the printed line: %41 becomes A, + becomes a
 * space and %2F becomes a slash. decode(null) gives an empty string.
 */
package BralaRo;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class URLDecoderTest {
	@After
	public void tearDown() {
		Pages.releaseOut();
	}

	@Test
	public void mainPrintsTheDecodedText() {
		Pages.catchOut();
		URLDecoder.main(new String[] {"a%41+b%2Fc"});
		assertEquals("aA b/c\n", Pages.caught());
		assertEquals("", URLDecoder.decode(null));
	}
}
