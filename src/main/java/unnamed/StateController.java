/*
 * Runs the match screen as a numbered state machine. changeState enters a state once and sets it
 * up: it resets the timer, soft keys, font colour and actors. update runs every frame, draws the
 * current state and moves on when an animation, deadline or input flag says so, mostly by calling
 * changeState itself. handleKey sends key codes either to the open menu or to the gameplay state,
 * and loadImages loads image sheets and picks the state and pause menu to resume into. A delivery
 * normally runs through states 1, 2, 3, 4, 5 and 6, then 7 or 11, then 11 and 8, and returns to 0.
 * All of this shares the screen instance and the static fields of CricketScreen and GameMain, so
 * call order matters.
 */
package unnamed;

/**
 * Keeps only a reference to the screen; every other value it reads or writes lives on that screen
 * or in static fields, so two controllers over one screen would share all game state.
 */
class StateController {
    int counter;
    /**
     * Every method reads and writes its flags, timers and animations through this reference, and
     * it must not be null because no method checks it.
     */
    final CricketScreen screen;

    /**
     * Only stores the screen and zeroes the counter. No state is entered here, so
     * CricketScreen.state keeps whatever value it already holds until the first changeState call.
     */
    StateController(CricketScreen screen) {
        // Store screen reference
        this.screen = screen;

        // Initialize counter
        this.counter = 0;
    }

