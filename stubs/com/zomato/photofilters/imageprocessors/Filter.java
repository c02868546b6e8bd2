/*
 * Stand-in for the photofilters library, which no registry serves: written from the editors' calls,
 * it does the pixel work in Java.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Runs its subfilters, in the order added, over every pixel of a picture. */
public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Returns a processed copy of the picture; alpha is kept and each step's result clamped. */
    public Bitmap processFilter(Bitmap inputImage) {
        // Works on a copy and leaves the input bitmap untouched, unlike the library, whose
        // subfilters write their result into the bitmap passed in and return it.
        Bitmap output = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int width = output.getWidth();
        int height = output.getHeight();
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            rgb[0] = Color.red(pixel);
            rgb[1] = Color.green(pixel);
            rgb[2] = Color.blue(pixel);
            float rx = width > 1 ? 2f * (i % width) / (width - 1) - 1 : 0;
            float ry = height > 1 ? 2f * (i / width) / (height - 1) - 1 : 0;
            for (SubFilter subFilter : subFilters) {
                subFilter.process(rgb, rx, ry);
                for (int c = 0; c < 3; c++)
                    rgb[c] = Math.max(0, Math.min(255, rgb[c]));
            }
            pixels[i] = Color.argb(Color.alpha(pixel), Math.round(rgb[0]), Math.round(rgb[1]), Math.round(rgb[2]));
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
