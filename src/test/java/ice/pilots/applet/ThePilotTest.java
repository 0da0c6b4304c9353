/*
 * Tests the applet pilot through applets/page.html, whose two APPLET tags the HTML pilot turns
 * into child viewports frame1.applet1 and frame1.applet2 of the page viewport. The helpers load
 * that page, wait until both applets report they started, and reach each applet through the page
 * viewport's children by index. The tests cover the applet context (lookup by name, the applet
 * list, streams and the script element) and showDocument into a named frame and into the applets'
 * own frame, which stops and disposes them. The last test shows that a missing or unusable class
 * is reported as a status line, not thrown.
 */
package ice.pilots.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ice.storm.ContentLoader;
import ice.storm.Host;
import ice.storm.Trampoline;
import ice.storm.Viewport;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import org.junit.Test;

public class ThePilotTest {

	/**
	 * The start messages may come after load returns, so this polls; waitFor tries 100 times, 100
	 * ms apart, about ten seconds in all.
	 */
	private static Host startPage() throws Exception {
		Host host = new Host();
		host.load("frame1", "applets/page.html");
		Host.waitFor(() -> host.events.contains("frame1.applet1 statusLine: Applet <Hello> started.")
			&& host.events.contains("frame1.applet2 statusLine: Applet <Hello> started."));
		return host;
	}

	/**
	 * The top's first child is the page viewport frame1, and its children are the applet
	 * viewports, so index 0 stands for applet1 and index 1 for applet2.
	 */
	private static Viewport appletFrame(Host host, int index) {
		Viewport page = (Viewport) host.top.getChildren().nextElement();
		return (Viewport) Collections.list(page.getChildren()).get(index);
	}

	private static Applet applet(Host host, int index) {
		return ((ThePilot) appletFrame(host, index).getPilot()).getApplet();
	}

	@Test
	public void runsThePageAppletsFromFolderAndJarWithParametersSiblingsStreamsAndScriptElement() throws Exception {
		Host host = startPage();
		assertTrue(host.events.contains("frame1.applet1 statusLine: Hello from the folder"));
		assertTrue(host.events.contains("frame1.applet2 statusLine: Hello from the jar"));
		Applet first = applet(host, 0);
		Applet second = applet(host, 1);
		assertTrue(first.isActive());
		// The jar applet's codebase comes from its APPLET attributes and resolves against the page
		// to the lib folder.
		assertEquals(Host.url("applets/page.html"), second.getDocumentBase());
		assertEquals(Host.url("applets/lib/"), second.getCodeBase());

		AppletContext context = first.getAppletContext();
		assertSame(second, context.getApplet("second"));
		assertEquals(Arrays.asList(first, second), Collections.list(context.getApplets()));
		// The frame's _element property holds a Trampoline around the applet context itself, which
		// is the script element the test name means.
		assertSame(context, ((Trampoline) appletFrame(host, 0).properties.get("_element")).getActualObject());

		InputStream stream = new ByteArrayInputStream(new byte[0]);
		context.setStream("kept", stream);
		assertSame(stream, context.getStream("kept"));
		Iterator<String> keys = context.getStreamKeys();
		assertEquals("kept", keys.next());
		assertFalse(keys.hasNext());
		// Once a null stream is set for a key, getStream gives null for it.
		context.setStream("kept", null);
		assertNull(context.getStream("kept"));
	}

	@Test
	public void showDocumentLoadsANamedFrameThenItsOwnPageWhichStopsTheApplets() throws Exception {
		Host host = startPage();
		Viewport frame2 = new Viewport(host.top, "frame2");
		AppletContext context = applet(host, 0).getAppletContext();
		// With a target, the document goes to frame2, found by name, and a text file there gets
		// the text pilot.
		context.showDocument(Host.url("note.txt"), "frame2");
		Host.waitFor(() -> frame2.getPilot() instanceof ice.pilots.text.ThePilot);

		// Without a target, the document replaces the applets' own page in frame1, so both applets
		// report stopped, destroyed and disposed as status lines.
		context.showDocument(Host.url("pic.png"));
		Host.waitFor(() -> host.events.contains("frame1.applet1 statusLine: Applet disposed.")
			&& host.events.contains("frame1.applet2 statusLine: Applet disposed."));
		assertTrue(host.events.contains("frame1 location: " + Host.url("pic.png")));
		assertTrue(host.events.contains("frame1.applet2 statusLine: Applet stopped."));
		assertTrue(host.events.contains("frame1.applet2 statusLine: Applet destroyed."));
	}

	@Test
	public void aMissingOrFailingClassIsReportedNotThrown() throws Exception {
		Host host = new Host();
		Viewport frame = new Viewport(host.top, "frame1");
		Hashtable params = new Hashtable();
		params.put("codebase", ".");
		URL page = Host.url("applets/page.html");
		// The code attribute is NoSuch.class, but the not-found message names NoSuch, so the
		// .class ending is dropped before the lookup.
		frame.load(new ContentLoader(page, "NoSuch.class", "application/x-java-applet", params));
		assertTrue(host.events.contains("frame1 statusLine: load: class NoSuch not found"));
		// java.lang.String can be loaded but is no applet, and this too ends as a status line
		// instead of an exception.
		frame.load(new ContentLoader(page, "java.lang.String", "application/x-java-applet", params));
		assertTrue(host.events.contains("frame1 statusLine: load: error loading java.lang.String"));
	}
}
