/*
 * Manages Ad Generation ad views for an Activity. init creates one ADG per location id, sets its
 * frame size and listener, and stores the container RelativeLayout under a key built from tag and
 * location id. It then starts the ADG and calls showRectangle(false), so a new ad ends up hidden
 * and stopped until showRectangle(true) is called. showRectangle moves the shared ADG into the
 * container's "adg_container" LinearLayout and tracks a shown or hidden state per key. resume and
 * pause start or pause every ADG, and clean empties all maps. The inner listeners retry loading on
 * most failures and, for a Facebook NativeAd from mediation, build a native layout and hand it to
 * the ADG.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.utils.DisplayUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.co.welrovan.otome.games.henboforeign.R;

public class AdGenerationHelper {

    private static final String _TAG = "AdGenerationHelper";
    private Activity activity;

    /**
     * Keyed by location id only; the view and state maps below use makeKey(tag, locationId).
     */
    private HashMap<String, ADG> adgMap;
    /**
     * Container for each makeKey(tag, locationId); a later init with the same key replaces the
     * stored container.
     */
    private HashMap<String, ViewGroup> adgViewMap;
    /**
     * Keyed by location id and written only when the ADG is first created, so the type from the
     * first init for a location stays in force.
     */
    private HashMap<String, Integer> adgTypeMap;
    /**
     * Shown or hidden state per makeKey(tag, locationId); a key with no entry makes showRectangle
     * return at once.
     */
    private HashMap<String, Integer> adgStateMap;
    private static final int AdType_rect = 1;
    private static final int AdType_banner = 2;
    private static final int AdState_show = 1;
    private static final int AdState_hide = 2;

    public AdGenerationHelper(Activity act)
    {
        activity = act;
        adgMap = new HashMap<String, ADG>();
        adgViewMap = new HashMap<String, ViewGroup>();
        adgTypeMap = new HashMap<String, Integer>();
        adgStateMap = new HashMap<String, Integer>();
    }

    // Bannerを表示
    public void initBannerHeader(String locationId, RelativeLayout viewGroup, int tag) {
        // Header and footer both request a 320x50 banner.
        init(locationId, viewGroup, 320, 50, 1f, AdType_banner, tag);
    }

    public void initBannerFooter(String locationId, RelativeLayout viewGroup, int tag) {
        init(locationId, viewGroup, 320, 50, 1f, AdType_banner, tag);
    }

    // Rectangleを表示
    public void initRectangle(String locationId, RelativeLayout viewGroup, int tag) {
        initRectangle(locationId, viewGroup, 1f, tag);
    }
    public void initRectangle(String locationId, RelativeLayout viewGroup, float fontScale, int tag) {
        // init is passed 1f whatever fontScale holds.
        init(locationId, viewGroup, 300, 250, 1f, AdType_rect, tag);
    }

    // 広告を表示する（内部処理）
    private void init(final String locationId, RelativeLayout viewGroup, int _width, int _height, float fontScale, final int adType, final int tag) {

        // One ADG serves every tag that uses the same location id, so its frame size and its
        // listener, with the tag that listener captured, come from the first call.
        ADG adg = null;
        if (adgMap.get(locationId) == null) {
            adg = new ADG(activity);
            adg.setLocationId(locationId);
            final ADG.AdFrameSize frameSize = ADG.AdFrameSize.FREE.setSize(_width, _height);
            adg.setAdFrameSize(frameSize);

            if (adType == AdType_rect) {
                // The listener keeps the tag of this first call, so later native-ad callbacks look
                // up only that tag's container.
                adg.setAdListener(new RectAdListener(locationId, tag));
            } else {
                adg.setAdListener(new BannerAdListener(locationId, tag));
            }

            adg.setReloadWithVisibilityChanged(false);
            adg.setFillerRetry(true);
            adg.setAdBackGroundColor(Color.TRANSPARENT);

            adgMap.put(locationId, adg);
            adgTypeMap.put(locationId, adType);

        } else {
            adg = adgMap.get(locationId);
        }

        // Both branches leave the key mapped to the newest container.
        if (adgViewMap.get(makeKey(tag, locationId)) == null) {
            adgViewMap.put(makeKey(tag, locationId), viewGroup);
        } else {
            adgViewMap.remove(makeKey(tag, locationId));
            adgViewMap.put(makeKey(tag, locationId), viewGroup);
        }

        // State is set to shown only so that the next showRectangle(false) gets past its
        // same-state check, flips the state to hidden, stops the ADG and hides the container.
        adg.start();
        adgStateMap.put(makeKey(tag, locationId), AdState_show);
        showRectangle(false, locationId, tag);
    }

    /**
     * Restarts every ADG, including hidden ones; adgStateMap is left unchanged.
     */
    public void resume() {
        if (!adgMap.isEmpty()) {
            for (String locationId : adgMap.keySet()) {
                ADG adg = adgMap.get(locationId);
                if (adg != null) {
                    adg.start();
                }
            }
        }
    }

    public void pause() {
        if (!adgMap.isEmpty()) {
            for (String locationId : adgMap.keySet()) {
                ADG adg = adgMap.get(locationId);
                if (adg != null) {
                    adg.pause();
                }
            }
        }
    }

    /**
     * Drops all references without stopping, pausing or detaching the ADGs; afterwards
     * showRectangle returns early for every key until init is called again.
     */
    public void clean() {
        adgMap.clear();
        adgViewMap.clear();
        adgTypeMap.clear();
        adgStateMap.clear();
    }

    /**
     * Returns without action if init never ran for this tag and location, or if the ad is already
     * in the requested state. The state is written before the container is looked up, so it
     * changes even when the container lacks "adg_container". Example: right after init the state
     * is shown, so a call with false sets it to hidden, stops the ADG and makes the container
     * GONE.
     */
    public void showRectangle(final boolean isShow, final String locationId, final int tag) {
        Integer state = adgStateMap.get(makeKey(tag, locationId));
        if (state == null) return;

        if (state == (isShow ? AdState_show : AdState_hide)) {
            Log.d(_TAG, "__showRectangle:表示中広告が呼ばれた id:" + locationId);
            return;
        }
        adgStateMap.put(makeKey(tag, locationId), isShow ? AdState_show : AdState_hide);

        ADG adg = adgMap.get(locationId);

        if (!adgViewMap.isEmpty()) {
            RelativeLayout viewGroup = (RelativeLayout) adgViewMap.get(makeKey(tag, locationId));
            if (viewGroup == null) return;

            LinearLayout ll = (LinearLayout) viewGroup.findViewWithTag("adg_container");
            if (ll != null) {
                // Removing first keeps the container from holding a second copy of the ADG when
                // the ad is shown again; the shared ADG also leaves any other container it is in.
                ll.removeAllViews();
                if (isShow) {
                    // addView throws IllegalStateException for a view that already has a parent,
                    // so the ADG is detached first.
                    if (adg.getParent() != null) ((ViewGroup) adg.getParent()).removeView(adg);
                    ll.addView(adg);
                    viewGroup.setVisibility(View.VISIBLE);
                    // Rectangles are stopped and restarted each time they are shown; banners keep
                    // running.
                    if (adgTypeMap.get(locationId) == AdType_rect) {
                        adg.stop();
                        adg.start();
                    }
                } else {
                    // Hiding stops the ADG, but a later resume() starts it again while the
                    // container stays GONE.
                    adg.stop();
                    viewGroup.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Example: locationId "abc" with tag 3 gives "abc_3".
     */
    private String makeKey(int tag, String locationId) {
        return locationId + "_" + tag;
    }

    /**
     * Callbacks for rectangle ADGs; they use the location id and tag captured when the ADG was
     * created.
     */
    class RectAdListener extends ADGListener {

        private String locationId;
        private int tag;

        RectAdListener(String locationId, int tag) {
            super();
            this.locationId = locationId;
            this.tag = tag;
        }

        @Override
        public void onReceiveAd() {
            Log.d(_TAG, "onReceiveAd:" + locationId + ":tag:" + tag);
        }

        @Override
        public void onFailedToReceiveAd(final ADGConsts.ADGErrorCode errorCode) {
            Log.d(_TAG, "onFailedToReceiveAd:" + locationId + ":tag:" + tag);
            // EXCEED_LIMIT and NEED_CONNECTION are not retried; every other error calls start() on
            // the location's ADG, if clean has not removed it.
            switch (errorCode) {
                case EXCEED_LIMIT:
                case NEED_CONNECTION:
                    break;

                default:
                    // 再読み込み
                    if (!adgMap.isEmpty()) {
                        ADG adg = adgMap.get(locationId);
                        if (adg != null) {
                            adg.start();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onOpenUrl() {
            Log.d(_TAG, "onOpenUrl");
        }

        @Override
        public void onReceiveAd(final Object mediationNativeAd) {
            Log.d(_TAG, "onReceiveAd + mediationNativeAd:" + locationId + ":tag:" + tag);
            // Returns if clean emptied the map or no container is stored for the captured tag.
            if (adgViewMap.isEmpty()) return;
            RelativeLayout viewGroup = (RelativeLayout) adgViewMap.get(makeKey(tag, locationId));
            if (viewGroup == null) return;

            // Only a Facebook NativeAd is handled; any other mediation object is ignored.
            if (mediationNativeAd instanceof NativeAd) {
                LayoutInflater inflater = activity.getLayoutInflater();

                // アプリインストール広告の親になるコンテナView(LinearLayout)を用意します
                LinearLayout container = new LinearLayout(activity.getBaseContext());

                // 親コンテナにカスタムレイアウトを追加します
                LinearLayout partnerLayout = (LinearLayout) inflater.inflate(R.layout.adg_fan_rect, container);

                NativeAd partnerNativeAd = (NativeAd) mediationNativeAd;

                MediaView nativeAdMedia = (MediaView) partnerLayout.findViewById(R.id.native_ad_cover_image);
                TextView nativeAdTitle = (TextView) partnerLayout.findViewById(R.id.native_title);
                TextView nativeAdBody = (TextView) partnerLayout.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) partnerLayout.findViewById(R.id.native_social_context);
                Button nativeAdCallToAction = (Button) partnerLayout.findViewById(R.id.native_action_btn);
                RelativeLayout adChoicesContainer = (RelativeLayout) partnerLayout.findViewById(R.id.native_ad_choice_container);

                // Icon
                NativeAdBase.Image adImage = partnerNativeAd.getAdIcon();

                // タイトル
                String adTitle = partnerNativeAd.getAdvertiserName();
                // Names longer than 14 characters are cut. Example: a 20-character name becomes
                // its first 14 characters plus "..." (17 in all); exactly 14 stays as is.
                if(adTitle.length() > 14) adTitle = adTitle.substring(0, 14) + "...";
                nativeAdTitle.setText(adTitle);

                // ボディ
                String adBody = partnerNativeAd.getAdBodyText();
                // Unlike the title, the test is >=, so a body of exactly 30 characters also gets
                // "..." appended and grows to 33.
                if (adBody.length() >= 30) adBody = adBody.substring(0, 30) + "...";
                nativeAdBody.setText(adBody);

                // ソーシャルコンテキスト
                String spanStr = partnerNativeAd.getAdSocialContext() != null ? partnerNativeAd.getAdSocialContext() : "";
                sponsoredLabel.setText(spanStr);

                // コールトゥアクション
                nativeAdCallToAction.setText(partnerNativeAd.getAdCallToAction());
                nativeAdCallToAction.setVisibility(View.VISIBLE);

                // MediaView
                nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getPixels(activity.getResources(), 300), DisplayUtils.getPixels(activity.getResources(), 157)));

                // AdChoicesViewを追加
                adChoicesContainer.addView(new AdChoicesView(activity, partnerNativeAd, true));


                // Add the AdIconView and the OnClick listeners for the views.
                List<View> clickableViews = Arrays.asList(nativeAdCallToAction, nativeAdMedia);
                // Only the call-to-action button and the media view take clicks; the icon view is
                // found by its id in the inflated layout.
                partnerNativeAd.registerViewForInteraction(partnerLayout, nativeAdMedia, (AdIconView) partnerLayout.findViewById(R.id.native_icon), clickableViews);

                ADG adg = adgMap.get(locationId);
                if (adg != null) {
                    // The finished container is handed to the ADG, which shows it instead of its
                    // own creative.
                    adg.addMediationNativeAdView(container);
                }
            }
        }
    }

    /**
     * Banner counterpart of RectAdListener with the same retry rules; its native layout is sized
     * from the ad's cover image.
     */
    class BannerAdListener extends ADGListener {

        private String locationId;
        private int tag;

        BannerAdListener(String locationId, int tag) {
            super();
            this.locationId = locationId;
            this.tag = tag;
        }

        @Override
        public void onReceiveAd() {
            Log.d(_TAG, "BannerAdListener:onReceiveAd:" + locationId + ":tag:" + tag);
        }

        @Override
        public void onFailedToReceiveAd(final ADGConsts.ADGErrorCode errorCode) {
            Log.d(_TAG, "BannerAdListener:onFailedToReceiveAd:" + locationId + ":tag:" + tag);
            switch (errorCode) {
                case EXCEED_LIMIT:
                case NEED_CONNECTION:
                    break;

                default:
                    // 再読み込み
                    if (!adgMap.isEmpty()) {
                        ADG adg = adgMap.get(locationId);
                        if (adg != null) {
                            adg.start();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onOpenUrl() {
            Log.d(_TAG, "BannerAdListener:onOpenUrl");
        }

        @Override
        public void onReceiveAd(final Object mediationNativeAd) {
            Log.d(_TAG, "BannerAdListener + mediationNativeAd:" + locationId + ":tag:" + tag);
            if (adgViewMap.isEmpty()) return;
            RelativeLayout viewGroup = (RelativeLayout) adgViewMap.get(makeKey(tag, locationId));
            if (viewGroup == null) return;

            if (mediationNativeAd instanceof NativeAd) {
                LayoutInflater inflater = activity.getLayoutInflater();

                // アプリインストール広告の親になるコンテナView(LinearLayout)を用意します
                LinearLayout container = new LinearLayout(activity.getBaseContext());

                // 親コンテナにカスタムレイアウトを追加します
                LinearLayout partnerLayout = (LinearLayout) inflater.inflate(R.layout.adg_fan_banner, container);

                NativeAd partnerNativeAd = (NativeAd) mediationNativeAd;

                MediaView nativeAdMedia = (MediaView) partnerLayout.findViewById(R.id.native_ad_media);

                // MediaView
                NativeAdBase.Image adImage = partnerNativeAd.getAdCoverImage();
                int mediaRatioWidth = adImage.getWidth(); // この比率からサイズを計算します。
                int mediaRatioHeight = adImage.getHeight();
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                // A layout that has not yet been laid out reports width 0, so the screen width is
                // used instead.
                int parentWidth = partnerLayout.getWidth() > 0 ? partnerLayout.getWidth() : displayMetrics.widthPixels;

                // Height follows the cover image's aspect ratio, capped at a third of the screen
                // height. Example: width 1080 and a 1200x628 image give 1080/1200*628 = 565.2,
                // truncated to 565; on a 1920-pixel screen the cap is 640, so 565 is used.
                nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(parentWidth, Math.min((int) ((double) parentWidth / mediaRatioWidth * mediaRatioHeight), displayMetrics.heightPixels / 3)));

                // Register the views for interaction.
                partnerNativeAd.registerViewForInteraction(partnerLayout, nativeAdMedia);

                ADG adg = adgMap.get(locationId);
                if (adg != null) {
                    adg.addMediationNativeAdView(container);
                }
            }
        }
    }
}
