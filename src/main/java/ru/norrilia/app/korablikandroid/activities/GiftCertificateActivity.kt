/*
 * Describes the electronic gift certificate and opens the certificate purchase page in
 * WebActivity. The description starts with a coloured, clickable follow-link phrase, followed by
 * the plain description text. Seven fixed Russian text lines are each shown after a coloured
 * bullet. The buy button and the clickable phrase both call startGifteryActivity; only the button
 * also sends an analytics event.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.analytics.Analytics
import ru.norrilia.app.korablikandroid.util.TextStyler

class GiftCertificateActivity : AbstractTopActionBarActivity() {
    /**
     * Nullable and assigned in initDescriptionText, so the later uses go through safe calls.
     */
    private var descriptionText: TextView? = null
    private lateinit var buyCertificateButton: Button

    override fun onActivityCreated() {
        buyCertificateButton =
            findViewById(R.id.activity_gift_certificate_buy_certificate_button)
        // init texts
        initDescriptionText()

        // init buttons
        initBuyCertificateButton()

        registerTvs()
    }

    override fun provideActivityTitle(): String = getString(R.string.electronic_certificate)

    override fun provideRootLayout(): Int = R.layout.activity_gift_certificate

    private fun initBuyCertificateButton() {
        buyCertificateButton.setOnClickListener {
            // The event uses the button category and the buy-certificate action strings, with an
            // empty label and a value of 0.
            Analytics.sendEvent(this, getString(R.string.button), getString(R.string.click_on_buy_certificate), "", 0)
            startGifteryActivity()
        }
    }

    /**
     * Both spans run from length minus followLink.length to length, taken right after the phrase
     * is appended, so they cover exactly the phrase. For example, a 12-character phrase in an
     * empty builder gives 0 to 12. The description appended afterwards carries neither colour nor
     * click.
     */
    private fun initDescriptionText() {
        descriptionText =
            findViewById(R.id.activity_gift_certificate_description_text)
        val followLink = getString(R.string.follow_link)
        val certificateDescription = getString(R.string.e_certificate_description)
        val spannableStringBuilder = SpannableStringBuilder("")
        spannableStringBuilder.append(followLink)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.cerulean
                )
            ),
            spannableStringBuilder.length - followLink.length,
            spannableStringBuilder.length,
            0
        )
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startGifteryActivity()
            }
        }, spannableStringBuilder.length - followLink.length, spannableStringBuilder.length, 0)
        spannableStringBuilder.append(certificateDescription)
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod; the
        // SPANNABLE buffer type keeps the spans on the displayed text.
        descriptionText?.movementMethod = LinkMovementMethod.getInstance()
        descriptionText?.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Each view from tvGiftCertText5 through tvGiftCertText11 gets one fixed line, reusing the
     * same local variable for each lookup.
     */
    private fun registerTvs() {
        var tvGiftCertText: TextView = findViewById(R.id.tvGiftCertText5)
        setBulletText(tvGiftCertText, "Поздравление в режиме on-line;")
        tvGiftCertText = findViewById(R.id.tvGiftCertText6)
        setBulletText(tvGiftCertText, "Выбор дизайна сертификата;")
        tvGiftCertText = findViewById(R.id.tvGiftCertText7)
        setBulletText(tvGiftCertText, "Действует на весь ассортимент товаров сети «Пример»")
        tvGiftCertText = findViewById(R.id.tvGiftCertText8)
        setBulletText(tvGiftCertText, "Гибкий номинал - Вы сами решаете, какую сумму хотите подарить;")
        tvGiftCertText = findViewById(R.id.tvGiftCertText9)
        setBulletText(
            tvGiftCertText,
            "Электронный подарочный сертификат может быть использован для полной и для частичной оплаты покупки;"
        )
        tvGiftCertText = findViewById(R.id.tvGiftCertText10)
        setBulletText(tvGiftCertText, "Электронный подарочный сертификат можно пополнить;")
        tvGiftCertText = findViewById(R.id.tvGiftCertText11)
        setBulletText(tvGiftCertText, "Срок действия 2 года.")
    }

    /**
     * Order matters here: the bullet glyph is set as the view's text first, and then the entry is
     * appended after it. The bullet takes the orange colour resource, while the entry, prefixed
     * with two spaces, takes the theme text colour span. SPAN_EXCLUSIVE_EXCLUSIVE stops either
     * span from spreading onto text inserted at its edges.
     */
    private fun setBulletText(tvGiftCertText: TextView, s: String) {
        var spannable: Spannable = SpannableString(
            resources.getString(
                R.string.el_cert_bullet
            )
        )
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.orange_bullet
                )
            ),
            0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvGiftCertText.text = spannable
        spannable = SpannableString("  $s")
        spannable.setSpan(
            TextStyler.getThemeTextColorSpan(
                this
            ),
            0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvGiftCertText.append(spannable)
    }

    /**
     * Uses the same title and URL extras as the feedback web page, with the gift-cards title and
     * the certificate widget address.
     */
    private fun startGifteryActivity() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("extra_key_title", getString(R.string.gift_cards))
        intent.putExtra("extra_key_url", "https://widget.giftery.cards/?productId=YOUR_PRODUCT_ID&isDemo=0")
        startActivity(intent)
    }
}
