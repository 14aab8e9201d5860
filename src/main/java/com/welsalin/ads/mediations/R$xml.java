/*
 * Holds one xml resource identifier constant; the private constructor prevents instantiation.
 */
package com.welsalin.ads.mediations;

public final class R$xml {
    public static final int file_paths = 2131886081;

    private R$xml(){

    }
}
