// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    // Nothing to initialise.
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
