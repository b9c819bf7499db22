/*
 * Checks dbg's decimal formatting and the one-line output of its array-printing p.
 */
package BralaRo;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class dbgTest {
	@After
	public void tearDown() {
		Pages.releaseOut();
	}

	@Test
	public void toDecimalStrKeepsTheDigits() {
		// Pads 1.0 out to three places and cuts 3.14159 down to two.
		assertEquals("1.000", dbg.toDecimalStr(1.0, 3));
		assertEquals("3.14", dbg.toDecimalStr(3.14159, 2));
	}

	@Test
	public void arraysPrintInOneLine() {
		Pages.catchOut();
		dbg.p("m", new int[] {1, 2, 3});
		dbg.p("s", new String[] {"a", "b"});
		// Each line is made of the message, "; arr[", the length, "]=(", the items joined by
		// commas, and ")".
		assertEquals("m; arr[3]=(1,2,3)\ns; arr[2]=(a,b)\n", Pages.caught());
	}
}
