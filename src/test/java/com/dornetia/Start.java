package com.dornetia;

import android.widget.ListView;
import android.widget.TextView;

import com.dornetia.activity.MainActivity;
import com.dornetia.utils.Constants;
import com.dornetia.utils.Preferences;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import keyservice.KeyService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the launcher under Robolectric, the Android host here, with the key
 * service stand-in behind Constants.MainUrl, and prints what the screen shows.
 * Run it with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // JUnitCore runs this class under RobolectricTestRunner, which provides Android. The exit
        // code is 0 only if start() passed.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        KeyService keyService = new KeyService("banner-key-1", "fullscreen-key-1");
        Constants.MainUrl = keyService.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the fragment add the list and lay out its rows before they are printed.
        shadowOf(activity.getMainLooper()).idle();
        System.out.println(activity.getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.lvNastaTitle);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
        }
        // Waits at most 50 × 100 ms = 5 s for the background fetch. If no answer has come by then,
        // the keys print as empty lists.
        for (int i = 0; i < 50 && Preferences.getBannerKeyList().isEmpty(); i++) {
            Thread.sleep(100);
        }
        System.out.println("ad keys: banner " + Preferences.getBannerKeyList() + ", full-screen " + Preferences.getFullScreenKeyList());
        // Stopped only after printing, so a late request still gets an answer while waiting.
        keyService.stop();
    }
}
