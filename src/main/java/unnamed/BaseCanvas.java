package unnamed;

/**
 * A screen of the game (0 start-up, 1 menus, 2 match): hooks called by the display's loop and
 * touch zones that send key codes.
 */
public abstract class BaseCanvas {
    /** The game object, set before any screen is built. */
    static GameMain owner;

    /** Number of touch zones in use. */
    int optionsDrawn;
    /** Touch zones {x, y, width, height, key}. */
    int[][] zones = new int[32][5];

    public BaseCanvas() {
    }

    GameMain getOwner() {
        return owner;
    }

    void setTouchZone(int i, int x, int y, int w, int h, int key) {
        int[] z = zones[i];
        z[0] = x;
        z[1] = y;
        z[2] = w;
        z[3] = h;
        z[4] = key;
    }

    void addTouchZone(int x, int y, int w, int h, int key) {
        setTouchZone(optionsDrawn++, x, y, w, h, key);
    }

    void clearButtons() {
        optionsDrawn = 0;
    }

    /** Index of the first touch zone holding (x, y), or -1. */
    int findTouchZone(int x, int y) {
        for (int i = 0; i < optionsDrawn; i++) {
            int[] z = zones[i];
            if (x >= z[0] && y >= z[1] && x < z[0] + z[2] && y < z[1] + z[3]) {
                return i;
            }
        }
        return -1;
    }

    /** Asks the display to go to screen id after this frame. */
    void changeScreen(int id, boolean freeOld) {
        DisplayManager.getDisplay().requestScreen(id, freeOld);
    }

    protected void handleKey(int key, int pointer) {
    }

    protected void setMenuPointer(int key, int pointer) {
    }

    protected void drawFrame() {
    }

    protected void updateState() {
    }

    /** Loads the screen's images; true when it comes back from a pause and keeps its state. */
    protected void loadStateImages(boolean resume) {
    }

    /** Releases the screen's images; true when it is paused and keeps its state. */
    protected void releaseImages(boolean pause) {
    }

    public void destroy() {
    }
}
