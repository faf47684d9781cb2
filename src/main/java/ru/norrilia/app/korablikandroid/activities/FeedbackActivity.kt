/*
 * Contact screen that turns its text views into actions: phone numbers open the dialer, social and
 * WhatsApp entries open URLs, Viber opens a chat if installed, and the write-to-us entry opens an
 * in-app web page. onActivityCreated looks up every view, gives the three section titles the
 * medium font, and then wires the listeners. The social and messaging entries share one listener
 * that dispatches on the clicked view's id.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.TextStyler

class FeedbackActivity : AbstractTopActionBarActivity() {
    override fun onActivityCreated() {
        val phoneTitleText = findViewById<TextView>(R.id.activity_feedback_phone_title)
        val firstPhoneText = findViewById<TextView>(R.id.activity_feedback_first_phone_text)
        val secondPhoneText = findViewById<TextView>(R.id.activity_feedback_second_phone_text)
        val socialTitleText = findViewById<TextView>(R.id.activity_feedback_social_title)
        val vkText = findViewById<TextView>(R.id.activity_feedback_social_vk_text)
        val fbText = findViewById<TextView>(R.id.activity_feedback_social_fb_text)
        val odText = findViewById<TextView>(R.id.activity_feedback_social_ok_text)
        val imText = findViewById<TextView>(R.id.activity_feedback_social_im_text)
        val writeToUsTitleText =
            findViewById<TextView>(R.id.activity_feedback_write_to_us_title)
        val whatsupText = findViewById<TextView>(R.id.activity_feedback_whats_up_text)
        val viberText = findViewById<TextView>(R.id.activity_feedback_viber_text)
        val writeToUsText = findViewById<TextView>(R.id.activity_feedback_email_text)

        // setup fonts
        TextStyler.setMediumFont(phoneTitleText)
        TextStyler.setMediumFont(socialTitleText)
        TextStyler.setMediumFont(writeToUsTitleText)

        initPhoneViews(firstPhoneText, secondPhoneText)
        setSocialListeners(vkText, fbText, odText, imText, whatsupText, viberText, writeToUsText)
    }

    override fun provideRootLayout(): Int = R.layout.activity_feedback

    override fun provideActivityTitle(): String = getString(R.string.feedback)

    /**
     * isAppInstalled is checked first so that a missing Viber gives a toast instead of an attempt
     * to start it. The catch covers the case where the package exists but no activity accepts the
     * viber chat URI, and it shows the same toast.
     */
    private fun goToViber() {
        try {
            if (isAppInstalled("com.viber.voip")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("viber://chat?number=70000000000")))
            } else {
                Toast.makeText(this, getString(R.string.viber_not_installed), Toast.LENGTH_SHORT).show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.viber_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens WebActivity, passing the title and page address as the extra_key_title and
     * extra_key_url extras.
     */
    private fun goToWriteFeedbackActivity() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("extra_key_title", getString(R.string.feedback))
        intent.putExtra("extra_key_url", "https://www.shop.example/feedback/")
        startActivity(intent)
    }

    /**
     * The number dialled is whatever the clicked view displays at that moment, so the layout text
     * must be dialable as written. ACTION_DIAL only fills in the dialer and does not place the
     * call, so no call permission is involved.
     */
    private fun initPhoneViews(firstPhoneText: TextView, secondPhoneText: TextView) {
        val phoneClickListener = View.OnClickListener {
            if (it is TextView) {
                val text = it.text.toString()
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$text"))
                startActivity(intent)
            }
        }
        firstPhoneText.setOnClickListener(phoneClickListener)
        secondPhoneText.setOnClickListener(phoneClickListener)
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found for this app,
     * which is mapped to false; any successful lookup means true.
     */
    private fun isAppInstalled(appPackage: String): Boolean {
        val packageManager = packageManager
        var isAppInstalled: Boolean
        try {
            packageManager.getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES)
            isAppInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            isAppInstalled = false
        }
        return isAppInstalled
    }

    private fun setSocialListeners(
        vkText: TextView,
        fbText: TextView,
        odText: TextView,
        imText: TextView,
        whatsupText: TextView,
        viberText: TextView,
        writeToUsText: TextView
    ) {
        // The when has no else branch, so a click on any view whose id is not listed does nothing.
        // The write-to-us view gets its own listener below instead.
        val clickListener = View.OnClickListener {
            when (it.id) {
                R.id.activity_feedback_social_vk_text -> {
                    startSocial("https://vk.com/example.shop")
                }
                R.id.activity_feedback_social_fb_text -> {
                    startSocial("https://www.facebook.com/example.shop")
                }
                R.id.activity_feedback_social_ok_text -> {
                    startSocial("https://ok.ru/group/12345678901234")
                }
                R.id.activity_feedback_social_im_text -> {
                    startSocial("https://www.instagram.com/example.shop/")
                }
                R.id.activity_feedback_whats_up_text -> {
                    startSocial("https://api.whatsapp.com/send?phone=70000000000")
                }
                R.id.activity_feedback_viber_text -> {
                    goToViber()
                }
            }
        }
        vkText.setOnClickListener(clickListener)
        fbText.setOnClickListener(clickListener)
        odText.setOnClickListener(clickListener)
        imText.setOnClickListener(clickListener)
        whatsupText.setOnClickListener(clickListener)
        viberText.setOnClickListener(clickListener)
        writeToUsText.setOnClickListener { goToWriteFeedbackActivity() }
    }

    /**
     * An ACTION_VIEW intent with an http or https URI lets the system choose a matching app or a
     * browser.
     */
    private fun startSocial(socialUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(socialUrl)
        startActivity(intent);
    }
}
