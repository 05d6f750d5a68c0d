/*
 * Converts between CIE XYZ values and the CIECAM02 correlates lightness J, chroma C and hue angle
 * h (in radians) for one fixed set of viewing conditions. The constructors turn a white point and
 * surround factors into final fields, including the white's achromatic response. XYZToJCh chains
 * the CAT02 matrix, degree-of-adaptation scaling, the HPE matrix, nonlinear compression and the
 * correlates, and JChToXYZ runs the inverses in reverse order. The matrix and scaling helpers
 * rewrite and return the array they receive, so each conversion works on an array it allocates
 * itself. calculateQ, calculateM and calculateS derive brightness, colourfulness and saturation.
 */
package com.incors.toolbox2.recolor2;

/*
 * CIECAM02 color appearance model.
 */
public class CIECAM02 {
    
    // Constants
    public static CIECAM02 DEFAULT_MODEL = new CIECAM02();
    public static final int SURROUND_CONDITION_DIM = 1;
    public static final int SURROUND_CONDITION_DARK = 2;
    public static final int SURROUND_CONDITION_NORMAL = 3;
    
    // Fields
    private final float achromaticWhite;
    private final float[] whitePointXYZ;
    private final float[] whitePointRGB;
    private final float impact;
    private final float chromaticInduction;
    /**
     * n = 20 / white Y; 0.2 for the default Y = 100.
     */
    private final float backgroundRatio;
    /**
     * 0.725 * (1/n)^0.2, about 1.0003 for n = 0.2; chromaticInductionFactor is set to the same
     * value.
     */
    private final float brightnessInduction;
    private final float chromaticInductionFactor;
    /**
     * 1.48 + sqrt(n), about 1.927 for n = 0.2.
     */
    private final float zFactor;
    /**
     * Computed from a fixed adapting luminance of 100: with k = 1/501, k^4 is about 1.6e-11, so
     * the value is almost 0.1 * 500^(1/3), about 0.794.
     */
    private final float luminanceLevelFactor;
    /**
     * chromaticAdaptation * (1 - 0.2777778 * exp((-100 - 42) / 92)); about 0.941 when
     * chromaticAdaptation is 1.
     */
    private final float degreeOfAdaptation;
    
    // Constructors
    public CIECAM02() {
        // Default white point, with the same factors that the average surround selects.
        this(95.02f, 100f, 108.81f);
    }
    
    public CIECAM02(float whitePointX, float whitePointY,
        float whitePointZ) {
        this(whitePointX, whitePointY, whitePointZ, 1f, 0.69f, 1f);
    }
    
    public CIECAM02(float whitePointX, float whitePointY,
        float whitePointZ, int surroundCondition) {
        // DIM gives (0.9, 0.59, 0.9) and DARK gives (0.8, 0.525, 0.8); any other code, including
        // NORMAL, gives (1, 0.69, 1).
        this(whitePointX, whitePointY, whitePointZ,
            surroundCondition == SURROUND_CONDITION_DIM ? 0.9f : surroundCondition == SURROUND_CONDITION_DARK ? 0.8f : 1f,
            surroundCondition == SURROUND_CONDITION_DIM ? 0.59f : surroundCondition == SURROUND_CONDITION_DARK ? 0.525f : 0.69f,
            surroundCondition == SURROUND_CONDITION_DIM ? 0.9f : surroundCondition == SURROUND_CONDITION_DARK ? 0.8f : 1f);
    }
    
