/*
 * Tests the pilot for content of a type no pilot supports. It posts a hint that names the type,
 * and a click in the right place asks the toolkit service for a file and saves the content there.
 * The fake service counts how often it is asked and answers with whatever answer[0] holds.
 */
package ice.pilots.notsupported;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ice.storm.Host;
import ice.storm.ToolkitService;
import ice.storm.Viewport;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class ThePilotTest {

	@Test
	public void hintsTheTypeAndSavesTheContentOnceWhenAFileIsChosen() throws Exception {
		Host host = new Host();
		Path saved = Files.createTempDirectory("save").resolve("new/data.xyz");
		String[] answer = {null};
		int[] asked = {0};
		Viewport frame = new Viewport(host.top, "frame1");
		frame.context.toolkitService = new ToolkitService() {
			public String chooseFile(Viewport viewport, String name) {
				asked[0]++;
				return answer[0];
			}
		};
		frame.load(Host.url("data.xyz"));
		assertTrue(host.events.contains("frame1 hint: The content of type \"content/unknown\" is not supported"));
		Component page = frame.container.getComponent(0);

		// A click at x 95 asks for no file, while one at x 20 on the same row does.
		click(page, 95, 65);
		assertEquals(0, asked[0]);
		click(page, 20, 65);
		assertEquals(1, asked[0]);
		// A null answer writes nothing, not even the folder new.
		assertFalse(Files.exists(saved.getParent()));

		answer[0] = saved.toString();
		click(page, 20, 65);
		// The saved file has the same bytes as the source, and the missing parent folder was
		// created for it.
		assertArrayEquals(Files.readAllBytes(Paths.get(Host.url("data.xyz").toURI())), Files.readAllBytes(saved));
		Files.delete(saved);
		// The content is saved only once: after a save, a click neither asks again (the count
		// stays at 2) nor writes the file again.
		click(page, 20, 65);
		assertEquals(2, asked[0]);
		assertFalse(Files.exists(saved));
	}

	private static void click(Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
	}
}
