package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
}
