package unnamed;

/** Sound effects of the match. */
public class Effects {
    /** Stops the sound playing now if it is an effect (tracks 1 and 2), not music. */
    public static void stop() {
        if (Flags.currentTrack == 1 || Flags.currentTrack == 2) {
            BaseCanvas.owner.sound.stop();
        }
    }
}
