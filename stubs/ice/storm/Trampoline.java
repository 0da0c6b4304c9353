package ice.storm;

/**
 * Stand-in for the host browser's script trampoline (the browser is not in this repo): a script
 * object that forwards to the Java object it is pointed at.
 */
public class Trampoline {

	private Object actualObject;

	public void setActualObject(Object actualObject) {
		this.actualObject = actualObject;
	}

	public Object getActualObject() {
		return actualObject;
	}
}
