/*
 * Stand-in for AdGeneration's ADG ad view (an ad service, not served). start() "loads" an ad and
 * tells the listener onReceiveAd() on the main thread; stop() and pause() stop it. It shows
 * nothing but its background colour and any mediation view handed to it.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.socdm.d.adgeneration.utils.DisplayUtils;

public class ADG extends FrameLayout {

    public enum AdFrameSize {
        FREE;

        private int width;
        private int height;

        public AdFrameSize setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String locationId;
    private ADGListener listener;
    private boolean started;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
        setMinimumWidth(DisplayUtils.getPixels(getResources(), adFrameSize.width));
        setMinimumHeight(DisplayUtils.getPixels(getResources(), adFrameSize.height));
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void setReloadWithVisibilityChanged(boolean reload) {}

    public void setFillerRetry(boolean retry) {}

    public void setAdBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public void start() {
        Log.d("ADG", "start: " + locationId);
        started = true;
        handler.post(new Runnable() {
            public void run() {
                if (started && listener != null) {
                    listener.onReceiveAd();
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public void pause() {
        started = false;
    }

    public void addMediationNativeAdView(View view) {
        addView(view);
    }
}
