// Stand-in for Facebook Audience Network's Ad (stubs/): the ad SDK is not rebuilt here.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
