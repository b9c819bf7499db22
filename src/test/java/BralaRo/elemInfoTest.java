/*
 * Builds elemInfo from a stub page whose root0 is a TD at offset 7. The elements under it test
 * line counts, the adjusted top and bottom of inline and block tags, and offsets summed along
 * offsetParent.
 */
package BralaRo;

import static org.junit.Assert.*;

import netscape.javascript.JSObject;
import org.junit.Before;
import org.junit.Test;

public class elemInfoTest {
	private JSObject win;

	@Before
	public void setUp() throws Exception {
		win=Pages.open(new jsApplet(), "http://localhost/b.htm", new String[] {
			"\tBODY\tbody\t\t0\t1000\t",
			"body\tTD\troot0\t\t7\t500\t",
			"root0\tP\tshort\t\t100\t15\t",
			"root0\tP\ttall\t\t100\t60\t",
			"root0\tP\tp50\t\t100\t50\t",
			"root0\tA\ta\tx\t100\t20\t",
			"root0\tSPAN\tspan\t\t100\t20\t",
			"root0\tSPAN\ts\t\t40\t100\t",
			"s\tB\tb\t\t5\t20\t",
			"root0\tDIV\td\t\t300\t100\t",
			"d\tB\tdb\t\t5\t20\t",
			"root0\tH2\th\t\t200\t30\t",
			"h\tA\tha\ty\t0\t30\t"}, new String[0]);
	}
	private elemInfo info(String id, int fontSize, double lineHeight, int lineHeightInFontUnit) {
		return new elemInfo("root0", Pages.elem(win, id), fontSize, lineHeight, lineHeightInFontUnit);
	}

	@Test
	public void linesCountWithAGivenOrAnEstimatedLineHeight() {
		// With a line height of 20, a height of 15 makes 1 line and a height of 60 makes 3.
		assertEquals(1, info("short", 16, 1.2, 20).nLine);
		assertEquals(3, info("tall", 16, 1.2, 20).nLine);
		// Passing -1 makes elemInfo work out the line height itself. For this element, 50 high, it
		// gives 10, and so 5 lines.
		elemInfo e=info("p50", 16, 1.0, -1);
		assertEquals(5, e.nLine);
		assertEquals(10, e.lineHeightInFontUnit);
	}

	@Test
	public void adjustedTopAndBottomOfInlineAndBlockElements() {
		elemInfo a=info("a", 16, 1.2, -1);
		// For the A at top 100 and 20 high, the adjusted top moves up to 98, and the bottom is
		// that top plus the height, 118.
		assertEquals(98, a.getAdjustedTop());
		assertEquals(118, a.getOffsetBottom());
		// The SPAN at the same top, with a line height of 16, moves down to 104. The block P stays
		// at 100.
		assertEquals(104, info("span", 16, 1.2, 16).getAdjustedTop());
		assertEquals(100, info("tall", 16, 1.2, 20).getAdjustedTop());
	}

	@Test
	public void offsetFromRoot0FollowsTheOffsetParents() {
		// b sits at 5 inside s, which sits at 40, giving 45. The TD's own 7 is not added.
		assertEquals(45, info("b", 16, 1.2, -1).offsetFromRoot0);
		// db inside the DIV at 300 gives only its own 5.
		assertEquals(5, info("db", 16, 1.2, -1).offsetFromRoot0);
		try {
			// An A whose offsetParent is an H2 makes the constructor throw InternalError.
			info("ha", 16, 1.2, -1);
			fail("A in H2");
		} catch (InternalError e) {
		}
	}
}
