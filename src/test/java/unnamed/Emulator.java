package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import Default.CricketMidlet;

/**
 * Starts the game as the phone does: MicroEmulator (headless, RMS in files under a temporary home)
 * creates Default.CricketMidlet and calls startApp(). Tests then press keys, touch and wait.
 */
final class Emulator {
    interface Condition {
        boolean holds();
    }

    /** Device keys: digits 2/8/6/5 are up, down, right and fire; -6 / -7 the soft keys. */
    static final int UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, RIGHT = Canvas.KEY_NUM6, FIRE = Canvas.KEY_NUM5,
            OK = -6, BACK = -7;

    private static GameDisplay display;

    private Emulator() {
    }

    static synchronized GameDisplay start() {
        if (display == null) {
            launch();
        }
        return display;
    }

    /** Starts the MIDlet: the first start, or a new one after it ended (its RMS files stay). */
    static synchronized void launch() {
        if (display == null) {
            try {
                File home = File.createTempFile("cricket", "");
                home.delete();
                home.mkdir();
                System.setProperty("user.home", home.getPath());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        CricketMidlet.gameDisplay = null;
        Thread t = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
                        "--resizableDevice", "360", "640", "Default.CricketMidlet"});
            }
        });
        t.setDaemon(true);
        t.start();
        waitFor("the game's first screen", 20000, new Condition() {
            public boolean holds() {
                return CricketMidlet.gameDisplay != null && CricketMidlet.gameDisplay.current != null;
            }
        });
        display = CricketMidlet.gameDisplay;
    }

    /** The screen the display is running now. */
    static BaseCanvas screen() {
        return start().current;
    }

    /** Runs r between two frames of the game loop. */
    static void locked(Runnable r) {
        synchronized (start()) {
            r.run();
        }
    }

    /** Presses a device key and waits until the game has handled it. */
    static void key(int deviceKey) {
        start().keyPressed(deviceKey);
        handled();
    }

    static void keys(int deviceKey, int times) {
        for (int i = 0; i < times; i++) {
            key(deviceKey);
        }
    }

    static void touch(int x, int y) {
        start().pointerPressed(x, y);
        handled();
    }

    /** Waits until the game loop has taken every key and touch sent and finished that frame. */
    private static void handled() {
        final Vector input;
        try {
            Field f = GameDisplay.class.getDeclaredField("input");
            f.setAccessible(true);
            input = (Vector) f.get(start());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        waitFor("the key to be handled", 3000, new Condition() {
            public boolean holds() {
                return input.isEmpty();
            }
        });
        locked(new Runnable() {
            public void run() {
            }
        });
        pause(50);
    }

    /** Touches the middle of the current screen's touch zone that sends the game key code. */
    static void touchKey(int code) {
        BaseCanvas s = screen();
        for (int i = 0; i < s.optionsDrawn; i++) {
            int[] z = s.zones[i];
            if (z[4] == code && z[2] > 0) {
                touch(z[0] + z[2] / 2, z[1] + z[3] / 2);
                return;
            }
        }
        throw new AssertionError("no touch zone sends " + code);
    }

    /** The pixels of an image. */
    static int[] pixels(SpriteImage img) {
        int[] p = new int[img.width * img.height];
        img.image.getRGB(p, 0, img.width, 0, 0, img.width, img.height);
        return p;
    }

    /** The start-up screen from its splash: the first start's, or a new one after the menus. */
    static void startUp() {
        if (!(screen() instanceof GameScreen) || GameScreen.state > 3) {
            mainMenu();
            switchTo(0, GameScreen.class);
        }
        waitFor("the sound prompt", 8000, new Condition() {
            public boolean holds() {
                return GameScreen.state == 3;
            }
        });
    }

    /** A new main menu screen at the main menu (through the start-up if the game is there). */
    static MainMenuScreen mainMenu() {
        start().setLifecycleState(2);
        waitFor("a screen switch", 3000, new Condition() {
            public boolean holds() {
                return !(screen() instanceof MainMenuScreen && MainMenuScreen.currentMenu == 14
                        || screen() instanceof CricketScreen && CricketScreen.currentMenu == 10);
            }
        });
        if (screen() instanceof GameScreen) {
            waitFor("the sound prompt", 8000, new Condition() {
                public boolean holds() {
                    return GameScreen.state == 3;
                }
            });
            key(BACK);
            waitFor("the title", 3000, new Condition() {
                public boolean holds() {
                    return GameScreen.state == 4;
                }
            });
            key(FIRE);
            waitFor("the menus", 3000, new Condition() {
                public boolean holds() {
                    return screen() instanceof MainMenuScreen;
                }
            });
        } else {
            switchTo(1, MainMenuScreen.class);
        }
        waitFor("the main menu", 3000, new Condition() {
            public boolean holds() {
                return MainMenuScreen.currentMenu == 0;
            }
        });
        return (MainMenuScreen) screen();
    }

    /** A quick match set up by keys, past its toss (the one running, if it goes on). */
    static CricketScreen match() {
        if (!(screen() instanceof CricketScreen) || CricketScreen.currentMenu == 10
                || CricketScreen.gameState.input.pressed(4096)) {
            mainMenu();
            GameMain.saveData.saveGame(0, null);
            keys(OK, 4);
            waitFor("the match", 5000, new Condition() {
                public boolean holds() {
                    return screen() instanceof CricketScreen;
                }
            });
        }
        start().setLifecycleState(2);
        play("the first ball", 15000, new Condition() {
            public boolean holds() {
                return CricketScreen.state >= 1 && CricketScreen.currentMenu == -1;
            }
        });
        return (CricketScreen) screen();
    }

    /** Has the display build a new screen id, as the screens themselves switch. */
    private static void switchTo(int id, final Class type) {
        final BaseCanvas old = screen();
        DisplayManager.transitioning = false;
        start().requestScreen(id, true);
        waitFor("screen " + id, 5000, new Condition() {
            public boolean holds() {
                return screen() != old && type.isInstance(screen());
            }
        });
        pause(100);
    }

    /** From the main menu: the menu item at index, selected by keys. */
    static void pick(int index) {
        keys(DOWN, index);
        key(OK);
    }

    /**
     * Plays the running match until done holds, as a player who calls the toss, takes the first
     * choice, bowls at once, lets the AI's deliveries go, goes on after each banner, doesn't save
     * and leaves the pause menu.
     */
    static void play(String what, long ms, Condition done) {
        long end = System.currentTimeMillis() + ms;
        while (!done.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out playing until " + what + " (state " + CricketScreen.state
                        + ", menu " + CricketScreen.currentMenu + ")");
            }
            int menu = CricketScreen.currentMenu;
            int state = CricketScreen.state;
            if (!(screen() instanceof CricketScreen)) {
                pause(20);
            } else if (menu == 20 || menu == 0 || menu == 6) {
                key(BACK);
            } else if (menu != -1 && menu != 2 && menu != 10) {
                pause(200);
                if (CricketScreen.currentMenu == menu) {
                    key(OK);
                }
            } else if (menu == -1 && (state == 8 || CricketScreen.gameState.getState() == 1 && (state == 1 || state == 3 || state == 4))) {
                pause(200);
                key(FIRE);
            } else if (menu == -1 && state == 10) {
                key(BACK);
            } else {
                pause(20);
            }
        }
    }

    static void waitFor(String what, long ms, Condition c) {
        long end = System.currentTimeMillis() + ms;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
