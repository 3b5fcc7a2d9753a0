package unnamed;

/** What happens to the ball when it lands: the heading deflects by
  * heading * pitch-of-the-flight * 0.0085 degrees and, if speed is above 0.59, the ball
  * flies on at that speed and this pitch (degrees). Used once, then reset. */
public class SpinEffect
{
    public float heading;
    public float pitch;
    public float speed;
    public boolean showTrail;
    private boolean enabled;

    public boolean isActive()
    {
        return enabled;
    }

    public void setEnabled(boolean b)
    {
        enabled = b;
    }

    public void reset()
    {
        heading = 0f;
        pitch = 0f;
        speed = 0f;
        showTrail = false;
        enabled = false;
    }

    public void copyFrom(SpinEffect e)
    {
        heading = e.heading;
        pitch = e.pitch;
        speed = e.speed;
        showTrail = e.showTrail;
        enabled = e.enabled;
    }
}
