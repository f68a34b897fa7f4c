package ads.custom;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

import belberex.videohider.calculator.R;

/**
 * Fills a loaded native ad into the views of the ad layouts (ad_google_layout_*, ad_mob_layout_150,
 * ad_facebook_layout_*, fb_ad_layout_150dp): ad_headline, ad_body, ad_call_to_action, ad_icon and, in
 * the Facebook layouts, the ad_media frame that receives the ad's MediaView.
 */
public class AdViewBinder {

    /**
     * Registers the views with the NativeAdView before setNativeAd, so the SDK tracks clicks on them.
     * An asset the ad lacks leaves its view hidden.
     */
    public static void bindGoogleAd(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_icon);
        headline.setText(nativeAd.getHeadline());
        setText(body, nativeAd.getBody());
        setText(callToAction, nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        adView.setNativeAd(nativeAd);
    }

    /**
     * The ad's MediaView goes into ad_media; headline and call to action are the clickable views.
     */
    public static void bindFacebookAd(Context context, com.facebook.ads.NativeAd nativeAd, LinearLayout adView) {
        nativeAd.unregisterView();
        MediaView mediaView = new MediaView(context);
        FrameLayout mediaFrame = adView.findViewById(R.id.ad_media);
        mediaFrame.removeAllViews();
        mediaFrame.addView(mediaView);
        List<View> clickableViews = fillFacebookTexts(nativeAd, adView);
        nativeAd.registerViewForInteraction(adView, mediaView, (ImageView) adView.findViewById(R.id.ad_icon), clickableViews);
    }

    /**
     * A banner ad has no media, so the ad_media frame is hidden and only the icon is shown.
     */
    public static void bindFacebookNativeBannerAd(Context context, NativeBannerAd nativeBannerAd, LinearLayout adView) {
        nativeBannerAd.unregisterView();
        adView.findViewById(R.id.ad_media).setVisibility(View.GONE);
        List<View> clickableViews = fillFacebookTexts(nativeBannerAd, adView);
        nativeBannerAd.registerViewForInteraction(adView, (ImageView) adView.findViewById(R.id.ad_icon), clickableViews);
    }

    static List<View> fillFacebookTexts(NativeAdBase nativeAd, LinearLayout adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getAdvertiserName());
        setText(adView.findViewById(R.id.ad_body), nativeAd.getAdBodyText());
        setText(callToAction, nativeAd.hasCallToAction() ? nativeAd.getAdCallToAction() : null);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(headline);
        clickableViews.add(callToAction);
        return clickableViews;
    }

    static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null ? View.INVISIBLE : View.VISIBLE);
    }
}
