/*
 * Holds shared string constants: the server base URL and a service path, response JSON keys, and
 * the keys used for recipe row maps, intent extras and the favourite-mode argument.
 */
package com.dornetia.utils;

public class Constants {

    /**
     * Ends with "/", so a path with no leading slash, such as Avts_List, can be appended without
     * doubling the slash.
     */
    public static String MainUrl = "http://recipes-api.example/";


    public static String flag = "flag";
    public static String version = "version";
    public static String message = "message";
    public static String data="data";


    // WebService method
    public static String Avts_List = "Main/Avts_List";


    public static String app_name="app_name";
    public static String banner="banner";
    public static String fullscreen="fullscreen";

    // DorneTiaKeyName
    public static String rcp_id = "rcp_id";
    /**
     * The rcp_ keys and image name fields in each row map and also name the matching extras sent
     * to ParathaDetailActivity.
     */
    public static String rcp_name = "rcp_name";
    public static String rcp_items = "rcp_items";
    public static String rcp_method = "rcp_method";

    public static String favourite = "favourite";

    public static String image="image";

}
