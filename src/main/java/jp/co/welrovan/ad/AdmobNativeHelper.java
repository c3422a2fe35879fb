/*
 * Builds an ad area and fills it with a native ad: either an app-install ad or a content ad,
 * picked at random for each request. The area sits over the Activity's content, or inside a
 * LinearLayout the caller passes in. init must run first: it creates the container, inflates
 * admob_rect, adds a medium-rectangle express view and requests a native ad. Every other public
 * method that touches the container does nothing until then. hide hides the area and requests a
 * new native ad, and the loader callback inflates it into fl_adplaceholder in place of the
 * previous one. show only makes the area visible, and resume and pause pass through to the express
 * view.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;
import java.util.Random;

import jp.co.welrovan.otome.games.henboforeign.R;

/**
 * Admob Native Advanced Ad のヘルパー
 */
public class AdmobNativeHelper {

    /**
     * Used to inflate layouts, to attach the container when no placeholder is given, and (through
     * its application context) to build the AdLoader.
     */
    private Activity activity;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 定数

    private static final String _TAG = "AdmobNativeHelper";

    ////////////////////////////////////////////////////////////////////////////////////////
    // 変数

    private RelativeLayout  	base_view;
    /**
     * Stays null until init runs; init, load, show and hide all check it, so it also serves as the
     * "initialized" flag.
     */
    private LinearLayout        container = null;
    private String              _unit_id;
    private NativeExpressAdView mAdView;
    private TextView            mVideoStatus;
    private Button              mRefresh;
    VideoController             mVideoController;

    ////////////////////////////////////////////////////////////////////////////////////////
    // コンストラクタ

    public AdmobNativeHelper(Activity activity){
        this.activity = activity;
    }

    /**
     * 広告の初期化
     */
    public void init(String unit_id, LinearLayout placeholder) {
        // すでに追加されているなら何もしない
        if (null != container)
            return;


        // Kept in a field because refreshAd builds every native request with this same unit id.
        _unit_id = unit_id;
        Log.i(_TAG, "_unit_id >>> " + _unit_id);

        // Fills its parent and stacks children from the bottom, centred horizontally, so the
        // rectangle sits at the bottom of whatever area holds it.
        container = new LinearLayout(this.activity);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);

        // 広告表示領域を Inflate
        LayoutInflater layout_inflater = this.activity.getLayoutInflater();
        // inflate with a non-null root attaches admob_rect to container and returns that root, so
        // ll is the container itself and the cast to LinearLayout holds.
        LinearLayout ll = (LinearLayout) layout_inflater.inflate(R.layout.admob_rect, container);

        // With no placeholder the container is laid over the whole Activity; otherwise it fills
        // the given LinearLayout.
        if (placeholder == null) {
            this.activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            placeholder.addView(container);
        }

        // Native ads are later placed under this view, in its fl_adplaceholder child; refreshAd's
        // callbacks look it up here.
        base_view = (RelativeLayout)ll.findViewById(R.id.admob_rect);

        // The express view is sized and given the unit id once here; load sends requests on it.
        mAdView = new NativeExpressAdView(this.activity);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(_unit_id);
        base_view.addView(mAdView);

