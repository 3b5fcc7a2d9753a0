package unnamed;

/** Frame clock: time between ticks and time since the last reset. */
public class FrameTimer {
    private long start;
    private long last;
    private long delta;

    public FrameTimer() {
        reset();
    }

    public void reset() {
        start = System.currentTimeMillis();
        last = start;
        delta = 0;
    }

    public void tick() {
        long now = System.currentTimeMillis();
        delta = now - last;
        last = now;
    }

    /** Milliseconds of the last frame. */
    public long getDelta() {
        return delta;
    }

    /** Seconds of the last frame. */
    public float delta() {
        return delta / 1000f;
    }

    /** Seconds since the last reset. */
    public float elapsedSeconds() {
        return (System.currentTimeMillis() - start) / 1000f;
    }
}
