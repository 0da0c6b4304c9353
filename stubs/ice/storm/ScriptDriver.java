package ice.storm;

/**
 * Stand-in for the host browser's script driver interface (the browser is not in this repo): it
 * joins a pilot's content to a script engine.
 */
public interface ScriptDriver {

	void init(Pilot pilot);

	void connect(Object element);

	void dispose();
}
