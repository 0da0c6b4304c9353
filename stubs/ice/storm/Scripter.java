package ice.storm;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * Stand-in for the host browser's script engine (the browser is not in this repo): ECMAScript on
 * Rhino, all scripts sharing one top-level scope.
 */
public class Scripter {

	private Scriptable topLevel;

	/**
	 * Returns the script's value as a Java object, null for undefined. A script error is printed
	 * and gives null. The scope and security domain of the caller are not used.
	 */
	public synchronized Object eval(Object scope, String source, String sourceName, int line, Object securityDomain) {
		Context cx = Context.enter();
		try {
			if (topLevel == null) {
				topLevel = cx.initStandardObjects();
			}
			Object result = cx.evaluateString(topLevel, source, sourceName, line, null);
			return result instanceof Undefined ? null : Context.jsToJava(result, Object.class);
		} catch (RhinoException e) {
			System.out.println(e.getMessage());
			return null;
		} finally {
			Context.exit();
		}
	}
}
