/*
 * Holds the batting view's fixed anchor points and shared world, and runs one ball tracker, the
 * ball sprite and the stumps. launch sets up the tracker and places the ball sprite; track chooses
 * which tracker update drives each frame; reset hides everything and drops that choice.
 */
package unnamed;

// The batting view: the delivery preview, the pitch marker and the stumps
class Scene {
    static Vec origin = new Vec();      // bowling crease, where the bowler releases
    static Vec cursor = new Vec();      // umpire's spot
    static Vec menuCursor = new Vec();  // last anchor of the result animation
    static int overs;                   // of the running match
    static boolean autoBat;
    static World world = new World();

    static {
        origin.set(300, 215);
        cursor.set(280, 230);
        // The release height of the delivery is set once for the shared world.
        world.ballSpec.releaseHeight = 92f;
    }

    Canvas view;
    Body layout;
    BallTracker ballTracker;
    Sprite ballSprite;
    MenuCursor stumps;
    BallTracker tracked;

    Scene(CricketScreen screen) {
        view = GameMain.graphics;
        layout = CricketScreen.gameState.camera;
        ballSprite = new Sprite(view);
        stumps = new MenuCursor(this);
        ballTracker = new BallTracker(screen);
    }

    void launch(Vec2 start, Vec2 end, Physics params, Shot shot, int limitY) {
        ballTracker.setup(start, end, params, shot, limitY);
        // The ball sprite shows frame 0 of anim 0 at the delivery's end point, not at its start.
        ballSprite.place(0, 0, (int) end.x, (int) end.y);
    }

    void track(BallTracker t) {
        tracked = t;
    }

    void reset() {
        tracked = null;
        ballTracker.reset();
        // With the ball sprite inactive and hidden, its advance and play in update do nothing
        // until launch places it again.
        ballTracker.setActive(false);
        ballTracker.setVisible(false);
        ballSprite.setActive(false);
        ballSprite.setVisible(false);
        stumps.reset();
    }

    void update(float dt) {
        // dt is in seconds; the sprite and stumps animations count milliseconds, so for example
        // 0.05 s becomes 50 ms.
        long ms = (long) (dt * 1000f);
        if (tracked != null) {
            // The tracker only moves once track() has been called, and reset clears it again.
            tracked.update(dt);
        }
        ballSprite.advance(ms, 0);
        ballSprite.play(0);
        stumps.advanceFrame(0, ms);
        stumps.playState(0);
    }
}
