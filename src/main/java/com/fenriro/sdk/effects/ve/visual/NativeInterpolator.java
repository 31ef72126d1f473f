/*
 * Exposes three easing functions implemented in the native library loaded by the static
 * initializer; each takes an easing-data buffer plus start, end and current values and returns a
 * native-computed float.
 */
package com.fenriro.sdk.effects.ve.visual;

import java.nio.ByteBuffer;

public class NativeInterpolator {

    public final static int defaultEasing;

    static {
        defaultEasing = 0;
        System.loadLibrary("native-ve-effects-sdk");
    }

    public static native float animatedFloatExpoEaseIn(ByteBuffer easingData, float fstart, float fend, float fcurrent);

    public static native float animatedFloatExpoEaseInOut(ByteBuffer easingData, float fstart, float fend, float fcurrent);

    public static native float animatedFloatQuadEaseInOut(ByteBuffer easingData, float fstart, float fend, float fcurrent);

}
