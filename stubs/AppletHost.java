import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stand-in for the browser's Java plug-in: a window that hosts IHB_drabevo_MainApplet, hands it
 * the parameters given as name=value arguments, uses the folder of the compiled classes as code
 * base and document base, and shows what the applet asks of its host (showDocument, showStatus)
 * in a line under the applet.
 */
public final class AppletHost extends Frame implements AppletStub, AppletContext {

	final Applet applet;
	final Hashtable params = new Hashtable();
	final URL base;
	final Label status = new Label();
	final Label document = new Label();
	String lastDocument = "";

	AppletHost(Applet applet, String[] args) {
		super("Internet Banking");
		this.applet = applet;
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0)
				params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
		}
		base = AppletHost.class.getProtectionDomain().getCodeSource().getLocation();
		applet.setStub(this);
		setLayout(new BorderLayout());
		add("Center", applet);
		Panel south = new Panel(new GridLayout(2, 1));
		south.add(status);
		south.add(document);
		add("South", south);
		setSize(620, 500);
	}

	/** Shows the window, then runs the applet's init and start as a browser does. */
	AppletHost open() {
		setVisible(true);
		applet.init();
		applet.start();
		validate();
		return this;
	}

	public static void main(String[] args) {
		new AppletHost(new IHB_drabevo_MainApplet(), args).open();
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
			applet.stop();
			applet.destroy();
			System.exit(0);
		}
		return super.handleEvent(e);
	}

	// AppletStub

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	public String getParameter(String name) {
		return (String) params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		Vector v = new Vector();
		v.addElement(applet);
		return v.elements();
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public synchronized void showDocument(URL url, String target) {
		lastDocument = url + " " + target;
		System.out.println("[host] showDocument " + lastDocument);
		document.setText("showDocument: " + lastDocument);
	}

	public void showStatus(String text) {
		status.setText(text);
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator getStreamKeys() {
		return new Vector().iterator();
	}
}
