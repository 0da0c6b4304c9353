/*
 * Tests the ECMAScript pilot. Loading script.js reports the location and then progress events, and
 * puts the script into the console's input area. Each actionPerformed evaluates the input and
 * appends the result to the output area.
 */
package ice.pilots.es;

import static org.junit.Assert.assertEquals;

import ice.storm.Host;
import ice.storm.Viewport;

import java.awt.Container;
import java.awt.TextArea;
import java.util.Arrays;

import org.junit.Test;

public class ThePilotTest {

	@Test
	public void loadsTheScriptAndEvaluatesTheInputAfterAnErrorToo() throws Exception {
		Host host = new Host();
		Viewport frame = host.load("frame1", "script.js");
		String at = "frame1 contentLoadingProgress: " + Host.url("script.js") + " ";
		assertEquals(Arrays.asList("frame1 location: " + Host.url("script.js"), at + "23 -1", at + "47 -1", at + "47 47"),
			host.events);
		Container console = (Container) frame.container.getComponent(0);
		TextArea input = (TextArea) console.getComponent(0);
		TextArea output = (TextArea) console.getComponent(1);
		assertEquals("var greeting = \"hello\";\ngreeting + \" \" + (6 * 7)\n", input.getText());

		ThePilot pilot = (ThePilot) frame.getPilot();
		pilot.actionPerformed(null);
		assertEquals("Output\nhello 42\n", output.getText());

		input.setText("nothing.here");
		// An unknown name and then an empty input add no output line, and the variable set by the
		// script can still be used after the error.
		pilot.actionPerformed(null);
		input.setText("");
		pilot.actionPerformed(null);
		input.setText("'again, ' + greeting");
		pilot.actionPerformed(null);
		assertEquals("Output\nhello 42\nagain, hello\n", output.getText());
	}
}
