package ice.storm;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Test helper: plays the browser as the example start does, a top viewport with frames that load
 * the test data, and keeps what the pilots report as "<frame id> <name>: <value>".
 */
public class Host {

	public final Viewport top = new Viewport(null, "top");
	/**
	 * Vector is synchronized; pilots report from other threads while a test reads the list.
	 */
	public final List<String> events = new Vector<String>();

	public Host() {
		top.addPropertyChangeListener(e -> events.add(((Viewport) e.getSource()).getId() + " "
			+ e.getPropertyName() + ": " + e.getNewValue()));
	}

	public Viewport load(String frame, String resource) throws IOException {
		Viewport viewport = new Viewport(top, frame);
		viewport.load(url(resource));
		return viewport;
	}

	public static URL url(String resource) {
		// Names are relative to the test classpath root; a missing resource gives null.
		return Host.class.getResource("/" + resource);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times 100 ms, about 10 seconds, then asserts once more, so a timeout
		// fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
