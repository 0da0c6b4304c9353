package ice.storm;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

/**
 * Stand-in for the host browser's content loader (the browser is not in this repo): what a pilot
 * is handed to parse.
 */
public class ContentLoader {

	private final URL url;
	private final String location;
	private final String contentType;
	private final Hashtable params;

	/**
	 * @param params the content's parameters, keyed by lower-case name
	 */
	public ContentLoader(URL url, String location, String contentType, Hashtable params) {
		this.url = url;
		this.location = location;
		this.contentType = contentType;
		this.params = params;
	}

	public URL getURL() {
		return url;
	}

	public String getLocation() {
		return location;
	}

	public String getContentType() {
		return contentType;
	}

	public Hashtable getParams() {
		return params;
	}

	/**
	 * Opens the URL afresh on each call, since a pilot may read the content again after parse.
	 */
	public InputStream getInputStream() throws IOException {
		return url.openStream();
	}
}