    public CIECAM02(float whitePointX, float whitePointY,
        float whitePointZ, float chromaticAdaptation, float impact,
        float chromaticInduction) {
        this.whitePointXYZ = new float[]{whitePointX, whitePointY,
            whitePointZ};
        // A fresh array is passed because XYZtoCAT02 overwrites its argument, and whitePointXYZ
        // must keep the untransformed white.
        this.whitePointRGB = XYZtoCAT02(new float[]{whitePointX,
            whitePointY, whitePointZ});
        this.impact = impact;
        this.chromaticInduction = chromaticInduction;
        // Adapting luminance is fixed at 100 whatever white point is given.
        float backgroundLuminance = 100f;
        this.backgroundRatio = 20f / whitePointXYZ[1];
        this.zFactor = 1.48f + (float) Math.sqrt(backgroundRatio);
        this.brightnessInduction = 0.725f * (float) Math.pow(1f / backgroundRatio,
            0.2);
        this.chromaticInductionFactor = brightnessInduction;
        float luminanceFactor = (float) Math.pow(1f / (5f * backgroundLuminance + 1f),
            4.0);
        this.luminanceLevelFactor = 0.2f * luminanceFactor * (5f
            * backgroundLuminance) + 0.1f * (float) Math.pow(1f - luminanceFactor,
            2.0) * (float) Math.pow(5f * backgroundLuminance,
            1.0 / 3.0);
        this.degreeOfAdaptation = chromaticAdaptation
            * (1f - 0.2777778f * (float) Math.exp((-backgroundLuminance
            - 42f) / 92f));
        // whitePointRGB is copied first because chromaticAdaptation works in place; adapting the
        // field itself would change the divisor used by every later adaptation.
        float[] whitePoint = nonlinearCompression(CAT02toHPE(chromaticAdaptation(new float[]{whitePointRGB[0],
            whitePointRGB[1], whitePointRGB[2]})));
        // Same weighted sum (2R + G + B/20 - 0.305) times the brightness factor that
        // computeCorrelates applies to each colour, so the white itself maps to J = 100.
        this.achromaticWhite = (2f * whitePoint[0] + whitePoint[1]
            + whitePoint[2] / 20f - 0.305f) * brightnessInduction;
    }
    
    // Public Methods
    public float[] JChToXYZ(float j, float c, float h, float[] xyz) {
        // The caller may pass a reusable output array; otherwise a new one is returned.
        if (xyz == null) xyz = new float[3];
        // Results are copied into xyz because computeInverseCorrelates allocates its own array,
        // which the remaining steps transform in place.
        float[] rgbResult = CAT02toXYZ(inverseChromaticAdaptation(HPEtoCAT02(inverseNonlinearCompression(computeInverseCorrelates(j,
            c, h, calculateAchromaticResponse(j))))));
        xyz[0] = rgbResult[0];
        xyz[1] = rgbResult[1];
        xyz[2] = rgbResult[2];
        return xyz;
    }
    
    public float[] XYZToJCh(float x, float y, float z, float[] jch) {
        // One new array carries the input through every in-place step; jch is filled, or allocated
        // when null, by computeCorrelates.
        return computeCorrelates(nonlinearCompression(CAT02toHPE(chromaticAdaptation(XYZtoCAT02(new float[]{x,
            y, z})))), jch);
    }
    
    // Private Methods
    private float calculateAchromaticResponse(float j) {
        // Inverse of the J formula: A = Aw * (J/100)^(1/(impact*zFactor)); J = 100 returns Aw and
        // J = 0 returns 0.
        return achromaticWhite * (float) Math.pow(j * 0.01f,
            1f / (impact * zFactor));
    }
    
    private float[] chromaticAdaptation(float[] xyz) {
        for (int i = 0; i < 3; i++) {
            // Scale factor Yw*D/RWi + (1 - D): with D = 1 the white's channel becomes exactly Yw,
            // and with D = 0 nothing changes.
            xyz[i] *= whitePointXYZ[1] * degreeOfAdaptation / whitePointRGB[i]
                + (1f - degreeOfAdaptation);
        }
        return xyz;
    }
    
    private float[] inverseChromaticAdaptation(float[] xyz) {
        for (int i = 0; i < 3; i++) {
            // Divides by the same factor chromaticAdaptation multiplies by, so the two round-trip.
            xyz[i] /= whitePointXYZ[1] * degreeOfAdaptation / whitePointRGB[i]
                + (1f - degreeOfAdaptation);
        }
        return xyz;
    }
    
