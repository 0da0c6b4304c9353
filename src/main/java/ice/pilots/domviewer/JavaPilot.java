/*
 * Pilot that displays the DOM of another viewport's HTML document in a DOMWindow. The framework
 * must call createComponent before parse. parse stores the URL, then has the window build its
 * tree, which calls back findDocumentElement to resolve the viewport named in that URL.
 */
package ice.pilots.domviewer;

import ice.pilots.html4.ThePilot;
import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.PilotContext;
import ice.storm.Viewport;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;

import org.w3c.dom.Element;

public class JavaPilot extends Pilot {

	DOMWindow domWindow;

	/* called by pilot framework to create associated GUI component */
	public Component createComponent() {
		domWindow = new DOMWindow(this);
		return domWindow;
	}

	public void parse(ContentLoader loader) throws IOException {
		this.url = loader.getURL();
		domWindow.createTree();

		super.context.firePropertyChange("location", null,
                loader.getLocation());
	}

	Element findDocumentElement() {
		PilotContext context = getPilotContext();
		String s = url.toString();

		String target;
		// The target name follows the colon when it is the fourth character, so abc:main yields
		// main; otherwise the first six characters are dropped.
		if (s.charAt(3) == ':') {
			target = s.substring(4);
		} else {
			target = s.substring(6);
		}
		Viewport viewport = context.findViewportByName(target);
		if (viewport == null) {
			System.out.println("Unable to find viewport:"+target);
			return null;
		}
		Pilot pilot = viewport.getPilot();
		if (!(pilot instanceof ThePilot)) {
			return null;
		}
		return ((ThePilot) pilot).getDocument().getDocumentElement();
	}

	URL url;
}
