/*
 * Pilot that shows an applet. createComponent builds a BorderLayout panel and an AppletViewer
 * bound to it. parse loads the applet the content loader describes and asks for its init, and
 * dispose queues stop, destroy and dispose before the base cleanup. createComponent must run
 * before parse, dispose or getApplet, since they use the viewer it creates.
 */
package ice.pilots.applet;

import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.ScriptDriver;
import ice.storm.Scripter;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;

public class ThePilot extends Pilot {

    private Panel panel;
    private AppletViewer viewer;

    public Component createComponent() {
        panel=new Panel();
	panel.setLayout(new BorderLayout());

        viewer=new AppletViewer(this,panel);

        return panel;
    }

    public void clear(String baseURL) {
    }

    public void parse(ContentLoader loader) {
	viewer.loadContent(loader);

        viewer.initApplet();
    }

    public void dispose() {
        viewer.disposeApplet();
	super.dispose();
    }

    public Applet getApplet() {
	return viewer.getCurrentApplet();
    }

    AppletStub getAppletStub() {
	if (viewer != null)
	    return viewer;

	return null;
    }

    /**
     * The driver class is named from the language, e.g. "ECMAScript" gives
     * ice.pilots.applet.ECMAScriptDriver. Any failure to find, create or init it gives null.
     */
    public ScriptDriver createScriptDriver(String language, Scripter scripter,String viewportId) {
        String className="ice.pilots.applet."+language+"Driver";
        ScriptDriver driver=null;
        try {
            driver=(ScriptDriver)Class.forName(className).newInstance();
            driver.init(this);
        } catch (Exception ex) {
            // no driver for this language
        }
	return driver;
    }
}
