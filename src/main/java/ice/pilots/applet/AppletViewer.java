/*
 * Loads an applet class through a URL class loader built from its code base and archives, then
 * drives the applet's init, start, stop and destroy steps on a handler thread fed by an event
 * queue. loadContent works out the document base, code base and class name from the loader's
 * parameters, loads and instantiates the applet on the caller's thread, and only then starts the
 * handler. initApplet and disposeApplet only post events. The shared status flags record progress,
 * and quit makes the handler exit. The viewer is also the applet's stub and context, and it posts
 * navigation requests as events too.
 */
package ice.pilots.applet;

import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.Viewport;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is a module that runs applets. Each AppletViewer 
 * handles the life-cycle events of its applet in its own thread.
 */
class AppletViewer
  implements AppletStub, AppletContext, Runnable {

  private Thread handlerThread;
   /**
    * Filled by postEvent under this object's lock and drained only by waitForEvent on the handler
    * thread.
    */
   private Queue eventQueue=new Queue();
  private AppletStatus status=new AppletStatus();

  /**
   * Replaced as a whole by loadContent; lookups here use lower-case keys such as "docbase",
   * "codebase" and "archive".
   */
  private Hashtable parameters=new Hashtable();
  private Hashtable streams=new Hashtable();
  private Pilot pilot;
  private Container container;
  private Applet applet;
  private String appletName;
  private ClassLoader classLoader;

  /**
   * Target used by the one-argument showDocument.
   */
  private String defaultTarget = "_self";

  private URL documentBase, codeBase;
  private boolean loadable=true, resizeLocked=false;

  public AppletViewer(Pilot pilot, Container container) {
      this.pilot = pilot;
      this.container = container;
  }

  Applet getCurrentApplet() {
      return applet;
  }

  /**
   * Load a new applet.
   * @param loader a specification of the applet to load.
   */
    void loadContent(ContentLoader loader) {
	Hashtable params = loader.getParams();

	this.parameters = params;
	this.appletName = loader.getLocation();

	// Keeps only the text after the last slash, e.g. "a/b/Foo.class" becomes "Foo.class"; a name
	// whose only slash is at index 0 is left as is.
	int offset = appletName.lastIndexOf('/');
	if (offset > 0) appletName = appletName.substring(offset+1);

	if (params != null) {
	    // A docbase that cannot be parsed is ignored, and the loader's own URL becomes the
	    // document base.
	    String dbase = (String)params.get("docbase");
	    if (dbase != null) {
		try {
		    documentBase = new URL(dbase);
		} catch (Exception e) { }
	    }
	}

	if (documentBase == null) {
	    documentBase = loader.getURL();
	}

	// Drops the extension only for .class or .CLASS, e.g. "Foo.class" becomes "Foo".
	if (appletName.endsWith(".class") || appletName.endsWith(".CLASS")) {
	    appletName = appletName.substring(0,appletName.lastIndexOf('.'));
	}

        if (params != null) {
	    String cbase = (String)params.get("codebase");
	    if (cbase != null) {
		// The trailing slash makes URL resolution treat the code base as a directory, so its path
		// is kept rather than replaced as a last segment.
		if (!cbase.endsWith("/")) cbase = cbase+"/";
		try {
		    codeBase = new URL(documentBase, cbase);
		} catch (MalformedURLException e) {
		    // A null code base falls back to the document base below.
		    codeBase = null;
		}
	    }
	}

	if (codeBase == null) {
	    codeBase = documentBase;
	}

	// Loading runs on the caller's thread before the handler exists; the events it posts wait in
	// the queue until the handler starts.
	loadApplet();
	
	startHandlerThread();
    }

    void initApplet() {
	postEvent(AppletEvent.INIT);
    }

    void disposeApplet() {
	// Posted in this order so the handler stops, then destroys, then disposes; DISPOSE takes
	// effect only after DESTROY has set destroyed.
	postEvent(AppletEvent.STOP);
	postEvent(AppletEvent.DESTROY);
	postEvent(AppletEvent.DISPOSE);
    }

  /**
   * Starts the thread that handles the applet events,
   * unless the applet is already initialized.
   */
  private void startHandlerThread() {
    if (this.status.initialized)
      return;
    handlerThread=new Thread(this,appletName+"-handler");
    handlerThread.start();
  }
  private synchronized void postEvent(int id) {
    postEvent(new AppletEvent(id));
  }
  /**
   * notify wakes the handler blocked in waitForEvent, which waits on this same object.
   */
  private synchronized void postEvent(AppletEvent event) {
    eventQueue.enqueue(event);
    notify();
  }
  /**
   * Returns the next event, or null once quit is set. The 100 ms timed wait lets a quit flag set
   * without a notify still be seen. An event dequeued while quit is set is dropped.
   */
  private synchronized AppletEvent waitForEvent()
    throws InterruptedException {
    for (;;) {
      if (!eventQueue.empty()) {
        AppletEvent event=(AppletEvent)eventQueue.dequeue();
        if (this.status.quit)
          return null;
        else
          return event;
      }
      wait(100);
      if (this.status.quit)
        return null;
    }
  }

    /**
     * Loops until waitForEvent gives null, quit is set, the thread is interrupted, EXIT arrives,
     * DISPOSE succeeds or ThreadDeath is caught. When loading failed, loadApplet has already set
     * quit, so the handler ends at its first wait without running any event.
     */
    public void run() {
	for (;;) {
	    AppletEvent event;
	    try {
		if ((event=waitForEvent())==null 
		    || this.status.quit) 
		    return;
	    } catch (InterruptedException ie) { 
		return; 
	    }
	    try {
		switch (event.id) {
		case AppletEvent.APPLET_LOAD_COMPLETE:
		    showStatus("Applet Loading Completed");
		    break;	
		
		case AppletEvent.STOP:
		    stopApplet();
		    break;
		
		case AppletEvent.INIT:
		    if (!this.status.initialized) {
			if (!this.status.loaded) {
			    showStatus("init: applet not loaded.");
			    break;
			}
			// Adds the applet to the centre of the container and lays it out before init runs.
			container.add(applet, "Center");
			container.validate();
			applet.init();
			this.status.initialized=true;
		    } else {
			break;
		    }
		    // fall through
		case AppletEvent.START:
		    if (!this.status.initialized) {
			showStatus("Start: applet <"+appletName+">"
				   +" not initialized.");
			break;
		    }
		    if (!this.status.started) {
			applet.start();
			applet.getParent().validate(); 
			this.status.started=true;
			showStatus("Applet <" + appletName
				   +"> started.");
		    }
		    break;
		// Runs for any initialized applet, whether or not STOP took effect, and clears started
		// itself.
		case AppletEvent.DESTROY:
		    if (!this.status.initialized) {
			showStatus("Destroy: applet not stopped.");
			break;
		    }
		    applet.setVisible(false);
		    applet.destroy();
		    this.status.started=false;
		    this.status.destroyed=true;
		    showStatus("Applet destroyed.");
		    break;
		// Once the applet is destroyed this sets quit and returns, ending the handler; later waits
		// return null at once.
		case AppletEvent.DISPOSE:
		    if (!this.status.destroyed) 
			showStatus("Dispose: applet not destroyed.");
		    else 
		    {
			this.status.loaded=false;
			this.status.started=false;
			this.status.quit=true;
			showStatus("Applet disposed.");
			return;
		    }
		    break;
		case AppletEvent.EXIT:
		    return;
		// Runs on the handler thread: the target is resolved against this applet's viewport, then
		// the URL is handed to the pilot context to render.
		case AppletEvent.NAVIGATE:
		    String trg = resolveTarget(event.target);

                    pilot.getPilotContext().renderContent(event.url.toString(), null, trg);
		    break;
		}
	    } catch (Exception rt) { 
		rt.printStackTrace(); 
	    } catch (ThreadDeath td) {
		td.printStackTrace();
		return;
	    } catch (Error e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Maps "_self" and "_parent" one level up from the applet's own viewport. For example, "_self"
     * gives the parent viewport's id, and "_parent" gives the grandparent's, or the parent's if
     * there is no grandparent. A null target counts as "_self". If the viewport or its parent is
     * not found, the name is returned unchanged, and other names always pass through.
     */
    private final String resolveTarget(String trg) 
    {
	if (trg == null) trg = "_self";

        Viewport vp = pilot.getPilotContext()
	    .findViewportByName(pilot.getViewportId());
	
        if (vp == null)
	    return trg;

	Viewport par = vp.getParent();
	
	if (par == null)
	    return trg;

	if (trg.equals("_self")) {
	    return par.getId();

	} else if (trg.equals("_parent")) {
	    if (par.getParent() != null) 
		par = par.getParent();
	    
	    return par.getId();

	} else return trg;
    }

  private void stopApplet() {
    if (!this.status.started) {
        showStatus("Stop: applet not running.");
    return;
    }
    // The applet is hidden before its stop method runs.
    applet.setVisible(false);
    applet.stop();
    this.status.started=false;
    showStatus("Applet stopped.");
  }

  /**
   * Does nothing once the applet is loaded. The class name is normalised by removing a trailing
   * .class (6 characters) or .java (5 characters) and turning slashes into dots, e.g.
   * "pkg/Foo.java" becomes "pkg.Foo".
   */
  private void loadApplet() {
    if (this.status.loaded)
      return;
    this.status.quit=false;
    this.status.destroyed=false;
    try {
        String archives = null;
	
	if (parameters != null) {
	    archives = (String)parameters.get("archive");
	}
        classLoader=createClassLoader(getCodeBase(),archives);
    } catch (IOException ie) {
        this.status.quit=true;
        showStatus("Error: IO Error creating ClassLoader");
        // Posted here because this return comes before the try whose finally posts it.
        postEvent(AppletEvent.APPLET_LOAD_COMPLETE);
        return;
    }

    if (appletName == null) {
        this.status.quit=true;
    } else if (appletName.endsWith(".class")) {
        appletName=appletName
        .substring(0,appletName.length()-6).replace('/','.');
    } else if (appletName.endsWith(".java")) {
        appletName=appletName
        .substring(0,appletName.length()-5).replace('/','.');
    } else {
        appletName=appletName.replace('/','.');
    }
    
    try {
        // newInstance calls the class's public no-argument constructor.
        this.applet=(Applet)classLoader.loadClass(appletName).newInstance();
        // Thread.interrupted also clears the interrupt flag as it tests it.
        if (Thread.interrupted()) {
            this.status.quit=true;
            this.applet=null;
            showStatus("killed");
            return;
        }
    } catch (ClassNotFoundException cnfe) {
        this.status.quit=true;
        showStatus("load: class "+appletName+" not found");
        return;
    } catch (InstantiationException ie) {
        this.status.quit=true;
        showStatus("load: "+appletName+" cannot be instantiated");
        return;
    } catch (IllegalAccessException iae) {
        this.status.quit=true;
        showStatus("load: "+appletName+" is not public" +
    " or has no public constructor.");
        return;
    } catch (Exception e) {
        e.printStackTrace();
        this.status.quit=true;
        showStatus("load: error loading "+appletName);
        return;
    } catch (ThreadDeath td) {
        this.status.quit=true;
        showStatus("load: killed");
        return;
    } catch (Error e) {
        this.status.quit=true;
        e.printStackTrace();
        showStatus("load: error: "+e.getMessage());
        return;
    } finally {
	postEvent(AppletEvent.APPLET_LOAD_COMPLETE);
    }
    
    // The stub is set and loaded marked only after a successful instance, and INIT checks loaded.
    this.applet.setStub(this);
    this.status.loaded=true;
  }

    /**
     * Archive names are split on commas and whitespace. Slot 0 holds the base, and each jar,
     * resolved against the base, fills the next slot. For example, "a.jar, b.jar" gives count 2
     * and an array of length 3, so a.jar goes to 3-2=1 and b.jar to 3-1=2. A jar that fails to
     * resolve leaves its slot null.
     */
    private final ClassLoader createClassLoader(URL base, String jars) throws IOException {
	URL[] urls = null;

	if (jars != null) {
	    StringTokenizer toks = new StringTokenizer(jars.replace(',', ' '));

	    int count = toks.countTokens();
	    urls = new URL[count + 1];
	    urls[0] = base;

	    for ( ; count > 0 && toks.hasMoreTokens(); count--) {
		String jar = toks.nextToken();
		try {
		    urls[urls.length-count] = new URL(base, jar);
		} catch (Exception e) { }
	    }

	} else {
	    urls = new URL[1];
	    urls[0] = base;
	}

        return pilot.getPilotContext().createURLClassLoader(urls);
    }
  private synchronized void stopLoading() {
    showStatus("Interrupting applet loader thread");
  }
  /**
   * Ignored once the applet is initialized; the name is stored in lower case to match
   * getParameter.
   */
  void setParameter(String name, String value) {
      if (this.status.initialized)
	  return;
      parameters.put(name.toLowerCase(), value);
  }

  void setDefaultTarget(String target) {
      defaultTarget = target;
  }

  // Applet stub methods
  public boolean isActive() {
    return this.status.started;
  }
  public URL getDocumentBase() {
    return documentBase;
  }
  public URL getCodeBase() {
    return codeBase;
  }
  /**
   * Lookups ignore case because names are lowered. Only String values are returned, trimmed; a
   * missing or non-String value gives null.
   */
  public String getParameter(String name) {
      Object v = parameters.get(name.toLowerCase());

      if (v instanceof String)
	  return ((String)v).trim();

    return null;
  }
  public void appletResize(int width, int height) {
      if (this.resizeLocked)
	  return;
  }
  // Applet context methods
  public AppletContext getAppletContext() {
    return this;
  }
  public AudioClip getAudioClip(URL url)  {
    return new MyAudioClip();
  }

  /**
   * Returns null when no class loader was created.
   */
  public Image getImage(URL url) {
      Image image = null;

      if (classLoader != null) {
	  Toolkit tk = Toolkit.getDefaultToolkit();
	  image = tk.getImage(url);
      }

      return image;
  }
  /**
   * A null name gives this viewer's applet. Otherwise the search covers applet pilots in the
   * viewports that share this viewport's parent, and matches their "name" property exactly.
   */
  public Applet getApplet(String name) {
      if (name==null) return getCurrentApplet();
      Viewport vp = pilot.getPilotContext()
	.findViewportByName(pilot.getViewportId());
      
      for (Enumeration e = vp.getParent().getChildren(); 
	   e.hasMoreElements(); ) {
	  Pilot p = ((Viewport)e.nextElement()).getPilot();
	  if (p != null && p instanceof ThePilot) {
	      ThePilot ap = (ThePilot)p;
	      String n = (String)ap.getPilotContext().getViewportProperty("name");
	      if (n != null && n.equals(name))
		  return ap.getApplet();
	  }
      }
      return null;
  }
  /**
   * Collects the non-null applets of every applet pilot among the sibling viewports, this one
   * included.
   */
  public Enumeration getApplets() {
      Vector v= new Vector();

      Viewport vp = pilot.getPilotContext()
	.findViewportByName(pilot.getViewportId());

      for (Enumeration e = vp.getParent().getChildren(); 
	   e.hasMoreElements(); ) {
	  Pilot p = ((Viewport)e.nextElement()).getPilot();
	  if (p != null && p instanceof ThePilot) {
	      ThePilot ap = (ThePilot)p;
	      Applet a = ap.getApplet();
	      if (a != null)
		  v.addElement(a);
	  }
      }
    return v.elements();
  }
  public void showDocument(URL url) {
      showDocument(url, defaultTarget);
  }

  public void showDocument(URL url, String target) {
      // Posted as an event, so navigation runs on the handler thread, not on the applet's calling
      // thread.
      postEvent(new AppletEvent(AppletEvent.NAVIGATE, url, target));
  }

  /**
   * A null stream removes the key.
   */
  public void setStream(String key, InputStream stream) {
      if (stream == null)
	  streams.remove(key);
      else
	  streams.put(key, stream);
  }
  public InputStream getStream(String key) {
      return (InputStream)streams.get(key);
  }
  public Iterator<String> getStreamKeys() {
      return streams.keySet().iterator();
  }

  public void showStatus(String str) {
      // Status text goes out as a "statusLine" property change, with a null old value.
      pilot.getPilotContext().firePropertyChange("statusLine", null, str);
  }
}
