/*
 * Grab bag of static helpers used across screens: string checks and parsing, layout tweaks,
 * clickable text, hashing, colour and theme lookups, screen metrics, bitmap scaling, and
 * permission and sign-in checks. Others show or hide the progress view of the app's two base
 * activity types. The methods mostly work on what they are given, and a few read app settings
 * through App.getAppState(). Many cast layout params or drawables to fixed types, so the view they
 * get must match.
 */
package ru.norrilia.app.korablikandroid.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.AbstractMenuActivity;
import ru.norrilia.app.korablikandroid.activities.AbstractTopActionBarActivity;
import ru.norrilia.app.korablikandroid.data.Link;
import ru.norrilia.app.korablikandroid.view.ProgressLoadingView;

public class CommonUtils {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Masks uiMode down to its night bits; true only when the system reports no night setting at
     * all.
     */
    public static boolean isNightModeUndefined(Context context) {
        int modeValue = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return modeValue == Configuration.UI_MODE_NIGHT_UNDEFINED;
    }

    // True when the '@' is missing or leading, or a dot stands right next to it
    public static boolean isValidEmail(String email) {
        if (!CommonUtils.isNotEmpty(email)) {
            return false;
        }
        // indexOf gives the first '@'. For "a.@b" it is 3 and the char before it is '.', so the
        // result is true, while "a@b" gives false.
        int lastIndex = email.indexOf("@");
        return lastIndex <= 0 || email.charAt(lastIndex - 1) == '.' || email.charAt(lastIndex + 1) == '.';
    }

    /**
     * True only when the text matches the platform email pattern and isValidEmail returns false.
     * So an '@' with a dot beside it is rejected even if the pattern allows it.
     */
    public static boolean isEmailInput(EditText editText) {
        return editText.getText() != null && (Patterns.EMAIL_ADDRESS.matcher(editText.getText()).matches())
                && !CommonUtils.isValidEmail(editText.getText().toString());
    }

    public static boolean matchesPattern(EditText editText) {
        return PhoneMask.matchesMask(editText.getText().toString(), PhoneMask.phoneMask);
    }

    public static void putExtraIfNotEmpty(Intent intent, String key, String value) {
        if (isNotEmpty(value)) {
            intent.putExtra(key, value);
        }
    }

    public static void resetBottomMargin(View view) {
        // The cast needs a RelativeLayout parent, or a ClassCastException is thrown.
        // setLayoutParams is called again so the new margin is applied, and the other
        // RelativeLayout margin setters work the same way.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = 0;
        view.setLayoutParams(layoutParams);
    }

