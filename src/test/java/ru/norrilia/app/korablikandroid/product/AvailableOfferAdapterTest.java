/*
 * Binds AvailableOfferAdapter to a RecyclerView inside a ShopTestSupport.Host. The first offer has
 * a remains count of 0, and the row must show the white shadow view. The list entry is then
 * replaced by an offer with a remains count of 2 and the adapter is notified. The same row view
 * must then hide the shadow.
 */
package ru.norrilia.app.korablikandroid.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.adapter.AvailableOfferAdapter;
import ru.norrilia.app.korablikandroid.data.OfferAvailable;

/** The offers of the checkout's availability step: out of stock ones are greyed by a shadow. */
@RunWith(RobolectricTestRunner.class)
public class AvailableOfferAdapterTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    @Test
    public void aRecycledRowShowingAnOfferInStockLosesTheShadow() {
        ShopTestSupport.providers();
        ShopTestSupport.Host host = Robolectric.buildActivity(ShopTestSupport.Host.class).setup().get();
        // The list is wrapped in an ArrayList because List.of is immutable and the set call below
        // would throw UnsupportedOperationException.
        List<OfferAvailable> offers = new ArrayList<>(List.of(offer(0)));
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        rows.setAdapter(new AvailableOfferAdapter(offers));
        host.setContentView(rows);
        // Idling lets the RecyclerView lay out, so getChildAt(0) returns the bound row.
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_item_available_offer_white_shadow_view).getVisibility());

        offers.set(0, offer(2));
        rows.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves the row was rebound, not inflated again. A fresh view would start from
        // the layout's own visibility and would not show that binding resets the shadow to GONE.
        assertSame(row, rows.getChildAt(0));
        assertEquals(View.GONE, row.findViewById(R.id.view_item_available_offer_white_shadow_view).getVisibility());
    }

    /**
     * Only the remains count varies between calls, and the request count stays 2. Remains 0 gives
     * a visible shadow, and remains 2 gives none.
     */
    private static OfferAvailable offer(int remains) {
        OfferAvailable offer = new OfferAvailable();
        offer.setOfferId(50061);
        offer.setProductName("Машинка инерционная «Самосвал»");
        offer.setRequestCount(2);
        offer.setRemainsCount(remains);
        offer.setCurrentPrice(590);
        offer.setDefaultPrice(590);
        return offer;
    }
}
