/*
 * AWT component that paints its pilot's image centered, translating the graphics origin around the
 * pilot's own paint call.
 */
package ice.pilots.image;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

class ImageComponent extends Component{
  private ThePilot pilot;
  ImageComponent(ThePilot pilot){
    super(); this.pilot=pilot;
  }
  public void paint(Graphics g){
    // Center the image inside the component
    Dimension size=getSize();
    int x=(size.width-pilot.getWidth()) >> 1;
    int y=(size.height-pilot.getHeight()) >> 1;
    // An image larger than the component is pinned to the top-left instead.
    if(x<0) x=0;
    if(y<0) y=0;
    g.translate(x,y);
    pilot.paint(g);    
    g.translate(-x, -y);
  }
}
