package unnamed;

import java.util.Vector;

// The match in play (CricketScreen.gameState): its actors, the rules of a ball and both views.
// Batting view (a close-up zoomed CricketScreen.zoomScale times): the striker's stumps at the top,
// the bowler's below, the ball delivered up the screen; the bat meets it if the swing's contact
// comes while it is within ZONE of the striker's line. Field view: the whole ground round the pitch,
// where the ball is stopped or caught, thrown in, and the batters run.
class Match {
    static final int ZONE = 16;         // px either side of the striker's line where the bat meets the ball
    static final int CONTACT_MS = 120;  // from the start of the swing to the bat meeting the ball
    static final int REACH = 34;        // px either side of the stumps the bat reaches
    static final int WIDE = 44;         // px off the stumps at the line: a wide
    static final int PAD = 26;          // a straight ball lower than this at the line hits the pads
    static final float RUN_TIME = 1.2f; // s a run takes
    static final int HANDS = 10;        // px a fielder reaches
    static final int CATCH_LOW = 4, CATCH_HIGH = 30, PICK_UP = 8;
    static final float THROW = 14f;     // pitch of a throw
    static final int GRASS = 0xFF2E7D32, FIELD = 0xFF3C9A3C, PITCH = 0xFFC8B478;

    // field view spots, in boundary radii from the middle of the pitch
    private static final float[] SPOT_X = {0.25f, 0.6f, 0.55f, 0.2f, -0.2f, -0.55f, -0.6f, -0.35f, 0.35f};
    private static final float[] SPOT_Y = {-0.3f, -0.05f, 0.45f, 0.75f, 0.75f, 0.4f, -0.1f, -0.7f, -0.75f};

    Delivery input;
    Ball ball;
    Batsman batsman;
    Umpire umpire;
    PlayerSprite bowler;
    Body camera;
    Fielders fielders;
    Score score;
    Vector shots = new Vector();
    GameEngine engine = new GameEngine();
    SpriteImage selectorImage = new SpriteImage();
    int wicketSide = -1;        // 0 over the wicket, 1 round it (-1 until the over's first ball)
    boolean fieldLive;          // the field view's play is on
    boolean replayFlag;
    Rect aimArea = new Rect();  // where the pitch marker may go
    byte[] scoreText;           // HUD line: runs/wickets, overs, target

    // layers: 0 aim, 1 shot direction, 2 tutorial cues, 3 field map, 4 run calls
    private boolean[] layerVisible = new boolean[5];
    private boolean[] layerEnabled = new boolean[5];

    // batting view layout: middle stump x, striker's and bowler's crease y
    private int stumpsX, lineY, bowlerY;
    private Vec strikerPos = new Vec();
    // field view layout: middle of the pitch, boundary radius, the two ends, the umpire
    private int fieldX, fieldY, radius;
    private Vec2 strikerEnd, bowlerEnd;
    private Vec umpireSpot = new Vec();

    // the ball in the batting view
    private boolean live, crossed, swung, aiLeft, noBallCalled;
    private int ballType = 7;
    private int dir, loft;              // shot: -1 left .. 1 right; -1 block, 0 along the ground, 1 lofted
    private long swingMs = -1;
    private int lastY, hitBounces;
    private float aiLead;

    // the field view
    private PlayerSprite[] runners = new PlayerSprite[2];  // 0 the striker, 1 the non-striker
    private int[] runnerEnd = new int[2];                   // 0 the striker's end, 1 the bowler's
    private boolean running, thrown, bounced;
    private float runT, fieldTime;
    private int runsDone, throwEnd;
    private Vec pos = new Vec();

    Match() {
        GameMain game = CricketScreen.current.gameView;
        input = new Delivery();
        ball = new Ball(game);
        batsman = new Batsman(game);
        umpire = new Umpire(game);
        camera = new Body();
        fielders = new Fielders(game);
        bowler = fielders.men[0];
        score = new Score();
        runners[0] = new PlayerSprite(game);
        runners[1] = new PlayerSprite(game);
    }

