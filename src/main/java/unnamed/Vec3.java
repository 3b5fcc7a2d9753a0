package unnamed;

/** A point in the world: x, y on the ground, z the height. */
public class Vec3
{
    public float x, y, z;

    public void reset()
    {
        x = 0f;
        y = 0f;
        z = 0f;
    }

    public void copyFrom(Vec3 v)
    {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    public void add(Vec3 v)
    {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    public void subtract(Vec3 v)
    {
        x -= v.x;
        y -= v.y;
        z -= v.z;
    }
}
