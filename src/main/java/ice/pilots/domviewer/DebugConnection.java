/*
 * URLConnection that Handler returns for this protocol. It does no I/O and reports a fixed content
 * type and fixed text content.
 */
package ice.pilots.domviewer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class DebugConnection extends URLConnection {
	
	public DebugConnection(URL url) {
		super(url);
		this.url = url;
	}

	public void connect() throws IOException {
		if (connected) {
			return;
		}

		// Only marks the connection as open; getContent returns its text either way and just logs
		// when unconnected.
		connected = true;
	}

	public String getContentType() {
		return "application/domviewer";
	}


    public Object getContent() throws IOException {
		System.out.println("returning content");
		if (connected == false) {
			System.out.println("Not connected to "+url);
		}
		return "Content-type: application/debug\n\nhi..";
	}

	public InputStream getInputStream() throws IOException {
		return null;
	}
}
