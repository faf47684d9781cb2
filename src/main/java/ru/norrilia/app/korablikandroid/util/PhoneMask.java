package ru.norrilia.app.korablikandroid.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks for phone and bonus card numbers. In a mask '#' stands for one digit and every
 * other character is written as it is.
 */
public class PhoneMask {

    private static final char DIGIT = '#';

    // Only '+', digits and spaces, 16 characters: TextInputView.setPhoneType accepts no other
    // characters and limits the field to 16, and callers strip only spaces and '+' before parsing.
    public static final String phoneMask = "+7 ### ### ## ##";

    // The same mask under the name CheckOrderStatusActivity uses.
    public static final String PHONE_MASK = phoneMask;

    // 16 digits and 3 spaces, the 19 characters the bonus card dialog allows.
    public static final String cardMask = "#### #### #### ####";

    /**
     * Adds a watcher that rewrites the text typed into the field as the digits put into the mask,
     * and returns it so the caller can remove it later.
     */
    public static TextWatcher attachMask(EditText editText, final String mask) {
        TextWatcher textWatcher = new TextWatcher() {

            // Set while the watcher rewrites the text itself. editable.replace calls
            // afterTextChanged again on this same watcher, so that nested call must return at
            // once.
            private boolean isFormatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isFormatting || mask == null) {
                    return;
                }
                String text = editable.toString();
                String formatted = applyMask(text, mask);
                // Text already in mask form is left alone, which also ends the second pass after a
                // rewrite.
                if (formatted.equals(text)) {
                    return;
                }
                isFormatting = true;
                editable.replace(0, editable.length(), formatted);
                // Replacing the whole text leaves the caret where it was, so it is moved to the
                // end and the next digit is typed after the last one.
                Selection.setSelection(editable, editable.length());
                isFormatting = false;
            }
        };
        editText.addTextChangedListener(textWatcher);
        return textWatcher;
    }

    /**
     * True only for text of the mask's full length with a digit at every '#' and the mask's own
     * character everywhere else.
     */
    public static boolean matchesMask(String text, String mask) {
        if (text == null || mask == null || text.length() != mask.length()) {
            return false;
        }
        for (int i = 0; i < mask.length(); i++) {
            char maskChar = mask.charAt(i);
            char textChar = text.charAt(i);
            // Character.isDigit accepts any Unicode decimal digit, not only 0-9, just as
            // digitsOnly keeps them.
            if (maskChar == DIGIT ? !Character.isDigit(textChar) : maskChar != textChar) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the digits of the text alone, or an empty string for null.
     */
    public static String digitsOnly(String text) {
        // \\P{Nd} matches every character that is not a decimal digit, so spaces, '+' and '-' are
        // all removed.
        return text == null ? "" : text.replaceAll("\\P{Nd}", "");
    }

    /**
     * Puts the card number's digits into the card mask, e.g. "1234567812345678" becomes
     * "1234 5678 1234 5678". A number without digits gives an empty string.
     */
    public static String formatCardNumber(String cardNumber) {
        return applyMask(cardNumber, cardMask);
    }

    /**
     * Puts the digits of the text into the mask's '#' places. The mask's leading characters
     * (such as "+7 ") start the result, and a digit typed over them (the 7) is not taken twice;
     * the mask's other characters are written only when a digit follows them, and digits past the
     * mask's end are dropped.
     */
    private static String applyMask(String text, String mask) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        int firstDigitIndex = mask.indexOf(DIGIT);
        String prefix = firstDigitIndex < 0 ? mask : mask.substring(0, firstDigitIndex);
        String prefixDigits = digitsOnly(prefix);
        String digits = digitsOnly(text);
        // For the phone mask the prefix digit is "7", so "+7 9001" gives the digits "79001" and
        // then "9001". A number typed with another first digit keeps that digit, so "8900" gives
        // "+7 890 0". The card mask starts with '#', so its prefix is empty and nothing is
        // stripped.
        if (!prefixDigits.isEmpty() && digits.startsWith(prefixDigits)) {
            digits = digits.substring(prefixDigits.length());
        }

        // For example, "+7" and "+" come back as typed, while "7" alone becomes "+7".
        if (digits.isEmpty()) {
            // Nothing is typed past the prefix: a part of the prefix (the seeded "+7") is kept as
            // it is, so it can still be erased.
            return prefix.startsWith(text) ? text : prefix.trim();
        }

        StringBuilder result = new StringBuilder(prefix);
        int digitIndex = 0;
        // The loop stops when the digits run out, so no separator trails the last one. With the
        // card mask "12345" gives "1234 5", and "1234" stays "1234".
        for (int i = prefix.length(); i < mask.length() && digitIndex < digits.length(); i++) {
            char maskChar = mask.charAt(i);
            if (maskChar == DIGIT) {
                result.append(digits.charAt(digitIndex++));
            } else {
                result.append(maskChar);
            }
        }
        return result.toString();
    }
}
