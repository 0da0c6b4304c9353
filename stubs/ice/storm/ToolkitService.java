package ice.storm;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host browser's toolkit services (the browser is not in this repo).
 */
public class ToolkitService {

	/**
	 * Asks for a file to save to; returns its path, or null when the dialog is cancelled.
	 */
	public String chooseFile(Viewport viewport, String fileName) {
		FileDialog dialog = new FileDialog(JOptionPane.getFrameForComponent(viewport.container), "Save", FileDialog.SAVE);
		dialog.setFile(fileName);
		dialog.setVisible(true);
		return dialog.getFile() == null ? null : new File(dialog.getDirectory(), dialog.getFile()).getPath();
	}
}
