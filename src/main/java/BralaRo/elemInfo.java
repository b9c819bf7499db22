/*
 * Builds one record per page element from the browser's JSObject view: its tag, height, vertical
 * position and an estimated line count and line height. The constructor flags the tag as block
 * and/or preceded-by-space, then sums offsetTop up the offsetParent chain into offsetFromRoot0,
 * and only then estimates lines. compareTo orders records by offsetFromRoot0 and then sourceIndex;
 * compare uses position alone. getAdjustedTop and getOffsetBottom nudge the edges of single-line
 * inline elements.
 */
package BralaRo;

import netscape.javascript.JSObject;

public class elemInfo implements QSortComparator {
	int offsetHeight;
	int fontSizeInPx;
	int lineHeightInFontUnit;
	int lineHeight_basedOnOffsetHeight;
	int lineHeight_computed;
	int offsetTop;
	int sourceIndex;
	int elemType=0;		// bit flags: bBLOCK, bPREVSPACE

	/**
	 * Position relative to the root0Id element, or to the first BODY or DIV offsetParent reached.
	 */
	int offsetFromRoot0;
	String tagName;
	String root0Id;		// ftExtractText etc's root0 ID
	String innerText0;
	int currTop;		// text portion's yTop currHeight currLineHeight on Page
	int currHeight, currLineHeight;
	int nLine;

	// debug	
	int dbgLvl=9;
	int dLvl1=9;

	public int getAdjustedTop() {
		int top=offsetFromRoot0;
		// Ad Hoc adjustment: height - lineHeightInFontUnit;
		if( (elemType& bBLOCK) ==0 && nLine==1) {
			if(tagName.equals("A") )
				top=offsetFromRoot0-2;
			else {
				top=getOffsetBottom()- lineHeightInFontUnit;
			}
		}
		return top;
	}
	public String toString() {
		String s="elemInfo: tagName="+tagName+";type="+elemType+";offsetTop="+offsetTop
		+";offsetFromRoot0="+offsetFromRoot0+"; sourceIndex="+sourceIndex
			+"; offsetHeight="+offsetHeight;
		s+=";lineHeightInFontUnit="+lineHeightInFontUnit;
		s+=";fontSizeInPx="+fontSizeInPx;
		s+="\n\t"+dbgMore();
		return s;
	}

	elemInfo(String root0Id, JSObject elem, int fontSizeInPx,
		double lineHeight, int lineHeightInFontUnit) {
		this.root0Id=root0Id;
		this.fontSizeInPx=fontSizeInPx;
		tagName=(String)elem.getMember("tagName");
		offsetTop=BralaRo_2.getInt(elem.getMember("offsetTop"));
		offsetHeight=BralaRo_2.getInt(elem.getMember("offsetHeight"));
		sourceIndex=BralaRo_2.getInt(elem.getMember("sourceIndex"));

		// Wrapping the tag in commas matches whole entries only, so P does not match inside PRE;
		// each flag is added at most once, so the sum acts as a bitwise OR.
		if(BLOCKSTR.indexOf(","+tagName+",")>=0) elemType=elemType+bBLOCK;

		if(PREVSPACESTR.indexOf(","+tagName+",")>= 0) {
			elemType=elemType+bPREVSPACE;
		}

		offsetFromRoot0=offsetTop;
		addOffsetTopFromOffsetParent(elem);

		// line Height:
		this.lineHeightInFontUnit=-1;
		nLine=-1;	// defer to measuring the height of elem
		// With a known line height, a box taller than two pixels but under one line is one line;
		// otherwise division truncates, so 45px at 20px per line gives 2.
		if(lineHeightInFontUnit>0){
			this.lineHeightInFontUnit=lineHeightInFontUnit;
			if(offsetHeight>2 && offsetHeight<this.lineHeightInFontUnit) {
				nLine=1;
			} else {
				nLine=offsetHeight/ this.lineHeightInFontUnit;
			}
		}

		/////////////////////////////////////////////////////////////////////// 
		// estimate lineHeight when lineHeightInFontUnit is unknown
		/////////////////////////////////////////////////////////////////////// 
		this.lineHeight_computed=(int)( this.fontSizeInPx * lineHeight);
		// Adding half a line before truncating rounds to nearest: font 16px at 1.2 gives 19px, and
		// 40px gives (40+9.5)/19 = 2.6, so 2.
		int nLine0=(int)( (offsetHeight + 0.5*lineHeight_computed)/lineHeight_computed ); 
		// nLine0 is rounded
		int extraHeight=2;
		int offset=0;
		if(nLine0==0) nLine0=1;	
		// Tries counts +2, +1, -1, -2 in that order and keeps the first exact divisor; if none
		// divides, offset ends at -3 and is reset. For 58px and 3 lines, 5 and 4 fail and 2
		// divides.
		if( (offsetHeight % nLine0) != 0 ) {
			// search nLine0+offset (offset != 0) that divides offsetHeight evenly
			offset=extraHeight;
			while(offset>=-extraHeight) {
				if(offset!=0 && offsetHeight % (nLine0+offset)==0 ) break;
				offset--;
			}
			if(offset< -extraHeight) {
				offset=0;
			}
		}
		if(nLine==-1) {
			nLine=nLine0+offset;
		}
		// A known line height with a height of two pixels or less yields zero lines, and then a
		// zero per-line height.
		lineHeight_basedOnOffsetHeight=(nLine==0)? 0: (offsetHeight/nLine);

		if( this.lineHeightInFontUnit==-1){
			this.lineHeightInFontUnit=lineHeight_basedOnOffsetHeight;
		}
		if(tagName.equals("A") && offsetHeight > 2*this.fontSizeInPx) {
			// A.height is bogus
			this.lineHeightInFontUnit=lineHeight_basedOnOffsetHeight;
		}
	}
////////////////////////////  DEBUG /////////////////////////////////////////
	public String toString(int depth) {
		String s="elemInfo: "+tagName+",\t"+elemType+"\t"+offsetTop+",\t"+offsetFromRoot0+",\t"+offsetHeight;
		s+="\n\t"+dbgMore();
		return s;
	}
	private String dbgMore() {
		return "";
	}

