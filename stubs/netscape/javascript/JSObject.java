/*
 * Stand-in for the browser's netscape.javascript.JSObject, which came with the Java Plug-in that
 * hosted the applet. It holds only what the project calls; stubs/page/PageObject is the page
 * behind it.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Hashtable;

public abstract class JSObject {
	private static Hashtable windows=new Hashtable();	// Applet -> window of its page

	public abstract Object getMember(String name);
	public abstract void setMember(String name, Object value);
	public abstract Object getSlot(int index);
	public abstract Object call(String methodName, Object[] args);
	public abstract Object eval(String s);

	/**
	 * Returns the window of the page that holds the applet, or null when no page holds it.
	 */
	public static JSObject getWindow(Applet applet) {
		return (JSObject)windows.get(applet);
	}
	/**
	 * Called by the page when it takes the applet in.
	 */
	protected static void setWindow(Applet applet, JSObject window) {
		windows.put(applet, window);
	}
}
