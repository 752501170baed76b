/*
 * Mutable static settings read across the app: the two remote endpoints (the exit screen posts to
 * exitApiUrl), developer page, blog and contact values, and the ad placement and banner
 * identifiers.
 */
package ralteza.animationeffect.photoanimationeffect.config;

public class AppConfig {

    public static String firstApiUrl = "http://apps.example/apps_api/first_api.php";
    public static String exitApiUrl = "http://apps.example/apps_api/exit_api.php";

    public static String developerPageUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String blogUrl = "http://studio-blog.example/";
    public static String contactEmail = "contact@studio.example";

    public static String adPlacementIdOne = "YOUR_AD_PLACEMENT_ID_1";
    public static String adPlacementIdTwo = "YOUR_AD_PLACEMENT_ID_2";
    public static String adPlacementIdThree = "YOUR_AD_PLACEMENT_ID_3";

    public static String admobBannerId = "YOUR_ADMOB_AD_UNIT_ID";

}
