package unnamed;

/** One frame of a sprite sheet: the sheet image it is on and its rectangle there. */
public class Cell
{
    public byte img;
    public int x, y, w, h;
}
