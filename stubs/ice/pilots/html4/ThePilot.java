package ice.pilots.html4;

import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.Viewport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the host browser's HTML pilot (a renderer, not in this repo): shows the page in a
 * read-only JEditorPane, builds its DOM, and runs its applets in child viewports.
 */
public class ThePilot extends Pilot {

	private JEditorPane pane;
	private Panel applets;
	private DDocument document;

	public Component createComponent() {
		pane = new JEditorPane();
		pane.setEditable(false);
		pane.setContentType("text/html");
		applets = new Panel();
		Panel panel = new Panel(new BorderLayout());
		panel.add(new JScrollPane(pane), BorderLayout.CENTER);
		panel.add(applets, BorderLayout.SOUTH);
		return panel;
	}

	public void parse(ContentLoader loader) throws IOException {
		String html;
		try (InputStream in = loader.getInputStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		HTMLDocument shown = (HTMLDocument) pane.getEditorKit().createDefaultDocument();
		shown.setBase(loader.getURL());
		try {
			pane.getEditorKit().read(new StringReader(html), shown, 0);
		} catch (BadLocationException e) {
			throw new IOException(e);
		}
		pane.setDocument(shown);
		Object title = shown.getProperty(Document.TitleProperty);
		context.firePropertyChange("location", null, loader.getLocation());
		context.firePropertyChange("title", null, title != null ? title : loader.getLocation());
		buildDocument(html);
		loadApplets(loader.getURL());
	}

	public DDocument getDocument() {
		return document;
	}

	private void buildDocument(String html) throws IOException {
		document = new DDocument();
		final Stack<Node> open = new Stack<Node>();
		open.push(document);
		new ParserDelegator().parse(new StringReader(html), new HTMLEditorKit.ParserCallback() {
			public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
				open.push(open.peek().appendChild(element(tag, attributes)));
			}

			public void handleEndTag(HTML.Tag tag, int pos) {
				if (open.size() > 1) {
					open.pop();
				}
			}

			public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
				if (!attributes.isDefined(HTML.Attribute.ENDTAG)) {
					open.peek().appendChild(element(tag, attributes));
				}
			}

			public void handleText(char[] data, int pos) {
				if (open.peek() != document) {
					open.peek().appendChild(document.createTextNode(new String(data)));
				}
			}
		}, true);
	}

	private DElement element(HTML.Tag tag, AttributeSet attributes) {
		DElement e = (DElement) document.createElement(tag.toString().toUpperCase());
		e.synthetic = attributes.isDefined(HTMLEditorKit.ParserCallback.IMPLIED);
		for (Enumeration names = attributes.getAttributeNames(); names.hasMoreElements(); ) {
			Object name = names.nextElement();
			if (name != HTMLEditorKit.ParserCallback.IMPLIED) {
				e.setAttribute(name.toString(), attributes.getAttribute(name).toString());
			}
		}
		return e;
	}

	/**
	 * Each APPLET becomes a child viewport of the page's, loaded with the applet pilot. Its
	 * parameters are the APPLET's attributes and PARAMs, by lower-case name; the codebase is the
	 * page's folder unless given.
	 */
	private void loadApplets(URL page) throws IOException {
		Viewport viewport = context.findViewportByName(getViewportId());
		NodeList list = document.getElementsByTagName("APPLET");
		for (int i = 0; i < list.getLength(); i++) {
			Element applet = (Element) list.item(i);
			Hashtable params = new Hashtable();
			params.put("codebase", ".");
			NamedNodeMap attributes = applet.getAttributes();
			for (int j = 0; j < attributes.getLength(); j++) {
				params.put(attributes.item(j).getNodeName().toLowerCase(), attributes.item(j).getNodeValue());
			}
			NodeList paramTags = applet.getElementsByTagName("PARAM");
			for (int j = 0; j < paramTags.getLength(); j++) {
				Element param = (Element) paramTags.item(j);
				params.put(param.getAttribute("name").toLowerCase(), param.getAttribute("value"));
			}
			Viewport child = new Viewport(viewport, getViewportId() + ".applet" + (i + 1));
			if (applet.hasAttribute("name")) {
				child.properties.put("name", applet.getAttribute("name"));
			}
			child.container.setPreferredSize(new Dimension(Integer.parseInt(applet.getAttribute("width")),
				Integer.parseInt(applet.getAttribute("height"))));
			applets.add(child.container);
			applets.validate();
			child.load(new ContentLoader(page, applet.getAttribute("code"), "application/x-java-applet", params));
		}
	}
}
