package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.view.SelectableSingleTextView;

/**
 * The choice of a gift card: the electronic certificate, the flexible card or the corporate card,
 * the same three the main screen offers.
 */
public class GiftSelectActivity extends AbstractTopActionBarActivity {

    @Override
    public int provideRootLayout() {
        return R.layout.activity_gift_select;
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.gift_cards);
    }

    @Override
    public void onActivityCreated() {
        initRow(R.id.activity_gift_select_certificate_view, getString(R.string.electronic_certificate), GiftCertificateActivity.class);
        initRow(R.id.activity_gift_select_flexible_card_view, getString(R.string.flexible_card), GiftFlexibleCardActivity.class);
        initRow(R.id.activity_gift_select_corporate_card_view, getString(R.string.corporate_card), GiftCorporateCardActivity.class);
    }

    private void initRow(int viewId, String title, final Class<?> activityClass) {
        SelectableSingleTextView row = findViewById(viewId);
        row.getValueText().setText(title);
        row.setOnClickListener(v -> startActivity(new Intent(this, activityClass)));
    }
}
