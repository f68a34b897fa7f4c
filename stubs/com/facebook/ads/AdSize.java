// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
