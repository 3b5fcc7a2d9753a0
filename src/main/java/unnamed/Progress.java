package unnamed;

/** Level mode progress (kept in the settings record). */
public class Progress {
    /** Level select: the first select unlocks moving, the second picks the level. */
    public static boolean selectionLocked;
    /** Highest level that may be chosen. */
    public static byte unlockedLevel;
    /** Level chosen / being played. */
    public static byte level;
    /** All levels won. */
    public static boolean completed;
}
