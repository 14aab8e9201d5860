/*
 * Link span that draws its text in one fixed color with no underline; onClick does nothing, so
 * callers override it.
 */
package com.we.modoo.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {
    public final int color;

    public ColorClickableSpan(int color) {
        this.color = color;
    }

    /**
     * Does not call super, so the default link color is replaced.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(color);
        // 去除下划线
        textPaint.setUnderlineText(false);

    }

    @Override
    public void onClick(View widget) {

    }
}
