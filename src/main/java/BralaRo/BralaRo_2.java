package BralaRo;

import java.util.Vector;

import netscape.javascript.JSObject;

/**
 * The applet the browser starts: lays the HTML book held by the root0 element out in pages and
 * writes its table of contents into the page's "toc" element.
 */
public class BralaRo_2 extends jsApplet {

	public BralaRo_2() {
		super(mVersion);
	}
	public void init() {
		super.init();
		new PreloadThread(this).start();
	}
	static class PreloadThread extends Thread {
		final BralaRo_2 owner;

		PreloadThread(BralaRo_2 applet) {
			owner=applet;
		}
		/**
		 * Runs preloadThreadRun of the owning BralaRo_2 on this thread.
		 */
		public void run() {
			owner.preloadThreadRun();
		}
	}
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Measures the elements of the book, breaks them into pages and writes the TOC with the page
	 * of each entry. Options come from the query string first, then the applet parameters.
	 */
	public void preloadThreadRun() {
		String root0Id=getOption("root0", "root0");
		int fontSize=getInt(getOption("fontSize", "16"));
		double lineHeight=Double.valueOf(getOption("lineHeight", "1.2")).doubleValue();
		String tocPref=getOption("tocPref", "");

		JSObject root0=getJSObjectById(root0Id);
		if (root0 == null) {
			dbg.p("**ERROR** BralaRo_2.preloadThreadRun: no element with id="+root0Id);
			return;
		}
		mAllElemArr=(JSObject)root0.getMember("all");
		int n=getInt(mAllElemArr.getMember("length"));
		elemInfo[] elemArr=new elemInfo[n];
		Vector bookMarks=new Vector();
		for (int k=0; k < n; k++) {
			JSObject elem=(JSObject)mAllElemArr.getSlot(k);
			elemArr[k]=new elemInfo(root0Id, elem, fontSize, lineHeight, -1);
			String name=(String)elem.getMember("name");
			if (elemArr[k].tagName.equals("A") && name != null && name.length() > 0) {
				bookMarks.addElement(new bookMarkInfo(elem, name, elemArr[k].offsetFromRoot0,
					(String)elem.getMember("innerText")));
			}
		}
		bookMarkInfo[] bmi=new bookMarkInfo[bookMarks.size()];
		bookMarks.copyInto(bmi);

		new QSort().sort(elemArr);
		int[] pStops=getPageStops(elemArr, getInt(root0.getMember("clientHeight")));
		bookMarkInfo.setPageN(bmi, pStops);

		JSObject toc=getJSObjectById("toc");
		if (toc != null) toc.setMember("innerHTML", bookMarkInfo.tocHTML(bmi, fontSize, tocPref));
		dbg.p("BralaRo_2: pages="+pStops.length+"; bookmarks="+bmi.length);
	}
	private String getOption(String name, String defaultValue) {
		String v=getOptionFromQueryStringOrParam(name);
		return (v == null)? defaultValue: v;
	}
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns where each page ends, in root0's coordinates, for elements sorted by QSort. A page
	 * breaks at the top of the element that does not fit, or, for an element taller than a page or
	 * one that began on an earlier page, after its last whole line that fits. No page is taller
	 * than pageHeight; the last stop is the lowest element bottom.
	 */
	static int[] getPageStops(elemInfo[] elemArr, int pageHeight) {
		Vector stops=new Vector();
		int pageTop=0, bottom=0;
		for (int k=0; k < elemArr.length; k++) {
			elemInfo e=elemArr[k];
			while (pageHeight > 0 && e.getOffsetBottom() > pageTop+pageHeight) {
				int pageEnd=pageTop+pageHeight;
				int stop=e.getAdjustedTop();
				if (stop <= pageTop || e.offsetHeight > pageHeight) {
					int lh=e.lineHeightInFontUnit;
					if (lh > 0) stop=stop+(pageEnd-stop)/lh*lh;
				}
				if (stop <= pageTop || stop > pageEnd) stop=pageEnd;	// no progress, or past the page end
				stops.addElement(Integer.valueOf(stop));
				pageTop=stop;
			}
			bottom=Math.max(bottom, e.getOffsetBottom());
		}
		stops.addElement(Integer.valueOf(bottom));
		int[] pStops=new int[stops.size()];
		for (int k=0; k < pStops.length; k++) pStops[k]=((Integer)stops.elementAt(k)).intValue();
		return pStops;
	}
	/**
	 * Returns the 1-based page that holds offsetTop: 1 + the number of stops at or before it, at
	 * most the number of pages.
	 */
	static int getBase1PageN(int offsetTop, int[] pStops) {
		int n=1;
		for (int k=0; k < pStops.length; k++) {
			if (pStops[k] <= offsetTop) n++;
		}
		return Math.min(n, pStops.length);
	}
	/**
	 * Returns a Number's int value, or the leading digits of the text, e.g. "16px" gives 16; 0
	 * when there are none or for null.
	 */
	static int getInt(Object obj) {
		if (obj == null) return 0;
		if (obj instanceof Number) return ((Number)obj).intValue();
		String s=obj.toString();
		int end=0;
		while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
		if (end == 0) return 0;
		return Integer.parseInt(s.substring(0, end));
	}
}
