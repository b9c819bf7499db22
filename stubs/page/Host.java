/*
 * Stand-in for the browser that starts the applet: it reads a page file, builds the page, hands
 * the applet its AppletStub (parameters, document base and code base) and starts it, as the
 * host's Java Plug-in did.
 *   java --limit-modules java.se -cp target/BralaRo.jar page.Host PAGEFILE URL [name=value ...]
 */
package page;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.FileReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class Host implements AppletStub {
	private URL documentBase;
	private Hashtable params=new Hashtable();

	public static void main(String[] args) throws Exception {
		String[] params=new String[args.length-2];
		System.arraycopy(args, 2, params, 0, params.length);
		Applet applet=new BralaRo.BralaRo_2();
		open(applet, new FileReader(args[0]), args[1], params);
		applet.init();
		applet.start();
	}
	/**
	 * Builds the page at url and puts the applet in it, with its name=value parameters; returns
	 * the page's window.
	 */
	public static PageObject open(Applet applet, Reader pageFile, String url, String[] params) throws Exception {
		Host host=new Host();
		host.documentBase=new URL(url);
		for (int k=0; k < params.length; k++) {
			int i=params[k].indexOf('=');
			host.params.put(params[k].substring(0, i), params[k].substring(i+1));
		}
		PageObject win=PageObject.load(pageFile, url);
		win.hold(applet);
		applet.setStub(host);
		return win;
	}
	public boolean isActive() {
		return true;
	}
	public URL getDocumentBase() {
		return documentBase;
	}
	public URL getCodeBase() {
		try {
			return new URL(documentBase, ".");
		} catch (MalformedURLException e) {
			return documentBase;
		}
	}
	public String getParameter(String name) {
		return (String)params.get(name);
	}
	public AppletContext getAppletContext() {
		return null;
	}
	public void appletResize(int width, int height) {
	}
}
