/*
 * Stand-in for AdGeneration's ADGListener (not served): the callbacks, empty by default.
 */
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public void onReceiveAd() {}

    public void onReceiveAd(Object mediationNativeAd) {}

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {}

    public void onOpenUrl() {}
}
