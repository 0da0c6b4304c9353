/*
 * Shows plain text in a component whose class init picks from the component type, with a 12-point
 * monospaced font; "swing", for example, selects ice.pilots.text.swing.TextArea. If that class
 * cannot be loaded or created, textArea stays unset. parse records the base URL, announces
 * location and title, and hands the whole stream to the component as one string. setZoom rescales
 * the font from the fixed 12-point base, so zoom is never cumulative.
 */
package ice.pilots.text;

import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.PilotContext;

import java.awt.Component;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class ThePilot extends Pilot {

	private URL baseLocation;
	private VisualComponent textArea;
	private int fontSize = 12;

	public void init(PilotContext context, String theComponentType) {
		super.context = context;

		// Instantiate a TextArea of the given type
		String className = "ice.pilots.text."+theComponentType+".TextArea";
		try {
			textArea = (VisualComponent)Class.forName(className).newInstance();
			Font f = new Font("Monospaced", Font.PLAIN, fontSize);
			textArea.setTheFont(f);
		}
		catch(Exception ignore) {
			return;
		}
	}

	public URL getBaseLocation() {
		return baseLocation;
	}

	public Component createComponent() {
		return (Component)textArea;
	}

	public void clear(String pageinfo) {
		this.textArea.setTheText("");
	}
	/**
	* Read the text from the loader and show it.
	*
	* @param loader the URL loader
	*/



	public void parse(ContentLoader loader) throws IOException {

		baseLocation = loader.getURL();
		getPilotContext().firePropertyChange("location", null, loader.getLocation());
		getPilotContext().firePropertyChange("title", null, loader.getLocation());

		StringBuffer buffer = new StringBuffer();
		String line;
		// This uses the platform default charset. Rejoining lines with '\n' turns CR LF endings
		// into LF and always ends the last line with a newline.
		BufferedReader reader = new BufferedReader(new InputStreamReader(loader.getInputStream()));
		try {
			line = reader.readLine();
			while(line != null) {
				buffer.append(line);
				buffer.append('\n');
				line = reader.readLine();
			}
		}
		finally {
			reader.close();
		}

		this.textArea.setTheText(buffer.toString());

	 }
	 public void setZoom(int delta) {
		 // delta will be in steps of 1/256.
		 int s = (fontSize * delta) >> 8;
		 Font f = textArea.getTheFont();
		 if (f != null && f.getSize() != s && s > 4) {
			f = new Font("Monospaced", Font.PLAIN, s);
			this.textArea.setTheFont(f);
		} 
	 }

}
