/*
 * Tests the PDF pilot over the Viewer that renders with PDFBox. two.pdf shows two page images,
 * zoom 512 doubles their size, and disposing the frame empties the pages. Content that does not
 * parse as PDF fails with an Acrobat message.
 */
package ice.pilots.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.adobe.acrobat.Viewer;

import ice.storm.ContentLoader;
import ice.storm.Host;
import ice.storm.Viewport;

import java.awt.Container;
import java.io.IOException;
import java.net.URL;

import javax.swing.JLabel;

import org.junit.Test;

public class ThePilotTest {

	@Test
	public void showsThePagesZoomsAndReleasesTheDocument() throws Exception {
		Host host = new Host();
		Viewport frame = host.load("frame1", "two.pdf");
		assertTrue(host.events.contains("frame1 title: Displaying " + Host.url("two.pdf")));
		Viewer viewer = (Viewer) frame.container.getComponent(0);
		Container pages = (Container) viewer.getViewport().getView();
		assertEquals(2, pages.getComponentCount());
		// The Viewer renders scale 1 at 72 dots per inch, so the 200-pixel-wide image is the
		// page's width in points.
		assertEquals(200, ((JLabel) pages.getComponent(1)).getIcon().getIconWidth());

		frame.getPilot().setZoom(512);
		assertEquals(400, ((JLabel) pages.getComponent(1)).getIcon().getIconWidth());
		assertEquals(200, ((JLabel) pages.getComponent(1)).getIcon().getIconHeight());

		ThePilot pilot = (ThePilot) frame.getPilot();
		// Disposing the frame empties the pages. Once the pilot is disposed too, createComponent
		// builds a new Viewer.
		frame.dispose();
		assertEquals(0, pages.getComponentCount());
		pilot.dispose();
		assertNotSame(viewer, pilot.createComponent());

		URL text = Host.url("note.txt");
		IOException e = assertThrows(IOException.class,
			() -> frame.load(new ContentLoader(text, text.toString(), "application/pdf", null)));
		assertEquals("Acrobat: Could not load " + text, e.getMessage());
	}
}
