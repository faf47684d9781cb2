/*
 * Pages through a list of discount cards, one fragment per card, and wires each page to a shared
 * delete listener. The card list is held by reference, so getCount and getItem follow its current
 * contents. Both freshly built pages and pages restored by the pager receive the listener.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.DiscountCard;
import ru.norrilia.app.korablikandroid.fragments.BonusCardItemPageFragment;
import ru.norrilia.app.korablikandroid.fragments.OnDeleteCardInterface;

public class BonusCardPagerAdapter extends FragmentStatePagerAdapter {
    OnDeleteCardInterface deleteCardListener;
    List<DiscountCard> cards;

    public BonusCardPagerAdapter(List<DiscountCard> cards, OnDeleteCardInterface deleteCardListener, FragmentManager fm) {
        // Behavior 1 keeps only the visible card page resumed.
        super(fm, 1);
        this.cards = cards;
        this.deleteCardListener = deleteCardListener;
    }

    @Override
    public int getCount() {
        // An empty list yields no pages.
        return cards.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its own card plus the total card count, then the shared delete listener.
        BonusCardItemPageFragment fragment = BonusCardItemPageFragment.newInstance(cards.get(position), cards.size());
        fragment.setOnDeleteCardInterface(deleteCardListener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages restored from saved state skip getItem, so the delete listener is attached here
        // too.
        Object item = super.instantiateItem(container, position);
        if (item instanceof BonusCardItemPageFragment) {
            ((BonusCardItemPageFragment) item).setOnDeleteCardInterface(deleteCardListener);
        }
        return item;
    }
}