        // ロード待ち
        container.setVisibility(View.INVISIBLE);
        // refreshAd, then hide (which also calls refreshAd while the container is set), so init
        // sends two native ad requests and leaves the area invisible.
        refreshAd();
        hide();
    }

    /**
     * Forward the host Activity's lifecycle to the express view; both are safe before init because
     * mAdView is null then.
     */
    public void resume(){
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void pause(){
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * 広告をロード
     */
    public void load()
    {
        // Requests an ad on the express view only; native ads come from refreshAd, not from here.
        if (null != container) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * 広告を表示
     */
    public void show()
    {
        Log.d(_TAG, "show");

        // Only changes visibility: whatever native ad the last refreshAd put in fl_adplaceholder
        // is what appears.
        if (null != container)
            container.setVisibility(View.VISIBLE);
    }

    /**
     * 広告を非表示
     */
    public void hide()
    {
        // Each hide fetches a fresh native ad, so the next show can display a newer ad once its
        // load callback has replaced the old view.
        if (null != container) {
            container.setVisibility(View.INVISIBLE);
            refreshAd();
        }
    }

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The callbacks set here only log the end of playback; they do not change what the view
        // shows.
        VideoController vc = nativeAppInstallAd.getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.i(_TAG, "Video status: Video playback has ended.");
                super.onVideoEnd();
            }
        });

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        // Assets must be registered on the ad view before setNativeAd below, which then links the
        // ad to these views.
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        Log.i(_TAG, "headline " + nativeAppInstallAd.getHeadline());
        Log.i(_TAG, "body "+ nativeAppInstallAd.getBody());

        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAppInstallAd has a video asset.
        if (vc.hasVideoContent()) {
            // Video ads use the MediaView and hide the static image; otherwise the image takes its
            // place and the MediaView is removed from layout with GONE.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // At least one image is guaranteed.
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE rather than GONE keeps the rating bar's space, so the layout does not shift
        // between ads with and without a rating.
        if (nativeAppInstallAd.getStarRating() == null) {
            Log.i(_TAG, "rating invisible");
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            Log.i(_TAG, "rating " + nativeAppInstallAd.getStarRating().floatValue());
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // Same order as the app-install case: register views, fill them, then setNativeAd.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // An empty image list leaves the image view with whatever the ad_content layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo is removed from layout with GONE; a present one is set and shown.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called only after all asset views are registered.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Creates a request for a new native ad of a randomly chosen type and calls the
     * corresponding "populate" method when one is successfully returned.
     */
    private void refreshAd() {
        // Exactly one of these flags ends up true, so each AdLoader asks for only one native
        // format.
        boolean mRequestAppInstallAdChecked = false;
        boolean mRequestContentAdChecked = false;
        Random rand = new Random();

        // The application context is used, not the Activity; the Activity is still needed in the
        // callbacks to inflate views.
        AdLoader.Builder builder = new AdLoader.Builder(this.activity.getApplicationContext(), _unit_id);

        // どっちか選ぶ
        int select_num = (int) Math.round(rand.nextDouble());
        // Math.round on nextDouble's [0,1) range gives 0 or 1 with about equal odds: for example
        // 0.37 rounds to 0 (app-install) and 0.62 rounds to 1 (content).
        if(select_num == 0){mRequestAppInstallAdChecked = true;}
        if(select_num == 1){mRequestContentAdChecked = true;}

        if (mRequestAppInstallAdChecked) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    Log.i(_TAG, "refreshAd::onAppInstallAdLoaded");
                    // Runs when the ad arrives: it inflates a fresh ad view without a parent,
                    // fills it, then swaps it into the placeholder.
                    FrameLayout frameLayout =
                            (FrameLayout) base_view.findViewById(R.id.fl_adplaceholder);
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);
                    populateAppInstallAdView(ad, adView);
                    // Clearing first means the placeholder holds only the newest ad, whichever
                    // format came before.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
        }

        if (mRequestContentAdChecked) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    Log.i(_TAG, "refreshAd::onContentAdLoaded");
                    FrameLayout frameLayout =
                            (FrameLayout) base_view.findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater()
                            .inflate(R.layout.ad_content, null);
                    populateContentAdView(ad, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
        }

        // Video in native ads starts with sound on.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // A failed load is only logged; nothing retries, so the previous ad stays until the next
        // hide or init triggers another request.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(_TAG, "Failed to load native ad: "
                        + errorCode);
            }
        }).build();

        // Each call builds a new AdLoader and request; results arrive later through the listeners
        // above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Video lifecycle callback that only logs when playback ends.
     */
    class RectAdVideoListener extends VideoController.VideoLifecycleCallbacks {
        public RectAdVideoListener() {
            super();
        }
        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
            Log.d(_TAG, "onVideoEnd: [2131165259]");
        }
    }

    /**
     * AdListener that logs each event with _unit_id so log lines can be matched to an ad unit.
     */
    class RectAdListener extends AdListener {
        public RectAdListener() {
            super();
        }
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d(_TAG, "onAdClosed: ["+_unit_id+"]");
        }
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            Log.d(_TAG, "onAdFailedToLoad: ["+_unit_id+"]");
        }
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Log.d(_TAG, "onAdLeftApplication: ["+_unit_id+"]");
        }
        @Override
        public void onAdOpened() {
            super.onAdOpened();
            Log.d(_TAG, "onAdOpened: ["+_unit_id+"]");
        }
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.d(_TAG, "onAdLoaded: ["+_unit_id+"]");
            // Reads the mVideoController field to log whether the loaded ad has a video asset.
            if (mVideoController.hasVideoContent()){
                Log.d(_TAG, "  Received an ad that contains a video asset.");
            }
            else{
                Log.d(_TAG, "  Received an ad that does not contain a video asset.");
            }
        }
    }

}
