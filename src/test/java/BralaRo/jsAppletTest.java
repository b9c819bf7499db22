/*
 * Opens a page whose query string and applet parameters disagree, then runs init. Output is caught
 * only after init, so each test sees just the page lines its own calls print; the stub page prints
 * one for each setMember, eval and call other than getElementById.
 */
package BralaRo;

import static org.junit.Assert.*;

import java.awt.Color;

import netscape.javascript.JSObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class jsAppletTest {
	private jsApplet applet;
	private JSObject win;

	@Before
	public void setUp() throws Exception {
		applet=new jsApplet();
		win=Pages.open(applet, "http://localhost/books/book.htm?fontSize=20&windowTitle=1", new String[] {
			"\tBODY\tbody\t\t0\t1000\t",
			"body\tDIV\te1\t\t0\t100\t"}, new String[] {"fontSize=10", "other=7", "bookTitle=5"});
		applet.init();
		Pages.catchOut();
	}
	@After
	public void tearDown() {
		Pages.releaseOut();
	}

	@Test
	public void parseQueryStringReadsTheFirstMatchingValue() {
		// The first 'a' wins over the later one, and the leading '?' is optional. %41 and + are
		// decoded, and the name "#" reads the fragment.
		assertEquals("1", jsApplet.parseQueryString("?a=1&b=2&a=3", "a"));
		assertEquals("2", jsApplet.parseQueryString("a=1&b=2", "b"));
		assertEquals("aA b", jsApplet.parseQueryString("?t=a%41+b", "t"));
		assertEquals("frag", jsApplet.parseQueryString("?a=1#frag", "#"));
		// A key with no '=' gives null.
		assertNull(jsApplet.parseQueryString("?a&b=2", "a"));
		assertNull(jsApplet.parseQueryString("?a&b=2", "b"));
	}

	@Test
	public void queryStringWinsAndAWindowOptionHidesItsBookOption() {
		// The query's fontSize=20 wins over the parameter's 10. "other" exists only as a
		// parameter, so that value is used.
		assertEquals("20", applet.getOptionFromQueryStringOrParam("fontSize"));
		assertEquals("7", applet.getOptionFromQueryStringOrParam("other"));
		// windowTitle in the query hides the bookTitle parameter, even though that parameter is
		// set.
		assertNull(applet.getOptionFromQueryStringOrParam("bookTitle"));
	}

	@Test
	public void fileNameDropsQueryAndFragment() {
		assertEquals("book.htm", applet.getFileNameFromLocation());
		// A fragment that comes before the query is dropped as well.
		assertEquals("b.htm", jsApplet.getFileNameFromLocation("http://h/a/b.htm#p?x=1"));
		// A path ending in '/' gives an empty name, even when the query holds a slash.
		assertEquals("", jsApplet.getFileNameFromLocation("http://h/a/?x=b/c"));
	}

	@Test
	public void alertEscapesItsMessage() {
		applet.callJavascriptAlert("it's \"x\"\\\n");
		// The single quote, double quote, backslash and newline are each escaped with a backslash,
		// so the message stays inside the quoted alert argument.
		assertEquals("page: eval alert('it\\'s \\\"x\\\"\\\\\\n');\n", Pages.caught());
	}

	@Test
	public void webCounterCountsAPageAndBookPairOnce() {
		applet.addWebCounter("http://c/count", "book9.htm");
		assertTrue(Pages.caught().indexOf("imgElem.src='http://c/count?ft=1&df=book9.htm'") > 0);
		int n=Pages.caught().length();
		// The same counter and page a second time print nothing, so the caught length stays at n.
		applet.addWebCounter("http://c/count", "book9.htm");
		assertEquals(n, Pages.caught().length());
	}

	@Test
	public void callsAndStylesReachThePage() {
		applet.callJavascriptFunction("show", new Object[] {"a", Integer.valueOf(2)});
		// The stub prints the window call with its arguments joined by ", ".
		assertEquals("page: window.show(a, 2)\n", Pages.caught());
		applet.setElemStyleProperty("e1", "color", "red");
		assertEquals("red", applet.getJSObjectStyle("e1").getMember("color"));
		int n=Pages.caught().length();
		applet.setElemStyleProperty("nothere", "color", "red");
		// When the id is missing, no page line follows position n, so nothing is sent to the page.
		assertEquals(-1, Pages.caught().indexOf("page:", n));
	}

	@Test
	public void colorsAndArraysParse() {
		// Six hex digits give the colour. Four digits, or non-hex digits, fall back to white.
		assertEquals(new Color(255, 128, 0), applet.getColorInHex("FF8000"));
		assertEquals(Color.white, applet.getColorInHex("FF80"));
		assertEquals(Color.white, applet.getColorInHex("GG8000"));
		// The empty piece after the trailing separator is dropped.
		assertArrayEquals(new String[] {"a", "bc"}, jsApplet.parseStr2Array("a::bc::", "::"));
	}
}
