package ice.pilots.text;

import java.awt.Font;

/**
 * A component of one toolkit that shows the text pilot's text.
 */
public interface VisualComponent {
	public Font getTheFont();
	public void setTheFont(Font f);
	public void setTheText(String s);
}
