package unnamed;

// The ball in play and the last ball's result: the teams, the striker's sprite, the ball's
// outcome (runs, extras, wicket 0 none / 1 bowled / 2 caught / 3 run out / 4 lbw, and the
// ball's serial), and the events the flow reads through pressed(), set when the ball is
// committed and kept until the next one.
class Delivery {
    int events;
    int team, otherTeam;
    int ballsInOver, oversDone, innings;    // innings 0 / 1
    boolean noBall, freeHit;        // free hit: the ball after a no-ball
    boolean needsHint;              // a new batter is in: "GET READY"
    boolean messagePending;         // the user may run
    boolean skipInput, debugKey;
    boolean trackingBall;
    int runs, extras, wicket, serial;
    int matchResult;                // 0 lost, 1 tie, 2 won, for the user
    Sprite sprite;                  // the striker
    int currentAnim;                // his anim: 1 stance, 5 shot

    boolean deliveryOver;           // the ball is dead
    boolean wide, boundary;
    int outBatter = -1;             // squad index of the batter out
    private int phase;              // 5 waiting for the release, 0 live
    private int committed = -1;
    private int wicketRun;          // wickets in consecutive balls
    private byte[] banner;

    Delivery() {
        sprite = new Sprite(GameMain.graphics);
        team = GameMain.homeTeam;
        otherTeam = GameMain.opponentTeam;
    }

    boolean pressed(int mask) {
        return (events & mask) != 0;
    }

    // Banner text: 8192 the over, innings or match result, 32768 the next ball's hint
    byte[] eventText(int mask) {
        if (!pressed(mask)) {
            return null;
        }
        if (mask == 8192) {
            return banner;
        }
        if (mask == 32768) {
            return GameMain.texts[123].getBytes();
        }
        return null;
    }

    void setTeam(int t) {
        team = t;
    }

    void setOtherTeam(int t) {
        otherTeam = t;
    }

    void setPhase(int p) {
        phase = p;
        if (p == 0) {
            trackingBall = true;
        }
    }

    boolean isLive() {
        return phase == 0 && !deliveryOver;
    }

    // Ends the ball with runs to the batters; a no-ball or a wide adds one extra
    void endBall(int runs) {
        this.runs = runs;
        extras = noBall || wide ? 1 : 0;
        deliveryOver = true;
        messagePending = false;
    }

    boolean isDeliveryOver() {
        return deliveryOver;
    }

    boolean isReady() {
        return sprite.isFinished(currentAnim);
    }

    // The ball has pitched: the bowler's run-up slides away
    boolean isExiting() {
        return phase == 0 && CricketScreen.current.ballPhysics.getBounceCount() > 0;
    }

    boolean resultIn(short mask) {
        return ((1 << matchResult) & mask) != 0;
    }

    boolean hasPending() {
        return CricketScreen.teamManager.pendingPick;
    }

    // Counts the finished ball once (the flow calls this on every frame while the ball is over)
    void commitDelivery() {
        if (committed == serial) {
            return;
        }
        committed = serial;
        Score score = CricketScreen.gameState.score;
        boolean legal = !noBall && !wide;
        events = 0;
        banner = null;
        score.runs += runs + extras;
        if (wicket != 0) {
            score.wickets++;
            events |= wicket == 1 || wicket == 4 ? 4 : 8;
            wicketRun++;
            if (wicketRun == 3) {
                events |= 16384;
            }
        } else if (legal) {
            wicketRun = 0;
        }
        if (boundary) {
            events |= runs == 6 ? 512 : 256;
        } else if (runs + extras == 0) {
            events |= 64;
        } else {
            events |= 128;
        }
        if (legal) {
            ballsInOver++;
            if (ballsInOver == 6) {
                ballsInOver = 0;
                oversDone++;
                events |= 1024;
            }
        }
        boolean allOut = score.wickets >= CricketScreen.teamManager.squad.batters.length - 1;
        if (allOut || oversDone >= score.overs || innings == 1 && score.runs >= score.target) {
            wicketRun = 0;
            if (innings == 0) {
                events |= 2048 | 8192;
                banner = ("TARGET " + (score.runs + 1)).getBytes();
            } else {
                events |= 4096 | 8192;
                result(score);
            }
        } else if ((events & 1024) != 0) {
            events |= 8192;
            banner = ("END OF OVER " + oversDone).getBytes();
        }
        needsHint = wicket != 0 && (events & (2048 | 4096)) == 0;
        if (needsHint) {
            events |= 32768;
        }
        freeHit = noBall;
        CricketScreen.gameState.refreshScore();
    }

    // Who won the match, and by how much
    private void result(Score score) {
        int winner;
        String by;
        if (score.runs >= score.target) {
            winner = team;
            int left = CricketScreen.teamManager.squad.batters.length - 1 - score.wickets;
            by = left + (left == 1 ? " WICKET" : " WICKETS");
        } else if (score.runs == score.target - 1) {
            matchResult = 1;
            banner = "MATCH TIED".getBytes();
            return;
        } else {
            winner = otherTeam;
            int n = score.target - 1 - score.runs;
            by = n + (n == 1 ? " RUN" : " RUNS");
        }
        matchResult = winner == GameMain.homeTeam ? 2 : 0;
        banner = (GameMain.texts[152 + winner] + " WON BY " + by).getBytes();
    }
}
