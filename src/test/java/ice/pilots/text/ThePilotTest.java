/*
 * Tests the text pilot. note.txt shows in a read-only monospaced text area titled with its URL. A
 * zoom of 512 gives a 24-point font, and clear empties the text.
 */
package ice.pilots.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ice.storm.Host;
import ice.storm.Viewport;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class ThePilotTest {

	@Test
	public void showsTheLinesReadOnlyAndZoomsTheFont() throws Exception {
		Host host = new Host();
		Viewport frame = host.load("frame1", "note.txt");
		JTextArea text = (JTextArea) ((JScrollPane) frame.container.getComponent(0)).getViewport().getView();
		assertEquals("First line of the note\n  indented second line\nthird: 1 + 2 = 3\n", text.getText());
		assertFalse(text.isEditable());
		assertEquals("Monospaced", text.getFont().getName());
		assertTrue(host.events.contains("frame1 title: " + Host.url("note.txt")));

		frame.getPilot().setZoom(512);
		assertEquals(24, text.getFont().getSize());
		// A zoom of 16 leaves the font at 24 points here.
		frame.getPilot().setZoom(16);
		assertEquals(24, text.getFont().getSize());

		frame.getPilot().clear("text/plain");
		assertEquals("", text.getText());
	}
}
