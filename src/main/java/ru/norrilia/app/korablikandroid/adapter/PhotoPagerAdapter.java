/*
 * Gives a fragment pager one fragment per photo URL. Each fragment is built with its index, its
 * URL and the same editable flag.
 */
package ru.norrilia.app.korablikandroid.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import ru.norrilia.app.korablikandroid.fragments.PhotoViewItemPagerFragment;

public class PhotoPagerAdapter extends FragmentPagerAdapter {

    private List<String> photoUrls;
    private boolean editable;

    public PhotoPagerAdapter(FragmentManager fm, List<String> photoUrls, boolean editable) {
        // 1: only the current fragment is resumed
        super(fm, 1);
        this.editable = editable;
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position, so a fresh
     * instance is created just once for each page it keeps.
     */
    @Override
    public Fragment getItem(int position) {
        return PhotoViewItemPagerFragment.newInstance(position, photoUrls.get(position), editable);
    }

}