    // 0 the user bats, 1 he bowls
    int getState() {
        return input.team == GameMain.homeTeam ? 0 : 1;
    }

    // A new ball: everything back to its place, the shot and the run count cleared
    void reset() {
        if (wicketSide == -1) {
            wicketSide = 0;
        }
        engine.mode = GameEngine.ZOOMED_MODE;
        input.deliveryOver = false;
        input.setPhase(5);
        input.runs = 0;
        input.extras = 0;
        input.wicket = 0;
        input.serial++;
        input.noBall = false;
        input.wide = false;
        input.boundary = false;
        input.outBatter = -1;
        input.trackingBall = false;
        input.messagePending = false;
        input.currentAnim = 1;
        live = false;
        crossed = false;
        swung = false;
        aiLeft = false;
        noBallCalled = false;
        ballType = 7;
        swingMs = -1;
        lastY = 0;
        dir = 0;
        loft = 0;
        fieldLive = false;
        running = false;
        thrown = false;
        for (int i = 0; i < 5; i++) {
            layerVisible[i] = false;
            layerEnabled[i] = false;
        }
        if (getState() == 1) {
            // the AI batter's shot and how well he times it (his team's form, the level)
            int[] stats = MainMenuScreen.statBars[input.team];
            int sum = 0;
            for (int i = 0; i < stats.length; i++) {
                sum += stats[i];
            }
            float spread = ZONE * (1.6f - sum / (10f * stats.length)) * (CricketScreen.difficulty == 1 ? 0.6f : 1f);
            aiLead = spread * (GameMain.nextRandom(201) - 100) / 100f;
            dir = GameMain.randomBetween(-1, 1);
            int r = GameMain.nextRandom(10);
            loft = r < 3 ? 1 : r < 4 ? -1 : 0;
        }
        batsman.sprite.setVisible(false);
        camera.reset();
        refreshLayout();
        ball.reset();
    }

    void refreshScore() {
        String s = score.runs + "/" + score.wickets + "  OV " + input.oversDone + "." + input.ballsInOver + "/" + score.overs;
        if (input.innings == 1) {
            s = s + "  TGT " + score.target;
        }
        scoreText = s.getBytes();
    }

    // Both views laid out from the stumps and the screen, and the actors put in their places
    void refreshLayout() {
        CricketScreen screen = CricketScreen.current;
        Rect a = screen.scene.stumps.primaryBounds;
        Rect b = screen.scene.stumps.secondaryBounds;
        stumpsX = a.x + (a.width >> 1);
        lineY = a.y + a.height + 6;
        bowlerY = b.y + b.height + 6;
        Scene.world.ballSpec.releaseHeight = lineY;
        Rect f = batsman.sprite.frameRect(batsman.batterIndex(), 0);
        Scene.origin.set(stumpsX + (wicketSide == 1 ? -12 : 6), bowlerY - f.height);
        screen.runPos.set(Scene.origin.x - 4, bowlerY + 20);
        screen.runAnim.place(0, 0, screen.runPos.x, screen.runPos.y);
        screen.battingArea.set(stumpsX - 120, 0, 240, bowlerY + 60);
        aimArea.set(stumpsX - 36, lineY + 14, 72, bowlerY - lineY - 44);
        f = input.sprite.frameRect(1, 0);
        strikerPos.set(stumpsX - 8 - f.width, lineY - f.height);
        f = fielders.leftSprite.frameRect(0, 0);
        fielders.leftPos.set(stumpsX - 130, lineY - f.height);
        fielders.rightPos.set(stumpsX + 14, a.y - 24);
        Scene.cursor.set(fielders.leftPos.x + (f.width >> 2), 31);

        radius = (GameMain.screenWidth >> 1) - 14;
        fieldX = GameMain.screenWidth >> 1;
        fieldY = (GameMain.screenHeight >> 1) - 20;
        strikerEnd = toField(stumpsX, lineY);
        bowlerEnd = toField(stumpsX, bowlerY);
        umpireSpot.set((int) bowlerEnd.x - 20, (int) bowlerEnd.y + 14);
        fielders.homeX[0] = bowlerEnd.x + 12;
        fielders.homeY[0] = bowlerEnd.y + 10;
        fielders.homeX[1] = strikerEnd.x;
        fielders.homeY[1] = strikerEnd.y - 16;
        for (int i = 0; i < SPOT_X.length; i++) {
            fielders.homeX[i + 2] = fieldX + SPOT_X[i] * radius;
            fielders.homeY[i + 2] = fieldY + SPOT_Y[i] * radius;
        }

        input.sprite.place(input.currentAnim, 0, strikerPos.x, strikerPos.y);
        umpire.move(0, Scene.cursor, Scene.cursor, 8, 0, 0);
        fielders.reset();
    }

