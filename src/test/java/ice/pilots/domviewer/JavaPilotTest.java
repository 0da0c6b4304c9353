/*
 * Tests the DOM viewer pilot. Loading dom:frame1 into frame2 shows, as an expanded tree, the DOM
 * that the HTML pilot built for frame1's page, under HTML, Images and Forms branches. Selecting a
 * node shows its name, its type, and its attributes or value in the editor pane. A dom: URL that
 * names no frame gives an empty tree.
 */
package ice.pilots.domviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ice.storm.Host;
import ice.storm.Viewport;

import java.net.URL;
import java.util.Collections;

import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class JavaPilotTest {

	@Test
	public void showsTheTreeOfThePageInTheNamedFrameAndTheSelectedNode() throws Exception {
		Host host = new Host();
		host.load("frame1", "page.html");
		Viewport frame2 = new Viewport(host.top, "frame2");
		frame2.load(new URL("dom:frame1"));
		assertTrue(host.events.contains("frame2 location: dom:frame1"));
		DOMWindow window = ((JavaPilot) frame2.getPilot()).domWindow;
		assertEquals("[HTML, Images, Forms]", labels(window.top));
		assertEquals("shown expanded", 4, window.tree.getRowCount());
		DefaultMutableTreeNode html = child(window.top, 0);
		// [*] marks a synthetic element, one the HTML parser implied instead of one written in the
		// page.
		assertEquals("[HEAD, [*] BODY]", labels(html));
		assertEquals("[H1, P, FORM]", labels(child(html, 1)));
		assertEquals("[IMG, IMG]", labels(child(window.top, 1)));
		assertEquals("[FORM]", labels(child(window.top, 2)));
		// The #text nodes are the text that comes before each INPUT inside the form.
		assertEquals("[#text, INPUT, #text, INPUT]", labels(child(child(window.top, 2), 0)));

		DefaultMutableTreeNode h1 = child(child(html, 1), 0);
		window.tree.setSelectionPath(new TreePath(h1.getPath()));
		assertEquals("Name: H1 Type: ELEMENT_NODE Attributes: class = big id = top", shown(window));
		window.tree.setSelectionPath(new TreePath(child(h1, 0).getPath()));
		assertEquals("Name: #text Type: TEXT_NODE Value: Sample page", shown(window));

		Viewport frame3 = new Viewport(host.top, "frame3");
		frame3.load(new URL("dom:nosuch"));
		// A name that matches no viewport leaves the tree with no branches at all.
		assertEquals(0, ((JavaPilot) frame3.getPilot()).domWindow.top.getChildCount());
	}

	private static DefaultMutableTreeNode child(DefaultMutableTreeNode node, int index) {
		return (DefaultMutableTreeNode) node.getChildAt(index);
	}

	private static String labels(DefaultMutableTreeNode node) {
		return Collections.list(node.children()).toString();
	}

	private static String shown(DOMWindow window) throws Exception {
		Document text = window.editorPane.getDocument();
		// Non-breaking spaces and runs of whitespace become single spaces, so the check does not
		// depend on how the pane lays out its HTML.
		return text.getText(0, text.getLength()).replace('\u00a0', ' ').replaceAll("\\s+", " ").trim();
	}
}
