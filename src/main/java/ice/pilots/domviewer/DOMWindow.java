/*
 * Shows a DOM document as a Swing tree on the left and, for the selected node, an HTML detail pane
 * on the right. createTree asks the owning JavaPilot for the document element, mirrors it
 * recursively through addChildren, appends Images and Forms groups, then reloads the model.
 * Selecting a tree node routes through valueChanged to showNodeInfo, which assembles the node's
 * name, type, value and attributes into escaped HTML for the pane.
 */
package ice.pilots.domviewer;

import ice.pilots.html4.DDocument;
import ice.pilots.html4.DElement;
import ice.storm.Pilot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLCollection;

/**
 * Acts as its own tree selection listener, so the detail pane follows the one selected node.
 */
public class DOMWindow extends JPanel
			       implements TreeSelectionListener {
    JTree tree;
    JEditorPane editorPane;
    Pilot	pilot;
    /**
     * Root of the tree model; createTree attaches the document branch and the Images and Forms
     * groups here.
     */
    DefaultMutableTreeNode top;
    URL url;

    public DOMWindow(Pilot pilot) {
        super(new BorderLayout());
		this.pilot = pilot;

        //Create a tree that allows one selection at a time.
		top = new DefaultMutableTreeNode("The DOM Tree");
        tree = new JTree(top);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        //Listen for when the selection changes.
        tree.addTreeSelectionListener(this);

        //Add the scroll panes to a split pane.
        
        JScrollPane treeView = new JScrollPane(tree);
        editorPane = new JEditorPane();
        editorPane.setEditable(false);
		editorPane.setContentType("text/html");
        JScrollPane htmlView = new JScrollPane(editorPane);
 
        // In a horizontal split the top component sits on the left and the bottom one on the
        // right, so the tree is on the left and the details are on the right.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setTopComponent(treeView);
        splitPane.setBottomComponent(htmlView);

        // Each side keeps at least 100 by 50 pixels when the divider moves, and the divider starts
        // 200 pixels from the left.
        Dimension minimumSize = new Dimension(100, 50);
        htmlView.setMinimumSize(minimumSize);
        treeView.setMinimumSize(minimumSize);
        splitPane.setDividerLocation(200);
        splitPane.setPreferredSize(new Dimension(600, 400));
 
        //Add the split pane to this panel.
        add(splitPane, BorderLayout.CENTER);
    }

    /** Required by TreeSelectionListener interface. */
    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // Null when the selection is cleared, so there is nothing to show.
        if (node == null) {
			return;
		}

        Object nodeInfo = node.getUserObject();
        // Group nodes such as the root, Images and Forms carry plain strings, so only MyNodeInfo
        // wrappers around a DOM Node update the pane; for any other node the previous text stays.
        if (nodeInfo instanceof MyNodeInfo) {
			MyNodeInfo myNode = (MyNodeInfo) nodeInfo; 
			Object domNode = myNode.node;
			if (domNode instanceof Node) {
           		showNodeInfo((Node) domNode);
			}
		}
    }

	/**
	 * Returns null rather than an empty heading when the node has no attribute map or the map is
	 * empty, so showNodeInfo can leave the section out. Each attribute becomes an indented "name =
	 * value" line with the value escaped, and a null value prints as null.
	 */
	String buildAttributes(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		if (nodeMap == null) {
			return null;
		}
		int n = nodeMap.getLength();
		if (n == 0) { 
			return null;
		}
		String s = "<b>Attributes:</b><br>\n";
		for (int i=0; i < n; i++) {
			Node attr = nodeMap.item(i);
			if (attr != null) {
				String name = attr.getNodeName();
				if (name != null) {
					s += "&nbsp;&nbsp;&nbsp; "+name+" = "+escape(attr.getNodeValue())+"<br>";
				}
			}
		}
		return s;
	}

	/**
	 * Maps a DOM node type code to the name of its constant; an unrecognised code is logged and
	 * yields an empty string, so the Type field then shows blank.
	 */
	String nodeTypeName(int type) {
		String s = "";
		switch (type) {
		case Node.ATTRIBUTE_NODE: s = "ATTRIBUTE_NODE"; break;
		case Node.CDATA_SECTION_NODE: s = "CDATA_SECTION_NODE"; break;
		case Node.COMMENT_NODE: s = "COMMENT_NODE"; break;
		case Node.DOCUMENT_FRAGMENT_NODE: s = "DOCUMENT_FRAGMENT_NODE"; break;
		case Node.DOCUMENT_NODE: s = "DOCUMENT_NODE"; break;
		case Node.ELEMENT_NODE: s = "ELEMENT_NODE"; break;
		case Node.ENTITY_NODE: s = "ENTITY_NODE"; break;
		case Node.ENTITY_REFERENCE_NODE: s = "ENTITY_REFERENCE_NODE"; break;
		case Node.NOTATION_NODE: s = "NOTATION_NODE"; break;
		case Node.PROCESSING_INSTRUCTION_NODE: s = "PROCESSING_INSTRUCTION_NODE"; break;
		case Node.TEXT_NODE: s = "TEXT_NODE"; break;
		case Node.DOCUMENT_TYPE_NODE: s = "DOCUMENT_TYPE_NODE"; break;
		default:
			System.out.println("Unknown node-type: "+type);
		}
		return s;
	}

	/**
	 * Synthetic DElements get a "[*] " prefix, so a synthetic element named P is listed as "[*]
	 * P"; other nodes show their node name unchanged.
	 */
	String nodeLabel(Node node) {
		String s = "";
		if (node instanceof DElement) {
			DElement el = (DElement) node;
			if (el.getSynthetic()) {
				s = "[*] ";
			}
		}
		s += node.getNodeName();
		return s;
	}

	String formatField(String name, Object value) {
		String s = "<b>"+name+":</b> " + escape(value) + "<br>\n";
		return s;
	}

	/** Page text goes into the HTML detail pane as text, not markup. */
	String escape(Object value) {
		// The ampersand is replaced first so the entities added for < and > are not escaped twice;
		// for example a<b&c becomes a&lt;b&amp;c. A null value becomes the text null.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Builds the detail HTML in a fixed order of name, type, value, then attributes, skipping any
	 * part that is null or, for the type, not positive.
	 */
	void showNodeInfo(Node node) {
		String nodeName = nodeLabel(node);
		int nodeType = node.getNodeType();
		String nodeValue = node.getNodeValue();
		String attributes = buildAttributes(node);

		String s = "";
		if (nodeName != null) {
			s += formatField("Name", nodeName);
		}

		if (nodeType > 0) {
			s += formatField("Type", nodeTypeName(nodeType));
		}

		if (nodeValue != null) {
			s += formatField("Value", nodeValue);
		}

		if (attributes != null) {
			s += attributes;
		}

        // Replaces the whole pane contents, which render as HTML because the constructor set the
        // text/html content type.
        editorPane.setText(s);
	}

	/**
	 * Mirrors the DOM subtree depth-first in document order, wrapping each child in MyNodeInfo so
	 * valueChanged can recover the DOM node; the recursion goes as deep as the DOM nesting.
	 */
	void addChildren(Node node, DefaultMutableTreeNode tree) {
		if (!node.hasChildNodes()) {
			return;
		}
		NodeList nodeList = node.getChildNodes();
		for (int i=0; i < nodeList.getLength(); i++) {
			Node child = nodeList.item(i);
			DefaultMutableTreeNode childTree = new DefaultMutableTreeNode(new MyNodeInfo(child, nodeLabel(child)));
			tree.add(childTree);
    		addChildren(child, childTree);
		}
	}

	/**
	 * Lists the document's images under an Images group without their subtrees; nothing is added
	 * when the owner document is not a DDocument or has no image collection.
	 */
	void addImages(Node node) {
		DefaultMutableTreeNode images = new DefaultMutableTreeNode("Images");
		Document doc = node.getOwnerDocument();
		if (!(doc instanceof DDocument)) {
			return;
		}
		HTMLCollection collection = ((DDocument) doc).getImages();
		if (collection == null) {
			return;
		}

		for (int i=0; i < collection.getLength(); i++) {
           Node image = collection.item(i);
			DefaultMutableTreeNode imageNode = new DefaultMutableTreeNode(new MyNodeInfo(image, nodeLabel(image)));
	   		images.add(imageNode);
            // Because this sits inside the loop, the Images group reaches top only when at least
            // one image exists.
            top.add(images);
       }
	}

	/**
	 * Works like addImages, but each form also gets its full child subtree, and the Forms group is
	 * attached after the loop, so it appears even with no forms as long as a form collection
	 * exists.
	 */
	void addForms(Node node) {
		DefaultMutableTreeNode forms = new DefaultMutableTreeNode("Forms");
		Document doc = node.getOwnerDocument();
		if (!(doc instanceof DDocument)) {
			return;
		}
		HTMLCollection collection = ((DDocument) doc).getForms();
		if (collection == null) {
			return;
		}

		for (int i=0; i < collection.getLength(); i++) {
           Node form = collection.item(i);
			DefaultMutableTreeNode formNode = new DefaultMutableTreeNode(new MyNodeInfo(form, nodeLabel(form)));
	   		forms.add(formNode);
		    addChildren(form, formNode);
       }
   		top.add(forms);
	}

    /**
     * Needs the pilot to be a JavaPilot whose document element can be found; otherwise it returns
     * without touching the tree.
     */
    void createTree() {
		System.out.println("Going create..");
		if (pilot == null) { 
			return;
		}
		if (!(pilot instanceof JavaPilot)) {
			return;
		}
		JavaPilot javaPilot = (JavaPilot) pilot;

		Element root = javaPilot.findDocumentElement();
		if (root == null) {
			return;
		}

	   DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(new MyNodeInfo(root, nodeLabel(root)));
	   addChildren(root, rootNode);
	   // Nodes are added directly to tree nodes, which fires no model events, so the model reload
	   // below is what makes the JTree show them.
	   top.add(rootNode);

	   // The Images and Forms groups are added after the document branch, so they appear below it
	   // under top.
	   addImages(root);
	   addForms(root);

	   ((DefaultTreeModel) tree.getModel()).reload();
	   repaint();

    }
}
