/*
 * Converts colors between packed sRGB integers and several color spaces: CIE XYZ, CIELAB, CIELUV,
 * Hunter Lab, HSP, and CIECAM02 through the CIECAM02 class. XYZ, scaled so that white has Y = 100
 * with the D65 white point (95.047, 100, 108.883), is the hub: RGB-to-space methods call RGBToXYZ
 * first, and space-to-RGB methods end in XYZToRGB. Most array-returning methods fill the output
 * array passed in, or allocate a new three-element array when it is null, so callers can reuse a
 * buffer. Each method is static except HSPtoRGB, which reads the instance weight fields.
 */
package com.incors.toolbox2.recolor2;

public class ColorConverter {

    /**
     * Luma weights for red, green and blue, summing to 1. They match the literal weights used by
     * RGBToHSP and are read only by the instance method HSPtoRGB.
     */
    float Pr = .299f;
    float Pg = .587f;
    float Pb = .114f;

    public static int LabToRGB(float L[]) {
        return LabToRGB(L[0], L[1], L[2]);
    }

    public static int LabToRGB(float L, float a, float b) {
        return XYZToRGB(LabToXYZ(L, a, b, null));
    }

    /**
     * Inverts the CIELAB companding: each of Y, X and Z is cubed when the cube is above 0.008856,
     * otherwise it takes the inverse of the linear toe, where 0.1379 is about 16/116. For example,
     * L = 50 and a = b = 0 give var_Y = 66/116 ≈ 0.569, whose cube is 0.1842, so Y ≈ 18.42 and X ≈
     * 95.047 × 0.1842 ≈ 17.51.
     */
    public static float[] LabToXYZ(float L, float a, float b, float XYZ[]) {
        if (XYZ == null) XYZ = new float[3];

        float var_Y = ( L + 16.0f ) / 116.0f;
        float var_X = a / 500.0f + var_Y;
        float var_Z = var_Y - b / 200.0f;

        if ( ( var_Y * var_Y * var_Y )       > 0.008856f ) var_Y = var_Y * var_Y * var_Y;
        else                      var_Y = ( var_Y - 0.1379f ) / 7.787f;
        if ( ( var_X * var_X * var_X )       > 0.008856f ) var_X = var_X * var_X * var_X;
        else                      var_X = ( var_X - 0.1379f ) / 7.787f;
        if ( ( var_Z * var_Z * var_Z ) > 0.008856f ) var_Z = var_Z * var_Z * var_Z;
        else                      var_Z = ( var_Z - 0.1379f ) / 7.787f;

        // Scales the normalized values back to the D65 white, so L = 100 with a = b = 0 gives
        // (95.047, 100, 108.883).
        XYZ[0] = 95.047f  * var_X;
        XYZ[1] = 100.000f * var_Y;
        XYZ[2] = 108.883f * var_Z;

        return XYZ;
    }

    /**
     * Recovers Y from L the same way LabToXYZ does, then solves for X and Z from u' and v' offset
     * by the white point's chromaticity. The u and v terms divide by 13 × L, so L = 0 yields
     * infinite or NaN components under float arithmetic.
     */
    public static float[] LuvToXYZ(float L, float u, float v, float XYZ[]) {

        if (XYZ == null) XYZ = new float[3];

        float var_Y = ( L + 16.0f ) / 116.0f;
        if ( (float) Math.pow ( var_Y, 3 )  > 0.008856f ) var_Y = (float) Math.pow ( var_Y, 3 );
        else                      var_Y = ( var_Y - 16.0f / 116.0f ) / 7.787f;

        float ref_X = 95.047f;
        float ref_Y = 100.0f;
        float ref_Z = 108.883f;

        // u' and v' chromaticity of the reference white, which are about 0.1978 and 0.4683.
        float ref_U = ( 4.0f * ref_X ) / ( ref_X + ( 15.0f * ref_Y ) + ( 3.0f * ref_Z ) );
        float ref_V = ( 9.0f * ref_Y ) / ( ref_X + ( 15.0f * ref_Y ) + ( 3.0f * ref_Z ) );

        float var_U = u / ( 13.0f * L ) + ref_U;
        float var_V = v / ( 13.0f * L ) + ref_V;

        float Y = var_Y * 100.0f;
        // Solves u' = 4X / (X + 15Y + 3Z) and v' = 9Y / (X + 15Y + 3Z) for X and Z once Y is
        // known.
        float X =  - ( 9.0f * Y * var_U ) / ( ( var_U - 4.0f ) * var_V  - var_U * var_V );
        float Z =  ( 9.0f * Y - ( 15.0f * var_V * Y ) - ( var_V * X ) ) / ( 3.0f * var_V );

        XYZ[0] = X;
        XYZ[1] = Y;
        XYZ[2] = Z;

        return XYZ;
    }

