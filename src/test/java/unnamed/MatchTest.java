/*
 * Tests the match rules of CricketScreen's Match and TeamManager. One test plays a whole one-ball
 * tournament match through the emulator. The others use onMatch, which swaps in a fresh Match and
 * TeamManager with the game loop paused and restores the game afterwards. ball mimics the game
 * flow by recording each delivery on two frames. Event bits are read through pressed: 4 a wicket,
 * 1024 an over's end, 2048 an innings' end and 4096 the match's end, with eventText(8192) holding
 * the banner.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MatchTest {
    /**
     * These accessors read the statics on every call, so they follow the state that onMatch swaps
     * in.
     */
    private static Delivery in() {
        return CricketScreen.gameState.input;
    }

    private static Score score() {
        return CricketScreen.gameState.score;
    }

    private static Squad squad() {
        return CricketScreen.teamManager.squad;
    }

    @Test
    public void tournamentMatchFromTossToResultRecordsTheRound() {
        Emulator.mainMenu();
        GameMain.saveData.saveGame(1, null);
        Emulator.pick(1);
        // Three OKs from the tournament item reach menu 13, where the overs are set before the
        // match starts.
        Emulator.keys(Emulator.OK, 3);
        assertEquals(13, MainMenuScreen.currentMenu);
        GameMain.overs = 0; // an innings of one ball
        Emulator.key(Emulator.OK);
        Emulator.waitFor("the match", 3000, new Emulator.Condition() {
            public boolean holds() {
                return Emulator.screen() instanceof CricketScreen;
            }
        });
        Emulator.play("the first innings", 15000, new Emulator.Condition() {
            public boolean holds() {
                return CricketScreen.state == 1 && CricketScreen.currentMenu == -1;
            }
        });
        // Round 0 of the tournament points to the first place in the order, which holds team 1.
        assertEquals("the first team of the order", 1, GameMain.opponentTeam);
        // first keeps the first innings' batting team and then its score, so the anonymous
        // runnables can write to it.
        final int[] first = new int[2];
        Emulator.locked(new Runnable() {
            public void run() {
                first[0] = in().team;
                assertKit();
            }
        });
        Emulator.play("the innings' end", 30000, new Emulator.Condition() {
            public boolean holds() {
                return in().pressed(2048) && CricketScreen.innings == 0;
            }
        });
        Emulator.locked(new Runnable() {
            public void run() {
                first[1] = score().runs;
                // The innings had one ball, so the score must equal that ball's runs plus extras
                // and nothing more.
                assertEquals("counted once", in().runs + in().extras, first[1]);
                assertEquals(in().wicket != 0 ? 1 : 0, score().wickets);
            }
        });
        Emulator.play("the second innings", 30000, new Emulator.Condition() {
            public boolean holds() {
                return CricketScreen.innings == 1;
            }
        });
        Emulator.locked(new Runnable() {
            public void run() {
                // The target is one more than the first innings' score, and the first batting side
                // is now the side in the field.
                assertEquals(first[1] + 1, score().target);
                assertEquals(first[0], in().otherTeam);
                assertKit();
            }
        });
        Emulator.play("the match summary", 30000, new Emulator.Condition() {
            public boolean holds() {
                return CricketScreen.currentMenu == 2;
            }
        });
        int winner = score().runs >= score().target ? in().team : in().otherTeam;
        // Result 1 is a tie: the chase ends one short of the target, that is, level on runs.
        // Otherwise the result is 2 when the home team wins and 0 when it loses. For example, with
        // a target of 5, scoring 4 gives 1 and scoring 5 gives the batting side the win.
        int result = score().runs == score().target - 1 ? 1 : winner == GameMain.homeTeam ? 2 : 0;
        assertEquals(result, in().matchResult);
        // Only a user win (2) takes the tournament from round 0 to round 1.
        assertEquals(result == 2 ? 1 : 0, GameMain.tournament.round);
        Emulator.key(Emulator.OK);
        Emulator.waitFor("the menus", 3000, new Emulator.Condition() {
            public boolean holds() {
                return Emulator.screen() instanceof MainMenuScreen;
            }
        });
    }

    /** The striker wears the batting side's kit. */
    private static void assertKit() {
        // A fresh sprite is loaded from the same sheets and recoloured for the batting team, and
        // its first frame must match the striker's pixel for pixel.
        Sprite kit = new Sprite(GameMain.graphics);
        kit.loadSheets(5121, 5120);
        kit.recolour(5120, in().team, 0);
        assertTrue("the batting side's kit", Arrays.equals(Emulator.pixels(kit.frames[0]), Emulator.pixels(in().sprite.frames[0])));
    }

    /** Runs r on a match state of its own (bat batting, overs long), with the game loop paused. */
    private static void onMatch(int bat, int overs, Runnable r) {
        final CricketScreen screen = Emulator.match();
        GameDisplay display = Emulator.start();
        display.setLifecycleState(1);
        Match match = CricketScreen.gameState;
        TeamManager teams = CricketScreen.teamManager;
        // These game and screen values are kept because the tests change some of them, such as
        // gameMode, the round, the state and the menu. The finally block puts every one of them
        // back and resumes the loop.
        int[] keep = {GameMain.gameMode, GameMain.homeTeam, GameMain.opponentTeam, GameMain.overs, CricketScreen.state,
                CricketScreen.currentMenu, GameMain.tournament.round};
        boolean stopped = CricketScreen.stopped;
        try {
            GameMain.overs = overs;
            CricketScreen.gameState = new Match();
            CricketScreen.teamManager = new TeamManager();
            // The fielding side is whichever of the home and opponent teams is not batting.
            CricketScreen.teamManager.assignTeams(bat, bat == GameMain.homeTeam ? GameMain.opponentTeam : GameMain.homeTeam);
            screen.sendInOpeners();
            r.run();
        } finally {
            CricketScreen.gameState = match;
            CricketScreen.teamManager = teams;
            GameMain.gameMode = keep[0];
            GameMain.homeTeam = keep[1];
            GameMain.opponentTeam = keep[2];
            GameMain.overs = keep[3];
            CricketScreen.state = keep[4];
            CricketScreen.currentMenu = keep[5];
            GameMain.tournament.round = keep[6];
            CricketScreen.stopped = stopped;
            DisplayManager.transitioning = false;
            display.setLifecycleState(2);
        }
    }

    /** A ball as the flow ends it (runs to the bat, a wide, a wicket kind), recorded on two frames. */
    private static void ball(int runs, boolean wide, int wicket) {
        Delivery in = in();
        TeamManager teams = CricketScreen.teamManager;
        // A new serial marks a new ball. The two passes below reuse it, so recordShot,
        // commitDelivery and recordResult must count it only once.
        in.serial++;
        in.deliveryOver = false;
        in.wide = wide;
        in.boundary = runs >= 4;
        in.wicket = wicket;
        // A wicket takes out the current striker.
        in.outBatter = wicket != 0 ? teams.squad.batterIdx : -1;
        in.endBall(runs);
        for (int frame = 0; frame < 2; frame++) {
            teams.recordShot(in.runs, in.extras, in.wicket, in.serial);
            in.commitDelivery();
            teams.recordResult(in.extras, in.wicket, in.serial);
        }
    }

    private static void balls(int n, int runs) {
        for (int i = 0; i < n; i++) {
            ball(runs, false, 0);
        }
    }

    @Test
    public void aBallIsCountedOnceThoughRecordedOnEveryFrame() {
        onMatch(GameMain.homeTeam, 5, new Runnable() {
            public void run() {
                ball(3, false, 0);
                assertEquals(3, score().runs);
                assertEquals(3, squad().runsAfter);
                assertEquals(3, squad().batters[0].runsAfter);
                assertEquals(3, squad().bowlers[squad().bowlerIdx].runsAfter);
                assertEquals(1, in().ballsInOver);
                // Three runs are odd, so the batters crossed and index 1 now faces.
                assertEquals("odd runs: the batters crossed", 1, squad().batterIdx);
                ball(0, true, 0);
                assertEquals("a wide: one extra", 4, score().runs);
                assertEquals("and no ball of the over", 1, in().ballsInOver);
                assertEquals(1, squad().batterIdx);
                ball(0, false, 1);
                assertEquals(1, score().wickets);
                assertTrue(in().pressed(4));
                // Index 2 is the next batter in, replacing the one out, and the wicket is a legal
                // ball, so two balls are counted.
                assertEquals("the next batter is in", 2, squad().batterIdx);
                assertEquals(2, in().ballsInOver);
            }
        });
    }

    @Test
    public void overEndsAfterSixLegalBallsInningsAfterTheOversOrAllOut() {
        onMatch(GameMain.opponentTeam, 2, new Runnable() {
            public void run() {
                // Five dot balls do not end the over; the sixth legal ball does.
                balls(5, 0);
                assertFalse(in().pressed(1024));
                ball(0, false, 0);
                assertTrue(in().pressed(1024));
                assertEquals("END OF OVER 1", new String(in().eventText(8192)));
                assertFalse(in().pressed(2048));
                // Six singles finish the second and last over. Six runs set a target of 7.
                balls(6, 1);
                assertTrue(in().pressed(2048));
                assertEquals("TARGET 7", new String(in().eventText(8192)));
            }
        });
        onMatch(GameMain.opponentTeam, 5, new Runnable() {
            public void run() {
                int wickets = 0;
                while (!in().pressed(2048)) {
                    ball(0, false, 1);
                    wickets++;
                }
                // The innings ends all out at one wicket fewer than the number of batters, since
                // the last batter has no partner.
                assertEquals(squad().batters.length - 1, wickets);
            }
        });
    }

    /** The second innings of a match of one over: the batting side needs target. */
    private static void chase(int bat, final int target, final int[] runs, final int result, final String banner) {
        onMatch(bat, 1, new Runnable() {
            public void run() {
                in().innings = 1;
                score().target = target;
                for (int i = 0; i < runs.length; i++) {
                    ball(runs[i], false, 0);
                }
                assertTrue(in().pressed(4096));
                assertEquals(result, in().matchResult);
                // resultIn takes a bit mask: bit 0 for a loss, bit 1 for a tie and bit 2 for a
                // win.
                assertTrue(in().resultIn((short) (1 << result)));
                assertEquals(banner, new String(in().eventText(8192)));
            }
        });
    }

    @Test
    public void theMatchIsWonTiedOrLostForTheUser() {
        String home = GameMain.texts[152 + GameMain.homeTeam];
        String opponent = GameMain.texts[152 + GameMain.opponentTeam];
        // Needing 5, the home team scores 4 + 1 with no wicket lost, which wins by 10 wickets
        // (result 2).
        chase(GameMain.homeTeam, 5, new int[] {4, 1}, 2, home + " WON BY 10 WICKETS");
        // Needing 3, six balls make 2, level with the first innings, so the match is tied.
        chase(GameMain.homeTeam, 3, new int[] {1, 1, 0, 0, 0, 0}, 1, "MATCH TIED");
        // Needing 9, six balls make 2, which is 6 short of the first innings' 8, so the opponent
        // wins by 6 runs.
        chase(GameMain.homeTeam, 9, new int[] {1, 1, 0, 0, 0, 0}, 0, opponent + " WON BY 6 RUNS");
        // The opponent scores the 2 it needs off one ball, so the user loses (result 0).
        chase(GameMain.opponentTeam, 2, new int[] {2}, 0, opponent + " WON BY 10 WICKETS");
    }

    /** The key after a level's result: level played, levels open, the user won (2) or lost (0). */
    private static void levelResult(int level, int unlocked, int result) {
        Progress.level = (byte) level;
        Progress.unlockedLevel = (byte) unlocked;
        in().matchResult = result;
        in().events = 4096 | 8192;
        CricketScreen.state = 8;
        CricketScreen.currentMenu = -1;
        CricketScreen.current.controller.handleKey(21, -1);
    }

    @Test
    public void aWonLevelUnlocksTheNextAndIsSaved() {
        onMatch(GameMain.homeTeam, 1, new Runnable() {
            public void run() {
                GameMain.gameMode = 2;
                Progress.completed = false;
                // A lost level leads to menu 30 and leaves the unlocked level unchanged.
                levelResult(3, 3, 0);
                assertEquals(30, CricketScreen.currentMenu);
                assertEquals(3, Progress.unlockedLevel);
                // Winning a lower level keeps the higher unlocked level of 5.
                levelResult(1, 5, 2);
                assertEquals(5, Progress.unlockedLevel);
                levelResult(3, 3, 2);
                assertEquals(32, CricketScreen.currentMenu);
                // Winning the highest open level moves both the level and the unlocked level to 4
                // and leads to menu 32.
                assertEquals(4, Progress.level);
                Progress.unlockedLevel = 0;
                // Zeroing the field and then loading a new SaveData shows that the 4 was written
                // to storage.
                new SaveData().load();
                assertEquals("saved", 4, Progress.unlockedLevel);
                levelResult(19, 19, 2);
                // Winning level 19 leads to menu 33 and marks the game completed.
                assertEquals(33, CricketScreen.currentMenu);
                assertTrue(Progress.completed);
            }
        });
    }

    @Test
    public void tournamentRoundAdvancesOnlyOnAWinUntilTheLast() {
        Emulator.start();
        Tournament t = GameMain.tournament;
        int keep = t.round;
        t.setRound(0);
        // A loss (1) and a tie (2) leave the round at 0; only a win (0) moves it on.
        t.record(0, 1, 1);
        t.record(0, 1, 2);
        assertEquals(0, t.round);
        t.record(0, 1, 0);
        assertEquals(1, t.round);
        assertTrue("goes on", GameMain.saveData.hasSavedGame(1));
        t.setRound(Tournament.ROUNDS - 1);
        t.record(0, 1, 0);
        // Winning from the last round sets round to ROUNDS, so record marks the tournament as not
        // saved and no game is found in slot 1.
        assertFalse("all rounds won", GameMain.saveData.hasSavedGame(1));
        t.setRound(keep);
    }
}
