/*
 * Privacy-consent gate shown before the game. It inflates the privacy layout and loads a bundled
 * HTML page into a WebView. It then reads an "agreePrivacy" flag from the "data" preferences: if
 * the flag is true it goes straight to UnityPlayerActivity. Otherwise agreeing stores the flag and
 * enters the game, and disagreeing opens a dialog that either closes this screen or returns to it.
 * The page is loaded even when the flag is already set.
 */
package com.jalleria.qiuqiu2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalleria.game.UnityPlayerActivity;
import com.jalleria.qiuqiu3.R;

public class LoadActivity2 extends AppCompatActivity {

    private AppCompatActivity activity;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy);

        /** 1、视图 */
        // 异形屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Lets the window extend into a display cutout on the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        webView = findViewById(R.id.webView);
        Button button_agree = findViewById(R.id.button_agree);
        Button button_disagree = findViewById(R.id.button_disagree);
        WebSettings settings = webView.getSettings();
        // Together with the wide viewport below, this scales the page to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        /** 5、加载 */
        webView.loadUrl("file:///android_asset/index.html");

        /** 6、同意按钮 **/
        SharedPreferences sharedPreferences = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean agreePrivacy = sharedPreferences.getBoolean("agreePrivacy", false);

        if (agreePrivacy) {
           enterGame();
        } else {
            button_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("agreePrivacy", true);
                    // commit writes synchronously, so the flag is stored before this activity
                    // finishes and later launches skip the buttons.
                    editor.commit();
                    enterGame();
                }
            });

            button_disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDisAgree();
                }
            });
        }

    }


    /**
     * The transition overrides suppress the animation, and finish keeps the consent screen out of
     * the back stack.
     */
    public void enterGame() {
        Intent i = new Intent(this, UnityPlayerActivity.class);
        overridePendingTransition(0, 0);
        startActivity(i);
        overridePendingTransition(0, 0);
        this.finish();
    }

    private void showDisAgree() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(
                "根据相关规定需同意《隐私政策》和《用户协议》我们才能为您服务，我们会保障您的隐私安全；若您仍然不同意本隐私和协议，很遗憾我们将无法为您提供服务");
        dialog.setPositiveButton("拒绝并退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes only this screen; the stored flag stays false, so the gate appears again
                // on the next launch.
                LoadActivity2.this.finish();
            }
        });
        dialog.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

}
