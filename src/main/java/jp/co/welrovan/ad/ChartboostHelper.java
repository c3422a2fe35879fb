package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.welrovan.game.MainActivity;
import jp.co.welrovan.otome.games.henboforeign.R;

public class ChartboostHelper extends BaseHelper
{
	/**
	 * The forwarding target for SDK callbacks, set through setAdmobCustomListener. It is null
	 * until then, and each forward is skipped while it is null.
	 */
	static private ChartboostDelegate chartboostAdmobCustomListener = null;
	
	public Activity activity;
	private Map<String,Boolean> m_isReady = new HashMap<String,Boolean>();
	private Map<String,Integer> mState      = new HashMap<String,Integer>();
	private Map<String,Boolean> m_req_cache = new HashMap<String,Boolean>();
	private List<String> locationList       = new ArrayList<String>();
	private boolean m_is_init_finished      = false;
	private Timer requestTimer              = null;

	public MovieAdFinishListener mFinishListener = null;
	
	public static String getIdStrings(Activity activity)
	{
		return "Chartboost:\n"
				+ "  app_id="+activity.getString(R.string.chartboost_app_id)+"\n"
				+ "  app_signature="+activity.getString(R.string.chartboost_app_signature)+"\n";
	}
	
	
	public ChartboostHelper()
	{
	}
	
	/**
	 * Starts the SDK, registers the delegate and seeds the state of the three known locations. It
	 * returns the list object itself, so changes by the caller affect the retry timer.
	 */
	public List<String> init(Activity activity,MovieAdFinishListener listener)
	{
		this.activity        = activity;
		this.mFinishListener = listener;
		
        // init SDK
		Chartboost.startWithAppId(activity, activity.getString(R.string.chartboost_app_id),
                                            activity.getString(R.string.chartboost_app_signature));
        Chartboost.onCreate(activity);
        // The delegate must be set before any cache call, because readiness is tracked only
        // through its callbacks.
        Chartboost.setDelegate(m_chartboostDelegate);
        Log.i("ChartboostHelper::","init: app_id = "+activity.getString(R.string.chartboost_app_id));
        
        // list location
		locationList.add(activity.getString(R.string.chartboost_location_reward_movie));
		locationList.add(activity.getString(R.string.chartboost_location_admob_location));
        locationList.add(activity.getString(R.string.chartboost_location_startup_interstitial));
        
        // init state
        for(int i=0;i<locationList.size();i++)
        {
        	m_isReady.put(locationList.get(i),false);
        	mState.put(locationList.get(i), 1);
        	m_req_cache.put(locationList.get(i),false);
        }
        // Stays false until the SDK calls didInitialize(), which blocks cacheAd().
        m_is_init_finished = false;
        startCacheTimer();

        return locationList;
	}



    public static void create(Activity a){
        Chartboost.onCreate(a);
    }

    public static void start(Activity a){
        Chartboost.onStart(a);
    }

    public static void resume(Activity a){
        Chartboost.onResume(a);
    }

    public static void pause(Activity a){
        Chartboost.onPause(a);
    }

    public static void stop(Activity a){
        Chartboost.onStop(a);
    }

    public static void destroy(Activity a)
    {
        Chartboost.onDestroy(a);
    }

    /**
     * Restarts the retry timer that stop() cancelled, along with the SDK lifecycle call.
     */
    public void start()
    {
    	Chartboost.onStart(activity);
    	startCacheTimer();
    }
    
    public void resume()
    {
    	Chartboost.onResume(activity);
    }
    
    public void pause(){
 
        Chartboost.onPause(activity);
    	
    }
    
    /**
     * The timer is cancelled so no retries fire while the activity is stopped.
     */
    public void stop(){
    	Chartboost.onStop(activity);
    	if(requestTimer != null)
    	{
    		requestTimer.cancel();
    		requestTimer = null;
    	}

    }
    
    public void destroy(){
        
    	Chartboost.onDestroy(activity);
	
    }

    public void setState(String location,int state)
    {
    	mState.put(location,state);
    }
    
    /**
     * Throws NullPointerException for an unregistered location. Values written by the delegate are
     * 0 after a successful cache and -1 after a failed load; init() starts each location at 1.
     */
    public int getState(String location)
    {
    	return mState.get(location);
    }
    
