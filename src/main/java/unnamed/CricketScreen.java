/*
 * Runs the match screen. The constructor either restores a saved match or builds a new one,
 * picking the opponent by game mode, then creates the scene objects and starts the StateController
 * at state 0. Keys, frames and image loads go on to that controller. This class keeps the static
 * match state the flow reads (gameState, teamManager, innings, currentMenu, stopped), draws the
 * HUD and over timeline, lays out touch zones for each state, and builds the in-game menus in
 * openMenuScreen, where id 9 closes a menu and returns to the flow. saveMatch and restoreGame use
 * one field order, so a change to either must be made in both.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// The match screen (screen 2): hands keys, frames and image loads to its StateController,
// and holds the HUD, the in-game menus and what the match flow keeps between frames
class CricketScreen extends BaseCanvas {
    /**
     * Set by each constructor to the newest instance, so the static setMenuVisible can reach the
     * touch zones.
     */
    static CricketScreen current;

    /**
     * Flow state the screen is in. layoutButtons, drawContinueHint, renderScene, openMenuScreen
     * and saveMatch branch on it: 8 shows the tap-to-continue hint and 10 runs the tutorial cues.
     */
    static int state;
    /**
     * Id of the open in-game menu, or -1 when none is open. While a menu is open, handleKey folds
     * the alternate direction codes and layoutButtons leaves the menu's zones as they are.
     */
    static int currentMenu = -1;
    /**
     * Mirrors menu visibility through setMenuVisible. While it is true, the transition wipe does
     * not grow and the tutorial cues are not drawn.
     */
    static boolean stopped;
    static boolean paused;
    static Match gameState;
    static TeamManager teamManager;
    /**
     * Shared by every instance of the screen. It is allocated once in the constructor and set to
     * null by destroy, so the next screen allocates a new one.
     */
    static Resources menu;

    static boolean oneTouch;        // one-touch batting (set-up toggle 47, options 48/49)
    static int difficulty;
    /**
     * Passed to setAnim for arrow cues in the tutorial. Any value other than 0 draws the four
     * arrows, while 0 draws only the action button.
     */
    static int modeAlt = 1;
    static float zoomScale = 2f;
    static int innings;             // 0/1
    static boolean altSky;
    static boolean showWarning;
    static boolean batsmanOut;
    static boolean leftHanded;
    static boolean cheatEnabled;
    static boolean shotHighlight;
    static boolean netMode;

    /**
     * Images shared by the HUD and the button drawers; releaseImages destroys these together with
     * the per-instance images.
     */
    static SpriteImage skyImage = new SpriteImage();
    static SpriteImage scoreboardImage = new SpriteImage();
    static SpriteImage buttonUp = new SpriteImage();
    static SpriteImage buttonDown = new SpriteImage();
    static SpriteImage buttonLeft = new SpriteImage();
    static SpriteImage buttonRight = new SpriteImage();
    static SpriteImage buttonIdle = new SpriteImage();
    static SpriteImage buttonSelected = new SpriteImage();

    // Teams on the HUD's left and right; panelBat is the batting team the kits were coloured for
    private static int leftTeam = -1, rightTeam = -1, panelBat = -1;
    /**
     * Scratch rectangle that buttonRect fills and that setAnim, layoutButtons and the tutorial cue
     * read straight away. Its contents hold only until the next buttonRect call.
     */
    private static final Rect button = new Rect();

    final StateController controller = new StateController(this);
    GameMain gameView;

    /**
     * Tutorial fields: phase picks the lesson, phaseTimer counts ms towards the next 600 ms step,
     * frameIndex is the current step in frameSeq, and pointerLane is the key code that step points
     * at.
     */
    int lastState;
    int pendingState = -1;
    boolean transitionIn, transitionOut;
    int phase, phaseTimer, frameIndex, pointerLane;
    int[] frameSeq, unusedSeq;

    Scene scene;
    Physics bowlerStats;
    Trajectory ballPhysics;
    Sprite runAnim, menuAnim, milestoneAnim, coinAnim, idleAnim, winAnim;
    Vec runPos = new Vec();
    Vec menuAnchor = new Vec();
    Rect battingArea = new Rect();
    ResultPanel resultPanel;
    SpriteImage backgroundImage = new SpriteImage();
    SpriteImage tileSheet = new SpriteImage();
    SpriteImage barImage = new SpriteImage();
    SpriteImage ballImage = new SpriteImage();
    int runFrame;
    float frameDelta;

    boolean batsmanReady, shotDone;
    boolean newInnings, overChanged, autoPlay, matchSaved, showOverlay;
    byte[] commentaryBytes;
    boolean resultReady, resultShown;
    int leftSoftKey = -1, rightSoftKey = -1;
    int pendingScore = -1, pendingWicket = -1, defaultPlayer = -1;
    int menuAnimIndex;
    int nextMenu = -1;
    boolean canRetry, showingMenu, messageShown, tossCalled, tossWon;
    int tossWonSlot = 1, tossLostSlot = 2;  // toss result animations: user won / lost
    /**
     * blinkTimer % 1000 < 600 shows the continue hint for 600 ms of every second; resetTimers
     * zeroes both timers.
     */
    long deadBallTimer, blinkTimer;

    // HUD
    private int wipe;                  // transition progress, ms
    /**
     * X of the commentary ticker. It starts at the right edge and moves left a little each frame.
     */
    private int tickerX;
    private boolean tickerVisible;
    private byte[] bannerBytes;
    private long bannerTime;
    /**
     * Tile indices of the current over's balls, at most 10; when the buffer is full the next ball
     * writes over it from the start.
     */
    private int[] overTiles = new int[10];
    private int overTileCount;
    /**
     * Serial of the last delivery logged to the timeline, so each ball is counted once; -1 before
     * any.
     */
    private int tileSerial = -1;
    int overRuns, overWickets;
    /**
     * Runs and wickets for each innings, indexed by innings 0 or 1, for the match summary.
     */
    private int[] inningsRuns = new int[2];
    private int[] inningsWickets = new int[2];
    /**
     * The coin's side, 0 or 1, drawn when the toss menu opens and compared with the toss menu's
     * pointer.
     */
    private int tossCoin;
    /**
     * Set only for a fresh match and used up by the first loadStateImages, which opens the toss.
     */
    private boolean tossPending;
    /**
     * Last pointer position accepted in the bowler pick; skipLastBowler uses it to tell which way
     * the user moved.
     */
    private int pickPt;

    CricketScreen() {
        current = this;
        gameView = (GameMain) getOwner();
        // The menu resources outlive the screen, so they are allocated only the first time or
        // after destroy has released them.
        if (menu == null) {
            menu = new Resources();
            menu.allocate(20, 34);
        }
        // Saved data is read only when the game asked to resume; a missing or unreadable record
        // falls through to a new match.
        byte[] saved = gameView.resumeGame ? GameMain.saveData.loadGame(GameMain.gameMode) : null;
        boolean resumed = saved != null && restoreGame(saved);
        if (!resumed) {
            if (GameMain.gameMode == 1) {
                // The tournament's next opponent: the round-th team of the order, the home team left out
                int r = GameMain.tournament.round;
                // Worked example: round 2 with the home team at teamOrder[1]. Index 0 takes r to
                // 1, index 1 is skipped, index 2 takes r to 0, and teamOrder[3] is picked.
                for (int i = 0; i < GameMain.teamOrder.length; i++) {
                    if (GameMain.teamOrder[i] != GameMain.homeTeam) {
                        if (r == 0) {
                            GameMain.opponentTeam = GameMain.teamOrder[i];
                            break;
                        }
                        r--;
                    }
                }
                // In tournament mode only side 1 is set here; side 0 keeps the team it already
                // has.
                GameMain.match.setTeam(1, GameMain.opponentTeam);
            } else if (GameMain.gameMode == 2) {
                // The offset 1 + level % 8 is always 1..8, so mod 9 it never lands on a home team
                // in 0..8. For example, home 3 at level 10 gives (3 + 1 + 2) % 9 = 6.
                GameMain.opponentTeam = (GameMain.homeTeam + 1 + Progress.level % 8) % 9;
                GameMain.match.setTeam(0, GameMain.homeTeam);
                GameMain.match.setTeam(1, GameMain.opponentTeam);
            }
            // Keeps the set-up's one-touch choice, which the image load reads back per mode
            GameMain.saveData.saveSettings();
            // newGame replaces gameState and sets Scene.overs from GameMain.overs, so the level's
            // own over count has to be set after it.
            newGame();
            if (GameMain.gameMode == 2) {
                // Levels get longer every five levels
                Scene.overs = 1 + Progress.level / 5;
                // For example, level 7 gives 1 + 7 / 5 = 2 overs, and the score is given the same
                // count.
                gameState.score.setOver(Scene.overs);
            }
        }

        // The scene objects are built on both paths, after any restore, because restoreGame only
        // fills statics and counters.
        scene = new Scene(this);
        bowlerStats = new Physics();
        ballPhysics = new Trajectory();
        runAnim = new Sprite(GameMain.graphics);
        menuAnim = new Sprite(GameMain.graphics);
        milestoneAnim = new Sprite(GameMain.graphics);
        coinAnim = new Sprite(GameMain.graphics);
        idleAnim = new Sprite(GameMain.graphics);
        winAnim = new Sprite(GameMain.graphics);
        resultPanel = new ResultPanel(this);
        runPos.set(Scene.origin.x, Scene.origin.y);
        battingArea.set(0, 0, GameMain.screenWidth, 30);

        state = 0;
        currentMenu = -1;
        stopped = false;
        controller.changeState(0);
        // Only a fresh match queues the toss; a continued match goes straight on with its restored
        // state.
        tossPending = !resumed;
    }

    // ---- hooks ----

    protected void handleKey(int key, int ptr) {
        // While a menu is open, the alternate codes 18, 20, 22 and 24 become 1, 2, 5 and 6, so
        // menus deal with one set of direction keys. In play, Ball.onInput takes both sets.
        if (currentMenu != -1) {
            switch (key) {
                case 18:
                    key = 1;
                    break;
                case 20:
                    key = 2;
                    break;
                case 22:
                    key = 5;
                    break;
                case 24:
                    key = 6;
                    break;
                default:
                    break;
            }
        }
        controller.handleKey(key, ptr);
    }

    protected void setMenuPointer(int key, int ptr) {
        // A touch on a menu row (key 27, with the row in ptr) moves the pointer to that row plus
        // the first visible index. For example, with index 3 at the top, row 2 selects item 5. The
        // toss menu is left out because its side zones send keys 2 and 5.
        if (currentMenu != -1 && currentMenu != 15 && key == 27 && ptr < menu.getItemCount()) {
            menu.menus[currentMenu].pt = ptr + menu.visibleIndices[0];
        }
        // Set on every pointer press, whether or not a menu is open; setAnim then draws the action
        // button with its selected image.
        shotHighlight = true;
    }

    protected void drawFrame() {
        controller.update();
    }

    protected void loadStateImages(boolean b) {
        // Uses the same test as releaseImages: while the display is suspended, only a resuming
        // call touches the stump sheets.
        if (!(DisplayManager.isSuspended() && !b)) {
            scene.stumps.primarySprite.loadSheets(13313, 13312);
            scene.stumps.secondarySprite.loadSheets(13313, 13312);
        }
        controller.loadImages(b);
        // A new match opens with the toss, once its images are in
        if (tossPending) {
            // Cleared before the menu opens, so later loads, such as after a pause, do not bring
            // the toss back.
            tossPending = false;
            openMenuScreen(15, true);
        }
    }

    protected void releaseImages(boolean b) {
        if (DisplayManager.isSuspended() && !b) {
            return;
        }
        backgroundImage.destroy();
        tileSheet.destroy();
        barImage.destroy();
        ballImage.destroy();
        skyImage.destroy();
        scoreboardImage.destroy();
        buttonUp.destroy();
        buttonDown.destroy();
        buttonLeft.destroy();
        buttonRight.destroy();
        buttonIdle.destroy();
        buttonSelected.destroy();
        // Only the frame images are destroyed; the Sprite objects stay and are filled again by the
        // next load. A null frames array or a null entry is skipped.
        Sprite[] sprites = {runAnim, menuAnim, milestoneAnim, coinAnim, idleAnim, winAnim,
                scene.ballSprite, scene.stumps.primarySprite, scene.stumps.secondarySprite};
        for (int i = 0; i < sprites.length; i++) {
            SpriteImage[] frames = sprites[i].frames;
            for (int j = 0; frames != null && j < frames.length; j++) {
                if (frames[j] != null) {
                    frames[j].destroy();
                }
            }
        }
    }

    public void destroy() {
        // Clearing the shared menu makes the next constructor allocate it again.
        menu.destroy();
        menu = null;
    }

    // ---- statics the flow calls ----

    static void setMenuVisible(boolean b) {
        // Hiding the menu clears every touch zone; layoutButtons has to be called afterwards to
        // rebuild the zones for the state, as the close path in openMenuScreen does.
        stopped = b;
        if (!b && current != null) {
            current.clearButtons();
        }
    }

    static void showPanel(int a, int b) {
        leftTeam = a;
        rightTeam = b;
        // Re-colour the kits when the batting side changes
        if (gameState.input.team != panelBat) {
            // After newGame, panelBat is -1, so the first call only records the batting team;
            // loadActors(true) runs only when a later call sees the side change.
            if (panelBat != -1) {
                gameState.loadActors(true);
            }
            panelBat = gameState.input.team;
        }
    }

    static void setAnim(int k) {
        // k 0 draws only the action button, in its pressed or idle image according to
        // shotHighlight; any other k draws the four arrows.
        if (k == 0) {
            SpriteImage img = shotHighlight ? buttonSelected : buttonIdle;
            buttonRect(8);
            GameMain.graphics.drawImage(img, button.x, button.y, 0, 0, img.width, img.height, 0, 0);
            return;
        }
        SpriteImage[] arrows = {buttonUp, buttonDown, buttonLeft, buttonRight};
        // Key codes for up, down, left and right, in the same order as the arrows array and
        // matching the cases in buttonRect.
        int[] keys = {1, 6, 2, 5};
        for (int i = 0; i < 4; i++) {
            buttonRect(keys[i]);
            GameMain.graphics.drawImage(arrows[i], button.x, button.y, 0, 0, arrows[i].width, arrows[i].height, 0, 0);
        }
    }

    // Where the on-screen control for a key sits: arrows bottom-left, the action button bottom-right
    private static void buttonRect(int key) {
        // Every arrow takes buttonUp's size. (cx, cy) is the centre of the cross, 16 px plus one
        // and a half widths from the left, and one and a half heights above bottom. For example, w
        // = h = 30 on a 320 px screen with 40 px soft keys gives bottom 264, cx 61 and cy 219, so
        // up sits at (46, 174) and down at (46, 234).
        int w = buttonUp.width;
        int h = buttonUp.height;
        int bottom = GameMain.screenHeight - GameMain.getSoftKeyHeight() - 16;
        int cx = 16 + w + (w >> 1);
        int cy = bottom - h - (h >> 1);
        switch (key) {
            case 1:
                button.set(cx - (w >> 1), cy - h - (h >> 1), w, h);
                break;
            case 6:
                button.set(cx - (w >> 1), cy + (h >> 1), w, h);
                break;
            case 2:
                button.set(cx - w - (w >> 1), cy - (h >> 1), w, h);
                break;
            case 5:
                button.set(cx + (w >> 1), cy - (h >> 1), w, h);
                break;
            // Any other key, including 8, gets the action button at the bottom-right, 16 px in
            // from the edge.
            default:
                button.set(GameMain.screenWidth - buttonIdle.width - 16, bottom - buttonIdle.height,
                        buttonIdle.width, buttonIdle.height);
                break;
        }
    }

    static void newGame() {
        // Replaces the whole match state; a caller that needs other team settings or over counts
        // sets them after this returns.
        gameState = new Match();
        teamManager = new TeamManager();
        innings = 0;
        altSky = false;
        state = 0;
        currentMenu = -1;
        stopped = false;
        panelBat = -1;
        Scene.overs = GameMain.overs;
    }

    // Quit: keep the match for "continue" and stop the sound
    static void quitMatch(CricketScreen s) {
        // saveMatch writes nothing outside modes 0 and 1, but the sound is stopped in every mode.
        s.saveMatch();
        s.gameView.sound.stop();
    }

    // ---- transitions ----

    void startTransition(Rect r, int to) {
        // updateTransition runs the wipe on each frame; wipe starts at 0 here so it takes the full
        // 500 ms.
        pendingState = to;
        transitionOut = true;
        wipe = 0;
    }

    void updateTransition() {
        if (!stopped) {
            // The wipe only advances while no menu has stopped the flow, so an open menu holds the
            // transition.
            wipe += (int) GameMain.timer.getDelta();
        }
        // The black band widens over 500 ms. For example, at 250 ms on a 240 px screen it covers
        // 120 px. -16777216 is opaque black in ARGB.
        GameMain.graphics.fillRect(0, 0, GameMain.screenWidth * Math.min(wipe, 500) / 500,
                GameMain.screenHeight, -16777216, true);
        if (wipe >= 500 && !stopped) {
            int to = pendingState;
            pendingState = -1;
            transitionOut = false;
            transitionIn = false;
            // The state change comes before the queued menu opens, so the menu is built over the
            // new state; nextMenu is cleared first so it opens once.
            controller.changeState(to);
            if (nextMenu != -1) {
                int m = nextMenu;
                nextMenu = -1;
                openMenuScreen(m, true);
            }
        }
    }

    void stopTransition() {
        pendingState = -1;
        transitionOut = false;
        wipe = 0;
    }

    // ---- HUD: score bar, over timeline, banner, ticker ----

    void clearCommentary() {
        commentaryBytes = null;
        resultReady = false;
    }

    void resetCommentaryPosition() {
        // Starting at the screen width puts the start of the text just off the right edge.
        tickerX = GameMain.screenWidth;
        tickerVisible = true;
    }

    void showCommentary(boolean b) {
        tickerVisible = b;
    }

    void setBanner(byte[] b) {
        bannerBytes = b;
        bannerTime = 0;
    }

    void clearBanner() {
        bannerBytes = null;
        bannerTime = 0;
        resultReady = false;
    }

    // Innings-start banner
    byte[] getInningsBanner() {
        // Entries 152 onwards in GameMain.texts are team names throughout this file. In the second
        // innings a target of 151 reads "<team> NEED 151 TO WIN".
        String name = GameMain.texts[152 + gameState.input.team];
        if (innings == 1) {
            return (name + " NEED " + gameState.score.target + " TO WIN").getBytes();
        }
        return (name + " TO BAT").getBytes();
    }

    void resetTimeline() {
        bannerTime = 0;
        // The counters reset only when event bit 1024 or 2048 is set; setMenuPending reads 2048 as
        // an innings end.
        if (gameState.input.pressed(1024) || gameState.input.pressed(2048)) {
            overTileCount = 0;
            overRuns = 0;
            overWickets = 0;
        }
    }

    void updateTimeline(long ms) {
        Delivery in = gameState.input;
        // Log each finished ball once for the over timeline
        if (in.isDeliveryOver() && in.serial != tileSerial) {
            tileSerial = in.serial;
            // When 10 tiles are logged, the next ball starts over at index 0 and writes over the
            // tiles from there.
            if (overTileCount == overTiles.length) {
                overTileCount = 0;
            }
            // The tile is 7 for a wicket, otherwise 8 for any extras, otherwise the runs capped at
            // 6. For example, 4 runs plus 1 extra shows tile 8 while overRuns grows by 5.
            overTiles[overTileCount++] = in.wicket != 0 ? 7 : in.extras != 0 ? 8 : Math.min(in.runs, 6);
            overRuns += in.runs + in.extras;
            if (in.wicket != 0) {
                overWickets++;
            }
        }
        // Balls are logged before this check, so the timeline stays current even while the overlay
        // is hidden.
        if (!showOverlay) {
            return;
        }
        int lineH = GameMain.font.getCurrentFontHeight();
        GameMain.graphics.drawImage(barImage, 0, 0, 0, 0, barImage.width, barImage.height, 0, 0);
        GameMain.setFont(GameMain.font, 0, -1);
        if (leftTeam != -1) {
            GameMain.setFont(GameMain.font, 0, leftTeam == in.team ? -10944503 : -1);
            GameMain.font.drawTextLine(GameMain.graphics, 4, 2, GameMain.texts[152 + leftTeam].getBytes(), 0, 8);
            GameMain.setFont(GameMain.font, 0, rightTeam == in.team ? -10944503 : -1);
            GameMain.font.drawTextLine(GameMain.graphics, -4, 2,
                    GameMain.texts[152 + rightTeam].getBytes(), 0, 0x10);
        }
        GameMain.setFont(GameMain.font, 0, -1);
        Score score = gameState.score;
        // For example, "120/3  OV 7.2/10", followed by "  TGT 151" in the second innings.
        String line = score.runs + "/" + score.wickets + "  OV " + in.oversDone + "." + in.ballsInOver + "/" + Scene.overs;
        if (innings == 1) {
            line = line + "  TGT " + score.target;
        }
        GameMain.font.drawTextLine(GameMain.graphics, 0, 4 + lineH, line.getBytes(), 0, 0x20);

        int panelY = GameMain.screenHeight - GameMain.getSoftKeyHeight() - scoreboardImage.height;
        GameMain.graphics.drawImage(scoreboardImage, 0, panelY, 0, 0, scoreboardImage.width, scoreboardImage.height, 0, 0);
        drawTiles(panelY - tileSheet.getHeight() - 2);

        if (bannerBytes != null) {
            int y = (GameMain.screenHeight >> 1) - lineH;
            GameMain.graphics.fillRect(0, y - 4, GameMain.screenWidth, lineH + 8, -16777216, true);
            GameMain.font.drawTextLine(GameMain.graphics, 0, y, bannerBytes, 0, 0x20);
        }
        // bannerTime counts up whether or not a banner is shown; setBanner, clearBanner and
        // resetTimeline set it back to 0.
        bannerTime += ms;
        // The result of the match waits for the player; other banners go on by themselves
        if (bannerTime >= 1500 && !in.pressed(4096)) {
            resultReady = true;
        }

        if (commentaryBytes != null) {
            if (tickerVisible) {
                GameMain.font.drawTextLine(GameMain.graphics, tickerX, panelY + 4, commentaryBytes, 0, 8);
            }
            // The ticker moves ms / 4 px a frame, so a 40 ms frame moves it 10 px. Once its right
            // end passes the left edge the text is dropped, which ends the ticker.
            tickerX -= (int) (ms >> 2);
            if (tickerX + GameMain.font.measureTextWidth(commentaryBytes, 0) < 0) {
                commentaryBytes = null;
            }
        }
    }

    // This over's balls as tiles (runs 0-6, 7 wicket, 8 extra), centred at y
    void drawTiles(int y) {
        // The sheet holds 10 equal tiles side by side. A row of n tiles with 2 px gaps is centred,
        // since >> binds after the minus. For example, a 240 px screen with 16 px tiles and 3
        // balls gives x = (240 - 54) >> 1 = 93.
        int w = tileSheet.getWidth() / 10;
        int x = GameMain.screenWidth - overTileCount * (w + 2) >> 1;
        for (int i = 0; i < overTileCount; i++) {
            GameMain.graphics.drawImage(tileSheet, x + i * (w + 2), y, overTiles[i] * w, 0, w, tileSheet.getHeight(), 0, 0);
        }
    }

    void drawRunTable() {
        if (overTileCount > 0) {
            int y = (GameMain.screenHeight >> 1) + GameMain.font.getCurrentFontHeight() + 8;
            drawTiles(y);
            GameMain.setFont(GameMain.font, 0, -1);
            GameMain.font.drawTextLine(GameMain.graphics, 0, y + tileSheet.getHeight() + 4,
                    ("THIS OVER: " + overRuns + " RUNS").getBytes(), 0, 0x20);
        }
    }

    void drawContinueHint() {
        // The hint appears only in state 8, only after the banner has been up 1.5 s, and then
        // blinks with blinkTimer.
        if (state == 8 && bannerTime >= 1500 && blinkTimer % 1000 < 600) {
            GameMain.setFont(GameMain.font, 0, -1);
            GameMain.font.drawTextLine(GameMain.graphics, 0,
                    GameMain.screenHeight - (GameMain.screenHeight >> 2), "Tap to continue".getBytes(), 0, 0x20);
        }
    }

    // Bowling meter: the delivery stride's frame; frames past 13 overstep (no-ball)
    void drawBowlingMeter() {
        // n is the frame count of run anim 2, at least 1 so the divisions never divide by zero.
        // Frames 0..13 form the green part and the rest the red part. For example, n = 20 and w =
        // 160 give a 112 px green bar, and frame 10 puts the white tick at 40 + 80 = 120.
        int n = Math.max(runAnim.frameCount(2), 1);
        int w = GameMain.screenWidth - 80;
        int y = GameMain.screenHeight - GameMain.getSoftKeyHeight() - scoreboardImage.height - 60;
        int legal = Math.min(14, n) * w / n;
        GameMain.graphics.fillRect(40, y, legal, 10, -16744448, true);
        GameMain.graphics.fillRect(40 + legal, y, w - legal, 10, -65536, true);
        GameMain.graphics.fillRect(40 + runAnim.currentFrame(2) * w / n, y - 3, 3, 16, -1, true);
    }

    void drawBackground() {
        GameMain.graphics.drawImage(backgroundImage, 0, 0, 0, 0, backgroundImage.width, backgroundImage.height, 0, 0);
    }

    public void drawBannerPanel() {
        drawBackground();
    }

    void updateBallSequence(int view) {
        gameState.render(view);
        ballPhysics.draw(GameMain.graphics);
    }

    void onIdle() {
        // The idle animation is placed at the left of the vertical middle whenever it is not
        // active.
        if (!idleAnim.isActive()) {
            idleAnim.place(0, 0, 0, GameMain.screenHeight >> 1);
        }
        idleAnim.advance(GameMain.timer.getDelta(), 0);
        idleAnim.play(0);
    }

    // ---- tutorial phases (state 10) ----

    void renderScene(float dt, long ms) {
        gameState.camera.tick();
        gameState.render(0);
        // In phases 5 and 6 the run-up's anims 1 and 2 play over the scene.
        if (phase == 5 || phase == 6) {
            runAnim.advance(ms, phase - 4);
            runAnim.play(phase - 4);
        }
        scene.update(dt);
        GameMain.infoBox.draw();
        // The cue logic below runs only in tutorial state 10 while no menu is open; other states
        // only draw.
        if (state != 10 || stopped) {
            return;
        }
        rightSoftKey = 6;
        // Each tutorial step lasts 600 ms; frameSeq holds one key code per step.
        phaseTimer += (int) ms;
        if (phaseTimer >= 600) {
            phaseTimer = 0;
            frameIndex++;
        }
        if (frameSeq != null && frameIndex < frameSeq.length) {
            // Cue: point at the control the step is about
            pointerLane = frameSeq[frameIndex];
            // Only the arrow codes and the action code 8 get a frame; code 8 draws the action
            // button, the others the arrows. -256 is opaque yellow in ARGB.
            if (pointerLane == 1 || pointerLane == 2 || pointerLane == 5 || pointerLane == 6 || pointerLane == 8) {
                setAnim(pointerLane == 8 ? 0 : modeAlt);
                buttonRect(pointerLane);
                GameMain.graphics.fillRect(button.x - 2, button.y - 2, button.width + 4, button.height + 4, -256, false);
            }
            return;
        }
        // Once the sequence is used up, phases 3 and 7 go back to state 1; any other phase moves
        // to the next phase and enters state 10 again.
        if (phase == 3 || phase == 7) {
            controller.changeState(1);
        } else {
            phase++;
            controller.changeState(10);
        }
    }

    void renderTutorial(float dt, long ms) {
        renderScene(dt, ms);
    }

    // ---- teams and balls ----

    // Next bowler (the user's pick, else anyone but the last over's) and the batters swap ends
    void nextOver() {
        Squad squad = teamManager.squad;
        int last = teamManager.lastBowler;
        int next = teamManager.nextBowler;
        // The user's pick stands unless it is missing or is the last bowler. A random draw that
        // repeats the last bowler moves one on: last 2 with a draw of 2 gives 3, and on a list of
        // 3 it wraps to 0.
        if (next == -1 || next == last) {
            next = GameMain.nextRandom(squad.bowlers.length);
            if (next == last) {
                next = (next + 1) % squad.bowlers.length;
            }
        }
        teamManager.nextBowler = -1;
        teamManager.previousBowler = last;
        teamManager.lastBowler = next;
        squad.bowlerIdx = next;
        // Batters swap ends only once a non-striker is known; the striker index and nonStriker
        // trade values.
        if (teamManager.nonStriker != -1) {
            int t = squad.batterIdx;
            squad.batterIdx = teamManager.nonStriker;
            teamManager.nonStriker = t;
        }
    }

    // Openers come in at the start of an innings
    void sendInOpeners() {
        // Only when nobody has come in yet: batter 0 faces, batter 1 stands at the other end, and
        // lastBatterIn 1 marks both as in.
        if (teamManager.lastBatterIn == -1) {
            teamManager.squad.batterIdx = 0;
            teamManager.nonStriker = 1;
            teamManager.lastBatterIn = 1;
        }
    }

    // Second innings: the target is the first innings' runs plus one
    void startSecondInnings() {
        innings++;
        Score score = gameState.score;
        // For example, a first innings of 145 sets the target to 146. The batting and bowling
        // trackers go back to -1 so sendInOpeners and nextOver start the innings over.
        score.target = score.runs + 1;
        score.runs = 0;
        score.wickets = 0;
        gameState.input.ballsInOver = 0;
        gameState.input.oversDone = 0;
        gameState.input.innings = innings;
        gameState.shots.removeAllElements();
        teamManager.lastBatterIn = -1;
        teamManager.nonStriker = -1;
        teamManager.lastBowler = -1;
        teamManager.previousBowler = -1;
        teamManager.nextBowler = -1;
    }

    void resetTimers() {
        deadBallTimer = 0L;
        blinkTimer = 0L;
    }

    // The innings' totals for the match summary
    void saveInningsTotals() {
        // Indexed by innings, so it needs to run before startSecondInnings moves innings on and
        // zeroes the score.
        inningsRuns[innings] = gameState.score.runs;
        inningsWickets[innings] = gameState.score.wickets;
    }

    void selectMenuItem(int i) {
        menuAnimIndex = i;
    }

    void placeMilestone(int slot) {
        // Centres the slot's first frame on the screen, using the same rule as placeCentred.
        Rect r = milestoneAnim.frameRect(slot, 0);
        milestoneAnim.place(slot, 0, GameMain.screenWidth - r.width >> 1, GameMain.screenHeight - r.height >> 1);
    }

    void startFielding() {
        // The engine goes into mode 0 before the predicted landing spot is placed.
        gameState.engine.mode = 0;
        updateBallPath();
    }

    // Field view: the marker shows where the ball will land
    void updateBallPath() {
        Vec2 p = ballPhysics.getPredictedLanding();
        // The landing point is cut to whole pixels for the marker sprite.
        scene.ballSprite.place(0, 0, (int) p.x, (int) p.y);
        scene.ballSprite.play(0);
    }

    // The ball while it is tracked
    void drawBall() {
        Vec2 p = ballPhysics.getPosition();
        GameMain.graphics.drawImage(ballImage, (int) p.x - (ballImage.width >> 1), (int) p.y - (ballImage.height >> 1),
                0, 0, ballImage.width, ballImage.height, 0, 0);
    }

    void stopAllAnims() {
        Sprite[] sprites = {runAnim, menuAnim, milestoneAnim, coinAnim, idleAnim, winAnim};
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].setActive(false);
            sprites[i].setVisible(false);
        }
        scene.reset();
    }

    // Touch zones of the state
    void layoutButtons() {
        if (currentMenu != -1) {
            return;     // an open menu keeps its own zones
        }
        // Every call starts with no zones and builds only the state's own zones.
        clearButtons();
        switch (state) {
            // States 1 and 6 get the arrow cross and the action button, 3 and 4 only the action
            // button, 8 one full-screen tap, and 10 only the right soft key (29). Cases 8 and 10
            // return before the left soft key (27) that all others get.
            case 1:
            case 6:
                int[] keys = {1, 6, 2, 5, 8};
                for (int i = 0; i < keys.length; i++) {
                    buttonRect(keys[i]);
                    addTouchZone(button.x, button.y, button.width, button.height, keys[i]);
                }
                break;
            case 3:
            case 4:
                buttonRect(8);
                addTouchZone(button.x, button.y, button.width, button.height, 8);
                break;
            case 8:
                addTouchZone(0, 0, GameMain.screenWidth, GameMain.screenHeight, 8);
                return;
            case 10:
                addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
                return;
            default:
                break;
        }
        addTouchZone(0, GameMain.screenHeight - 40, 120, 40, 27);
    }

    // ---- in-game menus ----

    String playerName(int role, int playerId) {
        // The team comes from gameView.side(role, state); in this file role 0 is used for batters
        // and 1 for bowlers.
        return new String(GameMain.match.teams[gameView.side(role, state)].players[playerId].bytes);
    }

    private static int modeTitle() {
        // Title text id by mode: 14 for mode 0, 31 for mode 1, and 50 for any other mode.
        return GameMain.gameMode == 0 ? 14 : GameMain.gameMode == 1 ? 31 : 50;
    }

    private static void showText(byte[] text) {
        // The info box's current font style is copied out, changed, and written back, and its
        // layout is read, changed and set again, so fields not touched here keep their values.
        GameMain.infoBox.boxFont.copyStyleTo(GameMain.textStyle);
        GameMain.textStyle.fontId = Resources.itemFont;
        GameMain.textStyle.color = menu.messageColor;
        GameMain.textStyle.shadowColor = menu.messageShadowColor;
        GameMain.infoBox.boxFont.setStyle(GameMain.textStyle);
        GameMain.infoBox.getLayout(GameMain.boxLayout);
        GameMain.boxLayout.margin = 6;
        GameMain.boxLayout.scrollX = -1;
        GameMain.boxLayout.scrollY = 0;
        GameMain.boxLayout.scrollable = false;
        GameMain.boxLayout.centered = true;
        GameMain.infoBox.setLayout(GameMain.boxLayout);
        GameMain.infoBox.setText(text, null);
    }


    void openMenuScreen(int id, boolean reset) {
        if (id == 9) {
            // Close: back to the match
            if (currentMenu == 21 && defaultPlayer == -1 && menu.menus[21].pt != teamManager.lastBowler) {
                teamManager.nextBowler = menu.menus[21].pt;
            }
            boolean flow = currentMenu != 0;    // the pause menu resumes where it was
            currentMenu = -1;
            canRetry = false;
            setMenuVisible(false);
            GameMain.timer.reset();
            // Only a flow menu closed in state 11 or 8 moves the flow on, to 8 or 0; any other
            // close just rebuilds the state's zones.
            if (flow && state == 11) {
                controller.changeState(8);
            } else if (flow && state == 8) {
                controller.changeState(0);
            }
            layoutButtons();
            return;
        }
        if (id == 21 && currentMenu == 21) {
            defaultPlayer = -1;   // milestone card seen: now the bowler pick
        }
        currentMenu = id;
        GameMain.timer.reset();
        clearButtons();
        GameMain.resetFont(GameMain.font);
        GameMain.resetInfoBox(GameMain.infoBox);
        menu.setRowSpacing(7);
        menu.setStyle(0);
        menu.setAlignment((byte) 1, (byte) 0, (byte) 0);
        menu.setColors(-2241903, -1, -10944503, -1, -16777216);
        menu.setWrap(false);
        menu.setVisibleCount(6);
        // With reset false the menu keeps its pointer, so a menu opened again comes back where it
        // was.
        if (reset) {
            menu.menus[id].reset();
        }
        int[] ids = null;
        int[] targets = null;
        int title = modeTitle();
        int next = -1;
        int back = -1;
        int softL = -1;
        int softR = -1;
        String text = null;
        Delivery in = gameState.input;
        switch (id) {
            case 0:
                // The pause menu gains a fifth item, text 24 with no target, only while wicketSide
                // is set. The other items lead to options 6, help 3, scorecard 19 and leave 1.
                if (gameState.wicketSide != -1) {
                    ids = new int[]{15, 16, 211, 212, 24};
                    targets = new int[]{6, 3, 19, 1, -1};
                } else {
                    ids = new int[]{15, 16, 211, 212};
                    targets = new int[]{6, 3, 19, 1};
                }
                title = 213;
                back = 9;
                softR = 6;
                break;
            case 1:
                text = GameMain.gameMode == 2 ? "Leave the level?" : "Leave the match? It is kept for CONTINUE.";
                title = 212;
                next = 10;
                back = 0;
                softL = 3;
                softR = 4;
                break;
            case 2:
            case 30:
            case 32:
            case 33:
                // A finished quick match can't be continued (a tournament's record drops its own)
                if (GameMain.gameMode == 0) {
                    GameMain.saveData.saveGame(0, null);
                }
                if (id == 2) {
                    Rect r = winAnim.frameRect(0, 0);
                    // The win animation is centred across the screen, with its top three quarters
                    // of the way down.
                    winAnim.place(0, 0, GameMain.screenWidth - r.width >> 1, GameMain.screenHeight - (GameMain.screenHeight >> 2));
                } else {
                    // For example, at level 4 these read "LEVEL 5 LOST", "LEVEL 4 WON. LEVEL 5 IS
                    // OPEN." or the all-complete line.
                    text = id == 30 ? "LEVEL " + (Progress.level + 1) + " LOST"
                            : id == 32 ? "LEVEL " + Progress.level + " WON. LEVEL " + (Progress.level + 1) + " IS OPEN."
                            : "ALL LEVELS COMPLETE!";
                }
                next = 10;
                softL = 2;
                break;
            case 3:
                // The help strings are loaded on first use and cached in GameMain.infoStrings;
                // entry 1 is the text shown.
                if (GameMain.infoStrings == null) {
                    GameMain.infoStrings = new String[gameView.getStringCount(39939)];
                    gameView.loadStrings(39939, GameMain.infoStrings);
                }
                text = GameMain.infoStrings[1];
                title = 16;
                back = 0;
                softR = 6;
                break;
            case 6:
                // The vibration row is listed only when the device reports vibration.
                if (DisplayManager.vibrationAvailable) {
                    ids = new int[]{GameMain.soundLabelId, GameMain.musicLabelId, GameMain.oneTouchLabelId, GameMain.vibrationLabelId};
                } else {
                    ids = new int[]{GameMain.soundLabelId, GameMain.musicLabelId, GameMain.oneTouchLabelId};
                }
                title = 56;
                next = 6;
                back = 0;
                softR = 6;
                break;
            case 10:
                // Nothing more is built for 10: currentMenu is already 10 and the zones are
                // cleared, but no menu is defined or shown.
                return;
            case 15:
                // Heads or tails, called with left/right
                menu.setStyle(1);
                // The coin side is drawn before the call is made; drawToss compares it with the
                // pointer.
                tossCoin = GameMain.nextRandom(2);
                ids = new int[]{214, 215};
                next = 16;
                tossCalled = false;
                placeCentred(coinAnim, 0);
                coinAnim.setActive(false);
                break;
            case 16:
                placeCentred(coinAnim, tossWonSlot);
                placeCentred(coinAnim, tossLostSlot);
                // A user who wins the toss chooses between items 216 and 217.
                if (tossWon) {
                    ids = new int[]{216, 217};
                } else {
                    // The opponent won the toss and chooses
                    boolean bat = GameMain.nextRandom(2) == 0;
                    GameMain.batTeam = bat ? GameMain.opponentTeam : GameMain.homeTeam;
                    GameMain.bowlTeam = bat ? GameMain.homeTeam : GameMain.opponentTeam;
                    in.setTeam(GameMain.batTeam);
                    in.setOtherTeam(GameMain.bowlTeam);
                    text = GameMain.texts[152 + GameMain.opponentTeam] + " WON THE TOSS AND WILL " + (bat ? "BAT" : "BOWL");
                }
                next = 9;
                softL = 2;
                break;
            case 19:
                title = 211;
                back = 0;
                softR = 6;
                break;
            case 20:
                text = "Save the match?";
                next = 9;
                back = 9;
                softL = 3;
                softR = 4;
                break;
            case 21:
                if (defaultPlayer == -1) {
                    // The user picks the next over's bowler
                    int n = teamManager.squad.bowlers.length;
                    ids = new int[n];
                    for (int i = 0; i < n; i++) {
                        ids[i] = -1;
                    }
                    next = 9;
                    menu.menus[21].pt = teamManager.lastBowler == 0 ? 1 : 0;
                    pickPt = menu.menus[21].pt;
                } else {
                    // After a milestone card the bowler pick comes next when the delivery still
                    // has pending events; otherwise the menu closes.
                    next = in.hasPending() ? 21 : 9;
                }
                softL = 2;
                break;
            case 23:
                next = 20;
                softL = 2;
                break;
            case 27:
            case 28:
                String bat = GameMain.texts[152 + in.team];
                if (id == 28) {
                    // The innings has ended: the other side bats next
                    text = GameMain.texts[152 + in.otherTeam] + " NEED " + (gameState.score.runs + 1) + " FROM " + Scene.overs + " OVERS";
                } else if (innings == 1) {
                    // Balls left: for example, 10 overs with 7.2 bowled gives 60 - 42 - 2 = 16.
                    int balls = Scene.overs * 6 - in.oversDone * 6 - in.ballsInOver;
                    text = bat + " NEED " + (gameState.score.target - gameState.score.runs) + " FROM " + balls + " BALLS";
                } else {
                    text = bat + " " + gameState.score.runs + "/" + gameState.score.wickets + " AFTER " + in.oversDone + " OVERS";
                }
                next = 9;
                softL = 2;
                break;
            default:
                break;
        }
        int count = 0;
        int type = -1;
        // Text menus are defined with type -2 and no items; list menus take their item count from
        // ids.
        if (text != null) {
            type = -2;
            showText(text.getBytes());
        } else if (ids != null) {
            count = ids.length;
        }
        menu.defineMenu(id, ids, targets, title, type, count, next, back, softL, softR);
        // The toss gets a zone on each side of its first row, sending keys 2 and 5 to pick heads
        // or tails, and one row zone.
        if (id == 15) {
            addTouchZone(0, menu.itemRects[0].y, 60, Resources.itemBar.height, 2);
            addTouchZone(GameMain.screenWidth - 60, menu.itemRects[0].y, 60, Resources.itemBar.height, 5);
            count = 1;
        }
        // Each visible row gets a zone sending key 27, the code setMenuPointer treats as a row
        // touch.
        for (int r = 0; r < Math.min(count, menu.visibleCount); r++) {
            addTouchZone(menu.itemRects[r].x, menu.itemRects[r].y, Resources.itemBar.width, Resources.itemBar.height, 27);
        }
        if (softL != -1) {
            addTouchZone(0, GameMain.screenHeight - 40, 120, 40, 27);
        }
        if (softR != -1) {
            addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
        }
        // Help adds two half-width scroll zones, up (key 1) and down (key 6), just above the soft
        // keys.
        if (id == 3) {
            addTouchZone(0, GameMain.screenHeight - 80, GameMain.screenWidth >> 1, 40, 1);
            addTouchZone(GameMain.screenWidth >> 1, GameMain.screenHeight - 80, GameMain.screenWidth >> 1, 40, 6);
        }
        setMenuVisible(true);
    }

    private static void placeCentred(Sprite s, int slot) {
        // Centres the slot's first frame on the screen.
        Rect r = s.frameRect(slot, 0);
        s.place(slot, 0, GameMain.screenWidth - r.width >> 1, GameMain.screenHeight - r.height >> 1);
    }

    // Bowler pick: the last over's bowler can't bowl again, so the pointer steps over him
    void skipLastBowler(int m) {
        if (m == 21 && defaultPlayer == -1) {
            int pt = menu.menus[21].pt;
            if (pt == teamManager.lastBowler) {
                // The pointer keeps moving in the direction the user went. For example, with last
                // bowler 2 and pickPt 1, moving to 2 goes on to 3, and moving from 3 to 2 goes on
                // to 1. A step off either end of the list goes back to pickPt.
                int n = pt + (pt > pickPt ? 1 : -1);
                menu.menus[21].pt = n < 0 || n >= menu.getItemCount() ? pickPt : n;
            }
            pickPt = menu.menus[21].pt;
        }
    }

    void scrollListUp() {
        GameMain.infoBox.scroll(1);
    }

    void scrollListDown() {
        GameMain.infoBox.scroll(2);
    }

    // Levels: a briefing follows the over or the innings
    void setMenuPending() {
        // An innings end (bit 2048) queues briefing 28, and any other case queues the over
        // briefing 27; updateTransition opens it after the wipe.
        nextMenu = gameState.input.pressed(2048) ? 28 : 27;
    }

    // ---- drawers of the menus ----

    // Match summary: both innings, the result, and the winners' animation
    void drawSummary() {
        menu.draw(2, 0, true);
        int line = GameMain.font.getCurrentFontHeight() + 8;
        int y = GameMain.messageArea.y + 10;
        // teams[0] is the side that batted first: in the first innings that is the current batting
        // team, in the second the other team. The loop prints one line per innings played.
        int[] teams = {innings == 0 ? gameState.input.team : gameState.input.otherTeam, gameState.input.team};
        GameMain.setFont(GameMain.font, Resources.itemFont, -1);
        for (int i = 0; i <= innings; i++) {
            String s = GameMain.texts[152 + teams[i]] + "  " + inningsRuns[i] + "/" + inningsWickets[i];
            GameMain.font.drawTextLine(GameMain.graphics, 0, y, s.getBytes(), 0, 0x20);
            y += line;
        }
        // The result line is the delivery's text for event 8192, shown only when there is one.
        byte[] result = gameState.input.eventText(8192);
        if (result != null) {
            GameMain.font.drawTextLine(GameMain.graphics, 0, y + line, result, 0, 0x20);
        }
        // The winners' animation plays only when matchResult is 2.
        if (gameState.input.matchResult == 2) {
            winAnim.advance(GameMain.timer.getDelta(), 0);
            winAnim.play(0);
        }
    }

    // Help text
    void drawHelp() {
        menu.draw(3, 0, true);
    }

    // Scorecard
    void drawStats() {
        menu.draw(19, 0, true);
        drawPlayerList();
    }

    // Batters of the innings with their runs; * marks the two at the crease
    void drawPlayerList() {
        Squad squad = teamManager.squad;
        int line = GameMain.font.getCurrentFontHeight() + 4;
        int y = GameMain.messageArea.y + 6;
        GameMain.setFont(GameMain.font, Resources.itemFont, -1);
        // Only batters up to lastBatterIn are listed, so none are listed while it is -1.
        for (int i = 0; i < squad.batters.length && i <= teamManager.lastBatterIn; i++) {
            String mark = i == squad.batterIdx || i == teamManager.nonStriker ? "*" : "";
            GameMain.font.drawTextLine(GameMain.graphics, 10, y,
                    (playerName(0, squad.batters[i].playerId) + mark).getBytes(), 0, 8);
            GameMain.font.drawTextLine(GameMain.graphics, -10, y,
                    String.valueOf(squad.batters[i].runsAfter).getBytes(), 0, 0x10);
            y += line;
        }
        GameMain.font.drawTextLine(GameMain.graphics, 0, y + line,
                ("TOTAL " + gameState.score.runs + "/" + gameState.score.wickets).getBytes(), 0, 0x20);
    }

    void drawTitle() {
        GameMain.infoBox.draw();
    }

    void drawSelector(int x, int y) {
        SpriteImage img = gameState.selectorImage;
        GameMain.graphics.drawImage(img, x, y, 0, 0, img.width, img.height, 0, 0);
    }

    // Bowler pick (names at the menu's rows) or a batter's milestone card
    void drawBowlerPick(long ms) {
        Squad squad = teamManager.squad;
        GameMain.setFont(GameMain.font, Resources.itemFont, -1);
        if (defaultPlayer != -1) {
            String s = playerName(0, squad.batters[defaultPlayer].playerId) + "  " + squad.batters[defaultPlayer].runsAfter;
            GameMain.font.drawTextLine(GameMain.graphics, 0, GameMain.screenHeight >> 1,
                    s.getBytes(), 0, 0x20);
            return;
        }
        for (int row = 0; row < Math.min(menu.visibleCount, squad.bowlers.length); row++) {
            int i = menu.visibleIndices[row];
            Rect r = menu.itemRects[row];
            // The last over's bowler is drawn grey (-8355712, 0xFF808080) as not selectable, and
            // the pointer's row in the highlight colour.
            int color = i == teamManager.lastBowler ? -8355712 : i == menu.menus[21].pt ? -10944503 : -1;
            GameMain.setFont(GameMain.font, Resources.itemFont, color);
            GameMain.font.drawTextLine(GameMain.graphics, 0, r.y + 2,
                    playerName(1, squad.bowlers[i].playerId).getBytes(), 0, 0x20);
        }
    }

    // Toss: call heads or tails, the coin, then the winner's choice
    void drawToss(long ms) {
        GameMain.drawBackground();
        if (currentMenu == 15) {
            // While the call menu is open, tossWon follows the pointer on every frame, so it holds
            // the final call when the menu moves on.
            tossWon = tossCoin == menu.menus[15].pt;
        }
        menu.draw(currentMenu, ms, false);
        // Slot 0 spins until its run ends, and also while the call menu waits for a call; after
        // that the won or lost slot plays.
        if (!coinAnim.isFinished(0) || currentMenu == 15 && !tossCalled) {
            coinAnim.play(0);
        } else {
            coinAnim.play(tossWon ? tossWonSlot : tossLostSlot);
        }
    }

    void updateMessage(long ms) {
        GameMain.infoBox.draw();
        // messageShown turns true once the timer, reset when the menu opened, reaches one second.
        if (GameMain.timer.elapsedSeconds() >= 1.0f) {
            messageShown = true;
        }
    }

    // ---- saved match ----

    // Keeps the match for "continue": teams, counters, score and squads. A ball's pending
    // events are kept only while the flow after it has not yet used them (from its end to the next set-up)
    void saveMatch() {
        // Only a quick match (mode 0) or a tournament (mode 1) is saved.
        if (GameMain.gameMode != 0 && GameMain.gameMode != 1) {
            return;
        }
        Delivery in = gameState.input;
        Score score = gameState.score;
        Squad squad = teamManager.squad;
        // States 0 and 7 or above, or state 6 once the ball is over, keep the delivery's events;
        // otherwise 0 is written in their place.
        boolean pending = state == 0 || state >= 7 || state == 6 && in.isDeliveryOver();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(GameMain.homeTeam);
            out.writeInt(GameMain.opponentTeam);
            out.writeInt(innings);
            out.writeBoolean(altSky);
            out.writeInt(Scene.overs);
            out.writeInt(in.team);
            out.writeInt(in.otherTeam);
            out.writeInt(in.ballsInOver);
            out.writeInt(in.oversDone);
            out.writeInt(in.innings);
            out.writeInt(pending ? in.events : 0);
            out.writeInt(score.runs);
            out.writeInt(score.wickets);
            out.writeInt(score.target);
            out.writeInt(teamManager.striker);
            out.writeInt(teamManager.lastBatterIn);
            out.writeInt(teamManager.nonStriker);
            out.writeInt(teamManager.lastBowler);
            out.writeInt(teamManager.previousBowler);
            out.writeInt(squad.batterIdx);
            out.writeInt(squad.bowlerIdx);
            out.writeInt(squad.runsBefore);
            out.writeInt(squad.runsAfter);
            // Each list is written as its length and then a runsBefore/runsAfter pair per entry;
            // restoreGame reads them back into the existing entries in the same order.
            SquadEntry[][] lists = {squad.batters, squad.bowlers};
            for (int l = 0; l < 2; l++) {
                out.writeInt(lists[l].length);
                for (int i = 0; i < lists[l].length; i++) {
                    out.writeInt(lists[l][i].runsBefore);
                    out.writeInt(lists[l][i].runsAfter);
                }
            }
            // Only innings 0's totals are stored; the current innings is carried by the score
            // fields above.
            out.writeInt(inningsRuns[0]);
            out.writeInt(inningsWickets[0]);
            GameMain.saveData.saveGame(GameMain.gameMode, bytes.toByteArray());
        } catch (IOException e) {
        }
    }

    /**
     * Reads the fields in exactly saveMatch's order. The teams are set on GameMain.match before
     * newGame, which then resets the statics that the saved values overwrite.
     */
    private boolean restoreGame(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            GameMain.homeTeam = in.readInt();
            GameMain.opponentTeam = in.readInt();
            GameMain.match.setTeam(0, GameMain.homeTeam);
            GameMain.match.setTeam(1, GameMain.opponentTeam);
            newGame();
            innings = in.readInt();
            altSky = in.readBoolean();
            Scene.overs = in.readInt();
            // The saved over count replaces the one newGame took from GameMain.overs, and the
            // score is told the same count.
            gameState.score.setOver(Scene.overs);
            Delivery d = gameState.input;
            int team = in.readInt();
            int other = in.readInt();
            // The sides go in through assignTeams rather than being written straight onto the
            // delivery.
            teamManager.assignTeams(team, other);
            d.ballsInOver = in.readInt();
            d.oversDone = in.readInt();
            d.innings = in.readInt();
            d.events = in.readInt();
            Score score = gameState.score;
            score.runs = in.readInt();
            score.wickets = in.readInt();
            score.target = in.readInt();
            teamManager.striker = in.readInt();
            teamManager.lastBatterIn = in.readInt();
            teamManager.nonStriker = in.readInt();
            teamManager.lastBowler = in.readInt();
            teamManager.previousBowler = in.readInt();
            Squad squad = teamManager.squad;
            squad.batterIdx = in.readInt();
            squad.bowlerIdx = in.readInt();
            squad.runsBefore = in.readInt();
            squad.runsAfter = in.readInt();
            SquadEntry[][] lists = {squad.batters, squad.bowlers};
            for (int l = 0; l < 2; l++) {
                int n = in.readInt();
                // n comes from the record and indexes the squad's existing arrays, so the saved
                // and current list lengths need to match.
                for (int i = 0; i < n; i++) {
                    lists[l][i].runsBefore = in.readInt();
                    lists[l][i].runsAfter = in.readInt();
                }
            }
            inningsRuns[0] = in.readInt();
            inningsWickets[0] = in.readInt();
        } catch (IOException e) {
            // On a short or unreadable record the constructor starts a new match. Statics read
            // before the failure, such as the two teams, keep the values read.
            return false;
        }
        return true;
    }
}
