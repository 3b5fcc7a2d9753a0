package unnamed;

/** A delivery's values, worked out from the bowler as he runs in and releases:
  * targetFrame = speed after the bounce, targetRun = time scale of the flight (3..9),
  * turn = spin (deflection at the bounce), flightPitch = pitch after the bounce.
  * While the bowler runs in, the AI also keeps its stop frames in targetFrame/targetRun.
  * Bowler types: 0 pace, 1 off spin, 2 leg spin. */
public class Physics extends SpinEffect
{
    public float targetFrame;
    public float targetRun;
    public float turn;
    public float flightPitch;

    /** Speed after the bounce: the more run-up strides, the quicker; spinners slower. */
    public static float frameFor(int runFrame, int type)
    {
        if (type == 0)
            return 60f + 6f * runFrame;
        return 44f + 3f * runFrame;
    }

    /** Time scale from the stride frame the ball left the hand at (13 is the last fair
      * one): a later release is quicker; spinners have half the range. Trajectory's
      * setTimeScale keeps it within 3..9. */
    public static float targetRun(int frame, int type)
    {
        float range = type == 0 ? 6f : 3f;
        return 3f + range * frame / 13f;
    }

    /** Spin from the pace (ball speed 12..20) and the aimed spot: the slower and the
      * fuller (nearer the top of the screen), the more it moves; off spin (1) turns one
      * way, leg spin (2) the other, pace (0) swings a little. */
    public static float turnFor(float pace, int aimY, int type)
    {
        float full = 1f - (float) aimY / GameMain.screenHeight;
        float slow = 32f / (pace + 12f);
        if (type == 0)
            return 3f * full * slow;
        float turn = 15f * (1f + full) * slow;
        return type == 1 ? -turn : turn;
    }

    /** Pitch after the bounce: a ball that turns more kicks up more. */
    public static float flightPitchFor(float angle)
    {
        float p = 8f + MathHelper.abs(angle) * 0.4f;
        return p > 30f ? 30f : p;
    }

    /** Hand the values to the spin fields and switch the spin on or off. */
    public void setActive(boolean b)
    {
        speed = targetFrame;
        heading = turn;
        pitch = flightPitch;
        setEnabled(b);
    }

    /** Whether the ball fired with these values shows a trail. */
    public void setVisible(boolean b)
    {
        showTrail = b;
    }

    public void configure(float speed, float pitch, float heading, float timeScale)
    {
        targetFrame = speed;
        flightPitch = pitch;
        turn = heading;
        targetRun = timeScale;
    }

    public void copyFrom(Physics p)
    {
        super.copyFrom(p);
        targetFrame = p.targetFrame;
        targetRun = p.targetRun;
        turn = p.turn;
        flightPitch = p.flightPitch;
    }

    public void reset()
    {
        super.reset();
        targetFrame = 0f;
        targetRun = 0f;
        turn = 0f;
        flightPitch = 0f;
    }
}