    // A batting-view point in the field view
    private Vec2 toField(float x, float y) {
        Vec2 p = new Vec2();
        p.set(fieldX + (x - stumpsX) / CricketScreen.zoomScale,
                fieldY + (y - ((lineY + bowlerY) >> 1)) / CricketScreen.zoomScale);
        return p;
    }

    void setLayer(int i, boolean visible) {
        layerVisible[i] = visible;
    }

    void setEnabled(int i, boolean touch) {
        layerEnabled[i] = touch;
    }

    void activateLayer(int i) {
        setLayer(i, true);
        setEnabled(i, true);
    }

    // The delivery's flight pitch by bowler type (spin is tossed up), a little steeper when short
    Shot createShot(Vec aim, int type) {
        Shot s = new Shot();
        s.startParams.flightPitch = 6f + 4f * type + (aim.y - lineY) / 40f;
        s.startTime = 0f;
        return s;
    }

    // The release: the real ball takes the delivery's path, pace and spin
    void releaseBall(Physics p) {
        CricketScreen s = CricketScreen.current;
        s.scene.ballTracker.ballMotion.copyFrom(p);
        s.scene.ballTracker.firePath(s.ballPhysics);
        s.ballPhysics.setTimeScale(p.targetRun);
        s.ballPhysics.setRunning(true);
        s.ballPhysics.setVisible(true);
    }

    void clearTrail() {
        CricketScreen.current.ballPhysics.clearTrail();
    }

    // Between balls: the play stops
    void setIdle(boolean idle) {
        fieldLive = !idle;
        CricketScreen.current.ballPhysics.setRunning(!idle);
    }

    // Before the release: where to hit it (left/right) and how (up lofted, down blocked)
    void onKey(int key) {
        switch (key) {
            case 2:
            case 20:
                dir = Math.max(dir - 1, -1);
                break;
            case 5:
            case 22:
                dir = Math.min(dir + 1, 1);
                break;
            case 1:
            case 18:
                loft = Math.min(loft + 1, 1);
                break;
            case 6:
            case 24:
                loft = Math.max(loft - 1, -1);
                break;
            default:
                break;
        }
    }

    // The ball in play, batting view: fire swings, the arrows still choose the shot
    void handlePlayKey(int key) {
        if (engine.mode != GameEngine.ZOOMED_MODE || live || input.deliveryOver) {
            return;
        }
        if (key == 8 || key == 21) {
            if (swingMs < 0 && input.isLive() && getState() == 0) {
                swing();
            }
        } else if (layerEnabled[1]) {
            onKey(key);
        }
    }

    // The user calls a run
    void callRun() {
        if (fieldLive && layerEnabled[4] && !running && !thrown && !input.deliveryOver) {
            running = true;
            runT = 0f;
            input.messagePending = false;
        }
    }

    private void swing() {
        swingMs = 0;
        input.currentAnim = 5;
        input.sprite.place(5, 0, strikerPos.x, strikerPos.y);
    }

