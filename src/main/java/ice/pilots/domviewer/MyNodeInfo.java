/*
 * Pairs a DOM node with its label; toString gives the JTree that label.
 */
package ice.pilots.domviewer;

public class MyNodeInfo {
	public Object node;
	String label;

    public MyNodeInfo(Object node, String label) {
        this.node = node;
		this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
