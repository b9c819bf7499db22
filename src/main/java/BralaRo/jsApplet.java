/*
 * Gives applets a bridge to the hosting page through JSObject. jsInit caches window, document and
 * body once; callJavascriptFunction and the element lookups call it first, while getQueryString,
 * callJavascriptEval, callJavascriptAlert and addWebCounter use jsWin directly and rely on init
 * having run. Options come from the page's location.search, cached after the first read, with
 * applet parameters as fallback. Most JavaScript calls catch failures, log them through dbg and
 * return null, an empty string or a default. Static helpers parse query strings, split strings,
 * take a file name from a URL and read hex colours.
 */
package BralaRo;

import java.applet.Applet;
import java.awt.Color;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

public class jsApplet extends Applet {
	protected static final String 	mVersion="v1.20f";

	protected static final boolean	cfg_freeWare=true;
	/**
	 * Both flags are false whatever cfg_freeWare holds, since each is ANDed with false.
	 */
	protected static final boolean	cfg_test=false&&cfg_freeWare;
	protected static final boolean	cfg_myWebsite=false&&cfg_freeWare; 

	protected static final String 	cfg_BralaRoHost="www.reader-host.example";
	protected static final String 	mCompany="Sample Publisher Ltd";
	protected static final String 	mEmail="dev@reader-host.example";

	protected JSObject jsWin,jsDoc,jsBody;
	protected JSObject mAppletElem,mAppletStyle,mAllElemArr;
	protected String mSoftwareVersion;
	protected String mCodeBase, mAppletId;
	protected double mJavaVersion;

	/**
	 * Null means location.search has not been read yet.
	 */
	private String searchQueryString;	// == javascript's window.location.search
	private String mCompileDate="2004.05.12";
	/**
	 * Static, so all instances loaded by the same class loader share the last counter signature.
	 */
	private static String mWebCounterSignature="";
	protected String errStr="";
	protected int mLicenseRC;

	private static int dbgLvl=9; 
	////////////////////////////////////////////////////////////////////////////////
	public String getFileNameFromLocation() {
		JSObject jsLocation=(JSObject)jsWin.getMember("location");
		String urlStr=(String)jsLocation.getMember("href");
		return jsApplet.getFileNameFromLocation(urlStr);	
	}