    void update(int view, float dt, long ms) {
        umpire.update(dt, ms);
        if (view == 0) {
            input.sprite.advance(ms, input.currentAnim);
            fielders.leftSprite.advance(ms, 0);
            fielders.rightSprite.advance(ms, 1);
            batsman.advance(dt, ms, batsman.position());
            if (ball.launched && !ball.stopped) {
                ball.updateAim(dt, ms);
            }
            if (input.isLive() && !live) {
                bat(ms);
            }
        } else {
            field(dt, ms);
        }
    }

    // The delivery meets the striker: a hit, a miss, a wide, the pads or the stumps
    private void bat(long ms) {
        Trajectory t = CricketScreen.current.ballPhysics;
        int gx = t.shadowRect.x;
        int gy = t.shadowRect.y;
        if (input.noBall && !noBallCalled) {
            noBallCalled = true;
            umpire.signal(4);
        }
        int prevY = lastY;
        lastY = gy;
        if (getState() == 1 && swingMs < 0 && !aiLeft && prevY > gy && t.getBounceCount() > 0) {
            // the AI swings once the ball has pitched, so the bat comes aiLead off the line
            if (gx - stumpsX < -REACH || gx - stumpsX > REACH) {
                aiLeft = true;
            } else if (gy - lineY <= (float) (prevY - gy) / Math.max(ms, 1L) * CONTACT_MS + aiLead) {
                swing();
            }
        }
        if (swingMs >= 0 && !swung) {
            swingMs += ms;
            if (swingMs >= CONTACT_MS) {
                swung = true;
                int dy = gy - lineY;
                int dx = gx - stumpsX;
                if (dy <= ZONE && dy >= -ZONE && dx >= -REACH && dx <= REACH && t.getHeight() <= 40f) {
                    hit(t, gx, gy, (float) dy / ZONE);
                    return;
                }
            }
        }
        boolean canBeOut = !input.noBall && !input.freeHit;
        MenuCursor stumps = CricketScreen.current.scene.stumps;
        if (!crossed && gy <= lineY) {
            crossed = true;
            int dx = gx - stumpsX;
            if (dx < -WIDE || dx > WIDE) {
                input.wide = true;
            } else if (swingMs < 0 && canBeOut && Math.abs(dx) <= (stumps.primaryBounds.width >> 1) + 2
                    && t.getHeight() < PAD) {
                dismiss(t, 4);
                return;
            }
        }
        int base = stumps.primaryBounds.y + stumps.primaryBounds.height;
        if (canBeOut && prevY > base && gy <= base) {
            // the ball as it passes the foot of the stumps
            Rect r = new Rect();
            r.set(gx - (t.ballRect.width >> 1), base - 1 - (int) t.getHeight() - (t.ballRect.height >> 1),
                    t.ballRect.width, t.ballRect.height);
            if (stumps.hitTest(r)) {
                dismiss(t, 1);
            }
        }
    }

    // Bowled (1) or lbw (4): the ball drops off the stumps or the pads
    private void dismiss(Trajectory t, int kind) {
        input.wicket = kind;
        input.outBatter = CricketScreen.teamManager.squad.batterIdx;
        live = true;
        ballType = 0;
        hitBounces = t.getBounceCount();
        t.aimAt(6f, 40f, t.getHeading() + 180f + GameMain.randomBetween(-40, 40));
        umpire.signal(3);
    }

