package ice.storm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the host browser's viewport (the browser is not in this repo): a frame that shows
 * one pilot's component in its container and may hold child frames.
 */
public class Viewport {

	/**
	 * Content type, or a type prefix ending in '/', to the pilot that shows it; anything else goes
	 * to the pilot for unsupported content.
	 */
	private static final String[][] PILOTS = {
		{"text/html", "ice.pilots.html4.ThePilot"},
		{"text/plain", "ice.pilots.text.ThePilot"},
		{"image/", "ice.pilots.image.ThePilot"},
		{"application/pdf", "ice.pilots.pdf.ThePilot"},
		{"audio/", "ice.pilots.jmf.ThePilot"},
		{"video/", "ice.pilots.jmf.ThePilot"},
		{"application/x-troff-msvideo", "ice.pilots.jmf.ThePilot"},
		{"text/javascript", "ice.pilots.es.ThePilot"},
		{"application/domviewer", "ice.pilots.domviewer.JavaPilot"},
		{"application/x-java-applet", "ice.pilots.applet.ThePilot"},
	};

	static {
		// The browser's own protocols, registered once per JVM.
		URL.setURLStreamHandlerFactory(protocol -> "about".equals(protocol) ? new ice.net.about.Handler()
			: "dom".equals(protocol) ? new ice.pilots.domviewer.Handler() : null);
	}

	public final Container container = new Panel(new BorderLayout());
	/**
	 * The frame's properties, "name" and "_element" among them.
	 */
	public final Hashtable properties = new Hashtable();
	public final PilotContext context = new PilotContext(this);
	final PropertyChangeSupport listeners;
	final Scripter scripter;
	private final Viewport parent;
	private final String id;
	private final Vector children = new Vector();
	private Pilot pilot;

	/**
	 * A child shares its top viewport's listeners and script engine.
	 */
	public Viewport(Viewport parent, String id) {
		this.parent = parent;
		this.id = id;
		listeners = parent == null ? new PropertyChangeSupport(this) : parent.listeners;
		scripter = parent == null ? new Scripter() : parent.scripter;
		if (parent != null) {
			parent.children.addElement(this);
		}
	}

	public String getId() {
		return id;
	}

	public Viewport getParent() {
		return parent;
	}

	public Enumeration getChildren() {
		return children.elements();
	}

	public Pilot getPilot() {
		return pilot;
	}

	/**
	 * Property changes of every pilot in the frame tree, with the viewport as their source.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void load(URL url) throws IOException {
		URLConnection connection = url.openConnection();
		String type = connection.getContentType();
		type = type == null ? "content/unknown" : type.split(";")[0].trim().toLowerCase();
		load(new ContentLoader(url, url.toExternalForm(), type, new Hashtable()));
	}

	/**
	 * Disposes what the frame showed, then hands the content to a new pilot for its type.
	 */
	public void load(ContentLoader loader) throws IOException {
		dispose();
		String type = loader.getContentType();
		String className = "ice.pilots.notsupported.ThePilot";
		for (String[] entry : PILOTS) {
			if (entry[0].endsWith("/") ? type.startsWith(entry[0]) : type.equals(entry[0])) {
				className = entry[1];
			}
		}
		try {
			pilot = (Pilot) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
		pilot.init(context, "swing");
		container.add(pilot.createComponent(), BorderLayout.CENTER);
		container.validate();
		pilot.clear(type);
		pilot.parse(loader);
		ScriptDriver driver = pilot.createScriptDriver("ECMAScript", scripter, id);
		if (driver != null) {
			Trampoline element = new Trampoline();
			properties.put("_element", element);
			driver.connect(element);
		}
	}

	/**
	 * Disposes the pilot and the child frames.
	 */
	public void dispose() {
		if (pilot != null) {
			pilot.dispose();
			pilot = null;
		}
		for (Enumeration e = getChildren(); e.hasMoreElements(); ) {
			((Viewport) e.nextElement()).dispose();
		}
		children.clear();
		container.removeAll();
	}

	Viewport top() {
		return parent == null ? this : parent.top();
	}

	Viewport find(String name) {
		if (name.equals(id) || name.equals(properties.get("name"))) {
			return this;
		}
		for (Enumeration e = getChildren(); e.hasMoreElements(); ) {
			Viewport found = ((Viewport) e.nextElement()).find(name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
