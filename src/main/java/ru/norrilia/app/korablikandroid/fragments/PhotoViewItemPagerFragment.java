/*
 * One page of a photo pager, showing a single image loaded from a URL in a zoomable view.
 * newInstance packs the page number, URL and zoom flag into the arguments. onCreate reads them
 * back into fields, and onViewCreated applies the zoom flag and starts the Picasso load.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class PhotoViewItemPagerFragment extends AbstractFragment {

    final static String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    final static String ARGUMENT_PHOTO_URL = "arg_photo_url";
    final static String ARGUMENT_IS_SCALE_ENABLE = "arg_is_scale_enable";
    int pageNumber;
    private String photoUrl;
    private boolean isScaleEnabled = false;

    /**
     * Without arguments the fields keep their defaults: page 0, no URL and zoom off.
     */
    private void initParamsByArguments() {
        if (getArguments() == null)
            return;

        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
        photoUrl = getArguments().getString(ARGUMENT_PHOTO_URL);
        isScaleEnabled = getArguments().getBoolean(ARGUMENT_IS_SCALE_ENABLE);
    }

    public static PhotoViewItemPagerFragment newInstance(int page, String photoUrl, boolean isScaleEnabled) {
        PhotoViewItemPagerFragment pageFragment = new PhotoViewItemPagerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        arguments.putString(ARGUMENT_PHOTO_URL, photoUrl);
        arguments.putBoolean(ARGUMENT_IS_SCALE_ENABLE, isScaleEnabled);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParamsByArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout parameters from the XML
        // are not resolved against the container.
        View view = View.inflate(getContext(), R.layout.fragment_product_photo_item, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TouchImageView photoView = view.findViewById(R.id.fragment_product_photo_item_photo_view);
        // Zoom is on only when true was passed to newInstance.
        photoView.setZoomEnabled(isScaleEnabled);
        // With an empty or missing URL no load is started and the view keeps what the layout gives
        // it. A URL that fails to load shows the large placeholder instead.
        if (CommonUtils.isNotEmpty(photoUrl)) {
            Picasso picasso = Picasso.get();
            picasso.setIndicatorsEnabled(false);
            picasso.load(photoUrl)
                    .error(R.drawable.ic_big_placeholder)
                    .into(photoView);
        }
    }
}
