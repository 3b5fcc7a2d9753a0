/*
 * Wraps an lcdui Font so the text renderer can measure and draw single bytes as chars. Each byte
 * is masked to 0..255 so that codes above 127 don't turn negative.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A font of the text renderer, drawn with an lcdui system font. */
public class GlyphFont {
    private Font font;
    private int color;

    public GlyphFont(Font f) {
        font = f;
    }

    public int charWidth(byte c) {
        return font.charWidth((char) (c & 0xFF));
    }

    public int getHeight() {
        return font.getHeight();
    }

    public void setColor(int argb) {
        // Alpha is dropped because Graphics.setColor takes plain RGB.
        color = argb & 0xFFFFFF;
    }

    /**
     * The last two arguments are ignored.
     */
    public void drawChar(Graphics g, byte c, int x, int y, int unusedA, int unusedB) {
        g.setFont(font);
        g.setColor(color);
        g.drawChar((char) (c & 0xFF), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
