/*
 * Holds a byte text and its own copy of a BoxLayout. draw() shrinks the font's bounds by the
 * margin, wraps a copy of the text up to its end, draws it shifted up by the scroll line, and then
 * restores the bounds. draw() also records the line count and visible lines that scroll() uses, so
 * scrolling depends on the last draw.
 */
package unnamed;

/** A text box: word-wrapped text in its font's bounds, scrolled by lines. */
public class InfoBox {
    public TextRenderer boxFont;
    private BoxLayout layout = new BoxLayout();
    private byte[] text;
    private int scrollLine;
    private int lineCount;
    private int visibleLines;

    public InfoBox(Rect area) {
        boxFont = new TextRenderer(area);
    }

    public void getLayout(BoxLayout out) {
        // Copies field by field, so the caller's object and the box's stay independent.
        copy(layout, out);
    }

    public void setLayout(BoxLayout in) {
        copy(in, layout);
    }

    private static void copy(BoxLayout from, BoxLayout to) {
        to.iconId = from.iconId;
        to.margin = from.margin;
        to.scrollX = from.scrollX;
        to.scrollY = from.scrollY;
        to.scrollable = from.scrollable;
        to.centered = from.centered;
    }

    public void setText(byte[] s, Object unused) {
        text = s;
        scrollLine = 0;
    }

    /** 1: a line up, 2: a line down. */
    public void scroll(int dir) {
        if (dir == 1 && scrollLine > 0) {
            scrollLine--;
        } else if (dir == 2 && scrollLine + visibleLines < lineCount) {
            scrollLine++;
        }
    }

    public void draw() {
        if (text == null) {
            return;
        }
        Rect bounds = boxFont.style.bounds;
        int m = layout.margin > 0 ? layout.margin : 0;
        bounds.x += m;
        bounds.y += m;
        bounds.width -= m << 1;
        bounds.height -= m << 1;

        // Wrapping writes newlines into the array, so it works on a copy and the stored text is
        // wrapped afresh at each draw.
        byte[] lines = new byte[TextRenderer.findTextEnd(text)];
        System.arraycopy(text, 0, lines, 0, lines.length);
        lineCount = wrap(lines, bounds.width);
        int lineHeight = boxFont.getCurrentFontHeight() + boxFont.style.lineSpacing;
        // A height of 100 with a line height of 14 + 2 shows 6 lines.
        visibleLines = bounds.height / lineHeight;
        boxFont.drawTextLine(GameMain.graphics, 0, -scrollLine * lineHeight, lines, 0, layout.centered ? 0x20 : 8);

        // The bounds object belongs to the font, so without this each draw would shrink it
        // further.
        bounds.x -= m;
        bounds.y -= m;
        bounds.width += m << 1;
        bounds.height += m << 1;
    }

    /** Turns the spaces where lines must break into newlines; returns the number of lines. */
    private int wrap(byte[] s, int width) {
        int lines = 1;
        int start = 0;
        int space = -1;
        // The loop runs one past the end with a virtual space, so the last word is measured too.
        for (int j = 0; j <= s.length; j++) {
            int c = j < s.length ? s[j] & 0xFF : 32;
            switch (c) {
            case 1:
            case 2:
                // Code bytes 1 and 2 carry five more bytes that are skipped, not measured.
                j += 5;
                break;
            case 7:
                // the alignment code starts a new measure
                j += 2;
                start = j + 1;
                break;
            case 12:
            case 31:
                j += 2;
                break;
            case 11:
                j += 2;
                start = j + 1;
                space = -1;
                lines++;
                break;
            case 10:
                start = j + 1;
                space = -1;
                lines++;
                break;
            case 32:
                // Measures from the line start up to this space; if that is too wide, the previous
                // space becomes the break, and a single word wider than the line stays unbroken.
                if (space >= 0 && boxFont.measureWidth(s, start, j - start) > width) {
                    s[space] = 10;
                    start = space + 1;
                    lines++;
                }
                space = j;
                break;
            }
        }
        return lines;
    }
}
