/*
 * Shared mutable static state: a base URL, an id kept as a string, a list of MoreHolder entries,
 * two strings starting empty and an int counter.
 */
package silver.spoon.colorflashlight.SplashExit.moreapps;

import java.util.ArrayList;

public class Apis {
    public static String Host = "http://apps.example/diversity/service/app_link/";

    public static String GLOB_ID = "254"; // MUST BE IN QUOTES

    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();
    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";

    public static int cnt = 0;
}
