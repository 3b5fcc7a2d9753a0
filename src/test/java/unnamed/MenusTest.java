/*
 * Drives the game's menus through the Emulator helper with key presses, touches and item picks,
 * then checks the static state that the menus leave in MainMenuScreen, GameMain, Progress and
 * CricketScreen. All tests share this static state, so each one first sets what it depends on,
 * such as an empty save slot or a locked level count. Once the menus hand over to a match, the
 * tests poll with Emulator.waitFor and a timeout instead of asserting straight away.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import Default.CricketMidlet;

public class MenusTest {
    /**
     * Reads a static field, so it reports the menu of whichever MainMenuScreen is active.
     */
    private static int menu() {
        return MainMenuScreen.currentMenu;
    }

    /**
     * Casts the current screen, so call it only while the main menu screen is showing; on a match
     * screen the cast throws.
     */
    private static int[] labels() {
        return ((MainMenuScreen) Emulator.screen()).menuStruct.getLabels();
    }

    @Test
    public void optionChangeIsSavedByExitAndReadBackByTheNextStart() {
        Emulator.mainMenu();
        Emulator.pick(3);
        int option = GameMain.musicLabelId;
        Emulator.pick(1);
        // Item 1 of the options flips the music label between 21 and 22, for example 21 becomes
        // 22, and the shown label must follow it.
        assertEquals(option == 21 ? 22 : 21, GameMain.musicLabelId);
        assertEquals(GameMain.musicLabelId, labels()[1]);
        Emulator.key(Emulator.BACK);
        Emulator.pick(3);
        // Leaving the options and picking item 3 must open confirmation menu 4 rather than quit.
        assertEquals("exit asks first", 4, menu());
        Emulator.key(Emulator.BACK);
        // Back cancels this first exit and returns to menu 0.
        assertEquals(0, menu());
        Emulator.key(Emulator.OK);
        // The label captured between the two presses is the value the next start must restore.
        option = GameMain.musicLabelId;
        Emulator.key(Emulator.OK);
        assertNotSame("the game has ended", CricketMidlet.getInstance(), org.microemu.MIDletBridge.getCurrentMIDlet());

        // Zeroing the field before the relaunch means the check below passes only if start-up
        // reads the saved value back.
        GameMain.musicLabelId = 0;
        Emulator.launch();
        assertEquals(option, GameMain.musicLabelId);
        Emulator.mainMenu();
        Emulator.pick(3);
        assertEquals(option, labels()[1]);
    }

    @Test
    public void aboutCheatUnlocksLevelsOtherwiseLockedLevelsCannotBePicked() {
        Emulator.mainMenu();
        // Leaves only the first level open, so row 1 of the list is locked.
        Progress.unlockedLevel = 0;
        Emulator.pick(2);
        assertEquals(10, menu());
        // Kept so the pointer can be read after the screen moves on.
        MenuState levels = ((MainMenuScreen) Emulator.screen()).menuStruct.menus[10];
        Emulator.key(Emulator.OK);
        Emulator.key(Emulator.DOWN);
        Emulator.touch(180, ((MainMenuScreen) Emulator.screen()).menuStruct.itemRects[1].y + 5);
        Emulator.key(Emulator.OK);
        // Neither the key nor a touch inside row 1 may select the locked level: the pointer stays
        // at 0.
        assertEquals("level 2 is locked", 0, levels.pt);
        assertEquals(14, menu());

        Emulator.mainMenu();
        Emulator.pick(5);
        assertEquals(3, menu());
        Emulator.key(Canvas.KEY_NUM1);
        Emulator.key(Canvas.KEY_NUM4);
        Emulator.key(Canvas.KEY_NUM8);
        Emulator.key(Canvas.KEY_NUM1);
        // This four-key sequence on menu 3 must open all levels up to 19.
        assertEquals(19, Progress.unlockedLevel);
        Emulator.key(Emulator.BACK);
        Emulator.keys(Emulator.UP, 3);
        Emulator.key(Emulator.OK);
        // Held to read the list's scroll window after the keys below.
        Resources list = ((MainMenuScreen) Emulator.screen()).menuStruct;
        Emulator.key(Emulator.OK);
        Emulator.key(Emulator.UP);
        // Up from row 0 wraps to the last open level, and the window scrolls so that 19 is its
        // last visible entry.
        assertEquals("up from the first: the last open level", 19, list.menus[10].pt);
        assertEquals("in the window", 19, list.visibleIndices[list.visibleCount - 1]);
        Emulator.key(Emulator.DOWN);
        // Down from 19 wraps back to 0, which becomes the first visible entry.
        assertEquals(0, list.visibleIndices[0]);
        Emulator.keys(Emulator.DOWN, 2);
        Emulator.key(Emulator.OK);
        // Two downs from 0 and OK start level 2.
        assertEquals(2, Progress.level);
        Emulator.waitFor("the level's match", 3000, new Emulator.Condition() {
            public boolean holds() {
                return Emulator.screen() instanceof CricketScreen;
            }
        });
    }

    @Test
    public void quickMatchSetUpByKeysAndTouchLaunchesTheMatch() {
        Emulator.mainMenu();
        // Clearing slot 0 removes the continue step, so item 0 leads straight to team menu 9.
        GameMain.saveData.saveGame(0, null);
        Emulator.pick(0);
        assertEquals("no saved game: straight to the teams", 9, menu());
        Emulator.touchKey(5);
        int home = GameMain.homeTeam;
        assertEquals(1, home);
        Emulator.key(Emulator.OK);
        assertEquals(12, menu());
        Emulator.key(Emulator.RIGHT);
        // Right from the opponent choice must skip over the home team, landing on 2.
        assertEquals("the home team is skipped", 2, GameMain.opponentTeam);
        int opponent = GameMain.opponentTeam;
        Emulator.key(Emulator.OK);
        assertEquals(13, menu());
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
        // The second row of set-up menu 13 sets one-touch; its value is kept for comparison after
        // the launch.
        boolean oneTouch = CricketScreen.oneTouch;
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
        // The third row sets the difficulty.
        assertEquals(1, CricketScreen.difficulty);
        Emulator.key(Emulator.OK);
        Emulator.waitFor("the match", 3000, new Emulator.Condition() {
            public boolean holds() {
                return Emulator.screen() instanceof CricketScreen && CricketScreen.currentMenu == 15;
            }
        });
        // The match must start with 10 overs, the chosen teams, players loaded for team 1 and the
        // one-touch value from the set-up.
        assertEquals(10, CricketScreen.gameState.score.overs);
        assertEquals(home, GameMain.homeTeam);
        assertEquals(opponent, GameMain.opponentTeam);
        assertTrue(GameMain.match.teams[1].players.length > 0);
        assertEquals("the set-up's one-touch toggle", oneTouch, CricketScreen.oneTouch);
    }

    @Test
    public void continueOnlyWithASavedGameOfThatModeAndItResumes() {
        Emulator.mainMenu();
        final CricketScreen first = Emulator.match();
        // Saves into slot 1 so that Continue is offered later.
        GameMain.saveData.saveGame(1, null);
        // One-element array, so the anonymous class can set the flag.
        final boolean[] paused = {false};
        Emulator.waitFor("the match to be paused by the phone", 10000, new Emulator.Condition() {
            public boolean holds() {
                Emulator.locked(new Runnable() {
                    public void run() {
                        int state = CricketScreen.state;
                        // Polls for up to 10 s for a moment when a pause menu can appear; the
                        // check runs inside Emulator.locked so the state read here is the one
                        // compared below.
                        if (first.commentaryBytes != null || state == 0 || state == 10) {
                            return; // the caption runs or the match is between balls: no pause menu
                        }
                        // Hiding then showing the start MIDlet stands for a phone interruption;
                        // afterwards the same screen must remain, images must be reloaded, the
                        // state must be unchanged and pause menu 0 must be open.
                        Emulator.start().hideNotify();
                        Emulator.start().showNotify();
                        assertSame(first, Emulator.screen());
                        assertTrue("images reloaded", first.backgroundImage.width > 0 && CricketScreen.skyImage.width > 0);
                        assertEquals(state, CricketScreen.state);
                        assertEquals("the phone's resume pauses the match", 0, CricketScreen.currentMenu);
                        paused[0] = true;
                    }
                });
                return paused[0];
            }
        });
        // The batting team is remembered so the resume can be checked against it.
        final int batting = CricketScreen.gameState.input.team;
        Emulator.keys(Emulator.DOWN, 3);
        Emulator.key(Emulator.OK);
        // Three downs and OK reach menu 1 of the pause; the next OK must return to the main menu.
        assertEquals(1, CricketScreen.currentMenu);
        Emulator.key(Emulator.OK);
        Emulator.waitFor("the main menu", 3000, new Emulator.Condition() {
            public boolean holds() {
                return Emulator.screen() instanceof MainMenuScreen && MainMenuScreen.currentMenu == 0;
            }
        });

        Emulator.pick(1);
        assertEquals("no saved tournament: its intro", 7, menu());
        Emulator.mainMenu();
        Emulator.pick(0);
        assertEquals(6, menu());
        // With slot 1 saved, item 0 opens menu 6, whose row 1 shows label 40.
        assertEquals(40, labels()[1]);
        Emulator.pick(1);
        Emulator.waitFor("the match", 3000, new Emulator.Condition() {
            public boolean holds() {
                // Waits for a new CricketScreen, distinct from the first one.
                return Emulator.screen() instanceof CricketScreen && Emulator.screen() != first;
            }
        });
        // Gives the resumed match time to reach toss menu 15 if it were going to, then checks that
        // it did not and that the batting team is the same.
        Emulator.pause(300);
        assertFalse("no toss again", CricketScreen.currentMenu == 15);
        assertEquals(batting, CricketScreen.gameState.input.team);
    }
}
