/*
 * Script driver for the applet pilot, which loads it by name for the "ECMAScript" language. On
 * connect, it sets the pilot's applet viewer as the actual object of the viewport's "_element"
 * Trampoline.
 */
package ice.pilots.applet;

import ice.storm.Pilot;
import ice.storm.ScriptDriver;
import ice.storm.Trampoline;

final class ECMAScriptDriver implements ScriptDriver {

    private ThePilot pilot;

    public void init(Pilot pilot) {
	this.pilot = (ThePilot)pilot;
    }

    /**
     * The element argument is not used; the target object is read from the viewport property.
     */
    public void connect(Object element) {
	Object o = pilot.getPilotContext().getViewportProperty("_element");
	if (o != null && o instanceof Trampoline) {
	    ((Trampoline)o).setActualObject(pilot.getAppletStub());
	}
    }

    public void dispose() {
    }
}
