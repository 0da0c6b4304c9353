package com.adobe.acrobat;

import java.awt.GridLayout;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Stand-in for the PDF viewer bean (not in this repo): hands loading and rendering to PDFBox and
 * shows the rendered pages one under another.
 */
public class Viewer extends JScrollPane {

	private final JPanel pages = new JPanel(new GridLayout(0, 1, 0, 8));
	private PDDocument document;
	private float scale = 1;

	public Viewer(boolean scrollable) throws Exception {
		setViewportView(pages);
	}

	public void activate() throws Exception {
	}

	public void deactivate() {
	}

	public void setDocumentURL(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			setDocumentInputStream(in);
		}
	}

	/**
	 * Null closes the document.
	 */
	public void setDocumentInputStream(InputStream in) throws Exception {
		if (document != null) {
			document.close();
		}
		document = in == null ? null : PDDocument.load(in);
		render();
	}

	/**
	 * 1.0 renders at 72 dots per inch.
	 */
	public void zoomTo(double scale) throws Exception {
		this.scale = (float) scale;
		render();
	}

	private void render() throws Exception {
		pages.removeAll();
		if (document != null) {
			PDFRenderer renderer = new PDFRenderer(document);
			for (int i = 0; i < document.getNumberOfPages(); i++) {
				pages.add(new JLabel(new ImageIcon(renderer.renderImage(i, scale))));
			}
		}
		revalidate();
		repaint();
	}
}
