/*
 * Text span that applies one fixed Typeface both when text is drawn and when it is measured, so
 * glyphs and widths agree. A shared static helper also keeps any bold or italic that the paint's
 * previous typeface carried.
 */
package ru.norrilia.app.korablikandroid.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Style the text with a custom {@link Typeface}.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    // Fakes bold/italic that the paint had but the new typeface lacks
    private static void applyTypeface(Paint paint, Typeface tf) {
        Typeface value = paint.getTypeface();
        int oldStyle = 0;
        if (value != null) {
            oldStyle = value.getStyle();
        }
        // These are the style bits the old typeface had and tf lacks. For example, old BOLD_ITALIC
        // (3) with tf ITALIC (2) gives 3 & ~2 = 1, so only bold is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
