package ice.pilots.domviewer;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {

	protected URLConnection openConnection(URL u) throws IOException {
		return new DebugConnection(u);
	}

	/* Overide this method to handle the parsing of the non-standard
       format of the url string. It is called to parse the stuff after
	   the protocol
    */
	public void parseURL(URL u, String spec, int start, int limit) {
		// Everything after the protocol becomes the file. The host is always empty and the ref is
		// null, so a '#' stays in the file. For example, "x:abc#d" with start 2 gives the file
		// "abc#d".
		String protocol = u.getProtocol();
		int port = u.getPort();
		String file = "";
		if (start < limit) {
			file = spec.substring(start, limit);
		}
		setURL(u, protocol, "", port, file, null);
	}
}
