package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The game's display: builds the game object and the first screen and runs the loop. */
public class DisplayManager extends GameDisplay {
    private static DisplayManager instance;

    /** A screen switch is waited for (the menus stop drawing). */
    public static boolean transitioning;
    public static int transitionMode;
    /** The phone can vibrate. */
    public static boolean vibrationAvailable;
    /** Vibration is on. */
    public static boolean vibrationEnabled;

    public DisplayManager(MIDlet m) {
        super(m);
        instance = this;
        GameMain.screenWidth = getWidth();
        GameMain.screenHeight = getHeight();
        vibrationAvailable = Display.getDisplay(m).vibrate(0);
        BaseCanvas.owner = new GameMain();
        BaseCanvas.owner.midletVersion = m.getAppProperty("MIDlet-Version");
        current = new GameScreen();
        current.loadStateImages(false);
        new Thread(this).start();
    }

    public static DisplayManager getDisplay() {
        return instance;
    }

    public static boolean isSuspended() {
        return instance.suspended;
    }

    /** Vibrates once, as the vibration setting is turned on. */
    public void vibrate() {
        Display.getDisplay(midlet).vibrate(200);
    }
}
