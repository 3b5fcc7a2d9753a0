/*
 * Holds a text renderer's style as plain public fields, and copyFrom lets one style take over
 * every value of another.
 */
package unnamed;

/** Style of a text renderer: spacing, colours, font id and the text's bounds. */
public class TextStyle {
    public int letterSpacing;
    public int tabSize;
    public int lineSpacing;
    public int padding;
    public int backgroundColor;
    public int flags;
    public int color;
    public int shadowColor;
    public int fontId;
    public Rect bounds = new Rect();

    public TextStyle(TextRenderer owner) {
    }

    public void copyFrom(TextStyle other) {
        letterSpacing = other.letterSpacing;
        tabSize = other.tabSize;
        lineSpacing = other.lineSpacing;
        padding = other.padding;
        backgroundColor = other.backgroundColor;
        flags = other.flags;
        color = other.color;
        shadowColor = other.shadowColor;
        fontId = other.fontId;
        // bounds keeps this style's own Rect object and takes the other's values through Rect.set
        // instead of sharing its reference.
        bounds.set(other.bounds);
    }
}
