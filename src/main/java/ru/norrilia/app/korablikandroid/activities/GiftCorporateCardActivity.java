package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import ru.norrilia.R;

/**
 * Gift cards for companies: what they are, and the way to order them (the feedback screen).
 */
public class GiftCorporateCardActivity extends AbstractTopActionBarActivity {

    @Override
    public int provideRootLayout() {
        return R.layout.activity_gift_card;
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.corporate_card);
    }

    @Override
    public void onActivityCreated() {
        ((TextView) findViewById(R.id.activity_gift_card_description_text)).setText(R.string.corporate_card_description);
        Button contactButton = findViewById(R.id.activity_gift_card_button);
        contactButton.setText(R.string.feedback);
        contactButton.setOnClickListener(v -> startActivity(new Intent(this, FeedbackActivity.class)));
    }
}
