package BralaRo;

import static org.junit.Assert.*;

import org.junit.Test;

public class bookMarkInfoTest {
	/**
	 * With stops at 100, 200, 300 and 400, offset 150 has one stop at or before it and lands on
	 * page 2. Likewise 250 lands on page 3 and 350 on page 4. Only the TOC-named marks show up in
	 * the TOC results below; "x" does not.
	 */
	private static bookMarkInfo[] bookMarks() {
		bookMarkInfo[] bmi={new bookMarkInfo(null, "TOC1", 150, "One"),
			new bookMarkInfo(null, "x", 250, "Other"), new bookMarkInfo(null, "TOC2", 350, "Two")};
		bookMarkInfo.setPageN(bmi, new int[] {100, 200, 300, 400});
		return bmi;
	}

	@Test
	public void tocForAPageIsTheLastEntryAtOrBeforeIt() {
		bookMarkInfo[] bmi=bookMarks();
		// Page 1 comes before every TOC entry, so the result is empty. Page 3 gets the last TOC
		// entry at or before it, One, and '#' in the prefix becomes its number, 1.
		assertEquals("", bookMarkInfo.getTOCFor(bmi, 1, "#. "));
		assertEquals("1. One", bookMarkInfo.getTOCFor(bmi, 3, "#. "));
		// With a prefix that holds no '#', the result is the entry text alone.
		assertEquals("Two", bookMarkInfo.getTOCFor(bmi, 4, "x"));
	}

	@Test
	public void tocHTMLListsEntriesWithTheirPages() {
		assertTrue(bookMarkInfo.tocHTML(bookMarks(), 12, "(#) ").indexOf(
			"(1) <A HREF=#TOC1>One</A>...2<BR>(2) <A HREF=#TOC2>Two</A>...4<BR>") > 0);
		// An array with no TOC-named mark gives the placeholder text.
		bookMarkInfo[] none={new bookMarkInfo(null, "x", 0, "Other")};
		assertTrue(bookMarkInfo.tocHTML(none, 12, "").indexOf("(no entry available for TOC)") > 0);
	}

	@Test
	public void bookMarksAreFoundByNameAndComparedByNameAndPage() {
		bookMarkInfo[] bmi=bookMarks();
		assertSame(bmi[1], bookMarkInfo.getBookMark("x", bmi));
		assertNull(bookMarkInfo.getBookMark("nope", bmi));
		bookMarkInfo b=new bookMarkInfo(null, "x", 260, "Else");
		b.base1PageN=3;
		// Offset and text differ here, yet the marks still match on name and page. Page 4 against
		// page 3 does not match.
		assertTrue(bmi[1].sameAs(b));
		b.base1PageN=4;
		assertFalse(bmi[1].sameAs(b));
	}
}