    private float[] nonlinearCompression(float[] xyz) {
        for (int i = 0; i < 3; i++) {
            // Channel becomes 400 f/(f + 27.13) + 0.1 with f = (FL * x / 100)^0.42, rising from
            // 0.1 at x = 0 toward 400.1.
            float fl2 = (float) Math.pow(luminanceLevelFactor * xyz[i]
                * 0.01f, 0.42);
            xyz[i] = (400f * fl2)
                / (fl2 + 27.13f) + 0.1f;
            xyz[i] = Math.max(0f, xyz[i]);
        }
        return xyz;
    }
    
    private float[] inverseNonlinearCompression(float[] xyz) {
        for (int i = 0; i < 3; i++) {
            // Solves the compression for x: f = 27.13 (y - 0.1) / (400 - (y - 0.1)), then x =
            // (100/FL) * f^(1/0.42).
            xyz[i] = 1f
                * (100f / luminanceLevelFactor)
                * (float) Math.pow((27.13f * Math.abs(xyz[i] - 0.1f))
                / (400f - Math.abs(xyz[i] - 0.1f)), 1f / 0.42f);
        }
        return xyz;
    }
    
    private float[] computeCorrelates(float[] xyz, float[] jch) {
        if (jch == null) jch = new float[3];
        // Opponent dimensions a and b from the compressed channels; both are 0 when the three
        // channels are equal.
        float a = xyz[0] - xyz[1] * 12f / 11f + xyz[2] / 11f;
        float b = (xyz[0] + xyz[1] - 2f * xyz[2]) / 9f;
        float h = (float) Math.atan2(b, a);
        // atan2 returns -pi..pi, so negative angles move into 0..2pi; a = 1, b = -1 gives -pi/4,
        // stored as about 5.498.
        if (h < 0.0) h += 2f * (float) Math.PI;
        float j = 100f
            * (float) Math.pow((2f * xyz[0] + xyz[1] + (1f / 20f) * xyz[2]
            - 0.305f) * brightnessInduction / achromaticWhite,
            impact * zFactor);
        // Eccentricity from h in radians plus 2; it stays between 0.7 and 1.2 because the cosine
        // stays within -1..1.
        float et = ((float) Math.cos(h + 2f) + 3.8f) * (1f / 4f);
        // t grows with sqrt(a^2 + b^2) relative to the channel sum; a neutral input with a = b = 0
        // gives t = 0 and thus C = 0.
        float t = ((50000f / 13f) * chromaticInduction * chromaticInductionFactor * et
            * (float) Math.sqrt(a * a + b * b))
            / (xyz[0] + xyz[1] + (21f / 20f) * xyz[2]);
        // C = t^0.9 * sqrt(J/100) * (1.64 - 0.29^n)^0.73; the last factor depends only on the
        // viewing conditions.
        float c = (float) Math.pow(t, 0.9) * (float) Math.sqrt(j * 0.01f)
            * (float) Math.pow(1.64 - Math.pow(0.29, backgroundRatio), 0.73);
        jch[0] = j;
        jch[1] = c;
        jch[2] = h;
        return jch;
    }
    
    private float[] computeInverseCorrelates(float j, float c, float h, float aw) {
        // Inverts the chroma formula with exponent 10/9 = 1/0.9. C = 0 gives t = 0, p1 becomes
        // infinite in float arithmetic, and a and b come out zero, a neutral grey.
        float t = (float) Math.pow(c / (Math.sqrt(j * 0.01f)
            * Math.pow(1.64 - Math.pow(0.29, backgroundRatio), 0.73)),
            10.0 / 9.0);
        float et = ((float) Math.cos(h + 2f) + 3.8f) * 0.25f;
        float p1 = ((50000f / 13f) * chromaticInduction
            * chromaticInductionFactor * et) / t;
        // Recovers the weighted channel sum from A by reversing the achromatic-response expression
        // in computeCorrelates.
        float p2 = (aw / brightnessInduction) + 0.305f;
        float sinh = (float) Math.sin(h);
        float cosh = (float) Math.cos(h);
        float a, b;
        // Dividing by whichever of sin h and cos h has the larger magnitude keeps that divisor at
        // least about 0.707, avoiding blow-ups near h = 0 or pi/2.
        if (Math.abs(sinh) >= Math.abs(cosh)) {
            b = (p2 * 3.05f * 0.32786885f)
                / (p1 / sinh + 0.47826084f * (cosh / sinh)
                - 0.019244475f + 4.7148967f);
            a = b * (cosh / sinh);
        } else {
            a = (p2 * 3.05f * 0.32786885f)
                / (p1 / cosh + 0.47826084f + 4.695652f
                * (sinh / cosh));
            b = a * (sinh / cosh);
        }
        float[] xyz = new float[3];
        // Linear recombination of p2, a and b into the three compressed channels, inverting the a,
        // b and weighted-sum equations.
        xyz[0] = 0.327868f * p2 + 0.321454f * a
            + 0.205274f * b;
        xyz[1] = 0.327868f * p2 - 0.635067f * a
            - 0.18603f * b;
        xyz[2] = 0.327868f * p2 - 0.156807f * a
            - 4.490378f * b;
        return xyz;
    }
    
