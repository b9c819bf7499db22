/*
 * Sorts four elements from a stub page and reads back their sourceIndex values. The page numbers
 * these from 1 in file order, so a is 3 and d is 6. It then checks that an empty array sorts
 * without failing.
 */
package BralaRo;

import static org.junit.Assert.*;

import netscape.javascript.JSObject;
import org.junit.Test;

public class QSortTest {
	@Test
	public void sortsByOffsetThenSourceIndex() throws Exception {
		JSObject win=Pages.open(new jsApplet(), "http://localhost/b.htm", new String[] {
			"\tBODY\tbody\t\t0\t1000\t",
			"body\tDIV\troot0\t\t0\t500\t",
			"root0\tP\ta\t\t90\t20\t",
			"root0\tP\tb\t\t10\t20\t",
			"root0\tSPAN\tc\t\t50\t20\t",
			"root0\tP\td\t\t10\t20\t"}, new String[0]);
		String[] ids={"a", "b", "c", "d"};
		elemInfo[] arr=new elemInfo[4];
		for (int k=0; k < 4; k++) arr[k]=new elemInfo("root0", Pages.elem(win, ids[k]), 16, 1.2, -1);
		new QSort().sort(arr);
		int[] order=new int[4];
		for (int k=0; k < 4; k++) order[k]=arr[k].sourceIndex;
		// b and d both sit at offset 10, and the lower sourceIndex, 4, comes first. After them
		// come c at 50 and then a at 90.
		assertArrayEquals(new int[] {4, 6, 5, 3}, order);

		elemInfo[] none=new elemInfo[0];
		new QSort().sort(none);
		assertEquals(0, none.length);
	}
}