    public static void resetTopPadding(View view) {
        view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static Integer parseIntegerPart(String productGroupsCount) {
        // Anything after the first dot is cut off: "12.0" gives 12, while "12,5" or ".5" throws
        // NumberFormatException.
        int indexDot = productGroupsCount.indexOf(".");
        String onlyCount = indexDot != -1 ? productGroupsCount.substring(0, indexDot) : productGroupsCount;
        return Integer.parseInt(onlyCount);
    }

    public static void setLeftMargin(View view, int leftMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
    }

    public static void setConstraintLeftMargin(View view, int leftMargin) {
        // Needs a ConstraintLayout parent for the cast to succeed.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
    }

    public static void setLinkText(Activity activity, TextView textView, String pre, String clickableText,
                                   String post, final String url) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(pre);
        spannableStringBuilder.append(clickableText);
        // The colour span starts at the builder length minus the clickable text's length, so it
        // covers just that text. Pre "Read " and clickable "terms" give the span 5 to 10, before
        // post is appended.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(activity, R.color.cerulean)),
                spannableStringBuilder.length() - clickableText.length(), spannableStringBuilder.length(), 0);
        spannableStringBuilder.append(post);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // The click listener is on the whole TextView, so a tap anywhere on it opens the url, not
        // only a tap on the coloured part.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            }
        });
    }

    public static boolean setClickableLinks(final Activity activity, TextView textView, String text, List<Link> links) {
        // Returns false and leaves the TextView untouched when the text is empty or there are no
        // links.
        if (!CommonUtils.isNotEmpty(text) || links == null || links.size() == 0) {
            return false;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        for (Link link : links) {

            // Only the first occurrence of each link text is marked; a link whose text is not
            // found is skipped.
            int start = text.indexOf(link.getTextString());
            if (start < 0 || link.getTextString().length() + start > text.length()) {
                continue;
            }

            spannableStringBuilder.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(activity, R.color.cerulean)),
                    start, start + link.getTextString().length(), 0);
            // Each found link gets a colour span and a ClickableSpan over the same range, and the
            // ClickableSpan opens that link's own url.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrlString()));
                    activity.startActivity(intent);
                }
            }, start, start + link.getTextString().length(), 0);
        }

        // LinkMovementMethod lets the ClickableSpans receive taps; the result is true even if no
        // link text was found.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        return true;
    }

    public static void setTextIfNotEmpty(TextView textView, String string) {
        if (isNotEmpty(string)) {
            textView.setText(string);
        }
    }

    public static void setTopMargin(View view, int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    public static void setViewHeightDp(Activity activity, int dp, View view) {
        int height = CommonUtils.dpToPx(activity, dp);
        // A null view or null params leaves things unchanged; only the height field of the
        // existing params is set.
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
        }
    }

    public static void showProgress(Activity activity) {
        // Activities of neither base type are ignored, and hideProgress below follows the same
        // rule.
        if (activity instanceof AbstractMenuActivity) {
            ((AbstractMenuActivity) activity).showProgressLoadingView();
        }
        if (activity instanceof AbstractTopActionBarActivity) {
            ((AbstractTopActionBarActivity) activity).showProgressLoadingView();
        }
    }

    public static String sha1Hex (String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Hashes the UTF-8 bytes. The 20-byte SHA-1 digest becomes 40 lowercase hex chars, and
            // "" is returned only if the algorithm is unavailable.
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            md.update(dataBytes, 0, dataBytes.length);
            byte[] mdbytes = md.digest();
            return toHexString(mdbytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            // The >>> 4 and & 0xF pick the high nibble despite sign extension: byte -1 widens to
            // 0xFFFFFFFF, and (>>> 4) & 0xF gives 15, printed as 'f'.
            int byt = (aByte >>> 4) & 0xF;
            String hexNumber;
            byte i = 0;
            int _int;
            // Runs twice per byte, first for the high nibble and then for the low nibble set at
            // the end of the first pass. Byte 0x3A gives '3' then 'a', since 'a' - 10 + 10 is 'a'.
            do {
                if (byt >= 0 && byt <= 9) {
                    _int = '0' + byt;
                } else {
                    _int = 'a' - 10 + byt;
                }
                hexNumber = "" + (char) _int;
                byt = aByte & 0xF;
                i++;
                hexString.append(hexNumber);
            } while (i < 2);
        }
        return hexString.toString();
    }

    public static void disableRadioButton(Context context, RadioButton button) {
        button.setEnabled(false);
        button.setFocusable(false);
        // Selection is cleared on disable, and enableRadioButton does not set it back.
        button.setSelected(false);
        button.setClickable(false);
        TextStyler.setTextThemeColor(context, button, R.style.TransparentText38Element);
    }

    public static void enableRadioButton(Context context, RadioButton button) {
        button.setEnabled(true);
        button.setFocusable(true);
        button.setClickable(true);
        TextStyler.setTextThemeColor(context, button, R.style.TransparentTextElement);
    }

    public static int generateId() {
        // Returns a fresh id from the platform that does not clash with resource-generated view
        // ids.
        return View.generateViewId();
    }

    public static String getAppVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Returns "" when the package info cannot be found.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getThemeColor(Context context, int themeId) {
        if (context == null) {
            return 0;
        }
        // Reads android:background from the given style resource, and a missing attribute gives
        // -1, which as a colour int is opaque white. recycle releases the array for reuse.
        TypedArray typedArray = context.obtainStyledAttributes(themeId, new int[]{android.R.attr.background});
        int backgroundColor = typedArray.getColor(0, -1);
        typedArray.recycle();
        return backgroundColor;
    }

    public static int parseIntSafe(String value) {
        try {
            // Any text that is not a plain integer, null included, gives 0, so a failed parse
            // cannot be told apart from "0".
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // The size is in pixels of the default display.
        display.getSize(size);
        int width = size.x;
        return width;
    }

    public static String removeSpaces(String str) {
        if (isNotEmpty(str)) {
            // Only the space character is removed, not tabs or other whitespace; null or empty
            // input gives "".
            return str.replaceAll(" ", "");
        }
        return "";
    }

    public static int getScreenWidthRatio(Activity activity, double ratio) {
        // The width is divided and truncated: 1080 pixels with ratio 2.5 gives 432.
        return (int )(getScreenWidth(activity) / ratio);
    }

    public static long getAdultBirthDateMillis() {
        Calendar newDate = Calendar.getInstance();
        // Same time of day exactly 18 years back, returned as epoch milliseconds.
        newDate.add(Calendar.YEAR, -18);
        return newDate.getTime().getTime();
    }

    public static String keepDigitsAndDots(String productPrice) {
        // Everything but digits and dots is dropped: "1 299.50 $" becomes "1299.50", and commas
        // vanish too, so "1,5" becomes "15".
        return productPrice.replaceAll("[^\\d.]", "");
    }

    public static long parseDigitsToLong(String initialString) {
        // Spaces and symbols are stripped first, so "2 500 $" gives 2500.
        String newString = CommonUtils.keepDigitsAndDots(initialString);
        // Any fractional part is dropped, so "1.5" gives 1; an all-letter string throws
        // NumberFormatException.
        int indexDot = newString.indexOf('.');
        return Long.parseLong(indexDot != -1 ? newString.substring(0, indexDot) : newString);
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast truncates: 3 dp at density
        // 2.75 is 8.25, giving 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static ProgressLoadingView getProgressLoadingView(Activity activity) {
        if (activity instanceof AbstractMenuActivity) {
            return ((AbstractMenuActivity) activity).getProgressLoadingView();
        } else if (activity instanceof AbstractTopActionBarActivity) {
            return ((AbstractTopActionBarActivity) activity).getProgressLoadingView();
        }
        // Null for any other activity, so callers must check before use.
        return null;
    }

    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int destinationSize) {
        // This is width over height. Above 1 the image is wider than tall and the height is shrunk
        // down; otherwise the width is.
        float aspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        int newWidth = bitmap.getWidth();
        int newHeight = bitmap.getHeight();
        // An image already within the size keeps its size, as neither loop runs; it is never
        // enlarged.
        if (aspectRatio > 1) {
            // Both sides shrink by 0.75 each pass, truncated to int, until the checked side fits.
            // For example, 2000x1000 with size 500 goes 1500x750, 1125x562, 843x421.
            while (newHeight > destinationSize) {
                newHeight *= 0.75;
                newWidth *= 0.75;
            }
        } else {
            while (newWidth > destinationSize) {
                newHeight *= 0.75;
                newWidth *= 0.75;
            }
        }

        // The pixel sizes found above are used as they are.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    public static boolean hasNavigationBar(Resources res) {
        // Looks up the framework's own bool resource; an id of 0 means it is absent, giving false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static boolean hasLocationPermission(Activity activity) {
        int coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        // Either permission is enough, matching the check LocationHelper makes before it asks for
        // them.
        return coarse == PackageManager.PERMISSION_GRANTED || fine == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSignedIn() {
        // Checks only the user id, unlike AuthChecker.isAuthorized, which also needs a non-empty
        // token.
        return App.getAppState().getAppSettings().getUserId() != 0;
    }

    public static void hideKeyboard(View view) {
        // A null view or a missing input service does nothing.
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideProgress(Activity activity) {
        if (activity instanceof AbstractMenuActivity) {
            ((AbstractMenuActivity) activity).hideProgressLoadingView();
        }
        if (activity instanceof AbstractTopActionBarActivity) {
            ((AbstractTopActionBarActivity) activity).hideProgressLoadingView();
        }
    }

    public static void setRatingColors(AppCompatRatingBar ratingBar, int activeColor, int inactiveColor) {
        // The progress drawable must be a LayerDrawable with at least three layers. Layer 0, the
        // background, gets the inactive colour, and layers 1 and 2 get the active one; both
        // colours are resource ids.
        LayerDrawable layerStars = (LayerDrawable) ratingBar.getProgressDrawable();
        layerStars.getDrawable(0).setColorFilter(ContextCompat.getColor(
                ratingBar.getContext(), inactiveColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        layerStars.getDrawable(1).setColorFilter(ContextCompat.getColor(
                ratingBar.getContext(), activeColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        layerStars.getDrawable(2).setColorFilter(ContextCompat.getColor(
                ratingBar.getContext(), activeColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    public static void hideErrorOnChange(EditText input, final TextView error) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the error on the first edit of any kind, setText included; this watcher
                // never shows it again.
                if (error.getVisibility() == View.VISIBLE) {
                    error.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static boolean isNotEmpty(String string) {
        // Null and "" give false; a string of spaces counts as not empty.
        return string != null && !string.isEmpty();
    }

    public static boolean isNightMode(Context context) {
        int modeValue = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // An undefined night setting counts as not night mode.
        return modeValue == Configuration.UI_MODE_NIGHT_YES;
    }
}
