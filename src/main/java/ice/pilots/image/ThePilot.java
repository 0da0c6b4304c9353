/*
 * Displays a single image. parse loads it, trying a PNG decoder looked up by name for image/png
 * content and otherwise using the AWT toolkit loader, then starts preparing it with this object as
 * the observer. As real dimensions arrive, imageUpdate records them and asks the context to
 * redraw. paint scales the image either to a size given through setSize or by the zoom factor.
 * Width and height default to 20 until the real size is known.
 */
package ice.pilots.image;

import ice.storm.ContentLoader;
import ice.storm.LPilot;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ThePilot extends LPilot implements ImageObserver{
  private Image image;
  /**
   * A value of -1 means no size has been set, so paint falls back to the zoom.
   */
  private int sizeWidth=-1,sizeHeight=-1;
  private int width=20,height=20;
  /**
   * Fixed point with 8 fractional bits: 0x100 is 1.0 and 0x180 is 1.5, so a 200-wide image then
   * reports a width of 300.
   */
  private int zoom=0x100; //1
  private URL baseUrl;
  public Component createComponent(){
    return new ImageComponent(this);
  }
  public void clear(String type){
    if(image!=null){      
      image.flush(); image=null;
    }
  }
  public void parse(ContentLoader contentLoader)
    throws IOException{
    baseUrl=contentLoader.getURL();
    getPilotContext().firePropertyChange("location", null, contentLoader.getLocation());
    getPilotContext().firePropertyChange("title", null, contentLoader.getLocation());
    ImageProducer ip=null;
    if("image/png".equalsIgnoreCase(contentLoader.getContentType())){
      ip=createPngProducer(contentLoader);
      if(ip!=null){
        image=Toolkit.getDefaultToolkit().createImage(ip);
      }
    }
    if(image==null){
      image=Toolkit.getDefaultToolkit().getImage(contentLoader.getURL());        
    }
    Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, this);
    int newWidth=image.getWidth(this);
    int newHeight=image.getHeight(this);
    // A size the toolkit does not know yet comes back as -1; the real value arrives later through
    // imageUpdate.
    if(newWidth>0) width=newWidth;
    if(newHeight>0) height=newHeight;
  }
  public void dispose(){
    image.flush();
  }
  public int getWidth(){
    return (width*zoom)>>8;
  }
  public int getHeight(){
    return (height*zoom)>>8;
  }
  public void setSize(int w, int h){
    sizeWidth=w;
    sizeHeight=h;
  }
  public URL getBaseLocation(){
    return baseUrl;
  }
  public void setZoom(int zoom){
    this.zoom=zoom;
    getPilotContext().refresh();
  }
  public void paint(Graphics g){
    if(image==null) return;
    if(sizeWidth<0 || sizeHeight<0){
      if(zoom!=0x100){
        int zoomWidth=(width*zoom)>>8;
        int zoomHeight=(height*zoom)>>8;
        g.drawImage(image, 0,0, zoomWidth, zoomHeight, 0,0,width,height, this);
      }else{
        g.drawImage(image,0,0,width,height,this);
      }
    }else{
      g.drawImage(image,0,0,sizeWidth,sizeHeight,0,0,width,height,this);
    }
  }
  public boolean imageUpdate(Image img,int infoflags,int x,int y,int w,int h){
    if((infoflags & ImageObserver.WIDTH )!=0) width=w;
    if((infoflags & ImageObserver.HEIGHT)!=0) height=h;
    if((infoflags & (ImageObserver.WIDTH|ImageObserver.HEIGHT|ImageObserver.FRAMEBITS|ImageObserver.ALLBITS))!=0){
      getPilotContext().refresh();
    }
    // Returning false once the image is complete, broken or aborted tells the toolkit to stop
    // sending updates.
    if((infoflags & (ImageObserver.ALLBITS | ImageObserver.ERROR| ImageObserver.ABORT))!=0){
      return false;
    }
  	return true;
  }
  ImageProducer createPngProducer(ContentLoader contentLoader){
    ImageProducer ip=null;
    try{
      // The decoder class is looked up by name so that it stays optional; any failure leaves null
      // and parse falls back to the toolkit.
      ip=(ImageProducer)Class.forName("com.sixlegs.image.png.PngImage").getConstructor(new Class[]{InputStream.class}).newInstance(new Object[]{contentLoader.getInputStream()});
    }catch(Exception e){
    }
    return ip;
  }
}
