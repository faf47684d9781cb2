/*
 * Drives a four-page basket checkout pager in which positions 0 to 3 map to the delivery,
 * availability, contact and order fragments. Each fragment is created lazily by a getter and
 * cached in a field. As a result, getItem hands the pager the same instance that refreshPage,
 * onPageShown and refreshPromoCodeViews reach later. The host passes the page position to those
 * calls. A fragment whose field is still null is skipped, so the calls do nothing until the pager
 * or a public getter has created it.
 */
package ru.norrilia.app.korablikandroid.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.norrilia.app.korablikandroid.fragments.BasketAvailabilityFragment;
import ru.norrilia.app.korablikandroid.fragments.BasketContactFragment;
import ru.norrilia.app.korablikandroid.fragments.BasketDeliveryFragment;
import ru.norrilia.app.korablikandroid.fragments.BasketOrderFragment;

public class BasketPagerAdapter extends FragmentStatePagerAdapter {
    private BasketDeliveryFragment deliveryFragment;
    private BasketAvailabilityFragment availabilityFragment;
    private BasketContactFragment contactFragment;
    private BasketOrderFragment orderFragment;

    /**
     * Re-syncs an already created page with current state. Position 3 refreshes the order bottom
     * panel. Position 2 refreshes the contact panel and bonus card text, then sends the card
     * confirmation. Position 1 refreshes the availability panel and its result. Position 0 and any
     * other value do nothing.
     */
    public void refreshPage(int position) {
        switch (position) {
            case 3:
                if (orderFragment != null) {
                    orderFragment.refreshBottomPanel();
                }
                break;
            case 2:
                if (contactFragment != null) {
                    contactFragment.refreshBottomPanel();
                    contactFragment.refreshBonusCardText();
                    contactFragment.sendConfirmCardResponse();
                }
                break;
            case 1:
                if (availabilityFragment != null) {
                    availabilityFragment.refreshBottomPanel();
                    availabilityFragment.refreshBasketResultIfNeed();
                }
                break;
        }
    }

    /**
     * Creates the fragment on first use and returns the cached one afterwards; the other three
     * getters follow the same pattern.
     */
    private BasketAvailabilityFragment getAvailabilityFragment() {
        if (availabilityFragment == null) {
            availabilityFragment = BasketAvailabilityFragment.newInstance();
        }
        return availabilityFragment;
    }

    private BasketContactFragment getContactFragment() {
        if (contactFragment == null) {
            contactFragment = BasketContactFragment.newInstance();
        }
        return contactFragment;
    }

    public BasketPagerAdapter(FragmentManager fm) {
        // Behavior 1 resumes only the current page's fragment, while neighbouring pages kept by
        // the pager stay started but not resumed.
        super(fm, 1);
    }

    @Override
    public int getItemPosition(Object object) {
        // Это обновляет страницы
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 fall back to the delivery fragment rather than failing.
        if (position == 0) {
            return getDeliveryFragment();
        } else if (position == 1) {
            return getAvailabilityFragment();
        } else if (position == 2) {
            return getContactFragment();
        } else if (position == 3) {
            return getOrderFragment();
        }
        return getDeliveryFragment();
    }

    @Override
    public int getCount() {
        return 4;
    }


    public BasketDeliveryFragment getDeliveryFragment() {
        if (deliveryFragment == null) {
            deliveryFragment = BasketDeliveryFragment.newInstance();
        }
        return deliveryFragment;
    }

    public BasketOrderFragment getOrderFragment() {
        if (orderFragment == null) {
            orderFragment = BasketOrderFragment.newInstance();
        }
        return orderFragment;
    }

    /**
     * Forwards a page-shown notice to the fragment at that position, for each of the four pages,
     * skipping any that has not been created yet.
     */
    public void onPageShown(int position) {
        switch (position) {
            case 3:
                if (orderFragment != null) {
                    orderFragment.onShowFragmentInAdapter();
                }
                break;
            case 2:
                if (contactFragment != null) {
                    contactFragment.onShowFragmentInAdapter();
                }
                break;
            case 1:
                if (availabilityFragment != null) {
                    availabilityFragment.onShowFragmentInAdapter();
                }
                break;
            case 0:
                if (deliveryFragment != null) {
                    deliveryFragment.onShowFragmentInAdapter();
                }
                break;
        }
    }

    public void refreshPromoCodeViews() {
        if (orderFragment != null) {
            orderFragment.refreshBottomAndPromoCodeViews();
        }
    }
}
