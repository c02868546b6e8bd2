/*
 * Stand-in for the photofilters library, which no registry serves: written from the editors' calls,
 * it does the pixel work in Java.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Maps the channels through curves through the knots (sorted by x): the rgb curve maps all three,
 * then each channel's own curve maps it. A null curve leaves its channels alone.
 */
public class ToneCurveSubfilter implements SubFilter {

    private final float[] rgbCurve;
    private final float[][] channelCurves;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgbCurve = curve(rgbKnots);
        channelCurves = new float[][]{curve(redKnots), curve(greenKnots), curve(blueKnots)};
    }

    /** The output for each input 0 to 255, straight between neighbouring knots. */
    private static float[] curve(Point[] knots) {
        if (knots == null)
            return null;
        float[] curve = new float[256];
        int k = 0;
        for (int x = 0; x < 256; x++) {
            while (k < knots.length - 2 && x > knots[k + 1].x)
                k++;
            Point a = knots[k];
            Point b = knots[Math.min(k + 1, knots.length - 1)];
            // Straight lines join the knots in this stub, unlike the photofilters library, which
            // fits a Bezier spline through them, so values between knots can differ.
            curve[x] = b.x == a.x ? a.y : a.y + (b.y - a.y) * (Math.max(a.x, Math.min(b.x, x)) - a.x) / (b.x - a.x);
        }
        return curve;
    }

    @Override
    public void process(float[] rgb, float rx, float ry) {
        for (int c = 0; c < 3; c++) {
            if (rgbCurve != null)
                rgb[c] = rgbCurve[Math.round(rgb[c])];
            if (channelCurves[c] != null)
                rgb[c] = channelCurves[c][Math.round(rgb[c])];
        }
    }
}
