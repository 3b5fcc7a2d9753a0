/*
 * Mutable integer rectangle that set overwrites in place, from four values or from another Rect,
 * so each instance can be reused.
 */
package unnamed;

public class Rect
{
    public int x, y, width, height;

    public void set(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the four values, so later changes to r leave this rectangle as it is.
     */
    public void set(Rect r)
    {
        x = r.x;
        y = r.y;
        width = r.width;
        height = r.height;
    }
}