    public static float[] XYZToLuv(float XYZ[], float Luv[]) {
        return XYZToLuv(XYZ[0], XYZ[1], XYZ[2], Luv);
    }

    public static float[] XYZToLuv(float X, float Y, float Z, float Luv[]) {
        if (Luv == null) Luv = new float[3];
        // Chromaticity of the input. When X, Y and Z are all 0 the denominator is 0, so u' and v'
        // are NaN and the u and v outputs are NaN too.
        float var_U = ( 4.0f * X ) / ( X + ( 15.0f * Y ) + ( 3.0f * Z ) );
        float var_V = ( 9.0f * Y ) / ( X + ( 15.0f * Y ) + ( 3.0f * Z ) );

        // Applies the cube-root compand above 0.008856 and the linear segment below it, giving L
        // in 0 to 100 for Y in 0 to 100.
        float var_Y = Y / 100.0f;
        if ( var_Y > 0.008856f ) var_Y = (float) Math.pow( var_Y, 1.0f / 3.0f );
        else                     var_Y = ( 7.787f * var_Y ) + ( 16.0f / 116.0f );

        float ref_X =  95.047f;
        float ref_Y = 100.000f;
        float ref_Z = 108.883f;

        float ref_U = ( 4.0f * ref_X ) / ( ref_X + ( 15.0f * ref_Y ) + ( 3.0f * ref_Z ) );
        float ref_V = ( 9.0f * ref_Y ) / ( ref_X + ( 15.0f * ref_Y ) + ( 3.0f * ref_Z ) );

        float CIE_L = ( 116.0f * var_Y ) - 16.0f;
        float CIE_u = 13.0f * CIE_L * ( var_U - ref_U );
        float CIE_v = 13.0f * CIE_L * ( var_V - ref_V );

        Luv[0] = CIE_L;
        Luv[1] = CIE_u;
        Luv[2] = CIE_v;
        
        return Luv;
    }

    /**
     * Divides by the D65 white, applies the cube-root or linear compand per axis, then takes L
     * from Y alone, a from the X–Y difference and b from the Y–Z difference. Y = 18.42 gives a
     * cube root of about 0.569 and L ≈ 50, the inverse of the LabToXYZ example.
     */
    public static float[] XYZToLab(float X, float Y, float Z, float Lab[]) {
        if (Lab == null) Lab = new float[3];
        
        float var_X = X/95.047f;
        float var_Y = Y/100.000f;
        float var_Z = Z/108.883f;

        if ( var_X > 0.008856f) var_X = (float) Math.cbrt(var_X);
        else                var_X = (7.787f * var_X) + 0.1379f;
        if ( var_Y > 0.008856f) var_Y = (float) Math.cbrt(var_Y);
        else                var_Y = (7.787f * var_Y) + 0.1379f;
        if ( var_Z > 0.008856f) var_Z = (float) Math.cbrt(var_Z);
        else                var_Z = (7.787f * var_Z) + 0.1379f;

        Lab[0] = (116 * var_Y) - 16;
        Lab[1] = 500 * (var_X - var_Y);
        Lab[2] = 200 * (var_Y - var_Z);

        return Lab;
    }

    public static float[] XYZToLab(float XYZ[], float Lab[]) {
        return XYZToLab(XYZ[0], XYZ[1], XYZ[2], Lab);
    }

    public static int XYZToRGB(float XYZ[]) {
        return XYZToRGB(XYZ[0], XYZ[1], XYZ[2]);
    }

