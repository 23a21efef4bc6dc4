/*
 * Forwards each static call unchanged to the same-named method of MathHelperBase, covering min,
 * max and clamp for several number types and the Anchor and Range factories. It keeps no state and
 * adds no checks, so results and exceptions are those of MathHelperBase.
 */
package app.math;

public final class MathHelper extends MathHelperBase {
    public static float maxFloat(float f, float f2) {
        // The MathHelperBase qualifier matters: an unqualified maxFloat call here would resolve to
        // this method and recurse without end.
        return MathHelperBase.maxFloat(f, f2);
    }

    public static int maxInt(int i, int i2) {
        return MathHelperBase.maxInt(i, i2);
    }

    public static long maxLong(long j, long j2) {
        return MathHelperBase.maxLong(j, j2);
    }

    public static float minFloat(float f, float f2) {
        return MathHelperBase.minFloat(f, f2);
    }

    public static int minInt(int i, int i2) {
        return MathHelperBase.minInt(i, i2);
    }

    public static long minLong(long j, long j2) {
        return MathHelperBase.minLong(j, j2);
    }

    public static float clampFloat(float f, float f2, float f3) {
        return MathHelperBase.clampFloat(f, f2, f3);
    }

    public static int clampInt(int i, int i2, int i3) {
        return MathHelperBase.clampInt(i, i2, i3);
    }

    public static Anchor createAnchor(int start, int end) {
        return MathHelperBase.createAnchor(start, end);
    }

    public static Anchor offsetAnchor(Anchor anchor, int offset) {
        return MathHelperBase.offsetAnchor(anchor, offset);
    }

    public static Range createRange(int anchorStart, int focus) {
        return MathHelperBase.createRange(anchorStart, focus);
    }
}
