/*
 * Stores three string lists (banner keys, full-screen keys and favourite ids) in the application's
 * private SharedPreferences, each held as one string produced by ObjectSerializer. Each setter
 * serializes the whole list and writes it with commit. Each getter deserializes the stored string,
 * and when the key is absent it deserializes a freshly serialized empty list instead. All access
 * goes through get(), which uses the application context, so callers need no Context of their own.
 */
package com.dornetia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornetia.ParathaRecipeApplication;

import java.io.IOException;
import java.util.ArrayList;

public class Preferences {
    /**
     * Each key holds one whole serialized list, so a setter replaces the entire list rather than
     * adding to it.
     */
    private static final String BANNERKEY = "BannerKey";
    private static final String FULLSCREENKEY = "FullScreenkey";
    private static final String FAVOURITE_ID = "FavouriteId";

    /**
     * @return Application SharedPreferences
     */
    private static SharedPreferences get() {
        // Every key shares this one preferences file, opened with MODE_PRIVATE.
        return ParathaRecipeApplication.getAppContext().getSharedPreferences(
                "ParathaRecipeApplication", Context.MODE_PRIVATE);
    }

    /**
     * Set BannerKeyList.
     */
    public static boolean setBannerKeyList(final ArrayList<String> listType) throws IOException {
        // commit writes synchronously, blocking the calling thread, and returns whether the write
        // succeeded.
        return get().edit()
                .putString(BANNERKEY, ObjectSerializer.serialize(listType))
                .commit();
    }

    /**
     * Get BannerKeyList.
     */
    public static ArrayList<String> getBannerKeyList() throws ClassNotFoundException, IOException {
        // The default is serialized on every call, even when the key exists, and the result is
        // cast unchecked to ArrayList<String>.
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(BANNERKEY,
                ObjectSerializer.serialize(new ArrayList<>())));
    }

    /**
     * Set FullScreenKeyList.
     */
    public static boolean setFullScreenKeyList(final ArrayList<String> listType) throws IOException {
        return get().edit()
                .putString(FULLSCREENKEY, ObjectSerializer.serialize(listType))
                .commit();
    }

    /**
     * Get FullScreenKeyList.
     */
    public static ArrayList<String> getFullScreenKeyList() throws ClassNotFoundException, IOException {
       return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FULLSCREENKEY,
                ObjectSerializer.serialize(new ArrayList<>())));
    }

    /**
     * Set FavouriteIdList.
     */
    public static boolean setFavouriteId(final ArrayList<String> listType) throws IOException {
        // To add or remove one favourite, a caller must read the list, change it, and write the
        // whole list back.
        return get().edit()
                .putString(FAVOURITE_ID, ObjectSerializer.serialize(listType))
                .commit();
    }

    /**
     * Get FavouriteIdList.
     */
    public static ArrayList<String> getFavouriteId() throws ClassNotFoundException, IOException {
        // ParathaCategoryFragment reads this list and joins the ids with commas for its favourites
        // query.
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FAVOURITE_ID,
                ObjectSerializer.serialize(new ArrayList<>())));
    }


}
