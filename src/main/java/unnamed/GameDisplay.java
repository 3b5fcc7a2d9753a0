/*
 * Key and touch callbacks turn events into {game key, touch zone or -1} pairs and queue them in a
 * Vector, whose own locking lets the event thread add while the loop thread removes. run() drains
 * that queue inside frame(), under the display's lock, so screens only see input between frames.
 * Each frame draws, then updates, then applies any screen switch requested through requestScreen.
 * run() sleeps to keep GameState.frameDelay per frame and skips frames while paused or suspended.
 * showNotify and hideNotify reload and release the current screen's images around system
 * interruptions.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen lcdui canvas and the game loop: keys and touches go to the current screen as
 * the game's key codes, each frame runs drawFrame() and updateState(), and screens are switched
 * between frames.
 */
public class GameDisplay extends javax.microedition.lcdui.Canvas implements Runnable {
    protected MIDlet midlet;
    protected BaseCanvas current;
    /** From hideNotify() until the resumed screen has reloaded its images. */
    protected boolean suspended;
    private boolean paused;
    private boolean running = true;
    private int pendingScreen = -1;
    private boolean freeOld;
    private Vector input = new Vector();
    private long lastKeyTime;

    protected GameDisplay(MIDlet m) {
        midlet = m;
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        if (GameMain.graphics != null) {
            g.drawImage(GameMain.graphics.image, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void refresh() {
        repaint();
    }

    public void showNotify() {
        synchronized (this) {
            if (suspended) {
                // Resetting the timer keeps the time spent hidden from showing up as one huge
                // frame delta.
                current.loadStateImages(true);
                suspended = false;
                GameMain.timer.reset();
            }
        }
    }

    public void hideNotify() {
        synchronized (this) {
            // Checking running stops a hide that comes after stop from releasing images of a
            // screen that is already destroyed.
            if (!suspended && running) {
                suspended = true;
                current.releaseImages(true);
            }
        }
    }

    /** 1 pauses the loop, 2 resumes it, 3 stops it and ends the MIDlet. */
    public void setLifecycleState(int state) {
        synchronized (this) {
            switch (state) {
            case 1:
                paused = true;
                break;
            case 2:
                paused = false;
                GameMain.timer.reset();
                break;
            case 3:
                // Clearing running first ends both run() and frame()'s input loop at their next
                // check.
                running = false;
                current.releaseImages(false);
                current.destroy();
                BaseCanvas.owner.sound.stop();
                midlet.notifyDestroyed();
                break;
            }
        }
    }

    void requestScreen(int id, boolean free) {
        // The switch is only recorded here, and frame() applies it after the current screen's draw
        // and update.
        pendingScreen = id;
        freeOld = free;
    }

    /** Game key code of a device key: digits 16 + d, * 26, # 28, soft keys 27 / 29, else the game action. */
    private int gameKey(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            // KEY_NUM5 gives 21.
            return 16 + keyCode - KEY_NUM0;
        }
        switch (keyCode) {
        case KEY_STAR:
            return 26;
        case KEY_POUND:
            return 28;
        case -6:
            return 27;
        case -7:
        case -8:
            return 29;
        }
        // getGameAction is tried last, and if it throws for an unknown code the result is 0, which
        // keyPressed drops.
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    protected void keyPressed(int keyCode) {
        int key = gameKey(keyCode);
        if (key != 0) {
            lastKeyTime = System.currentTimeMillis();
            input.addElement(new int[] {key, -1});
        }
    }

    protected void keyRepeated(int keyCode) {
        // With keyRepeatDelay 100, keyPressed moves lastKeyTime, so a held key fires about every
        // 100 ms.
        if (System.currentTimeMillis() - lastKeyTime >= GameState.keyRepeatDelay) {
            keyPressed(keyCode);
        }
    }

    protected void pointerPressed(int x, int y) {
        int zone = current.findTouchZone(x, y);
        if (zone >= 0) {
            // A touch becomes the key stored in column 4 of the hit zone's row, tagged with the
            // zone index so frame() first moves the menu pointer there.
            input.addElement(new int[] {current.zones[zone][4], zone});
        }
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                if (!paused && !suspended) {
                    frame();
                }
            }
            if (GameState.continuousRepaint) {
                repaint();
                serviceRepaints();
            }
            // With frameDelay 30 and a frame taking 22 ms, the loop sleeps 8 ms; an over-long
            // frame still sleeps 1 ms.
            long wait = GameState.frameDelay - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    private void frame() {
        // running is checked for each event, so draining stops as soon as it has been cleared.
        while (running && input.size() > 0) {
            int[] event = (int[]) input.elementAt(0);
            input.removeElementAt(0);
            if (event[1] >= 0) {
                current.setMenuPointer(event[0], event[1]);
            }
            current.handleKey(event[0], event[1]);
        }
        if (!running) {
            return;
        }
        current.drawFrame();
        current.updateState();
        if (pendingScreen >= 0) {
            int id = pendingScreen;
            pendingScreen = -1;
            if (freeOld) {
                current.releaseImages(false);
                current.destroy();
            }
            // Events still queued were meant for the old screen, so they are dropped.
            input.removeAllElements();
            current = createScreen(id);
            current.loadStateImages(false);
        }
    }

    /**
     * Any id other than 1 or 2 gives a GameScreen.
     */
    private static BaseCanvas createScreen(int id) {
        switch (id) {
        case 1:
            return new MainMenuScreen();
        case 2:
            return new CricketScreen();
        default:
            return new GameScreen();
        }
    }
}
