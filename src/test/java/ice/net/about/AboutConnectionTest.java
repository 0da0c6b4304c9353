/*
 * Tests the about: protocol through java.net.URL. Loading about:version into a frame picks the
 * HTML pilot, and about:blank is empty HTML whatever its letter case. Any other page, even one
 * that only starts with blank, gives the same h2 banner.
 */
package ice.net.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ice.storm.Host;
import ice.storm.Viewport;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class AboutConnectionTest {

	@Test
	public void blankInAnyCaseIsEmptyAndEveryOtherPageShowsTheBanner() throws Exception {
		Host host = new Host();
		Viewport frame = new Viewport(host.top, "frame1");
		frame.load(new URL("about:version"));
		assertTrue(frame.getPilot() instanceof ice.pilots.html4.ThePilot);

		assertEquals("text/html", new URL("about:blank").openConnection().getContentType());
		assertEquals("", body("about:blank"));
		assertEquals("", body("ABOUT:Blank"));
		String banner = body("about:version");
		// "<h2></h2>" alone is 9 characters, so a length over 9 means the heading holds some text.
		assertTrue(banner.startsWith("<h2>") && banner.endsWith("</h2>") && banner.length() > 9);
		assertEquals(banner, body("about:blankety"));
	}

	private static String body(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes());
		}
	}
}
