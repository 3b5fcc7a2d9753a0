package unnamed;

import java.util.Random;

/**
 * The game object: screen size, frame buffer, fonts and text, timer, string banks, common images,
 * saved data and the match set-up (statics), plus the owner's sound player and string loading.
 */
public class GameMain {
    /** The main text bank. */
    private static final int TEXTS = 0x9C01;

    public static int screenWidth;
    public static int screenHeight;

    public static Canvas graphics;
    public static TextRenderer font;
    public static TextStyle textStyle;
    public static BoxLayout boxLayout;
    public static InfoBox infoBox;
    public static FrameTimer timer;
    public static SaveData saveData;
    public static Tournament tournament;
    public static MatchSetup match;

    public static String[] texts;
    public static String[] infoStrings;
    public static String[] alertStrings;

    public static SpriteImage headerImage = new SpriteImage();
    public static SpriteImage teamIcons = new SpriteImage();
    public static SpriteImage teamLogos = new SpriteImage();
    public static Rect messageArea;

    /** -1 none, 0 quick match, 1 tournament, 2 levels. */
    public static int gameMode = -1;
    public static int homeTeam;
    public static int opponentTeam;
    public static int batTeam;
    public static int bowlTeam;
    public static int overs = 5;
    public static int[] teamOrder = new int[14];
    public static int lastMenuPointer;
    public static int markX;
    public static int markY;
    public static int bannerHeight;
    public static int scrollX;
    public static int scrollY;

    /** Labels of the settings, showing their current state. */
    public static int soundLabelId;
    public static int musicLabelId;
    public static int oneTouchLabelId = 49;
    public static int vibrationLabelId;

    public static boolean cheatActive;
    public static boolean showTips;

    private static Random random = new Random();
    private static TextStyle keyStyle;

    public SoundPlayer sound;
    /** "Continue" was chosen: the match restores the saved game. */
    public boolean resumeGame;
    /** The MIDlet's version, for the about text. */
    public String midletVersion;
    /** The saved settings have been read. */
    public boolean optionsLoaded;

    public GameMain() {
        graphics = new Canvas(screenWidth, screenHeight);
        Rect screen = new Rect();
        screen.set(0, 0, screenWidth, screenHeight);
        font = new TextRenderer(screen);
        textStyle = new TextStyle(font);
        keyStyle = new TextStyle(font);
        timer = new FrameTimer();
        match = new MatchSetup();
        tournament = new Tournament();
        saveData = new SaveData();
        saveData.load();
        optionsLoaded = true;
        texts = new String[getStringCount(TEXTS)];
        loadStrings(TEXTS, texts);
        sound = new SoundPlayer();
        loadCommonImages();
        int top = headerImage.height + Resources.titleBar.height;
        messageArea = new Rect();
        messageArea.set(0, top, screenWidth, screenHeight - top - getSoftKeyHeight());
        infoBox = new InfoBox(messageArea);
        boxLayout = new BoxLayout();
    }

    /** Number of strings in a text bank. */
    public int getStringCount(int bank) {
        TextRecordFile file = new TextRecordFile();
        file.open(bank);
        int count = 0;
        while (count < file.records[0].length && file.records[0][count] != null) {
            count++;
        }
        file.release();
        return count;
    }

    public void loadStrings(int bank, String[] out) {
        TextRecordFile file = new TextRecordFile();
        file.open(bank);
        for (int i = 0; i < out.length; i++) {
            byte[] data = (byte[]) file.getRecordData(0, i);
            int length = 0;
            while (data[length] != 0) {
                length++;
            }
            out[i] = new String(data, 0, length);
        }
        file.release();
    }

    /** The header logo, the menu bars and the teams' icon and logo strips (9 cells each). */
    public void loadCommonImages() {
        headerImage.load(0xCC00, null);
        Resources.titleBar.load(0xCC01, null);
        Resources.itemBar.load(0xCC02, null);
        Resources.rowBar.load(0xCC03, null);
        teamIcons.load(0x7800, null);
        teamLogos.load(0x7801, null);
    }

    public void copy(byte[] dst, byte[] src, int offset) {
        System.arraycopy(src, 0, dst, offset, src.length);
    }

    /** Slot (0 home, 1 opponent) of the team batting (role 0) or bowling (role 1). */
    public int side(int role, int state) {
        int bat = CricketScreen.gameState.input.team == homeTeam ? 0 : 1;
        return role == 0 ? bat : 1 - bat;
    }

    public static void setFont(TextRenderer f, int fontId, int color) {
        f.style.fontId = fontId;
        f.style.color = color;
    }

    public static void setFont(TextRenderer f, int color) {
        f.style.color = color;
    }

    public static void setTextArea(TextRenderer f, Rect r) {
        f.area.set(r);
        f.style.bounds.set(r);
    }

    public static void resetFont(TextRenderer f) {
        f.setStyle(null);
    }

    /** Back to the message area, the default style and layout, no text. */
    public static void resetInfoBox(InfoBox box) {
        box.boxFont.area.set(messageArea);
        box.boxFont.setStyle(null);
        box.setLayout(new BoxLayout());
        box.setText(null, null);
    }

    public static int getSoftKeyHeight() {
        return font.getFontHeight((byte) 0) + 4;
    }

    /** Labels texts[left] and texts[right] (-1 none) of the soft keys; bar fills the bar black first. */
    public static void drawSoftKeys(int left, int right, boolean bar, Canvas c) {
        int h = getSoftKeyHeight();
        int y = screenHeight - h;
        if (bar) {
            c.fillRect(0, y, screenWidth, h, 0xFF000000, true);
        }
        font.copyStyleTo(keyStyle);
        font.setStyle(null);
        font.style.bounds.set(4, y, screenWidth - 8, h);
        if (left >= 0) {
            font.drawTextLine(c, 0, 0, texts[left].getBytes(), 0, 8 | 2);
        }
        if (right >= 0) {
            font.drawTextLine(c, 0, 0, texts[right].getBytes(), 0, 0x10 | 2);
        }
        font.setStyle(keyStyle);
    }

    /** Clears the screen and draws the header logo and the title bar. */
    public static void drawBackground() {
        graphics.clear(0xFF000000);
        graphics.drawImage(headerImage, (screenWidth - headerImage.width) >> 1, 0, 0, 0, headerImage.width, headerImage.height, 0, 1);
        graphics.drawImage(Resources.titleBar, (screenWidth - Resources.titleBar.width) >> 1, Resources.titleY, 0, 0,
                Resources.titleBar.width, Resources.titleBar.height, 0, 1);
    }

    /** Advances the banner's scroll, once a frame of the title screen. */
    public static void prepareBanner() {
        scrollX++;
    }

    public static boolean intersects(Rect a, Rect b) {
        return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
    }

    /** A random int in [a, b]. */
    public static int randomBetween(int a, int b) {
        return a + random.nextInt(b - a + 1);
    }

    /** A random int in [0, n). */
    public static int nextRandom(int n) {
        return random.nextInt(n);
    }
}
