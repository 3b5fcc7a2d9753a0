/*
 * Checks the ball-flight maths. bowl fires a Trajectory from a fixed bowler spot, with either a
 * Physics spin for a bowler type or a plain SpinEffect, and steps it in 0.02 s ticks. It then
 * checks where the ball pitches and where it comes to rest. Other tests pin MathHelper's units,
 * the roots of Trajectory.quadraticRoot, and a BallTracker preview on a live emulator match whose
 * loop is paused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlightTest {
    /** Fires a delivery of bowler type (-1 no spin) from the bowler at the aimed spot; returns where it rests. */
    private static Vec2 bowl(int type, Vec2 aim) {
        GameMain.screenHeight = 640;
        Vec2 from = new Vec2();
        from.set(186, 330);
        SpinEffect spin = new SpinEffect();
        if (type >= 0) {
            Physics p = new Physics();
            p.targetFrame = Physics.frameFor(2, type);
            p.targetRun = Physics.targetRun(10, type);
            // turn depends on the aimed y and must be set before flightPitchFor reads it.
            p.turn = Physics.turnFor(16f, (int) aim.y, type);
            p.flightPitch = Physics.flightPitchFor(p.turn);
            p.setActive(true);
            spin = p;
        }
        Trajectory t = new Trajectory();
        t.fireTowards(from, aim, 10f, 0f, spin);
        t.setCurveEnabled(true);
        t.setRunning(true);
        int steps = 0;
        // Both loops share steps: up to 1000 ticks to the first bounce and 2000 in all. A flight
        // that never bounces or never settles therefore fails the asserts instead of hanging.
        while (t.getBounceCount() == 0 && steps++ < 1000) {
            t.update(0.02f);
        }
        assertEquals("pitches on the spot", aim.x, t.getPosition().x, 1f);
        assertEquals(aim.y, t.getPosition().y, 1f);
        while (!(t.isLanded() && t.getBounceCount() > 1) && steps++ < 2000) {
            t.update(0.02f);
        }
        Vec2 rest = t.getPosition();
        // Twenty more ticks (0.4 s) must leave the rest point unchanged.
        for (int i = 0; i < 20; i++) {
            t.update(0.02f);
        }
        assertTrue("bounced on and came to rest", t.isLanded() && steps < 2000);
        assertEquals(rest.x, t.getPosition().x, 0f);
        assertEquals(rest.y, t.getPosition().y, 0f);
        // The bowler starts at y 330 and aims at a smaller y, so the ball carries on past its
        // pitch spot.
        assertTrue("on up the pitch", rest.y < aim.y);
        return rest;
    }

    @Test
    public void aDeliveryPitchesWhereAimedBouncesOnAndRestsSpinTurningIt() {
        Vec2 aim = new Vec2();
        aim.set(180, 200);
        float straight = bowl(-1, aim).x;
        float off = bowl(1, aim).x;
        float leg = bowl(2, aim).x;
        // The product is negative only if the two turned balls lie on opposite sides of the
        // straight one. For example, 175 and 186 against 180 give -5 * 6 = -30, while no turn
        // gives 0 and fails.
        assertTrue("off and leg spin turn opposite ways", (off - straight) * (leg - straight) < 0);
    }

    @Test
    public void anglesAreDegreesAndAtanIsRadiansForEveryArgument() {
        assertEquals(0.5f, MathHelper.sin(30f), 1e-6f);
        assertEquals(0.5f, MathHelper.cos(60f), 1e-6f);
        assertEquals(-1f, MathHelper.cos(180f), 1e-6f);
        for (float v = -40f; v <= 40f; v += 0.13f) {
            assertEquals(Math.atan(v), MathHelper.atan(v), 1e-5);
        }
        assertEquals(Math.PI / 2, MathHelper.atan(Float.POSITIVE_INFINITY), 1e-6);
        assertEquals(-Math.PI / 2, MathHelper.atan(Float.NEGATIVE_INFINITY), 1e-6);
        // the heading of a world direction, as the flight takes it
        float[][] dirs = {{3, 1}, {-1, 2}, {-2, -2}, {1, -4}, {-1, 0}, {0, 1}};
        Vec3 o = new Vec3();
        for (int i = 0; i < dirs.length; i++) {
            Vec3 p = new Vec3();
            p.x = dirs[i][0];
            p.y = dirs[i][1];
            // (3, 1) has length about 3.162, so its heading needs cosine 0.949 and sine 0.316,
            // about 18.4 degrees. The list covers every quadrant and both axes.
            float h = Trajectory.angleBetween(o, p);
            float len = MathHelper.sqrt(p.x * p.x + p.y * p.y);
            assertEquals(p.x / len, MathHelper.cos(h), 1e-4f);
            assertEquals(p.y / len, MathHelper.sin(h), 1e-4f);
        }
    }

    @Test
    public void aHeightAboveTheFlightsPeakIsNeverReached() {
        float peak = Trajectory.energyAt(10f, 30f);
        // The true root is the later one. On a parabola the two crossings at three quarters of the
        // peak lie at 0.5 and 1.5 of the time to the peak, so their ratio is 3.
        assertEquals(3f, Trajectory.quadraticRoot(0.75f * peak, 10f, 30f, true) / Trajectory.quadraticRoot(0.75f * peak, 10f, 30f, false), 1e-3f);
        assertEquals(0f, Trajectory.quadraticRoot(1.5f * peak, 10f, 30f, false), 0f);
    }

    @Test(timeout = 20000)
    public void thePreviewEndsWhereverTheMarkerAndLimitAre() {
        final CricketScreen screen = Emulator.match();
        GameDisplay display = Emulator.start();
        display.setLifecycleState(1);
        try {
            Match m = CricketScreen.gameState;
            Rect a = m.aimArea;
            // Opposite corners of the aim area, each tried with the release height and with 0 as
            // the limit, give four previews.
            int[][] spots = {{a.x, a.y}, {a.x + a.width, a.y + a.height}};
            int[] limits = {(int) Scene.world.ballSpec.releaseHeight, 0};
            for (int s = 0; s < spots.length; s++) {
                for (int l = 0; l < limits.length; l++) {
                    m.ball.sprite.place(1, 0, spots[s][0], spots[s][1]);
                    Vec2 start = new Vec2();
                    start.set(Scene.origin.x, Scene.origin.y + 64);
                    Vec2 end = new Vec2();
                    end.set(spots[s][0], spots[s][1]);
                    BallTracker b = new BallTracker(screen);
                    b.setup(start, end, screen.bowlerStats, m.createShot(m.ball.position(), m.batsman.getType()), limits[l]);
                    b.setActive(true);
                    b.update(0.02f);
                    // After a single tick, the preview must already have landed or have its shadow
                    // at or above the limit.
                    assertTrue(b.primaryStroke.isLanded() || b.primaryStroke.shadowRect.y <= limits[l]);
                }
            }
        } finally {
            display.setLifecycleState(2);
        }
    }
}
