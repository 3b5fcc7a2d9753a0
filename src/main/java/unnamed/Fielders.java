package unnamed;

// The fielding side. Batting view: the two close fielders (leftSprite anim 0 at leftPos, rightSprite
// anim 1 at rightPos). Field view: men[0] the bowler, men[1] the keeper, the rest in the field; the
// chaser runs to where the ball can be stopped, a second man backs up where it would come to rest.
class Fielders {
    static final float SPEED = 45f;     // px a second in the field view

    Sprite leftSprite, rightSprite;
    Vec leftPos = new Vec();
    Vec rightPos = new Vec();
    Rect leftBounds = new Rect();

    PlayerSprite[] men = new PlayerSprite[11];
    float[] x = new float[11], y = new float[11];
    float[] homeX = new float[11], homeY = new float[11];
    int chaser = -1, backer = -1;
    float goX, goY;         // where the chaser heads
    float reachTime;        // s from the chase's start until the ball gets there
    private float backX, backY;
    private Vec pos = new Vec();

    Fielders(GameMain game) {
        leftSprite = new Sprite(GameMain.graphics);
        rightSprite = new Sprite(GameMain.graphics);
        for (int i = 0; i < men.length; i++) {
            men[i] = new PlayerSprite(game);
        }
    }

    void load(boolean imagesOnly) {
        Sprite[] s = sprites();
        for (int i = 0; i < s.length; i++) {
            if (imagesOnly) {
                s[i].loadSheet(8192);
            } else {
                s[i].loadSheets(8193, 8192);
            }
        }
    }

    void recolour(int team) {
        Sprite[] s = sprites();
        for (int i = 0; i < s.length; i++) {
            s[i].recolour(8192, team, 2);
        }
    }

    private Sprite[] sprites() {
        Sprite[] s = new Sprite[men.length + 2];
        s[0] = leftSprite;
        s[1] = rightSprite;
        for (int i = 0; i < men.length; i++) {
            s[i + 2] = men[i].sprite;
        }
        return s;
    }

    // Close fielders to their spots, the men home
    void reset() {
        if (leftSprite.isLoaded()) {
            Rect r = leftSprite.frameRect(0, 0);
            leftBounds.set(leftPos.x, leftPos.y, r.width, r.height);
            leftSprite.place(0, 0, leftPos.x, leftPos.y);
            rightSprite.place(1, 0, rightPos.x, rightPos.y);
        }
        for (int i = 0; i < men.length; i++) {
            x[i] = homeX[i];
            y[i] = homeY[i];
            stand(i, 0);
        }
        chaser = -1;
        backer = -1;
    }

    // Man i shows anim (0 stand, 2 run, 3 throw, 4 catch) where he is
    void stand(int i, int anim) {
        if (men[i].sprite.isLoaded()) {
            pos.set((int) x[i] - 8, (int) y[i] - 28);
            men[i].place(anim, pos, 8, 0, anim == 2 ? 1 : 0);
        }
    }

    // Picks the man who gets to the ball's path first (the ball at interceptTime, he at SPEED),
    // else the one nearest to where it comes to rest; the ball is ground, the field radius r round cx, cy
    void chase(Trajectory t, float cx, float cy, float r) {
        Vec2 from = new Vec2();
        from.set(t.shadowRect.x, t.shadowRect.y);
        Vec2 rest = t.getPredictedLanding();
        float dx = rest.x - from.x, dy = rest.y - from.y;
        float len2 = dx * dx + dy * dy;
        float[] h = new float[1];
        Vec2 p = new Vec2();
        chaser = -1;
        float best = 1e9f;
        for (int i = 0; i < men.length; i++) {
            float k = len2 > 0f ? ((x[i] - from.x) * dx + (y[i] - from.y) * dy) / len2 : 0f;
            k = Math.max(0f, Math.min(1f, k));
            p.set(from.x + k * dx, from.y + k * dy);
            if (dist(p.x - cx, p.y - cy) > r) {
                continue;
            }
            float ball = (t.interceptTime(p, h) - t.getElapsed()) / t.speed();
            float man = dist(p.x - x[i], p.y - y[i]) / SPEED;
            if (man <= ball + 0.1f && ball < best) {
                best = ball;
                chaser = i;
                goX = p.x;
                goY = p.y;
            }
        }
        // the resting point, inside the rope
        float rx = rest.x - cx, ry = rest.y - cy, d = dist(rx, ry);
        if (d > r - 4f) {
            rx = rx * (r - 4f) / d;
            ry = ry * (r - 4f) / d;
        }
        backX = cx + rx;
        backY = cy + ry;
        backer = nearest(backX, backY, chaser);
        if (chaser == -1) {
            chaser = backer;
            backer = -1;
            goX = backX;
            goY = backY;
            best = (t.getRestTime() - t.getElapsed()) / t.speed();
        }
        reachTime = best;
    }

    int nearest(float px, float py, int skip) {
        int n = -1;
        float best = 1e9f;
        for (int i = 2; i < men.length; i++) {
            float d = dist(px - x[i], py - y[i]);
            if (i != skip && d < best) {
                best = d;
                n = i;
            }
        }
        return n;
    }

    // The chaser and the backer run, the others stand
    void update(float dt, long ms) {
        for (int i = 0; i < men.length; i++) {
            float tx = i == chaser ? goX : i == backer ? backX : x[i];
            float ty = i == chaser ? goY : i == backer ? backY : y[i];
            float d = dist(tx - x[i], ty - y[i]);
            boolean moving = d > 1f;
            if (moving) {
                float step = Math.min(d, SPEED * dt);
                x[i] += (tx - x[i]) * step / d;
                y[i] += (ty - y[i]) * step / d;
            }
            if (moving != (men[i].state == 2)) {
                stand(i, moving ? 2 : 0);
            }
            pos.set((int) x[i] - 8, (int) y[i] - 28);
            men[i].advance(dt, ms, pos);
        }
    }

    void draw() {
        for (int i = 0; i < men.length; i++) {
            men[i].sprite.play(men[i].slot);
        }
    }

    static float dist(float dx, float dy) {
        return MathHelper.sqrt(dx * dx + dy * dy);
    }
}
