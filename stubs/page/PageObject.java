/*
 * Stand-in for the browser's page: a plain page whose window, document, location, elements,
 * styles and collections are JSObjects with their members kept in a map. No layout is done: the
 * positions come from the page file. setMember, eval and every call other than
 * document.getElementById print one line telling what the page was asked to do.
 */
package page;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSObject;

public class PageObject extends JSObject {
	private String label;			// how the page names this object in its lines
	private Hashtable members=new Hashtable();
	private Hashtable ids;			// the document's elements by id

	PageObject(String label) {
		this.label=label;
	}
	public Object getMember(String name) {
		return members.get(name);
	}
	public void setMember(String name, Object value) {
		if (value == null) members.remove(name);
		else members.put(name, value);
		System.out.println("page: "+label+"."+name+" = "+value);
	}
	public Object getSlot(int index) {
		return members.get(String.valueOf(index));
	}
	public Object call(String methodName, Object[] args) {
		if (ids != null && methodName.equals("getElementById")) return ids.get(args[0]);
		StringBuffer sb=new StringBuffer();
		for (int k=0; args != null && k < args.length; k++) {
			if (k > 0) sb.append(", ");
			sb.append(args[k]);
		}
		System.out.println("page: "+label+"."+methodName+"("+sb+")");
		return null;
	}
	public Object eval(String s) {
		System.out.println("page: eval "+s);
		return null;
	}
	/**
	 * Takes the applet in: JSObject.getWindow(applet) returns this window from now on.
	 */
	public void hold(Applet applet) {
		setWindow(applet, this);
	}

	/**
	 * Builds the page at url from a page file and returns its window. One element a line,
	 * tab-separated: offsetParent (id, empty for the body), tagName, id, name, offsetTop,
	 * offsetHeight, innerText.
	 */
	public static PageObject load(Reader pageFile, String url) throws IOException {
		PageObject win=new PageObject("window");
		PageObject doc=new PageObject("document");
		PageObject loc=new PageObject("location");
		win.members.put("document", doc);
		win.members.put("location", loc);
		loc.members.put("href", url);
		int q=url.indexOf('?');
		loc.members.put("search", q < 0 ? "" : url.substring(q));
		doc.ids=new Hashtable();

		Vector elems=new Vector(), parentIds=new Vector();
		BufferedReader in=new BufferedReader(pageFile);
		String line;
		while ((line=in.readLine()) != null) {
			String[] f=line.split("\t", -1);
			PageObject e=new PageObject(f[2].length() > 0 ? "#"+f[2] : f[1]);
			e.members.put("tagName", f[1]);
			e.members.put("id", f[2]);
			e.members.put("name", f[3]);
			e.members.put("offsetTop", number(f[4]));
			e.members.put("offsetHeight", number(f[5]));
			e.members.put("clientHeight", number(f[5]));
			e.members.put("innerText", f[6]);
			e.members.put("sourceIndex", Integer.valueOf(elems.size()+1));
			e.members.put("style", new PageObject(e.label+".style"));
			PageObject all=new PageObject(e.label+".all");
			all.members.put("length", Integer.valueOf(0));
			e.members.put("all", all);
			if (f[2].length() > 0 && doc.ids.get(f[2]) == null) doc.ids.put(f[2], e);
			if (f[0].length() == 0 && doc.members.get("body") == null) doc.members.put("body", e);
			elems.addElement(e);
			parentIds.addElement(f[0]);
		}
		in.close();
		for (int k=0; k < elems.size(); k++) {
			PageObject parent=(PageObject)doc.ids.get(parentIds.elementAt(k));
			if (parent != null) ((PageObject)elems.elementAt(k)).members.put("offsetParent", parent);
		}
		// each element joins the all collection of every element its offsetParent chain reaches
		for (int k=0; k < elems.size(); k++) {
			PageObject e=(PageObject)elems.elementAt(k);
			for (PageObject p=(PageObject)e.getMember("offsetParent"); p != null; p=(PageObject)p.getMember("offsetParent")) {
				PageObject all=(PageObject)p.getMember("all");
				int n=((Integer)all.getMember("length")).intValue();
				all.members.put(String.valueOf(n), e);
				all.members.put("length", Integer.valueOf(n+1));
			}
		}
		return win;
	}
	private static Object number(String field) {
		if (field.length() == 0) return field;
		return Integer.valueOf(field);
	}
}
