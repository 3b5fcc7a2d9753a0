package unnamed;

/** A delivery's launch: startParams.flightPitch is the flight pitch in degrees,
  * startTime the time the flight starts at. */
public class Shot
{
    public Physics startParams = new Physics();
    public float startTime;
}
