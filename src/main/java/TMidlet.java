import javax.microedition.lcdui.Display;

import javay.microedition.lcdui.MIDhack;

public class TMidlet extends MIDhack {

    private e screen;
    public static TMidlet instance;
    public static int count = 10;

    public TMidlet() {
        // e's constructor runs before instance is assigned, so it cannot read TMidlet.instance.
        screen = new e();
        TMidlet.instance = this;
        // The screen is set once here, since startApp does nothing.
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void startApp() {
    }
}
