package unnamed;

/** Float maths for the flight: angles in degrees, except atan, which gives radians. */
public class MathHelper
{
    private static final double HALF_PI = Math.PI / 2.0;
    private static final double SIXTH_PI = Math.PI / 6.0;
    private static final double TAN_TWELFTH_PI = 0.2679491924311227;
    private static final double INV_SQRT3 = 0.5773502691896257;

    public static float sin(float degrees)
    {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    public static float cos(float degrees)
    {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    /** Arc tangent in radians (CLDC 1.1 has no Math.atan); +-Infinity give +-pi/2. */
    public static float atan(float v)
    {
        double x = v;
        boolean negative = x < 0.0;
        if (negative)
            x = -x;
        boolean inverted = x > 1.0;
        if (inverted)
            x = 1.0 / x;
        // atan(x) = pi/6 + atan((x - 1/sqrt3) / (1 + x/sqrt3)) brings x below tan(pi/12)
        boolean shifted = x > TAN_TWELFTH_PI;
        if (shifted)
            x = (x - INV_SQRT3) / (1.0 + x * INV_SQRT3);
        double x2 = x * x;
        double r = x * (1.0 - x2 * (1.0 / 3.0 - x2 * (1.0 / 5.0 - x2 * (1.0 / 7.0 - x2 / 9.0))));
        if (shifted)
            r += SIXTH_PI;
        if (inverted)
            r = HALF_PI - r;
        return (float) (negative ? -r : r);
    }

    public static float toDegrees(float radians)
    {
        return (float) Math.toDegrees(radians);
    }

    public static float sqrt(float v)
    {
        return (float) Math.sqrt(v);
    }

    public static float abs(float v)
    {
        return v < 0f ? -v : v;
    }

    /** Nearest whole number, as a float. */
    public static float round(float v)
    {
        return (float) Math.floor(v + 0.5f);
    }
}
