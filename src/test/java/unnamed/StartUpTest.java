package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartUpTest {
    /** Waits for the title, goes on from it by key or touch, and waits for the main menu. */
    private static void title(boolean touch) {
        Emulator.waitFor("the title", 3000, new Emulator.Condition() {
            public boolean holds() {
                return GameScreen.state == 4;
            }
        });
        assertTrue("the title's banner", GameMain.bannerHeight > 0);
        if (touch) {
            Emulator.touch(180, 320);
        } else {
            Emulator.key(Emulator.FIRE);
        }
        Emulator.waitFor("the main menu", 3000, new Emulator.Condition() {
            public boolean holds() {
                return Emulator.screen() instanceof MainMenuScreen && MainMenuScreen.currentMenu == 0;
            }
        });
    }

    @Test
    public void splashPromptBothAnswersTitleThenMainMenu() {
        Emulator.startUp();
        Emulator.key(Emulator.OK);
        assertTrue(Flags.soundEnabled);
        assertEquals(19, GameMain.soundLabelId);
        assertEquals(0, Flags.currentTrack);
        title(false);
        assertEquals("the menus' music plays", 0, Flags.currentTrack);

        Emulator.startUp();
        Emulator.key(Emulator.BACK);
        assertFalse(Flags.soundEnabled);
        assertEquals(20, GameMain.soundLabelId);
        title(true);
        assertEquals("no music", -1, Flags.currentTrack);
        MainMenuScreen menus = (MainMenuScreen) Emulator.screen();
        Emulator.touch(180, menus.menuStruct.itemRects[3].y + 5);
        assertEquals(5, MainMenuScreen.currentMenu);
        assertEquals("options show sound off", 20, menus.menuStruct.items[0].labelId);
    }

    /** The pixels of s from offset, drawn white on black in font fontId. */
    private static int[] drawn(String s, int offset, int fontId) {
        Canvas c = new Canvas(120, 40);
        Rect r = new Rect();
        r.set(0, 0, 120, 40);
        TextRenderer t = new TextRenderer(r);
        t.style.fontId = fontId;
        c.clear(0xFF000000);
        t.drawTextLine(c, 0, 0, s.getBytes(), offset, 8);
        int[] p = new int[120 * 40];
        c.image.getRGB(p, 0, 120, 0, 0, 120, 40);
        return p;
    }

    @Test
    public void textCodesDrawNothingThemselvesAndTheFontCodeSwitchesFont() {
        Emulator.start();
        assertArrayEquals("value", drawn("AB", 0, 0), drawn("A\u0002\u0000\u0000\u0000\u0000=B", 0, 0));
        assertArrayEquals("font", drawn("A", 0, 2), drawn("\u000c\u0002=A", 0, 0));
        assertArrayEquals("from an offset", drawn("AB", 0, 0), drawn("xyAB", 2, 0));
    }

    @Test
    public void anEmptyCellOfATextFileReadsAsNull() {
        TextRecordFile f = new TextRecordFile();
        f.open(99 * 1024);
        assertEquals("7", new String((byte[]) f.getRecordData(0, 0), 0, 1));
        assertNull(f.getRecordData(1, 0));
        assertEquals("x", new String((byte[]) f.getRecordData(2, 0), 0, 1));
    }
}
