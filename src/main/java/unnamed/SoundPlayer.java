package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Plays the game's tracks (sound pack 60: 0 theme, 1 and 2 effects, 3 jingle), one at a time. */
public class SoundPlayer {
    private static final int PACK = 60 << 10;
    private Player player;

    public void play(byte track) {
        stop();
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(ResourceUtil.readEntry(PACK + track)), "audio/midi");
            player.realize();
            player.prefetch();
            player.start();
            Flags.currentTrack = track;
        } catch (Exception e) {
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.close();
            player = null;
        }
        Flags.currentTrack = -1;
    }

    /** The theme at the start of an innings, if sound is on. */
    public static void playIntro() {
        if (Flags.soundEnabled) {
            BaseCanvas.owner.sound.play((byte) 0);
        }
    }
}