    // err -1 (late) .. 1 (early): the timing turns the shot and takes its power
    private void hit(Trajectory t, int gx, int gy, float err) {
        float q = 1f - MathHelper.abs(err);
        int side = dir;
        int kind = loft;
        if (CricketScreen.oneTouch && getState() == 0) {
            side = 0;
            kind = q > 0.7f ? 1 : 0;
        }
        float angle = side * 50f - err * 40f;
        float pitch = kind > 0 ? 32f : kind == 0 ? 7f : 2f;
        float reach = kind > 0 ? 0.3f + 0.95f * q : kind == 0 ? 0.15f + 0.5f * q : 0.08f;
        float d = reach * radius * CricketScreen.zoomScale;
        Vec2 a = new Vec2();
        a.set(gx, gy);
        Vec2 b = new Vec2();
        b.set(gx + MathHelper.sin(angle) * d, gy + MathHelper.cos(angle) * d);
        Vec3 wa = Trajectory.toVec3(a);
        Vec3 wb = Trajectory.toVec3(b);
        float far = Trajectory.distance3D(wa, wb);
        // a flight over far at this pitch rises far * tan(pitch) / 4: at least as high as the ball is
        pitch = Math.max(pitch, MathHelper.toDegrees(MathHelper.atan(4.4f * t.getHeight() / far)) + 1f);
        hitBounces = t.getBounceCount();
        t.aimAtDistance(far, pitch, Trajectory.angleBetween(wa, wb));
        live = true;
        ballType = kind < 0 ? 0 : 1 + (angle < -20f ? 1 : angle > 20f ? 2 : 0) + (kind > 0 ? 3 : 0);
        if (getState() == 0) {
            CricketScreen.current.shotDone = true;
        }
    }

    // The struck ball goes on in the field view: its flight scaled down from the close-up
    void finishBall() {
        Trajectory t = CricketScreen.current.ballPhysics;
        bounced = t.getBounceCount() > hitBounces || t.isLanded();
        if (t.isLanded()) {
            t.fireFrom(toField(t.shadowRect.x, t.shadowRect.y), 0f, 45f, 0f, 0f, new SpinEffect());
        } else {
            Vec2 a = t.getTargetCopy();
            Vec2 b = t.getLandingPoint();
            Vec2 from = toField(a.x, a.y);
            Vec2 to = toField(b.x, b.y);
            float s = Trajectory.speedFor(Trajectory.distance3D(Trajectory.toVec3(from), Trajectory.toVec3(to)), t.getPitch());
            t.fireFrom(from, s, t.getPitch(), t.getHeading(),
                    t.getElapsed() / MathHelper.sqrt(CricketScreen.zoomScale), new SpinEffect());
        }
        fielders.reset();
        runnerEnd[0] = 0;
        runnerEnd[1] = 1;
        running = false;
        thrown = false;
        runsDone = 0;
        fieldTime = 0f;
        umpire.move(0, umpireSpot, umpireSpot, 8, 0, 0);
        fielders.chase(t, fieldX, fieldY, radius);
    }

    // Field view: the boundary, the catch, the pick-up and throw, the runs and the run-out
    private void field(float dt, long ms) {
        Trajectory t = CricketScreen.current.ballPhysics;
        fielders.update(dt, ms);
        runBetween(dt, ms);
        if (!fieldLive || input.deliveryOver) {
            return;
        }
        fieldTime += dt;
        if (input.wicket != 0) {
            end(0);     // out before the field view: bowled or lbw
            return;
        }
        if (thrown) {
            if (t.isLanded()) {
                if (running) {
                    input.wicket = 3;
                    int r = runnerEnd[0] != throwEnd ? 0 : 1;
                    input.outBatter = r == 0 ? CricketScreen.teamManager.squad.batterIdx : CricketScreen.teamManager.nonStriker;
                    umpire.signal(3);
                }
                end(runsDone);
            }
            return;
        }
        if (t.getBounceCount() > 0 || t.isLanded()) {
            bounced = true;
        }
        int bx = t.shadowRect.x;
        int by = t.shadowRect.y;
        if (Fielders.dist(bx - fieldX, by - fieldY) >= radius) {
            input.boundary = true;
            umpire.signal(bounced ? 1 : 2);
            end(bounced ? 4 : 6);
            return;
        }
        int c = fielders.chaser;
        if (fieldTime > fielders.reachTime + 0.3f || t.isLanded()) {
            fielders.goX = bx;
            fielders.goY = by;
        }
        float h = t.getHeight();
        if (Fielders.dist(bx - fielders.x[c], by - fielders.y[c]) <= HANDS) {
            if (!bounced && h >= CATCH_LOW) {
                if (h <= CATCH_HIGH && !input.noBall && !input.freeHit) {
                    input.wicket = 2;
                    input.outBatter = CricketScreen.teamManager.squad.batterIdx;
                    fielders.stand(c, 4);
                    umpire.signal(3);
                    end(0);
                    return;
                }
            } else if (h <= PICK_UP) {
                throwIn(t, c);
                return;
            }
        }
        if (getState() == 1) {
            // the AI batters run while the ball takes longer to come back than a run
            float back = Math.max(fielders.reachTime - fieldTime,
                    Fielders.dist(fielders.goX - fielders.x[c], fielders.goY - fielders.y[c]) / Fielders.SPEED)
                    + throwTime(t, fielders.goX, fielders.goY);
            if (!running && back > RUN_TIME + (CricketScreen.difficulty == 1 ? 0.1f : 0.3f)) {
                running = true;
                runT = 0f;
            }
        } else {
            input.messagePending = !running;
        }
    }

