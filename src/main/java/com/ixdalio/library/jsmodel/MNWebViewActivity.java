/*
 * onCreate builds an MNWebViewFragment and fills its public fields from the intent before
 * committing it, because the fragment reads them in onCreateView. The page running inside the
 * fragment calls playMaskAnimation when the launch picture should go. Permission results are
 * passed on to the fragment, which hands them to its bridge handlers.
 */
package com.ixdalio.library.jsmodel;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixdalio.library.PageUrls;
import com.ixdalio.library.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen holding one web page. Extras: "data" (JSON: "url", "isHideNavBar" and the navigation
 * bar's items), "url" (in place of data's), "params", "pageId", "fromHandlerId", "titleType".
 * The loading page starts behind the launch picture, which the page fades out.
 */
public class MNWebViewActivity extends MNBaseActivity {

    /**
     * Kept so that permission results can be forwarded. The page's handlers reach this activity
     * through the fragment.
     */
    MNWebViewFragment fragment;
    private View mask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_mn_webview);
        JSONObject data;
        try {
            // A missing extra makes the constructor throw NullPointerException and bad JSON throws
            // JSONException. Both leave an empty object, so the optX reads below give defaults.
            data = new JSONObject(getIntent().getStringExtra("data"));
        } catch (JSONException | NullPointerException e) {
            data = new JSONObject();
        }
        fragment = new MNWebViewFragment();
        fragment.dataJson = data;
        // An explicit "url" extra wins over data's. For example, data {"url":"a.html"} with the
        // extra "b.html" loads b.html.
        fragment.url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : data.optString("url");
        // A missing key gives 0, which keeps the navigation bar visible.
        fragment.isHideNavBar = data.optInt("isHideNavBar");
        fragment.params = getIntent().getStringExtra("params");
        fragment.handlerId = getIntent().getStringExtra("fromHandlerId");
        fragment.titleType = getIntent().getIntExtra("titleType", 0);
        getSupportFragmentManager().beginTransaction().add(ResourceIds.id.webview_content, fragment).commit();
        mask = findViewById(ResourceIds.id.launch_mask);
        // Only the loading page starts behind the launch picture. Other pages show their content
        // at once.
        mask.setVisibility(PageUrls.loadingPage.equals(fragment.url) ? View.VISIBLE : View.GONE);
    }

    /** Fades the launch picture out. */
    public void playMaskAnimation() {
        AlphaAnimation fade = new AlphaAnimation(1, 0);
        fade.setDuration(500);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set to GONE at the end, so the picture stays hidden after the animation instead
                // of reappearing and covering the page.
                mask.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mask.startAnimation(fade);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the fragment so its handlers can act on it.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
