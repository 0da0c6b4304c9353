package ice.storm;

import java.awt.Component;
import java.io.IOException;

/**
 * Stand-in for the host browser's pilot base class (the browser is not in this repo). A pilot
 * shows one kind of content in a viewport.
 */
public abstract class Pilot {

	protected PilotContext context;

	public void init(PilotContext context, String componentType) {
		this.context = context;
	}

	public PilotContext getPilotContext() {
		return context;
	}

	public String getViewportId() {
		return context.getViewportId();
	}

	public abstract Component createComponent();

	public abstract void parse(ContentLoader loader) throws IOException;

	public void clear(String type) {
	}

	public void dispose() {
	}

	public void setZoom(int zoom) {
	}

	public ScriptDriver createScriptDriver(String language, Scripter scripter, String viewportId) {
		return null;
	}
}