	public static String getFileNameFromLocation(String urlStr0) {
		String fileName;
		String urlStr=urlStr0;
		int i1;		
		int end0=urlStr.length();
		int end1=urlStr.indexOf("?");
		if(end1<0) end1=end0;
		int end2=urlStr.indexOf("#");
		if(end2<0) end2=end0;
	
		// Cuts at whichever of ? or # comes first, then keeps the text after the last slash:
		// dir/page.html?x=1#top gives page.html; with no slash the whole cut string is returned.
		int end=Math.min(end1,end2);
		urlStr=urlStr.substring(0,end);
		i1=1+urlStr.lastIndexOf("/");
		fileName=urlStr.substring(i1,end);
		return fileName;
	}
	public Object callJavascriptFunction(String fnName,Object arguments[]) {
		Object val=null;
		jsInit();
		// Null comes back when the window is unavailable or the call throws.
		if (jsWin == null) dbg.p("**ERROR** jsApplet.callJavascriptFunction: jsWin=null");
		else {
			try {
				val=jsWin.call(fnName, arguments);
			} catch (Exception e) {
				dbg.p("**ERROR** jsApplet.callJavascriptFunction: fnName="+fnName+";"+e);
			}
		}
		return val;
	}
	private void jsInit() {
		// If getWindow throws, jsWin stays null and a later call tries again.
		if (jsWin != null) return;
		// ------------------------------------	
		// Create a reference to the HTML page.
		// ------------------------------------
		try {
			jsWin=JSObject.getWindow(this);
			jsDoc=(JSObject) jsWin.getMember("document");
			jsBody=(JSObject) jsDoc.getMember("body");
		} catch (Exception e) {
			dbg.p("**ERROR** -110: "+e);
		}
	}
	public String callJavascriptEval(String str1) {
		dbg.p("jsApplet.callJavascriptEval: str1="+str1);
		String val="";
		try {
			// Any failure, including a non-String result failing the cast, leaves the empty
			// string.
			val=(String) jsWin.eval(str1);
		} catch (Exception e) {
			dbg.p("jsApplet.callJavascriptEval: str1="+str1+";eval error: "+e);
		}
		return val;
	}
	public jsApplet() {
		this("");
	}
	public jsApplet(String softwareVersion) {
		mSoftwareVersion=softwareVersion;
		searchQueryString=null;	// remember the original queryString
		// Takes the first three characters of java.version, so 1.4.2 becomes 1.4.
		mJavaVersion=Double.valueOf(System.getProperty("java.version").substring(0,3)).doubleValue();
	}
	///////////////////////////////////////////////////
	public String getOptionFromQueryStringOrParam(String optionName) {
		String v1,v2;
		v1=getOptionFromQueryString(optionName);
		v2=getParameter(optionName);
		// a "window..." option in the query string suppresses the matching "book..." option
		if (optionName.startsWith("book") && getOptionFromQueryString("window"+optionName.substring(4)) !=null) 
			return null;

		// A query-string value wins over the applet parameter; for example bookWidth gives null
		// whenever the query string carries windowWidth.
		if (v1 !=null) return v1;
		return v2;
	}
	public void setWindowProperty(String propName,String val) {
		if(jsWin==null) return;
		jsWin.setMember(propName,val);
	}
	public int chkLicense() {
		int ret=0;
		return ret;
	}
	public String getOptionFromQueryString(String optionName) {
		return parseQueryString(getQueryString(), optionName);
	}
	/*
	 * e.g. lo=&show1=Y&&show2=N&ra=t&focus=a&show3=F=2F=2E=1DO#1ssss#2&pr=N
	 */
	public static String parseQueryString(String queryStrOri0, String queryStr) {
		// sInit waits for ?, sAfter_q stores the next token as a name, sExp_v requires = after it,
		// sWant_v compares that name and returns the following token, and sWant_q skips to the
		// next & or ?.
		final int sInit=0,sAfter_q=1,sExp_v=2,sWant_v=3,sWant_q=4;

		String queryStrOri,tokens;
		String optionValue=null;
		tokens="?&=#";
		queryStrOri=URLDecoder.decode(queryStrOri0);
		if (! queryStrOri.startsWith("?")) queryStrOri="?"+queryStrOri;

		int state=sInit;
		StringTokenizer st=null;
		String valStore=""; 
		scan:
		for (st = new StringTokenizer(queryStrOri,tokens,true); st.hasMoreTokens(); ) {
			String token;
			token=st.nextToken();
			switch (state) {
				case sInit: 
					if (token.equals("?")) {
						state=sAfter_q;
					} else if (token.equals("#")) {
						// A # is stored as a name with = already seen, so asking for # returns the
						// token after it.
						valStore=token;
						state=sWant_v;	// no need for sExp_v ;
					}
					break;
				case sAfter_q: 
					valStore=token; 
					state=sExp_v; 
					break;	// retrieve variable name
				case sExp_v:		// a name without "=" ends the scan
					if (token.equals("=")) state=sWant_v;
					else break scan;
					break;
				case sWant_q:			// looking for ? after "=" or prev & 
					if ((token.equals("&")) || (token.equals("?")) ) {
						state=sAfter_q;
					} else if ((token.equals("#"))) {
						valStore=token;
						state=sWant_v;	// no need for sExp_v ;
					}
					break;
				case sWant_v: 			// "=" has been found, token is the value
					if ((valStore.equals(queryStr))) {
						optionValue=token;
						break scan;
					}
					else state=sWant_q;
					break;
				default: break;
			}
		}
		return optionValue;
	}
	public void callJavascriptAlert(String str1) {
		try {
			String str2="alert('"+jsEscape(str1)+"');";
			jsWin.eval(str2);
		} catch (Exception e) {
			dbg.p("jsApplet.callJavascriptAlert: str1="+str1+";eval error: "+e);
		}
		return ;
	}
	// escapes a value for use inside a single-quoted javascript string literal
	private static String jsEscape(String str) {
		// Null becomes the bare word null, so the alert shows that text.
		if (str == null) return "null";
		StringBuffer sb=new StringBuffer();
		for (int k=0; k < str.length(); k++) {
			char c=str.charAt(k);
			if (c == '\\' || c == '\'' || c == '"') sb.append('\\').append(c);
			else if (c == '\n') sb.append("\\n");
			else if (c == '\r') sb.append("\\r");
			else sb.append(c);
		}
		return sb.toString();
	}
	public JSObject getJSObjectById(String elemId) {
		jsInit();
		JSObject jsObj =(JSObject)jsDoc.call("getElementById", new String[]{elemId});
		if (jsObj== null) return null;

		// -----------------------------------------------------------
		// check the style
		// -----------------------------------------------------------
			try {
				// Reading style serves as a probe; a NullPointerException here makes the lookup
				// log and return null.
				jsObj.getMember("style");
			} catch (NullPointerException e) {
				dbg.p("**ERROR** jsApplet.getJSObjectById -110: elementId="+ elemId+" not found;"+e);
				return null;
			}
		return jsObj;
	}
////////////////////////
	public void callJavascript(String fnName,int resultWindowNum,String argument1) {
	}	////////////////////////////////////////////////////////
	public Color getColorInHex(String colorStr) {
		Color c=Color.white;
		
		// Only six RRGGBB hex digits are parsed, FF8000 giving (255,128,0); any other length or a
		// bad digit leaves white.
		if((colorStr !=null)&&(colorStr.length() ==6)) {
			try {
				int r=Integer.parseInt(colorStr.substring(0,2),16);
				int g=Integer.parseInt(colorStr.substring(2,4),16);
				int b=Integer.parseInt(colorStr.substring(4,6),16);
				c=new Color(r,g,b);
			} catch (Exception ex1) {
			}
		}
		return c;
	}	///////////////////////////////////////////////////////////////////////
	// Web Counter
	///////////////////////////////////////////////////////////////////////
	public void addWebCounter(String aBookCounterScript,String bookUrl) {
		String signature=getDocumentBase().toString()+bookUrl;
		String s;

		// Only the latest document base plus book URL is remembered, so an immediate repeat adds
		// no image, but alternating between two books adds one each time.
		if (mWebCounterSignature.equals(signature)) return ;	// done
		mWebCounterSignature=signature;
		// The hidden IMG requests the counter script with ft=1 and df set to the book URL, both
		// escaped for the single-quoted literals.
		s="var imgElem=document.createElement('IMG');"
		+"\timgElem.src='"+jsEscape(aBookCounterScript)+"?ft=1&df="+jsEscape(bookUrl)+"';"
		+"\timgElem.style.display='none';"
		+"\tdocument.body.appendChild(imgElem);"
		+"";
		try {
			jsWin.eval(s);
		} catch (Exception e) {
			dbg.p("jsWin.eval failed: "+e);
		}
	}
	//////////////////////////////////////////////////////////////////
	// DEBUG/TEST /DBG
	//////////////////////////////////////////////////////////////////
	public String getClientSystemProperties() {
		String sep=",";
		String[] osProperties={ "os.name", "os.arch", "os.version" };
		String[] javaProperties={ "java.vendor", "java.version" };
		StringBuffer sbProperties=new StringBuffer();
		sbProperties.append("\nos properties=");
		for (int k=0; k < osProperties.length; k++) {
			sbProperties.append(System.getProperty(osProperties[k]));
			if (k < osProperties.length-1) sbProperties.append(sep);
		}
		sbProperties.append("\njava properties=");
		for (int k=0; k < javaProperties.length; k++) {
			sbProperties.append(System.getProperty(javaProperties[k]));
			if (k < javaProperties.length-1) sbProperties.append(sep);
		}
		return sbProperties.toString();
	}
	public void setElemStyleProperty(String elemId,String s1,String s2) {
		JSObject cs=getJSObjectStyle(elemId);
		if(cs==null) {
			dbg.p("**ERROR** jsApplet.getJSObjectStyle: elemStyle=null for elemId="+elemId);
			return;
		}
		cs.setMember(s1,s2);
	}
////////////////////////////////////////////////////////////////////////////
	public void init() {
		mCodeBase=getCodeBase().toString();
		mAppletId=getParameter("appletId");
		if (mAppletId == null || mAppletId.length() == 0) mAppletId="applet1";
		jsInit();	///// need jsWin, etc. for license configuration

		String mLicenseType="freeware";
		mLicenseRC=chkLicense();
		// Any nonzero chkLicense result labels the version unLicenced.
		if (mLicenseRC !=0) {
			mLicenseType="unLicenced";
		}
		String s1=mSoftwareVersion;
		mSoftwareVersion=s1+" ("+mLicenseType+")";

		dbg.p(mSoftwareVersion+" by "+mCompany);
		dbg.p("Compile Date="+mCompileDate+"; configuration="+cfg_freeWare+"/"+cfg_test+"/"+cfg_myWebsite);
		dbg.p("codeBase="+getCodeBase());
		dbg.p("client's java.version="+mJavaVersion);
		dbg.p("-------------------------------");
	}
	/////////////////////////////////////////////////////////////////////////////
	public static String[] parseStr2Array(String srcStr, String sep) {
		/// Java1.1
		String[] retArr;
		int n=0, p0=0, p1;

		// The first pass only counts pieces to size the array; the second repeats the scan to fill
		// it. a,b,,c gives a, b, empty, c; a trailing separator adds no empty piece, and an empty
		// source gives an empty array.
		while(p0<srcStr.length() ) {
			p1=srcStr.indexOf(sep, p0);
			if(p1 <0) p1=srcStr.length();
			p0=p1+sep.length();
			n=n+1;
		}
		retArr=new String[n];
		p0=0;
		n=0;
		while(p0<srcStr.length() ) {
			p1=srcStr.indexOf(sep, p0);
			if(p1 <0) p1=srcStr.length();
			retArr[n]=srcStr.substring(p0,p1);
			p0=p1+sep.length();
			n=n+1;
		}
		return retArr;
	}
	public String getQueryString() {
		// Needs jsWin from jsInit; the value passed through URLDecoder.decode is reused from then
		// on.
		if (searchQueryString != null) return searchQueryString;

		JSObject jsLocation=(JSObject)jsWin.getMember("location");
		searchQueryString=(String)jsLocation.getMember("search");
		searchQueryString=URLDecoder.decode(searchQueryString);
		return searchQueryString;
	}
	public JSObject getJSObjectStyle(String elemId) {
		jsInit();
		JSObject elem1=getJSObjectById(elemId);
		// Null when getJSObjectById finds no element or its style probe fails.
		if(elem1 ==null) return null;
		return (JSObject)elem1.getMember("style");
	}
}
