package com.we.modoo.display;

/** FIT: the whole image shows inside the target; CROP: the image fills the target and its overflow is cut. */
public enum ScaleType {
    FIT, CROP
}
