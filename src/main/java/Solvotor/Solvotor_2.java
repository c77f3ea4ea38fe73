/*
 * MIDlet entry point: startApp builds the StartSolvotor screen with this MIDlet and makes it
 * current on the MIDlet's display.
 */
package Solvotor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Solvotor_2 extends MIDlet {
    private static StartSolvotor solvotor;
    
    public Solvotor_2() {
    }
    
    /**
     * Calls startApp directly, outside the MIDlet lifecycle.
     */
    public static void main(String[] args) {
        new Solvotor_2().startApp();
    }
    
    Display display;

    public void startApp() {
      // Each call creates a new StartSolvotor, replacing the one held in solvotor.
      solvotor = new StartSolvotor(this);
      Display.getDisplay (this).setCurrent (solvotor);
      System.err.println("Starting Solvotor...");
      System.err.println();
    }
  
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
        // Tells the platform the MIDlet has ended.
        notifyDestroyed();
    }
    
}
