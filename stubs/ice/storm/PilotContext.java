package ice.storm;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Objects;

/**
 * Stand-in for the host browser's pilot context (the browser is not in this repo): what a pilot
 * may ask of the viewport that holds it. There is one per viewport.
 */
public class PilotContext {

	private final Viewport viewport;
	/**
	 * Tests may put their own service here.
	 */
	public ToolkitService toolkitService = new ToolkitService();

	PilotContext(Viewport viewport) {
		this.viewport = viewport;
	}

	public String getViewportId() {
		return viewport.getId();
	}

	public Object getViewportProperty(String name) {
		return viewport.properties.get(name);
	}

	/**
	 * Searches the whole frame tree for a viewport whose id or "name" property matches.
	 */
	public Viewport findViewportByName(String name) {
		return viewport.top().find(name);
	}

	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		viewport.listeners.firePropertyChange(new PropertyChangeEvent(viewport, name, oldValue, newValue));
	}

	public void refresh() {
		viewport.container.repaint();
	}

	public Scripter getScripter(String language) {
		return "ECMAScript".equals(language) ? viewport.scripter : null;
	}

	public ToolkitService getToolkitService() {
		return toolkitService;
	}

	/**
	 * Loads the URL into the viewport of that name; "_top", or a name that matches none, means
	 * the top viewport.
	 */
	public void renderContent(String url, Object unused, String target) throws IOException {
		Viewport frame = "_top".equals(target) ? null : findViewportByName(target);
		(frame == null ? viewport.top() : frame).load(new URL(url));
	}

	public ClassLoader createURLClassLoader(URL[] urls) {
		return new URLClassLoader(Arrays.stream(urls).filter(Objects::nonNull).toArray(URL[]::new));
	}
}
