/*
 * Shows one recipe whose id, title, two text sections and drawable name arrive as intent extras.
 * Two buttons switch which of two text panels is visible and restyle the chosen button. The
 * options menu shares the recipe or toggles it as a favourite. Favourite state is read from
 * Preferences while the views are bound, kept in isFavourite, and then used for the menu title and
 * the add-or-remove choice. On API 23 and up, sharing first needs the storage write permission; if
 * it is missing, a request is sent and sharing resumes from onRequestPermissionsResult.
 */
package com.dornetia.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornetia.R;
import com.dornetia.utils.Constants;
import com.dornetia.utils.Preferences;
import com.dornetia.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ParathaDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llytBanavaniRit, llytMethod;
    private Button btnMethod, btnRit;
    private TextView tvMethod, tvBanavaniRit, tvMethodTitle, tvBanavaniRitTitle;
    private String id;
    private ImageView ivNasta;
    private LinearLayout llytBottomAdView;


    /**
     * True when id is in the saved favourite list; picks the menu title and whether the favourite
     * item adds or removes.
     */
    private Boolean isFavourite = false;

    /**
     * These four are filled from intent extras in onCreate. img must not be null, since it is
     * lowercased to find the drawable.
     */
    private String nasta_title = "";
    private String method = "";
    private String desc = "";
    private String img = "";

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.ShowFullscreen(getApplicationContext());
        setContentView(R.layout.activity_paratha_detail);
        // id must not be null: findViewById and favoriteUnfavorite call id.equals on it.
        id = getIntent().getStringExtra(Constants.rcp_id);
        nasta_title = getIntent().getStringExtra(Constants.rcp_name);
        // The rcp_items extra goes into method and is shown in tvMethod; the rcp_method extra goes
        // into desc and is shown in tvBanavaniRit.
        method = getIntent().getStringExtra(Constants.rcp_items);
        desc = getIntent().getStringExtra(Constants.rcp_method);
        img = getIntent().getStringExtra(Constants.image);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(nasta_title);

        // Runs after setContentView and after the extras are read, because it uses id, method,
        // desc and img.
        findViewById();
        // Starts with the same button styling that selecting btnMethod gives in onClick.
        llytMethod.setVisibility(View.VISIBLE);
        btnMethod.setBackground(getResources().getDrawable(R.drawable.btn_bottam_line));
        btnRit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        btnMethod.setTextColor(getResources().getColor(android.R.color.black));
        btnRit.setTextColor(getResources().getColor(android.R.color.white));
        Utils.BannerAdLoad(0, llytBottomAdView, getApplicationContext());

    }


    /**
     * Private no-argument overload, separate from Activity.findViewById(int). It binds the views,
     * sets fonts, works out isFavourite, and fills the texts and image.
     */
    private void findViewById() {
        llytBanavaniRit = (LinearLayout) findViewById(R.id.llytBanavaniRit);
        llytMethod = (LinearLayout) findViewById(R.id.llytMethod);
        btnMethod = (Button) findViewById(R.id.btnMethod);
        btnRit = (Button) findViewById(R.id.btnRit);
        btnMethod.setOnClickListener(this);
        btnRit.setOnClickListener(this);

        tvMethod = (TextView) findViewById(R.id.tvMethod);
        tvBanavaniRit = (TextView) findViewById(R.id.tvBanavaniRit);
        ivNasta = (ImageView) findViewById(R.id.ivNasta);
        llytBottomAdView = (LinearLayout) findViewById(R.id.llytAddView);
        tvMethodTitle = (TextView) findViewById(R.id.tvMethodTitle);
        tvBanavaniRitTitle = (TextView) findViewById(R.id.tvBanavaniRitTitle);

        tvMethod.setTypeface(Utils.FontNormal());
        tvBanavaniRit.setTypeface(Utils.FontNormal());
        tvMethodTitle.setTypeface(Utils.FontNormal());
        tvBanavaniRitTitle.setTypeface(Utils.FontNormal());


        // If Preferences throws, the list stays empty, so isFavourite stays false.
        ArrayList<String> FavouriteIdList = new ArrayList<>();
        try {
            FavouriteIdList = Preferences.getFavouriteId();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Linear scan that stops at the first stored id equal to this recipe's id.
        for (int i = 0; i < FavouriteIdList.size(); i++) {
            if (id.equals(FavouriteIdList.get(i))) {
                isFavourite = true;
                break;
            }
        }

        tvMethod.setText(method);
        tvBanavaniRit.setText(desc);

        // getIdentifier returns 0 when no drawable has that name. For example, img "Aloo" becomes
        // "aloo", which looks up R.drawable.aloo in this package.
        int resourceId = getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName());
        ivNasta.setImageResource(resourceId);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        // Views are compared by reference, so clicks from any other view do nothing. The chosen
        // button gets the underline drawable and black text, the other gets a transparent
        // background and white text, and only the chosen panel stays visible.
        if (v == btnMethod) {
            btnMethod.setBackground(getResources().getDrawable(R.drawable.btn_bottam_line));
            btnRit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            btnMethod.setTextColor(getResources().getColor(android.R.color.black));
            btnRit.setTextColor(getResources().getColor(android.R.color.white));
            llytMethod.setVisibility(View.VISIBLE);
            llytBanavaniRit.setVisibility(View.GONE);
        } else if (v == btnRit) {
            btnRit.setBackground(getResources().getDrawable(R.drawable.btn_bottam_line));
            btnMethod.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            btnRit.setTextColor(getResources().getColor(android.R.color.black));
            btnMethod.setTextColor(getResources().getColor(android.R.color.white));
            llytBanavaniRit.setVisibility(View.VISIBLE);
            llytMethod.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag in Utils: set true on every resume and cleared only in onDestroy, not on
        // pause.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    /**
     * Shares at once only when permission is already held. Otherwise the permission request goes
     * out and sharing continues from onRequestPermissionsResult.
     */
    private void shareDetailRecipe() {

        if (isStoragePermissionGranted()) {
            ShareImageAndRecipes();
        }

    }

    private void ShareImageAndRecipes() {

        // The text is the title, the Method label, the method text, the BanavaniRit label and
        // desc, with a blank line between each.
        String ShareDetail = nasta_title + "\n\n" + getString(R.string.Method) + "\n\n" + method + "\n\n" + getString(R.string.BanavaniRit) + "\n\n" + desc;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            Uri imageUri = null;
            try {
                // Decodes the same drawable shown on screen and inserts it into MediaStore to get
                // a content Uri. A NullPointerException here is caught and leaves imageUri null,
                // so the share still goes out with only the text.
                Bitmap image = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName()));
                imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), image, null, null));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetail + "\n" + "App Link:- https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser lets the user pick the target app. If no activity can handle it, the
            // exception is swallowed and nothing is shown.
            startActivity(Intent.createChooser(shareIntent, "share via"));
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Below API 23 this always returns true. On 23 and up it returns false after requesting the
     * permission with request code 1.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "Permission is granted");
                return true;
            } else {
                Log.e("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.e("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("TAG", "UserPermission is granted");
            ShareImageAndRecipes();
        }
    }

    /**
     * isFavouriteCheck is the current state. If true, the first matching id is removed; otherwise
     * id is appended. The list is then deduplicated and saved. If reading or saving throws, the
     * error is only printed. A read failure leaves isFavourite and the menu title unchanged.
     */
    private void favoriteUnfavorite(Boolean isFavouriteCheck, MenuItem item) {
        try {
            ArrayList<String> FavouriteIdList = Preferences.getFavouriteId();
            if (isFavouriteCheck) {
                for (int i = 0; i < FavouriteIdList.size(); i++) {
                    if (id.equals(FavouriteIdList.get(i))) {
                        FavouriteIdList.remove(i);
                        break;
                    }
                }
                isFavourite = false;
                Toast.makeText(getApplicationContext(), nasta_title + "  UnFavourite", Toast.LENGTH_LONG).show();
                item.setTitle(getString(R.string.AddtoFavourite));
            } else {
                FavouriteIdList.add(id);
                isFavourite = true;
                Toast.makeText(getApplicationContext(), nasta_title + "  Favourite", Toast.LENGTH_LONG).show();
                item.setTitle(getString(R.string.RemovetoFavourite));
            }
            // Passing through a HashSet drops duplicates but loses order. For example, [3, 7, 3]
            // plus 5 becomes {3, 5, 7} in whatever order the set gives.
            Set<String> DataSet = new HashSet<>();
            DataSet.addAll(FavouriteIdList);
            FavouriteIdList.clear();
            FavouriteIdList.addAll(DataSet);
            Preferences.setFavouriteId(FavouriteIdList);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title depends on isFavourite, which findViewById has already set during onCreate.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.itemFavourite);
        if (isFavourite) {
            item.setTitle(getString(R.string.RemovetoFavourite));
        } else {
            item.setTitle(getString(R.string.AddtoFavourite));
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemShare:
                shareDetailRecipe();
                return true;
            case R.id.itemFavourite:
                favoriteUnfavorite(isFavourite, item);
                return false;
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


}
