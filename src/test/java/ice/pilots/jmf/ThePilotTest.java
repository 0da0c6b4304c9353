/*
 * Tests the media pilot with tiny.avi in a shown window. Once the player has its video and control
 * panel, both sit in one panel, and the recorded heights match their preferred sizes. Playback
 * starts again after the end of the media, and disposing the frame closes the player and empties
 * the panel.
 */
package ice.pilots.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ice.storm.Host;
import ice.storm.Viewport;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ThePilotTest {

	@Test
	public void laysOutVideoAndControlsLoopsAndClosesOnDispose() throws Exception {
		Host host = new Host();
		Viewport frame = new Viewport(host.top, "frame1");
		Frame window = new Frame();
		window.add(frame.container);
		window.setSize(200, 200);
		window.setVisible(true);
		frame.load(Host.url("tiny.avi"));
		assertTrue(host.events.contains("frame1 title: Playing " + Host.url("tiny.avi")));
		ThePilot pilot = (ThePilot) frame.getPilot();
		List<String> events = new Vector<String>();
		pilot.player.addControllerListener(e -> events.add(e.getClass().getSimpleName()));
		// The video and control panel are set some time after load returns, so the test polls for
		// them.
		Host.waitFor(() -> pilot.visualComponent != null && pilot.controlPanel != null);
		Container panel = (Container) frame.container.getComponent(0);
		assertSame(panel, pilot.visualComponent.getParent());
		assertSame(panel, pilot.controlPanel.getParent());
		assertEquals(new Dimension(32, 24), pilot.visualComponent.getPreferredSize());
		assertEquals(24, pilot.videoHeight);
		assertEquals(pilot.controlPanel.getPreferredSize().height, pilot.controlPanelHeight);
		assertTrue(pilot.controlPanelHeight > 0);

		// A StartEvent that comes after the EndOfMediaEvent shows that the pilot starts the clip
		// again.
		Host.waitFor(() -> events.indexOf("EndOfMediaEvent") >= 0
			&& events.subList(events.indexOf("EndOfMediaEvent"), events.size()).contains("StartEvent"));

		frame.dispose();
		Host.waitFor(() -> events.contains("ControllerClosedEvent") && panel.getComponentCount() == 0);
		// ControllerClosedEvent being the last recorded event means no more events reach the
		// listener after the close.
		assertEquals("ControllerClosedEvent", events.get(events.size() - 1));
		window.dispose();
	}
}
