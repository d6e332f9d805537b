/*
 * Holds the app's shared preference file names and keys, plus static session values used across
 * screens.
 */
package com.solderio.game.daddy.kitchen;

public class GameConfig {
    public static String mainPrefsName = "MainSharedPref";
    public static String firstTimeUserKey = "firstTimeUser";
    public static String musicPrefKey = "musicPref";

    /**
     * These mutable statics live only as long as the process and are not saved.
     */
    public static int sessionLevel;
    public static int sessionCount;
    public static boolean adsEnabled = true;
    public static int screenWidth, screenHeight;

    static String appIdentifier = "YOUR_APP_KEY";
    static String backupIdentifier = "YOUR_APP_ID";
    static String gamePrefsName = "GameActivity";
    static String firstTimeLaunchKey = "firstTimeLaunch";
    static String highestScoreKey = "highestScore";
    static String firstTimeGameOverKey = "FirstTimeGameOver";
    static String consecutiveRunsKey = "playeroutactiviutykhuli";
}
