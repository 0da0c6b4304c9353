/*
 * A message posted to an applet viewer's handler thread: an id that selects a life-cycle step or a
 * navigation, plus the fields that step reads.
 */
package ice.pilots.applet;

import java.awt.Dimension;
import java.net.URL;

/**
 *  An event which results in the applet thread becoming active.
 */
class AppletEvent {
    static final int DISPOSE = 0;
    static final int INIT = 2;
    static final int START = 3;
    static final int STOP = 4;
    static final int DESTROY = 5;
    static final int EXIT = 6;
    static final int APPLET_LOAD_COMPLETE = 9;
    /**
     * Only NAVIGATE events fill url and target, which the handler uses to render a document in a
     * resolved viewport.
     */
    static final int NAVIGATE = 10;

    int id;
    Dimension d;
    URL url;
    String target;
    AppletEvent(int id) {
	this.id=id;
    }
    AppletEvent(int id, Dimension d) {
	this.id=id;
	this.d=d;
    }
    AppletEvent(int id, URL url, String target) {
	this.id=id;
	this.url=url;
	this.target=target;
    }
}
