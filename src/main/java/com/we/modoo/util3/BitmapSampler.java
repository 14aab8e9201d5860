/*
 * Computes how far to shrink a decoded image. It produces an integer sample size from the image
 * and requested sizes, a float scale factor, and a clamp against the square limit held in maxSize.
 * computeSampleSizeFor makes a first guess by scale type, then hands it to computeInSampleSize,
 * which keeps growing it until the sampled image fits within maxSize.
 */
package com.we.modoo.util3;

import android.opengl.GLES10;

import com.we.modoo.display.Dimensions;
import com.we.modoo.display.ScaleType;
import com.we.modoo.display.TargetSize;

/**
 * Bitmap sampling utilities used to compute the downsampling factor (inSampleSize)
 * and target dimensions based on a requested display size and scale type.
 */
public final class BitmapSampler {
    /**
     * Square limit shared by every method here; it is set once when the class loads and is public,
     * so it can be replaced.
     */
    public static Dimensions maxSize;

    static {
        int[] maxTextureSize = new int[1];
        // Math.max makes 2048 a floor: if the query leaves the array at its initial 0, the limit
        // is 2048x2048, while a reported 4096 gives 4096x4096.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int max = Math.max(maxTextureSize[0], 2048);
        maxSize = new Dimensions(max, max);
    }

    public static int computeFitScale(Dimensions imageSize) {
        int w = imageSize.getWidth();
        int h = imageSize.getHeight();
        int maxW = maxSize.getWidth();
        int maxH = maxSize.getHeight();
        // Rounds up; a 5000x3000 image with a 2048 limit gives ceil(2.44)=3 and ceil(1.46)=2, so 3
        // is returned.
        int widthScale = (int) Math.ceil((float) w / (float) maxW);
        int heightScale = (int) Math.ceil((float) h / (float) maxH);
        return Math.max(widthScale, heightScale);
    }

    public static int computeInSampleSize(int w, int h, int sampleSize, boolean isPowerOfTwo) {
        int maxW = maxSize.getWidth();
        int maxH = maxSize.getHeight();
        // sampleSize must be at least 1, or doubling never moves it off 0. Example: width 5000,
        // maxW 2048, start 1: power-of-two mode tries 5000, then 2500 and stops at 4 (1250); +1
        // mode stops at 3 (1666).
        while (w / sampleSize > maxW || h / sampleSize > maxH) {
            if (isPowerOfTwo) {
                sampleSize *= 2;
            } else {
                sampleSize++;
            }
        }
        return sampleSize;
    }

    public static int computeSampleSizeFor(Dimensions imageSize, Dimensions requestedSize, ScaleType scaleType, boolean isPowerOfTwo) {
        int w = imageSize.getWidth();
        int h = imageSize.getHeight();
        // Requested sizes must be positive, because the non-power-of-two branches divide by them.
        int requestedW = requestedSize.getWidth();
        int requestedH = requestedSize.getHeight();
        int sampleSize = 1;
        // CROP stops early so both sides stay at or above the request, while FIT goes on until
        // both fit inside. E.g. 4000x1000 to 500x500 in power-of-two mode: CROP's halves 2000x500
        // stop at 1, while FIT doubles to 4.
        switch (scaleType) {
            case CROP:
                if (isPowerOfTwo) {
                    int halfW = w / 2;
                    int halfH = h / 2;
                    // Doubling stops once either halved side, divided by the sample size, is no
                    // longer larger than the request.
                    while (halfW / sampleSize > requestedW && halfH / sampleSize > requestedH) {
                        sampleSize *= 2;
                    }
                } else {
                    // The smaller integer ratio is used, e.g. 4000x1000 to 500x500 gives min(8, 2)
                    // = 2.
                    sampleSize = Math.min(w / requestedW, h / requestedH);
                }
                break;
            case FIT:
                if (isPowerOfTwo) {
                    int halfW = w / 2;
                    int halfH = h / 2;
                    // Doubling continues while either halved side, divided by the sample size, is
                    // still larger than the request.
                    while (halfW / sampleSize > requestedW || halfH / sampleSize > requestedH) {
                        sampleSize *= 2;
                    }
                } else {
                    // The larger integer ratio is used, e.g. 4000x1000 to 500x500 gives max(8, 2)
                    // = 8.
                    sampleSize = Math.max(w / requestedW, h / requestedH);
                }
                break;
        }
        // Integer division yields 0 when the image is smaller than requested; raising it to 1 also
        // keeps computeInSampleSize's loop from starting at 0.
        if (sampleSize < 1) {
            sampleSize = 1;
        }
        return computeInSampleSize(w, h, sampleSize, isPowerOfTwo);
    }

    public static float computeScaleFactor(Dimensions imageSize, Dimensions requestedSize, ScaleType scaleType, boolean isPowerOfTwo) {
        int w = imageSize.getWidth();
        int h = imageSize.getHeight();
        int requestedW = requestedSize.getWidth();
        int requestedH = requestedSize.getHeight();
        int calculatedW;
        int calculatedH;
        float ratioW = (float) w / (float) requestedW;
        float ratioH = (float) h / (float) requestedH;
        // Keeps the aspect ratio: FIT matches the side with the larger ratio, CROP the one with
        // the smaller ratio. E.g. 2000x1000 into 500x500 (ratios 4 and 2): FIT gives 500x250, CROP
        // gives 1000x500.
        if (scaleType == ScaleType.FIT && ratioW >= ratioH || scaleType == ScaleType.CROP && ratioW < ratioH) {
            calculatedW = requestedW;
            calculatedH = (int) ((float) h / ratioW);
        } else {
            calculatedH = requestedH;
            calculatedW = (int) ((float) w / ratioH);
        }
        float scale = 1f;
        // The scale always comes from the width. Power-of-two mode rescales whenever both sides
        // change; otherwise only when both shrink, so an upscale returns 1. E.g. the FIT case
        // 500x250 from 2000x1000 gives 0.25.
        if (isPowerOfTwo && (calculatedW != w && calculatedH != h) ||
            !isPowerOfTwo && (calculatedW < w && calculatedH < h)) {
            scale = calculatedW / (float) w;
        }
        return scale;
    }

    /**
     * Each side falls back on its own to the bitmap size when it is zero or negative; e.g. a 0x300
     * target with an 800x600 bitmap gives 800x300.
     */
    public static Dimensions resolveTargetSize(TargetSize targetSize, Dimensions btpSize) {
        int targetW = targetSize.getWidth();
        if (targetW <= 0) {
            targetW = btpSize.getWidth();
        }
        int targetH = targetSize.getHeight();
        if (targetH <= 0) {
            targetH = btpSize.getHeight();
        }
        return new Dimensions(targetW, targetH);
    }
}
