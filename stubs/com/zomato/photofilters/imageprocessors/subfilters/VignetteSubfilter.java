/*
 * Stand-in for the photofilters library, which no registry serves: written from the editors' calls,
 * it does the pixel work in Java.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Darkens toward the corners: alpha/255 of a corner pixel's brightness is taken, none at the centre. */
public class VignetteSubfilter implements SubFilter {

    private final float strength;

    /**
     * This stub ignores the context, which the library uses to load the vignette image it draws.
     */
    public VignetteSubfilter(Context context, int alpha) {
        strength = alpha / 255f;
    }

    @Override
    public void process(float[] rgb, float rx, float ry) {
        float factor = 1 - strength * (rx * rx + ry * ry) / 2;
        for (int c = 0; c < 3; c++)
            rgb[c] *= factor;
    }
}
