// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
