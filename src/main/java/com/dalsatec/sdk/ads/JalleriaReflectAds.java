/*
 * Routes ad requests by backend class name. Each request looks up a JalleriaAdsCommon in a
 * per-instance map, creating it by reflection on first use, and runs the backend call on the
 * Activity's UI thread. A backend that fails to load or init is replaced by a do-nothing
 * placeholder. The lifecycle methods pass each event on to every backend in the map. Construction
 * already creates the default backend, so the Activity must be given up front.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;
import android.app.Application;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JalleriaReflectAds {
	
	/**
	 * One registry per instance, so backends are built with this instance's Activity and go with it.
	 */
	private HashMap<String, JalleriaAdsCommon> adsList = new HashMap<String, JalleriaAdsCommon>();
	/**
	 * Passed to each backend's constructor and init, and used for runOnUiThread, so a null
	 * Activity makes every request method throw NullPointerException.
	 */
	private Activity activity = null;
	
	public JalleriaReflectAds (Activity mActivity) {
		activity = mActivity;
		// Creates the default backend up front.
		getJalleriaAds("com.jalleria.default_pack.AdNetAds");
	}
	
	/**
	 * Static and separate from any registry: the instance built here is used once and dropped. Any
	 * failure, such as a missing class or no public no-argument constructor, is swallowed without
	 * logging.
	 */
	public static void applicationContext (String className, Application application) {
		try {
			Class<?> c = Class.forName(className);		
			Constructor<?> cons = c.getConstructor();
			JalleriaAdsCommon ads = (JalleriaAdsCommon) cons.newInstance();
			ads.applicatonContext(application);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the cached backend for a name, creating it on the first call. If the class cannot be
	 * loaded or its init throws, the placeholder answers this and every later call.
	 */
	public JalleriaAdsCommon getJalleriaAds(String className){
		JalleriaAdsCommon ads = adsList.get(className);
		
		if(ads == null) {
			try {
				// Empty placeholder stays registered if the real class cannot be created
				adsList.put(className, new JalleriaAdsCommon() {
					@Override
					public void init(Activity activity) {
					}
					@Override
					public void show(OtherCallCallBack callback) {
					}
					@Override
					public void showInersititial(OtherCallCallBack callback){
					}
					@Override
					public boolean showBanner(int width, int height, int isRegisterBottom, int widthPercentage) {
						return false;
					}
					@Override
					public void vedioCanShow(OtherCallCallBack callback) {
					}
					@Override
					public void hideBannder() {
					}
				});
				// The class must extend JalleriaAdsCommon and have a public constructor taking an
				// Activity. Otherwise the placeholder stays in the registry.
				Class<?> c = Class.forName(className);
				Constructor<?> cons = c.getConstructor(Activity.class);
				ads = (JalleriaAdsCommon) cons.newInstance(activity);
				// The real instance replaces the placeholder only after init returns. If init
				// throws, this instance is dropped and the placeholder stays registered.
				ads.init(activity);
				adsList.put(className, ads);
				return ads;
			}catch(Exception e) {
				e.printStackTrace();
				// This is the placeholder put above, so a failed lookup still returns an object.
				return adsList.get(className);
			}

		}
		return ads;
	}
	
	public void show(final String className, final OtherCallCallBack callBack) {
		// runOnUiThread runs the task at once if the caller is already on the UI thread, and
		// otherwise queues it. From another thread, show returns before the backend acts, and a
		// first-time class name is created and initialised on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JalleriaAdsCommon ads = getJalleriaAds(className);
				if(ads == null) {
					return;
				}
				ads.show(callBack);
			}
		});
		
	}
	public void showInersititial(final String className, final OtherCallCallBack callBack) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				JalleriaAdsCommon ads = getJalleriaAds(className);
				if(ads == null) {
					return;
				}
				
				ads.showInersititial(callBack);
			}
		});
	}
	 public void vedioCanShow(final String className, final OtherCallCallBack callBack) {
		 activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				JalleriaAdsCommon ads = getJalleriaAds(className);
				if(ads == null) {
					return;
				}
				
				ads.vedioCanShow(callBack);
			}
		});
	}
	
	/**
	 * The backend's boolean, including the placeholder's false, is dropped inside the task.
	 */
	public boolean showBanner(final String className, final int width, final int height, final int isRegisterBottom, final int widthPercentage){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JalleriaAdsCommon ads = getJalleriaAds(className);
				if(ads == null) {
					return;
				}
				ads.showBanner(width, height, isRegisterBottom, widthPercentage);
			}
		});
		
		// Returns true whatever happens, before the queued task has run.
		return true;
	}
	public void hideBannder(final String className) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				JalleriaAdsCommon ads = getJalleriaAds(className);
				if(ads == null) {
					return;
				}
				ads.hideBannder();
			}
		});
	}
	
	/**
	 * The ...WithClassName methods reach the optional native hooks, which do nothing unless the
	 * backend overrides them.
	 */
	public void getNativeADDataWithClassName(final String className, final OtherCallCallBack callBack) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JalleriaAdsCommon ads = getJalleriaAds(className);
				if(ads == null) {
					return;
				}
				ads.getNativeADData(callBack);
			}
		});
	}
	
	public void nativeExposuredWithClassName(final String className) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JalleriaAdsCommon ads = getJalleriaAds(className);
				if(ads == null) {
					return;
				}
				
				ads.nativeExposured();
			}
		});
	}
	
	public void nativeClickWithClassName(final String className) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				JalleriaAdsCommon ads = getJalleriaAds(className);
				if(ads == null) {
					return;
				}
				
				ads.nativeClick();
			}
		});
	}
	
	public void nativeCloseWithClassName(final String className) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				JalleriaAdsCommon ads = getJalleriaAds(className);
				if(ads == null) {
					return;
				}
				ads.nativeClose();
			}
		});
	}
	
	/**
	 * The hooks are protected, so this class can call them only because it shares the package. The
	 * try wraps the whole loop, so an exception from one backend skips the rest for this event and
	 * is only logged.
	 */
	public void onStart(){
		try {
			Set<Map.Entry<String, JalleriaAdsCommon>> adsMap = adsList.entrySet();
			for(Map.Entry<String, JalleriaAdsCommon> item: adsMap) {
				JalleriaAdsCommon adsCommon = item.getValue();
				adsCommon.onStart();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void onResume(){
		try {
		Set<Map.Entry<String, JalleriaAdsCommon>> adsMap = adsList.entrySet();
		for(Map.Entry<String, JalleriaAdsCommon> item: adsMap) {
			JalleriaAdsCommon adsCommon = item.getValue();
			adsCommon.onResume();
		}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void onPause(){
		try {
			Set<Map.Entry<String, JalleriaAdsCommon>> adsMap = adsList.entrySet();
			for(Map.Entry<String, JalleriaAdsCommon> item: adsMap) {
				JalleriaAdsCommon adsCommon = item.getValue();
				adsCommon.onPause();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void onStop(){
		try {
			Set<Map.Entry<String, JalleriaAdsCommon>> adsMap = adsList.entrySet();
			for(Map.Entry<String, JalleriaAdsCommon> item: adsMap) {
				JalleriaAdsCommon adsCommon = item.getValue();
				adsCommon.onStop();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void onRestart(){
		try {
			Set<Map.Entry<String, JalleriaAdsCommon>> adsMap = adsList.entrySet();
			for(Map.Entry<String, JalleriaAdsCommon> item: adsMap) {
				JalleriaAdsCommon adsCommon = item.getValue();
				adsCommon.onRestart();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The map is not cleared, so every backend stays registered after this call.
	 */
	public void onDestroy(){
		try {
		Set<Map.Entry<String, JalleriaAdsCommon>> adsMap = adsList.entrySet();
		for(Map.Entry<String, JalleriaAdsCommon> item: adsMap) {
			JalleriaAdsCommon adsCommon = item.getValue();
			adsCommon.onDestroy();
		}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
