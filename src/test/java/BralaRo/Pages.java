/*
 * catchOut has to run before caught(). releaseOut can be called from any tearDown, because it does
 * nothing when nothing was caught.
 */
package BralaRo;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import netscape.javascript.JSObject;
import page.Host;
import page.PageObject;

/**
 * Test helper: builds stand-in pages from page-file lines and catches what is printed.
 */
class Pages {
	private static PrintStream out0;
	private static ByteArrayOutputStream caught;

	static PageObject open(Applet applet, String url, String[] lines, String[] params) throws Exception {
		StringBuffer sb=new StringBuffer();
		// Every line is ended with a newline, since the loader reads one element a line.
		for (int k=0; k < lines.length; k++) sb.append(lines[k]).append('\n');
		return Host.open(applet, new StringReader(sb.toString()), url, params);
	}
	static JSObject elem(JSObject win, String id) {
		JSObject doc=(JSObject)win.getMember("document");
		return (JSObject)doc.call("getElementById", new Object[] {id});
	}
	static void catchOut() {
		out0=System.out;
		caught=new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once, so caught() sees it immediately.
		System.setOut(new PrintStream(caught, true));
	}
	static String caught() {
		return caught.toString();
	}
	static void releaseOut() {
		if (out0 != null) System.setOut(out0);
		// out0 is cleared so that a second release does not put back a stream that was already
		// restored.
		out0=null;
	}
}
