/*
 * Stand-in for the photofilters library, which no registry serves: written from the editors' calls,
 * it does the pixel work in Java.
 */
package com.zomato.photofilters.geometry;

/** A knot of a tone curve: input x maps to output y, both from 0 to 255. */
public class Point {

    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
