package unnamed;

/** A delivery's launch: startParams.speedScale is the flight pitch in degrees,
  * endScale the time the flight starts at. */
public class Shot
{
    public Physics startParams = new Physics();
    public float endScale;
}
