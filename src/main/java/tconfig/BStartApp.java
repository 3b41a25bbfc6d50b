/*
 * Holds the StartApp app id as a reassignable public static string.
 */
package tconfig;

public class BStartApp {
    public static String startappID = "YOUR_STARTAPP_APP_ID";

}