    /**
     * Undoes the 0–100 scale, applies the linear-RGB matrix, then sRGB gamma encoding. Channels
     * are rounded to 0–255 and clamped, so out-of-gamut XYZ is forced into range, and the result
     * is packed as an opaque ARGB int with alpha 0xff.
     */
    public static int XYZToRGB(float X, float Y, float Z) {

        X = X / 100.0f;
        Y = Y / 100.0f;
        Z = Z / 100.0f;

        float var_R = X * 3.2406f + Y * -1.5372f + Z * -0.4986f;
        float var_G = X * -0.9689f + Y * 1.8758f + Z * 0.0415f;
        float var_B = X * 0.0557f + Y * -0.2040f + Z * 1.0570f;

        // Below 0.0031308 the sRGB curve is linear with slope 12.92; above it, the 1/2.4 power
        // segment applies. A negative channel stays negative here and is clamped to 0 later.
        if ( var_R > 0.0031308f ) var_R = 1.055f * (float)Math.pow( var_R, ( 1 / 2.4 ) ) - 0.055f;
        else var_R = 12.92f * var_R;
        if ( var_G > 0.0031308f ) var_G = 1.055f * (float)Math.pow( var_G, ( 1 / 2.4 ) ) - 0.055f;
        else var_G = 12.92f * var_G;
        if ( var_B > 0.0031308f ) var_B = 1.055f * (float)Math.pow( var_B, ( 1 / 2.4 ) ) - 0.055f;
        else var_B = 12.92f * var_B;

        // For example, the D65 white gives channels of about 1.0, and each rounds to 255, giving
        // 0xffffffff.
        return 0xff000000 | (clamp(Math.round(var_R*255)) << 16) | (clamp(Math.round(var_G*255)) << 8) | clamp(Math.round(var_B*255));
    }

    public static float[] XYZToRGB(float XYZ[], float RGB[]) {
        return XYZToRGB(XYZ[0], XYZ[1], XYZ[2], RGB);
    }

    /**
     * Same conversion as the int version, but it keeps the gamma-encoded floats without scaling or
     * clamping, so out-of-gamut input can yield values below 0 or above 1.
     */
    public static float[] XYZToRGB(float X, float Y, float Z, float RGB[]) {
        if (RGB == null) RGB = new float[3];
        X = X / 100.0f;
        Y = Y / 100.0f;
        Z = Z / 100.0f;

        float var_R = X * 3.2406f + Y * -1.5372f + Z * -0.4986f;
        float var_G = X * -0.9689f + Y * 1.8758f + Z * 0.0415f;
        float var_B = X * 0.0557f + Y * -0.2040f + Z * 1.0570f;

        if ( var_R > 0.0031308f ) var_R = 1.055f * (float)Math.pow( var_R, ( 1 / 2.4 ) ) - 0.055f;
        else var_R = 12.92f * var_R;
        if ( var_G > 0.0031308f ) var_G = 1.055f * (float)Math.pow( var_G, ( 1 / 2.4 ) ) - 0.055f;
        else var_G = 12.92f * var_G;
        if ( var_B > 0.0031308f ) var_B = 1.055f * (float)Math.pow( var_B, ( 1 / 2.4 ) ) - 0.055f;
        else var_B = 12.92f * var_B;

        RGB[0] = var_R;
        RGB[1] = var_G;
        RGB[2] = var_B;
        return RGB;
    }

