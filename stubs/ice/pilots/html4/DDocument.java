package ice.pilots.html4;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLCollection;

/**
 * Stand-in for the host browser's HTML document (the browser is not in this repo), over Xerces.
 */
public class DDocument extends DocumentImpl {

	public Element createElement(String tagName) {
		return new DElement(this, tagName);
	}

	public HTMLCollection getImages() {
		return collection("IMG");
	}

	public HTMLCollection getForms() {
		return collection("FORM");
	}

	/**
	 * The elements of that name, in document order.
	 */
	private HTMLCollection collection(String tagName) {
		final NodeList list = getElementsByTagName(tagName);
		return new HTMLCollection() {
			public int getLength() {
				return list.getLength();
			}

			public Node item(int index) {
				return list.item(index);
			}

			public Node namedItem(String name) {
				for (int i = 0; i < list.getLength(); i++) {
					Element e = (Element) list.item(i);
					if (name.equals(e.getAttribute("id")) || name.equals(e.getAttribute("name"))) {
						return e;
					}
				}
				return null;
			}
		};
	}
}
