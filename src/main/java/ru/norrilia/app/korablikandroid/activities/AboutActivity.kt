/*
 * Builds the about screen, whose layout and title come from the two provider overrides.
 * onActivityCreated looks up five views and wires each one. The version text shows a fixed label
 * plus the version name read through CommonUtils. Each of the four selectable rows gets a label
 * and a click action: one opens the in-app feedback screen, and the other three hand a web address
 * to whatever app handles ACTION_VIEW.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.view.SelectableSingleTextView

class AboutActivity : AbstractTopActionBarActivity() {

    /**
     * Each init call touches only its own view, so their order does not matter.
     */
    override fun onActivityCreated() {
        val versionNameAboutText = findViewById<TextView>(R.id.activity_about_version_code_text)
        val rateUsView = findViewById<SelectableSingleTextView>(R.id.activity_about_rate_us_selectable_single_view)
        val dpView = findViewById<SelectableSingleTextView>(R.id.activity_about_data_processing_selectable_single_view)
        val reportErrorView = findViewById<SelectableSingleTextView>(R.id.activity_about_report_error_selectable_single_view)
        val yandexView = findViewById<SelectableSingleTextView>(R.id.activity_about_yandex_selectable_single_view)
        initVersionView(versionNameAboutText)
        initRateUsView(rateUsView)
        initDataProcessingView(dpView)
        initReportErrorView(reportErrorView)
        initYandexView(yandexView)
    }

    override fun provideActivityTitle(): String {
        return getString(R.string.about_application)
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_about
    }

    private fun initVersionView(versionText: TextView) {
        // Joins the localized version label and the version name with a single space.
        versionText.text = (getString(R.string.version) + " " + CommonUtils.getAppVersionName(this))
    }

    private fun initRateUsView(rateUsSelectableSingleTextView: SelectableSingleTextView) {
        // getValueText() may return null; the safe call then skips the label, but the click
        // listener on the next line is still attached.
        rateUsSelectableSingleTextView.getValueText()?.text = getString(R.string.evaluate_us)
        rateUsSelectableSingleTextView.setOnClickListener { startRatingActivity() }
    }

    private fun initDataProcessingView(dataProcessingSelectableSingleTextView: SelectableSingleTextView) {
        dataProcessingSelectableSingleTextView.getValueText()?.text = getString(R.string.data_processing)
        dataProcessingSelectableSingleTextView.setOnClickListener { startProcessingActivity() }
    }

    private fun initReportErrorView(reportErrorSelectableSingleTextView: SelectableSingleTextView) {
        reportErrorSelectableSingleTextView.getValueText()?.text = getString(R.string.report_a_bug)
        reportErrorSelectableSingleTextView.setOnClickListener { startFeedbackActivity() }
    }

    private fun initYandexView(yandexSelectableSingleTextView: SelectableSingleTextView) {
        yandexSelectableSingleTextView.getValueText()?.text = getString(R.string.conditions_use_yandex_map)
        yandexSelectableSingleTextView.setOnClickListener {
            // Opens the map terms of use outside the app through an implicit ACTION_VIEW intent,
            // so the system chooses the handler, typically a browser.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://yandex.ru/legal/maps_termsofuse/")))
        }
    }

    private fun startFeedbackActivity() {
        val intent = Intent(this, FeedbackActivity::class.java)
        startActivity(intent)
    }

    private fun startRatingActivity() {
        val intent = Intent(Intent.ACTION_VIEW)
        // The store listing is opened through an implicit intent, so either a store app or a
        // browser may handle the link.
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=example.shop")
        startActivity(intent)
    }

    private fun startProcessingActivity() {
        // The data processing row opens a web page in an outside app, unlike the report row, which
        // stays inside the app.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/page/polozhenie_ob_obrabotke_personalnyh_dannyh_"))
        startActivity(intent)
    }
}
