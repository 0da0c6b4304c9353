import java.applet.Applet;
import java.awt.Graphics;

/**
 * Test input: an applet that shows its "message" parameter as status and paints it.
 * Compiled here with: javac -d . Hello.java && jar cf lib/hello.jar Hello.class
 */
public class Hello extends Applet {

	public void start() {
		// The tests identify each applet by this status line.
		showStatus(getParameter("message"));
	}

	public void paint(Graphics g) {
		g.drawString(getParameter("message"), 10, 20);
	}
}
