/*
 * Builds the "more" menu screen, a list of labeled rows that each open another screen when tapped.
 * onCreateView inflates the layout and stores each row view in a field. onViewCreated then sets
 * labels and click handlers on those fields, so inflation must come first because the register
 * methods dereference the fields with !!. Three rows depend on remote config flags read each time
 * the view is created: "norrilia_resale", "delivery", and "bonus_program", which controls two
 * rows. Each tap starts an activity through an explicit Intent, and the loyalty card row picks its
 * destination from the user's authorization state.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.google.firebase.installations.FirebaseInstallations

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.activities.AboutActivity
import ru.norrilia.app.korablikandroid.activities.BonusCardListActivity
import ru.norrilia.app.korablikandroid.activities.CheckOrderStatusActivity
import ru.norrilia.app.korablikandroid.activities.DeliveryActivity
import ru.norrilia.app.korablikandroid.activities.FaqActivity
import ru.norrilia.app.korablikandroid.activities.FeedbackActivity
import ru.norrilia.app.korablikandroid.activities.GiftSelectActivity
import ru.norrilia.app.korablikandroid.activities.MoreBonusActivity
import ru.norrilia.app.korablikandroid.activities.SettingsActivity
import ru.norrilia.app.korablikandroid.activities.StoreListActivity
import ru.norrilia.app.korablikandroid.activities.WebActivity
import ru.norrilia.app.korablikandroid.api.cache.AppCache
import ru.norrilia.app.korablikandroid.util.AuthChecker
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.view.SelectableSingleTextView

class MoreFragment : AbstractFragment() {

    /**
     * Written only by the two token init methods, which set text and visibility together and only
     * when the token is non-empty; otherwise it keeps whatever visibility the layout gives it.
     */
    private var tokenEdit: EditText? = null
    /**
     * All row fields stay null until onCreateView runs and are replaced with fresh views on every
     * inflation, so listeners from an earlier view are not carried over.
     */
    private var settingsSelectableSingleView: SelectableSingleTextView? = null
    private var norriliaResaleSelectableSingleView: SelectableSingleTextView? = null
    private var storesSelectableSingleView: SelectableSingleTextView? = null
    private var giftCardsSelectableSingleView: SelectableSingleTextView? = null
    private var discountCardSelectableSingleView: SelectableSingleTextView? = null
    private var writeFeedbackSelectableSingleView: SelectableSingleTextView? = null
    private var aboutBonusesSelectableSingleView: SelectableSingleTextView? = null
    private var seeStatusOrderSelectableSingleView: SelectableSingleTextView? = null
    private var faqSelectableSingleView: SelectableSingleTextView? = null
    private var deliverySelectableSingleView: SelectableSingleTextView? = null
    private var aboutAppSelectableSingleView: SelectableSingleTextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null root means the container's layout params are not applied during inflation; the
        // returned view is attached by the fragment machinery, not here.
        val view = View.inflate(context, R.layout.fragment_more_main, null)

        norriliaResaleSelectableSingleView = view.findViewById(R.id.fragment_more_main_norrilia_resale_selectable_single_view)
        storesSelectableSingleView = view.findViewById(R.id.fragment_more_main_stores_selectable_single_view)
        giftCardsSelectableSingleView = view.findViewById(R.id.fragment_more_main_gift_cards_selectable_single_view)
        discountCardSelectableSingleView = view.findViewById(R.id.fragment_more_main_discount_card_selectable_single_view)
        writeFeedbackSelectableSingleView = view.findViewById(R.id.fragment_more_main_write_feedback_selectable_single_view)
        aboutBonusesSelectableSingleView = view.findViewById(R.id.fragment_more_main_about_bonuses_selectable_single_view)
        seeStatusOrderSelectableSingleView = view.findViewById(R.id.fragment_more_main_see_status_order_selectable_single_view)
        faqSelectableSingleView = view.findViewById(R.id.fragment_more_main_faq_selectable_single_view)
        deliverySelectableSingleView = view.findViewById(R.id.fragment_more_main_delivery_selectable_single_view)
        settingsSelectableSingleView = view.findViewById(R.id.fragment_more_main_settings_selectable_single_view)
        aboutAppSelectableSingleView = view.findViewById(R.id.fragment_more_main_about_app_selectable_single_view)
        tokenEdit = view.findViewById(R.id.fragment_more_main_about_app_token_edit)

        return view
    }

    private fun goToSettingsActivity() {
        val intent = Intent(context, SettingsActivity::class.java)
        startActivity(intent)
    }

    // Shows the Firebase installation id in the token field
    private fun initTokenView() {
        // The listener runs later, when the installation id task succeeds; on failure no callback
        // is registered here, so the field stays as the layout left it.
        FirebaseInstallations.getInstance().id.addOnSuccessListener {
            if (CommonUtils.isNotEmpty(it)) {
                tokenEdit!!.setText(it)
                tokenEdit!!.visibility = View.VISIBLE
            }
        }
    }

    // Shows the cached Huawei push token in the token field
    private fun initHuaweiTokenView() {
        // The token is read from the cache twice, once for the check and once for the text, so
        // both reads must see the same value for the check to hold.
        if (CommonUtils.isNotEmpty(AppCache.getInstance().huaweiToken)) {
            tokenEdit!!.setText(AppCache.getInstance().huaweiToken)
            tokenEdit!!.visibility = View.VISIBLE
        }
    }

    private fun initOptionsItem() {
        // getValueText() may return null; then the label is skipped but the click listener is
        // still attached, leaving a tappable row with no text set here.
        settingsSelectableSingleView!!.getValueText()?.text = getString(R.string.options)
        settingsSelectableSingleView!!.setOnClickListener{ goToSettingsActivity() }
    }

    private fun registerAboutApp() {
        aboutAppSelectableSingleView!!.getValueText()?.text = getString(R.string.about_application)
        aboutAppSelectableSingleView!!.setOnClickListener{ startAboutApp() }
    }

    private fun registerAboutBonus() {
        // Same flag as registerDiscountCard, so false hides both the bonus info row and the
        // discount card row.
        val ddshow = App.getRemoteConfig().getBoolean("bonus_program")
        if (!ddshow) {
            aboutBonusesSelectableSingleView!!.visibility = View.GONE
            return
        }
        aboutBonusesSelectableSingleView!!.getValueText()?.text = getString(R.string.about_bonus_program)
        aboutBonusesSelectableSingleView!!.setOnClickListener { startAboutBonus() }
    }

    private fun registerAddressShops() {
        storesSelectableSingleView!!.getValueText()?.text = getString(R.string.store_addresses)
        storesSelectableSingleView!!.setOnClickListener { startMoreShops() }
    }

    private fun registerDelivery() {
        // With the flag false the row is hidden and gets no listener; with true it gets its label
        // and opens the delivery screen.
        val showDelivery = App.getRemoteConfig().getBoolean("delivery")
        if (!showDelivery) {
            deliverySelectableSingleView!!.visibility = View.GONE
            return
        }
        deliverySelectableSingleView!!.getValueText()?.text = getString(R.string.delivery_and_pickup)
        deliverySelectableSingleView!!.setOnClickListener{ startDelivery() }
    }

    private fun registerDiscountCard() {
        // Shares "bonus_program" with registerAboutBonus; for example false hides this row and the
        // bonus row, and true shows both with their own handlers.
        val ddshow = App.getRemoteConfig().getBoolean("bonus_program")
        if (!ddshow) {
            discountCardSelectableSingleView!!.visibility = View.GONE
            return
        }
        discountCardSelectableSingleView!!.getValueText()?.text = getString(R.string.card_norrilia)
        discountCardSelectableSingleView!!.setOnClickListener{ startDiscountCard() }
    }

    private fun registerFaqSetup() {
        faqSelectableSingleView!!.getValueText()?.text = getString(R.string.questions_and_answers)
        faqSelectableSingleView!!.setOnClickListener{ startFaq() }
    }

    private fun registerFeedBack() {
        writeFeedbackSelectableSingleView!!.getValueText()?.text = getString(R.string.feedback)
        writeFeedbackSelectableSingleView!!.setOnClickListener{ startFeedBack() }
    }

    private fun registerGiftCard() {
        giftCardsSelectableSingleView!!.getValueText()?.text = getString(R.string.gift_cards)
        giftCardsSelectableSingleView!!.setOnClickListener{ startGiftCard() }
    }

    private fun registerNorriliaResale() {
        // When "norrilia_resale" is false, the row is hidden before any label or listener is set.
        val showResale = App.getRemoteConfig().getBoolean("norrilia_resale")
        if (!showResale) {
            norriliaResaleSelectableSingleView!!.visibility = View.GONE
            return
        }
        norriliaResaleSelectableSingleView!!.getValueText()?.text = getString(R.string.norrilia_resale)
        norriliaResaleSelectableSingleView!!.setOnClickListener{ startNorriliaResale() }
    }

    /**
     * Each call touches a different row, so their order does not change the result; the settings
     * row is handled separately by initOptionsItem, which onViewCreated runs first.
     */
    private fun registerListeners() {
        registerNorriliaResale()
        registerAddressShops()
        registerGiftCard()
        registerDiscountCard()
        registerFeedBack()
        registerAboutBonus()
        registerSeeStatusOrderSetup()
        registerFaqSetup()
        registerDelivery()
        registerAboutApp()
    }

    private fun registerSeeStatusOrderSetup() {
        seeStatusOrderSelectableSingleView!!.getValueText()?.text = getString(R.string.see_status_order)
        seeStatusOrderSelectableSingleView!!.setOnClickListener{ startSeeStatusOrderSetup() }
    }

    private fun startAboutApp() {
        val intent = Intent(context, AboutActivity::class.java)
        startActivity(intent)
    }

    private fun startAboutBonus() {
        val intent = Intent(context, MoreBonusActivity::class.java)
        startActivity(intent)
    }

    private fun startDelivery() {
        val intent = Intent(context, DeliveryActivity::class.java)
        startActivity(intent)
    }

    private fun startDiscountCard() {
        // Signed-in users go straight to their card list; everyone else sees a web page titled
        // with the same string as the row label, so the row text and page title always match.
        if (AuthChecker.isAuthorized()) { startActivity(Intent(context, BonusCardListActivity::class.java)); return }
        val intent = Intent(context, WebActivity::class.java)
        // The extra keys "extra_key_title" and "extra_key_url" are the same pair
        // startNorriliaResale uses for WebActivity.
        intent.putExtra("extra_key_title", getString(R.string.card_norrilia))
        intent.putExtra("extra_key_url", "https://www.shop.example/loyalty_card")
        startActivity(intent)
    }

    private fun startFaq() {
        val intent = Intent(context, FaqActivity::class.java)
        startActivity(intent)
    }

    private fun startFeedBack() {
        val intent = Intent(context, FeedbackActivity::class.java)
        startActivity(intent)
    }

    private fun startGiftCard() {
        val intent = Intent(context, GiftSelectActivity::class.java)
        startActivity(intent)
    }

    private fun startNorriliaResale() {
        val intent = Intent(context, WebActivity::class.java)
        // The title comes from the same string resource that labels the resale row, so the web
        // page header matches the tapped row.
        intent.putExtra("extra_key_title", getString(R.string.norrilia_resale))
        intent.putExtra("extra_key_url", "https://resale.shop.example")
        startActivity(intent)
    }

    private fun startMoreShops() {
        val intent = Intent(context, StoreListActivity::class.java)
        startActivity(intent)
    }

    private fun startSeeStatusOrderSetup() {
        val intent = Intent(context, CheckOrderStatusActivity::class.java)
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView has returned the view, so every row field is set; remote config
        // flags are read again each time the view is recreated.
        super.onViewCreated(view, savedInstanceState)
        initOptionsItem()
        registerListeners()
    }

    companion object {
        fun newInstance(): MoreFragment {
            val fragment = MoreFragment()
            // The arguments bundle is empty; the fragment reads nothing from it, but it is set so
            // the fragment always has arguments.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
