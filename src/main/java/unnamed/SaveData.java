/*
 * Stores settings, the last team choice and one saved match per mode in separate record stores,
 * each holding its data in record 1. load reads the settings and teams records at start-up and
 * falls back to defaults. saveSettings, saveAll and saveGame write them back. saveGame also
 * refreshes the saved-match flags and then rewrites settings, so hasSavedGame agrees with the
 * stores after a restart. Every store error is swallowed: a failed read looks like a missing
 * record, and a failed write is lost without notice.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/** Settings, progress and saved matches, each in a record store of its own (record 1). */
public class SaveData {
    private static final String SETTINGS = "settings";
    private static final String TEAMS = "teams";
    private static final String GAME = "game";

    /** Reads the settings and the last teams; without a record, the defaults. */
    public void load() {
        // All three flags start on. With no record they stay on. If a read breaks off partway, the
        // values read so far are kept, the remaining ones of these three stay on, and the later
        // fields keep their current values.
        boolean sound = true;
        boolean music = true;
        boolean vibration = true;
        byte[] data = read(SETTINGS);
        if (data != null) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            try {
                // The fields must be read in the same order and with the same types as
                // saveSettings writes them.
                sound = in.readBoolean();
                music = in.readBoolean();
                vibration = in.readBoolean();
                Options.oneTouchFlags[0] = in.readBoolean();
                Options.oneTouchFlags[1] = in.readBoolean();
                Options.quickMatchSaved = in.readBoolean();
                Options.tournamentSaved = in.readBoolean();
                Progress.unlockedLevel = in.readByte();
                Progress.level = in.readByte();
                Progress.completed = in.readBoolean();
            } catch (IOException e) {
            }
        }
        Flags.soundEnabled = sound;
        GameMain.soundLabelId = sound ? 19 : 20;
        // Music has no flag of its own: the label id (21 on, 22 off) is the stored state, and
        // saveSettings turns it back into a boolean.
        GameMain.musicLabelId = music ? 21 : 22;
        DisplayManager.vibrationEnabled = vibration;
        GameMain.vibrationLabelId = vibration ? 51 : 52;
        data = read(TEAMS);
        if (data != null) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            try {
                // Four signed bytes in the order saveAll writes them, so each value must lie in
                // -128..127 to come back unchanged.
                GameMain.homeTeam = in.readByte();
                GameMain.opponentTeam = in.readByte();
                GameMain.overs = in.readByte();
                GameMain.tournament.round = in.readByte();
            } catch (IOException e) {
            }
        }
    }

    public void saveSettings() {
        // the one-touch toggle is kept per mode
        if (GameMain.gameMode == 0 || GameMain.gameMode == 1) {
            Options.oneTouchFlags[GameMain.gameMode] = CricketScreen.oneTouch;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeBoolean(Flags.soundEnabled);
            out.writeBoolean(GameMain.musicLabelId == 21);
            out.writeBoolean(DisplayManager.vibrationEnabled);
            out.writeBoolean(Options.oneTouchFlags[0]);
            out.writeBoolean(Options.oneTouchFlags[1]);
            out.writeBoolean(Options.quickMatchSaved);
            out.writeBoolean(Options.tournamentSaved);
            out.writeByte(Progress.unlockedLevel);
            out.writeByte(Progress.level);
            out.writeBoolean(Progress.completed);
        } catch (IOException e) {
        }
        write(SETTINGS, bytes.toByteArray());
    }

    /** Settings plus the teams, overs and tournament round. */
    public void saveAll() {
        saveSettings();
        // Each value is cast to a byte, so for example 200 is stored as -56 and load reads back
        // -56.
        write(TEAMS, new byte[] { (byte) GameMain.homeTeam, (byte) GameMain.opponentTeam, (byte) GameMain.overs,
                (byte) GameMain.tournament.round });
    }

    public boolean hasSavedGame(int mode) {
        switch (mode) {
        case 0:
            return Options.quickMatchSaved;
        case 1:
            return Options.tournamentSaved;
        default:
            return false;
        }
    }

    /** Keeps the match of mode 0 or 1 (null: drops it) and marks whether one is saved. */
    public void saveGame(int mode, byte[] data) {
        // The store name is "game" followed by the mode, for example "game1". Passing null deletes
        // that store.
        write(GAME + mode, data);
        if (mode == 0) {
            // Any mode other than 0 updates the tournament flag.
            Options.quickMatchSaved = data != null;
        } else {
            Options.tournamentSaved = data != null;
        }
        // Persists the changed flag at once, so hasSavedGame matches what is actually in the
        // stores.
        saveSettings();
    }

    /** The match saved for mode, or null. */
    public byte[] loadGame(int mode) {
        return read(GAME + mode);
    }

    private static byte[] read(String name) {
        RecordStore store = null;
        try {
            // Opening with false does not create the store; a missing store throws and the method
            // returns null.
            store = RecordStore.openRecordStore(name, false);
            return store.getNumRecords() > 0 ? store.getRecord(1) : null;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after either return, so the store is closed on success and on error.
            close(store);
        }
    }

    private static void write(String name, byte[] data) {
        RecordStore store = null;
        try {
            if (data == null) {
                // Deleting a store that does not exist throws, and the exception is ignored.
                RecordStore.deleteRecordStore(name);
                return;
            }
            store = RecordStore.openRecordStore(name, true);
            // In a new store the first added record gets id 1, so later writes can overwrite
            // record 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
