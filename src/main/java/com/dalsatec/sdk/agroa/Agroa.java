/*
 * Keeps the given Activity and offers channel and talk calls whose bodies are empty, so each
 * returns with no effect. init only posts an empty task to the UI thread.
 */
package com.dalsatec.sdk.agroa;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public class Agroa {
	
	public Activity context = null;
	
	public Agroa (Activity mContext) {
		context = mContext;
	}
	
	public void init(){
		 context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
		 });
	}
	
	public void joinChannel(String channel, String extraOptionalData) {

	}

	public void isOpenMicPhone(OtherCallCallBack callback) {
		
	}
	
	public void startTalk() {

	}
	
	public void stopTalk() {

	}
	
	public void levelChannel() {

	}
}
