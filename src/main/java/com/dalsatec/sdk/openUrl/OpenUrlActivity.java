/*
 * Reads the query string from the launching intent's data into the static urlParams. It then opens
 * UnityPlayerActivity and finishes itself.
 */
package com.dalsatec.sdk.openUrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalleria.game.UnityPlayerActivity;

public class OpenUrlActivity extends Activity {

	public static String urlParams = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			// If the intent has no data, getData() returns null. The exception is logged and
			// urlParams keeps its previous value, because it is static and never reset.
			urlParams = intent.getData().getQuery();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent(OpenUrlActivity.this,UnityPlayerActivity.class);
		OpenUrlActivity.this.startActivity(intent);
		OpenUrlActivity.this.finish();
	}
	
}
