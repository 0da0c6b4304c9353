/*
 * Provides an ECMAScript console. parse copies the text at the loaded URL into the input area, and
 * the Evaluate button runs that area's text through the context's ECMAScript scripter, appending
 * any result to the output area. createComponent must run before parse, which writes into the text
 * areas it creates.
 */
package ice.pilots.es;

import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.Scripter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class ThePilot extends Pilot
                               implements ActionListener {

    private Panel        panel;
    private TextArea     inputArea;
    private TextArea     outputArea;
    private Button       evaluateButton;
       
    /* called by pilot framework to create associated GUI component */
    public Component createComponent() {
        panel = new Panel();
        // The output area sits above the 30-row input area, and the button sits below it.
        panel.setLayout(new BorderLayout(0, 0));
       
        inputArea = new TextArea(30, 40);
        panel.add(inputArea, BorderLayout.CENTER);
        
        outputArea = new TextArea("Output\n", 5, 40);
        panel.add(outputArea, BorderLayout.NORTH);
       
        evaluateButton = new Button("--- Evaluate ---");
        evaluateButton.addActionListener(this);
        panel.add(evaluateButton, BorderLayout.SOUTH);
        
        return panel;
    }
    
    public void parse(ContentLoader loader) {
    	try {
            URL url = loader.getURL();
			String location = url.toExternalForm();
			
            super.context.firePropertyChange("location", null,
					location);
            
            BufferedReader r = new BufferedReader(
                new InputStreamReader(url.openStream()));
            int total = 0;
            try {
                // Progress is reported after every line as location, characters so far, and -1;
                // the total excludes line terminators, so lines ab and cde report 2 and then 5.
                for (String s = r.readLine(); s != null; s = r.readLine()) {
                    inputArea.append(s+"\n");
				    total += s.length();
            	    super.context.firePropertyChange("contentLoadingProgress",
					    null, location+" "+total+" -1");
                }
            }
            finally {
                r.close();
            }
            // The final event repeats the total in both positions, for example 5 5; it is skipped
            // if reading fails, because the exception jumps to the catch below.
            super.context.firePropertyChange("contentLoadingProgress",
				null, location+" "+total+" "+total);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * ActionListener - get Button press 
     */
    public void actionPerformed(ActionEvent ae) {
        Scripter s = super.context.getScripter("ECMAScript");
        // With no ECMAScript scripter available, or a null result, a button press leaves the
        // output unchanged.
        if (s != null) {
            Object r = s.eval(null, inputArea.getText(), "<ecmascript console>", 0, this);
            if (r != null) {
                outputArea.append(r.toString()+"\n");
            }
        }
    }
}
