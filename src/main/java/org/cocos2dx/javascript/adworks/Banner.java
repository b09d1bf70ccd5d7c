/*
 * Wraps one AdWorks banner slot. init inflates a layout, adds it full-size to the root view and
 * hides its container. load requests a banner, and when BannerLoadListener reports success, loaded
 * asks the SDK to display it into that container at the bottom. Visibility is switched separately
 * from display, so a loaded banner stays hidden until showBannerAd. Every view and SDK call is
 * posted to the UI thread.
 */
package org.cocos2dx.javascript.adworks;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velberia.shiyou.adworks.AdWorks;
import com.pop.globalbattle.R;

public class Banner {
    private String bannerId = "";
    private ViewGroup container = null;
    private Activity activity = null;
    private BannerLoadListener listener = null;

    public Banner(){
        // One listener is made per Banner and reused for every load request.
        listener = new BannerLoadListener(this);
    }

    public void init(Activity act, String bannerId, RelativeLayout rootview){
        this.activity = act;
        this.bannerId = bannerId;


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater layoutInflater = LayoutInflater.from(act);
        View v = layoutInflater.inflate(R.layout.activity_banner, null);

        container = v.findViewById(R.id.bannerContainer);

        rootview.addView(v,params);

        // The container starts hidden, so a banner that loads later is not seen until
        // showBannerAd.
        hideBannerAd();
    }

    public void load(){
        // activity is set only by init, so load, show, hide and loaded all require init to have
        // run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdWorks.getInstance().loadBannerAd(activity,bannerId,listener,"");
            }
        });
    }


    public void showBannerAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.VISIBLE);
            }
        });
    }
    public void hideBannerAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.GONE);
            }
        });
    }

    public void loaded(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK draws the loaded banner into the container; whether it is visible
                // depends on the last show or hide call.
                AdWorks.getInstance().showBannerAd(activity,bannerId,Gravity.BOTTOM,container,"");
            }
        });
    }


}
