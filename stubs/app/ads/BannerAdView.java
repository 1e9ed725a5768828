/*
 * Stand-in for the ad network's banner, which is not rebuilt here: it shows a plain placeholder
 * with the word Ad for the ad unit it is given.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerAdView extends TextView {

    public BannerAdView(Context context, String adUnitId) {
        super(context);
        setTag(adUnitId);
    }

    public void loadAd() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinHeight(50 * getResources().getDisplayMetrics().densityDpi / 160);
        setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        setTextColor(Color.BLACK);
    }
}
