package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import ru.norrilia.R;

/**
 * The flexible gift card: what it is, and its purchase on the certificate page.
 */
public class GiftFlexibleCardActivity extends AbstractTopActionBarActivity {

    @Override
    public int provideRootLayout() {
        return R.layout.activity_gift_card;
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.flexible_card);
    }

    @Override
    public void onActivityCreated() {
        ((TextView) findViewById(R.id.activity_gift_card_description_text)).setText(R.string.flexible_card_description);
        Button buyButton = findViewById(R.id.activity_gift_card_button);
        buyButton.setText(R.string.buy_card);
        buyButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra(WebActivity.EXTRA_KEY_TITLE, getString(R.string.gift_cards));
            intent.putExtra(WebActivity.EXTRA_KEY_URL, "https://widget.giftery.cards/?productId=YOUR_PRODUCT_ID&isDemo=0");
            startActivity(intent);
        });
    }
}
