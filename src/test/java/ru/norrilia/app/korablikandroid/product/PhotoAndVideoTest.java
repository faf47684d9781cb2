/*
 * Opens product 5003's card and works its photo pager, checking that it has three pages. Tapping
 * the second photo must open PhotoViewerActivity titled with the product name, with the same three
 * pages, at index 1. The play icon must be hidden on the first page and shown on the third.
 * Tapping it must start VideoActivity with the video extra, and that screen's close button must
 * finish it.
 */
package ru.norrilia.app.korablikandroid.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.PhotoViewerActivity;
import ru.norrilia.app.korablikandroid.activities.ProductActivity;
import ru.norrilia.app.korablikandroid.activities.VideoActivity;

/** Product 5003 has two photos and a YouTube video (a third page over its preview picture). */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndVideoTest {

    private static final String NAME = "Конструктор деревянный «Замок»";

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    @Test
    public void aCardPhotoOpensTheFullScreenViewerAtThatPhoto() {
        ShopTestSupport.providers();
        ProductActivity card = ProductCardTest.openCard(5003, NAME);
        ViewPager photos = card.findViewById(R.id.activity_product_photo_view_pager);
        // The pager has three pages: the two photos and the video page.
        assertEquals(3, photos.getAdapter().getCount());
        // Position 1 is the second photo, which is why the viewer must open at item 1.
        page(photos, 1).findViewById(R.id.fragment_product_photo_item_photo_view).performClick();

        Intent intent = shadowOf(card).getNextStartedActivity();
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        ViewPager pages = viewer.findViewById(R.id.activity_photo_viewer_view_pager);
        assertEquals(NAME, viewer.getSupportActionBar().getTitle());
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void theVideoPageOfTheCardPlaysTheVideoFullScreen() {
        ShopTestSupport.providers();
        ProductActivity card = ProductCardTest.openCard(5003, NAME);
        ViewPager photos = card.findViewById(R.id.activity_product_photo_view_pager);
        // A photo page keeps its play icon hidden, and only the video page shows it.
        assertEquals(View.GONE, page(photos, 0).findViewById(R.id.fragment_product_photo_item_play_icon).getVisibility());
        View play = page(photos, 2).findViewById(R.id.fragment_product_photo_item_play_icon);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();

        Intent intent = shadowOf(card).getNextStartedActivity();
        // The value under EXTRA_KEY_VIDEO_URL is compared as is, and it is not a full address.
        assertEquals("KbZamok5003", intent.getStringExtra(VideoActivity.EXTRA_KEY_VIDEO_URL));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        video.findViewById(R.id.activity_video_close_button).performClick();
        // The close button finishes the video screen.
        assertTrue(video.isFinishing());
    }

    /** The page's view; the pager is moved there first so that the page exists. */
    static View page(ViewPager pager, int position) {
        // The pager is moved there and the looper idled first, so the fragment for that position
        // exists with its view before it is fetched.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }
}
