package unnamed;

import Default.CricketMidlet;

/**
 * Starts the game once per test JVM as the phone does: MicroEmulator (headless, RMS in memory)
 * creates Default.CricketMidlet and calls startApp(). Tests then press keys, touch and wait.
 */
final class Emulator {
    interface Condition {
        boolean holds();
    }

    private static GameDisplay display;

    private Emulator() {
    }

    static synchronized GameDisplay start() {
        if (display == null) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                            "--resizableDevice", "360", "640", "Default.CricketMidlet"});
                }
            });
            t.setDaemon(true);
            t.start();
            waitFor("the game's first screen", 20000, new Condition() {
                public boolean holds() {
                    return CricketMidlet.gameDisplay != null && ((GameDisplay) CricketMidlet.gameDisplay).current != null;
                }
            });
            display = CricketMidlet.gameDisplay;
        }
        return display;
    }

    /** The screen the display is running now. */
    static BaseCanvas screen() {
        return start().current;
    }

    /** Presses a device key (a digit, or a soft key: -6 left, -7 right). */
    static void key(int deviceKey) {
        start().keyPressed(deviceKey);
        pause(120);
    }

    static void touch(int x, int y) {
        start().pointerPressed(x, y);
        pause(120);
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