    /**
     * Extracts red from bits 16–23, green from 8–15 and blue from 0–7; any alpha in the top byte
     * is ignored.
     */
    public static float[] RGBToXYZ(int rgb, float[] XYZ) {
        return RGBToXYZ((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, XYZ);
    }

    public static float[] RGBToXYZ(int r, int g, int b, float[] XYZ) {
        if (XYZ == null) XYZ = new float[3];

        float var_R = ( r / 255f );
        float var_G = ( g / 255f );
        float var_B = ( b / 255f );

        // sRGB linearization: values above 0.04045 go through the 2.4 power curve, others through
        // the linear toe. For example, 128 maps to 0.502, then to about 0.216, which becomes 21.6
        // after the ×100 step.
        if ( var_R > 0.04045f ) var_R = (float) Math.pow(( ( var_R + 0.055f ) / 1.055f ), 2.4);
        else                    var_R = var_R / 12.92f;
        if ( var_G > 0.04045f ) var_G = (float) Math.pow(( ( var_G + 0.055f ) / 1.055f ), 2.4);
        else                    var_G = var_G / 12.92f;
        if ( var_B > 0.04045f ) var_B = (float) Math.pow(( ( var_B + 0.055f ) / 1.055f ), 2.4);
        else                    var_B = var_B / 12.92f;

        var_R = var_R * 100;
        var_G = var_G * 100;
        var_B = var_B * 100;

        // The linear-RGB to XYZ matrix. Its rows sum to the white point / 100, so r = g = b = 255
        // gives about (95.05, 100, 108.9).
        XYZ[0] = var_R * 0.4124f + var_G * 0.3576f + var_B * 0.1805f;
        XYZ[1] = var_R * 0.2126f + var_G * 0.7152f + var_B * 0.0722f;
        XYZ[2] = var_R * 0.0193f + var_G * 0.1192f + var_B * 0.9505f;
        return XYZ;
    }

    public static float[] XYZToHunterLab(float XYZ[], float Lab[]) {
        if (Lab == null) Lab = new float[3];
        // Uses the square root of Y as the Hunter lightness base, so Y = 0 divides a and b by zero
        // and yields NaN or infinite values.
        float L = (float)Math.sqrt(XYZ[1]);
        Lab[0] = 10.0f * L;
        Lab[1] = 17.5f * ((1.02f * XYZ[0] - XYZ[1]) / L);
        Lab[2] = 7.0f * ((XYZ[1] - 0.847f * XYZ[2]) / L);
        return Lab;
    }

    /**
     * Inverts XYZToHunterLab: Y is the square of L/10, and X and Z are rebuilt from a and b scaled
     * by L/10, the same square-root factor XYZToHunterLab divides by.
     */
    public static float[] HunterLabToXYZ(float Lval, float a, float b, float XYZ[]) {
        if (XYZ == null) XYZ = new float[3];
        float var_Y = ( Lval / 10.0f );
        float var_X = a / 17.5f * var_Y;
        float var_Z = b / 7.0f * var_Y;

        float Y = var_Y * var_Y;
        float X = ( var_X + Y ) / 1.02f;
        float Z = -( var_Z - Y ) / 0.847f;

        XYZ[0] = X;
        XYZ[1] = Y;
        XYZ[2] = Z;

        return XYZ;
    }

    public static float[] RGBToLab(int rgb, float[] Lab) {
        return RGBToLab((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, Lab);
    }

    public static float[] RGBToLab(int r, int g, int b, float[] Lab) {
        return XYZToLab(RGBToXYZ(r, g, b, null), Lab);
    }

    public static float[] RGBToLuv(int rgb, float[] Luv) {
        return RGBToLuv((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, Luv);
    }

    public static float[] RGBToLuv(int r, int g, int b, float[] Luv) {
        return XYZToLuv(RGBToXYZ(r, g, b, null), Luv);
    }

    public static int LuvToRGB(float Luv[]) {
        return LuvToRGB(Luv[0], Luv[1], Luv[2]);
    }

    public static int LuvToRGB(float L, float u, float v) {
        return XYZToRGB(LuvToXYZ(L, u, v, null));
    }

    public static int HunterLabToRGB(float Lab[]) {
        return HunterLabToRGB(Lab[0], Lab[1], Lab[2]);
    }

    /**
     * Repeats HunterLabToXYZ inline without the output array and sends the result through the
     * clamping int XYZToRGB.
     */
    public static int HunterLabToRGB(float L, float A, float B) {
        float var_Y = ( L / 10.0f );
        float var_X = A / 17.5f * var_Y;
        float var_Z = B / 7.0f * var_Y;

        float Y = var_Y * var_Y;
        float X = ( var_X + Y ) / 1.02f;
        float Z = -( var_Z - Y ) / 0.847f;

        return ColorConverter.XYZToRGB(X, Y, Z);
    }

    /**
     * Same as HunterLabToRGB, except that above L = 50 it first limits a and b to a bound that
     * shrinks linearly to 0 at L = 100, keeping bright colors nearer neutral.
     */
    public static int HunterLabToRGB2(float L, float A, float B) {
        float c = 100;
        float constA = 50;
        float constB = 50;
        if (L > c/2) {
            // The bound is 50 × (2 − 2L/100). For example, L = 75 gives 25, so A = 40 and B = 10
            // become A = 25 and B = 25/40 × 10 = 6.25. The ratio B/A, and so the hue direction, is
            // kept.
            if (Math.abs(A) > constA * (2 - 2*(L) / c)) {
                float aConst = constA * (2 - 2*(L) / c);
                if (A < 0) aConst = -aConst;
                float newA = aConst;
                float newB = aConst / A * B;

                A = newA;
                B = newB;
            }
            // Checked after the A limit, so B is tested against the A-adjusted value. Scaling A by
            // the same factor keeps both within the bound.
            if (Math.abs(B) > constB * (2 - 2*(L) / c)) {
                float bConst = constB * (2 - 2*(L) / c);
                if (B < 0) bConst = -bConst;
                float newB = bConst;
                float newA = bConst / B * A;

                A = newA;
                B = newB;
            }
        }

        float var_Y = ( L / 10.0f );
        float var_X = A / 17.5f * var_Y;
        float var_Z = B / 7.0f * var_Y;

        float Y = var_Y * var_Y;
        float X = ( var_X + Y ) / 1.02f;
        float Z = -( var_Z - Y ) / 0.847f;
        return ColorConverter.XYZToRGB(X, Y, Z);
    }

    public static float[] RGBToHunterLab(int rgb, float[] Lab) {
        return RGBToHunterLab((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, Lab);
    }

    public static float[] RGBToHunterLab(int r, int g, int b, float[] Lab) {
        return XYZToHunterLab(RGBToXYZ(r, g, b, null), Lab);
    }

    /**
     * Limits a rounded channel to 0–255 so that shifting it into the packed int cannot spill into
     * neighbouring channels.
     */
    private static int clamp(int c) {
        if (c < 0) return 0; if (c > 255) return 255; return c;
    }

    public static float[] RGBToCIECAM02(int rgb, float[] JaBb) {
        return RGBToCIECAM02((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, JaBb);
    }

    /**
     * Converts through XYZ and delegates to CIECAM02.DEFAULT_MODEL.XYZToJCh, which fills or
     * returns the JaBb array.
     */
    public static float[] RGBToCIECAM02(int r, int g, int b, float[] JaBb) {

        float[] XYZ = RGBToXYZ(r, g, b, null);
        return CIECAM02.DEFAULT_MODEL.XYZToJCh(XYZ[0], XYZ[1], XYZ[2], JaBb);
    }

    /**
     * The three arguments go to DEFAULT_MODEL.JChToXYZ in order, and the resulting XYZ is packed
     * with the clamping XYZToRGB.
     */
    public static int CIECAM02ToRGB(float L, float a, float b) {
        float[] XYZ = CIECAM02.DEFAULT_MODEL.JChToXYZ(L, a, b, null);

        return XYZToRGB(XYZ);
    }

    public static float[] RGBToHSP(int rgb, float HSP[]) {
        return RGBToHSP((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, (rgb & 0xff), HSP);
    }

    /**
     * Computes hue, saturation and perceived brightness from 0–255 channels. It writes into HSP
     * without allocating, so the caller must pass a three-element array. Hue runs from 0 to 1
     * around the color wheel, saturation from 0 to 1, and p up to 255.
     */
    public static float[] RGBToHSP(int r, int g, int b, float HSP[]) {
        float h, s, p;
        // Weighted root of squared channels. For example, pure red 255, 0, 0 gives sqrt(0.299) ×
        // 255 ≈ 139.4.
        p = (float)Math.sqrt(.299f * r * r + .587f * g * g + .114f * b * b);

        // Gray is handled first. This guarantees that in the later branches the largest channel
        // strictly exceeds the one subtracted in each denominator, so no branch divides by zero.
        if (r == g  &&  r == b) {
            h = 0;
            s = 0;
        } else if (r >= g  &&  r >= b) {
            if (b >= g) {
                h = 1 - 1f/6f * (b - g) / (r - g);
                s = 1 - (float) g / r;
            } else {
                h = 0 + 1f/6f * (g - b) / (r - b);
                s = 1 - (float) b / r;
            }
        } else if (g >= r  &&  g >= b) {
            if (r >= b) {
                h = 2f/6f - 1f/6f * (r - b) / (g - b);
                s = 1 - (float) b / g;
            } else {
                h = 2f/6f + 1f/6f * (b - r) / (g - r);
                s = 1 - (float) r / g;
            }
        } else {
            if (g >= r) {
                h = 4f/6f - 1f/6f * (g - r) / (b - r);
                s = 1 - (float) r / b;
            } else {
                h = 4f/6f + 1f/6f * (r - g) / (b - g);
                s = 1 - (float) g / b;
            }
        }
        HSP[0] = h;
        HSP[1] = s;
        HSP[2] = p;

        return HSP;
    }

    public static int HSPToRGB(float h, float s, float p) {
        return 0;
    }

    /**
     * Inverts RGBToHSP for hue in one of six sextants of width 1/6, using the instance weights.
     * Within each sextant, h is rescaled to 0–1 as the fraction toward the neighbouring primary.
     */
    int HSPtoRGB(double h, double s, double p) {
        double part, v, p_b, p_g, p_r;
        // Saturation below 1 takes the general formulas, which divide by 1 − s. At s = 1 or more
        // the other branch avoids that division, because the smallest channel is then 0.
        if (1 - s > 0)
        {
            // Red-to-yellow sextant: blue is the smallest channel. p_b is solved so that the
            // weighted brightness equals p, then p_r is scaled up from p_b by the saturation
            // factor.
            if      (h < 0.166666666666666666667) { h = 6*(h-0.0);
                part = 1+h*((1/(1-s))-1);
                p_b = (p/Math.sqrt(Pr/(1-s)/(1-s)+Pg*part*part+Pb));
                p_r = p_b+h*(p_b/(1-s)-p_b);
                p_g = 0; }
            else if (h < 0.333333333333333333333) { h = 6*(-h+0.333333333333333333333);
                part = 1+h*((1/(1-s))-1);
                p_b = (p/Math.sqrt(Pg/(1-s)/(1-s)+Pr*part*part+Pb));
                p_g = p_b+h*(p_b/(1-s)-p_b);
                p_r = 0; }
            else if (h < 0.5) { h = 6*(h-0.333333333333333333333);
                part = 1+h*((1/(1-s))-1);
                p_g = (p/Math.sqrt(Pg/(1-s)/(1-s)+Pb*part*part+Pr));
                p_r = p_g+h*(p_g/(1-s)-p_g);
                p_b = 0;
            } else if (h < 0.666666666666666666667) { h = 6*(-h+0.666666666666666666667);
                part = 1+h*((1/(1-s))-1);
                p_g = (p/Math.sqrt(Pb/(1-s)/(1-s)+Pg*part*part+Pr));
                p_b = p_g+h*(p_g/(1-s)-p_g);
                p_r = 0; }
            else if (h < 0.833333333333333333333) { h = 6*(h-0.666666666666666666667);
                part = 1+h*((1/(1-s))-1);
                p_r = (p/Math.sqrt(Pb/(1-s)/(1-s)+Pr*part*part+Pg));
                p_g = p_r+h*(p_r/(1-s)-p_r);
                p_b = 0; }
            else                  { h = 6*(-h+1.0);
                part = 1+h*((1/(1-s))-1);
                p_r = (p/Math.sqrt(Pr/(1-s)/(1-s)+Pb*part*part+Pg));
                p_b = p_r+h*(p_r/(1-s)-p_r);
                p_g = 0; }
        } else {
            // Fully saturated case: the smallest channel is 0, so v, the largest channel, solves
            // p² = weight_max × v² + weight_mid × (v × h)².
            if      (h < 0.166666666666666666667) { h = 6*(h-0.0);
                v = Math.sqrt((p*p)/(Pr+Pg*h*h));
                p_r = v;
                p_b = 0;
                p_g = v*h; }
            else if (h < 0.333333333333333333333) { h = 6*(-h+0.333333333333333333333);
                v = Math.sqrt((p*p)/(Pg+Pr*h*h));
                p_g = v;
                p_b = 0;
                p_r = v*h; }
            else if (h < 0.5) { h = 6*(h-0.333333333333333333333);
                v = Math.sqrt((p*p)/(Pg+Pb*h*h));
                p_g = v;
                p_r = 0;
                p_b = v*h; }
            else if (h < 0.666666666666666666667) { h = 6*(-h+0.666666666666666666667);
                v = Math.sqrt((p*p)/(Pb+Pg*h*h));
                p_b = v;
                p_r = 0;
                p_g = v*h; }
            else if (h < 0.833333333333333333333) { h = 6*(h-0.666666666666666666667);
                v = Math.sqrt((p*p)/(Pb+Pr*h*h));
                p_b = v;
                p_g = 0;
                p_r = v*h; }
            else                  { h = 6*(-h+1.0);
                v = Math.sqrt((p*p)/(Pr+Pb*h*h));
                p_r = v;
                p_g = 0;
                p_b = v*h; }
        }
        return 0;
    }

}
