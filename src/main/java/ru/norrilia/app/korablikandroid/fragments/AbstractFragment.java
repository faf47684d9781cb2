/*
 * Base for the app's fragments. Its progress helpers forward to CommonUtils with the host
 * activity, and after each view creation it sends the user to the splash screen when the app cache
 * reports its data as not loaded.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.view.ProgressLoadingView;

public abstract class AbstractFragment extends Fragment {
    protected void showProgressLoadingView() {
        CommonUtils.showProgress(getActivity());
    }

    protected void hideProgressLoadingView() {
        CommonUtils.hideProgress(getActivity());
    }

    protected ProgressLoadingView getProgressLoadingView() {
        return CommonUtils.getProgressLoadingView(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only if subclasses call super.onViewCreated, which the subclasses here do first.
        if(!AppCache.isDataLoaded()){
            App.startSplashActivity();
        }
    }
}