    // How long a throw from x, y to the nearer end is in the air (s)
    private float throwTime(Trajectory t, float x, float y) {
        Vec2 a = new Vec2();
        a.set(x, y);
        Vec2 b = Fielders.dist(x - strikerEnd.x, y - strikerEnd.y) <= Fielders.dist(x - bowlerEnd.x, y - bowlerEnd.y)
                ? strikerEnd : bowlerEnd;
        float s = Trajectory.speedFor(Trajectory.distance3D(Trajectory.toVec3(a), Trajectory.toVec3(b)), THROW);
        return s * MathHelper.sin(THROW) * 0.2f / t.speed();
    }

    // The fielder throws to the nearer end
    private void throwIn(Trajectory t, int c) {
        thrown = true;
        input.messagePending = false;
        float ds = Fielders.dist(fielders.x[c] - strikerEnd.x, fielders.y[c] - strikerEnd.y);
        float db = Fielders.dist(fielders.x[c] - bowlerEnd.x, fielders.y[c] - bowlerEnd.y);
        throwEnd = ds <= db ? 0 : 1;
        fielders.stand(c, 3);
        fielders.chaser = -1;
        fielders.backer = -1;
        Vec2 from = new Vec2();
        from.set(fielders.x[c], fielders.y[c]);
        t.setCurveEnabled(false);
        t.launchTowards(from, throwEnd == 0 ? strikerEnd : bowlerEnd, THROW, 0f);
    }

    private void end(int runs) {
        input.endBall(runs);
        fieldLive = false;
        running = false;
        fielders.chaser = -1;
        fielders.backer = -1;
        CricketScreen.current.shotDone = false;
    }

    // The batters between the ends: a run is done when both have made their ground
    private void runBetween(float dt, long ms) {
        if (running) {
            runT += dt / RUN_TIME;
            if (runT >= 1f) {
                runT = 0f;
                running = false;
                runsDone++;
                runnerEnd[0] ^= 1;
                runnerEnd[1] ^= 1;
            }
        }
        int anim = running ? 6 : 0;
        for (int i = 0; i < 2; i++) {
            Vec2 a = runnerEnd[i] == 0 ? strikerEnd : bowlerEnd;
            Vec2 b = runnerEnd[i] == 0 ? bowlerEnd : strikerEnd;
            pos.set((int) (a.x + (b.x - a.x) * runT) - 24, (int) (a.y + (b.y - a.y) * runT) - 56);
            if (runners[i].state != anim || !runners[i].sprite.isActive()) {
                runners[i].place(anim, pos, 8, 0, running ? 1 : 0);
            }
            runners[i].advance(dt, ms, pos);
        }
    }

    boolean isBowling() {
        return input.isLive();
    }

    // 0 block, 1-3 along the ground straight / left / right, 4-6 lofted; 7 no contact
    int getBallType() {
        return ballType;
    }