    /**
     * Shows the ad only if the last cache callback for this location reported success. Otherwise
     * the listener is told at once with false and the same reqCode. A location not set up in
     * init() throws NullPointerException when isReady unboxes a missing entry.
     */
    public void show(String location,int reqCode)
    {
    	if(isReady(location)){
    		// Same kind split as cacheAd(). The admob location shows without saving reqCode, so no
    		// completion is reported for it.
    		if (activity.getString(R.string.chartboost_location_admob_location).equals(location)) {
    			Chartboost.showRewardedVideo(location);
    		} else
    		if (activity.getString(R.string.chartboost_location_reward_movie).equals(location)) {
            	Chartboost.showRewardedVideo(location);
            	// The request code is kept for didCompleteRewardedVideo, which reports with it.
            	// Only one reward-movie request can be pending; a later show() overwrites the
            	// code.
            	mMovieAdReqCode = reqCode;
    		} else
			if(activity.getString(R.string.chartboost_location_startup_interstitial).equals(location)) {
        		Chartboost.showInterstitial(location);
    		}
        } else {
            if(mFinishListener!=null)
            {
            	mFinishListener.onAdFinished(false,reqCode);
            }
    	}
    }  

    /**
     * Throws NullPointerException for a location not registered in init(), because the missing
     * Boolean is unboxed.
     */
    public boolean isReady(String location)
    {
    	return m_isReady.get(location);
    }
    
    public void cacheAd(String location)
    {
    	// Requests made before didInitialize() are dropped, not queued. A location flagged for
    	// retry has its flag cleared by the timer, so that retry is lost until another load fails.
    	if(!m_is_init_finished)
    	{
    		// don't request in SDK initialize.
    		return;
    	}
		// The admob and reward-movie locations both use rewarded-video caching; only the startup
		// one is an interstitial. An unknown location is ignored.
		if    (activity.getString(R.string.chartboost_location_admob_location).equals(location)) {
			Chartboost.cacheRewardedVideo(location);
		}
		else if (activity.getString(R.string.chartboost_location_reward_movie).equals(location)) {
    		Chartboost.cacheRewardedVideo(location);
    	}
		else if (activity.getString(R.string.chartboost_location_startup_interstitial).equals(location)) {
    		Chartboost.cacheInterstitial(location);
    	}
    }
    