    // Change state with cleanup and initialization
    void changeState(int nextState) {
        // Ignore while stopped or when no state is given
        if (CricketScreen.stopped || nextState == -1) {
            // While the game is stopped, every transition is refused, including the nested
            // changeState calls that cases 7, 8 and 11 make. A nextState of -1 is the "no change"
            // value that handleKey starts from, so passing it through is harmless.
            return;
        }

        // Store current state as last state
        this.screen.lastState = CricketScreen.state;

        // Set new state
        CricketScreen.state = nextState;

        // Font colour back to black
        GameMain.font.copyStyleTo(GameMain.textStyle);
        // The shared textStyle is first filled from the font, so only the colour is altered here,
        // and setStyle on the next line applies it. Case 6 repeats these same three steps.
        GameMain.textStyle.color = -16777216;
        GameMain.font.setStyle(GameMain.textStyle);

        // Reset timer
        GameMain.timer.reset();

        // Reset soft key labels
        this.screen.leftSoftKey = -1;
        // A value of -1 means no soft-key label. update draws its fallback label only when
        // leftSoftKey is still -1 and the state is neither 0 nor 10.
        this.screen.rightSoftKey = -1;

        // Hide menu
        CricketScreen.setMenuVisible(false);

        // State-specific initialization
        switch (nextState) {

            // Initial state
            case 0:
                // State 0 sits between deliveries. Commentary is cleared first so that the caption
                // built in state 1 is not shown during the transition.
                this.screen.clearCommentary();

                // Start transition if no pending state
                if (this.screen.pendingState == -1) {
                    // Input flag 2048 chooses the longer transition, which is started with 10 and
                    // a tutorial phase. loadImages makes the same split and enters state 10 or
                    // state 1 directly.
                    if (CricketScreen.gameState.input.pressed(2048)) {
                        if (CricketScreen.gameState.input.team == GameMain.homeTeam) {
                            // The phase picks the tutorial page set up later in case 10: 4 when
                            // the batting team is the home team, otherwise 0.
                            this.screen.phase = 4;
                        } else {
                            this.screen.phase = 0;
                        }

                        // Reset phase timer
                        this.screen.phaseTimer = 0;

                        // Start transition
                        this.screen.startTransition(null, 10);
                    } else {
                        // Without flag 2048 the transition is started with 1 instead of 10, and
                        // phase and phaseTimer are left as they are.
                        this.screen.startTransition(null, 1);
                    }
                }

                // Mark transition in progress
                this.screen.transitionIn = true;
                // This is set even when a transition was already pending and none was started
                // here.
                break;

            // Main gameplay state - initializes all game systems
            case 1: {
                // Clears the one-touch timing warning that state 6 may have left on, so a new
                // delivery starts without it.
                CricketScreen.showWarning = false;

                // Both the ball and the scene's ball tracker are reset before the team and innings
                // logic below runs, so nextOver and sendInOpeners see a fresh ball.
                CricketScreen.gameState.ball.reset();
                this.screen.scene.ballTracker.reset();

                // These two flags are rebuilt on every entry. Together they decide whether
                // nextOver and sendInOpeners run again at the end of the setup.
                this.screen.newInnings = false;
                this.screen.overChanged = false;

                // Handle team assignment based on input
                if (!CricketScreen.gameState.input.skipInput) {
                    // True only for the first ball of the match, when balls in the over, overs
                    // done and innings are all zero. The teams are assigned in their input order
                    // and the innings banner is requested.
                    if (CricketScreen.gameState.input.ballsInOver == 0 &&
                            CricketScreen.gameState.input.oversDone == 0 &&
                            CricketScreen.gameState.input.innings == 0) {

                        // Unless flag 2048 is set, the board marks and every remembered batter and
                        // bowler pick are cleared to -1, so the team manager starts choosing
                        // players from nothing.
                        if (!CricketScreen.gameState.input.pressed(2048)) {
                            GameMain.markX = -1;
                            GameMain.markY = -1;
                            CricketScreen.teamManager.lastBatterIn = -1;
                            CricketScreen.teamManager.nonStriker = -1;
                            CricketScreen.teamManager.lastBowler = -1;
                            CricketScreen.teamManager.previousBowler = -1;
                            CricketScreen.teamManager.nextBowler = -1;
                            CricketScreen.teamManager.pickB = -1;
                            CricketScreen.teamManager.pickC = -1;
                            CricketScreen.teamManager.pickD = -1;
                        }

                        // Assign teams based on input
                        CricketScreen.teamManager.assignTeams(
                                CricketScreen.gameState.input.team,
                                CricketScreen.gameState.input.otherTeam
                        );

                        // The panel is shown in the same order used by assignTeams just above:
                        // input team first, other team second.
                        CricketScreen.showPanel(
                                CricketScreen.gameState.input.team,
                                CricketScreen.gameState.input.otherTeam
                        );

                        // With overChanged still false, this makes the block near the end of this
                        // case call nextOver and sendInOpeners once.
                        this.screen.newInnings = true;

                    } else if (CricketScreen.gameState.input.pressed(2048)) {
                        // Handle team swap
                        this.screen.autoPlay = false;

                        // The arguments are swapped compared with the first-ball branch, so the
                        // other side now takes the role the input team had.
                        CricketScreen.teamManager.assignTeams(
                                CricketScreen.gameState.input.otherTeam,
                                CricketScreen.gameState.input.team
                        );

                        // startSecondInnings runs after the swapped assignment, so it sees the new
                        // roles.
                        this.screen.startSecondInnings();

                        // wicketSide -1 is also the value the pause menu's toggle leaves alone, so
                        // that toggle does nothing until something sets 0 or 1 again.
                        CricketScreen.gameState.wicketSide = -1;
                        // altSky is cleared and set again only when innings is 1. loadImages reads
                        // it to pick sky resource 27650 instead of 27649, so a reload keeps the
                        // sky chosen here.
                        CricketScreen.altSky = false;

                        CricketScreen.showPanel(
                                CricketScreen.gameState.input.otherTeam,
                                CricketScreen.gameState.input.team
                        );

                        // Special handling for second team
                        if (CricketScreen.innings == 1) {
                            CricketScreen.altSky = true;
                            CricketScreen.skyImage.load(27650, null);
                            SoundPlayer.playIntro();
                        }

                        // Effects are stopped in both the innings branch and the over branch, so
                        // nothing from the last ball carries over.
                        Effects.stop();

                        this.screen.newInnings = true;

                    } else if (CricketScreen.gameState.input.pressed(1024)) {
                        // These two calls run here, and overChanged is set right after, so the
                        // same pair near the end of this case is skipped. Example: with flag 1024,
                        // newInnings stays false and overChanged becomes true, so the pair runs
                        // once.
                        this.screen.nextOver();
                        this.screen.sendInOpeners();

                        this.screen.overChanged = true;

                        Effects.stop();

                        CricketScreen.gameState.wicketSide = -1;
                    }
                }

                // Default font style and info box
                GameMain.resetFont(GameMain.font);
                // Restores the default font and info box, which state 10 changes for tutorial
                // text.
                GameMain.resetInfoBox(GameMain.infoBox);

                // Show overlay (HUD)
                this.screen.showOverlay = true;

                // Not saved yet
                this.screen.matchSaved = false;

                // Clears any bowler pick still pending. Case 6 clears it the same way.
                CricketScreen.teamManager.pendingPick = false;

                this.screen.resetTimeline();
                this.screen.resetCommentaryPosition();

                // Ready batsman
                this.screen.batsmanReady = true;

                // Scene and bowler stats are reset before gameState.reset, so the ball speed set
                // next is not wiped by the reset.
                this.screen.scene.reset();
                this.screen.bowlerStats.reset();

                // Reset game state components
                CricketScreen.gameState.reset();

                // Ball speed is taken from the batsman's speed value after the reset.
                CricketScreen.gameState.ball.setSpeed(
                        CricketScreen.gameState.batsman.speed()
                );

                // A static delay shared by every GameState user, set to 8 on each entry into state
                // 1.
                GameState.frameDelay = 8;

                // Refreshes the score before the openers may change, and refreshLayout below runs
                // after them.
                CricketScreen.gameState.refreshScore();

                // Handle innings advancement
                if (this.screen.newInnings && !this.screen.overChanged) {
                    // Worked cases: first ball gives newInnings true and overChanged false, so the
                    // pair runs. Second innings gives the same, so it runs. Flag 1024 gives
                    // overChanged true, so it is skipped. With no flag and a later ball,
                    // newInnings is false, so it is skipped.
                    this.screen.nextOver();
                    this.screen.sendInOpeners();
                }

                CricketScreen.gameState.refreshLayout();

                this.screen.ballPhysics.reset();
                // Physics is reset and started again on each state 1 entry. Case 6 later reads its
                // speed, and update feeds it frame deltas.
                this.screen.ballPhysics.setRunning(true);

                // Clears the ball target only when gameState reports 0. The same 0-or-1 split
                // decides which key handling and animations apply in later states.
                if (CricketScreen.gameState.getState() == 0) {
                    CricketScreen.gameState.ball.setTarget(-1);
                }

                // Configure UI layers
                CricketScreen.gameState.setLayer(0, false);
                // Of the states set up here, only case 6 passes true to setLayer and setEnabled
                // for layer 1. Every other case turns it off.
                CricketScreen.gameState.setLayer(1, false);
                CricketScreen.gameState.setEnabled(1, false);

                // The input phase is 5 while the delivery is being set up, and case 6 sets it to 0
                // when the ball is in play.
                CricketScreen.gameState.input.setPhase(5);

                this.screen.bowlerStats.configure(50.0f, 45.0f, 0.0f, 3.0f);

                // The banner is cleared unconditionally. The two blocks below may then set it, and
                // the later one wins: when a hint and a new innings both apply, the innings banner
                // is what remains.
                this.screen.clearBanner();

                if (CricketScreen.gameState.input.needsHint) {
                    this.screen.clearCommentary();
                    this.screen.clearBanner();
                    this.screen.setBanner(
                            CricketScreen.gameState.input.eventText(32768)
                    );
                }

                if (this.screen.newInnings) {
                    this.screen.clearCommentary();
                    this.screen.clearBanner();
                    this.screen.setBanner(this.screen.getInningsBanner());
                }

                // Build the "<bowler> TO <batter>" caption
                if (CricketScreen.gameState.input.team == GameMain.homeTeam) {
                    // The buffer holds the bowler's name bytes, then four separator bytes, then
                    // the batter's name bytes. When the batting team is the home team, the bowler
                    // comes from teams[1] and the batter from teams[0]. Example: names of 5 and 7
                    // bytes give 16 bytes, with the separator at 5 to 8 and the batter at 9 to 15.
                    byte[] buffer = new byte[
                            GameMain.match.teams[1].players[
                                    CricketScreen.teamManager.squad.bowlers[
                                            CricketScreen.teamManager.squad.bowlerIdx
                                            ].playerId
                                    ].bytes.length +
                                    GameMain.match.teams[0].players[
                                            CricketScreen.teamManager.squad.batters[
                                                    CricketScreen.teamManager.squad.batterIdx
                                                    ].playerId
                                            ].bytes.length + 4
                            ];

                    // The array is published before it is filled, and since it is the same object
                    // the finished caption is what gets shown. While commentaryBytes is non-null,
                    // handleKey and loadImages will not open the pause menu.
                    this.screen.commentaryBytes = buffer;

                    int offset = 0;

                    // copy takes the destination, the source and a start offset, so the bowler's
                    // name goes in from index 0.
                    this.screen.gameView.copy(buffer,
                            GameMain.match.teams[1].players[
                                    CricketScreen.teamManager.squad.bowlers[
                                            CricketScreen.teamManager.squad.bowlerIdx
                                            ].playerId
                                    ].bytes,
                            0);

                    // Moves the offset past the bowler's name, so the separator bytes start right
                    // after it.
                    offset += GameMain.match.teams[1].players[
                            CricketScreen.teamManager.squad.bowlers[
                                    CricketScreen.teamManager.squad.bowlerIdx
                                    ].playerId
                            ].bytes.length;

                    // Each write moves the offset on, leaving it at bowler length plus 4, which is
                    // where the batter's name begins.
                    buffer[offset++] = 32;
                    buffer[offset++] = 84;
                    buffer[offset++] = 79;
                    buffer[offset++] = 32;

                    this.screen.gameView.copy(buffer,
                            GameMain.match.teams[0].players[
                                    CricketScreen.teamManager.squad.batters[
                                            CricketScreen.teamManager.squad.batterIdx
                                            ].playerId
                                    ].bytes,
                            offset);

                } else {
                    // Same layout as above with the team indices swapped: when the home team is
                    // not the batting team, the bowler comes from teams[0] and the batter from
                    // teams[1].
                    byte[] buffer = new byte[
                            GameMain.match.teams[0].players[
                                    CricketScreen.teamManager.squad.bowlers[
                                            CricketScreen.teamManager.squad.bowlerIdx
                                            ].playerId
                                    ].bytes.length +
                                    GameMain.match.teams[1].players[
                                            CricketScreen.teamManager.squad.batters[
                                                    CricketScreen.teamManager.squad.batterIdx
                                                    ].playerId
                                            ].bytes.length + 4
                            ];

                    this.screen.commentaryBytes = buffer;

                    int offset = 0;

                    this.screen.gameView.copy(buffer,
                            GameMain.match.teams[0].players[
                                    CricketScreen.teamManager.squad.bowlers[
                                            CricketScreen.teamManager.squad.bowlerIdx
                                            ].playerId
                                    ].bytes,
                            0);

                    offset += GameMain.match.teams[0].players[
                            CricketScreen.teamManager.squad.bowlers[
                                    CricketScreen.teamManager.squad.bowlerIdx
                                    ].playerId
                            ].bytes.length;

                    buffer[offset++] = 32;
                    buffer[offset++] = 84;
                    buffer[offset++] = 79;
                    buffer[offset++] = 32;

                    this.screen.gameView.copy(buffer,
                            GameMain.match.teams[1].players[
                                    CricketScreen.teamManager.squad.batters[
                                            CricketScreen.teamManager.squad.batterIdx
                                            ].playerId
                                    ].bytes,
                            offset);
                }

                // handleKey sets skipInput before re-entering state 1 from the pause menu, so that
                // one entry skips the team and innings branch. It is cleared here so the next
                // entry handles input again.
                CricketScreen.gameState.input.skipInput = false;

                // Every case ends by laying out the on-screen buttons for the state just set up.
                this.screen.layoutButtons();
                break;
            }

            // Ball delivered
            case 2: {
                // Sets up the throw: the path runs from the scene origin, raised by the height of
                // the batsman's stance frame, to the ball's current position.
                Vec ballPos = CricketScreen.gameState.ball.position();

                this.screen.resetCommentaryPosition();

                Vec2 start = new Vec2();
                Vec2 end = new Vec2();

                Rect stanceRect = CricketScreen.gameState.batsman.sprite.frameRect(
                        CricketScreen.gameState.batsman.batterIndex(), 0
                );

                start.set(
                        Scene.origin.x,
                        Scene.origin.y + stanceRect.height
                );

                end.set(ballPos.x, ballPos.y);

                CricketScreen.gameState.umpire.sprite.frameRect(0, 0);

                // A new shot is made from the ball position and batsman type for each delivery and
                // added to gameState.shots, so the list grows by one each time state 2 is entered.
                Shot shot = CricketScreen.gameState.createShot(
                        ballPos,
                        CricketScreen.gameState.batsman.getType()
                );

                CricketScreen.gameState.shots.addElement(shot);

                // The release height is the ball spec's height minus the camera's y offset.
                // Tutorial phases 1 to 3 pass the height unadjusted and add the offset to the
                // start point instead.
                this.screen.scene.launch(
                        start,
                        end,
                        this.screen.bowlerStats,
                        shot,
                        (int) (Scene.world.ballSpec.releaseHeight -
                                CricketScreen.gameState.camera.offset.y)
                );

                // The scene's ball sprite is made active and visible only after launch has been
                // given its path.
                this.screen.scene.ballSprite.setActive(true);
                this.screen.scene.ballSprite.setVisible(true);

                CricketScreen.gameState.setLayer(0, false);
                CricketScreen.gameState.setLayer(1, false);
                CricketScreen.gameState.setEnabled(1, false);

                this.screen.layoutButtons();
                break;
            }

            // Bowler run-up
            case 3:
                // Starts run-up animation slot 1 at frame 0 at the run position. update loops this
                // slot and counts runFrame each time it finishes.
                this.screen.runAnim.place(
                        1,
                        0,
                        this.screen.runPos.x,
                        this.screen.runPos.y
                );

                // frameDelta is a deadline in seconds checked against elapsed in update. Because
                // changeState resets the timer, state 3 ends after 5 seconds unless reaching
                // targetFrame moves the deadline earlier.
                this.screen.frameDelta = 5.0f;

                if (CricketScreen.gameState.getState() == 0) {
                    // Only when gameState reports 0 does the run-up get a random stopping point.
                    // update compares runFrame with it to end the run-up half a second later.
                    this.screen.bowlerStats.targetFrame = GameMain.randomBetween(0, 4);
                }

                CricketScreen.gameState.setLayer(0, false);
                CricketScreen.gameState.setLayer(1, false);
                CricketScreen.gameState.setEnabled(1, false);

                this.screen.layoutButtons();
                break;

            // Bowler delivery stride
            case 4:
                // Recomputes targetFrame from the run-up count actually reached and the batsman
                // type.
                this.screen.bowlerStats.targetFrame = Physics.frameFor(
                        this.screen.runFrame,
                        CricketScreen.gameState.batsman.getType()
                );

                this.screen.runAnim.place(
                        2,
                        0,
                        this.screen.runPos.x,
                        this.screen.runPos.y
                );

                this.screen.frameDelta = 5.0f;

                if (CricketScreen.gameState.getState() == 0) {
                    // Picks a random stride frame to stop at. Values of 14 or more are pulled back
                    // by 0 to 3 and then by 0, 2, 4 or 6. Example: 16, with draws giving 3 and
                    // case 1, becomes 16 - 3 - 6 = 7. Case 6 treats a stopping frame above 13 as a
                    // no-ball.
                    int run = GameMain.randomBetween(0, this.screen.runAnim.frameCount(2));

                    if (run >= 14) {
                        run -= GameMain.nextRandom(79) % 4;

                        switch (GameMain.nextRandom(79) % 4) {
                            case 0:
                                run -= 4;
                                break;
                            case 1:
                                run -= 6;
                                break;
                            case 2:
                                run -= 2;
                                break;
                            default:
                                break;
                        }
                    }

                    // update compares this with the current stride frame to freeze the stride and
                    // end the state half a second later.
                    this.screen.bowlerStats.targetRun = run;
                }

                // The tracker is handed to the scene before being switched on, so it starts
                // following the ball during the stride.
                this.screen.scene.track(this.screen.scene.ballTracker);

                this.screen.scene.ballTracker.setActive(true);
                this.screen.scene.ballTracker.setVisible(true);

                CricketScreen.gameState.setLayer(0, false);
                CricketScreen.gameState.setLayer(1, false);
                CricketScreen.gameState.setEnabled(1, false);

                this.screen.layoutButtons();
                break;

            // Ball released
            case 5:
                // Sets the bowler's final values in order: the frame from runFrame, the run from
                // the stride frame actually reached, the turn from ball speed and height, and the
                // flight pitch from that turn. flightPitchFor must run after turn is set.
                this.screen.bowlerStats.targetFrame = Physics.frameFor(
                        this.screen.runFrame,
                        CricketScreen.gameState.batsman.getType()
                );

                this.screen.bowlerStats.targetRun = Physics.targetRun(
                        this.screen.runAnim.currentFrame(2),
                        CricketScreen.gameState.batsman.getType()
                );

                this.screen.bowlerStats.turn = Physics.turnFor(
                        CricketScreen.gameState.ball.speedValue(),
                        CricketScreen.gameState.ball.position().y,
                        CricketScreen.gameState.batsman.getType()
                );

                this.screen.bowlerStats.flightPitch = Physics.flightPitchFor(
                        this.screen.bowlerStats.turn
                );

                this.screen.bowlerStats.setVisible(true);

                // The ball is released with the finished stats before the trail is cleared, so the
                // new delivery draws a fresh trail.
                CricketScreen.gameState.releaseBall(this.screen.bowlerStats);
                CricketScreen.gameState.clearTrail();

                CricketScreen.gameState.setLayer(0, false);
                CricketScreen.gameState.setLayer(1, false);
                CricketScreen.gameState.setEnabled(1, false);

                this.screen.layoutButtons();
                break;

            // Ball in play
            case 6:
                // The banner is cleared and the overlay turned on for the live ball, and
                // transitionOut is reset so update's state 0 logic starts clean next time.
                this.screen.clearBanner();

                this.screen.showOverlay = true;
                this.screen.transitionOut = false;

                CricketScreen.teamManager.pendingPick = false;

                // The scene reset runs before the font colour and input phase below are set.
                this.screen.scene.reset();

                GameMain.font.copyStyleTo(GameMain.textStyle);
                GameMain.textStyle.color = -16777216;
                GameMain.font.setStyle(GameMain.textStyle);

                CricketScreen.gameState.input.setPhase(0);

                // A stride frame above 13 is a no-ball: noBall and freeHit are set, and the
                // batsman is moved up by 3 units per extra frame. Example: frame 16 lowers y by 3
                // × (16 - 13) = 9. Otherwise the batsman goes to Scene.origin.
                if (this.screen.runAnim.currentFrame(2) > 13) {
                    Vec newPos = new Vec();
                    // The batsman's position is copied into a new vector, and only that copy is
                    // moved before moveTo receives it.
                    newPos.copy(CricketScreen.gameState.batsman.position());

                    CricketScreen.gameState.input.noBall = true;
                    CricketScreen.gameState.input.freeHit = true;

                    newPos.y -= 3 * (this.screen.runAnim.currentFrame(2) - 13);

                    CricketScreen.gameState.batsman.moveTo(
                            1,
                            CricketScreen.gameState.batsman.batterIndex(),
                            newPos
                    );
                } else {
                    CricketScreen.gameState.batsman.moveTo(
                            1,
                            CricketScreen.gameState.batsman.batterIndex(),
                            Scene.origin
                    );
                }

                // After a dismissal, and only when the other team is the home team, the ball speed
                // is nudged by (3 - batsman speed) × 1.3, reversed and quartered below speed 6.
                // Example: batsman speed 1 gives 2.6, so 8 becomes 10.6, while 5 gets -0.65 and
                // becomes 4.35.
                if (CricketScreen.batsmanOut &&
                        CricketScreen.gameState.input.otherTeam == GameMain.homeTeam) {

                    float ballSpeed = this.screen.ballPhysics.speed();

                    float factor =
                            (3 - CricketScreen.gameState.batsman.speed()) * 1.3f;

                    if (ballSpeed < 6.0f) {
                        factor *= -0.25f;
                    }

                    this.screen.ballPhysics.setSpeed(ballSpeed + factor);
                }

                CricketScreen.gameState.setLayer(0, false);
                // The only state entry here that turns layer 1 on, which the live ball needs.
                CricketScreen.gameState.setLayer(1, true);
                CricketScreen.gameState.setEnabled(1, true);

                this.screen.layoutButtons();
                break;

            // Delivery result
            case 7:
                // Flags 256, 512, 4 and 8 are checked in that order, and the first set one selects
                // menu item 0 to 3 and may play a sound. If none is set, state 11 is entered at
                // once inside this call.
                this.screen.drawBackground();

                if (CricketScreen.gameState.input.pressed(256)) {
                    this.screen.selectMenuItem(0);

                    if (Flags.soundEnabled) {
                        // Sounds play only while Flags.soundEnabled is true, which handleKey's
                        // options menu toggles.
                        this.screen.gameView.sound.play((byte) 1);
                    }

                    // Sound index is computed but not used
                    int soundId = 27 + GameMain.randomBetween(0, 2);

                } else if (CricketScreen.gameState.input.pressed(512)) {
                    this.screen.selectMenuItem(1);

                    if (Flags.soundEnabled) {
                        this.screen.gameView.sound.play((byte) 1);
                    }

                    int soundId = 24 + GameMain.randomBetween(0, 2);

                } else if (CricketScreen.gameState.input.pressed(4)) {
                    this.screen.selectMenuItem(2);

                    // The sound depends on the gameState mode: id 2 when it reports 0 and id 1
                    // when it reports 1.
                    if (CricketScreen.gameState.getState() == 0 && Flags.soundEnabled) {
                        this.screen.gameView.sound.play((byte) 2);
                    }

                    if (CricketScreen.gameState.getState() == 1 && Flags.soundEnabled) {
                        this.screen.gameView.sound.play((byte) 1);
                    }

                } else if (CricketScreen.gameState.input.pressed(8)) {
                    this.screen.selectMenuItem(3);

                    if (CricketScreen.gameState.getState() == 0 && Flags.soundEnabled) {
                        this.screen.gameView.sound.play((byte) 2);
                    }

                    if (CricketScreen.gameState.getState() == 1 && Flags.soundEnabled) {
                        this.screen.gameView.sound.play((byte) 1);
                    }

                } else {
                    // This nested call finishes entering state 11, and it may go on to state 8 or
                    // 0. Control then returns here, so layoutButtons and the timer reset below
                    // still run after the inner state has been set.
                    this.changeState(11);
                }

                this.screen.layoutButtons();
                break;

            // Match or innings over
            case 8:
                // Marks the game idle on entering the end-of-innings state, before any result
                // handling.
                CricketScreen.gameState.setIdle(true);

                // Flag 4096 ends the match. In game mode 1 the tournament records an outcome:
                // result 4 gives 0, else result 1 gives 1, else 2.
                if (CricketScreen.gameState.input.pressed(4096)) {
                    if (GameMain.gameMode == 1) {
                        int outcome;

                        if (CricketScreen.gameState.input.resultIn((short) 4)) {
                            outcome = 0;
                        } else if (CricketScreen.gameState.input.resultIn((short) 1)) {
                            outcome = 1;
                        } else {
                            outcome = 2;
                        }

                        GameMain.tournament.record(GameMain.homeTeam, GameMain.opponentTeam, outcome);
                    }

                    // Commentary is hidden and the banner replaced with the event text for 8192 in
                    // both the match-end branch and the innings-end branch.
                    this.screen.showCommentary(false);
                    this.screen.clearBanner();

                    this.screen.setBanner(
                            CricketScreen.gameState.input.eventText(8192)
                    );

                    if (CricketScreen.gameState.input.pressed(8192)) {
                        int soundId = 36 + GameMain.randomBetween(0, 2);
                    }

                } else if (CricketScreen.gameState.input.pressed(1024) ||
                        CricketScreen.gameState.input.pressed(2048)) {

                    this.screen.showCommentary(false);
                    this.screen.clearBanner();

                    this.screen.setBanner(
                            CricketScreen.gameState.input.eventText(8192)
                    );

                    if (!CricketScreen.gameState.input.pressed(2048) &&
                            CricketScreen.gameState.input.pressed(8192)) {

                        int soundId = 36 + GameMain.randomBetween(0, 2);
                    }

                } else {
                    // With none of the flags 4096, 1024 or 2048 set, there is nothing to show, so
                    // state 0 is entered straight away through a nested call.
                    this.changeState(0);
                }

                if (!CricketScreen.gameState.input.pressed(4096) &&
                        this.screen.commentaryBytes != null &&
                        this.screen.commentaryBytes.length == 0) {

                    this.changeState(0);
                }

                this.screen.layoutButtons();
                break;

            // Tutorial phases
            case 10: {
                // Sets up a tutorial page from screen.phase. The camera is reset first. Phases 4
                // to 7 keep it that way, while the others anchor it and place its sprite on the
                // last frame of animation 0, at origin plus offset.
                CricketScreen.gameState.camera.reset();

                if (this.screen.phase != 4 &&
                        this.screen.phase != 5 &&
                        this.screen.phase != 6 &&
                        this.screen.phase != 7) {

                    // anchor and offsetStep both take the current offset. Phases 1 to 3 place
                    // their ball targets relative to anchor, and update moves the runner by
                    // offsetStep.
                    CricketScreen.gameState.camera.anchor.copy(CricketScreen.gameState.camera.offset);
                    CricketScreen.gameState.camera.offsetStep.copy(CricketScreen.gameState.camera.offset);
                    CricketScreen.gameState.camera.sprite.place(
                            0,
                            CricketScreen.gameState.camera.sprite.frameCount(0) - 1,
                            CricketScreen.gameState.camera.origin.x +
                                    CricketScreen.gameState.camera.offset.x,
                            CricketScreen.gameState.camera.origin.y +
                                    CricketScreen.gameState.camera.offset.y
                    );
                }

                // The ball and fielders are reset for every phase. Only phases outside 4 to 7 then
                // place the two fielder sprites, shifted by the camera offset.
                CricketScreen.gameState.ball.reset();
                CricketScreen.gameState.fielders.reset();

                if (this.screen.phase != 4 &&
                        this.screen.phase != 5 &&
                        this.screen.phase != 6 &&
                        this.screen.phase != 7) {

                    CricketScreen.gameState.fielders.leftSprite.place(
                            0,
                            0,
                            CricketScreen.gameState.fielders.leftPos.x +
                                    CricketScreen.gameState.camera.offset.x,
                            CricketScreen.gameState.fielders.leftPos.y +
                                    CricketScreen.gameState.camera.offset.y,
                            (byte) 8
                    );

                    CricketScreen.gameState.fielders.rightSprite.place(
                            1,
                            0,
                            CricketScreen.gameState.fielders.rightPos.x +
                                    CricketScreen.gameState.camera.offset.x,
                            CricketScreen.gameState.fielders.rightPos.y +
                                    CricketScreen.gameState.camera.offset.y,
                            (byte) 8
                    );
                }

                // Layer 2 is activated before layer 1, unlike the setLayer calls used by the match
                // states.
                CricketScreen.gameState.activateLayer(2);
                CricketScreen.gameState.activateLayer(1);

                // The cursor sits a quarter of the left fielder's bounds width to the right of its
                // position, at y 31. Example: width 40 gives leftPos.x + 10. The umpire is placed
                // from this cursor at the end of the case.
                Scene.cursor.set(
                        CricketScreen.gameState.fielders.leftPos.x +
                                (CricketScreen.gameState.fielders.leftBounds.width >> 2),
                        31
                );

                // The font id chosen here is also what update uses to measure and draw the
                // blinking hint.
                Resources.textFont = 4;

                GameMain.setFont(GameMain.font, Resources.textFont, -1);

                // The playback fields are cleared first. Each phase below assigns a new frameSeq,
                // and the default branch leaves it null.
                this.screen.frameDelta = 0.0f;
                this.screen.pointerLane = -1;

                this.screen.frameIndex = 0;
                this.screen.frameSeq = null;
                this.screen.unusedSeq = null;

                Rect textBounds = new Rect();

                // x is three tenths of the tile sheet width plus 5, and height is three rows of
                // tile height plus 5. Then y puts the box just above the soft keys and width runs
                // to the right edge. Example: a 100 × 20 sheet on a 240 × 320 screen with 20-pixel
                // keys gives x 35, height 75, y 225 and width 205.
                textBounds.set(
                        this.screen.tileSheet.getWidth() / 10 * 3 + 5,
                        0,
                        0,
                        (this.screen.tileSheet.getHeight() + 5) * 3
                );

                textBounds.y = GameMain.screenHeight - GameMain.getSoftKeyHeight() - textBounds.height;
                textBounds.width = GameMain.screenWidth - textBounds.x;

                // Same copy-edit-apply pattern as the font colour, applied to the info box font:
                // only the fields set next change, and setStyle makes them take effect.
                GameMain.infoBox.boxFont.copyStyleTo(GameMain.textStyle);

                GameMain.textStyle.fontId = Resources.textFont;
                GameMain.textStyle.color = -1;
                GameMain.textStyle.shadowColor = 0;
                GameMain.textStyle.lineSpacing = 2;
                GameMain.textStyle.bounds.set(textBounds);

                GameMain.infoBox.boxFont.setStyle(GameMain.textStyle);
                // The layout is read into the shared boxLayout, edited and written back with
                // setLayout, so fields not set here keep their current values.
                GameMain.infoBox.getLayout(GameMain.boxLayout);

                GameMain.boxLayout.iconId = 136;
                GameMain.boxLayout.margin = -1;
                GameMain.boxLayout.scrollX = -1;
                GameMain.boxLayout.scrollY = -10944503;
                GameMain.boxLayout.scrollable = false;
                GameMain.boxLayout.centered = false;

                GameMain.infoBox.setLayout(GameMain.boxLayout);

                // phaseTimer is zeroed on every page, as changeState case 0 also does when it
                // chooses the phase.
                this.screen.phaseTimer = 0;

                // The panel order follows flag 2048 here, matching the split loadImages uses at
                // its end.
                if (CricketScreen.gameState.input.pressed(2048)) {
                    CricketScreen.showPanel(
                            CricketScreen.gameState.input.otherTeam,
                            CricketScreen.gameState.input.team
                    );
                } else {
                    CricketScreen.showPanel(
                            CricketScreen.gameState.input.team,
                            CricketScreen.gameState.input.otherTeam
                    );
                }

                // Stays null for phase 7 and unknown phases, and in that case the info box keeps
                // its previous text.
                byte[] textBytes = null;

                // Phase-specific setup
                switch (this.screen.phase) {
                    // Phase 0 is text only: text 204, or 210 when one-touch is on, with a
                    // four-step frame sequence.
                    case 0: {
                        textBytes = GameMain.texts[204].getBytes();

                        if (CricketScreen.oneTouch) {
                            textBytes = GameMain.texts[210].getBytes();
                        }

                        this.screen.frameSeq = new int[]{0, 11, 0, 10};
                        break;
                    }

                    // Phases 1 to 3 run a scripted delivery. The ball aims at a fixed point
                    // relative to the camera anchor, with fixed target frame and run, and is
                    // launched much like state 2 but with the camera offset added to the start.
                    case 1:
                    case 2:
                    case 3: {
                        this.screen.resetCommentaryPosition();

                        this.screen.scene.reset();
                        this.screen.bowlerStats.reset();

                        CricketScreen.gameState.ball
                                .setSpeed(CricketScreen.gameState.batsman.speed());

                        Vec2 launchStart = new Vec2();
                        Vec2 launchEnd = new Vec2();

                        Vec shotTarget = new Vec();

                        // Example: phase 1 aims at (236, 112) plus the anchor. Phase 2 uses (233,
                        // 135) and phase 3 uses (218, 135), and phase 3 also sets targetFrame 0
                        // instead of 4.
                        if (this.screen.phase == 1) {
                            shotTarget.set(
                                    236 + CricketScreen.gameState.camera.anchor.x,
                                    112 + CricketScreen.gameState.camera.anchor.y
                            );

                            this.screen.bowlerStats.targetFrame = 4.0f;
                            this.screen.bowlerStats.targetRun = 6.0f;

                        } else if (this.screen.phase == 2) {
                            shotTarget.set(
                                    233 + CricketScreen.gameState.camera.anchor.x,
                                    135 + CricketScreen.gameState.camera.anchor.y
                            );

                            this.screen.bowlerStats.targetFrame = 4.0f;
                            this.screen.bowlerStats.targetRun = 6.0f;

                        } else {
                            shotTarget.set(
                                    218 + CricketScreen.gameState.camera.anchor.x,
                                    135 + CricketScreen.gameState.camera.anchor.y
                            );

                            this.screen.bowlerStats.targetFrame = 0.0f;
                            this.screen.bowlerStats.targetRun = 6.0f;
                        }

                        // The ball target is set to the chosen point, and the ball sprite is then
                        // centred on it.
                        CricketScreen.gameState.ball.target.copy(shotTarget);

                        Rect ballFrame = CricketScreen.gameState.ball.sprite.frameRect(1, 0);

                        // Subtracting half the frame size centres the sprite. Example: an 8 × 6
                        // frame at (240, 120) is placed at (236, 117).
                        CricketScreen.gameState.ball.sprite.place(
                                1,
                                0,
                                CricketScreen.gameState.ball.target.x -
                                        (ballFrame.width >> 1),
                                CricketScreen.gameState.ball.target.y -
                                        (ballFrame.height >> 1)
                        );

                        Rect batterFrame =
                                CricketScreen.gameState.batsman.sprite.frameRect(
                                        CricketScreen.gameState.batsman.batterIndex(),
                                        0
                                );

                        // Unlike state 2, the start point includes the camera offset and the
                        // release height below is not reduced by it.
                        launchStart.set(
                                Scene.origin.x +
                                        CricketScreen.gameState.camera.offset.x,

                                Scene.origin.y +
                                        CricketScreen.gameState.camera.offset.y +
                                        batterFrame.height
                        );

                        launchEnd.set(shotTarget.x, shotTarget.y);

                        Shot newShot = CricketScreen.gameState.createShot(
                                shotTarget,
                                CricketScreen.gameState.batsman.getType()
                        );

                        CricketScreen.gameState.shots.addElement(newShot);

                        // runFrame is zeroed so the scripted run-up starts counting from the
                        // beginning.
                        this.screen.runFrame = 0;

                        this.screen.scene.launch(
                                launchStart,
                                launchEnd,
                                this.screen.bowlerStats,
                                newShot,
                                (int) Scene.world.ballSpec.releaseHeight
                        );

                        this.screen.scene.ballSprite.setActive(true);
                        this.screen.scene.ballSprite.setVisible(true);

                        // All three scripted phases share text 206 and differ only in their frame
                        // sequence.
                        textBytes = GameMain.texts[206].getBytes();

                        // The sequence lengths are 21 entries for phase 1, 4 for phase 2 and 5 for
                        // phase 3. The break exits the whole phase switch once one is assigned.
                        if (this.screen.phase == 1) {
                            this.screen.frameSeq = new int[]{
                                    0, 0, 0, 6, 0, 11, 3, 0, 11, 11,
                                    9, 0, 1, 0, 10, 10, 5, 0, 11, 11, 4
                            };
                            break;
                        }

                        if (this.screen.phase == 2) {
                            this.screen.frameSeq = new int[]{0, 10, 10, 8};
                            break;
                        }

                        this.screen.frameSeq = new int[]{0, 11, 11, 2, 0};
                        break;
                    }

                    // Phase 4 is text 207 with a 14-entry sequence, and no ball is launched.
                    case 4: {
                        textBytes = GameMain.texts[207].getBytes();

                        this.screen.frameSeq = new int[]{
                                -1, -1, 1, 1, 2, 2, 5, 5, 5, 6, 6, 8, 8, 8
                        };
                        break;
                    }

                    // Phase 5 repeats state 2's launch, from the origin raised by the stance
                    // height with the height reduced by the camera offset. It also places run-up
                    // slot 1 as state 3 does.
                    case 5: {
                        this.screen.resetCommentaryPosition();

                        this.screen.scene.reset();
                        this.screen.bowlerStats.reset();

                        CricketScreen.gameState.ball
                                .setSpeed(CricketScreen.gameState.batsman.speed());

                        Vec2 launchStart = new Vec2();
                        Vec2 launchEnd = new Vec2();

                        Vec launchPos =
                                CricketScreen.gameState.ball.position();

                        Rect batterFrame =
                                CricketScreen.gameState.batsman.sprite.frameRect(
                                        CricketScreen.gameState.batsman.batterIndex(),
                                        0
                                );

                        launchStart.set(
                                Scene.origin.x,
                                Scene.origin.y + batterFrame.height
                        );

                        launchEnd.set(launchPos.x, launchPos.y);

                        Shot fallShot =
                                CricketScreen.gameState.createShot(
                                        launchPos,
                                        CricketScreen.gameState.batsman.getType()
                                );

                        CricketScreen.gameState.shots.addElement(fallShot);

                        this.screen.scene.launch(
                                launchStart,
                                launchEnd,
                                this.screen.bowlerStats,
                                fallShot,
                                (int) (Scene.world.ballSpec.releaseHeight -
                                        CricketScreen.gameState.camera.offset.y)
                        );

                        this.screen.scene.ballSprite.setActive(true);
                        this.screen.scene.ballSprite.setVisible(true);

                        this.screen.runFrame = 0;

                        this.screen.runAnim.place(
                                1,
                                0,
                                this.screen.runPos.x,
                                this.screen.runPos.y
                        );

                        textBytes = GameMain.texts[208].getBytes();

                        this.screen.frameSeq = new int[]{-1, 8};
                        break;
                    }

                    // Phase 6 repeats state 4's setup: stride slot 2 at the run position, with the
                    // scene tracking the now visible ball tracker.
                    case 6: {
                        this.screen.runAnim.place(
                                2,
                                0,
                                this.screen.runPos.x,
                                this.screen.runPos.y
                        );

                        this.screen.scene.track(this.screen.scene.ballTracker);

                        this.screen.scene.ballTracker.setActive(true);
                        this.screen.scene.ballTracker.setVisible(true);

                        textBytes = GameMain.texts[209].getBytes();

                        this.screen.frameSeq = new int[]{-1, 8};
                        break;
                    }

                    case 7: {
                        System.out.println("velocity reset");

                        // Phase 7 only hands the tracker to the scene and sets its velocity to
                        // (-1, 0, 0). It sets no text, so the info box keeps the page before it.
                        this.screen.scene.track(this.screen.scene.ballTracker);

                        this.screen.scene.ballTracker.setVelocity(-1, 0, 0);

                        this.screen.frameSeq = new int[]{-1, 8};
                        break;
                    }

                    default:
                        break;
                }

                // setText receives null as its second argument.
                if (textBytes != null) {
                    GameMain.infoBox.setText(textBytes, null);
                }

                // The umpire is moved to the cursor shifted by the camera offset, with the same
                // vector passed as both points.
                Vec umpirePos = new Vec();

                umpirePos.copy(Scene.cursor);
                umpirePos.add(CricketScreen.gameState.camera.offset);

                CricketScreen.gameState.umpire.move(
                        0,
                        umpirePos,
                        umpirePos,
                        0,
                        0,
                        0
                );

                // Reset here as well as after the switch, so elapsed in update counts from the end
                // of this setup.
                GameMain.timer.reset();

                this.screen.layoutButtons();
                break;
            }

            // Milestone check after a delivery
            case 11:
                // Checks milestones after a ball. Soft keys are cleared again and the three
                // pending values are set to -1 before the scan, so a stale milestone from an
                // earlier ball cannot fire.
                this.screen.leftSoftKey = -1;
                this.screen.rightSoftKey = -1;
                this.screen.pendingScore = -1;
                this.screen.pendingWicket = -1;
                this.screen.defaultPlayer = -1;

                // Innings totals are saved when flag 2048 or 4096 is set.
                if (CricketScreen.gameState.input.pressed(2048) ||
                        CricketScreen.gameState.input.pressed(4096)) {

                    this.screen.saveInningsTotals();
                }

                if (CricketScreen.gameState.input.pressed(64)) {
                    int soundId = 15 + GameMain.randomBetween(0, 2);

                } else if (CricketScreen.gameState.input.pressed(128)) {
                    int soundId = 18 + GameMain.randomBetween(0, 2);
                }

                // Look for team and batter milestones in steps of 50 runs
                for (int runIndex = 11; runIndex > 0; runIndex--) {
                    int milestone = runIndex * 50;

                    if (CricketScreen.teamManager.squad.runsBefore < milestone &&
                            CricketScreen.teamManager.squad.runsAfter >= milestone) {
                        this.screen.pendingScore = runIndex;
                    }

                    // A striker milestone takes pendingScore if it is still free, otherwise
                    // pendingWicket. Example: team 145 to 151 sets 3 at index 3, then striker 47
                    // to 53 at index 1 finds 3 taken and sets pendingWicket 1.
                    if (CricketScreen.teamManager.striker != -1 &&
                            CricketScreen.teamManager.squad
                                    .batters[CricketScreen.teamManager.striker]
                                    .runsBefore < milestone &&
                            CricketScreen.teamManager.squad
                                    .batters[CricketScreen.teamManager.striker]
                                    .runsAfter >= milestone) {

                        if (this.screen.pendingScore == -1) {
                            this.screen.pendingScore = runIndex;

                            if (CricketScreen.teamManager.squad
                                    .batters[CricketScreen.teamManager.striker]
                                    .runsBefore <= 50) {

                                int soundId = 39 + GameMain.randomBetween(0, 1);

                            } else if (CricketScreen.teamManager.squad
                                    .batters[CricketScreen.teamManager.striker]
                                    .runsBefore <= 100) {
                            }

                        } else {
                            // The second slot is played after the first milestone animation
                            // finishes: update moves it into pendingScore and clears it.
                            this.screen.pendingWicket = runIndex;

                            if (CricketScreen.teamManager.squad
                                    .batters[CricketScreen.teamManager.striker]
                                    .runsBefore <= 50) {

                                int soundId = 39 + GameMain.randomBetween(0, 1);

                            } else {
                            }
                        }

                        // Records who reached the milestone. update's state 11 opens the pick menu
                        // while this is not -1.
                        this.screen.defaultPlayer = CricketScreen.teamManager.striker;
                    }
                }

                // Flag 16384 queues milestone 0 in the first free slot: pendingScore if empty,
                // otherwise pendingWicket.
                if (CricketScreen.gameState.input.pressed(16384)) {
                    if (this.screen.pendingScore == -1) {
                        this.screen.pendingScore = 0;
                    } else {
                        this.screen.pendingWicket = 0;
                    }
                }

                // Values above 11 are dropped together with defaultPlayer.
                if (this.screen.pendingScore > 11) {
                    this.screen.pendingScore = -1;
                    this.screen.defaultPlayer = -1;
                }

                // A pending milestone is placed and left for update to play. Otherwise pending
                // input opens menu 21. With neither, state 8 is entered now through a nested call.
                if (this.screen.pendingScore != -1) {
                    this.screen.placeMilestone(this.screen.pendingScore);

                } else if (CricketScreen.gameState.input.hasPending()) {
                    this.screen.openMenuScreen(21, true);

                } else {
                    this.changeState(8);
                }

                break;

            default:
                break;
        }

        // Reset timer
        GameMain.timer.reset();
    }

