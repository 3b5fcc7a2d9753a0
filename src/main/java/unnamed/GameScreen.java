/*
 * Runs a short sequence of intro screens as a small state machine held in the static state field.
 * drawFrame paints the current state and, in states 0 to 2, raises stateChanged after 3000 ms.
 * handleKey raises it from input in states 3 and 4. updateState then picks the next state, zeroes
 * elapsedTime and swaps images through releaseImages and loadStateImages. Starting from state 1
 * the path is 1, 3, 4, and then changeScreen(1, true); state 2 leads to 0 and state 0 leads to 1.
 */
package unnamed;

public class GameScreen extends BaseCanvas
{
    GameMain gameContext;
    public SpriteImage backgroundImage;
    public SpriteImage bannerImage;
    public SpriteImage overlayImage;
    /**
     * Milliseconds summed from timer deltas since the current state began; drawFrame uses it for
     * the 3000 ms wait and the 1000 ms blink cycle.
     */
    long elapsedTime;
    /**
     * Current intro step, 0 to 4; being static, it is shared by every instance.
     */
    public static int state;
    /**
     * Set by drawFrame or handleKey and consumed by updateState; loadStateImages clears it once
     * the new state's images are in place.
     */
    boolean stateChanged;
    public static int pendingState;

    public GameScreen()
    {
        backgroundImage = null;
        bannerImage = null;
        elapsedTime = 0L;
        stateChanged = false;
        gameContext = getOwner();
        // Starts at state 1, but its images and touch zones come from loadStateImages rather than
        // from this constructor.
        state = 1;
        GameState.stateValue = 2;
        pendingState = -1;
    }

    /**
     * Only states 3 and 4 react to keys. In state 3, codes 21 or 27 turn sound on and 29 turns it
     * off; these match the touch zones added for state 1, which are not cleared on the move to
     * state 3.
     */
    protected void handleKey(int keyCode, int pointer)
    {
        switch(state)
        {
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
        default:
            break;

        case 3: // '\003'
            switch(keyCode)
            {
            case 21: // '\025'
            case 27: // '\033'
            	GameMain.soundLabelId = 19;
                Flags.soundEnabled = true;
                gameContext.sound.play((byte)0);
                // Replaces the choice zones with one full-screen zone reporting 21, which state 4
                // accepts as the key to continue.
                clearButtons();
                GameState.stateValue = 1;
                addTouchZone(0, 0, GameMain.screenWidth, GameMain.screenHeight, 21);
                stateChanged = true;
                break;

            case 29: // '\035'
            	GameMain.soundLabelId = 20;
                Flags.soundEnabled = false;
                stateChanged = true;
                clearButtons();
                GameState.stateValue = 1;
                addTouchZone(0, 0, GameMain.screenWidth, GameMain.screenHeight, 21);
                break;
            }
            break;

        case 4: // '\004'
            switch(keyCode)
            {
            case 8: // '\b'
            case 21: // '\025'
            case 27: // '\033'
                GameMain.scrollX = 0;
                GameMain.scrollY = 0;
                stateChanged = true;
                break;

            default:
                // Any other key returns without requesting a change.
                return;
            }
            break;
        }
    }

    protected void drawFrame()
    {
        int rectX = 0;
        int rectY = 0;
        GameMain.timer.tick();
        elapsedTime += GameMain.timer.getDelta();
        if(backgroundImage != null)
        {
            // Centres the image by halving the spare space: a screen 240 wide with an image 200
            // wide gives rectX 20.
            rectX = (GameMain.screenWidth - backgroundImage.width) >> 1;
            rectY = (GameMain.screenHeight - backgroundImage.height) >> 1;
        }
        GameMain.graphics.clear(0xffffffff);
        switch(state)
        {
        case 3: // '\003'
            GameMain.graphics.clear(0xff000000);
            int logoX = (GameMain.screenWidth - GameMain.headerImage.width) >> 1;
            GameMain.graphics.drawImage(GameMain.headerImage, logoX, 0, 0, 0, GameMain.headerImage.width, GameMain.headerImage.height, 0, 1);
            GameMain.setFont(GameMain.font, 0xffffffff);
            GameMain.font.drawTextLine(GameMain.graphics, 0, 0, GameMain.texts[95].getBytes(), 0, 34);
            GameMain.drawSoftKeys(3, 4, false, GameMain.graphics);
            return;

        case 4: // '\004'
            GameMain.prepareBanner();
            int splashX = (GameMain.screenWidth - backgroundImage.width) >> 1;
            int splashY = 0;
            GameMain.graphics.drawImage(backgroundImage, splashX, splashY, 0, 0, backgroundImage.width, backgroundImage.height, 0, 1);
            int bannerX = (GameMain.screenWidth - bannerImage.width) >> 1;
            // GameMain.bannerHeight is set from this image's height by loadStateImages for state
            // 4, so the black strip drawn next fits the banner exactly.
            int bannerY = GameMain.screenHeight - GameMain.bannerHeight;
            GameMain.graphics.fillRect(0, GameMain.screenHeight - GameMain.bannerHeight, GameMain.screenWidth, GameMain.bannerHeight, 0xff000000, true);
            GameMain.graphics.drawImage(bannerImage, bannerX, bannerY, 0, 0, bannerImage.width, bannerImage.height, 0, 1);
            // Blink cycle: the prompt shows for the first 500 ms and stays hidden until 1000 ms.
            // Then elapsedTime resets and the prompt shows again.
            if(elapsedTime <= 500L)
            {
                GameMain.setFont(GameMain.font, 0xffffffff);
                String s = "Tap to continue";
                int width = GameMain.font.measureTextWidth(s.getBytes(), Resources.textFont);
                int height = GameMain.font.getCurrentFontHeight();
                // Places the text one and a half line heights plus 45 pixels above the banner:
                // with bannerY 300 and height 20, y is 300 - 20 - 10 - 45 = 225.
                GameMain.font.drawTextLine(GameMain.graphics, (GameMain.screenWidth - width) >> 1, (bannerY - height - (height >> 1)) - 45, s.getBytes(), 0, 8);
            } else
            if(elapsedTime >= 1000L)
                elapsedTime = 0L;
            return;

        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
            GameMain.graphics.clear(0xffffffff);
            GameMain.graphics.drawImage(backgroundImage, rectX, rectY, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0, 1);
            // States 0 to 2 are timed: after 3 seconds in the state, the next updateState
            // advances.
            if(elapsedTime >= 3000L)
                stateChanged = true;
            break;

        default:
            break;
        }
    }

