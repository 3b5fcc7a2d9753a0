package unnamed;

/** A point on the screen with float coordinates. */
public class Vec2
{
    public float x, y;

    public void set(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Vec2 v)
    {
        x = v.x;
        y = v.y;
    }

    public void reset()
    {
        x = 0f;
        y = 0f;
    }
}
