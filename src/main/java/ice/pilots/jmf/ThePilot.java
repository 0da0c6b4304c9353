/*
 * Plays media through the Java Media Framework inside an AWT panel. parse disposes any earlier
 * player, normalizes the location, creates a player with this object as its controller listener,
 * and starts it. The player's controller events then drive the layout. When realization completes,
 * the control panel is added below and the visual component in the center. The layout is updated
 * again on size changes, and playback loops at end of media. Failures are thrown as Error through
 * fail. createComponent has to run before events arrive, because the handlers use the panel.
 */
package ice.pilots.jmf;

import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.ScriptDriver;
import ice.storm.Scripter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.media.CachingControlEvent;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.SizeChangeEvent;
import javax.media.StartEvent;
import javax.media.Time;

public class ThePilot
  extends Pilot
  implements ControllerListener{

  Player player;
  Component visualComponent;
  Component controlPanel;
  Component staleComponent;

  int controlPanelHeight;
  int videoWidth;
  int videoHeight;

  /**
   * True while dispose stops and deallocates the player, so an end-of-media event in that window
   * does not restart playback.
   */
  boolean closing=false;

  private String location;
  private Panel panel;

  public ThePilot(){
  }
  public ScriptDriver createScriptDriver(String lang, Scripter scripter, String code){
    // The driver class name is built from the language, so lang "X" loads ice.pilots.jmf.XDriver;
    // any failure to load or init yields null.
    String className="ice.pilots.jmf."+lang+"Driver";
    try{
      ScriptDriver driver=(ScriptDriver)Class.forName(className).newInstance();
      driver.init(this);
      return driver;
    }catch(Exception e){ return null;}
  }
  public Component createComponent(){
    panel=new Panel();
    panel.setLayout(new BorderLayout());
    return panel;
  }
  public void parse(ContentLoader contentLoader){
    if(player!=null){
      dispose();
      player=null;
    }
    MediaLocator ml=null;
    location=contentLoader.getLocation();
    if(location.indexOf("//localhost")>0){
      int index=location.indexOf("//localhost");
      location=location.substring(0,index)+
        location.substring(index+11);
    }
    super.context.firePropertyChange("location", null, location);
    super.context.firePropertyChange("title", null, "Playing "+location);
    try{
      ml=new MediaLocator(location);
      if(ml==null) fail("Can't build URL for "+location);
      try{
        player=Manager.createPlayer(ml);
      }catch(NoPlayerException e){
        fail("Could not create player for "+ml);
      }
      player.addControllerListener(this);
    }catch(MalformedURLException e){
      fail("Invalid media file URL!");
    }catch(IOException e){
      fail("IO exception creating player for "+ml);
    }
    if(player!=null) player.start();
  }
  public void dispose(){
    super.dispose();
    if(player!=null){
      closing=true;
      player.stop();
      player.deallocate();
      closing=false;
      player.close();
      controlPanel=null;
      visualComponent=null;
      staleComponent=null;
    }
  }
  void fail(String failure){
    throw new Error(failure);
  }
  public synchronized void controllerUpdate(ControllerEvent ce){
    if(player==null) return;
    if(ce instanceof RealizeCompleteEvent){
      if(staleComponent!=null){
        panel.remove(staleComponent);
        staleComponent=null;
      }
      // The 320 width applies when there is no visual component; for audio only, the panel is 320
      // wide and as tall as the control panel.
      int width=320;
      int height=0;
      if(controlPanel==null){
        if((controlPanel=player.getControlPanelComponent())!=null){
          controlPanelHeight=controlPanel.getPreferredSize().height;
          panel.add(controlPanel, BorderLayout.SOUTH);
          height+=controlPanelHeight;
        }
      }
      if(visualComponent==null){
        if((visualComponent=player.getVisualComponent())!=null){
          panel.add(visualComponent, BorderLayout.CENTER);
          Dimension videoDim=visualComponent.getPreferredSize();
          videoWidth=videoDim.width;
          videoHeight=videoDim.height;
          width=videoWidth;
          height+=videoHeight;
          visualComponent.setSize(videoWidth, videoHeight);
        }
      }
      panel.setSize(width, height);
      if(controlPanel!=null){
        // Places the control bar directly below the video area, spanning the panel's width.
        controlPanel.setBounds(0,videoHeight, width,controlPanelHeight);
        controlPanel.invalidate();
      }
      // Revalidating the parent lets the new panel size take effect in the surrounding layout.
      if(panel.getParent()!=null){
        panel.getParent().validate();
      }
    }else if(ce instanceof PrefetchCompleteEvent){
    }else if(ce instanceof StartEvent){
    }else if(ce instanceof CachingControlEvent){
      // Caching progress matters only up to realization; events arriving later are dropped.
      if(player.getState()>Controller.Realizing){
        return;
      }
    }else if(ce instanceof EndOfMediaEvent){
      // Rewind and loop unless the player is being shut down
      player.setMediaTime(new Time(0));
      if(!closing) player.start();
    }else if(ce instanceof ControllerErrorEvent){
      // Cleared before failing so that any later events stop at the null check at the top.
      player=null;
      String msg=((ControllerErrorEvent)ce).getMessage();
      fail(msg);
    }else if(ce instanceof ControllerClosedEvent){
      panel.removeAll();
    }else{
      try{
        // The size-change handling runs only if this class can be loaded; otherwise unmatched
        // events are ignored.
        Class.forName("com.sun.media.SizeChangeEvent");
        if(ce instanceof SizeChangeEvent){
          SizeChangeEvent sce=(SizeChangeEvent)ce;
          int newWidth=sce.getWidth();
          int newHeight=sce.getHeight();
          if(newWidth!=videoWidth || newHeight!=videoHeight){
            videoWidth=newWidth;
            videoHeight=newHeight;
          }
          // The panel height is the video height plus the control bar, so 320x240 video with a
          // 30-high bar gives 320x270.
          panel.setSize(videoWidth, videoHeight+controlPanelHeight);
          visualComponent.setBounds(0,0, videoWidth, videoHeight);
          if(controlPanel!=null){
            controlPanel.setBounds(0,videoHeight, videoWidth, controlPanelHeight);
            controlPanel.invalidate();
          }
          panel.validate();
        }
      }catch(ClassNotFoundException e){
      }
    }
  }
  public void playerStart(){
    player.start();
  }
  public void playerStop(){
    player.stop();
  }
}
