/*
 * Runs BralaRo_2 on the stub page. init does its work on a separate thread, so the tests poll a
 * member or the caught output until it shows. Page stops, page numbers and getInt are called
 * directly. tearDown gives System.out back after any test that caught it.
 */
package BralaRo;

import static org.junit.Assert.*;

import java.io.FileReader;

import netscape.javascript.JSObject;
import org.junit.After;
import org.junit.Test;
import page.Host;

public class BralaRo_2Test {
	@After
	public void tearDown() {
		Pages.releaseOut();
	}

	/**
	 * Polls up to 100 times, 100 ms apart, for about 10 seconds. It returns whatever the member
	 * holds at the end, which is null if the time ran out.
	 */
	private static Object waitFor(JSObject obj, String member) throws Exception {
		for (int k=0; k < 100 && obj.getMember(member) == null; k++) Thread.sleep(100);
		return obj.getMember(member);
	}

	@Test
	public void initLaysTheBookOutAndWritesTheToc() throws Exception {
		BralaRo_2 applet=new BralaRo_2();
		// The query's fontSize=20 is read ahead of the applet parameters.
		JSObject win=Host.open(applet, new FileReader("stubs/book.page"),
			"http://localhost/books/book.htm?fontSize=20", new String[0]);
		applet.init();
		String toc=(String)waitFor(Pages.elem(win, "toc"), "innerHTML");
		// Because the check is > 0 and not >= 0, some text must come before the entries in the TOC
		// HTML.
		assertTrue(toc, toc.indexOf("<A HREF=#TOC1>Beginnings</A>...1<BR>"
			+"<A HREF=#TOC2>Middle</A>...2<BR><A HREF=#TOC3>End</A>...3<BR>") > 0);
	}

	@Test
	public void missingRoot0IsReportedAndNothingWritten() throws Exception {
		Pages.catchOut();
		BralaRo_2 applet=new BralaRo_2();
		// The root0=nothere parameter sends preloadThreadRun down its error path, which only
		// prints. That is why the test waits on the caught output.
		JSObject win=Host.open(applet, new FileReader("stubs/book.page"),
			"http://localhost/books/book.htm", new String[] {"root0=nothere"});
		applet.init();
		for (int k=0; k < 100 && Pages.caught().indexOf("**ERROR**") < 0; k++) Thread.sleep(100);
		assertTrue(Pages.caught().indexOf("**ERROR** BralaRo_2.preloadThreadRun: no element with id=nothere") >= 0);
		// On the stub page, setMember stores the value it is given. A null innerHTML therefore
		// means the TOC was never written.
		assertNull(Pages.elem(win, "toc").getMember("innerHTML"));
	}

	@Test
	public void pageBreaksAtAnElementTopAndSplitsATallOneOnLines() throws Exception {
		// line height 30: the second P moves whole to page 2; the third, 240 tall, is cut every 3 lines
		JSObject win=Pages.open(new BralaRo_2(), "http://localhost/b.htm", new String[] {
			"\tBODY\tbody\t\t0\t1000\t",
			"body\tDIV\troot0\t\t0\t100\t",
			"root0\tP\t\t\t0\t60\t",
			"root0\tP\t\t\t70\t60\t",
			"root0\tP\t\t\t130\t240\t"}, new String[0]);
		JSObject all=(JSObject)Pages.elem(win, "root0").getMember("all");
		elemInfo[] elemArr=new elemInfo[3];
		for (int k=0; k < 3; k++) elemArr[k]=new elemInfo("root0", (JSObject)all.getSlot(k), 10, 3, -1);
		// Working through it with a line height of 30, pageTop starts at 0. The second P ends at
		// 130, past 100, so the page stops at its top, 70. The third P is 240 tall. It is cut at
		// 130+(170-130)/30*30=160, then at 130+(260-130)/30*30=250, then at
		// 130+(350-130)/30*30=340. Last comes the lowest bottom, 370.
		assertArrayEquals(new int[] {70, 160, 250, 340, 370}, BralaRo_2.getPageStops(elemArr, 100));
	}

	@Test
	public void base1PageNCountsTheStopsAtOrBefore() {
		int[] pStops={100, 200, 300};
		// At 50 no stop lies at or before it, so the result is page 1. At 100 the stop 100 counts,
		// giving page 2.
		assertEquals(1, BralaRo_2.getBase1PageN(50, pStops));
		assertEquals(2, BralaRo_2.getBase1PageN(100, pStops));
		// At 350 three stops count, which gives 4. That is capped at pStops.length, so the result
		// is 3.
		assertEquals(3, BralaRo_2.getBase1PageN(350, pStops));
	}

	@Test
	public void getIntReadsNumbersAndLeadingDigits() {
		assertEquals(7, BralaRo_2.getInt(Integer.valueOf(7)));
		// Number.intValue truncates, so 12.7 reads as 12.
		assertEquals(12, BralaRo_2.getInt(Double.valueOf(12.7)));
		assertEquals(16, BralaRo_2.getInt("16px"));
		assertEquals(0, BralaRo_2.getInt(null));
	}
}