    /**
     * Only one timer runs per helper; a second call while one exists does nothing. The first pass
     * fires 30 s (30*1000 ms) after start and then every 30 s. It is cancelled and nulled in
     * stop(), so start() can create a fresh one.
     */
    public void startCacheTimer()
    {
    	if(requestTimer == null)
    	{
    		requestTimer = new Timer();
    		requestTimer.schedule(
    			new TimerTask() {
	    			@Override
	    			public void run() {
    				Log.i("ChartboostHelper::"," startCacheTimer: fire.");
    				// The timer thread hands the work to the UI thread, so the maps are only read
    				// and written there, the same thread cacheAd() and the SDK calls run on.
    				activity.runOnUiThread(
    					new Runnable() {
    						public void run() {
    			    			for(int i=0;i<locationList.size();i++)
    	        				{
    	        					// Only locations whose last load failed are retried. The flag
    	        					// is cleared before cacheAd(), so each failure gives one retry
    	        					// per tick until the next failure sets it again.
    	        					if(m_req_cache.get(locationList.get(i)))
    	        					{
    			    					Log.i("ChartboostHelper::"," startCacheTimer: fire. ["+locationList.get(i)+"] is="+m_req_cache.get(locationList.get(i)) );
    	        						m_req_cache.put(locationList.get(i),false);
    	        						cacheAd(locationList.get(i));
    	        					}
    	        				}
    						}
    					}
    				);
	    			}
    			},30*1000,30*1000);
    		
    	}
    	
    	
    }

    
    // define & listener.    
    public ChartboostDelegate m_chartboostDelegate = new ChartboostDelegate() {

        @Override
        /**
         * This is used to control when an interstitial should or should not be displayed
         * If you should not display an interstitial, return false
         *
         * For example: during gameplay, return false.
         *
         * Is fired on:
         * - showInterstitial()
         * - cacheInterstitial()
         *
         * @return boolean for return false when you don't want to show interstitial, while your app reenter or cacheInterstitial
         */
        public boolean shouldRequestInterstitial(String location) {
            return super.shouldRequestInterstitial(location);
        }
        
        @Override
        /**
         * This is used to control when an interstitial should or should not be displayed
         * If you should not display an interstitial, return false
         *
         * For example: if the user has not leveled up, you should return false.
         *
         * Is fired on:
         * - didDisplayInterstitial()
         *
         * @return boolean for return false when you don't want to show interstitial, while user (re)launchApp or refreshState
         */
        public boolean shouldDisplayInterstitial(String location) {
        	// The outside listener is only notified; its return value is ignored and the default
        	// answer is used.
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.shouldDisplayInterstitial(location);
        	
            return super.shouldDisplayInterstitial(location);
        }
        
        @Override
        /**
         * This is called when an interstitial has successfully been loaded
         *
         * Is fired on:
         * - cacheInterstitial()
         * Can be used to implement a custom loading bar
         *
         */
        public void didCacheInterstitial(String location) {
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didCacheInterstitial(location);

        	super.didCacheInterstitial(location);
	        Log.i("Chartboost::","ChartboostHelper: didCacheInterstitial(): location="+location);
	        // Callbacks for locations not registered in init() are ignored here, so the maps keep
	        // only the three known keys.
	        if(location==null                     ){return;}
	        if(m_isReady.containsKey(location)==false){return;}
        	// A successful cache marks the location ready and cancels any pending retry.
        	mState.put(location,0);
        	m_isReady.put(location,true);
        	m_req_cache.put(location,false);
        }
        
        @Override
        /**
         * This is called when an interstitial has failed to load
         *
         * Is fired on:
         * - cacheInterstitial()
         * - showInterstitial() if there is no interstitial cached
         *
         *  @param CBImpressionError: error
         */
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {

        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didFailToLoadInterstitial(location, error);

	        super.didFailToLoadInterstitial(location,error);
	        // error.name() throws if the SDK passes a null error.
	        Log.i("Chartboost::","ChartboostHelper: didFailToLoadInterstitial(): location="+location+" error="+error.name());
	        if(location==null                     ){return;}
	        if(m_isReady.containsKey(location)==false){return;}
	        // A failed load marks the location not ready and flags it for the next timer retry.
	        mState.put(location,-1);
	    	m_isReady.put(location,false);
    		m_req_cache.put(location,true);
        }
        
        @Override
        /**
         * This is called when an interstitial is dismissed
         *
         * Is fired on:
         * - Interstitial click
         * - Interstitial close
         */
        public void didDismissInterstitial(String location)
        {
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didDismissInterstitial(location);
        	
            Log.i("Chartboost::","ChartboostHelper: didDismissInterstitial(): location="+location);
            super.didDismissInterstitial(location);
	        // Background music stays muted from display until dismiss or close. Both paths
	        // re-enable it, so it may be enabled twice for one ad.
	        MainActivity.enableBGMSound(true);
        }
        
        @Override
        /**
         * This is called when an interstitial is closed
         *
         * Is fired on:
         * - Interstitial close
         */
        public void didCloseInterstitial(String location)
        {
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didCloseInterstitial(location);
        	
            Log.i("Chartboost::","ChartboostHelper: didCloseInterstitial(): location="+location);
            super.didCloseInterstitial(location);
	        MainActivity.enableBGMSound(true);
        }
        
        @Override
        /**
         * This is called when an interstitial is clicked.
         *
         * Is fired on:
         * - Interstitial click
         */
        public void didClickInterstitial(String location)
        {
            Log.i("Chartboost::","ChartboostHelper: didClickInterstitial(): location="+location);
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didClickInterstitial(location);

        	super.didClickInterstitial(location);
        }
    	
        @Override
        /**
         * This is called when an interstitial is shown on the screen
         *
         * Is fired on:
         * - Interstitial show
         */
        public void didDisplayInterstitial(String location)
        {
            Log.i("Chartboost::","ChartboostHelper: didDisplayInterstitial(): location="+location);
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didDisplayInterstitial(location);

        	super.didDisplayInterstitial(location);
	        // Mutes background music while the interstitial is on screen.
	        MainActivity.enableBGMSound(false);
        }

        @Override
        /**
         * This is used to control when an interstitial should or should not be displayed
         * If you should not display an interstitial, return false
         *
         * For example: during gameplay, return false.
         *
         * Is fired on:
         * - showMoreApps()
         * - cacheMoreApps()
         *
         * @return boolean for return false when you don't want to show more apps, while your app reenter or cacheMoreApps
         */
        public boolean shouldRequestMoreApps(String location) {
            return super.shouldRequestMoreApps(location);
        }

        @Override
        /**
         * This is used to control when an interstitial should or should not be displayed
         * If you should not display an interstitial, return false
         *
         * For example: if the user has not leveled up, you should return false.
         *
         *
         * @return boolean for return false when you don't want to show more apps, while user (re)launchApp or refreshState
         */
        public boolean shouldDisplayMoreApps(String location) {
            return super.shouldDisplayMoreApps(location);
        }

        @Override
        /**
         * This is called when an interstitial has successfully been loaded
         *
         * Is fired on:
         * - cacheMoreApps()
         * Can be used to implement a custom loading bar
         *
         */
        public void didCacheMoreApps(String location) {
            super.didCacheMoreApps(location);
        }

        @Override
        /**
         * This is called when more apps has failed to load
         *
         * Is fired on:
         * - cacheMoreApps()
         * - showMoreApps() if there is no more apps cached
         *
         *  @param CBImpressionError: error
         */
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            super.didFailToLoadMoreApps(location, error);
        }

