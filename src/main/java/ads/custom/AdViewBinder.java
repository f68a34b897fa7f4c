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
 * ad_facebook_layout_*, fb_ad_layout_150dp): ad_headline, ad_body, ad_call_to_action, ad_icon and,
 * where the layout has it, the ad_media frame that receives the network's media view.
 */
public class AdViewBinder {

    /**
     * Registers the views with the NativeAdView before setNativeAd, so the SDK tracks clicks on them.
     * An asset the ad lacks leaves its view hidden.
     */
    public static void bindGoogleAd(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        setText((TextView) adView.getBodyView(), nativeAd.getBody());
        setText((TextView) adView.getCallToActionView(), nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        FrameLayout mediaFrame = adView.findViewById(R.id.ad_media);
        if (mediaFrame != null) {
            com.google.android.gms.ads.nativead.MediaView mediaView = new com.google.android.gms.ads.nativead.MediaView(adView.getContext());
            mediaFrame.removeAllViews();
            mediaFrame.addView(mediaView);
            mediaView.setMediaContent(nativeAd.getMediaContent());
            adView.setMediaView(mediaView);
        }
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