	public int compareTo(QSortComparator qsc) {
		int h=offsetFromRoot0-((elemInfo)qsc).offsetFromRoot0;
		if(h==0) h=sourceIndex-((elemInfo)qsc).sourceIndex;
		return h;
	}
////////////////////////////////////////////////////////////////////////////
	private void addOffsetTopFromOffsetParent(JSObject elem) {
		if(elem==null) return ;
		// Recurses one level per call, adding each parent's offsetTop; it stops without adding at
		// a missing parent, an unreadable id, the root0Id element, BODY or a DIV.
		JSObject parentElem=(JSObject) elem.getMember("offsetParent");

		if(parentElem==null) return;	// end of recursive
		String parentId=null;
		String parentTag=null;
		int parentTop=0;
		try {
			parentId=(String) parentElem.getMember("id");
		} catch (Exception ex) {
dbg.p("----**ERROR** -711: recurseElem's id="+elem.getMember("id"));
dbg.p("----**ERROR** -711: parentElem's id not accessible"+ex);
return;  // end of recursive

		}
		if (parentId != null) if( parentId.equals(this.root0Id) ) return ;	// Done
		parentTag=(String) parentElem.getMember("tagName");
		if( parentTag.equals("BODY") ) return;
		parentTop=BralaRo_2.getInt(parentElem.getMember("offsetTop"));

if(parentTag.startsWith("DIV")) return ;

// An A under a heading parent is reported through dbg and ends the walk without adding the
// heading's offset.
if(parentTag.startsWith("H") && tagName.equals("A")) {
dbg.p(dbgLvl
,"****** elem/parent Tag="+tagName+"/"+parentTag
+";offsetTop="+offsetFromRoot0+"/"+parentTop);
dbg.abort("****** elem/parent Tag="+tagName+"/"+parentTag);
return ;
}
		offsetFromRoot0+=parentTop;
		addOffsetTopFromOffsetParent(parentElem);	// in root0Id's coordinate system
	}
	public int compare( Object obj1, Object obj2) {
		// Unlike compareTo, equal positions compare equal whatever their sourceIndex.
		return ((elemInfo)obj1).offsetFromRoot0-((elemInfo)obj2).offsetFromRoot0;
	}
	//////////////////////////////////////////////////////////////////
	// More
	//////////////////////////////////////////////////////////////////
	public int getOffsetBottom() {
		int h=offsetFromRoot0+offsetHeight;
		// Matches the two-pixel shift that getAdjustedTop applies to single-line inline A tags.
		if( ((elemType & bBLOCK) == 0    ) 
			&& nLine ==1	// all in one Line
			&& tagName.equals("A")
			) h=h-2;	
		return h;
	}
	////////////////////////////////////////////////////////////// 
	static final int bBLOCK=1;
	static final int bPREVSPACE=2;
	static final String BLOCKSTR=","
	+"P,DIV,TD,LI,BLOCKQUOTE,PRE,ADDRESS,CAPTION,BR,CAPTION,CENTER,DD,"
	+"DIR,DL,FORM,H1,H2,H3,H4,H5,H6,HR,MENU,OL,TABLE,TR,TD,TH,UL,";
	static final String PREVSPACESTR=","
	+"P,BLOCKQUOTE,DL,H1,H2,H3,H4,H5,H6,OL,UL,";

}
