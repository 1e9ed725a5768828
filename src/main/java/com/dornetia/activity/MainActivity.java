/*
 * Copies the recipe database when the screen is created and shows the full recipe list in
 * flContainer. It then starts one worker thread that posts the app name to the key-list service
 * and stores the banner and full-screen keys it returns in Preferences. The menu's favourites item
 * swaps the same container to the favourites list on the back stack.
 */
package com.dornetia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dornetia.R;
import com.dornetia.database.DatabaseHelper;
import com.dornetia.fragment.ParathaCategoryFragment;
import com.dornetia.utils.Constants;
import com.dornetia.utils.Preferences;
import com.dornetia.utils.https.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The launcher: copies the recipe database from assets, lists every recipe, and fetches the ad
 * keys in the background. Its menu puts the favourites list in place of the whole list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        try {
            // A failed copy is only logged, and the screen still builds its list.
            databaseHelper.CreateDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The helper is needed only for the copy, so it is closed before the list fragment is
        // added.
        databaseHelper.close();
        // On recreation the fragment manager restores whichever list was showing, so replacing it
        // again would discard a favourites list the user had opened.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContainer, new ParathaCategoryFragment("0")).commit();
        }
        // The name is read here and passed to the static worker, so the worker needs no activity
        // to build its request.
        final String appName = getString(R.string.app_name);
        // Android forbids network calls on the main thread, so the key fetch runs on its own
        // thread and the list does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchAdKeys(appName);
            }
        }).start();
    }

    /**
     * Stores the banner and full-screen keys of each data entry when the service answers with a
     * true flag.
     */
    private static void fetchAdKeys(String appName) {
        try {
            // The request body is one JSON object mapping the app_name key to the app's name.
            JSONStringer request = new JSONStringer().object().key(Constants.app_name).value(appName).endObject();
            // RestClient returns an empty string when the call fails, and parsing that throws
            // JSONException, so the stored keys stay as they were.
            JSONObject response = new JSONObject(RestClient.getInstance().sendPostReq(Constants.MainUrl + Constants.Avts_List, request));
            // A false flag leaves the stored lists untouched rather than clearing them.
            if (response.getBoolean(Constants.flag)) {
                JSONArray data = response.getJSONArray(Constants.data);
                ArrayList<String> bannerKeyList = new ArrayList<>();
                ArrayList<String> fullScreenKeyList = new ArrayList<>();
                // Both lists take entry i, so keys stay paired by index: entries {b1,f1} and
                // {b2,f2} give [b1,b2] and [f1,f2]. An entry missing either key throws before
                // anything is stored.
                for (int i = 0; i < data.length(); i++) {
                    bannerKeyList.add(data.getJSONObject(i).getString(Constants.banner));
                    fullScreenKeyList.add(data.getJSONObject(i).getString(Constants.fullscreen));
                }
                // Both setters run only after the whole array has been read, so the lists are
                // never stored partly filled.
                Preferences.setBannerKeyList(bannerKeyList);
                Preferences.setFullScreenKeyList(fullScreenKeyList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back stack entry makes Back return to the full list, and returning true consumes the
        // selection.
        if (item.getItemId() == R.id.itemFavouriteList) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContainer, new ParathaCategoryFragment(Constants.favourite))
                    .addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
