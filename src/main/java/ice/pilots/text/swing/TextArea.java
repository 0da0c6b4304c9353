package ice.pilots.text.swing;

import ice.pilots.text.VisualComponent;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A simple wrapper around the standard Swing JTextArea.
 */
public class TextArea extends JScrollPane implements VisualComponent {
	private JTextArea textArea;
	/**
	 * Create a new read-only JTextArea inside the scroll pane.
	 */
	public TextArea() {
		// The text area is not editable, so users can only view and select text.
		textArea = new JTextArea();
		textArea.setEditable(false);
		setViewportView(textArea);
	}
	public Font getTheFont() {
		return textArea.getFont();
	}
	public void setTheFont(Font f) {
		textArea.setFont(f);
	}
	public void setTheText(String s) {
		textArea.setText(s);
	}
	
}
