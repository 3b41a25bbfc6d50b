/*
 * Holds banner and interstitial placement ids as reassignable public static strings.
 */
package tconfig;

public class BFacebookAudienceNetwork {

    public static String fbBannerID = "YOUR_FB_BANNER_PLACEMENT_ID";

    public static String fbInterstitialID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

}
