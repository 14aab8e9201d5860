package com.we.modoo.display;

/** The size an image is wanted at (a view's); 0 or less where a side is not known yet. */
public interface TargetSize {

    int getWidth();

    int getHeight();
}