        @Override
        /**
         * This is called when more apps is dismissed
         *
         * Is fired on:
         * - More Apps click
         * - More Apps close
         */
        public void didDismissMoreApps(String location) {
            super.didDismissMoreApps(location);
        }

        @Override
        /**
         * This is called when an more apps is closed
         *
         * Is fired on:
         * - More Apps close
         */
        public void didCloseMoreApps(String location) {
            super.didCloseMoreApps(location);
        }

        @Override
        /**
         * This is called when an more apps is clicked.
         *
         * Is fired on:
         * - More Apps click
         */
        public void didClickMoreApps(String location) {
            super.didClickMoreApps(location);
        }

        @Override
        /**
         * This is called when an more apps is shown on the screen
         *
         * Is fired on:
         * - More apps show
         */
        public void didDisplayMoreApps(String location) {
            super.didDisplayMoreApps(location);
        }
        
        @Override
        /**
         * This is called when a click fails to record with the Chartboost service. (The click passes valid URL formatting.)
         * This is usually the result of a http: URL or an incomplete URL (missing https:// or http://)
         *
         * Is fired on:
         * - showInterstitial(): -> didDisplayInterstitial() -> click
         *
         */
        public void didFailToRecordClick(String location, CBError.CBClickError error) {
            super.didFailToRecordClick(location, error);
        }
        

        
    	// rewarded video
    	@Override
    	/**
         * This is used to control when an rewarded video should or should not be displayed
         * If you should not display an rewarded video, return false
         *
         * For example: during gameplay, return false.
         *
         * Is fired on:
         * - showRewardedVideo()
         * - cacheRewardedVideo()
    	 */
    	public boolean shouldDisplayRewardedVideo(String location)
    	{
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.shouldDisplayRewardedVideo(location);

        	return super.shouldDisplayRewardedVideo(location);
    	}
    	
    	@Override
    	/**
         * This is called when an rewarded video has successfully been loaded
         *
         * Is fired on:
         * - cacheRewardedVideo()
         * Can be used to implement a custom loading bar
    	 */
    	public void didCacheRewardedVideo(String location)
    	{
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didCacheRewardedVideo(location);

	    	super.didCacheRewardedVideo(location);
	        Log.i("Chartboost::","ChartboostHelper: didCacheRewardedVideo(): location="+location);
	        if(location==null                     ){return;}
	        if(m_isReady.containsKey(location)==false){return;}
	    	// Same ready bookkeeping as for interstitials, keyed by location.
	    	mState.put(location,0);
	        m_isReady.put(location,true);
	        m_req_cache.put(location,false);
    	}
    	
    	@Override
    	/**
         * This is called when an rewarded video has failed to load
         *
         * Is fired on:
         * - cacheRewardedVideo()
         * - showRewardedVideo() if there is no rewarded video cached
         *
         *  @param CBImpressionError: error
    	 */
    	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
    	{
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didFailToLoadRewardedVideo(location, error);

        	super.didFailToLoadRewardedVideo(location,error);
	        Log.i("Chartboost::","ChartboostHelper: didFailToLoadRewardedVideo(): location="+location+" error="+error.name());
	        if(location==null                     ){return;}
	        if(m_isReady.containsKey(location)==false){return;}
	        // Flags the rewarded location for a timer retry after a failed load.
	        mState.put(location,-1);
	    	m_isReady.put(location,false);
    		m_req_cache.put(location,true);
    	}
    	
    	@Override
    	/**
         * This is called when an rewarded video is dismissed
         *
         * Is fired on:
         * - Rewarded Video click
         * - Rewarded Video close
    	 */
    	public void didDismissRewardedVideo(String location)
    	{
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didDismissRewardedVideo(location);

        	Log.i("Chartboost::","ChartboostHelper: didDismissRewardedVideo(): location="+location);
            super.didDismissRewardedVideo(location);
        	// Dismiss and close can both fire for one video, so onCloseEndCard may run twice.
        	if(mFinishListener!=null)
        		mFinishListener.onCloseEndCard();
    	}

