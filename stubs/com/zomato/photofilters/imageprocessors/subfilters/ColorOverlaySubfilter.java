/*
 * Stand-in for the photofilters library, which no registry serves: written from the editors' calls,
 * it does the pixel work in Java.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Shifts each channel toward the colour (0 to 1 a channel) by depth/255 of the way. */
public class ColorOverlaySubfilter implements SubFilter {

    private final float weight;
    private final float[] colour;

    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        weight = depth / 255f;
        colour = new float[]{red * 255, green * 255, blue * 255};
    }

    @Override
    public void process(float[] rgb, float rx, float ry) {
        for (int c = 0; c < 3; c++)
            rgb[c] += (colour[c] - rgb[c]) * weight;
    }
}
