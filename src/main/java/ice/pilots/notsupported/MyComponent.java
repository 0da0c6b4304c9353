/*
 * Draws the unsupported-content pilot plus a "Save content" button. It resizes the pilot to the
 * component on each paint and saves the content when a click lands inside the button.
 */
package ice.pilots.notsupported;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

class MyComponent extends Component implements MouseListener{
  private ThePilot pilot;
  MyComponent(ThePilot pilot){
    super(); this.pilot=pilot;
    addMouseListener(this);
  }
  public void paint(Graphics g){
    Dimension size=getSize();
    // Keeps the pilot's painted box the same size as the component.
    if(size.width!=pilot.getWidth() || size.height!=pilot.getHeight()){
      pilot.setSize(size.width, size.height);
    }
    pilot.paint(g);
    g.drawRect(10,60,80,15);
    Font font=new Font("sans serif", Font.PLAIN, 12);
    g.setFont(font);
    g.drawString("Save content ",15,72);
  }
  public void mouseEntered(MouseEvent e){}
  public void mouseExited(MouseEvent e){}
  public void mouseClicked(MouseEvent e){
    // These bounds match the rectangle drawn at (10,60) sized 80x15; save errors are ignored.
    if(e.getX()>10 && e.getX()<90 &&
      e.getY()>60 && e.getY()<75){
      try{
        pilot.saveContent();
      }catch(IOException ioe){
      }
    }
  }
  public void mousePressed(MouseEvent e){}
  public void mouseReleased(MouseEvent e){}
}
