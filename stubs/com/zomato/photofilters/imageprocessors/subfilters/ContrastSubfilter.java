/*
 * Stand-in for the photofilters library, which no registry serves: written from the editors' calls,
 * it does the pixel work in Java.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Stretches each channel around mid-grey by the contrast; 1 leaves it alone. */
public class ContrastSubfilter implements SubFilter {

    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(float[] rgb, float rx, float ry) {
        for (int c = 0; c < 3; c++)
            rgb[c] = (rgb[c] - 128) * contrast + 128;
    }
}
