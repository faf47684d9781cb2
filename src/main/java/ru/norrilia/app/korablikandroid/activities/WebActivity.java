/*
 * Shows one web page on a screen with the top action bar. The layout and title are supplied
 * through the provide methods. onActivityCreated looks up the WebView inside that layout, so the
 * layout must already be in place when it runs.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.norrilia.R;

/**
 * A web page inside the app: the title comes from EXTRA_KEY_TITLE, the page from EXTRA_KEY_URL.
 */
public class WebActivity extends AbstractTopActionBarActivity {

    /**
     * Intent extra keys that the caller fills in; both are read back with getStringExtra.
     */
    public static final String EXTRA_KEY_TITLE = "extra_key_title";
    public static final String EXTRA_KEY_URL = "extra_key_url";

    @Override
    public int provideRootLayout() {
        return R.layout.activity_web;
    }

    @Override
    public String provideActivityTitle() {
        // getStringExtra returns null when the caller left the title out.
        return getIntent().getStringExtra(EXTRA_KEY_TITLE);
    }

    @Override
    public void onActivityCreated() {
        WebView webView = findViewById(R.id.activity_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // The URL comes straight from the intent extra, so the caller must put EXTRA_KEY_URL.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_KEY_URL));
    }
}
