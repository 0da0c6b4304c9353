package ice.pilots.html4;

import org.apache.xerces.dom.ElementImpl;

/**
 * Stand-in for the host browser's HTML element (the browser is not in this repo), over Xerces.
 */
public class DElement extends ElementImpl {

	/**
	 * True for an element the HTML parser implied, such as a missing BODY.
	 */
	boolean synthetic;

	DElement(DDocument document, String name) {
		super(document, name);
	}

	public boolean getSynthetic() {
		return synthetic;
	}
}