    private static float[] XYZtoCAT02(float[] xyz) {
        // Each output needs all three inputs, so the results go to locals before the array is
        // overwritten; the other matrix helpers follow the same pattern.
        float x = 0.7328f * xyz[0] + 0.4296f * xyz[1] - 0.1624f * xyz[2];
        float y = -0.7036f * xyz[0] + 1.6975f * xyz[1] + 0.0061f * xyz[2];
        float z = 0.0030f * xyz[0] + 0.0136f * xyz[1] + 0.9834f * xyz[2];
        xyz[0] = x;
        xyz[1] = y;
        xyz[2] = z;
        return xyz;
    }
    
    private static float[] CAT02toXYZ(float[] xyz) {
        // Inverse of XYZtoCAT02.
        float x = 1.096124f * xyz[0] - 0.278869f * xyz[1] + 0.182745f * xyz[2];
        float y = 0.454369f * xyz[0] + 0.473533f * xyz[1] + 0.072098f * xyz[2];
        float z = -0.009628f * xyz[0] - 0.005698f * xyz[1] + 1.015326f * xyz[2];
        xyz[0] = x;
        xyz[1] = y;
        xyz[2] = z;
        return xyz;
    }
    
    private static float[] HPEtoCAT02(float[] xyz) {
        // Inverse of CAT02toHPE.
        float x = xyz[0] * 1.5591525f + xyz[1] * -0.54472286f
            + xyz[2] * -0.01443838f;
        float y = xyz[0] * -0.714327f + xyz[1] * 1.8503096f
            + xyz[2] * -0.13594888f;
        float z = xyz[0] * 0.010775511f + xyz[1] * 0.0052187624f
            + xyz[2] * 0.9840058f;
        xyz[0] = x;
        xyz[1] = y;
        xyz[2] = z;
        return xyz;
    }
    
    private static float[] CAT02toHPE(float[] xyz) {
        float x = 0.7409792f * xyz[0] + 0.21802504f * xyz[1]
            + 0.0410058f * xyz[2];
        float y = 0.2853532f * xyz[0] + 0.6242014f * xyz[1] + 0.0904454f
            * xyz[2];
        float z = -0.009628f * xyz[0] - 0.005698f * xyz[1] + 1.015326f
            * xyz[2];
        xyz[0] = x;
        xyz[1] = y;
        xyz[2] = z;
        return xyz;
    }

    /**
     * Brightness = (4/impact) * sqrt(J/100) * (Aw + 4) * FL^0.25; it depends only on J and the
     * viewing conditions.
     */
    public float calculateQ(float j) {
        return (4f / impact) * (float) Math.sqrt(j * 0.01f)
            * (achromaticWhite + 4f) * (float) Math.pow(luminanceLevelFactor,
            0.25);
    }
    
    public float calculateS(float m, float q) {
        // A q of 0, which calculateQ returns for J = 0, makes this a float division by zero.
        return 100f * (float) Math.sqrt(m / q);
    }
    
    public float calculateM(float c) {
        // Colourfulness = C * FL^0.25; with FL about 0.794, M is about 0.944 C.
        return c * (float) Math.pow(luminanceLevelFactor, 0.25);
    }    
}