    boolean isLive() {
        return live;
    }

    // The struck ball has left r (on the ground)
    boolean hasLeft(Rect r) {
        Trajectory t = CricketScreen.current.ballPhysics;
        Rect b = new Rect();
        b.set(t.shadowRect.x, t.shadowRect.y, 1, 1);
        return !GameMain.intersects(b, r);
    }

    void render(int view) {
        Canvas g = GameMain.graphics;
        if (view == 0) {
            g.clear(GRASS);
            SpriteImage sky = CricketScreen.skyImage;
            SpriteImage ground = CricketScreen.current.backgroundImage;
            g.drawImage(sky, 0, 0, 0, 0, sky.width, sky.height, 0, 0);
            g.drawImage(ground, 0, sky.height, 0, 0, ground.width, ground.height, 0, 0);
            camera.sprite.play(0);
            g.fillRect(stumpsX - 18, lineY - 14, 36, bowlerY - lineY + 28, PITCH, true);
            fielders.rightSprite.play(1);
            CricketScreen.current.scene.stumps.playState(0);
            umpire.sprite.play(umpire.slot);
            input.sprite.play(input.currentAnim);
            fielders.leftSprite.play(0);
            batsman.sprite.play(batsman.slot);
            if (CricketScreen.state == 6) {
                CricketScreen.current.runAnim.play(2);
            }
            if (CricketScreen.state == 1) {
                ball.draw();
            }
            if (layerVisible[1] && getState() == 0 && !live) {
                // where the shot will go
                int color = loft > 0 ? 0xFFFFFF00 : loft < 0 ? 0xFF808080 : 0xFFFFFFFF;
                for (int k = 1; k <= 3; k++) {
                    g.fillRect(stumpsX + (int) (MathHelper.sin(dir * 50f) * k * 12) - 2,
                            lineY + (int) (MathHelper.cos(dir * 50f) * k * 12) - 2, 4, 4, color, true);
                }
            }
            return;
        }
        g.clear(GRASS);
        if (layerVisible[3]) {
            javax.microedition.lcdui.Graphics lg = g.graphics;
            lg.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
            lg.setColor(FIELD & 0xFFFFFF);
            lg.fillArc(fieldX - radius, fieldY - radius, radius << 1, radius << 1, 0, 360);
            lg.setColor(0xFFFFFF);
            lg.drawArc(fieldX - radius, fieldY - radius, radius << 1, radius << 1, 0, 360);
            g.fillRect((int) strikerEnd.x - 5, (int) strikerEnd.y, 10, (int) (bowlerEnd.y - strikerEnd.y), PITCH, true);
        }
        fielders.draw();
        umpire.sprite.play(umpire.slot);
        runners[0].sprite.play(runners[0].slot);
        runners[1].sprite.play(runners[1].slot);
    }

    // Loads the actors' sheets (imagesOnly: the images again), then colours the kits: the batting
    // side's for the striker and the runners, the bowling side's for the bowler and the fielders
    void loadActors(boolean imagesOnly) {
        Sprite[] batting = {input.sprite, runners[0].sprite, runners[1].sprite};
        for (int i = 0; i < batting.length; i++) {
            load(batting[i], 5121, 5120, imagesOnly);
            batting[i].recolour(5120, input.team, 0);
        }
        load(batsman.sprite, 6145, 6144, imagesOnly);
        batsman.sprite.recolour(6144, input.otherTeam, 1);
        fielders.load(imagesOnly);
        fielders.recolour(input.otherTeam);
        load(umpire.sprite, 10241, 10240, imagesOnly);
        load(camera.sprite, 11265, 11264, imagesOnly);
        load(ball.sprite, 12289, 12288, imagesOnly);
        selectorImage.load(15360, null);
    }

    private static void load(Sprite s, int data, int image, boolean imagesOnly) {
        if (imagesOnly) {
            s.loadSheet(image);
        } else {
            s.loadSheets(data, image);
        }
    }
}
