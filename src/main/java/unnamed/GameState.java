package unnamed;

/** Loop settings the screens set for the display's game loop. */
public class GameState {
    /** Milliseconds per frame. */
    public static int frameDelay = 30;
    /** Milliseconds between re-dispatches of a held key. */
    public static int keyRepeatDelay = 100;
    /** Repaint after every frame. */
    public static boolean continuousRepaint = true;
    /** Number of soft buttons the start-up screen has set up. */
    public static int stateValue;
}
