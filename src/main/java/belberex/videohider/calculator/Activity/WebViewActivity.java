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

/**
 * Shows the page whose address arrives in the "URL" extra, with a spinner while it loads and
 * full-screen support for page video.
 */
public class WebViewActivity extends AppCompatActivity {
    String str;
    WebView wb;

    protected  void onCreate(Bundle  bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_view);
        this.wb = (WebView) findViewById(R.id.webview);

        // Must be set before any load starts, because the client callbacks show and hide it.
        this.pbLoading = findViewById(R.id.pbLoading);
        this.wb.setWebViewClient(new WebViewActivity.PageLoadClient());
        this.wb.setWebChromeClient(new WebViewActivity.FullscreenChromeClient());
        this.wb.getSettings().setJavaScriptEnabled(true);
        this.wb.getSettings().setAllowFileAccess(false);
        this.wb.getSettings().setAllowFileAccessFromFileURLs(false);
        this.wb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.wb.getSettings().setAppCacheEnabled(true);
        // Without extras nothing is loaded and the spinner keeps its layout state.
        if (getIntent().getExtras() != null) {
            this.str = getIntent().getExtras().getString("URL");
            this.pbLoading.setVisibility(View.VISIBLE);
            this.wb.loadUrl(this.str);
        }
    }

    /**
     * Moves a page's full-screen view onto the window's decor view and forces landscape;
     * onHideCustomView puts both back.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;
        private int systemUiVisibility;

        FullscreenChromeClient() {
        }

        public Bitmap getDefaultVideoPoster() {
            // A poster bitmap is decoded only while a full-screen view is up; otherwise the
            // WebView gets null.
            if (this.customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(WebViewActivity.this.getApplicationContext().getResources(), R.drawable.logo);
        }

        /**
         * Undoes onShowCustomView, then tells the page the view is hidden.
         */
        public void onHideCustomView() {
            ((FrameLayout) WebViewActivity.this.getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.systemUiVisibility);
            WebViewActivity.this.setRequestedOrientation(-1);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        /**
         * A second show request while one is up closes the current view instead of stacking
         * another.
         */
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // Saved so onHideCustomView can restore the exact flags the window had before.
            this.systemUiVisibility = WebViewActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            WebViewActivity.this.setRequestedOrientation(0);
            this.customViewCallback = customViewCallback;
            ((FrameLayout) WebViewActivity.this.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
            WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    /**
     * The back key (code 4) walks the WebView history first; only with no history left does the
     * activity handle it.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4 || !this.wb.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.wb.goBack();
        return true;
    }

    ProgressBar pbLoading;

    class PageLoadClient extends WebViewClient {

        public void onPageCommitVisible(WebView webView, String str) {
            super.onPageCommitVisible(webView, str);
            WebViewActivity.this.pbLoading.setVisibility(View.GONE);
        }

        /**
         * Every navigation stays inside this WebView and shows the spinner again; returning true
         * stops the default handling.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            WebViewActivity.this.pbLoading.setVisibility(View.VISIBLE);

           webView.loadUrl(str);
            return true;
        }
    }
}
