/*
 * Holds app-wide values: genre ids, the database version, service and image base URLs,
 * special-programme settings, ad timing, and several non-final static flags that can be changed at
 * runtime.
 */
package com.bellatra.tvguide.utils;

public class AppConfig {

	/**
	 * Genre ids 1 to 9 are content genres, while 100 and 101 sit outside that range for the
	 * favourites and all-genres views.
	 */
	public static final int GENRE_ALL = 101;
	public static final int GENRE_FAVOURITE = 100;
	public static final int GENRE_MOVIE = 1;
	public static final int GENRE_ENTERTAINMENT = 2;
	public static final int GENRE_KIDS = 3;
	public static final int GENRE_DOCUMENTRY = 4;
	public static final int GENRE_LIFESTYLE = 5;
	public static final int GENRE_MUSIC = 6;
	public static final int GENRE_NEWS = 7;
	public static final int GENRE_SPRITUAL = 8;
	public static final int GENRE_SPORTS = 9;
	public static int DATABASE_VERSION = 10;

	public static final String BASE_URL = "http://epg-service.example/m/v2";
	/**
	 * Each image prefix already ends with its size marker, so appending a file name gives a path
	 * such as small_ followed by that name.
	 */
	public static final String IMG_BASE_URL_SMALL = "http://epg-service.example/ignt/uploads/small/small_";
	public static final String IMG_BASE_URL_MEDIUM = "http://epg-service.example/ignt/uploads/medium/medium_";
	public static final String IMG_BASE_URL_LARGE = "http://epg-service.example/ignt/uploads/large/large_";
	/**
	 * Holds the four-letter text "null", not a null reference.
	 */
	public static String SPECIAL_PROG = "null";

	public static String SPECIAL_PROG_NAME_BD = "bd";
	public static String SPECIAL_PROG_NAME_ENG = "eng";
	public static String EID_DAY = "2015-07-18";
	public static boolean isSpecialEnabled = false;

	public static boolean COME_FROM_START = true;

	/**
	 * Milliseconds: 600000 is 10 × 60000, that is ten minutes between full ads.
	 */
	public static int FULL_AD_TIME_INTERVAL = 600000; //10min, give milisecond -->1min=60000  (1000*60)
	/**
	 * 60000 milliseconds is one minute before the first full ad.
	 */
	public static int FULL_AD_START_TIME = 60000; //1min, give millisecond -->1min=60000  (1000*60)
	public static boolean isShowAd = false, isShowFullAd = false;

	public static String SSL_PAYMENT_INFO;

	public static boolean isUpdateMandatory = false;

}
