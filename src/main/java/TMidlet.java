/*
 * Starts the application: builds a GameCanvas, exposes this MIDlet through a static field, and
 * puts the canvas on screen from the constructor rather than from startApp.
 */
import javax.microedition.lcdui.Display;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TMidlet extends MIDlet {

    private GameCanvas screen;
    public static TMidlet instance;
    public static int count = 10;

    public TMidlet() {
        // GameCanvas's constructor runs before instance is assigned, so it cannot read TMidlet.instance.
        screen = new GameCanvas();
        TMidlet.instance = this;
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // Signals the platform that this MIDlet has finished destroying itself.
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void startApp() {
    }
}
