/*
 * Serves a small HTML page built in memory for a URL, with no network I/O: connect does nothing,
 * the type is always text/html, and the body is built anew on each getInputStream call.
 */
package ice.net.about;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class AboutConnection extends URLConnection {
    protected AboutConnection (URL url) {
        super(url);
        this.url = url;
    }
    public void connect() throws IOException {
    }
    public String getContentType() {
        return "text/html";
    }
    public synchronized InputStream getInputStream() throws IOException {
        String html = "";
        // A file part equal to "blank", in any letter case, yields an empty page; any other file
        // part yields the fixed heading.
        if (!"blank".equalsIgnoreCase(url.getFile())) html  += "<h2>ICE Browser 5.03 (29th May 2000)<br>(c) Example Software</h2>";
        return new ByteArrayInputStream(html.getBytes());
    }
}
