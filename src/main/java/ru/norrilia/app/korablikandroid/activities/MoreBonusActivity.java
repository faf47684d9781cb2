/*
 * Builds a static description page for the bonus program. Six bullet items are each styled by
 * setBulletText as an orange bullet, a bold header and a message. A two-part colored line opens
 * the program web page in a browser when tapped, and a row opens MoreBonusQaActivity with the
 * questions and answers. All of this is set up once from onActivityCreated, and no data is loaded.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import ru.norrilia.R;

public class MoreBonusActivity extends AbstractTopActionBarActivity {

    /**
     * Fills each bullet TextView from fixed header and message strings and attaches the two click
     * handlers. Every call to setBulletText replaces the whole text of its view.
     */
    private void registerTvs() {
        setBulletText(findViewById(R.id.tvGiftCertText1),
                        "100% оплата бонусами",
                "Оплачивайте бонусами до 100% стоимости, включая товары категории Забота, Питание и товары со скидкой");

        setBulletText((TextView) findViewById(R.id.tvGiftCertText2),
                "Бонусы с любого товара",
                "Бонусы начисляются за ЛЮБУЮ покупку");

        setBulletText(findViewById(R.id.tvGiftCertText3),
                "Возвращается до 50%",
                "При участии в Акциях, с дальнейшей реализацией бонусов согласно условиям Акций");

        setBulletText(findViewById(R.id.activity_gift_certificate_description_text),
                "Специальное предложение",
                "Дополнительные скидки при использовании бонусной карты");

        TextView bonusCardText = findViewById(R.id.tvGiftCertText4);
        setBulletText(bonusCardText,
                        "Бонусная карта - бесплатно!",
                "Бонусную карту можно получить бесплатно в любом магазине Радуга или оформить виртуальную бонусную карту на нашем сайте или мобильном приложении");

        setBulletText(findViewById(R.id.tvGiftCertText5),
                "Удобно использовать",
                "Предъявляйте бонусную карту при совершении покупок или показывайте с экрана телефона или мобильного приложения.");


        TextView site = findViewById(R.id.tvCertificateSite);
        // The intro is colored black and the word "сайте" is colored cerulean. Both are set on the
        // same TextView, so a tap anywhere on it opens the page.
        Spannable textBegin = new SpannableString("С более подробной информацией о нашей бонусной программе, Вы можете " +
                "ознакомиться на нашем");
        textBegin.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), 0 , textBegin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        site.setText(textBegin);

        // The two leading spaces separate the link word from the intro, which ends without a
        // space.
        Spannable textEnd = new SpannableString("  сайте");
        textEnd.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.cerulean)), 0 , textEnd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        site.append(textEnd);
        site.setOnClickListener(v -> {
            // ACTION_VIEW with an https URI hands the page to whatever browser app the system
            // resolves.
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setData(Uri.parse("https://www.shop.example/bonus/"));
            startActivity(in);
        });

        ConstraintLayout clQa = findViewById(R.id.clQa);
        clQa.setOnClickListener(v -> {
            startBonusProgramQaActivity();
        });
    }

    /**
     * setText puts the colored bullet from the el_cert_bullet resource first. The header is then
     * appended bold with a space before it and a line break after it, so the message starts on the
     * next line in black_87.
     */
    private void setBulletText(TextView bulletTv, String header, String message) {
        Spannable bullet = new SpannableString(getResources().getString(R.string.el_cert_bullet));
        bullet.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_bullet)), 0 ,bullet.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bulletTv.setText(bullet);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        Spannable headerText = new SpannableString(" " + header + "\n");
        headerText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black_87)), 0 ,headerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerText.setSpan(boldSpan, 0, headerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bulletTv.append(headerText);


        Spannable mainMessage = new SpannableString(message);
        mainMessage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black_87)), 0 ,mainMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bulletTv.append(mainMessage);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_more_bonus;
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.about_bonus_program);
    }

    @Override
    public void onActivityCreated() {
        registerTvs();
    }

    private void startBonusProgramQaActivity() {
        startActivity(new Intent(this, MoreBonusQaActivity.class));
    }
}
