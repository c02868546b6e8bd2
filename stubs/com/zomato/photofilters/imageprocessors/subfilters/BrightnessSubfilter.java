/*
 * Stand-in for the photofilters library, which no registry serves: written from the editors' calls,
 * it does the pixel work in Java.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Adds the brightness to each channel. */
public class BrightnessSubfilter implements SubFilter {

    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(float[] rgb, float rx, float ry) {
        for (int c = 0; c < 3; c++)
            rgb[c] += brightness;
    }
}
