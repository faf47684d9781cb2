/*
 * Wraps a single edit text in a Material TextInputLayout and provides setters that switch it
 * between input kinds (bonus card, digits, email, letters, password, phone) plus helpers that read
 * and validate its value. The edit text is created and added as the layout's child during
 * construction. Validation methods report through the layout's error text, setting it to an empty
 * string on success. Only setPhoneType installs a formatting watcher, kept in textWatcher; the
 * other type setters remove it first so phone masking does not keep reformatting other input. Each
 * setter changes only the properties it names, so filters or key listeners from an earlier setter
 * can remain.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatEditText

import com.google.android.material.textfield.TextInputLayout

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.PhoneMask

/**
 * The layout itself is themed with LightViewElement, while the edit text below is created from the
 * unwrapped context.
 */
class TextInputView @JvmOverloads constructor(
    context: Context,
    defAttrs: AttributeSet? = null,
    styleDefAttr: Int = 0
) : TextInputLayout(
    ContextThemeWrapper(context, R.style.LightViewElement),
    defAttrs,
    styleDefAttr
) {

    /**
     * Mask watcher returned by PhoneMask.attachMask, kept so it can be detached later.
     */
    private var textWatcher: TextWatcher? = null
    val contentEditText: EditText = AppCompatEditText(context)

    init {
        contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        addView(contentEditText)
        contentEditText.gravity = Gravity.START

        setHintTextAppearance(R.style.hint_text)
        setErrorTextAppearance(R.style.error_text)

        setBackgroundColorFromStyle()
    }

    private fun removeTextWatcherIfExist() {
        if (textWatcher != null) {
            contentEditText.removeTextChangedListener(textWatcher)
            textWatcher = null
        }
    }

    private fun setBackgroundColorFromStyle() {
        val typedValue = TypedValue()
        val theme = context.theme
        // Resolves R.attr.background from the LightViewElement-wrapped theme, following
        // references, and uses the raw data as the edit text's colour.
        theme.resolveAttribute(R.attr.background, typedValue, true)
        contentEditText.setBackgroundColor(typedValue.data)
        boxBackgroundMode = BOX_BACKGROUND_OUTLINE
    }

    fun addValidationOnEmptyValue() {
        // Only ever clears the error once text is present; each call adds one more listener.
        contentEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(result: Editable) {
                if (contentEditText.text.toString().isNotEmpty()) error = ""
            }

            override fun beforeTextChanged(statement: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(statement: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    fun getEmailValue() = CommonUtils.removeSpaces(contentEditText.text.toString())

    fun getPhoneValue(): Long {
        return try {
            // If the stripped string is empty or too large for a Long, toLong throws and the
            // result is 0, so 0 also means no usable number.
            PhoneMask.digitsOnly(contentEditText.text.toString()).toLong()
        } catch (ex: Exception) {
            ex.printStackTrace()
            0L
        }
    }

    fun isValidEmail(): Boolean {
        val emailText = CommonUtils.removeSpaces(contentEditText.text.toString())
        // The spaces-removed text must be non-empty, and CommonUtils.isEmailInput then checks the
        // field itself.
        return if (emailText.isNotEmpty() && CommonUtils.isEmailInput(contentEditText)) {
            error = ""
            true
        } else {
            error = context.getString(R.string.enter_correct_email_address)
            false
        }
    }

    fun isValidPhone(): Boolean {
        // Checks the raw text, unlike isValidEmail, so a field of only spaces passes the emptiness
        // test.
        return if (contentEditText.text.toString().isNotEmpty()
            && CommonUtils.matchesPattern(contentEditText)) {
            error = ""
            true
        } else {
            error = context.getString(R.string.enter_correct_phone)
            false
        }
    }

    fun setBonusCardType() {
        removeTextWatcherIfExist()

        contentEditText.inputType = InputType.TYPE_CLASS_PHONE
        // Digits and spaces only; the 19-character limit counts spaces too.
        contentEditText.keyListener = DigitsKeyListener.getInstance("0123456789 ")
        contentEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(19))
    }

    fun setDigitType() {
        removeTextWatcherIfExist()

        contentEditText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun setEmailType() {
        removeTextWatcherIfExist()

        // 100-character limit, then the field is cleared so leftover text from another type is
        // dropped.
        contentEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        contentEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        contentEditText.setSingleLine()
        contentEditText.setText("")
    }

    fun setOnlyLettersType() {
        removeTextWatcherIfExist()

        contentEditText.inputType = InputType.TYPE_CLASS_TEXT
        // This filter replaces any earlier filters, including length limits. Empty source, as in
        // deletions, passes; fully valid input is kept; otherwise disallowed characters are
        // removed, e.g. pasting "Ann3 Lee!" inserts "Ann Lee".
        contentEditText.filters = arrayOf<InputFilter>(InputFilter { source, _, _, _, _, _ ->
            if (source == "") return@InputFilter source
            return@InputFilter if (source.toString().matches(Regex("[a-zA-ZА-Яа-я ]+"))) source
            else source.toString().replace(Regex("[^A-Za-zА-Яа-я ]+"), "")
        })
    }

    fun setPasswordType() {
        removeTextWatcherIfExist()

        // Adds the show/hide toggle icon at the field's end.
        endIconMode = END_ICON_PASSWORD_TOGGLE
        contentEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        contentEditText.setText("")
    }

    fun setPhoneType() {
        // The watcher is kept so the other type setters can remove it.
        textWatcher = PhoneMask.attachMask(contentEditText, PhoneMask.phoneMask)

        contentEditText.inputType = InputType.TYPE_CLASS_PHONE
        contentEditText.keyListener = DigitsKeyListener.getInstance("0123456789+ -")
        contentEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        // The field is prefilled with +7; the 16-character limit includes this prefix and any
        // separators.
        contentEditText.setText("+7")
        setSingleLine()
    }

    fun setSingleLine() {
        contentEditText.setSingleLine()
        contentEditText.maxLines = 1
        contentEditText.setLines(1)
    }

    fun setTextWithoutAnimation(textValue: String?) {
        // Setting text with hint animation off moves the hint straight to its collapsed place; it
        // is switched back on for later user edits.
        this.isHintAnimationEnabled = false
        contentEditText.setText(textValue)
        this.isHintAnimationEnabled = true
    }
}
