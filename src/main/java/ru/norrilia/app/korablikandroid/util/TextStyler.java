/*
 * Static helpers that style Android TextViews and build coloured spans. They load Roboto and OCR
 * typefaces from the app's assets and resolve text colours from theme styles or the night-mode
 * setting. Some helpers replace a view's text with a SpannableString or SpannableStringBuilder
 * whose ranges are recoloured or given another typeface. Most methods do nothing when the view or
 * context is null, and the span helpers end with setText, which discards whatever text the view
 * held. No state is kept between calls, so each font helper reads its asset again every time it
 * runs.
 */
package ru.norrilia.app.korablikandroid.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;

public class TextStyler {

    /**
     * Reads the bold Roboto file from the assets folder on every call; setBoldFont goes through
     * this method.
     */
    public static Typeface createBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/roboto_bold.ttf");
    }

    /**
     * Picks the black_87 colour resource normally and white_87 when the current configuration
     * reports night mode; a null context gives null instead of a span.
     */
    public static ForegroundColorSpan getThemeTextColorSpan(Context context) {
        if (context == null) {
            return null;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_87));
        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so other uiMode flags
        // cannot change the outcome of the comparison.
        if ((context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white_87));
        }
        return colorSpan;
    }

    /**
     * Wraps the colour from getThemeTextColor in a span; for a null context it returns null rather
     * than a span of colour 0.
     */
    public static ForegroundColorSpan createColorSpan(Context context, int attrId) {
        if (context == null) {
            return null;
        }
        int color = getThemeTextColor(context, attrId);
        return new ForegroundColorSpan(color);
    }

    /**
     * Reads android:textColor from the style resource attrId. A style without that attribute
     * yields Color.WHITE, and a null context yields 0, a fully transparent colour.
     */
    public static int getThemeTextColor(Context context, int attrId) {
        if (context != null) {
            TypedArray array =
                    context.obtainStyledAttributes(attrId, new int[]{android.R.attr.textColor});
            int color = array.getColor(0, Color.WHITE);
            // The colour is copied into a local before recycle, because the TypedArray must not be
            // read once it is returned to the pool.
            array.recycle();
            return color;
        }
        return 0;
    }

    /**
     * Colours every non-overlapping occurrence of stringToFind and sets the result on the view; if
     * any check fails the view keeps its old text. For example, rawStr "abcab" with stringToFind
     * "ab" gets spans at 0..2 and 3..5.
     */
    public static void highlightAllOccurrences(TextView view, String rawStr, String stringToFind,
                                               int color) {
        if (view != null
                && CommonUtils.isNotEmpty(rawStr)
                && CommonUtils.isNotEmpty(stringToFind)
                && rawStr.contains(stringToFind)) {
            List<Integer> startIndexes = new ArrayList<>();
            String inputString = String.copyValueOf(rawStr.toCharArray());
            while (inputString.contains(stringToFind)) {
                // inputString is always the unsearched tail of rawStr
                int startIndex = rawStr.length() - inputString.length()
                        + inputString.indexOf(stringToFind);
                // Trace for "abcab" and "ab": the first pass has tail "abcab", so start = 5 - 5 +
                // 0 = 0 and the tail becomes "cab"; the second pass gives start = 5 - 3 + 1 = 3,
                // the tail becomes "" and the loop ends. The search resumes after each match, so
                // "aaa" with "aa" records only start 0.
                if (startIndex < rawStr.length()) {
                    startIndexes.add(startIndex);
                    inputString = rawStr.substring(startIndex + stringToFind.length());
                }
            }
            SpannableString str = new SpannableString(rawStr);
            // Each range gets its own new ForegroundColorSpan, because setting one span object
            // again on the same Spannable moves it instead of adding a second copy.
            for (Integer start : startIndexes) {
                str.setSpan(
                        new ForegroundColorSpan(color),
                        start,
                        start + stringToFind.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            view.setText(str);
        }
    }

    public static void setBoldFont(TextView view) {
        if (view == null) {
            return;
        }
        view.setTypeface(createBoldTypeface(view.getContext()));
    }

    /**
     * Applies the colour from getThemeTextColor to the hint; only the context is checked before
     * use.
     */
    public static void setHintThemeColor(Context context, TextView view, int attrId) {
        if (context == null) {
            return;
        }
        view.setHintTextColor(getThemeTextColor(context, attrId));
    }

    public static void setMediumFont(TextView view) {
        if (view == null) {
            return;
        }
        view.setTypeface(
                Typeface.createFromAsset(view.getContext().getAssets(), "fonts/roboto_medium.ttf")
        );
    }

    public static void setOcrFont(TextView view) {
        if (view == null) {
            return;
        }
        view.setTypeface(
                Typeface.createFromAsset(view.getContext().getAssets(), "fonts/ocr_a_std.ttf")
        );
    }

    /**
     * Lays a regular Roboto span over the whole text and then a bold Roboto span over the first
     * occurrence of substring, so the two spans overlap on the match. Example: text "Total: 5"
     * with substring "5" gives regular on 0..8 and bold on 7..8.
     */
    public static void setBoldSubstring(TextView view, String text, String substring) {
        if (view != null
                && CommonUtils.isNotEmpty(text) && CommonUtils.isNotEmpty(substring)
                && text.contains(substring)) {
            int start = text.indexOf(substring);
            int end = start + substring.length();
            if (start == -1) {
                return;
            }

            Typeface lightTypeFace = Typeface
                    .createFromAsset(view.getContext().getAssets(), "fonts/roboto_regular.ttf");

            Typeface boldTypeface = Typeface
                    .createFromAsset(view.getContext().getAssets(), "fonts/roboto_bold.ttf");

            SpannableStringBuilder str = new SpannableStringBuilder(text);
            str.setSpan(
                    new CustomTypefaceSpan("", lightTypeFace),
                    0,
                    text.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            str.setSpan(
                    new CustomTypefaceSpan("", boldTypeface),
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            view.setText(str);
        }
    }

    /**
     * Works like highlightAllOccurrences but colours only the first match: "abcab" with "ab"
     * colours 0..2 and leaves 3..5 plain.
     */
    public static void highlightFirstOccurrence(TextView view, String rawStr, String stringToFind,
                                                int color) {
        if (view != null
                && CommonUtils.isNotEmpty(rawStr)
                && CommonUtils.isNotEmpty(stringToFind)
                && rawStr.contains(stringToFind)) {
            int start = rawStr.indexOf(stringToFind);
            int end = start + stringToFind.length();
            if (start == -1) {
                return;
            }
            SpannableString str = new SpannableString(rawStr);
            str.setSpan(
                    new ForegroundColorSpan(color),
                    start, end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            view.setText(str);
        }
    }

    public static void setRegularFont(TextView view) {
        if (view == null) {
            return;
        }
        view.setTypeface(
                Typeface.createFromAsset(view.getContext().getAssets(), "fonts/roboto_regular.ttf")
        );
    }

    /**
     * Sets the main text colour from the style resource attrId through getThemeTextColor; only the
     * context is checked.
     */
    public static void setTextThemeColor(Context context, TextView view, int attrId) {
        if (context == null) {
            return;
        }
        view.setTextColor(getThemeTextColor(context, attrId));
    }

    /**
     * Joins the two parts and colours each over its own range. Example: "Total: " (7 chars) and
     * "100" give the first colour on 0..7 and the second on 7..10.
     */
    public static void setTwoColoredText(TextView view, String firstPartText, int firstPartColor,
                                            String secondPartText, int secondPartColor) {
        if (view == null) {
            return;
        }
        SpannableString str = new SpannableString(firstPartText + secondPartText);
        str.setSpan(
                new ForegroundColorSpan(firstPartColor),
                0,
                firstPartText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        str.setSpan(
                new ForegroundColorSpan(secondPartColor),
                firstPartText.length(),
                firstPartText.length() + secondPartText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        view.setText(str);
    }

    /**
     * Shows fullText in regular Roboto, except for the first occurrence of textPartToHighlight,
     * which gets changedTypeface. Three adjacent spans cover [0,start), [start,end) and
     * [end,length). Example: "Pay 100 now" with "100" gives regular on 0..4, changed on 4..7 and
     * regular on 7..11. A part at the very start makes the first span zero-length.
     */
    public static void setTextWithHighlightedTypeface(TextView view, String fullText,
                                                      String textPartToHighlight,
                                                      Typeface changedTypeface) {
        if (view == null) {
            return;
        }
        Typeface regularTypeFace =
                Typeface.createFromAsset(view.getContext().getAssets(), "fonts/roboto_regular.ttf");

        SpannableStringBuilder str = new SpannableStringBuilder(fullText);

        int start = fullText.indexOf(textPartToHighlight);
        int end = start + textPartToHighlight.length();
        str.setSpan(
                new CustomTypefaceSpan("", regularTypeFace),
                0,
                start,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        str.setSpan(
                new CustomTypefaceSpan("", changedTypeface),
                start,
                end,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        str.setSpan(
                new CustomTypefaceSpan("", regularTypeFace),
                end,
                fullText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        view.setText(str);
    }
}
