package tconfig;

public class BConstants {



    /* Debug mode */
    public static final boolean TEST = false;

    /* AD test mode */
    public static final boolean SHOW_AD_CODE = false;
    /**
     * Google Ads Banner Ad ID
     */
    public static final String AD_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Google Ads Interstitial Ad ID:
     */
    public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Ad Application ID
     */
    public static final String GOOGLE_AD_KEY = "ca-app-pub-3940256099942544~3347511713";

    /**
     * Umeng data statistics key
     */
    public static final String KEY_UM = "YOUR_UMENG_APP_KEY";
    /**
     * Bmob data statistics key
     */
    public static final String KEY_BMOB = "YOUR_BMOB_APP_KEY";
    /**
     * Software upgrade Object ID
     */
    public static final String BMOB_OBJECT_ID = "r6pJHHHM";




}
