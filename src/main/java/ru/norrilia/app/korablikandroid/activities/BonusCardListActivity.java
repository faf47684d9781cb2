/*
 * Shows the cards through a ViewPager whose adapter is replaced by a new BonusCardPagerAdapter
 * each time loadCards succeeds. loadCards runs from onActivityCreated, from onCardDeleted and from
 * onRestart, and sends the cached user id and token to the basket service. Every outcome hides the
 * progress view. A failure shows a dialog that can call repeatRequest, which starts a new
 * loadCards.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.BonusCardPagerAdapter;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.DiscountCardListInfoResponse;
import ru.norrilia.app.korablikandroid.fragments.OnDeleteCardInterface;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.DialogUtils;

/**
 * The signed-in user's bonus cards, one page each, with links to the bonus history and to the
 * activation of another card. The list is loaded again after a card is deleted and on coming back.
 */
public class BonusCardListActivity extends AbstractTopActionBarActivity implements OnDeleteCardInterface {

    private ViewPager cardsViewPager;

    @Override
    public int provideRootLayout() {
        return R.layout.activity_bonus_card_list;
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.card_norrilia);
    }

    @Override
    public void onActivityCreated() {
        cardsViewPager = findViewById(R.id.activity_bonus_card_list_view_pager);
        findViewById(R.id.activity_bonus_card_list_history_text).setOnClickListener(
                v -> startActivity(new Intent(this, BonusHistoryListActivity.class)));
        findViewById(R.id.activity_bonus_card_list_activate_button).setOnClickListener(
                v -> startActivity(new Intent(this, ActivatingCardsActivity.class)));
        loadCards();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A null pager means onActivityCreated has not run yet, as while the splash loads the
        // start data; loading then would write into views that are not bound.
        if (cardsViewPager != null) {
            loadCards();
        }
    }

    @Override
    public void onCardDeleted(String cardId) {
        loadCards();
    }

    private void loadCards() {
        // Shown before the request; each of the three result callbacks hides it.
        showProgressLoadingView();
        BaseSubscriber<DataWithErrorResponse<DiscountCardListInfoResponse>> subscriber = new BaseSubscriber<DataWithErrorResponse<DiscountCardListInfoResponse>>() {
            @Override
            public void onGetData(DataWithErrorResponse<DiscountCardListInfoResponse> response) {
                hideProgressLoadingView();
                // A missing response, data or card list leaves the pages already shown as they are
                // and shows no error.
                if (response != null && response.getData() != null && response.getData().getDiscountCardList() != null) {
                    cardsViewPager.setAdapter(new BonusCardPagerAdapter(response.getData().getDiscountCardList(),
                            BonusCardListActivity.this, getSupportFragmentManager()));
                }
            }

            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
                // The subscriber itself is handed to the dialog, so a retry can reach
                // repeatRequest.
                DialogUtils.showServerErrorDialog(BonusCardListActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(BonusCardListActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                loadCards();
            }
        };
        // The request is tied to the signed-in user through the cached id and token.
        AppCache cache = App.getAppState().getAppSettings();
        App.getAppState().getBasketService().getDiscountCardList(cache.getUserId(), cache.getUserToken(), subscriber);
    }
}
