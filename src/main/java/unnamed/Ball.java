package unnamed;

// The pitch marker: where the delivery will pitch (its top-left is the spot), moved by the user
// when he bowls or set by the AI when he bats; select plays the marker's anim 1, and once that is
// done the delivery goes on. Also the pace the bowler gives the ball.
class Ball extends AimSprite {
    static final int STEP = 4;

    Vec target = new Vec();
    private float pace;

    Ball(GameMain game) {
        super(game);
    }

    void reset() {
        Rect a = CricketScreen.gameState.aimArea;
        target.set(a.x + (a.width >> 1), a.y + (a.height >> 1));
        launched = false;
        stopped = false;
        show();
    }

    // Slot 0 shows the idle marker, slot 1 (anim 1) is played on release; both sit on the spot
    private void show() {
        if (sprite.isLoaded()) {
            aimAt(target.x, target.y, 1, 1);
            sprite.place(0, 0, target.x, target.y);
            sprite.place(1, 0, target.x, target.y);
        }
    }

    void setSpeed(float f) {
        pace = f;
    }

    // minSpeed..maxSpeed by the bowler's pace 0..3
    float speedValue() {
        return minSpeed + (maxSpeed - minSpeed) * pace / 3f;
    }

    // spot -1: the AI picks one, round a good length in line with the stumps (closer on hard)
    void setTarget(int spot) {
        if (spot < 0) {
            Rect a = CricketScreen.gameState.aimArea;
            int spread = CricketScreen.difficulty == 1 ? a.width >> 3 : a.width >> 2;
            int cx = a.x + (a.width >> 1);
            target.set(GameMain.randomBetween(cx - spread, cx + spread),
                    GameMain.randomBetween(a.y + (a.height >> 2), a.y + a.height - (a.height >> 3)));
            show();
        }
    }

    void onInput(int key) {
        if (launched) {
            return;
        }
        switch (key) {
            case 1:
            case 18:
                target.y -= STEP;
                break;
            case 6:
            case 24:
                target.y += STEP;
                break;
            case 2:
            case 20:
                target.x -= STEP;
                break;
            case 5:
            case 22:
                target.x += STEP;
                break;
            case 8:
            case 21:
                launch(1, 1);
                return;
            default:
                return;
        }
        Rect a = CricketScreen.gameState.aimArea;
        target.x = Math.max(a.x, Math.min(a.x + a.width, target.x));
        target.y = Math.max(a.y, Math.min(a.y + a.height, target.y));
        show();
    }

    // The AI lets the ball go a second into the set-up
    void autoRelease() {
        if (!launched && GameMain.timer.elapsedSeconds() >= 1f) {
            launch(1, 1);
        }
    }

    boolean isFinished() {
        return stopped;
    }

    void draw() {
        sprite.play(launched ? 1 : 0);
    }
}
