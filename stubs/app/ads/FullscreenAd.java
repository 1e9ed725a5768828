/*
 * Stand-in for the ad network's full-screen ad, which is not rebuilt here: loading takes a moment
 * on the main thread, and show() puts up AdActivity, a plain placeholder.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class FullscreenAd {

    public static final long LOAD_MILLIS = 1000;

    private final Context context;
    private final String adUnitId;

    public FullscreenAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /** Runs onLoaded on the main thread once the ad is ready. */
    public void load(Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).postDelayed(onLoaded, LOAD_MILLIS);
    }

    public void show() {
        context.startActivity(new Intent(context, AdActivity.class)
                .putExtra(AdActivity.AD_UNIT_ID, adUnitId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
