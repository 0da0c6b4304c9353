/*
 * Tests the image pilot. Once loaded it takes pic.png's 40x30 size, a zoom of 512 doubles both
 * sides, and setSize stretches the drawing to the given box. The helper drawn paints the pilot
 * onto a transparent canvas and checks one pixel.
 */
package ice.pilots.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ice.storm.Host;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ThePilotTest {

	@Test
	public void takesTheLoadedSizeZoomsAndStretches() throws Exception {
		Host host = new Host();
		ThePilot pilot = (ThePilot) host.load("frame1", "pic.png").getPilot();
		Host.waitFor(() -> pilot.getWidth() == 40 && pilot.getHeight() == 30);
		assertTrue(host.events.contains("frame1 title: " + Host.url("pic.png")));

		// Zoom 512 gives twice the loaded size here, 40x30 to 80x60, so 79,59 is inside the
		// drawing and 81,61 is just outside.
		pilot.setZoom(512);
		assertEquals(80, pilot.getWidth());
		assertEquals(60, pilot.getHeight());
		Host.waitFor(() -> drawn(pilot, 79, 59));
		assertFalse(drawn(pilot, 81, 61));

		pilot.setSize(20, 10);
		assertTrue(drawn(pilot, 19, 9));
		assertFalse(drawn(pilot, 21, 11));
	}

	private static boolean drawn(ThePilot pilot, int x, int y) {
		BufferedImage canvas = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics g = canvas.getGraphics();
		pilot.paint(g);
		g.dispose();
		// The top byte of an ARGB pixel is its alpha, and zero means nothing was painted there.
		return (canvas.getRGB(x, y) >>> 24) != 0;
	}
}
