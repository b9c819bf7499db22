package BralaRo;

import netscape.javascript.JSObject;

/**
 * Document BookMark info   
 *
 */
public class bookMarkInfo {

  int offsetTop;
  int base1PageN;
  String name;
  String innerText;
  public static String bgColor = "#bfbfbf";
  JSObject elem;
  static int dbgLvl = 9;
  // ----------------------------------------------------
  public String toString() {
    String s = "bookMarkInfo: name=" + name
      + "; offsetTop=" + offsetTop
      + "; base1PageN=" + base1PageN;
    return s;
  }

  /**
   * Constructor
   *
   * @param elem : JSObject elem of A-href'd elem 
   * @param name : bookmark name
   * @param offsetTop : relative to body
   * @param innerText : text of the element
   */
  bookMarkInfo(JSObject elem, String name, int offsetTop, String innerText) {
    this.elem = elem;
    this.offsetTop = offsetTop;
    this.name = name;
    this.innerText = innerText;
    // Stays -1 until setPageN assigns it.
    this.base1PageN = -1; // not determined yet
  }
  // ----------------------------------------------------
  public static bookMarkInfo getBookMark(String name, bookMarkInfo[] bmi) {
    bookMarkInfo b1 = null;
    for(int i = 0; i < bmi.length; i++) {
      if(bmi[i].name.equals(name)) {
        b1 = bmi[i];
        break;
      }
    }
    return b1;
  }
  // ----------------------------------------------------
  /*-----------------------------------------------------------------------------
   * compare bookMarkInfo and page-position to return the nearest
   * Table of contents for the position.
   *
   * @param bmi : bookMarkInfos array
   * @param base1PageN : page N
   * @param tocPref : entry prefix template
   * 
   * @return String :  nearest TOC info formatted as summary
   -----------------------------------------------------------------------------*/
  public static String getTOCFor(bookMarkInfo[] bmi, int base1PageN, 
                                 String tocPref) {
    String s = "";
    int i;

    // Assumes bmi is in document order with non-decreasing pages. Returns the last TOC entry at or
    // before the page, or "" when the first is already later.
    for(i = 0; i < bmi.length; i++) {
      if(bmi[i].name.startsWith("TOC")) {
        if(bmi[i].base1PageN > base1PageN) {
          return s;
        }
        // substring(3) drops the leading "TOC"; the rest replaces '#' in tocPref.
        String pref = tocEntryPref(tocPref, bmi[i].name.substring(3));
        s = pref + bmi[i].innerText;
      }
    }
    return s;
  }
  // ---------------------------------------------------------
  public static  String tocHTML(bookMarkInfo[] bmi, int fontSize, 
    String tocPref) {

    StringBuffer sb = new StringBuffer();

    sb.append("<h2><a name='TOC'>Table of Contents</a></h2>");
    // fontSize is in px.
    sb.append("<div style='font-size:" + fontSize + "px'>");
    int i, n = 0;
    for(i = 0; i < bmi.length; i++) {
      if(bmi[i].name.startsWith("TOC")) {
        String pref = tocEntryPref(tocPref, bmi[i].name.substring(3));
        String s2 = pref 
          + "<A HREF=#" + bmi[i].name + ">" +  bmi[i].innerText + "</A>";
        // The page shows -1 if setPageN has not run.
        sb.append(s2 + "..." + bmi[i].base1PageN + "<BR>");
        n++;
      }
    }
    // ------------------------------------
    if(n == 0) {
      sb.append("(no entry available for TOC)");
    }
    sb.append("</div>");
    return sb.toString();
    
  }
  // -----------------------------------------------------
  // Replaces the first '#' in tocPref by entryN, the entry's bookmark name after "TOC".
  private static String tocEntryPref(String tocPref, String entryN) {

      // An empty prefix or one without '#' gives no prefix, e.g. "#. " with "2" gives "2. ".
      int len = tocPref.length();
      if(len == 0) {
        return "";
      }
      int idx = tocPref.indexOf("#");
      if(idx < 0) {
        return "";
      }
      StringBuffer sb = new StringBuffer();
      sb.append(tocPref.substring(0, idx));
      sb.append(entryN);
      if(idx + 1 < len) {
        sb.append(tocPref.substring(idx + 1, len));
      }
      return sb.toString();
  }


  // ----------------------------------------------------
  public boolean sameAs(bookMarkInfo b2) {
    // Equal when name and page match; offsetTop and innerText are ignored.
    if(name.equals(b2.name) && base1PageN == b2.base1PageN) {
      return true;
    }
    else {
      return false;
    }
  }

  // ----------------------------------------------------
  public static void  setPageN(bookMarkInfo[] bmi, int[] pStops) {

    for(int i = 0; i < bmi.length; i++) {
      // Each page number is derived from offsetTop against the page stops.
      bmi[i].base1PageN = BralaRo_2.getBase1PageN(bmi[i].offsetTop, pStops);
    }
  }
  // ----------------------------------------------------
}
