package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartUpTest {
    @Test
    public void splashPromptTitleThenMainMenu() {
        Emulator.start();
        Emulator.waitFor("the sound prompt", 8000, new Emulator.Condition() {
            public boolean holds() {
                return GameScreen.state == 3;
            }
        });
        Emulator.key(-6);
        assertTrue(Flags.soundEnabled);
        assertEquals(19, GameMain.soundLabelId);
        Emulator.waitFor("the title", 3000, new Emulator.Condition() {
            public boolean holds() {
                return GameScreen.state == 4;
            }
        });
        Emulator.key(javax.microedition.lcdui.Canvas.KEY_NUM5);
        Emulator.waitFor("the main menu", 3000, new Emulator.Condition() {
            public boolean holds() {
                return Emulator.screen() instanceof MainMenuScreen;
            }
        });
    }
}
