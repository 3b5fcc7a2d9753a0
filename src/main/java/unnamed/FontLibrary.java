/*
 * Keeps one lazily built table of five GlyphFonts over the phone's system fonts and hands them out
 * by index, with getFontHeight going through the same lookup.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/** The game's fonts by id 0..4, on the phone's system fonts. */
public class FontLibrary {
    private static FontLibrary instance;
    private GlyphFont[] fonts;

    private FontLibrary() {
        fonts = new GlyphFont[] {
            new GlyphFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)),
            new GlyphFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)),
            new GlyphFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE)),
            new GlyphFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)),
            new GlyphFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL))
        };
    }

    /**
     * The first caller creates the table, and every later call returns that same object.
     */
    public static FontLibrary getInstance() {
        if (instance == null) {
            instance = new FontLibrary();
        }
        return instance;
    }

    /** Font id, or null if there is none of that id. */
    public GlyphFont getFont(int id) {
        // Ids outside 0..4 give null, and getFontHeight uses the result without checking it.
        if (id < 0 || id >= fonts.length) {
            return null;
        }
        return fonts[id];
    }

    public int getFontHeight(byte id) {
        return getFont(id).getHeight();
    }
}
