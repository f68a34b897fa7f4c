/*
 * Opens the URL passed in the URL intent extra and keeps all further navigation inside the
 * WebView. PageLoadClient shows the progress bar when a navigation starts and hides it when the
 * page first becomes visible. FullscreenChromeClient lays full-screen web content over the
 * window's decor view in landscape and restores the earlier UI state when that content ends. The
 * back key steps through WebView history before leaving the activity.
 */
package belberex.videohider.calculator.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import belberex.videohider.calculator.R;

public class WebViewActivity extends AppCompatActivity {
    String url;
    WebView webView;

    protected  void onCreate(Bundle  bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_view);
        this.webView = findViewById(R.id.webview);

        this.pbLoading = findViewById(R.id.pbLoading);
        this.webView.setWebViewClient(new WebViewActivity.PageLoadClient());
        this.webView.setWebChromeClient(new WebViewActivity.FullscreenChromeClient());
        // JavaScript is enabled while all three file-access settings are off, so pages cannot
        // reach local files through file URLs.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setAppCacheEnabled(true);
        // Without extras nothing is loaded and the progress bar keeps its layout visibility.
        if (getIntent().getExtras() != null) {
            this.url = getIntent().getExtras().getString("URL");
            this.pbLoading.setVisibility(View.VISIBLE);
            this.webView.loadUrl(this.url);
        }
    }

    private class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;
        private int systemUiVisibility;

        FullscreenChromeClient() {
        }

        /**
         * Returns the app logo as the poster only while custom full-screen content is showing;
         * otherwise it returns null.
         */
        public Bitmap getDefaultVideoPoster() {
            if (this.customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(WebViewActivity.this.getApplicationContext().getResources(), R.drawable.logo);
        }

        /**
         * Undoes onShowCustomView in reverse order: removes the overlay, restores the saved system
         * UI flags, resets the requested orientation, then tells the page its view is hidden.
         */
        public void onHideCustomView() {
            ((FrameLayout) WebViewActivity.this.getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.systemUiVisibility);
            WebViewActivity.this.setRequestedOrientation(-1);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // A second show request while one is active hides the current overlay instead of
            // stacking another.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // The current flags are saved so onHideCustomView can restore them exactly.
            this.systemUiVisibility = WebViewActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            // Forces landscape while the content is full-screen.
            WebViewActivity.this.setRequestedOrientation(0);
            this.customViewCallback = customViewCallback;
            ((FrameLayout) WebViewActivity.this.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Applies a fixed set of system UI flags to the decor view while the overlay is shown.
            WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    /**
     * The back key walks the WebView history first; only with no history left does the
     * activity handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.webView.goBack();
        return true;
    }

    /**
     * Made visible when a load starts and hidden by PageLoadClient once the page becomes visible.
     */
    ProgressBar pbLoading;

    class PageLoadClient extends WebViewClient {

        public void onPageCommitVisible(WebView webView, String str) {
            super.onPageCommitVisible(webView, str);
            WebViewActivity.this.pbLoading.setVisibility(View.GONE);
        }

        /**
         * Every link loads in this same WebView, and returning true stops the default handling
         * from also running; the progress bar stays up until the new page commits.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            WebViewActivity.this.pbLoading.setVisibility(View.VISIBLE);

           webView.loadUrl(str);
            return true;
        }
    }
}
