/*
 * Tests sprite sheets loaded from two resource ids, their animation timing, per-team recolouring
 * of kit sheets, and a palette loader that must fill a whole section through a stream that returns
 * at most 100 bytes per read.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class SpriteTest {
    @Test
    public void aSheetLoadsFromThePacksAndItsAnimsLoopOrHold() {
        Emulator.start();
        Sprite s = new Sprite(GameMain.graphics);
        s.loadSheets(12289, 12288);
        assertTrue(s.isLoaded() && s.frames[0].width > 0);
        assertEquals(4, s.frameCount(0));
        assertEquals(16, s.frameRect(1, 3).width);
        s.place(0, 0, 10, 10);
        s.advance(560, 0);
        // Animation 0 has four 100 ms frames and loops: 560 mod 400 = 160 ms, which gives frame 1,
        // and a full cycle has passed, so it counts as finished.
        assertEquals("4 x 100 ms, looped", 1, s.currentFrame(0));
        assertTrue(s.isFinished(0));
        s.place(1, 0, 10, 10);
        s.advance(250, 1);
        assertEquals(3, s.currentFrame(1));
        assertFalse(s.isFinished(1));
        s.advance(500, 1);
        // Animation 1 holds: after a further 500 ms it stays on frame 3 and reports finished.
        assertEquals("held", 3, s.currentFrame(1));
        assertTrue(s.isFinished(1));
    }

    @Test
    public void twoTeamsKitsDifferInEachKitSheet() {
        Emulator.start();
        int[][] sheets = {{5121, 5120}, {6145, 6144}, {8193, 8192}};
        for (int kind = 0; kind < sheets.length; kind++) {
            int[][] kits = new int[2][];
            for (int team = 0; team < 2; team++) {
                Sprite s = new Sprite(GameMain.graphics);
                s.loadSheets(sheets[kind][0], sheets[kind][1]);
                // Teams 0 and 1 are recoloured with 0 and 5, and each kind of sheet must end with
                // differing pixels.
                s.recolour(sheets[kind][1], team * 5, kind);
                kits[team] = Emulator.pixels(s.frames[0]);
            }
            assertFalse("kit " + kind, Arrays.equals(kits[0], kits[1]));
        }
    }

    @Test
    public void aKitSectionComesWholeFromAStreamThatGivesItInPieces() {
        PngPaletteLoader loader = new PngPaletteLoader();
        loader.openResource(5120);
        final InputStream in = loader.inputStream;
        loader.inputStream = new DataInputStream(new InputStream() {
            public int read() throws IOException {
                return in.read();
            }

            public int read(byte[] b, int off, int len) throws IOException {
                // Caps each bulk read at 100 bytes, so readSection must loop until the section is
                // full.
                return in.read(b, off, Math.min(len, 100));
            }
        });
        // The section length is the gap between the first two chunk offsets.
        byte[] section = new byte[loader.chunkOffsets[1] - loader.chunkOffsets[0]];
        loader.readSection(0, section);
        // The result must match the entry read directly from the resource.
        assertArrayEquals(ResourceUtil.readEntry(5120), section);
    }
}
