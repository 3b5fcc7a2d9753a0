package unnamed;

/** Saved-game flags per mode and the one-touch toggle per mode (kept in the settings record). */
public class Options {
    public static boolean quickMatchSaved;
    public static boolean tournamentSaved;
    /** CricketScreen.oneTouch for modes 0 and 1. */
    public static boolean[] oneTouchFlags = { true, true };
}
