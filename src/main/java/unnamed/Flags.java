package unnamed;

/** Sound settings shared by the start-up prompt, the menus and the match. */
public class Flags {
    public static boolean soundEnabled;
    /** Track playing now, -1 when stopped. */
    public static int currentTrack = -1;
}
