package unnamed;

/** A point in screen pixels (sprite positions and offsets). */
public class Vec
{
    public int x, y;

    public void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void copy(Vec v)
    {
        x = v.x;
        y = v.y;
    }

    public void add(Vec v)
    {
        x += v.x;
        y += v.y;
    }
}
