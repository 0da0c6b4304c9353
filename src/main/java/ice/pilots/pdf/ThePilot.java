/*
 * Shows a document in an Acrobat Viewer that createComponent creates and activates on its first
 * call and then reuses. parse and setZoom use that viewer, so createComponent must run first.
 * parse points the viewer at the loader's location and reports location and title through the
 * context. dispose detaches the document, deactivates the viewer and drops it, so a later
 * createComponent builds a new one.
 */
package ice.pilots.pdf;

import com.adobe.acrobat.Viewer;

import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.ScriptDriver;
import ice.storm.Scripter;

import java.awt.Component;
import java.io.IOException;

public class ThePilot extends Pilot {

	Viewer viewer;

	public ScriptDriver createScriptDriver(String name, Scripter scripter, String options) {
		// For name "Foo" this loads ice.pilots.pdf.FooDriver; any failure to load, create, cast or
		// init it gives null.
		String driverClassName = "ice.pilots.pdf."+name+"Driver";
		try {
			ScriptDriver theDriver = (ScriptDriver)Class.forName(driverClassName).newInstance();
			theDriver.init(this);
			return theDriver;
		}
		catch(Exception e) {
			return null;
		}
	}

	public Component createComponent() {
		if (viewer == null) {
			try {
				viewer = new Viewer(true);
				viewer.activate();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		return viewer;
	}
	public void clear(String pageinfo) {
		/* do nothing */
	}
	/**
		Load the document at the loader's location into the viewer
		and announce the location and title.
	@param loader the URL loader
	*/
	public void parse(ContentLoader loader) throws IOException {

		try {
			viewer.setDocumentURL(loader.getLocation());
		}
		catch(Exception e) {
			throw new IOException("Acrobat: Could not load "+loader.getLocation());
		}

		// set the URL
		super.context.firePropertyChange("location", null, loader.getLocation());
		super.context.firePropertyChange("title", null, "Displaying " + loader.getLocation());

	}

	public void setZoom(int delta) {
		super.setZoom(delta);
		// delta will be in steps of 1/256.
		double d = delta / 256.0d;
		try {
			viewer.zoomTo(d);
		}
		catch(Exception e) {
		}
	}
	public void dispose() {
		try {
			viewer.setDocumentInputStream(null);
		} 
		catch(Exception ignoreme) {}
		super.dispose();
		if (viewer != null) {
			viewer.deactivate();
		}
		viewer = null;
	}

}
