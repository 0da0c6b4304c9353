/*
 * Placeholder pilot for content no other pilot handles. parse keeps the loader, publishes
 * location, title and a hint naming the unsupported content type, then refreshes. paint shows a
 * gray box with the type passed to clear. saveContent, triggered from the component, copies the
 * loader's stream into a file the user chooses.
 */
package ice.pilots.notsupported;

import ice.storm.ContentLoader;
import ice.storm.Hint;
import ice.storm.LPilot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class ThePilot extends LPilot{
  private int width=300;
  private int height=300;
  private URL baseUrl;
  private int bufferSize=4096*4;
  private String message;
  private ContentLoader loader;
  /**
   * Set after one successful save; later save requests return at once.
   */
  private boolean saved=false;

  public ThePilot(){
  }
  public void clear(String type){
    message=type;
  }
  public void parse(ContentLoader contentLoader)
    throws IOException{
    this.loader=contentLoader;
    baseUrl=contentLoader.getURL();
    getPilotContext().firePropertyChange("location", null, contentLoader.getLocation());
    getPilotContext().firePropertyChange("title", null, contentLoader.getLocation());
    Hint hint=new Hint(this, loader);
    hint.setCustomDescription("The content of type \""+contentLoader.getContentType()+"\" is not supported");
    getPilotContext().firePropertyChange("hint", null, hint);
    getPilotContext().refresh();
  }
  public void paint(Graphics g){
    // Draw contents of "message"
    g.setColor(Color.lightGray);
    g.fillRect(0,0,width,height);
    g.setColor(Color.black);
    g.drawString("No pilot found for ", 10,20);
    g.drawString(message, 10,40);

    g.setColor(Color.black);
    g.drawRect(0,0,width-1,height-1);
  }
  public Component createComponent(){
    return new MyComponent(this);
  }
  void saveContent() throws IOException{
    if(saved) return;
    // A null choice returns without writing anything.
    String choosedFile=getPilotContext().getToolkitService().chooseFile(getPilotContext().findViewportByName(getPilotContext().getViewportId()), "");
    if(choosedFile==null) return;
    File file=new File(choosedFile);
    // Creates missing parent directories so the output file can be opened.
    if(file.getParent()!=null){
      File parent=new File(file.getParent());
      if(!parent.exists()){
        parent.mkdirs();
      }
    }
    if(file!=null){
      FileOutputStream fos=new FileOutputStream(file);
      BufferedOutputStream bos=new BufferedOutputStream(fos);
      BufferedInputStream bis=new BufferedInputStream(loader.getInputStream());
      byte buffer[]=new byte[bufferSize];
      // Starts at 1 to enter the loop; read returns -1 at end of stream, which ends it.
      int size=1;
      try{
        while(size>0){
          size=bis.read(buffer, 0, bufferSize);
          if(size>0) bos.write(buffer, 0, size);
        }
        bos.flush();
      }finally{
        bos.close();
        fos.flush();
        fos.close();
        bis.close();
      }
      saved=true;
    }
  }
  public void setSize(int w, int h){
    this.width=w; this.height=h;
  }
  public int getHeight(){
    return height;
  }
  public int getWidth(){
    return width;
  }
}
