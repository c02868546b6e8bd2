/*
 * Stand-in for the photofilters library, which no registry serves: written from the editors' calls,
 * it does the pixel work in Java.
 */
package com.zomato.photofilters.imageprocessors;

/** One step of a Filter, applied to each pixel in turn. */
public interface SubFilter {

    /**
     * Changes one pixel's red, green and blue (0 to 255) in place; rx and ry give its place, from
     * -1 at the left or top edge to 1 at the right or bottom edge.
     */
    void process(float[] rgb, float rx, float ry);
}
