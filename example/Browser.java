import ice.storm.Viewport;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The example start: plays the browser. Loads each URL given (a plain file path becomes a file:
 * URL) into its own frame, frame1, frame2, ... side by side, and prints what the pilots report.
 */
public class Browser {

	public static void main(String[] args) throws Exception {
		Frame window = new Frame("Pilots");
		// The listener goes on the top viewport only; the event source's id tells which frame
		// reported.
		Viewport top = new Viewport(null, "top");
		top.addPropertyChangeListener(e -> System.out.println(((Viewport) e.getSource()).getId() + " "
			+ e.getPropertyName() + ": " + e.getNewValue()));
		// One row and any number of columns, so each new frame is placed beside the ones before.
		top.container.setLayout(new GridLayout(1, 0));
		window.add(top.container);
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		window.setSize(1000, 700);
		window.setVisible(true);
		for (int i = 0; i < args.length; i++) {
			Viewport frame = new Viewport(top, "frame" + (i + 1));
			top.container.add(frame.container);
			URL url;
			try {
				url = new URL(args[i]);
			} catch (MalformedURLException e) {
				// A string that is not a URL is taken as a file path, relative to the working
				// directory.
				url = new File(args[i]).toURI().toURL();
			}
			try {
				frame.load(url);
			} catch (Throwable e) {
				// A failed load is printed, and the remaining arguments still load.
				System.out.println(frame.getId() + " failed: " + e);
			}
			window.validate();
		}
	}
}