    // Handle key events and navigate menu/gameplay
    protected void handleKey(int key, int pointer) {
        // Default next state (no state change)
        int nextState = -1;

        // Keys 21 and 8 are ignored while paused
        if (CricketScreen.paused && (key == 21 || key == 8)) {
            // Sends key codes to the open menu, or else to the current state. When paused, keys 21
            // and 8 are dropped before either path and shotHighlight is left untouched.
            return;
        }

        // If a menu is currently open
        if (CricketScreen.currentMenu != -1) {
            // Set when the key was consumed by the current screen
            int handled;

            // In menus, keys 1 and 6 move up and down, 2 and 5 move left and right, 8 and 27
            // select, and 29 goes back.
            switch (key) {

                case 1:
                    // After moving, menus 1, 8, 15 and 16 stop here. Lists 2 to 4 also scroll, and
                    // every other menu with items calls skipLastBowler, which then includes lists
                    // 2 to 4.
                    CricketScreen.menu.moveUp(CricketScreen.currentMenu);

                    handled = 0;
                    switch (CricketScreen.currentMenu) {
                        case 1:
                        case 8:
                        case 15:
                        case 16:
                            handled = 1;
                            break;

                        case 2:
                        case 3:
                        case 4:
                            screen.scrollListUp();
                            break;

                        default:
                            break;
                    }

                    if (handled == 0 && CricketScreen.menu.getItemCount() > 0) {
                        screen.skipLastBowler(CricketScreen.currentMenu);
                    }
                    break;

                case 2:
                    handled = 0;
                    // While the toss coin animates on menu 15, left and right are ignored so the
                    // choice cannot change mid-flip.
                    if (CricketScreen.currentMenu == 15 && screen.coinAnim.isActive()) {
                        handled = 1;
                    }

                    if (handled == 0) {
                        CricketScreen.menu.moveLeft(CricketScreen.currentMenu);

                        // Over selector
                        if (CricketScreen.currentMenu == 5) {
                            // The over count is the item's label id minus 190. Example: label 195
                            // gives 5. Left and right only preview it on the score, select stores
                            // it in Scene.overs, and back restores the score from Scene.overs.
                            int over = CricketScreen.menu
                                    .items[CricketScreen.menu.menus[CricketScreen.currentMenu].pt]
                                    .labelId - 190;
                            CricketScreen.gameState.score.setOver(over);
                            CricketScreen.gameState.refreshScore();
                        }
                    }
                    break;

                case 5:
                    handled = 0;
                    if (CricketScreen.currentMenu == 15 && screen.coinAnim.isActive()) {
                        handled = 1;
                    }

                    if (handled == 0) {
                        CricketScreen.menu.moveRight(CricketScreen.currentMenu);

                        // Over selector
                        if (CricketScreen.currentMenu == 5) {
                            int over = CricketScreen.menu
                                    .items[CricketScreen.menu.menus[CricketScreen.currentMenu].pt]
                                    .labelId - 190;
                            CricketScreen.gameState.score.setOver(over);
                            CricketScreen.gameState.refreshScore();
                        }
                    }
                    break;

                case 6:
                    CricketScreen.menu.moveDown(CricketScreen.currentMenu);

                    handled = 0;
                    switch (CricketScreen.currentMenu) {
                        case 1:
                        case 8:
                        case 15:
                        case 16:
                            handled = 1;
                            break;

                        case 2:
                        case 3:
                        case 4:
                            screen.scrollListDown();
                            break;

                        default:
                            break;
                    }

                    if (handled == 0 && CricketScreen.menu.getItemCount() > 0) {
                        screen.skipLastBowler(CricketScreen.currentMenu);
                    }
                    break;

                // Keys 8 and 27 both select, and each menu decides below whether the selection
                // moves on to a child menu.
                case 8:
                case 27:
                    handled = 0;

                    if (CricketScreen.currentMenu == 0) {
                        switch (CricketScreen.menu
                                .items[CricketScreen.menu.menus[CricketScreen.currentMenu].pt]
                                .labelId) {
                            // Label 24 swaps wicketSide between 0 and 1 and leaves -1 alone. It
                            // then closes the menu and re-enters state 1 with skipInput set, so
                            // that entry skips team and innings setup.
                            case 24:
                                switch (CricketScreen.gameState.wicketSide) {
                                    case 0:
                                        CricketScreen.gameState.wicketSide = 1;
                                        break;
                                    case 1:
                                        CricketScreen.gameState.wicketSide = 0;
                                        break;
                                    default:
                                        break;
                                }
                                handled = 1;

                                // Close menu and return to game
                                CricketScreen.setMenuVisible(false);
                                GameMain.timer.reset();
                                screen.nextMenu = -1;
                                CricketScreen.currentMenu = -1;
                                CricketScreen.gameState.input.skipInput = true;
                                this.changeState(1);
                                break;
                            default:
                                break;
                        }
                    } else if (CricketScreen.currentMenu == 6) {
                        // Options menu
                        int needsSave = 0;
                        switch (CricketScreen.menu
                                .items[CricketScreen.menu.menus[CricketScreen.currentMenu].pt]
                                .labelId) {
                            // Each option flips to its opposite label id, so the item shows the
                            // other choice next time. Only the music and one-touch branches set
                            // needsSave.
                            case 19:
                                GameMain.soundLabelId = 20;
                                Flags.soundEnabled = false;
                                screen.gameView.sound.stop();
                                break;
                            case 20:
                                GameMain.soundLabelId = 19;
                                Flags.soundEnabled = true;
                                screen.gameView.sound.play((byte) 3);
                                break;
                            case 21:
                                GameMain.musicLabelId = 22;
                                needsSave = 1;
                                break;
                            case 22:
                                GameMain.musicLabelId = 21;
                                needsSave = 1;
                                break;
                            case 48:
                                CricketScreen.oneTouch = false;
                                GameMain.oneTouchLabelId = 49;
                                needsSave = 1;
                                break;
                            case 49:
                                CricketScreen.oneTouch = true;
                                GameMain.oneTouchLabelId = 48;
                                needsSave = 1;
                                break;
                            case 51:
                                DisplayManager.vibrationEnabled = false;
                                GameMain.vibrationLabelId = 52;
                                break;
                            case 52:
                                DisplayManager.vibrationEnabled = true;
                                GameMain.vibrationLabelId = 51;
                                // Turning vibration on vibrates once.
                                DisplayManager.getDisplay().vibrate();
                                break;
                            default:
                                break;
                        }
                        if (needsSave != 0) {
                            GameMain.saveData.saveSettings();
                        }
                    } else if (CricketScreen.currentMenu == 16 && screen.tossWon) {
                        // After a won toss, item 0 makes the home team bat and item 1 makes it
                        // bowl, and the input's two teams are set to match.
                        switch (CricketScreen.menu.menus[CricketScreen.currentMenu].pt) {
                            case 0:
                                GameMain.batTeam = GameMain.homeTeam;
                                GameMain.bowlTeam = GameMain.opponentTeam;
                                break;
                            case 1:
                                GameMain.batTeam = GameMain.opponentTeam;
                                GameMain.bowlTeam = GameMain.homeTeam;
                                break;
                            default:
                                break;
                        }
                        CricketScreen.gameState.input.setTeam(GameMain.batTeam);
                        CricketScreen.gameState.input.setOtherTeam(GameMain.bowlTeam);
                    } else if (CricketScreen.currentMenu == 20) {
                        // Menu 20 saves once: a save already made or keys 21 and 8 mark the key
                        // handled, so saveMatch runs only on the first other select.
                        if (screen.matchSaved) {
                            handled = 1;
                        }
                        if (key == 21 || key == 8) {
                            handled = 1;
                        }
                        if (!screen.matchSaved && handled == 0) {
                            screen.matchSaved = true;
                            screen.saveMatch();
                        }
                    } else if (CricketScreen.currentMenu == 1) {
                        CricketScreen.quitMatch(screen);
                    } else if (CricketScreen.currentMenu == 15) {
                        // Selecting on the toss menu starts the coin. update advances it and opens
                        // the next menu once slot 0 finishes.
                        screen.tossCalled = true;
                        handled = 1;
                        screen.coinAnim.setActive(true);
                        screen.coinAnim.setVisible(true);
                    } else if (CricketScreen.currentMenu != 7 && CricketScreen.currentMenu != 30
                            && CricketScreen.currentMenu != 32) {
                        if (CricketScreen.currentMenu == 5) {
                            Scene.overs = CricketScreen.menu
                                    .items[CricketScreen.menu.menus[CricketScreen.currentMenu].pt]
                                    .labelId - 190;
                            CricketScreen.gameState.score.setOver(Scene.overs);
                            CricketScreen.gameState.refreshScore();
                        } else if (CricketScreen.currentMenu == 14) {
                            // On menu 14 the child menu opens only after messageShown is true.
                            if (screen.messageShown) {
                                handled = 0;
                            } else if (!screen.messageShown) {
                                handled = 1;
                            }
                        } else if (screen.canRetry) {
                            screen.canRetry = false;
                            screen.openMenuScreen(20, true);
                            return;
                        }
                    } else if (key == 21 || key == 8) {
                        handled = 1;
                    }

                    // Open child menu if applicable
                    if (handled == 0 && CricketScreen.menu.hasNextMenu(CricketScreen.currentMenu)) {
                        int child = CricketScreen.menu.getNextMenu(CricketScreen.currentMenu);
                        boolean exit = child != CricketScreen.currentMenu;
                        screen.openMenuScreen(child, exit);
                    }
                    break;

                case 29:
                    boolean reset = false;
                    if (CricketScreen.currentMenu == 20) {
                        if (!screen.matchSaved) {
                            reset = true;
                        }
                    } else if (CricketScreen.currentMenu == 5) {
                        CricketScreen.gameState.score.setOver(Scene.overs);
                        CricketScreen.gameState.refreshScore();
                    }
                    if (CricketScreen.menu.hasPreviousMenu(CricketScreen.currentMenu)) {
                        int next = CricketScreen.menu.getPreviousMenu(CricketScreen.currentMenu);
                        // The second argument is true only when backing out of menu 20 before the
                        // match was saved.
                        screen.openMenuScreen(next, reset);
                    }
                    break;

                default:
                    break;
            }
        }
        // If no menu is open, handle gameplay or state navigation
        else {
            // Open the pause menu on the left soft key (27)
            if (CricketScreen.currentMenu == -1 && !DisplayManager.transitioning
                    && screen.commentaryBytes == null && key == 27) {
                switch (CricketScreen.state) {
                    case 0:
                    case 10:
                        break;
                    default:
                        screen.openMenuScreen(0, true);
                        break;
                }
            }

            if (CricketScreen.currentMenu == -1) {
                // In state 1, mode 0 without one-touch passes keys other than 8, 21 and 27 to
                // onKey. Mode 1 passes keys to the ball unless paused. Key 29 toggles pause only
                // when the debug key is set.
                switch (CricketScreen.state) {
                    case 1:
                        if (CricketScreen.gameState.getState() == 0) {
                            if (!CricketScreen.oneTouch && key != 8 && key != 21 && key != 27) {
                                CricketScreen.gameState.onKey(key);
                            }
                        }
                        if (CricketScreen.gameState.getState() == 1) {
                            if (!CricketScreen.paused) {
                                CricketScreen.gameState.ball.onInput(key);
                            }
                        }
                        if (key == 29 && CricketScreen.gameState.input.debugKey) {
                            CricketScreen.paused = !CricketScreen.paused;
                        }
                        break;

                    // In mode 1 the select keys move the run-up on by hand. In mode 0 update moves
                    // it on when runFrame reaches targetFrame, and either mode also has the
                    // 5-second deadline.
                    case 3:
                        if (CricketScreen.gameState.getState() == 0) {
                            if (!CricketScreen.oneTouch && key != 8 && key != 21 && key != 27) {
                                CricketScreen.gameState.onKey(key);
                            }
                        }
                        switch (key) {
                            case 8:
                            case 21:
                            case 27:
                                if (CricketScreen.gameState.getState() == 1) {
                                    if (!CricketScreen.paused) {
                                        this.changeState(4);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        if (key == 29 && CricketScreen.gameState.input.debugKey) {
                            CricketScreen.paused = !CricketScreen.paused;
                        }
                        break;

                    // As in state 3: select keys in mode 1 release the stride into state 5 and
                    // clear shotDone.
                    case 4:
                        if (CricketScreen.gameState.getState() == 0) {
                            if (!CricketScreen.oneTouch && key != 8 && key != 21 && key != 27) {
                                CricketScreen.gameState.onKey(key);
                            }
                        }
                        switch (key) {
                            case 8:
                            case 21:
                            case 27:
                                if (CricketScreen.gameState.getState() == 1) {
                                    if (!CricketScreen.paused) {
                                        this.changeState(5);
                                    }
                                }
                                if (screen.shotDone) {
                                    screen.shotDone = false;
                                }
                                break;
                            default:
                                break;
                        }
                        if (key == 29 && CricketScreen.gameState.input.debugKey) {
                            CricketScreen.paused = !CricketScreen.paused;
                        }
                        break;

                    // Unlike states 1, 3 and 4, state 5 passes every key, including 8, 21 and 27,
                    // to onKey in mode 0 without one-touch.
                    case 5:
                        if (CricketScreen.gameState.getState() == 0) {
                            if (!CricketScreen.oneTouch) {
                                CricketScreen.gameState.onKey(key);
                            }
                        }
                        if (key == 29 && CricketScreen.gameState.input.debugKey) {
                            CricketScreen.paused = !CricketScreen.paused;
                        }
                        break;

                    // Once the ball is hit and fielding has begun, keys 8 and 21 call a run in
                    // mode 0. With one-touch only 21 and 8 go to handlePlayKey, otherwise every
                    // key does. Pause blocks both.
                    case 6:
                        if (!screen.batsmanReady) {
                            switch (key) {
                                case 8:
                                case 21:
                                    if (CricketScreen.gameState.getState() == 0 && !screen.batsmanReady && !CricketScreen.paused) {
                                        CricketScreen.gameState.callRun();
                                        screen.shotDone = false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (CricketScreen.oneTouch && (key == 21 || key == 8)) {
                            if (!CricketScreen.paused) {
                                CricketScreen.gameState.handlePlayKey(key);
                            }
                        } else if (!CricketScreen.oneTouch && !CricketScreen.paused) {
                            CricketScreen.gameState.handlePlayKey(key);
                        }
                        if (key == 29 && CricketScreen.gameState.input.debugKey) {
                            CricketScreen.paused = !CricketScreen.paused;
                        }
                        break;

                    // The select keys do at once what update's state 8 does after its result is
                    // ready, with game mode 2 level progress added.
                    case 8:
                        switch (key) {
                            case 8:
                            case 21:
                            case 27:
                                screen.clearCommentary();

                                if (CricketScreen.gameState.input.pressed(4096)) {
                                    screen.showOverlay = false;

                                    if (GameMain.gameMode == 2) {
                                        DisplayManager.transitioning = true;
                                        // On match result 2 in game mode 2, level 19 is marked
                                        // completed. Other levels raise unlockedLevel if needed
                                        // and step the level, capped at 19. Example: level 4 with
                                        // unlocked 4 becomes unlocked 5 and level 5. Other results
                                        // open menu 30.
                                        if (CricketScreen.gameState.input.matchResult == 2) {
                                            if (Progress.level == 19) {
                                                Progress.completed = true;
                                                GameMain.saveData.saveSettings();
                                                screen.openMenuScreen(33, true);
                                            } else {
                                                if (Progress.level >= Progress.unlockedLevel) {
                                                    Progress.unlockedLevel = (byte) (Progress.level + 1);
                                                }
                                                if (Progress.level < 19) {
                                                    Progress.level++;
                                                }
                                                GameMain.saveData.saveSettings();
                                                screen.openMenuScreen(32, true);
                                            }
                                        } else {
                                            screen.openMenuScreen(30, true);
                                        }
                                    } else {
                                        screen.openMenuScreen(2, true);
                                    }

                                } else if (CricketScreen.gameState.input.pressed(1024) || CricketScreen.gameState.input.pressed(2048)) {
                                    // In game mode 2 the next menu is queued and state 0 entered.
                                    // Otherwise a retry is allowed, and menu 20 or 23 opens
                                    // depending on nextMenu, showingMenu and the gameState mode.
                                    if (GameMain.gameMode == 2) {
                                        screen.setMenuPending();
                                        this.changeState(0);
                                    } else {
                                        screen.matchSaved = false;
                                        screen.canRetry = true;

                                        if (screen.nextMenu != 27 && screen.nextMenu != 28 && screen.nextMenu != 29) {
                                            if (screen.showingMenu) {
                                                screen.showingMenu = false;
                                                screen.canRetry = false;
                                                screen.openMenuScreen(20, true);
                                            } else if (CricketScreen.gameState.getState() == 1) {
                                                screen.openMenuScreen(23, true);
                                            } else {
                                                screen.openMenuScreen(20, true);
                                            }
                                        } else {
                                            screen.canRetry = false;
                                            screen.openMenuScreen(20, true);
                                        }
                                    }
                                } else {
                                    this.changeState(0);
                                }

                                // Runs for all three select keys, whichever branch was taken.
                                screen.resetTimers();
                                break;
                            default:
                                break;
                        }
                        break;

                    // On tutorial pages, keys 1 and 18 scroll the info box up and 6 and 24 scroll
                    // it down. Key 29 leaves for state 1 and sets netMode, which makes the next
                    // update pause.
                    case 10:
                        switch (key) {
                            case 1:
                            case 18:
                                GameMain.infoBox.scroll(1);
                                break;
                            case 6:
                            case 24:
                                GameMain.infoBox.scroll(2);
                                break;
                            case 29:
                                nextState = 1;
                                CricketScreen.netMode = true;
                                break;
                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }

                // Cheat keys 1 and 3 (codes 17, 19)
                if (CricketScreen.state <= 6 && GameMain.cheatActive) {
                    if (key == 17) {
                        CricketScreen.leftHanded = true;
                    } else if (key == 19) {
                        CricketScreen.leftHanded = false;
                    }
                }
            }
        }

        // Apply any pending state change
        if (nextState != -1) {
            // Only state 10 sets nextState, so this deferred change runs after all key handling
            // for that key is done.
            this.changeState(nextState);
        }

        // Cleared after every key that reaches this point.
        CricketScreen.shotHighlight = false;
    }

    // Update animations, physics, input and timers
    public void update() {
        // These stay zero when the game is stopped and no menu is open, so every state below then
        // advances by zero time.
        float delta = 0.0f;
        float elapsed = 0.0f;
        long time = 0L;
        boolean timerRead = false;

        // Timer handling
        if (!CricketScreen.stopped) {
            // In net mode, two one-second sleeps bracket the timer tick, and the flag is then
            // cleared, so only one frame waits.
            if (CricketScreen.netMode) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ignored) {}
            }

            // changeState resets the timer on every entry, so elapsed counts seconds spent in the
            // current state. time is the long step that animations and the millisecond-scale
            // counters below add up.
            GameMain.timer.tick();
            elapsed = GameMain.timer.elapsedSeconds();
            delta = GameMain.timer.delta();
            time = GameMain.timer.getDelta();
            timerRead = true;

            if (CricketScreen.netMode) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ignored) {}
                CricketScreen.netMode = false;
            }
        }

        // With menu 8 open while the batsman is ready, frame 0 of the camera sprite is drawn 10
        // pixels above its position.
        if (this.screen.batsmanReady && CricketScreen.currentMenu == 8) {
            Sprite sprite = CricketScreen.gameState.camera.sprite;

            int layerPosY = sprite.position(0).y - 10;

            GameMain.graphics.drawImage(
                    CricketScreen.gameState.camera.sprite.frames[0],
                    0, layerPosY, 0, 0,
                    CricketScreen.gameState.camera.sprite.frames[0].width,
                    CricketScreen.gameState.camera.sprite.frames[0].height,
                    0, 0
            );
        }

        switch (CricketScreen.state) {

            // State 0 draws the tutorial scene when arriving from state 10 or heading to it, and
            // the ball sequence otherwise. The transition is updated once transitionOut is set or
            // half a second has passed.
            case 0:
                this.screen.shotDone = false;
                this.screen.leftSoftKey = -1;
                this.screen.rightSoftKey = -1;

                if (!this.screen.transitionOut && this.screen.lastState == 10
                        || this.screen.transitionOut && this.screen.pendingState == 10) {
                    this.screen.renderScene(delta, time);
                } else {
                    if (this.screen.batsmanReady) {
                        this.screen.updateBallSequence(0);
                    } else {
                        this.screen.updateBallSequence(1);
                        this.screen.drawContinueHint();
                    }

                    this.screen.updateTimeline(time);
                }

                if (this.screen.transitionOut || elapsed >= 0.5f) {
                    this.screen.updateTransition();
                }

                this.screen.onIdle();
                break;

            // In state 1, game logic runs only while unpaused. The input sprite's animations 5 and
            // 1 stop on reaching frame 1, and in mode 0 the ball may release itself. The camera
            // and render run even when paused, so the frame still draws.
            case 1:
                this.screen.shotDone = false;

                if (!CricketScreen.paused) {
                    CricketScreen.gameState.update(0, delta, time);

                    if (CricketScreen.gameState.input.currentAnim == 5) {
                        if (CricketScreen.gameState.input.sprite.currentFrame(5) == 1) {
                            CricketScreen.gameState.input.sprite.setActive(false);
                        }
                    } else if (CricketScreen.gameState.input.currentAnim == 1
                            && CricketScreen.gameState.input.sprite.currentFrame(1) == 1) {
                        CricketScreen.gameState.input.sprite.setActive(false);
                    }

                    if (CricketScreen.gameState.getState() == 0 && !CricketScreen.stopped) {
                        CricketScreen.gameState.ball.autoRelease();
                    }
                }

                CricketScreen.gameState.camera.tick();
                CricketScreen.gameState.render(0);

                if (CricketScreen.gameState.getState() == 1) {
                    CricketScreen.setAnim(CricketScreen.modeAlt);
                    CricketScreen.setAnim(0);
                }

                this.screen.updateTimeline(time);

                // Once the ball reports finished, the throw state 2 is entered.
                if (CricketScreen.gameState.ball.isFinished()) {
                    this.changeState(2);
                }
                break;

            // Unlike state 1, gameState.update runs here even while paused. Only the run-up
            // animation and scene step are held back.
            case 2:
                CricketScreen.gameState.update(0, delta, time);
                CricketScreen.gameState.camera.tick();
                CricketScreen.gameState.render(0);

                if (!CricketScreen.paused) {
                    if (!CricketScreen.stopped) {
                        this.screen.runAnim.advance(time, 0);
                    }
                    this.screen.runAnim.play(0);
                    this.screen.scene.update(delta);

                    // Slot 0 finishing moves on to the run-up in state 3.
                    if (this.screen.runAnim.isFinished(0)) {
                        this.changeState(3);
                    }
                }

                this.screen.updateTimeline(time);
                break;

            // Each time slot 1 finishes, runFrame rises and the slot restarts. It wraps to 0 once
            // it passes 4 minus the bowler's frame count. Example: frames 1 gives 1, 2, 3, then 4
            // > 3 gives 0.
            case 3:
                CricketScreen.gameState.update(0, delta, time);
                CricketScreen.gameState.camera.tick();

                if (CricketScreen.gameState.getState() == 1) {
                    CricketScreen.setAnim(0);
                } else if (CricketScreen.gameState.getState() == 0 && !CricketScreen.oneTouch) {
                    CricketScreen.setAnim(CricketScreen.modeAlt);
                }

                CricketScreen.gameState.render(0);

                if (!CricketScreen.paused) {
                    if (!CricketScreen.stopped) {
                        this.screen.runAnim.advance(time, 1);
                    }
                    this.screen.runAnim.play(1);

                    if (!CricketScreen.stopped) {
                        if (this.screen.runAnim.isFinished(1)) {
                            this.screen.runFrame++;
                            int runCount = GameMain.match.teams[
                                    this.screen.gameView.side(1, CricketScreen.state)
                                    ].players[
                                    CricketScreen.teamManager.squad.bowlers[CricketScreen.teamManager.squad.bowlerIdx].playerId
                                    ].frames;
                            if (this.screen.runFrame > 4 - runCount) {
                                this.screen.runFrame = 0;
                            }
                            this.screen.runAnim.place(1, 0, this.screen.runPos.x, this.screen.runPos.y);
                        }

                        // In mode 0, reaching the random targetFrame freezes the run-up and moves
                        // the deadline to half a second from now.
                        if (this.screen.runAnim.isActive() && CricketScreen.gameState.getState() == 0) {
                            if (this.screen.runFrame == this.screen.bowlerStats.targetFrame) {
                                this.screen.frameDelta = elapsed + 0.5f;
                                this.screen.runAnim.setActive(false);
                            }
                        }

                        // Either the half-second deadline or the 5-second one set on entry moves
                        // to state 4.
                        if (elapsed >= this.screen.frameDelta) {
                            this.changeState(4);
                        }
                    }
                    this.screen.scene.update(delta);
                }

                this.screen.updateTimeline(time);
                break;

            // Same shape as state 3, using stride slot 2 and the bowling meter, and ending in
            // state 5.
            case 4:
                CricketScreen.gameState.update(0, delta, time);
                CricketScreen.gameState.camera.tick();
                CricketScreen.gameState.render(0);

                if (CricketScreen.gameState.getState() == 1) {
                    CricketScreen.setAnim(0);
                }
                if (CricketScreen.gameState.getState() == 0 && !CricketScreen.oneTouch) {
                    CricketScreen.setAnim(CricketScreen.modeAlt);
                }

                if (!CricketScreen.paused) {
                    this.screen.runAnim.advance(time, 2);
                    this.screen.runAnim.play(2);
                    this.screen.drawBowlingMeter();

                    if (!CricketScreen.stopped) {
                        // The stride restarts each time slot 2 finishes, so it keeps looping until
                        // the target frame or the deadline ends it.
                        if (this.screen.runAnim.isFinished(2)) {
                            this.screen.runAnim.place(2, 0, this.screen.runPos.x, this.screen.runPos.y);
                        }

                        if (this.screen.runAnim.isActive() && CricketScreen.gameState.getState() == 0) {
                            // When the stride frame equals targetRun, the stride freezes and state
                            // 5 starts half a second later. This is the frame state 6 checks for a
                            // no-ball.
                            if (this.screen.runAnim.currentFrame(2) == this.screen.bowlerStats.targetRun) {
                                this.screen.frameDelta = elapsed + 0.5f;
                                this.screen.runAnim.setActive(false);
                            }
                        }

                        if (elapsed >= this.screen.frameDelta) {
                            this.changeState(5);
                        }
                    }

                    this.screen.scene.update(delta);
                }

                this.screen.updateTimeline(time);
                break;

            case 5:
                CricketScreen.gameState.update(0, delta, time);
                CricketScreen.gameState.camera.tick();
                CricketScreen.gameState.render(0);

                if (CricketScreen.gameState.getState() == 0 && !CricketScreen.oneTouch) {
                    CricketScreen.setAnim(CricketScreen.modeAlt);
                }

                if (!CricketScreen.paused) {
                    this.screen.runAnim.play(2);
                    this.screen.drawBowlingMeter();

                    // Only when the umpire reports 0 is the input sprite shown, and state 6 begins
                    // when input reports ready.
                    if (CricketScreen.gameState.umpire.getState() == 0) {
                        CricketScreen.gameState.input.sprite.setActive(true);
                        if (CricketScreen.gameState.input.isReady()) {
                            this.changeState(6);
                        }
                    }
                }

                this.screen.updateTimeline(time);
                break;

            case 6: {
                // The next state is kept in enter and applied after the drawing and recording
                // below, so this frame finishes as state 6.
                int enter = -1;

                if (this.screen.batsmanReady) {
                    // A played ball, meaning bowling with a type other than 7, that is live and
                    // has left the batting area or landed switches to fielding. The batsman is no
                    // longer ready, fielding starts, layers 3 and 4 activate and the field goes
                    // live.
                    if (CricketScreen.gameState.isBowling() && CricketScreen.gameState.getBallType() != 7) {
                        if (CricketScreen.gameState.isLive() &&
                                (CricketScreen.gameState.hasLeft(this.screen.battingArea) ||
                                        this.screen.ballPhysics.isLanded())) {
                            this.screen.stopTransition();
                            this.screen.ballPhysics.setSize(2, 2, 1, 1);
                            this.screen.batsmanReady = false;
                            this.screen.startFielding();
                            CricketScreen.gameState.activateLayer(3);
                            CricketScreen.gameState.activateLayer(4);
                            CricketScreen.gameState.finishBall();
                            CricketScreen.gameState.fieldLive = true;
                        }
                    } else if ((Scene.autoBat || CricketScreen.gameState.getBallType() == 7) && this.screen.ballPhysics.isLanded()
                            || CricketScreen.gameState.replayFlag && CricketScreen.gameState.bowler.isAnimationDone()) {

                        // For auto-batting, type 7 or a finished replay, the ball is ended with 0.
                        // Once the delivery is over and input is ready, a 2000 dead-ball wait goes
                        // on to state 11. Example: steps of 40 reach it after 50 frames.
                        if (!CricketScreen.gameState.input.isDeliveryOver()) {
                            CricketScreen.gameState.input.endBall(0);
                        } else if (CricketScreen.gameState.input.isReady()) {
                            this.screen.deadBallTimer += time;
                            if (this.screen.deadBallTimer >= 2000L) {
                                this.screen.deadBallTimer = 0L;
                                enter = 11;
                            }
                        }
                    }
                }

                // Physics moves forward only when neither paused nor stopped.
                if (!CricketScreen.paused && !CricketScreen.stopped) {
                    this.screen.ballPhysics.update(delta);
                }

                if (this.screen.batsmanReady) {
                    // The warning appears when rest time minus air time is within a margin: 0.5
                    // below speed 5, 1.0 below 8, otherwise 2.0. It clears once the gap falls to
                    // minus clearGap.
                    if (CricketScreen.oneTouch && CricketScreen.gameState.getState() == 0
                            && CricketScreen.gameState.umpire.getState() == 0
                            && CricketScreen.gameState.input.trackingBall) {
                        // Distance margin shrinks as the ball slows down
                        float margin = 2.0f;
                        if (this.screen.ballPhysics.speed() < 5.0f) {
                            margin = 0.5f;
                        } else if (this.screen.ballPhysics.speed() < 8.0f) {
                            margin = 1.0f;
                        }

                        float gap = this.screen.ballPhysics.getRestTime() - this.screen.ballPhysics.getAirTime();
                        if (gap <= margin) {
                            CricketScreen.showWarning = true;
                        }

                        // Average stat of the bowling team decides when the warning clears
                        float clearGap = 2.0f;
                        int total = 0;

                        // clearGap comes from the integer average of the bowling team's stat bars:
                        // 9 or more gives 3, 7 or more gives 2.5. Example: {8, 9, 7} averages 8,
                        // giving 2.5. An empty row would divide by zero.
                        for (int index = MainMenuScreen.statBars[GameMain.bowlTeam].length - 1; index >= 0; index--) {
                            total += MainMenuScreen.statBars[GameMain.bowlTeam][index];
                        }

                        int average = total / MainMenuScreen.statBars[GameMain.bowlTeam].length;
                        if (average >= 9) {
                            clearGap = 3.0f;
                        } else if (average >= 7) {
                            clearGap = 2.5f;
                        }

                        if (gap <= -clearGap) {
                            CricketScreen.showWarning = false;
                        }
                    }

                    if (!CricketScreen.paused) {
                        CricketScreen.gameState.update(0, delta, time);
                    }

                    if (!CricketScreen.stopped) {
                        // While input is not exiting, the runner moves with the camera's step.
                        // Once exiting, it slides 4 left per frame until its right edge is off
                        // screen. Example: x -10 with width 12 moves to -14, then stops.
                        if (!CricketScreen.gameState.input.isExiting()) {
                            Vec runnerPos = this.screen.runAnim.position(2);
                            runnerPos.add(CricketScreen.gameState.camera.offsetStep);
                            this.screen.runAnim.setPosition(2, runnerPos);
                        } else {
                            Rect runnerFrame = this.screen.runAnim.frameRect(2, this.screen.runAnim.currentFrame(2));
                            Vec runnerPos = this.screen.runAnim.position(2);
                            if (runnerPos.x + runnerFrame.width >= 0) {
                                runnerPos.x -= 4;
                                this.screen.runAnim.setPosition(2, runnerPos);
                            }
                        }
                    }

                    this.screen.updateBallSequence(0);

                    if (CricketScreen.gameState.getState() == 0 && this.screen.batsmanReady) {
                        if (CricketScreen.oneTouch) {
                            CricketScreen.setAnim(0);
                        } else {
                            CricketScreen.setAnim(CricketScreen.modeAlt);
                        }
                    }

                    // The warning uses the highlight font in black at mid-screen height, and is
                    // drawn while showWarning holds.
                    if (CricketScreen.showWarning) {
                        GameMain.setFont(GameMain.font, Resources.highlightFont, -16777216);
                        GameMain.font.drawTextLine(GameMain.graphics, 0, GameMain.screenHeight >> 1, GameMain.texts[97].getBytes(), 0, 32);
                    }
                } else {
                    // Fielding always drops the warning, and state 7 follows once the delivery is
                    // over.
                    CricketScreen.showWarning = false;

                    if (!CricketScreen.paused) {
                        this.screen.updateBallPath();
                        CricketScreen.gameState.update(1, delta, time);
                    }

                    this.screen.updateBallSequence(1);

                    if (CricketScreen.gameState.input.isDeliveryOver()) {
                        enter = 7;
                    }
                }

                this.screen.updateTimeline(time);

                // The shot is recorded from the input's runs, extras, wicket and serial before
                // commitDelivery runs, and the result after it.
                if (CricketScreen.gameState.input.isDeliveryOver()) {
                    CricketScreen.teamManager.recordShot(
                            CricketScreen.gameState.input.runs,
                            CricketScreen.gameState.input.extras,
                            CricketScreen.gameState.input.wicket,
                            CricketScreen.gameState.input.serial
                    );
                    CricketScreen.gameState.input.commitDelivery();
                    CricketScreen.teamManager.recordResult(
                            CricketScreen.gameState.input.extras,
                            CricketScreen.gameState.input.wicket,
                            CricketScreen.gameState.input.serial
                    );
                }

                if (!CricketScreen.gameState.input.pressed(512)
                        && !CricketScreen.gameState.input.pressed(4)
                        && !CricketScreen.gameState.input.pressed(8)) {
                    CricketScreen.gameState.input.pressed(256);
                }

                if (CricketScreen.gameState.input.trackingBall) {
                    this.screen.drawBall();
                }

                // Applied after drawing, so any state entered here starts with the next frame.
                if (enter != -1) {
                    this.changeState(enter);
                }

                // Blinking hint text
                if (this.screen.shotDone || CricketScreen.gameState.input.needsHint
                        || CricketScreen.gameState.input.messagePending || CricketScreen.gameState.input.noBall) {
                    // The hint blinks: it is drawn while blinkTimer is at most 300, hidden until
                    // 500, then the timer restarts. The default text is centred, other texts start
                    // one character width from the left, and the top is the bar height for the
                    // home team or 5 while fielding.
                    this.screen.blinkTimer += time;
                    String hint = "Tap to run";
                    int charWidth = GameMain.font.measureTextWidth("W".getBytes(), Resources.textFont);
                    int top = charWidth;
                    int textW = GameMain.font.measureTextWidth(hint.getBytes(), Resources.textFont);
                    // The shift binds after the subtraction, so this is (screenWidth - textW) / 2.
                    // Example: 240 - 100 gives 70.
                    int left = GameMain.screenWidth - textW >> 1;
                    if (CricketScreen.gameState.input.team == GameMain.homeTeam) {
                        top = this.screen.barImage.height;
                    }

                    if (!this.screen.batsmanReady) {
                        top = 5;
                    }
                    // Priority when no shot is done: the hint from needsHint first, then the
                    // no-ball text, then the pending message text.
                    if (!this.screen.shotDone) {
                        if (CricketScreen.gameState.input.needsHint) {
                            hint = GameMain.texts[123];
                        } else if (CricketScreen.gameState.input.noBall) {
                            hint = GameMain.texts[114];
                        } else if (CricketScreen.gameState.input.messagePending) {
                            hint = GameMain.texts[115];
                        }
                    }

                    if (!hint.equalsIgnoreCase("Tap to run")) {
                        left = charWidth;
                        textW = GameMain.font.measureTextWidth(hint.getBytes(), Resources.textFont);
                    }

                    if (this.screen.blinkTimer <= 300L) {
                        if (this.screen.batsmanReady || this.screen.shotDone) {
                            GameMain.setFont(GameMain.font, Resources.textFont, -1);
                            // The black box extends 2 pixels past the text on every side, and it
                            // is drawn only while the batsman is ready or a shot is done.
                            GameMain.graphics.fillRect(left - 2, top - 2, textW + 4, GameMain.font.getCurrentFontHeight() + 4, -16777216, true);
                            GameMain.font.drawTextLine(GameMain.graphics, left, top, hint.getBytes(), 0, 8);
                        }
                    } else if (this.screen.blinkTimer >= 500L) {
                        this.screen.blinkTimer = 0L;
                    }
                }

                this.screen.layoutButtons();
                break;
            }

            case 7:
                this.screen.shotDone = false;
                if (!this.screen.batsmanReady) {
                    // First frame only: the cursor takes the old anchor, the anchor takes the
                    // animation's position, and the animation is centred. Example: 100 × 60 on 240
                    // × 320 is placed at (70, 130).
                    if (!this.screen.menuAnim.isActive()) {
                        this.screen.menuAnim.setActive(true);
                        Scene.menuCursor.copy(this.screen.menuAnchor);
                        this.screen.menuAnchor.copy(this.screen.menuAnim.position(this.screen.menuAnimIndex));
                        int frameW = this.screen.menuAnim.frameRect(this.screen.menuAnimIndex, 0).width;
                        int frameH = this.screen.menuAnim.frameRect(this.screen.menuAnimIndex, 0).height;
                        this.screen.menuAnim.place(this.screen.menuAnimIndex, 0, GameMain.screenWidth - frameW >> 1, GameMain.screenHeight - frameH >> 1);
                    }

                    CricketScreen.gameState.update(1, delta, time);
                    this.screen.drawBannerPanel();
                    CricketScreen.gameState.render(1);
                    if (!CricketScreen.stopped) {
                        this.screen.updateTimeline(time);
                    }

                    if (this.screen.menuAnim.isActive()) {
                        if (!CricketScreen.stopped) {
                            this.screen.menuAnim.advance(time, this.screen.menuAnimIndex);
                        }

                        // When the result animation ends, it hides and state 11 is entered.
                        // resultShown is set after that nested call has returned.
                        if (this.screen.menuAnim.isFinished(this.screen.menuAnimIndex)) {
                            this.screen.menuAnim.setActive(false);
                            this.screen.menuAnim.setVisible(false);
                            this.changeState(11);
                            this.screen.resultShown = true;
                        }

                        this.screen.menuAnim.play(this.screen.menuAnimIndex);
                        if (!CricketScreen.gameState.input.pressed(256)) {
                            CricketScreen.gameState.input.pressed(512);
                        }
                    }
                }
                break;

            case 8:
                this.screen.shotDone = false;
                this.screen.blinkTimer += time;

                if (this.screen.batsmanReady) {
                    CricketScreen.gameState.camera.tick();
                    CricketScreen.gameState.render(0);
                } else {
                    this.screen.drawBannerPanel();
                    CricketScreen.gameState.render(1);
                }

                this.screen.updateTimeline(time);
                this.screen.drawRunTable();
                this.screen.drawContinueHint();

                // One second after the result is ready, the same routing as the select keys runs,
                // except that flag 4096 always opens menu 2.
                if (this.screen.resultReady && elapsed >= 1.0f) {
                    this.screen.clearCommentary();

                    if (CricketScreen.gameState.input.pressed(4096)) {
                        this.screen.showOverlay = false;
                        this.screen.openMenuScreen(2, true);
                    } else if (CricketScreen.gameState.input.pressed(1024) || CricketScreen.gameState.input.pressed(2048)) {
                        if (GameMain.gameMode == 2) {
                            this.screen.setMenuPending();
                            this.changeState(0);
                        } else {
                            this.screen.matchSaved = false;
                            this.screen.openMenuScreen(20, true);
                        }
                    } else {
                        this.changeState(0);
                    }
                }
                break;

            case 10:
                GameMain.setFont(GameMain.font, 1, -1);
                this.screen.renderScene(delta, time);
                break;

            case 11:
                if (this.screen.batsmanReady) {
                    this.screen.updateBallSequence(0);
                } else {
                    this.screen.updateBallSequence(1);
                    this.screen.drawContinueHint();
                }

                this.screen.updateTimeline(time);
                // Game mode 2 skips milestone animations and goes straight to state 8, or to the
                // pick menu when a milestone player or pending input exists.
                if (GameMain.gameMode == 2) {
                    if (!CricketScreen.stopped) {
                        if (this.screen.defaultPlayer == -1 && !CricketScreen.gameState.input.hasPending()) {
                            this.changeState(8);
                        } else {
                            this.screen.openMenuScreen(21, true);
                        }
                    }
                } else if (this.screen.pendingScore != -1) {
                    if (!CricketScreen.stopped) {
                        // Plays the animation slot numbered by pendingScore. When it ends, a
                        // queued pendingWicket replaces it once, and only after that does the
                        // state move on.
                        this.screen.milestoneAnim.advance(time, this.screen.pendingScore);
                    }

                    this.screen.milestoneAnim.play(this.screen.pendingScore);
                    this.screen.milestoneAnim.setVisible(true);
                    this.screen.milestoneAnim.setActive(true);
                    boolean finished = false;
                    if (this.screen.milestoneAnim.isFinished(this.screen.pendingScore)) {
                        if (this.screen.pendingWicket != -1) {
                            this.screen.pendingScore = this.screen.pendingWicket;
                            this.screen.pendingWicket = -1;
                            this.screen.placeMilestone(this.screen.pendingScore);
                        } else {
                            finished = true;
                        }
                    }

                    if (!CricketScreen.stopped && finished) {
                        if (this.screen.defaultPlayer == -1 && !CricketScreen.gameState.input.hasPending()) {
                            this.changeState(8);
                        } else {
                            this.screen.openMenuScreen(21, true);
                        }
                    }
                }
                break;

            default:
                break;
        }

        // Menus still need a timer while stopped
        if (!timerRead && CricketScreen.stopped && CricketScreen.currentMenu != -1) {
            GameMain.timer.tick();
            delta = GameMain.timer.delta();
            time = GameMain.timer.getDelta();
        }

        // Menus 15 and 16 draw the toss. Other ids choose their own screen, and the default draws
        // the menu list.
        if (CricketScreen.currentMenu != -1) {
            if (CricketScreen.currentMenu != 15 && CricketScreen.currentMenu != 16) {
                if (CricketScreen.currentMenu == 17) {
                    this.screen.renderTutorial(delta, time);
                    if (GameMain.gameMode == 2) {
                        CricketScreen.gameState.camera.tick();
                    }
                } else if (CricketScreen.currentMenu == 18) {
                    GameMain.drawBackground();
                    GameMain.setFont(GameMain.font, Resources.titleFont, -1);
                    GameMain.font.drawTextLine(GameMain.graphics, Resources.titleX, GameMain.headerImage.height + (Resources.titleBar.getHeight() - GameMain.font.getFontHeight(Resources.titleFont) >> 1), GameMain.texts[77].getBytes(), 0, 8);
                    GameMain.drawSoftKeys(2, -1, false, GameMain.graphics);
                    this.screen.drawTitle();
                } else if (CricketScreen.currentMenu == 19) {
                    this.screen.drawStats();
                } else if (CricketScreen.currentMenu == 14) {
                    this.screen.drawBannerPanel();
                    this.screen.updateMessage(time);
                } else if (CricketScreen.currentMenu == 10) {
                    // Menu 10 holds transitioning for half a second after the last timer reset,
                    // then closes and switches screens.
                    DisplayManager.transitioning = true;
                    if (GameMain.timer.elapsedSeconds() >= 0.5f) {
                        CricketScreen.currentMenu = -1;
                        this.screen.nextMenu = -1;
                        this.screen.changeScreen(1, true);
                    }
                } else if (CricketScreen.currentMenu == 2) {
                    this.screen.drawSummary();
                } else if (CricketScreen.currentMenu == 3) {
                    this.screen.drawHelp();
                } else if (CricketScreen.currentMenu == 4) {
                    this.screen.drawPlayerList();
                } else {
                    if ((CricketScreen.currentMenu == 12 || CricketScreen.currentMenu == 13) && GameMain.showTips) {
                        this.screen.drawBannerPanel();
                    }

                    // The title bar top sits above the list by the bar height, the title font
                    // height and 2 more pixels. It is drawn only for menu 21.
                    int barTop = CricketScreen.menu.getListRect().y - Resources.titleBar.height - GameMain.font.getFontHeight(Resources.titleFont) - 2;
                    if (CricketScreen.currentMenu == 21) {
                        GameMain.graphics.drawImage(Resources.titleBar, 0, barTop, 0, 0, GameMain.headerImage.width, GameMain.headerImage.height, 0, 1);
                    }

                    CricketScreen.menu.draw(CricketScreen.currentMenu, time, false);
                    if (CricketScreen.currentMenu == 5) {
                        Rect menuBounds = CricketScreen.menu.getListRect();
                        // The selector is centred across the screen and centred vertically in the
                        // content area, shifted down 1. The same shift-after-subtraction rule
                        // halves each difference.
                        this.screen.drawSelector(GameMain.screenWidth - CricketScreen.gameState.selectorImage.getWidth() >> 1, menuBounds.y + (CricketScreen.menu.contentRect.height - CricketScreen.gameState.selectorImage.getHeight() >> 1) + 1);
                    } else if (CricketScreen.currentMenu == 21) {
                        this.screen.drawBowlerPick(time);
                    }
                }
            } else {
                // The coin's slot 0 runs once the toss is called. When it finishes, the won or
                // lost slot is advanced, as set by tossWon.
                if (this.screen.tossCalled) {
                    this.screen.coinAnim.advance(time, 0);
                }

                if (this.screen.coinAnim.isFinished(0)) {
                    if (this.screen.tossWon) {
                        this.screen.coinAnim.advance(time, this.screen.tossWonSlot);
                    } else {
                        this.screen.coinAnim.advance(time, this.screen.tossLostSlot);
                    }
                }

                this.screen.drawToss(time);
            }
        } else if (CricketScreen.state != 0) {
            // With no menu open outside states 0 and 10, a one-byte label is drawn at bottom left
            // when there is no left soft key. The right key becomes 6 while paused.
            if (this.screen.leftSoftKey == -1 && CricketScreen.state != 10) {
                byte[] keyLabel = new byte[]{-78};
                GameMain.setFont(GameMain.font, 0, -1);
                GameMain.font.drawTextLine(GameMain.graphics, GameMain.font.getCurrentFontHeight() >> 1, GameMain.screenHeight - GameMain.font.getCurrentFontHeight(), keyLabel, 0, 8);
                if (CricketScreen.paused) {
                    this.screen.rightSoftKey = 6;
                } else {
                    this.screen.rightSoftKey = -1;
                }
            }

            if (CricketScreen.currentMenu == 3 || CricketScreen.currentMenu == 2 || CricketScreen.currentMenu == 4) {
                this.screen.leftSoftKey = -1;
                this.screen.rightSoftKey = 6;
            }

            GameMain.drawSoftKeys(this.screen.leftSoftKey, this.screen.rightSoftKey, false, GameMain.graphics);
        }

        // A saved match on menu 20 moves on to its child menu after 2 seconds. Menu 15 moves on
        // once the coin's slot 0 is done.
        if (CricketScreen.currentMenu == 20 && this.screen.matchSaved) {
            if (GameMain.timer.elapsedSeconds() >= 2.0f && CricketScreen.menu.hasNextMenu(CricketScreen.currentMenu)) {
                int child = CricketScreen.menu.getNextMenu(CricketScreen.currentMenu);
                boolean exit = child != CricketScreen.currentMenu;
                this.screen.openMenuScreen(child, exit);
            }
        } else if (CricketScreen.currentMenu == 15) {
            if (this.screen.coinAnim.isFinished(0) && CricketScreen.menu.hasNextMenu(CricketScreen.currentMenu)) {
                int child = CricketScreen.menu.getNextMenu(CricketScreen.currentMenu);
                boolean exit = child != CricketScreen.currentMenu;
                this.screen.openMenuScreen(child, exit);
            }
        }

        // The result panel shows soft key 6 on the right when no retry is allowed and returns.
        // Otherwise it shows key 2 on the left.
        if (CricketScreen.currentMenu == 23) {
            this.screen.resultPanel.draw();
            if (!this.screen.canRetry) {
                GameMain.drawSoftKeys(-1, 6, false, GameMain.graphics);
                return;
            }
            GameMain.drawSoftKeys(2, -1, false, GameMain.graphics);
        }
    }

    // Load resources and resume the current state
    public void loadImages(boolean resume) {
        // Returning from suspension without resume loads nothing. State 0 is resolved as
        // changeState's case 0 would, the pause menu opens if allowed, and the return skips
        // clearing transitioning and refreshing the display.
        if (DisplayManager.isSuspended() && !resume) {

            if (CricketScreen.state == 0) {
                this.screen.stopTransition();

                if (CricketScreen.gameState.input.pressed(2048)) {
                    if (CricketScreen.gameState.input.team == GameMain.homeTeam) {
                        this.screen.phase = 4;
                    } else {
                        this.screen.phase = 0;
                    }

                    this.screen.phaseTimer = 0;

                    this.changeState(10);

                } else {
                    this.changeState(1);
                }
            }

            // Show the pause menu if no menu is open
            if (CricketScreen.currentMenu == -1 && !DisplayManager.transitioning && this.screen.commentaryBytes == null) {
                switch (CricketScreen.state) {
                    case 0:
                    case 10:
                        break;
                    default:
                        this.screen.openMenuScreen(0, true);
                        break;
                }
            }

            // Reset the game clock immediately
            GameMain.timer.reset();

            return;
        }

        // The sky resource follows altSky, which is set in state 1 for the second innings, so a
        // reload restores the same sky.
        this.screen.backgroundImage.load(27648, null);

        if (!CricketScreen.altSky) {
            CricketScreen.skyImage.load(27649, null);
        } else {
            CricketScreen.skyImage.load(27650, null);
        }

        this.screen.tileSheet.load(32768, null);
        CricketScreen.scoreboardImage.load(33792, null);
        CricketScreen.buttonUp.load(52235, null);
        CricketScreen.buttonDown.load(52230, null);
        CricketScreen.buttonLeft.load(52231, null);
        CricketScreen.buttonRight.load(52232, null);
        CricketScreen.buttonIdle.load(52234, null);
        CricketScreen.buttonSelected.load(52233, null);
        this.screen.barImage.load(3074, null);
        this.screen.ballImage.load(16386, null);

        // With resume, each animation gets only its second sheet, and the coin and ball sprites
        // get only their vertex format. A fresh load takes both sheets, the base sheets and the
        // one-touch option.
        if (resume) {
            this.screen.idleAnim.loadSheet(14337);

            this.screen.coinAnim.setVertexFormat(new Vertex(new int[]{4097, 4098}));

            this.screen.winAnim.loadSheet(44033);

            this.screen.menuAnim.loadSheet(16385);

            this.screen.scene.ballSprite.setVertexFormat(new Vertex(new int[]{45057, 45058}));

            this.screen.runAnim.loadSheet(3073);

            this.screen.milestoneAnim.loadSheet(7169);

        } else {
            // Restore one-touch for the current game mode
            if (this.screen.gameView.optionsLoaded) {
                // The saved one-touch flag is restored for game modes 0 and 1 only, and other
                // modes keep the current value.
                if (GameMain.gameMode == 0) {
                    CricketScreen.oneTouch = Options.oneTouchFlags[0];
                } else if (GameMain.gameMode == 1) {
                    CricketScreen.oneTouch = Options.oneTouchFlags[1];
                }
            }

            this.screen.milestoneAnim.loadSheets(7168, 7169);
            this.screen.idleAnim.loadSheets(14336, 14337);
            this.screen.coinAnim.setVertexFormat(new Vertex(new int[]{4097, 4098}));
            this.screen.coinAnim.loadBaseSheet(4096);
            this.screen.winAnim.loadSheets(44032, 44033);
            this.screen.menuAnim.loadSheets(16384, 16385);
            this.screen.scene.ballSprite.setVertexFormat(new Vertex(new int[]{45057, 45058}));
            this.screen.scene.ballSprite.loadBaseSheet(45056);
            this.screen.runAnim.loadSheets(3072, 3073);
        }

        // Actors are loaded with the same resume flag, so they follow the same split.
        CricketScreen.gameState.loadActors(resume);

        // A fresh load stops every animation. A resume repeats the state 0 routing and pause-menu
        // check of the suspended branch.
        if (!resume) {
            this.screen.stopAllAnims();
        } else {
            if (CricketScreen.state == 0) {
                this.screen.stopTransition();
                if (CricketScreen.gameState.input.pressed(2048)) {
                    if (CricketScreen.gameState.input.team == GameMain.homeTeam) {
                        this.screen.phase = 4;
                    } else {
                        this.screen.phase = 0;
                    }
                    this.screen.phaseTimer = 0;
                    this.changeState(10);
                } else {
                    this.changeState(1);
                }
            }
            if (CricketScreen.currentMenu == -1 && !DisplayManager.transitioning && this.screen.commentaryBytes == null) {
                switch (CricketScreen.state) {
                    case 0:
                    case 10:
                        break;
                    default:
                        this.screen.openMenuScreen(0, true);
                        break;
                }
            }
        }

        // Resetting the timer makes elapsed count from the end of loading rather than including
        // load time.
        GameMain.timer.reset();

        // The panel order follows flag 2048, as state 10 does.
        if (CricketScreen.gameState.input.pressed(2048)) {
            CricketScreen.showPanel(CricketScreen.gameState.input.otherTeam, CricketScreen.gameState.input.team);
        } else {
            CricketScreen.showPanel(CricketScreen.gameState.input.team, CricketScreen.gameState.input.otherTeam);
        }

        // Clears the transition flag set by menus 10 and game mode 2's result handling, then
        // refreshes the display.
        DisplayManager.transitioning = false;
        DisplayManager.getDisplay().refresh();
    }
}