    protected void updateState()
    {
        // Nothing happens until a transition is requested. Every case except 4 zeroes elapsedTime,
        // moves state and reloads images, so the 3000 ms wait counts from the new state.
        if(stateChanged)
        {
            switch(state)
            {
            case 0: // '\0'
                elapsedTime = 0L;
                state = 1;
                releaseImages(false);
                loadStateImages(false);
                break;

            case 1: // '\001'
                elapsedTime = 0L;
                state = 3;
                releaseImages(false);
                loadStateImages(false);
                break;

            case 2: // '\002'
                elapsedTime = 0L;
                state = 0;
                releaseImages(false);
                loadStateImages(false);
                break;

            case 3: // '\003'
                elapsedTime = 0L;
                state = 4;
                releaseImages(false);
                loadStateImages(false);
                break;

            case 4: // '\004'
                changeScreen(1, true);
                break;
            }
            return;
        }
    }

    /**
     * Unlike releaseImages, this skips the suspended check and also drops gameContext.
     */
    public void destroy()
    {
        if(backgroundImage != null)
        {
            backgroundImage.destroy();
            backgroundImage = null;
        }
        if(bannerImage != null)
        {
            bannerImage.destroy();
            bannerImage = null;
        }
        if(overlayImage != null)
        {
            overlayImage.destroy();
            overlayImage = null;
        }
        gameContext = null;
    }

    protected void releaseImages(boolean force)
    {
        // While the display is suspended and force is false, images stay loaded; the timer is
        // reset and the display is refreshed instead.
        if(DisplayManager.isSuspended() && !force)
        {
            GameMain.timer.reset();
            DisplayManager.getDisplay().refresh();
            return;
        }
        if(backgroundImage != null)
        {
            backgroundImage.destroy();
            backgroundImage = null;
        }
        if(bannerImage != null)
        {
            bannerImage.destroy();
            bannerImage = null;
        }
        if(overlayImage != null)
        {
            overlayImage.destroy();
            overlayImage = null;
        }
    }

    protected void loadStateImages(boolean force)
    {
        // Same suspended check as releaseImages; returning early leaves stateChanged as it was.
        if(DisplayManager.isSuspended() && !force)
        {
            GameMain.timer.reset();
            DisplayManager.getDisplay().refresh();
            return;
        }
        // Each state creates the SpriteImage objects it needs and loads them by numeric resource
        // id. State 3 draws only the shared header and text, so it holds no images.
        switch(state)
        {
        case 0: // '\0'
            if(backgroundImage == null)
                backgroundImage = new SpriteImage();
            if(bannerImage != null)
                bannerImage = null;
            backgroundImage.load(28672, null);
            break;

        case 1: // '\001'
            if(backgroundImage == null)
                backgroundImage = new SpriteImage();
            if(bannerImage != null)
                bannerImage = null;
            backgroundImage.load(22528, null);
            clearButtons();
            GameState.stateValue = 2;
            // Two 120 by 40 zones sit in the bottom corners, reporting 27 on the left and 29 on
            // the right; they serve as the sound on and sound off choices in state 3.
            addTouchZone(0, GameMain.screenHeight - 40, 120, 40, 27);
            addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
            break;

        case 2: // '\002'
            if(backgroundImage == null)
                backgroundImage = new SpriteImage();
            if(bannerImage != null)
                bannerImage = null;
            backgroundImage.load(9216, null);
            break;

        case 3: // '\003'
            if(backgroundImage != null)
                backgroundImage = null;
            if(bannerImage != null)
                bannerImage = null;
            break;

        case 4: // '\004'
            if(backgroundImage == null)
                backgroundImage = new SpriteImage();
            if(bannerImage == null)
                bannerImage = new SpriteImage();
            if(overlayImage == null)
                overlayImage = new SpriteImage();
            backgroundImage.load(25601, null);
            bannerImage.load(25600, null);
            // drawFrame in state 4 uses this value to size and place the black banner strip.
            GameMain.bannerHeight = bannerImage.height;
            break;
        }
        // Clearing the request only after the images load means updateState cannot advance again
        // before the new state has been set up.
        stateChanged = false;
        GameMain.timer.reset();
        DisplayManager.getDisplay().refresh();
    }
}