    	@Override
    	/**
         * This is called when an rewarded video is closed
         *
         * Is fired on:
         * - Rewarded Video close
    	 */
    	public void didCloseRewardedVideo(String location)
    	{
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didCloseRewardedVideo(location);

        	Log.i("Chartboost::","ChartboostHelper: didCloseRewardedVideo(): location="+location);
            super.didCloseRewardedVideo(location);
        	if(mFinishListener!=null)
        		mFinishListener.onCloseEndCard();
    	}
    	
    	@Override
    	/**
         * This is called when an rewarded video is clicked.
         *
         * Is fired on:
         * - Rewarded Video click
         * @param CBLocation location: The location parameter you provided when you called showRewardedVideo().
    	 */
    	public void didClickRewardedVideo(String location)
    	{
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didClickRewardedVideo(location);

        	super.didClickRewardedVideo(location);
    	}
    	
    	
    	@Override
    	/**
         * This is called when a rewarded video has been viewed completely. The user should be given their reward at this time.
         *
         * Is fired on:
         * - Rewarded Video view completion
         * @param CBLocation location: The location parameter you provided when you called showRewardedVideo().
         * @param int reward: The amount of reward as set on the Chartboost dashboard to be given to the user.
    	 */
    	public void didCompleteRewardedVideo(String location, int reward)
    	{
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didCompleteRewardedVideo(location, reward);

        	super.didCompleteRewardedVideo(location, reward);
	        Log.i("Chartboost::","ChartboostHelper: didCompleteRewardedVideo(): location="+location+" reward="+reward);

	        // Only the reward-movie location reports a result here. The admob location also plays
	        // rewarded video but gets no onAdFinished call from this method.
	        if(!activity.getString(R.string.chartboost_location_reward_movie).equals(location)) return;
	        
	        // A reward of 0 counts as not shown. For example reward=5 gives onAdFinished(true,
	        // code) and reward=0 gives onAdFinished(false, code).
	        final boolean isShown = (reward != 0);
	        // The listener is called on the UI thread. It gets the request code saved by the last
	        // show() of the reward-movie location.
	        activity.runOnUiThread(new Runnable(){
				public void run() {
			        if(mFinishListener!=null)
			            mFinishListener.onAdFinished(isShown,mMovieAdReqCode);
				}});
        }
        
        @Override
        /**
         * This is called when an rewarded video is shown on the screen
         *
         * Is fired on:
         * - Rewarded Video show
         * @param CBLocation location: The location parameter you provided when you called showRewardedVideo().
         **/
        public void didDisplayRewardedVideo(String location)
        {
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.didDisplayRewardedVideo(location);

        	super.didDisplayRewardedVideo(location);
        }

        @Override
        /**
         * This is called when sdk display video ad.
         *
         * Is fired on:
         * - Rewarded Video will show
         * @param CBLocation location: The location parameter you provided when you called showVideo().
         **/
        public void willDisplayVideo(String location)
        {
        	if(chartboostAdmobCustomListener!=null)
        		chartboostAdmobCustomListener.willDisplayVideo(location);
        	super.willDisplayVideo(location);
        }
        
        
        
        @Override
        /**
         * This is called when an inplay has successfully been loaded
         *
         * Is fired on:
         * - cacheInPlay()
         *
         * @param CBLocation location: The location parameter you provided when you called cacheInPlay().
         */
        public void didCacheInPlay(String location) {
            super.didCacheInPlay(location);
        }

        @Override
        /**
         * This is called when an refresh inplay has failed to load
         *
         * Is fired on:
         * - cacheInPlay()
         * - Inplay has completed redisplay
         *
         * @param CBImpressionError: error
         */
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInPlay(location, error);
        }
        

        @Override
        public void didInitialize()
        {
            super.didInitialize();
            Log.i("Chartboost::", "ChartboostHelper: didInitialize()");
            // From here on, cacheAd() sends requests to the SDK.
            m_is_init_finished = true;
        }

    };

    /**
     * Static, so it is shared by every helper instance. Each delegate callback forwards to it
     * first when it is set.
     */
    public static void setAdmobCustomListener(ChartboostDelegate listener)
    {
    	chartboostAdmobCustomListener = listener;
    }



}
