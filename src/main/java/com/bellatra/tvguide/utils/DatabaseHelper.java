/*
 * Stores the app's local copy of TV guide data in one SQLite database and converts rows to and
 * from the model classes. The data covers channels, programmes, programme types, artists,
 * countries, languages and genres, plus favourites, reminders, video and gallery entries, settings
 * and the signed-in user. Nearly every write follows the same pattern: build a ContentValues row
 * keyed by the record's id, then let isExists choose between insert and update, so a repeated sync
 * overwrites rows instead of duplicating them. Reads run raw SQL, often joining programmes or
 * channels with the favourite, reminder and channel-number tables, and many of them keep only rows
 * tagged 'active'. Most methods catch their own exceptions and return -1, an empty list or a blank
 * model object instead of throwing.
 */
package com.bellatra.tvguide.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bellatra.tvguide.activity.MyApplication;
import com.bellatra.tvguide.model.Artist;
import com.bellatra.tvguide.model.ArtistVsProg;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.model.ChannelNumber;
import com.bellatra.tvguide.model.Country;
import com.bellatra.tvguide.model.DBManager;
import com.bellatra.tvguide.model.DeleteTable;
import com.bellatra.tvguide.model.Genre;
import com.bellatra.tvguide.model.Language;
import com.bellatra.tvguide.model.Live;
import com.bellatra.tvguide.model.MGalleryUrl;
import com.bellatra.tvguide.model.ModelVideoZone;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProgrammeType;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.model.Reminder;
import com.bellatra.tvguide.model.Special;
import com.bellatra.tvguide.model.TopRatedProg;
import com.bellatra.tvguide.model.Upcoming;
import com.bellatra.tvguide.model.User;
import com.bellatra.tvguide.model.VideoArtist;
import com.bellatra.tvguide.model.VideoGallery;
import com.bellatra.tvguide.model.VideoName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper, so Android calls onCreate when the database file does not exist yet
 * and onUpgrade when DATABASE_VERSION is higher than the version stored in the file. All table and
 * column names are public constants so that callers passing their own SQL to getAllChannels,
 * getAllProgrammes, getSchedules or getVideoZone can reuse them.
 */
@SuppressWarnings("deprecation")
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Shared helper returned by getInstance. It stays null until the first call, and the
	 * constructor is public, so code that calls new DatabaseHelper directly gets a separate helper
	 * with its own connection.
	 */
	private static DatabaseHelper myInstance = null;
	// Database Version
	public static final int DATABASE_VERSION = AppConfig.DATABASE_VERSION;

	/**
	 * Builds the helper lazily from MyApplication's application context, so this must not be
	 * called before that context is available. Later calls return the same object, so every caller
	 * shares one open connection.
	 */
	public static DatabaseHelper getInstance() {
		if (myInstance == null) {
			myInstance = new DatabaseHelper(MyApplication.getAppContext());
		}
		return myInstance;
	}

	/**
	 * Passes a null CursorFactory, so the default cursors are used. Creating the helper does not
	 * touch the file: the database is opened, and onCreate or onUpgrade run, only on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// Database Name
	public static final String DATABASE_NAME = "tvguide";

	// Table Names
	public static final String TABLE_CHANNEL = "tbl_channel";
	public static final String TABLE_FAV_CHANNEL = "tbl_fav_channel";
	public static final String TABLE_REMINDER = "reminder";
	public static final String TABLE_UPCOMING = "tbl_upcoming";
	public static final String TABLE_PROGRAMME = "tbl_programme";
	public static final String TABLE_MEDIA = "tbl_media";
	public static final String TABLE_ARTIST = "tbl_artist";
	public static final String TABLE_PRIME_TIME = "tbl_prime_time";
	public static final String TABLE_SPECIAL = "tbl_special";
	public static final String TABLE_TOP_RATED_PROG = "top_rated_prog";
	public static final String TABLE_REPEAT_TIME = "repeat_time";
	public static final String TABLE_RATING = "tbl_rating";
	public static final String TABLE_COUNTRY = "tbl_country";
	public static final String TABLE_LANGUAGE = "tbl_language";
	public static final String TABLE_GENRE = "tbl_genre";
	public static final String TABLE_PRODUCTION_HOUSE = "production_house";
	public static final String TABLE_SETTINGS = "settings";
	public static final String TABLE_USER = "tbl_user";
	public static final String TABLE_PROG_TYPE = "tbl_prog_type";
	public static final String TABLE_LOGIN = "login";
	public static final String TABLE_FAV_PROGRAMME = "favourite_prog";
	public static final String TABLE_USER_FEEDBACK = "user_feedback";
	public static final String TABLE_ACT_VS_PROG = "act_vs_prog";
	public static final String TABLE_DIRECTOR = "tbl_director";
	public static final String TABLE_DB_MANAGER = "database_manager";
	public static final String TABLE_CHANNEL_NUMBER = "tbl_channel_number";
	public static final String TABLE_VIDEO_ARTIST = "tbl_video_artist";
	public static final String TABLE_VIDEO_NAME = "tbl_video_name";
	public static final String TABLE_VIDEO_GALLERY = "tbl_video_gallery";
	public static final String TABLE_GALLERY_URL = "tbl_gallery_url";
	public static final String TABLE_ARTIST_VS_PROG = "tbl_artist_vs_prog";
	public static final String TABLE_LIVE = "tbl_live";
	public static final String TABLE_ADS = "tbl_ads";

	/**
	 * Every table created in onCreate has this id column as its primary key. isExists, the update
	 * calls and deleteTable all match rows on it, so a record's id from the model is also its row
	 * id here.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TYPE_ID = "type_id";
	/**
	 * The string is the actual column name in the schema and is used as-is in joins and aliases
	 * below. Changing it only affects newly created databases unless DATABASE_VERSION is also
	 * raised, which makes onUpgrade rebuild every table.
	 */
	public static final String KEY_CHANNEL_NUMBER = "channel_nember";

	// Reminder Table - column nmaes
	public static final String KEY_MYZONE_REMINDER_PROG_ID = "reminder_prog_id";
	public static final String KEY_MYZONE_REMINDER_USER_ID = "reminder_user_id";
	public static final String KEY_MYZONE_REMINDER_PROG_TIME = "prog_time";
	public static final String KEY_MYZONE_REMINDER_INTENT_ID = "reminder_intent_id";
	public static final String KEY_MYZONE_REMINDER_PROG_TITLE = "prog_title";
	public static final String KEY_MYZONE_REMINDER_PROG_ALARM_TIME = "alarm_time";

	// Artist Table - column nmaes
	public static final String KEY_ARTIST_NAME = "artist_name";
	public static final String KEY_ARTIST_BIRTH_DAY = "birth_day";
	public static final String KEY_ARTIST_COUNTRY_ID = "country_id";
	/**
	 * Holds the same string as KEY_CHANNEL_LANGUAGE_ID, just as KEY_ARTIST_COUNTRY_ID matches
	 * KEY_CHANNEL_COUNTRY_ID, so the artist, director, user and channel tables share these column
	 * names.
	 */
	public static final String KEY_ARTST_LANGUAGE_ID = "language_id";
	public static final String KEY_ARTIST_DES = "artist_des";
	public static final String KEY_ARTIST_IMAGE = "artist_image";
	public static final String KEY_ARTIST_AWARDS = "awards";
	public static final String KEY_ARTIST_GENDER = "artist_gender";
	public static final String KEY_ARTIST_ID = "artist_id";
	public static final String KEY_ARTIST_TYPE_ID = "artist_type_id";

	// FavChannel Table - column names
	public static final String KEY_CHANNEL_NAME = "channel_name";
	public static final String KEY_CHANNEL_LOGO = "channel_logo";
	public static final String KEY_CHANNEL_COVER_PHOTO = "cover_photo";
	public static final String KEY_CHANNEL_LANGUAGE_ID = "language_id";
	public static final String KEY_CHANNEL_COUNTRY_ID = "country_id";
	public static final String KEY_CHANNEL_GENRE_ID = "genre_id";
	public static final String KEY_CHANNEL_ID = "channel_id";

	// programme table - column names
	public static final String KEY_COMMENT = "comment";
	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";

	public static final String KEY_START_TIME = "start_time";
	public static final String KEY_END_TIME = "end_time";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_PROG_DATE = "prog_date";
	public static final String KEY_REPEAT_ID = "repeat_id";
	public static final String KEY_RATING_VALUE = "rating_value";
	public static final String KEY_PRODUCTION_ID = "production_id";
	public static final String KEY_PRODUCTION_HOUSE_NAME = "production_house_name";
	/**
	 * Kept as spelled because it is a column name. Changing the text changes what the column is
	 * called.
	 */
	public static final String KEY_ACTROR_ID = "actror_id";
	public static final String KEY_DIRECTOR_NAME = "director_name";
	public static final String KEY_ACT_VS_PROG_ID = "ActVsProgID";
	public static final String KEY_REPEAT_DATE = "repeat_date";
	public static final String KEY_REPEAT_START_TIME = "repeat_start_time";
	public static final String KEY_REPEAT_END_TIME = "repeat_end_time";
	public static final String KEY_GALLERY_ID = "gallery_id";
	public static final String KEY_IMG_URL = "img_url";
	public static final String KEY_VIDEO_URL = "video_url";

	// user table - column names
	public static final String KEY_FIRSTNAME = "fname";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_USER_PASSWORD = "password";
	public static final String KEY_USER_GENDER = "gender";
	public static final String KEY_USER_FAV_PROG = "fav_prog";
	public static final String KEY_UID = "uid";
	public static final String KEY_CREATED_AT = "created_at";

	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_PASS = "pass";
	public static final String KEY_FULL_NAME = "full_name";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_USER_EMAIL = "user_email";
	public static final String KEY_USER_MOBILE = "user_mobile";
	public static final String KEY_DEVICE_ID = "device_id";

	// User VS prime table - column names
	public static final String KEY_PRIME_ID = "prime_id";
	public static final String KEY_MODIFIE_COUNTER = "modify_counter";

	// media table - column names
	public static final String KEY_PROG_ID = "prog_id";

	// channel table - column names
	public static final String KEY_SERIAL = "serial";

	// setting table - column name
	public static final String KEY_NOTIFICATION = "isActiveItem";
	/**
	 * The constant names do not match the strings they hold. For example, KEY_COPY_IMAGE stores
	 * into a column called notification, and KEY_NOTIFICATION stores into isActiveItem. addSetting
	 * and getSettings both go through the constants, so the pairing stays consistent, but raw SQL
	 * against the settings table must use the strings.
	 */
	public static final String KEY_COPY_IMAGE = "notification";
	public static final String KEY_REMINDER = "Vibration";
	public static final String KEY_TIME_SUTUP = "time_setup";
	public static final String KEY_ALART = "RingTone";
	public static final String KEY_LANGUAGE = "language";
	public static final String KEY_OFF_ALERT = "offAlert";

	// Prog Type table - column nmaes
	public static final String KEY_PROG_TYPE_GENRE_ENG = "prog_type_genre_eng";
	public static final String KEY_PROG_TYPE_GENRE_BAN = "prog_type_genre_ban";
	public static final String KEY_PROG_TYPE_COLOR_URL = "color";
	public static final String KEY_PROG_TYPE_PARENT = "parent";

	// Country Table
	public static final String KEY_COUNTRY_NAME = "country_name";

	// Language Table
	public static final String KEY_LANGUAGE_NAME = "language_name";

	// Genre Table
	public static final String KEY_GENRE_NAME = "genre_name";
	// DB Manager Table
	public static final String KEY_TABLE_NAME = "table_name";
	public static final String KEY_LAST_SYNC_TIME = "last_sync_time";

	// Video artist & Video Gallery Table
	public static final String KEY_CONTENT = "content";
	public static final String KEY_NAME = "name";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_FOREIGN_ID = "foreign_id";
	public static final String KEY_MODIFIED_DATE = "modified_date";
	public static final String KEY_PART = "part";
	public static final String KEY_TAG = "tag";

	// Create table SQL query
	private static final String CREATE_TABLE_CHANNEL = "CREATE TABLE "
			+ TABLE_CHANNEL + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY, " + KEY_CHANNEL_NAME
			+ " TEXT, " + KEY_CHANNEL_LOGO + " TEXT, "
			+ KEY_CHANNEL_COVER_PHOTO + " TEXT, " + KEY_CHANNEL_LANGUAGE_ID
			+ " INTEGER, " + KEY_CHANNEL_COUNTRY_ID + " INTEGER, "
			+ KEY_SERIAL + " INTEGER, " + KEY_CHANNEL_GENRE_ID + " INTEGER,"
			+ KEY_TAG + " TEXT)";

	/**
	 * Same shape as the channel table without cover photo and serial. A row's id is the channel's
	 * id, so a row existing here is what marks a channel as a favourite. getAllChannelsInfo joins
	 * on that id.
	 */
	private static final String CREATE_TABLE_FAV_CHANNEL = "CREATE TABLE "
			+ TABLE_FAV_CHANNEL + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY, " + KEY_CHANNEL_NAME
			+ " TEXT, " + KEY_CHANNEL_LOGO + " TEXT, " + KEY_CHANNEL_LANGUAGE_ID
			+ " INTEGER, " + KEY_CHANNEL_COUNTRY_ID + " INTEGER, "
			+ KEY_CHANNEL_GENRE_ID + " INTEGER," + KEY_TAG + " TEXT)";

	/**
	 * Times and dates are TEXT, so the range tests in getAllProgrammesNow and getProgrammeNow
	 * compare strings character by character. That orders correctly only with fixed-width values:
	 * "09:30" < "10:00" holds, but "9:30" sorts after "10:00".
	 */
	private static final String CREATE_TABLE_PROGRAMME = "CREATE TABLE \t"
			+ TABLE_PROGRAMME + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY, " + KEY_TYPE_ID + " INTEGER, " + KEY_TITLE
			+ " TEXT, " + KEY_URL + " TEXT, " + KEY_CHANNEL_ID
			+ " INTEGER, " + KEY_START_TIME + " TEXT," + KEY_END_TIME
			+ " TEXT, " + KEY_DESCRIPTION + " TEXT, " + KEY_PROG_DATE
			+ " TEXT, " + KEY_REPEAT_ID + " INTEGER, " + KEY_RATING_VALUE
			+ " TEXT, " + KEY_PRODUCTION_ID + " INTEGER, " + KEY_ACT_VS_PROG_ID
			+ " INTEGER, " + KEY_ARTIST_NAME + " TEXT," + KEY_DIRECTOR_NAME
			+ " TEXT," + KEY_GALLERY_ID + " INTEGER," + KEY_TAG + " TEXT)";

	/**
	 * Keyed by programme id, like the favourite channel table. getAllProgrammesNow left-joins it,
	 * so a programme has a non-null fav_id exactly when a row with its id exists here.
	 */
	private static final String CREATE_TABLE_FAV_PROGRAMME = "CREATE TABLE \t"
			+ TABLE_FAV_PROGRAMME + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
			+ KEY_START_TIME + " TEXT," + KEY_CHANNEL_ID
			+ " INTEGER," + KEY_PROG_DATE + " TEXT," + KEY_TYPE_ID
			+ " INTEGER," + KEY_TAG + " TEXT)";

	/**
	 * Meant to hold a single row with id 1. getSettings reads only that id, and addSetting inserts
	 * only when id 1 is missing.
	 */
	private static final String CREATE_TABLE_SETTINGS = " CREATE TABLE  "
			+ TABLE_SETTINGS + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY," + KEY_COPY_IMAGE + " INTEGER,"
			+ KEY_NOTIFICATION + " INTEGER," + KEY_TIME_SUTUP + " INTEGER,"
			+ KEY_ALART + " INTEGER," + KEY_REMINDER + " INTEGER,"
			+ KEY_LANGUAGE + " INTEGER," + KEY_TAG + " TEXT)";

	/**
	 * artist_type_id is the column getAllArtist(String) filters on, keeping only types 1 and 2.
	 * The tag column carries 'active' for rows that list queries show.
	 */
	private static final String CREATE_TABLE_ARTIST = "CREATE TABLE "
			+ TABLE_ARTIST + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY, " + KEY_ARTIST_NAME + " TEXT, "
			+ KEY_ARTIST_COUNTRY_ID + " INTEGER, " + KEY_ARTST_LANGUAGE_ID
			+ " INTEGER, " + KEY_ARTIST_BIRTH_DAY + " TEXT, " + KEY_ARTIST_AWARDS
			+ " TEXT, " + KEY_ARTIST_DES + " TEXT," + KEY_ARTIST_IMAGE
			+ " TEXT," + KEY_ARTIST_GENDER + " TEXT, " + KEY_ARTIST_TYPE_ID
			+ " INTEGER, " + KEY_TAG + " TEXT)";

	/**
	 * The id column is matched against the programme id in the join inside getAllProgrammesNow,
	 * while deleteReminder removes rows by reminder_prog_id. A reminder therefore needs both
	 * columns set to the programme's id for both paths to find it.
	 */
	private static final String CREATE_TABLE_REMINDER = "CREATE TABLE "
			+ TABLE_REMINDER + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY, " + KEY_MYZONE_REMINDER_PROG_ID
			+ " INTEGER, " + KEY_MYZONE_REMINDER_INTENT_ID + " INTEGER, "
			+ KEY_MYZONE_REMINDER_USER_ID + " INTEGER, "
			+ KEY_MYZONE_REMINDER_PROG_TITLE + " TEXT,"
			+ KEY_MYZONE_REMINDER_PROG_TIME + " TEXT,"
			+ KEY_MYZONE_REMINDER_PROG_ALARM_TIME + " TEXT," + KEY_TAG
			+ " TEXT)";

	private static final String CREATE_TABLE_USER = "CREATE TABLE "
			+ TABLE_USER + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_USER_NAME
			+ " TEXT, " + KEY_PASS + " TEXT, " + KEY_FULL_NAME
			+ " TEXT, " + KEY_GENDER + " TEXT, " + KEY_USER_EMAIL
			+ " TEXT, " + KEY_ARTIST_COUNTRY_ID + " INTEGER, " + KEY_USER_MOBILE
			+ " TEXT, " + KEY_DEVICE_ID + " INTEGER," + KEY_TAG + " TEXT)";

	/**
	 * getUserDetails reads this table by column position, so the column order here is a contract:
	 * 1 fname, 2 email, 3 password, 4 gender, 5 fav_prog, 6 uid, 7 created_at. The UNIQUE email
	 * matches addUser, which keys updates on email.
	 */
	private static final String CREATE_TABLE_LOGIN = "CREATE TABLE "
			+ TABLE_LOGIN + "("
			+ KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_FIRSTNAME + " TEXT,"
			+ KEY_EMAIL + " TEXT UNIQUE,"
			+ KEY_USER_PASSWORD + " TEXT,"
			+ KEY_USER_GENDER + " TEXT,"
			+ KEY_USER_FAV_PROG + " TEXT,"
			+ KEY_UID + " TEXT,"
			+ KEY_CREATED_AT + " TEXT"
			+ ")";

	/**
	 * Programme types have a name in two languages and a colour value. getProgTypeName and both
	 * getAllGenre methods pick the language column by their isBan flag, and getSchedules reads the
	 * color column when the caller joins it in.
	 */
	private static final String CREATE_TABLE_PROG_TYPE = "CREATE TABLE \t"
			+ TABLE_PROG_TYPE + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY, " + KEY_PROG_TYPE_GENRE_ENG + " TEXT, "
			+ KEY_PROG_TYPE_GENRE_BAN + " TEXT, " + KEY_PROG_TYPE_COLOR_URL
			+ " TEXT," + KEY_PROG_TYPE_PARENT + " TEXT," + KEY_TAG + " TEXT)";

	/**
	 * rating_value has TEXT affinity, so the DESC ordering in getTopRatedProgs sorts the stored
	 * text representation of each rating.
	 */
	private static final String CREATE_TABLE_TOP_RATED_PROG = "CREATE TABLE "
			+ TABLE_TOP_RATED_PROG + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY," + KEY_RATING_VALUE + " TEXT,"
			+ KEY_PROG_ID + " INTEGER," + KEY_TITLE + " TEXT," + KEY_URL
			+ " TEXT," + KEY_PROG_DATE + " TEXT,"
			+ KEY_START_TIME + " TEXT," + KEY_END_TIME + " TEXT,"
			+ KEY_CHANNEL_ID + " INTEGER," + KEY_DESCRIPTION + " TEXT,"
			+ KEY_REPEAT_ID + " INTEGER," + KEY_PRODUCTION_ID + " INTEGER,"
			+ KEY_ARTIST_NAME + " TEXT," + KEY_DIRECTOR_NAME + " TEXT,"
			+ KEY_GALLERY_ID + " INTEGER," + KEY_TYPE_ID + " INTEGER," + KEY_TAG
			+ " TEXT" + " )";

	/**
	 * Country, language and genre are id-to-name lookup tables. getChannel left-joins all three on
	 * the channel's foreign id columns.
	 */
	private static final String CREATE_TABLE_COUNTRY = "CREATE TABLE \t"
			+ TABLE_COUNTRY + "("
			+ KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_COUNTRY_NAME + " TEXT,"
			+ KEY_TAG + " TEXT)";

	private static final String CREATE_TABLE_LANGUAGE = "CREATE TABLE \t"
			+ TABLE_LANGUAGE + "("
			+ KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_LANGUAGE_NAME + " TEXT,"
			+ KEY_TAG + " TEXT)";

	private static final String CREATE_TABLE_GENRE = "CREATE TABLE \t"
			+ TABLE_GENRE + "("
			+ KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_GENRE_NAME + " TEXT,"
			+ KEY_TAG + " TEXT)";

	private static final String CREATE_TABLE_DIRECTOR = "CREATE TABLE "
			+ TABLE_DIRECTOR + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY, " + KEY_DIRECTOR_NAME + " TEXT, "
			+ KEY_ARTIST_COUNTRY_ID + " INTEGER, " + KEY_ARTST_LANGUAGE_ID
			+ " INTEGER," + KEY_TAG + " TEXT)";

	/**
	 * Unlike most tables, this one has no tag column, so it cannot be filtered on 'active' like
	 * the others.
	 */
	private static final String CREATE_TABLE_MEDIA = "CREATE TABLE "
			+ TABLE_MEDIA + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY," + KEY_URL + " TEXT,"
			+ KEY_TYPE_ID + " INTEGER," + KEY_PROG_ID
			+ " INTEGER)";

	/**
	 * Each row points at a programme through prog_id. getUpcomingIds returns those programme ids,
	 * not the row ids.
	 */
	private static final String CREATE_TABLE_UPCOMING = "CREATE TABLE "
			+ TABLE_UPCOMING + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY," + KEY_PROG_ID + " INTEGER,"
			+ KEY_TAG + " TEXT)";

	/**
	 * addSpecial stores the programme's id as this table's row id.
	 */
	private static final String CREATE_TABLE_SPECIAL = "CREATE TABLE "
			+ TABLE_SPECIAL + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY," + KEY_PROG_DATE + " TEXT,"
			+ KEY_START_TIME + " TEXT," + KEY_TAG
			+ " TEXT)";

	/**
	 * getDBData reads only the first row returned, taking its id and last sync time.
	 */
	private static final String CREATE_TABLE_DB_MANAGER = "CREATE TABLE "
			+ TABLE_DB_MANAGER + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY," + KEY_TABLE_NAME + " TEXT,"
			+ KEY_LAST_SYNC_TIME + " TEXT)";

	/**
	 * Rows are keyed by channel id, and channel_nember holds the remote-control number. Channel
	 * and programme queries left-join it on the channel id.
	 */
	private static final String CREATE_TABLE_CHANNEL_NUMBER = "CREATE TABLE "
			+ TABLE_CHANNEL_NUMBER + "(" + KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_CHANNEL_NUMBER + " TEXT)";

	private static final String CREATE_TABLE_VIDEO_ARTIST = "CREATE TABLE "
			+ TABLE_VIDEO_ARTIST
			+ "("
			+ KEY_ID
			+ " INTEGER PRIMARY KEY, "
			+ KEY_NAME
			+ " TEXT,"
			+ KEY_IMG_URL
			+ " TEXT,"
			+ KEY_MODIFIED_DATE + " TEXT," + KEY_TAG + " TEXT)";

	/**
	 * Despite its constant name, this statement creates the video name table. foreign_id and
	 * type_id are TEXT here, unlike the INTEGER type_id in other tables.
	 */
	private static final String CREATE_TABLE_CONTENT = "CREATE TABLE "
			+ TABLE_VIDEO_NAME
			+ "("
			+ KEY_ID
			+ " INTEGER PRIMARY KEY, "
			+ KEY_NAME
			+ " TEXT,"
			+ KEY_FOREIGN_ID
			+ " TEXT,"
			+ KEY_TYPE_ID
			+ " TEXT,"
			+ KEY_IMG_URL
			+ " TEXT,"
			+ KEY_MODIFIED_DATE + " TEXT," + KEY_TAG + " TEXT)";

	/**
	 * img_url holds whatever addVideoGallery passes as content. getVideoZone can read it back as a
	 * video id to build a thumbnail address.
	 */
	private static final String CREATE_TABLE_VIDEO_GALLERY = "CREATE TABLE "
			+ TABLE_VIDEO_GALLERY
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_FOREIGN_ID
			+ " TEXT," + KEY_PART + " TEXT," + KEY_IMG_URL
			+ " TEXT," + KEY_TYPE_ID + " TEXT," + KEY_MODIFIED_DATE + " TEXT,"
			+ KEY_TAG + " TEXT)";

	/**
	 * Each row links one image and/or video address to a gallery_id. getGalleryUrls gathers all
	 * rows for one gallery.
	 */
	private static final String CREATE_TABLE_GALLERY_URL = "CREATE TABLE "
			+ TABLE_GALLERY_URL
			+ "("
			+ KEY_ID
			+ " INTEGER PRIMARY KEY, "
			+ KEY_GALLERY_ID + " INTEGER, "
			+ KEY_IMG_URL + " TEXT,"
			+ KEY_VIDEO_URL + " TEXT," + KEY_TAG + " TEXT)";

	/**
	 * Link table between artists and programmes, one row per pair, with its own id so it can be
	 * upserted like the other tables.
	 */
	private static final String CREATE_TABLE_ARTIST_VS_PROG = "CREATE TABLE "
			+ TABLE_ARTIST_VS_PROG
			+ "("
			+ KEY_ID
			+ " INTEGER PRIMARY KEY, "
			+ KEY_ARTIST_ID
			+ " INTEGER,"
			+ KEY_PROG_ID + " INTEGER," + KEY_TAG + " TEXT)";

	/**
	 * content holds the value getLiveList uses both as the item's content and to build its
	 * thumbnail address.
	 */
	private static final String CREATE_TABLE_LIVE = "CREATE TABLE "
			+ TABLE_LIVE + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT,"
			+ KEY_CONTENT + " TEXT," + KEY_MODIFIED_DATE + " TEXT,"
			+ KEY_TAG + " TEXT)";

	private static final String CREATE_TABLE_ADS = "CREATE TABLE "
			+ "\t" + TABLE_ADS + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY , " + KEY_URL + " TEXT,"
			+ KEY_IMAGE + " TEXT)";
	/**
	 * Runs once when the database file is first created, inside a transaction the helper manages.
	 * No statement declares a foreign key, so the order of the calls is free. Tables are created
	 * empty and filled by later add calls.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_CHANNEL);
		db.execSQL(CREATE_TABLE_FAV_CHANNEL);
		db.execSQL(CREATE_TABLE_PROGRAMME);
		db.execSQL(CREATE_TABLE_FAV_PROGRAMME);
		db.execSQL(CREATE_TABLE_SETTINGS);
		db.execSQL(CREATE_TABLE_ARTIST);
		db.execSQL(CREATE_TABLE_REMINDER);
		db.execSQL(CREATE_TABLE_USER);
		db.execSQL(CREATE_TABLE_LOGIN);
		db.execSQL(CREATE_TABLE_PROG_TYPE);
		db.execSQL(CREATE_TABLE_TOP_RATED_PROG);
		db.execSQL(CREATE_TABLE_COUNTRY);
		db.execSQL(CREATE_TABLE_LANGUAGE);
		db.execSQL(CREATE_TABLE_GENRE);
		db.execSQL(CREATE_TABLE_MEDIA);
		db.execSQL(CREATE_TABLE_UPCOMING);
		db.execSQL(CREATE_TABLE_SPECIAL);
		db.execSQL(CREATE_TABLE_DB_MANAGER);
		db.execSQL(CREATE_TABLE_CHANNEL_NUMBER);
		db.execSQL(CREATE_TABLE_VIDEO_ARTIST);
		db.execSQL(CREATE_TABLE_CONTENT);
		db.execSQL(CREATE_TABLE_VIDEO_GALLERY);
		db.execSQL(CREATE_TABLE_GALLERY_URL);
		db.execSQL(CREATE_TABLE_ARTIST_VS_PROG);
		db.execSQL(CREATE_TABLE_LIVE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Every table that onCreate creates is dropped and rebuilt, so a version bump erases all
		// local data, including login, favourites, reminders and settings, not just the synced
		// guide. Everything must be fetched or entered again afterwards.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV_CHANNEL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROGRAMME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV_PROGRAMME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROG_TYPE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOP_RATED_PROG);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GENRE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPCOMING);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPECIAL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DB_MANAGER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL_NUMBER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_ARTIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_GALLERY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GALLERY_URL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTIST_VS_PROG);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIVE);
		// create new table
		onCreate(db);
	}

	/**
	 * Upserts items one at a time. Each addLive commits on its own, so if the loop stops partway,
	 * the items already written stay saved.
	 */
	public void addLiveList(ArrayList<Live> mLive) {
		for (Live mlive : mLive) {
			addLive(mlive);
		}
	}

	public void addLive(Live data) {

		// Any exception inside is discarded, so the caller cannot tell whether the row was
		// written.
		try {
			SQLiteDatabase dbLive = getWritableDatabase();

			ContentValues value = new ContentValues();
			value.put(KEY_ID, data.getId());
			value.put(KEY_NAME, data.getName());
			value.put(KEY_CONTENT, data.getContent());
			value.put(KEY_TAG, data.getTag());

			// An existing id is updated with the full set of values, so a sync can switch a row's
			// tag to something other than 'active' and hide it from getLiveList without deleting
			// it.
			if (!isExists(TABLE_LIVE, data.getId())) {
				dbLive.insert(TABLE_LIVE, null, value);
			} else {
				dbLive.update(TABLE_LIVE, value, KEY_ID + "= ?",
						new String[] { String.valueOf(data.getId()) });
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns only rows tagged 'active'. On an empty table or a failure the list is empty, never
	 * null.
	 */
	public ArrayList<Live> getLiveList() {
		ArrayList<Live> mLiveList = new ArrayList<Live>();
		try {
			SQLiteDatabase dbLive = getReadableDatabase();

			String sql = "select * from " + TABLE_LIVE
					+ " where tag='active'";
			Cursor c = dbLive.rawQuery(sql, null);
			// moveToFirst returns false for an empty result, which skips the loop and leaves the
			// list empty.
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						Live mLive = new Live();
						mLive.setId(getIntValue(c, KEY_ID));
						mLive.setName(getStringValue(c, KEY_NAME));
						mLive.setContent(getStringValue(c, KEY_CONTENT));
						// Treats content as a video id and builds the thumbnail address from the
						// fixed prefix, that id and "/0.jpg". Content "abc" gives the prefix
						// followed by "abc/0.jpg". An empty content still yields an address, just
						// without an id in it.
						mLive.setImage("http://img.youtube.com/vi/"
								+ getStringValue(c, KEY_CONTENT) + "/0.jpg");
						// Reads tag with getString directly rather than getStringValue, so a NULL
						// tag stays null here instead of becoming "".
						mLive.setTag(c.getString(c.getColumnIndex(KEY_TAG)));
						mLiveList.add(mLive);
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}

		return mLiveList;
	}
	// addVideoArtist

	public void addVideoArtist(VideoArtist data) {

		// Upserts one video artist by id. The model's image goes into the img_url column, which
		// getVideoZone later reads with isImgYoutube false as a plain image address.
		try {
			SQLiteDatabase dbVideoArtist = getWritableDatabase();

			ContentValues value = new ContentValues();
			value.put(KEY_ID, data.getId());
			value.put(KEY_NAME, data.getName());
			value.put(KEY_IMG_URL, data.getImage());
			value.put(KEY_TAG, data.getTag());
			if (!isExists(TABLE_VIDEO_ARTIST, data.getId())) {
				dbVideoArtist.insert(TABLE_VIDEO_ARTIST, null, value);
			} else {
				dbVideoArtist.update(TABLE_VIDEO_ARTIST, value, KEY_ID
						+ "= ?", new String[] { String.valueOf(data.getId()) });
			}
		} catch (Exception e) {
		}
	}

	public void addVideoArtists(ArrayList<VideoArtist> mVideoArtists) {
		for (VideoArtist videoArtist : mVideoArtists) {
			addVideoArtist(videoArtist);
		}
	}

	/**
	 * Runs caller-supplied SQL, so the result set must contain id, tag and img_url columns. name
	 * and part are optional and are read only when the cursor has them. Rows become ModelVideoZone
	 * items in cursor order, and any exception yields the items read so far.
	 */
	public ArrayList<ModelVideoZone> getVideoZone(String sql,
			boolean isImgYoutube) {
		ArrayList<ModelVideoZone> mModelVideoZones = new ArrayList<ModelVideoZone>();
		try {
			SQLiteDatabase dbVideo = getReadableDatabase();

			Cursor c = dbVideo.rawQuery(sql, null);

			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						ModelVideoZone modelVideoZone = new ModelVideoZone();
						modelVideoZone.setId(c.getInt(c.getColumnIndex(KEY_ID)));

						// getColumnIndex returns -1 for a column the query did not select, so this
						// check lets one method serve queries with and without a name column.
						if (c.getColumnIndex(KEY_NAME) > -1) {
							modelVideoZone.setName(c.getString(c
									.getColumnIndex(KEY_NAME)));
						}

						modelVideoZone.setTag(c.getString(c
								.getColumnIndex(KEY_TAG)));

						// In this mode img_url holds a video id rather than an address. The image
						// becomes the thumbnail built with "/1.jpg" and the raw id is kept as
						// content. With part present, the name is replaced by "Part N", so part 2
						// gives "Part 2".
						if (isImgYoutube) {
							modelVideoZone
									.setImg("http://img.youtube.com/vi/"
											+ c.getString(c
													.getColumnIndex(KEY_IMG_URL))
											+ "/1.jpg");
							modelVideoZone.setContent(c.getString(c
									.getColumnIndex(KEY_IMG_URL)));
							if (c.getColumnIndex(KEY_PART) > -1) {
								modelVideoZone.setName("Part "
										+ c.getInt(c.getColumnIndex(KEY_PART)));
							}
						} else {
							// In the other mode img_url is already an image address and is used
							// unchanged. content stays unset.
							modelVideoZone.setImg(c.getString(c
									.getColumnIndex(KEY_IMG_URL)));
						}
						mModelVideoZones.add(modelVideoZone);
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}

		return mModelVideoZones;
	}

	// VideoName
	public void addVideoName(VideoName data) {

		// Upserts one video name by id. foreign_id and type_id go into TEXT columns, so they come
		// back as text from raw queries.
		try {
			SQLiteDatabase dbVideoName = getWritableDatabase();

			ContentValues value = new ContentValues();
			value.put(KEY_ID, data.getId());
			value.put(KEY_NAME, data.getName());
			value.put(KEY_FOREIGN_ID, data.getForeign_id());
			value.put(KEY_IMG_URL, data.getImage());
			value.put(KEY_TYPE_ID, data.getType_id());
			value.put(KEY_TAG, data.getTag());
			if (!isExists(TABLE_VIDEO_NAME, data.getId())) {
				dbVideoName.insert(TABLE_VIDEO_NAME, null, value);
			} else {
				dbVideoName.update(TABLE_VIDEO_NAME, value, KEY_ID + "= ?",
						new String[] { String.valueOf(data.getId()) });
			}
		} catch (Exception e) {
		}
	}

	public void addVideoNames(ArrayList<VideoName> mVideoNames) {
		for (VideoName videoName : mVideoNames) {
			addVideoName(videoName);
		}
	}

	// VideoGallery
	public void addVideoGallery(VideoGallery data) {

		try {
			SQLiteDatabase dbVideoGallery = getWritableDatabase();

			// Gallery content is written into img_url, which getVideoZone reads back as both the
			// thumbnail id and the content when isImgYoutube is true.
			ContentValues value = new ContentValues();
			value.put(KEY_ID, data.getId());
			value.put(KEY_FOREIGN_ID, data.getForeign_id());
			value.put(KEY_IMG_URL, data.getContent());
			value.put(KEY_PART, data.getPart());
			value.put(KEY_TAG, data.getTag());
			if (!isExists(TABLE_VIDEO_GALLERY, data.getId())) {
				dbVideoGallery.insert(TABLE_VIDEO_GALLERY, null, value);
			} else {
				dbVideoGallery.update(TABLE_VIDEO_GALLERY, value, KEY_ID
						+ "= ?", new String[] { String.valueOf(data.getId()) });
			}
		} catch (Exception e) {
		}
	}

	public void addVideoGalleries(ArrayList<VideoGallery> mVideoGalleries) {
		for (VideoGallery videoGallery : mVideoGalleries) {
			addVideoGallery(videoGallery);
		}
	}

	/**
	 * Checks whether any channel already has this remote number. The number is quoted as a text
	 * literal, so 5 becomes channel_nember = '5' and matches the text stored by addChannelNumber.
	 * A query failure also returns false.
	 */
	public boolean isRemoteNum(int channel_num) {

		try {
			SQLiteDatabase db = getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_CHANNEL_NUMBER + " WHERE "
					+ KEY_CHANNEL_NUMBER + " = '" + channel_num + "'";

			Cursor c = db.rawQuery(sql, null);
			if (c.getCount() > 0) {
				c.close();
				return true;
			} else {
				c.close();
				return false;
			}
			
			
		} catch (Exception e) {
		}

		return false;
	}

	// save channel number
	public void addChannelNumber(ChannelNumber mChannel_Number) {
		// Upserts by channel id. A second number for the same channel replaces the first rather
		// than adding a row.
		try {
			SQLiteDatabase dbChannelNum = getWritableDatabase();

			ContentValues value = new ContentValues();
			value.put(KEY_ID, mChannel_Number.getId());
			value.put(KEY_CHANNEL_NUMBER, mChannel_Number.getChan_number());
			if (!isExists(TABLE_CHANNEL_NUMBER, mChannel_Number.getId())) {
				dbChannelNum.insert(TABLE_CHANNEL_NUMBER, null, value);
			} else {
				dbChannelNum.update(TABLE_CHANNEL_NUMBER, value, KEY_ID + "= ?",
						new String[] { String.valueOf(mChannel_Number.getId()) });
			}

		} catch (Exception e) {
		}
	}

	// channel number rows are keyed by the channel id
	public ChannelNumber getChannelNumber(int chan_id) {
		// Starts with a blank object, which is returned unchanged when the channel has no stored
		// number or the query fails.
		ChannelNumber mchannelNumber = new ChannelNumber();
		try {
			SQLiteDatabase dbNumber = getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_CHANNEL_NUMBER + " WHERE "
					+ KEY_ID + " = '" + chan_id + "'";

			Cursor c = dbNumber.rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				mchannelNumber.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				mchannelNumber
						.setChan_number(c.getInt(c
								.getColumnIndex(KEY_CHANNEL_NUMBER)));
			}
			c.close();
		} catch (Exception e) {
		}
		return mchannelNumber;
	}

	/**
	 * Unlike its neighbours this method has no try block, so a database error propagates to the
	 * caller. With an empty table it returns a blank DBManager. With several rows only the first
	 * is read.
	 */
	public DBManager getDBData() {

		DBManager db_manager = new DBManager();
		SQLiteDatabase db = getReadableDatabase();

		String sql = "SELECT * FROM " + TABLE_DB_MANAGER;

		Cursor c = db.rawQuery(sql, null);

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			db_manager.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			db_manager.setLast_sync_time(c.getString(c
					.getColumnIndex(KEY_LAST_SYNC_TIME)));
		}
		c.close();
		return db_manager;
	}

	/**
	 * Binds the email as an argument rather than concatenating it. Returns true when at least one
	 * login row has that email, and false on no match or any error.
	 */
	public boolean isUser(String user_email) {
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "SELECT * FROM " + TABLE_LOGIN + " WHERE " + KEY_EMAIL
					+ " = ?";
			Cursor c = db.rawQuery(sql, new String[] { user_email });

			if (c.getCount() > 0) {
				c.close();
				return true;
			} else {
				c.close();
				return false;
			}
		} catch (Exception e) {
		}
		return false;

	}

	/**
	 * Storing user details in database
	 * */
	public void addUser(String name, String email, String uid, String gender) {
		// The login row is identified by email, not id. An existing email has its name, gender and
		// uid overwritten while password, fav_prog and created_at are kept. A new email inserts a
		// row with those left NULL.
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_FIRSTNAME, name);
			values.put(KEY_EMAIL, email);
			values.put(KEY_USER_GENDER, gender);
			values.put(KEY_UID, uid);
			// isUser runs its own query first, so checking and then writing are two separate steps
			// rather than one atomic upsert.
			if (isUser(email)) {
				db.update(TABLE_LOGIN, values, KEY_EMAIL + "=?",
						new String[] { email });
			} else {
				db.insert(TABLE_LOGIN, null, values);
			}
		} catch (Exception e) {
		}

	}

	// the request code of a reminder's alarm (ReminderSetting.cancelAlarm)
	public int getReminderIntentId(int id) {
		// DatabaseUtils.longForQuery returns the first column of the first row and throws
		// SQLiteDoneException when no reminder has this id. Nothing here catches it, so callers
		// get the exception. The long is narrowed to int.
		return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT " + KEY_MYZONE_REMINDER_INTENT_ID
				+ " FROM " + TABLE_REMINDER + " WHERE " + KEY_ID + "=" + id, null);
	}

	// the password ChangePassword compares the old one with
	public void setUserPassword(String password) {
		// The null where clause updates every row in the login table, not one matched user. With a
		// single signed-in user that is just that row. There is no try block, so errors reach the
		// caller.
		ContentValues values = new ContentValues();
		values.put(KEY_USER_PASSWORD, password);
		getWritableDatabase().update(TABLE_LOGIN, values, null, null);
	}

	/**
	 * Getting user data from database
	 * */
	public HashMap<String, String> getUserDetails() {
		// Fills the map only from the first login row, using column positions fixed by
		// CREATE_TABLE_LOGIN, with the KEY_ strings as map keys. With no rows, or on any error,
		// the map comes back empty. NULL columns are stored as null values.
		HashMap<String, String> user = new HashMap<>();
		try {
			String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;

			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// Move to first row
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				user.put(KEY_FIRSTNAME, cursor.getString(1));
				user.put(KEY_EMAIL, cursor.getString(2));
				user.put(KEY_USER_PASSWORD, cursor.getString(3));
				user.put(KEY_USER_GENDER, cursor.getString(4));
				user.put(KEY_USER_FAV_PROG, cursor.getString(5));
				user.put(KEY_UID, cursor.getString(6));
				user.put(KEY_CREATED_AT, cursor.getString(7));
			}

			cursor.close();
		} catch (Exception e) {
		}
		return user;
	}

	/**
	 * Maps the first login row into a User. uid is a TEXT column read with getInt, so the id is
	 * right only when uid holds a number. With no login row, a blank User is returned.
	 */
	public User getUser() {
		User mUser = new User();
		try {
			String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;

			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				// Move to first row
				cursor.moveToFirst();
				mUser.setId(cursor.getInt(cursor.getColumnIndex(KEY_UID)));
				mUser.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
				mUser.setName(cursor.getString(cursor.getColumnIndex(KEY_FIRSTNAME)));
				mUser.setGender(cursor.getString(cursor.getColumnIndex(KEY_USER_GENDER)));
				// fav_prog is also TEXT and read with getInt, so a stored value is converted to a
				// number the same way uid is.
				mUser.setFav_prog_id(cursor.getInt(cursor.getColumnIndex(KEY_USER_FAV_PROG)));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return mUser;
	}

	/**
	 * Clears only the login table, which removes the signed-in user. Favourites, reminders,
	 * settings and synced data remain.
	 */
	public void resetTables() {
		try {
			// Delete All Rows
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_LOGIN, null, null);

		} catch (Exception e) {
		}
	}

	/**
	 * Returns the new rowid from insert, the number of rows changed from update (1 for an existing
	 * id), or -1 on failure. The parent column is not written, so updates leave its stored value
	 * as it was.
	 */
	public long addProgType(ProgrammeType mProgType) {
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			// ContentValues
			ContentValues progType_values = new ContentValues();

			progType_values.put(KEY_ID, mProgType.getId());
			progType_values.put(KEY_PROG_TYPE_GENRE_ENG,
					mProgType.getGenre_eng());
			progType_values.put(KEY_PROG_TYPE_GENRE_BAN,
					mProgType.getGenre_ban());
			progType_values
					.put(KEY_PROG_TYPE_COLOR_URL, mProgType.getColor_url());
			if (!isExists(TABLE_PROG_TYPE, mProgType.getId())) {
				result = db
						.insert(TABLE_PROG_TYPE, null, progType_values);
			} else {
				result = db.update(TABLE_PROG_TYPE, progType_values, KEY_ID
						+ "=?",
						new String[] { String.valueOf(mProgType.getId()) });
			}
		} catch (Exception e) {
		}
		return result;
	}

	public void addProgTypes(ArrayList<ProgrammeType> mProgTypes) {

		for (ProgrammeType programmeType : mProgTypes) {
			addProgType(programmeType);
		}
	}

	/**
	 * All programme types sorted by English name, with no tag filter. Returns an empty list for an
	 * empty table or on error.
	 */
	public ArrayList<ProgrammeType> getProgTypes() {
		ArrayList<ProgrammeType> mProgTypes = new ArrayList<ProgrammeType>();

		try {
			SQLiteDatabase db = this.getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_PROG_TYPE + " ORDER BY "
					+ KEY_PROG_TYPE_GENRE_ENG + " ASC";

			Cursor c = db.rawQuery(sql, null);
			if (c != null)
				c.moveToFirst();
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						ProgrammeType mProgType = new ProgrammeType();
						mProgType.setId(c.getInt(c.getColumnIndex(KEY_ID)));
						mProgType.setGenre_eng(c.getString(c
								.getColumnIndex(KEY_PROG_TYPE_GENRE_ENG)));
						mProgType.setGenre_ban(c.getString(c
								.getColumnIndex(KEY_PROG_TYPE_GENRE_BAN)));
						mProgType.setColor_url(c.getString(c
								.getColumnIndex(KEY_PROG_TYPE_COLOR_URL)));
						mProgTypes.add(mProgType);
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}
		return mProgTypes;
	}

	/**
	 * Returns the type's name in the column chosen by isBan (true reads genre_ban, false reads
	 * genre_eng), or "" when no row has that id. The finally block closes the cursor on both
	 * paths.
	 */
	public String getProgTypeName(int type_id, boolean isBan) {
		String name = "";

		Cursor c = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_PROG_TYPE + " WHERE "
					+ KEY_ID + "=?";

			c = db.rawQuery(sql, new String[] { type_id + "" });

			if (c.getCount() > 0) {
				c.moveToFirst();
				if (isBan) {
					name = c.getString(c
							.getColumnIndex(KEY_PROG_TYPE_GENRE_BAN));
				} else {
					name = c.getString(c
							.getColumnIndex(KEY_PROG_TYPE_GENRE_ENG));
				}
			}

		} catch (Exception e) {
		} finally {
			c.close();
		}

		return name;
	}

	/**
	 * Blank ProgrammeType when the id is unknown or the query fails. Otherwise id, both names and
	 * the colour are copied from the single matching row.
	 */
	public ProgrammeType getProgType(int id) {
		ProgrammeType mProgType = new ProgrammeType();

		try {
			SQLiteDatabase db = this.getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_PROG_TYPE + " WHERE "
					+ KEY_ID + "='" + id + "'";

			Cursor c = db.rawQuery(sql, null);

			if (c.getCount() > 0) {
				c.moveToFirst();
				mProgType.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				mProgType.setGenre_eng(c.getString(c
						.getColumnIndex(KEY_PROG_TYPE_GENRE_ENG)));
				mProgType.setGenre_ban(c.getString(c
						.getColumnIndex(KEY_PROG_TYPE_GENRE_BAN)));
				mProgType.setColor_url(c.getString(c
						.getColumnIndex(KEY_PROG_TYPE_COLOR_URL)));
			}
			c.close();
		} catch (Exception e) {
		}

		return mProgType;
	}

	/**
	 * Runs one query per programme and adds a colour only when its type id exists. The result can
	 * therefore be shorter than progs, and positions line up with the programmes only when every
	 * type is found. getAllGenre(list) below always adds an entry.
	 */
	public ArrayList<String> getProgColors(ArrayList<Programme> progs) {
		ArrayList<String> urls = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		for (Programme programme : progs) {
			try {
				String sql = "SELECT * FROM " + TABLE_PROG_TYPE + " WHERE "
						+ KEY_ID + " ='" + programme.getType_id() + "'";

				Cursor c = db.rawQuery(sql, null);

				if (c.getCount() > 0) {
					c.moveToFirst();
					String url = c.getString(c
							.getColumnIndex(KEY_PROG_TYPE_COLOR_URL));
					urls.add(url);
				}

				c.close();
			} catch (Exception e) {
			}
		}

		return urls;

	}

	// add / get top rated programme
	public long addTopRatedProg(TopRatedProg mTopRatedProg) {
		// Only id, prog_id, rating and tag are written, and the row id comes from the model.
		// Returns the rowid, the updated row count, or -1.
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			// ContentValues
			ContentValues values = new ContentValues();

			values.put(KEY_ID, mTopRatedProg.getId());
			values.put(KEY_PROG_ID, mTopRatedProg.getProg_id());
			values.put(KEY_RATING_VALUE,
					mTopRatedProg.getRating_value());
			values.put(KEY_TAG, mTopRatedProg.getTag());
			if (!isExists(TABLE_TOP_RATED_PROG, mTopRatedProg.getId())) {
				result = db
						.insert(TABLE_TOP_RATED_PROG, null, values);
			} else {
				result = db.update(TABLE_TOP_RATED_PROG, values,
						KEY_ID + "=?",
						new String[] { String.valueOf(mTopRatedProg.getId()) });
			}
		} catch (Exception e) {
		}
		return result;
	}

	public void addTopRatedProgs(ArrayList<TopRatedProg> mTopRatedProgs) {

		for (TopRatedProg topRatedProg : mTopRatedProgs) {
			addTopRatedProg(topRatedProg);
		}
	}


	/**
	 * Active top-rated rows, highest rating first under the TEXT ordering of rating_value. Each
	 * item carries id, programme id and the url column.
	 */
	public ArrayList<TopRatedProg> getTopRatedProgs() {
		ArrayList<TopRatedProg> mTopRatedProgs = new ArrayList<TopRatedProg>();

		try {
			SQLiteDatabase db = this.getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_TOP_RATED_PROG
					+ " WHERE tag='active' ORDER BY " + KEY_RATING_VALUE
					+ " DESC";

			Cursor c = db.rawQuery(sql, null);

			// looping through all rows and adding to list
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					TopRatedProg mTopRatedProg = new TopRatedProg();
					mTopRatedProg
							.setId(c.getInt(c.getColumnIndex(KEY_ID)));
					mTopRatedProg.setProg_id(c.getInt(c
							.getColumnIndex(KEY_PROG_ID)));
					mTopRatedProg.setProg_url(c.getString(c
							.getColumnIndex(KEY_URL)));
					mTopRatedProgs.add(mTopRatedProg);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		}

		return mTopRatedProgs;
	}
	
	/**
	 * Deletes every top-rated row, leaving the table empty until addTopRatedProgs fills it again.
	 * Errors are swallowed after the log line is skipped.
	 */
	public void deleteTopRatedTable() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			 db.delete(TABLE_TOP_RATED_PROG, null, null);
			 Log.d("Karim", "dele top");
		} catch (Exception e) {
		}
		
	}

	// FavChannel database operation - add , delete , get

	public long addFavChannel(Channel mChannel) {
		// Saving a channel here is what marks it as a favourite. The stored id must be the
		// channel's id for the joins in getAllChannelsInfo to find it. No tag is written.
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, mChannel.getId());
			values.put(KEY_CHANNEL_NAME, mChannel.getName());
			values.put(KEY_CHANNEL_LOGO, mChannel.getLogo());
			values.put(KEY_CHANNEL_GENRE_ID, mChannel.getGenre_id());
			values.put(KEY_CHANNEL_COUNTRY_ID, mChannel.getCountry_id());
			values.put(KEY_CHANNEL_LANGUAGE_ID, mChannel.getLanguage_id());
			if (!isExists(TABLE_FAV_CHANNEL, mChannel.getId())) {
				result = db.insert(TABLE_FAV_CHANNEL, null, values);
			} else {
				result = db.update(TABLE_FAV_CHANNEL, values, KEY_ID
						+ "=?",
						new String[] { String.valueOf(mChannel.getId()) });
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the ids of all favourite channels in table order, or an empty list.
	 */
	public ArrayList<Integer> getAllFavChannelID() {
		ArrayList<Integer> mChannels = new ArrayList<Integer>();
		try {
			String select_FavChannel = "SELECT * FROM " + TABLE_FAV_CHANNEL;

			SQLiteDatabase db = getReadableDatabase();

			Cursor c = db.rawQuery(select_FavChannel, null);
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						mChannels.add(c.getInt(c.getColumnIndex(KEY_ID)));
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}
		return mChannels;
	}

	public long deleteFavChannel(String id) {

		// Returns how many rows were removed: 1 when the channel was a favourite, 0 otherwise.
		// There is no try block, so database errors propagate.
		SQLiteDatabase db = getReadableDatabase();
		long result = db.delete(TABLE_FAV_CHANNEL, KEY_ID + "=?",
				new String[] { id });
		return result;
	}

	// Channel database operation - add , delete , get
	public long addChannel(Channel mChannel) {
		// Upserts a full channel row, including cover photo, serial number and tag, keyed by the
		// channel id.
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, mChannel.getId());
			values.put(KEY_CHANNEL_NAME, mChannel.getName());
			values.put(KEY_CHANNEL_LOGO, mChannel.getLogo());
			values.put(KEY_CHANNEL_GENRE_ID, mChannel.getGenre_id());
			values.put(KEY_CHANNEL_COUNTRY_ID, mChannel.getCountry_id());
			values.put(KEY_CHANNEL_LANGUAGE_ID, mChannel.getLanguage_id());
			values.put(KEY_CHANNEL_COVER_PHOTO, mChannel.getCover_photo());
			values.put(KEY_SERIAL, mChannel.getSerial_no());
			values.put(KEY_TAG, mChannel.getTag());
			if (!isExists(TABLE_CHANNEL, mChannel.getId())) {
				result = db.insert(TABLE_CHANNEL, null, values);
			} else {
				result = db.update(TABLE_CHANNEL, values, KEY_ID + "=?",
						new String[] { String.valueOf(mChannel.getId()) });
			}
		} catch (Exception e) {
		}
		return result;
	}

	public void addChannels(ArrayList<Channel> channels) {
		for (Channel channel : channels) {
			addChannel(channel);
		}
	}

	public Channel getChannel(long id) {
		Channel mChannel = new Channel();
		try {
			SQLiteDatabase db = getReadableDatabase();

			// The LEFT JOINs keep the channel even when its country, language or genre id has no
			// lookup row. The missing names come back NULL and getStringValue turns them into "".
			// Only a.* contributes an id column, so reading id is unambiguous.
			String sql = "SELECT a.*,b.country_name,c.language_name,d.genre_name FROM "
					+ TABLE_CHANNEL
					+ " AS a "
					+ "LEFT JOIN "
					+ TABLE_COUNTRY
					+ " AS b "
					+ "ON a.country_id=b.id "
					+ "LEFT JOIN "
					+ TABLE_LANGUAGE
					+ " AS c ON a.language_id=c.id "
					+ "LEFT JOIN " + TABLE_GENRE + " AS d ON a.genre_id=d.id "
					+ "WHERE a."
					+ KEY_ID
					+ " = '"
					+ id
					+ "'";

			Cursor c = db.rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				mChannel.setId(getIntValue(c, KEY_ID));
				mChannel.setName(getStringValue(c, KEY_CHANNEL_NAME));
				mChannel.setLogo(getStringValue(c, KEY_CHANNEL_LOGO));
				mChannel.setLanguage_id(getIntValue(c, KEY_CHANNEL_LANGUAGE_ID));
				mChannel.setGenre_id(getIntValue(c, KEY_CHANNEL_GENRE_ID));
				mChannel.setCountry_id(getIntValue(c, KEY_CHANNEL_COUNTRY_ID));
				mChannel.setCover_photo(getStringValue(c, KEY_CHANNEL_COVER_PHOTO));
				mChannel.setCountry(getStringValue(c, KEY_COUNTRY_NAME));
				mChannel.setLanguage(getStringValue(c, KEY_LANGUAGE_NAME));
				mChannel.setGenre(getStringValue(c, KEY_GENRE_NAME));
			}
			c.close();
		} catch (Exception e) {
		}
		return mChannel;
	}

	public String getChannelName(long chan_id) {
		// Returns null, not "", when the channel is missing or the query fails.
		String name = null;
		try {
			SQLiteDatabase db = getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_CHANNEL + " WHERE " + KEY_ID
					+ " = '" + chan_id + "'";
			Cursor c = db.rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				name = c.getString(c.getColumnIndex(KEY_CHANNEL_NAME));
			}
			c.close();
		} catch (Exception e) {
		}
		return name;
	}

	/**
	 * Adds exactly one entry per programme, null for unknown channels, so index i of the result
	 * belongs to programme i.
	 */
	public ArrayList<String> getChannelsName(ArrayList<Programme> mProgrammes) {
		ArrayList<String> mChannelNames = new ArrayList<String>();
		for (Programme programme : mProgrammes) {
			mChannelNames.add(getChannelName(programme.getChannel_id()));
		}
		return mChannelNames;
	}

	// get all channel by arraylist

	public ArrayList<Channel> getAllChannels(String sql) {
		// The caller's SQL must select id, channel_name, channel_logo, language_id, genre_id,
		// country_id, cover_photo and tag, because each is looked up by name for every row.
		ArrayList<Channel> mChannels = new ArrayList<Channel>();
		try {
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor c = db.rawQuery(sql, null);

			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						Channel channel = new Channel();

						channel.setId(c.getInt(c.getColumnIndex(KEY_ID)));
						channel.setName(c.getString(c
								.getColumnIndex(KEY_CHANNEL_NAME)));
						channel.setLogo(c.getString(c
								.getColumnIndex(KEY_CHANNEL_LOGO)));
						channel.setLanguage_id(c.getInt(c
								.getColumnIndex(KEY_CHANNEL_LANGUAGE_ID)));
						channel.setGenre_id(c.getInt(c
								.getColumnIndex(KEY_CHANNEL_GENRE_ID)));
						channel.setCountry_id(c.getInt(c
								.getColumnIndex(KEY_CHANNEL_COUNTRY_ID)));
						channel.setCover_photo(c.getString(c
								.getColumnIndex(KEY_CHANNEL_COVER_PHOTO)));
						channel.setTag(c.getString(c.getColumnIndex(KEY_TAG)));
						mChannels.add(channel);
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}

		return mChannels;
	}

	// getAllChannelsInfo

	public ArrayList<Channel> getAllChannelsInfo(int genre_id) {
		ArrayList<Channel> mChannels = new ArrayList<Channel>();
		String sql = "";
		try {
			SQLiteDatabase db = this.getReadableDatabase();

			// Chooses one of three queries that share the same column list: every active channel,
			// only active favourites (via INNER JOIN on the favourite table), or active channels
			// of one genre. All three put country id 1 first and then sort by name.
			if (genre_id == AppConfig.GENRE_ALL) {
				// The channel id is aliased _id, and the favourite table's id is aliased
				// _channel_id so it does not clash with it. The channel-number and favourite
				// tables are LEFT JOINed, so channels without a remote number or not marked
				// favourite still appear.
				sql = "SELECT a.id AS _id ,a.channel_name,a.channel_logo,a.language_id,a.genre_id,a.country_id,a.cover_photo,a.tag,"+TABLE_CHANNEL_NUMBER+"."+KEY_CHANNEL_NUMBER+","+TABLE_FAV_CHANNEL+"."+KEY_ID+" AS _channel_id"
			                   +" FROM "+TABLE_CHANNEL+" AS a"
			                   +" LEFT JOIN "+TABLE_CHANNEL_NUMBER+" ON a."+KEY_ID+"="+TABLE_CHANNEL_NUMBER+"."+KEY_ID
			                   +" LEFT JOIN "+TABLE_FAV_CHANNEL+" ON a."+KEY_ID+"="+TABLE_FAV_CHANNEL+"."+KEY_ID
			                   +" WHERE a.tag='active'"
			                   +" ORDER BY CASE WHEN a."+KEY_CHANNEL_COUNTRY_ID+"=1 THEN 0 ELSE 1 END,a."+KEY_CHANNEL_NAME+" ASC";
			} else if (genre_id == AppConfig.GENRE_FAVOURITE) {
				sql = "SELECT a.id AS _id ,a.channel_name,a.channel_logo,a.language_id,a.genre_id,a.country_id,a.cover_photo,a.tag,"+TABLE_CHANNEL_NUMBER+"."+KEY_CHANNEL_NUMBER+","+TABLE_FAV_CHANNEL+"."+KEY_ID+" AS _channel_id"
				           +" FROM "+TABLE_CHANNEL+" AS a"
				           +" INNER JOIN "+TABLE_FAV_CHANNEL+" ON a."+KEY_ID+"="+TABLE_FAV_CHANNEL+"."+KEY_ID
				           +" LEFT JOIN "+TABLE_CHANNEL_NUMBER+" ON a."+KEY_ID+"="+TABLE_CHANNEL_NUMBER+"."+KEY_ID
				           +" WHERE a.tag='active'"
				           +" ORDER BY CASE WHEN a."+KEY_CHANNEL_COUNTRY_ID+"=1 THEN 0 ELSE 1 END,a."+KEY_CHANNEL_NAME+" ASC";
			} else {
				sql = "SELECT a.id AS _id ,a.channel_name,a.channel_logo,a.language_id,a.genre_id,a.country_id,a.cover_photo,a.tag,"+TABLE_CHANNEL_NUMBER+"."+KEY_CHANNEL_NUMBER+","+TABLE_FAV_CHANNEL+"."+KEY_ID+" AS _channel_id"
					               +" FROM "+TABLE_CHANNEL+" AS a"
					               +" LEFT JOIN "+TABLE_CHANNEL_NUMBER+" ON a."+KEY_ID+"="+TABLE_CHANNEL_NUMBER+"."+KEY_ID
					               +" LEFT JOIN "+TABLE_FAV_CHANNEL+" ON a."+KEY_ID+"="+TABLE_FAV_CHANNEL+"."+KEY_ID
				                   +" WHERE a.tag='active"
					               +"' AND a.genre_id='" + genre_id + "'"
					               +" ORDER BY CASE WHEN a."+KEY_CHANNEL_COUNTRY_ID+"=1 THEN 0 ELSE 1 END,a."+KEY_CHANNEL_NAME+" ASC";
			}
			Cursor c = db.rawQuery(sql, null);

			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						Channel channel = new Channel();

						channel.setId(c.getInt(c.getColumnIndex("_id")));
						channel.setName(c.getString(c.getColumnIndex(KEY_CHANNEL_NAME)));
						channel.setLogo(c.getString(c.getColumnIndex(KEY_CHANNEL_LOGO)));
						channel.setLanguage_id(c.getInt(c.getColumnIndex(KEY_CHANNEL_LANGUAGE_ID)));
						channel.setGenre_id(c.getInt(c.getColumnIndex(KEY_CHANNEL_GENRE_ID)));
						channel.setCountry_id(c.getInt(c.getColumnIndex(KEY_CHANNEL_COUNTRY_ID)));
						channel.setCover_photo(c.getString(c.getColumnIndex(KEY_CHANNEL_COVER_PHOTO)));
						channel.setTag(c.getString(c.getColumnIndex(KEY_TAG)));
						// Read directly with getInt, so a channel without a number row gives
						// whatever the cursor returns for NULL rather than going through
						// getIntValue.
						channel.setRemote_num(c.getInt(c
								.getColumnIndex(KEY_CHANNEL_NUMBER)));
						// isFav receives the joined favourite row's id, which equals the channel
						// id when the channel is a favourite (7 for channel 7). Otherwise the
						// joined value is NULL.
						channel.setIsFav(c.getInt(c.getColumnIndex("_channel_id")));
						
						mChannels.add(channel);
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}
		return mChannels;
	}

	// get all channels name only
	public ArrayList<String> getAllChannelsName() {
		// Names of active channels in table order. The list is empty when none exist or the query
		// fails.
		ArrayList<String> mChannel_names = new ArrayList<String>();
		try {
			SQLiteDatabase db = this.getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_CHANNEL + " WHERE tag='active'";

			Cursor c = db.rawQuery(sql, null);

			// looping through all rows and adding to list
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					mChannel_names.add(c.getString(c
							.getColumnIndex(KEY_CHANNEL_NAME)));
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		}
		return mChannel_names;
	}

	// Reminder DataBase - Add , get(), delete

	public long addReminder(Reminder mReminder) {
		// A reminder whose id already exists is routed to updateReminder, which rewrites every
		// field except the id. Returns the rowid, the updated count, or -1.
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			// ContentValues
			ContentValues values = new ContentValues();

			values.put(KEY_ID, mReminder.getId());
			values.put(KEY_MYZONE_REMINDER_PROG_ID, mReminder.getProgram_id());
			values.put(KEY_MYZONE_REMINDER_INTENT_ID, mReminder.getIntent_id());
			values.put(KEY_MYZONE_REMINDER_USER_ID, mReminder.getUser_id());
			values.put(KEY_MYZONE_REMINDER_PROG_ALARM_TIME,
					mReminder.getMyZone_alarm_time());
			values.put(KEY_MYZONE_REMINDER_PROG_TITLE,
					mReminder.getProgram_title());
			values.put(KEY_MYZONE_REMINDER_PROG_TIME,
					mReminder.getProgram_Time());
			if (!isExists(TABLE_REMINDER, mReminder.getId())) {
				result = db.insert(TABLE_REMINDER, null, values);
			} else {
				result = updateReminder(mReminder);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns reminder row ids from every row, with no tag filter, in table order.
	 */
	public ArrayList<Integer> getAllReminderId() {
		ArrayList<Integer> mMyReminder = new ArrayList<Integer>();
		try {
			String select_reminder = "SELECT * FROM " + TABLE_REMINDER;

			SQLiteDatabase db = getReadableDatabase();

			Cursor c = db.rawQuery(select_reminder, null);
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						mMyReminder.add(c.getInt(c.getColumnIndex(KEY_ID)));
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}
		return mMyReminder;
	}

	/**
	 * Matches on the reminder's id and overwrites programme id, intent id, user id, title,
	 * programme time and alarm time. Returns 1 when that id exists, 0 when it does not, -1 on
	 * error.
	 */
	public long updateReminder(Reminder mReminder) {

		long result = -1;
		try {
			SQLiteDatabase db = getReadableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_MYZONE_REMINDER_PROG_ALARM_TIME,
					mReminder.getMyZone_alarm_time());
			values.put(KEY_MYZONE_REMINDER_PROG_ID, mReminder.getProgram_id());
			values.put(KEY_MYZONE_REMINDER_INTENT_ID, mReminder.getIntent_id());
			values.put(KEY_MYZONE_REMINDER_USER_ID, mReminder.getUser_id());
			values.put(KEY_MYZONE_REMINDER_PROG_TITLE,
					mReminder.getProgram_title());
			values.put(KEY_MYZONE_REMINDER_PROG_TIME,
					mReminder.getProgram_Time());
			result = db.update(TABLE_REMINDER, values, KEY_ID + "= ?",
					new String[] { String.valueOf(mReminder.getId()) });
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Deletes by reminder_prog_id, not by row id, so every reminder for that programme is removed.
	 * Returns the count deleted, or -1 on error.
	 */
	public long deleteReminder(String id) {
		long result = -1;
		try {
			SQLiteDatabase db = getReadableDatabase();
			result = db.delete(TABLE_REMINDER,
					KEY_MYZONE_REMINDER_PROG_ID + "=?", new String[] { id });
		} catch (Exception e) {
		}
		return result;
	}

	// helper method for Artist class
	// Add artist
	public long addArtist(Artist mArtist) {
		// Upserts an artist keyed by id. The awards column is not among the values written, so it
		// keeps whatever it held before.
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			// ContentValues
			ContentValues values = new ContentValues();
			values.put(KEY_ID, mArtist.getId());
			values.put(KEY_ARTIST_NAME, mArtist.getName());
			values.put(KEY_ARTIST_BIRTH_DAY, mArtist.getBirth_day());
			values.put(KEY_ARTIST_COUNTRY_ID, mArtist.getCountry_id());
			values.put(KEY_ARTST_LANGUAGE_ID, mArtist.getLanguage_id());
			values.put(KEY_ARTIST_DES, mArtist.getDescription());
			values.put(KEY_ARTIST_IMAGE, mArtist.getImage());
			values.put(KEY_TAG, mArtist.getTag());
			values.put(KEY_ARTIST_GENDER, mArtist.getGender());
			values.put(KEY_ARTIST_TYPE_ID, mArtist.getType_id());
			if (!isExists(TABLE_ARTIST, mArtist.getId())) {
				result = db.insert(TABLE_ARTIST, null, values);
			} else {
				result = db.update(TABLE_ARTIST, values, KEY_ID + "=?",
						new String[] { String.valueOf(mArtist.getId()) });
			}
		} catch (Exception e) {
		}
		return result;

	}

	public void addAllArtistList(ArrayList<Artist> alist) {

		for (Artist mArtist : alist) {
			addArtist(mArtist);
		}
	}

	// Getting single Artist
	public Artist getArtist(long id) {
		// When no artist has this id, moveToFirst fails and the first getInt throws. The catch
		// swallows it, so the caller gets a blank Artist instead of an error.
		Artist mArtist = new Artist();
		try {
			SQLiteDatabase db = getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_ARTIST + " WHERE " + KEY_ID
					+ " = '" + id + "'";

			Cursor c = db.rawQuery(sql, null);

			if (c != null) {
				c.moveToFirst();
			}

			// prepare artist Object
			mArtist.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			mArtist.setName(c.getString(c.getColumnIndex(KEY_ARTIST_NAME)));
			mArtist.setBirth_day(c.getString(c
					.getColumnIndex(KEY_ARTIST_BIRTH_DAY)));
			mArtist.setDescription(c.getString(c
					.getColumnIndex(KEY_ARTIST_DES)));
			mArtist.setAwards(c.getString(c
					.getColumnIndex(KEY_ARTIST_AWARDS)));
			mArtist.setCountry_id(c.getInt(c
					.getColumnIndex(KEY_ARTIST_COUNTRY_ID)));
			mArtist.setLanguage_id(c.getInt(c
					.getColumnIndex(KEY_ARTST_LANGUAGE_ID)));
			mArtist.setImage(c.getString(c
					.getColumnIndex(KEY_ARTIST_IMAGE)));
			mArtist.setGender(c.getString(c
					.getColumnIndex(KEY_ARTIST_GENDER)));

			c.close();
		} catch (Exception e) {
		}

		return mArtist;
	}

	// get all artist by ArrayList<Artist>
	public ArrayList<Artist> getAllArtist() {
		// All active artists in table order, with no type or gender filter.
		ArrayList<Artist> mArtist = new ArrayList<Artist>();
		try {
			String select_artist = "SELECT * FROM " + TABLE_ARTIST
					+ " WHERE tag='active'";

			SQLiteDatabase db = getReadableDatabase();

			Cursor c = db.rawQuery(select_artist, null);
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				do {
					Artist artist = new Artist();
					artist.setId(c.getInt(c.getColumnIndex(KEY_ID)));
					artist.setName(c.getString(c.getColumnIndex(KEY_ARTIST_NAME)));
					artist.setBirth_day(c.getString(c.getColumnIndex(KEY_ARTIST_BIRTH_DAY)));
					artist.setDescription(c.getString(c.getColumnIndex(KEY_ARTIST_DES)));
					artist.setCountry_id(c.getInt(c.getColumnIndex(KEY_ARTIST_COUNTRY_ID)));
					artist.setLanguage_id(c.getInt(c.getColumnIndex(KEY_ARTST_LANGUAGE_ID)));
					artist.setImage(c.getString(c.getColumnIndex(KEY_ARTIST_IMAGE)));
					artist.setGender(c.getString(c.getColumnIndex(KEY_ARTIST_GENDER)));
					mArtist.add(artist);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		}
		return mArtist;
	}
	
	public ArrayList<Artist> getAllArtist(String gender) {
		ArrayList<Artist> mArtist = new ArrayList<Artist>();
		try {
			String sql;
			String[] args = null;
			// "All" in any letter case skips the gender filter. Both branches keep only type ids 1
			// and 2 and active rows, and put country id 1 first, then sort by name. A null gender
			// throws inside the try and yields an empty list.
			if (gender.equalsIgnoreCase("All")) {
				sql = "SELECT * FROM " + TABLE_ARTIST+" WHERE "+KEY_ARTIST_TYPE_ID+" IN"+" (1,2) "+"AND tag='active' "
						+ "ORDER BY CASE WHEN " + KEY_ARTIST_COUNTRY_ID + "=1 THEN 0 ELSE 1 END ASC,"+KEY_ARTIST_NAME+" ASC";
			} else {
				sql = "SELECT * FROM " + TABLE_ARTIST + " WHERE " + KEY_ARTIST_GENDER
					+ "=?" + " AND "+KEY_ARTIST_TYPE_ID+" IN"+" (1,2) "+"AND tag='active' "
					+ "ORDER BY CASE WHEN " + KEY_ARTIST_COUNTRY_ID + "=1 THEN 0 ELSE 1 END ASC,"+KEY_ARTIST_NAME+" ASC";
				// Gender is bound as an argument only in the filtered branch. The "All" query has
				// no placeholder, so args stays null there.
				args = new String[] { gender };
			}
			Cursor c = getReadableDatabase().rawQuery(sql, args);
			if (c.moveToFirst()) {
				do {
					Artist artist = new Artist();
					artist.setId(c.getInt(c.getColumnIndex(KEY_ID)));
					artist.setName(c.getString(c.getColumnIndex(KEY_ARTIST_NAME)));
					artist.setBirth_day(c.getString(c.getColumnIndex(KEY_ARTIST_BIRTH_DAY)));
					artist.setDescription(c.getString(c.getColumnIndex(KEY_ARTIST_DES)));
					artist.setAwards(c.getString(c.getColumnIndex(KEY_ARTIST_AWARDS)));
					artist.setCountry_id(c.getInt(c.getColumnIndex(KEY_ARTIST_COUNTRY_ID)));
					artist.setLanguage_id(c.getInt(c.getColumnIndex(KEY_ARTST_LANGUAGE_ID)));
					artist.setImage(c.getString(c.getColumnIndex(KEY_ARTIST_IMAGE)));
					artist.setGender(c.getString(c.getColumnIndex(KEY_ARTIST_GENDER)));
					mArtist.add(artist);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		}
		return mArtist;
	}

	// search active artists whose name contains the given text
	public ArrayList<Artist> getAllArtists(String name) {

		ArrayList<Artist> mArtists = new ArrayList<Artist>();
		try {
			// The text is wrapped in % on both sides, so "an" matches any active artist name
			// containing it, such as "Anna" or "Dan". SQLite's LIKE ignores ASCII case, and % or _
			// typed by the user act as wildcards.
			String mSql = "SELECT * FROM " + TABLE_ARTIST + " WHERE "
					+ KEY_ARTIST_NAME + " LIKE ?"
					+ " AND tag='active'";

			SQLiteDatabase db = getReadableDatabase();

			Cursor c = db.rawQuery(mSql, new String[] { "%" + name + "%" });
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						Artist artist = new Artist();
						artist.setId(c.getInt(c.getColumnIndex(KEY_ID)));
						artist.setName(c.getString(c.getColumnIndex(KEY_ARTIST_NAME)));
						artist.setBirth_day(c.getString(c.getColumnIndex(KEY_ARTIST_BIRTH_DAY)));
						artist.setDescription(c.getString(c.getColumnIndex(KEY_ARTIST_DES)));
						artist.setAwards(c.getString(c.getColumnIndex(KEY_ARTIST_AWARDS)));
						artist.setCountry_id(c.getInt(c.getColumnIndex(KEY_ARTIST_COUNTRY_ID)));
						artist.setLanguage_id(c.getInt(c.getColumnIndex(KEY_ARTST_LANGUAGE_ID)));
						artist.setImage(c.getString(c.getColumnIndex(KEY_ARTIST_IMAGE)));
						artist.setGender(c.getString(c.getColumnIndex(KEY_ARTIST_GENDER)));
						mArtists.add(artist);
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}
		// return artist list
		return mArtists;
	}

	// settings database CRUD opertion
	public void addSetting(ProjectSetting mSetting) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_ID, mSetting.getId());
			values.put(KEY_COPY_IMAGE, mSetting.getCopyImage());
			values.put(KEY_NOTIFICATION, mSetting.getNotification());
			values.put(KEY_TIME_SUTUP, mSetting.getTime_setup());
			values.put(KEY_ALART, mSetting.getAlart_type());
			values.put(KEY_REMINDER, mSetting.getReminder());
			values.put(KEY_LANGUAGE, mSetting.getLanguage());

			// Existence is checked for row 1, but the update matches mSetting's own id. The update
			// therefore reaches the row getSettings reads only when the caller passes id 1.
			if (!isExists(TABLE_SETTINGS, 1)) {
				db.insert(TABLE_SETTINGS, null, values);
			} else {
				db.update(TABLE_SETTINGS, values, KEY_ID + "= ?",
						new String[] { String.valueOf(mSetting.getId()) });
			}
		} catch (Exception e) {
		}

	}

	// Getting the settings row
	public ProjectSetting getSettings() {
		// Reads only row 1. Without it, the default ProjectSetting is returned.
		ProjectSetting mSettingOfPro = new ProjectSetting();
		try {
			SQLiteDatabase db = getReadableDatabase();
			String sql = "SELECT * FROM " + TABLE_SETTINGS + " WHERE " + KEY_ID
					+ " ='1'";
			Cursor c = db.rawQuery(sql, null);

			if (c != null) {
				c.moveToFirst();
			}
			if (c.getCount() > 0) {
				mSettingOfPro.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				mSettingOfPro.setCopyImage(c.getInt(c
						.getColumnIndex(KEY_COPY_IMAGE)));
				mSettingOfPro.setNotification(c.getInt(c
						.getColumnIndex(KEY_NOTIFICATION)));
				mSettingOfPro.setTime_setup(c.getInt(c
						.getColumnIndex(KEY_TIME_SUTUP)));
				mSettingOfPro.setReminder(c.getInt(c.getColumnIndex(KEY_REMINDER)));
				mSettingOfPro.setLanguage(c.getInt(c.getColumnIndex(KEY_LANGUAGE)));
				mSettingOfPro.setAlart_type(c.getInt(c.getColumnIndex(KEY_ALART)));
			}
			c.close();
		} catch (Exception e) {
		}

		return mSettingOfPro;
	}

	// Language database operation - add , get
	public long addLanguage(Language mlanguage) {
		// Upserts a language's id and name. The language table's tag column is not written.
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, mlanguage.getId());
			values.put(KEY_LANGUAGE_NAME, mlanguage.getName());

			if (!isExists(TABLE_LANGUAGE, mlanguage.getId())) {
				result = db.insert(TABLE_LANGUAGE, null, values);
			} else {
				result = db.update(TABLE_LANGUAGE, values, KEY_ID + "=?",
						new String[] { String.valueOf(mlanguage.getId()) });
			}

		} catch (Exception e) {
		}
		return result;
	}

	// Getting single Language
	public Language getLanguage(long id) {
		// An unknown id makes the first read after moveToFirst throw, which is caught, so a blank
		// Language is returned.
		Language mlanguage = new Language();
		try {
			SQLiteDatabase db = getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_LANGUAGE + " WHERE " + KEY_ID
					+ " = '" + id + "'";

			Cursor c = db.rawQuery(sql, null);

			if (c != null) {
				c.moveToFirst();
			}
			mlanguage.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			mlanguage.setName(c.getString(c
					.getColumnIndex(KEY_LANGUAGE_NAME)));
			c.close();
		} catch (Exception e) {
		}
		return mlanguage;
	}

	public void addLanguages(ArrayList<Language> mLanguage) {

		for (Language language : mLanguage) {
			addLanguage(language);
		}
	}

	// Country database operation - add , get
	public long addCountry(Country mCountry) {
		// Upserts a country's id and name, returning the rowid, the updated count, or -1.
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, mCountry.getId());
			values.put(KEY_COUNTRY_NAME, mCountry.getName());
			if (!isExists(TABLE_COUNTRY, mCountry.getId())) {
				result = db.insert(TABLE_COUNTRY, null, values);
			} else {
				result = db.update(TABLE_COUNTRY, values, KEY_ID + "=?",
						new String[] { String.valueOf(mCountry.getId()) });

			}

		} catch (Exception e) {
		}
		return result;
	}

	public void AddCountries(ArrayList<Country> mCountry) {
		for (Country country : mCountry) {
			addCountry(country);
		}
	}

	// Getting single Country
	public Country getCountry(long id) {
		// The moveToFirst result is not checked. For an unknown id the read throws and the catch
		// returns a blank Country.
		Country mcountry = new Country();
		try {
			SQLiteDatabase db = getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_COUNTRY + " WHERE " + KEY_ID
					+ " = '" + id + "'";

			Cursor c = db.rawQuery(sql, null);

			if (c != null) {
				c.moveToFirst();
				mcountry.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				mcountry.setName(c.getString(c.getColumnIndex(KEY_COUNTRY_NAME)));
			}
			c.close();
		} catch (Exception e) {
		}
		return mcountry;
	}

	public long addGenre(Genre mGenre) {
		// Unlike country and language, the genre upsert also writes the tag.
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, mGenre.getId());
			values.put(KEY_GENRE_NAME, mGenre.getName());
			values.put(KEY_TAG, mGenre.getTag());
			if (!isExists(TABLE_GENRE, mGenre.getId())) {
				result = db.insert(TABLE_GENRE, null, values);
			} else {
				result = db.update(TABLE_GENRE, values, KEY_ID + "=?",
						new String[] { String.valueOf(mGenre.getId()) });

			}
		} catch (Exception e) {
		}
		return result;
	}

	public void addGenres(ArrayList<Genre> mGenres) {
		for (Genre genre : mGenres) {
			addGenre(genre);
		}
	}

	// Getting single Genre
	public Genre getGenre(long id) {
		// Same lookup as getCountry: a blank Genre when the id is not found or the query fails.
		Genre mgenre = new Genre();
		try {
			SQLiteDatabase db = getReadableDatabase();

			String sql = "SELECT * FROM " + TABLE_GENRE + " WHERE " + KEY_ID
					+ " = '" + id + "'";

			Cursor c = db.rawQuery(sql, null);

			if (c != null) {
				c.moveToFirst();
			}

			mgenre.setId(c.getInt(c.getColumnIndex(KEY_ID)));
			mgenre.setName(c.getString(c.getColumnIndex(KEY_GENRE_NAME)));
			c.close();
		} catch (Exception e) {
		}
		return mgenre;
	}

	public String getAllGenre(int id, boolean isBan) {
		// Despite its name, this reads the programme type table and returns one type's name in the
		// language chosen by isBan, or "" when the id is unknown.
		String categories = new String();
		try {
			String sql = "SELECT * FROM " + TABLE_PROG_TYPE + " WHERE "
					+ KEY_ID + "='" + id + "'";

			Cursor c = getReadableDatabase().rawQuery(sql, null);
			if (c.moveToFirst()) {
				categories = c.getString(c
						.getColumnIndex(isBan ? KEY_PROG_TYPE_GENRE_BAN
								: KEY_PROG_TYPE_GENRE_ENG));
			}
			c.close();
		} catch (Exception e) {
		}

		// return prog_type name
		return categories;
	}

	/**
	 * Always adds one entry per programme ("" when its type is missing), so the result stays
	 * index-aligned with mGenreItem, unlike getProgColors.
	 */
	public ArrayList<String> getAllGenre(ArrayList<Programme> mGenreItem,
			boolean isBan) {
		ArrayList<String> cateGenre = new ArrayList<String>();
		for (Programme programme : mGenreItem) {
			cateGenre.add(getAllGenre(programme.getType_id(), isBan));
		}
		return cateGenre;
	}

	// favourite Programme database operation - add , get , delete
	public long addFavProgramme(Programme mProgramme) {
		// Copies the fields needed to list a favourite (title, channel, start time, date, type)
		// under the programme's own id, which is what the fav_id join in getAllProgrammesNow
		// matches.
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put(KEY_ID, mProgramme.getId());
			values.put(KEY_TITLE, mProgramme.getTitle());
			values.put(KEY_CHANNEL_ID, mProgramme.getChannel_id());
			values.put(KEY_START_TIME, mProgramme.getStart_time());
			values.put(KEY_PROG_DATE, mProgramme.getProg_date());
			values.put(KEY_TYPE_ID, mProgramme.getType_id());

			if (!isExists(TABLE_FAV_PROGRAMME, mProgramme.getId())) {
				result = db.insert(TABLE_FAV_PROGRAMME, null, values);

			} else {
				result = db.update(TABLE_FAV_PROGRAMME, values, KEY_ID + "=?",
						new String[] { String.valueOf(mProgramme.getId()) });

			}

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Ids of all favourite programmes, with no tag filter.
	 */
	public ArrayList<Integer> getAllFavProgrammeID() {
		ArrayList<Integer> mProgrammes = new ArrayList<Integer>();
		try {
			String sql = "SELECT * FROM " + TABLE_FAV_PROGRAMME;

			SQLiteDatabase db = getReadableDatabase();
			Cursor c = db.rawQuery(sql, null);

			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						mProgrammes.add(c.getInt(c.getColumnIndex(KEY_ID)));
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}
		return mProgrammes;
	}

	/**
	 * Removes one favourite by programme id and returns the count deleted, 0 if it was not a
	 * favourite, or -1 on error.
	 */
	public long deleteFavProgramme(String p_id) {
		long result = -1;
		try {
			SQLiteDatabase db = getReadableDatabase();
			result = db.delete(TABLE_FAV_PROGRAMME, KEY_ID + "=?",
					new String[] { p_id });
		} catch (Exception e) {
		}
		return result;
	}

	// Programme database operation - insert update get
	public long addProgramme(Programme programme) {
		long result = -1;
		// Only SQLException is caught here, so other runtime errors, such as a null programme,
		// reach the caller, unlike the sibling add methods that catch Exception.
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, programme.getId());
			values.put(KEY_TYPE_ID, programme.getType_id());
			values.put(KEY_TITLE, programme.getTitle());
			values.put(KEY_URL, programme.getCover_url());
			values.put(KEY_CHANNEL_ID, programme.getChannel_id());
			values.put(KEY_START_TIME, programme.getStart_time());
			values.put(KEY_END_TIME, programme.getEnd_time());
			values.put(KEY_DESCRIPTION, programme.getDescription());
			values.put(KEY_PROG_DATE, programme.getProg_date());
			values.put(KEY_REPEAT_ID, programme.getRepeat_id());
			values.put(KEY_RATING_VALUE, programme.getRating_value());
			values.put(KEY_ARTIST_NAME, programme.getArtist_name());
			values.put(KEY_DIRECTOR_NAME, programme.getDirector_name());
			values.put(KEY_GALLERY_ID, programme.getGallery_id());
			values.put(KEY_TAG, programme.getTag());

			if (!isExists(TABLE_PROGRAMME, programme.getId())) {
				result = db.insert(TABLE_PROGRAMME, null, values);
			} else {
				result = db.update(TABLE_PROGRAMME, values, KEY_ID + "=?",
						new String[] { String.valueOf(programme.getId()) });
			}
		} catch (SQLException e) {
		}
		return result;
	}

	/**
	 * Each programme is upserted separately. A runtime error on one item stops the loop and leaves
	 * the earlier items written.
	 */
	public void addProgrammes(ArrayList<Programme> programs) {
		for (Programme mProgramme : programs) {
			addProgramme(mProgramme);
		}
	}

	public Programme getProgramme(long pro_id) {
		Programme mProgramme = new Programme();
		try {
			SQLiteDatabase db = getReadableDatabase();
			String sql = "SELECT * FROM " + TABLE_PROGRAMME + " WHERE " + KEY_ID
					+ " = '" + pro_id + "'";
			Cursor c = db.rawQuery(sql, null);

			// Fills the programme only when the id exists. Otherwise the blank Programme created
			// above is returned.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				mProgramme = new Programme();
				mProgramme.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				mProgramme.setType_id(c.getInt(c.getColumnIndex(KEY_TYPE_ID)));
				mProgramme.setTitle(c.getString(c.getColumnIndex(KEY_TITLE)));
				mProgramme.setCover_url(c.getString(c.getColumnIndex(KEY_URL)));
				mProgramme.setChannel_id(c.getInt(c
						.getColumnIndex(KEY_CHANNEL_ID)));
				mProgramme.setStart_time(c.getString(c
						.getColumnIndex(KEY_START_TIME)));
				mProgramme.setEnd_time(c.getString(c
						.getColumnIndex(KEY_END_TIME)));
				mProgramme.setDescription(c.getString(c
						.getColumnIndex(KEY_DESCRIPTION)));
				mProgramme.setProg_date(c.getString(c
						.getColumnIndex(KEY_PROG_DATE)));
				mProgramme.setRepeat_id(c.getInt(c
						.getColumnIndex(KEY_REPEAT_ID)));
				mProgramme.setRating_value(c.getString(c
						.getColumnIndex(KEY_RATING_VALUE)));
				mProgramme.setGallery_id(c.getInt(c
						.getColumnIndex(KEY_GALLERY_ID)));
				mProgramme.setArtist_name(c.getString(c
						.getColumnIndex(KEY_ARTIST_NAME)));
				mProgramme.setDirector_name(c.getString(c
						.getColumnIndex(KEY_DIRECTOR_NAME)));
			}
			c.close();
		} catch (Exception e) {
		}
		return mProgramme;
	}
	
	// get all programmes by arraylist
	public ArrayList<Programme> getAllProgrammes(String sql) {
		ArrayList<Programme> mProgrammes = new ArrayList<Programme>();
		try {
			Cursor c = getReadableDatabase().rawQuery(sql, null);

			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						Programme mProgramme = new Programme();
						mProgramme.setId(c.getInt(c.getColumnIndex(KEY_ID)));
						mProgramme.setType_id(c.getInt(c
								.getColumnIndex(KEY_TYPE_ID)));
						mProgramme.setTitle(c.getString(c
								.getColumnIndex(KEY_TITLE)));
						mProgramme.setCover_url(c.getString(c
								.getColumnIndex(KEY_URL)));
						mProgramme.setChannel_id(c.getInt(c
								.getColumnIndex(KEY_CHANNEL_ID)));
						mProgramme.setStart_time(c.getString(c
								.getColumnIndex(KEY_START_TIME)));
						mProgramme.setEnd_time(c.getString(c
								.getColumnIndex(KEY_END_TIME)));
						mProgramme.setDescription(c.getString(c
								.getColumnIndex(KEY_DESCRIPTION)));
						mProgramme.setProg_date(c.getString(c
								.getColumnIndex(KEY_PROG_DATE)));
						mProgramme.setRepeat_id(c.getInt(c
								.getColumnIndex(KEY_REPEAT_ID)));
						mProgramme.setRating_value(c.getString(c
								.getColumnIndex(KEY_RATING_VALUE)));
						mProgramme.setGallery_id(c.getInt(c
								.getColumnIndex(KEY_GALLERY_ID)));
						mProgramme.setArtist_name(c.getString(c
								.getColumnIndex(KEY_ARTIST_NAME)));
						mProgramme.setDirector_name(c.getString(c
								.getColumnIndex(KEY_DIRECTOR_NAME)));
						mProgrammes.add(mProgramme);
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}

		// return program list
		return mProgrammes;
	}
	
	/**
	 * Like getAllProgrammes but every field goes through getIntValue/getStringValue, so NULLs from
	 * LEFT JOINs become 0 or "". The caller's SQL must also provide the color, channel_name,
	 * prog_alarm_time, fav_id, alarm_id and remote_num columns.
	 */
	public ArrayList<Programme> getSchedules(String sql) {
		ArrayList<Programme> mProgrammes = new ArrayList<Programme>();
		try {
			Cursor c = getReadableDatabase().rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						Programme mProgramme = new Programme();
						mProgramme.setId(getIntValue(c, KEY_ID));
						mProgramme.setType_id(getIntValue(c,
								KEY_TYPE_ID));
						mProgramme.setTitle(getStringValue(c, KEY_TITLE));
						mProgramme.setCover_url(getStringValue(c,KEY_URL));
						mProgramme.setGenre_url(getStringValue(c,KEY_PROG_TYPE_COLOR_URL));
						mProgramme.setChannel_id(getIntValue(c,KEY_CHANNEL_ID));
						mProgramme.setStart_time(getStringValue(c,KEY_START_TIME));
						mProgramme.setEnd_time(getStringValue(c,KEY_END_TIME));
						mProgramme.setDescription(getStringValue(c,KEY_DESCRIPTION));
						mProgramme.setProg_date(getStringValue(c,KEY_PROG_DATE));
						mProgramme.setRepeat_id(getIntValue(c,KEY_REPEAT_ID));
						mProgramme.setRating_value(getStringValue(c,KEY_RATING_VALUE));
						mProgramme.setArtist_name(getStringValue(c,KEY_ARTIST_NAME));
						mProgramme.setDirector_name(getStringValue(c,KEY_DIRECTOR_NAME));
						mProgramme.setChannel_name(getStringValue(c,KEY_CHANNEL_NAME));
						
						mProgramme.setAlarm_min(getIntValue(c,"prog_alarm_time"));
						// fav_id and alarm_id are joined row ids, so a value other than 0 means
						// the programme is a favourite or has a reminder, and 0 means neither.
						mProgramme.setIs_like(getIntValue(c,"fav_id"));
						mProgramme.setIs_alarmed(getIntValue(c,"alarm_id"));
						mProgramme.setRemote_num(getIntValue(c,"remote_num"));
						
						mProgrammes.add(mProgramme);
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}

		// return program list
		return mProgrammes;
	}

	public ArrayList<Programme> getAllProgrammesNow(final String day,
			final String start_time) {
		ArrayList<Programme> mPrograms = new ArrayList<Programme>();
		try {
			// Selects active programmes airing at start_time on day: start <= t and end > t. For t
			// "20:15", a 20:00–20:30 show matches, while one starting at 20:30 or ending exactly
			// at 20:15 does not. The INNER JOIN drops programmes whose channel row is missing.
			String sql = "SELECT "
					+ " a."+KEY_ID+","
					+ "a."+KEY_TYPE_ID+","
					+ "a."+KEY_TITLE+","
					+ "a."+KEY_URL+","
					+ "a."+KEY_CHANNEL_ID+","
					+ "a."+KEY_START_TIME+","
					+ "a."+KEY_END_TIME+","
					+ "a."+KEY_DESCRIPTION+","
					+ "a."+KEY_PROG_DATE+","
					+ "a."+KEY_REPEAT_ID+","
					+ "a."+KEY_RATING_VALUE+","
					+ "a."+KEY_GALLERY_ID+","
					+ "a."+KEY_ARTIST_NAME+","
					+ "a."+KEY_DIRECTOR_NAME+","
					+ "b."+KEY_CHANNEL_NAME+","
					+ "d."+KEY_ID+" AS fav_id,e."+KEY_ID+" AS alarm_id,e.alarm_time AS prog_alarm_min,f."+KEY_CHANNEL_NUMBER+" AS remote_num"
					+ " FROM"
					+ " " + TABLE_PROGRAMME + " as a"
					+ " INNER JOIN " + TABLE_CHANNEL + " as b ON a." + KEY_CHANNEL_ID + "=b." + KEY_ID
					+ " LEFT JOIN " + TABLE_FAV_PROGRAMME + " as d ON a." + KEY_ID + "=d." + KEY_ID
					+ " LEFT JOIN " + TABLE_REMINDER + " as e ON a." + KEY_ID + "=e." + KEY_ID
					+ " LEFT JOIN " + TABLE_CHANNEL_NUMBER + " as f ON a." + KEY_CHANNEL_ID + "=f." + KEY_ID
					+ " WHERE"
					+ " a." + KEY_START_TIME + " <='" + start_time + "'" + " AND a." + KEY_END_TIME + " > '"
					+ start_time + "'" + " AND a." + KEY_PROG_DATE + "='" + day + "'"+ " AND a.tag='active'"
					+ " ORDER BY CASE WHEN "+" b."+KEY_CHANNEL_COUNTRY_ID+"=1 "+"THEN 0 ELSE 1 END,"+"b."+KEY_CHANNEL_NAME+" ASC";

			Cursor c = getReadableDatabase().rawQuery(sql, null);

			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					do {
						Programme mProgram = new Programme();
						mProgram.setId(getIntValue(c, KEY_ID));
						mProgram.setType_id(getIntValue(c,KEY_TYPE_ID));
						mProgram.setTitle(getStringValue(c,KEY_TITLE));
						mProgram.setCover_url(getStringValue(c, KEY_URL));
						mProgram.setChannel_id(getIntValue(c,KEY_CHANNEL_ID));
						mProgram.setStart_time(getStringValue(c,KEY_START_TIME));
						mProgram.setEnd_time(getStringValue(c,KEY_END_TIME));
						mProgram.setDescription(getStringValue(c,KEY_DESCRIPTION));
						mProgram.setProg_date(getStringValue(c,KEY_PROG_DATE));
						mProgram.setRepeat_id(getIntValue(c,KEY_REPEAT_ID));
						mProgram.setRating_value(getStringValue(c, KEY_RATING_VALUE));
						mProgram.setArtist_name(getStringValue(c,KEY_ARTIST_NAME));
						mProgram.setDirector_name(getStringValue(c,KEY_DIRECTOR_NAME));
						mProgram.setChannel_name(getStringValue(c,KEY_CHANNEL_NAME));
						
						// prog_alarm_min is the reminder's alarm_time, a TEXT column read as an
						// int, and it is 0 when no reminder row was joined.
						mProgram.setAlarm_min(getIntValue(c,"prog_alarm_min"));
						mProgram.setIs_like(getIntValue(c,"fav_id"));
						mProgram.setIs_alarmed(getIntValue(c,"alarm_id"));
						mProgram.setRemote_num(getIntValue(c,"remote_num"));
						mPrograms.add(mProgram);
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}
		// return program list
		return mPrograms;
	}

	public Programme getProgramme(String sql) {

		Programme mProgram = new Programme();

		try {
			Cursor c = getReadableDatabase().rawQuery(sql, null);

			// When the query returns several rows, moveToLast makes the last one win. The caller's
			// ORDER BY therefore decides which programme comes back.
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					c.moveToLast();
					mProgram.setId(c.getInt(c.getColumnIndex(KEY_ID)));
					mProgram.setType_id(c.getInt(c.getColumnIndex(KEY_TYPE_ID)));
					mProgram.setTitle(c.getString(c.getColumnIndex(KEY_TITLE)));
					mProgram.setCover_url(c.getString(c.getColumnIndex(KEY_URL)));
					mProgram.setChannel_id(c.getInt(c
							.getColumnIndex(KEY_CHANNEL_ID)));
					mProgram.setStart_time(c.getString(c
							.getColumnIndex(KEY_START_TIME)));
					mProgram.setEnd_time(c.getString(c
							.getColumnIndex(KEY_END_TIME)));
					mProgram.setDescription(c.getString(c
							.getColumnIndex(KEY_DESCRIPTION)));
					mProgram.setProg_date(c.getString(c
							.getColumnIndex(KEY_PROG_DATE)));
					mProgram.setRepeat_id(c.getInt(c
							.getColumnIndex(KEY_REPEAT_ID)));
					mProgram.setRating_value(c.getString(c
							.getColumnIndex(KEY_RATING_VALUE)));
					mProgram.setProduction_id(c.getInt(c
							.getColumnIndex(KEY_PRODUCTION_ID)));
					mProgram.setArtist_name(c.getString(c
							.getColumnIndex(KEY_ARTIST_NAME)));
					mProgram.setDirector_name(c.getString(c
							.getColumnIndex(KEY_DIRECTOR_NAME)));
					mProgram.setGallery_id(c.getInt(c
							.getColumnIndex(KEY_GALLERY_ID)));
					
					// The trailing fields go through getStringValue/getIntValue, so a query
					// without those joins still works as long as the columns exist, with NULLs
					// turned into "" or 0.
					mProgram.setChannel_name(getStringValue(c, KEY_CHANNEL_NAME));
					mProgram.setIs_like(getIntValue(c,"fav_id"));
					mProgram.setIs_alarmed(getIntValue(c,"alarm_id"));
					mProgram.setRemote_num(getIntValue(c,"remote_num"));
				}
			}
			c.close();
		} catch (Exception e) {
		}

		return mProgram;
	}

	// Getting single Programme
	public Programme getProgrammeNow(final String date, final String time,
			final int channelID) {
		Programme mProgramme = new Programme();
		try {
			// Ordered by start time ascending and then read from the last row, so when broadcasts
			// overlap the most recently started one is returned. With 20:00–21:00 and 20:30–20:45
			// both covering 20:40, the 20:30 programme wins.
			String sql = "SELECT * FROM " + TABLE_PROGRAMME + " WHERE "
					+ KEY_PROG_DATE + " ='" + date + "'" + " AND "
					+ KEY_START_TIME + " <='" + time + "'" + " AND "
					+ KEY_END_TIME + " > '" + time + "'" + " AND "
					+ KEY_CHANNEL_ID + "='" + channelID +"'"+" AND tag='active'"

					+ " ORDER BY " + KEY_START_TIME + " ASC";

			Cursor c = getReadableDatabase().rawQuery(sql, null);

			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					c.moveToLast();
					mProgramme.setId(c.getInt(c.getColumnIndex(KEY_ID)));
					mProgramme.setType_id(c.getInt(c.getColumnIndex(KEY_TYPE_ID)));
					mProgramme.setTitle(c.getString(c.getColumnIndex(KEY_TITLE)));
					mProgramme.setCover_url(c.getString(c.getColumnIndex(KEY_URL)));
					mProgramme.setChannel_id(c.getInt(c
							.getColumnIndex(KEY_CHANNEL_ID)));
					mProgramme.setStart_time(c.getString(c
							.getColumnIndex(KEY_START_TIME)));
					mProgramme.setEnd_time(c.getString(c
							.getColumnIndex(KEY_END_TIME)));
					mProgramme.setDescription(c.getString(c
							.getColumnIndex(KEY_DESCRIPTION)));
					mProgramme.setProg_date(c.getString(c
							.getColumnIndex(KEY_PROG_DATE)));
					mProgramme.setRepeat_id(c.getInt(c
							.getColumnIndex(KEY_REPEAT_ID)));
					mProgramme.setRating_value(c.getString(c
							.getColumnIndex(KEY_RATING_VALUE)));
					mProgramme.setProduction_id(c.getInt(c
							.getColumnIndex(KEY_PRODUCTION_ID)));
					mProgramme.setArtist_name(c.getString(c
							.getColumnIndex(KEY_ARTIST_NAME)));
					mProgramme.setDirector_name(c.getString(c
							.getColumnIndex(KEY_DIRECTOR_NAME)));
					mProgramme.setGallery_id(c.getInt(c
							.getColumnIndex(KEY_GALLERY_ID)));
				}
			}
			c.close();
		} catch (Exception e) {
		}

		return mProgramme;
	}

	public long addGalleryUrl(MGalleryUrl urlObj) {
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, urlObj.getId());
			values.put(KEY_GALLERY_ID, urlObj.getGallery_id());
			values.put(KEY_IMG_URL, urlObj.getImg_url());
			values.put(KEY_VIDEO_URL, urlObj.getVid_url());

			// The update-or-insert order is reversed compared with the other add methods, with the
			// same effect. Each branch logs the id at error level under the tag TEST.
			if (isExists(TABLE_GALLERY_URL, urlObj.getId())) {
				result = db.update(TABLE_GALLERY_URL, values, KEY_ID + "=?",
						new String[] { urlObj.getId() + "" });
				Log.e("TEST", "db updated:" + urlObj.getId());
			} else {
				result = db.insert(TABLE_GALLERY_URL, null, values);
				Log.e("TEST", "db insert:" + urlObj.getId());
			}

		} catch (Exception e) {
		}

		return result;
	}

	public void addGalleryUrls(ArrayList<MGalleryUrl> mArrayList) {
		for (MGalleryUrl mModelGalleryUrl : mArrayList) {
			addGalleryUrl(mModelGalleryUrl);
		}
	}

	/**
	 * isVid chooses the video_url column, otherwise img_url. Empty values, including NULLs turned
	 * into "" by getStringValue, are skipped, so an image-only row adds nothing to the video list.
	 */
	public ArrayList<String> getGalleryUrls(int gallery_id, boolean isVid) {
		ArrayList<String> mGalleryImgs = new ArrayList<String>();
		try {
			SQLiteDatabase db = getReadableDatabase();
			String sql = "select * from " + TABLE_GALLERY_URL
					+ " where gallery_id='" + gallery_id + "'";

			Cursor c = db.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				do {
					if (isVid) {
						String vURl_ = getStringValue(c, KEY_VIDEO_URL);
						if (vURl_.length() > 0) {
							mGalleryImgs.add(vURl_);
						}
					} else {
						String url_ = getStringValue(c, KEY_IMG_URL);
						if (url_.length() > 0) {
							mGalleryImgs.add(url_);
						}
					}
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		}
		return mGalleryImgs;
	}

	/**
	 * Returns 0 for SQL NULL, which is how LEFT JOIN misses show up as 0 in the programme and
	 * channel methods. The column must be in the cursor for its index to be valid.
	 */
	public int getIntValue(Cursor c, String keyVal) {
		int val = 0;
		if (!c.isNull(c.getColumnIndex(keyVal))) {
			val = c.getInt(c.getColumnIndex(keyVal));
		}
		return val;
	}

	/**
	 * Returns "" for SQL NULL instead of null, so callers can call length() on the result, as
	 * getGalleryUrls does.
	 */
	public String getStringValue(Cursor c, String keyVal) {
		String val = "";
		if (!c.isNull(c.getColumnIndex(keyVal))) {
			val = c.getString(c.getColumnIndex(keyVal));
		}
		return val;
	}

	/**
	 * Upserts one upcoming entry keyed by its own id. The programme it points to is stored in
	 * prog_id.
	 */
	public long addUpcoming(Upcoming upcoming) {
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, upcoming.getId());
			values.put(KEY_PROG_ID, upcoming.getProg_id());
			values.put(KEY_TAG, upcoming.getTag());

			if (isExists(TABLE_UPCOMING, upcoming.getId())) {
				result = db.update(TABLE_UPCOMING, values, KEY_ID + "=?",
						new String[] { upcoming.getId() + "" });
			} else {
				result = db.insert(TABLE_UPCOMING, null, values);
			}

		} catch (Exception e) {
		}

		return result;

	}

	/**
	 * Clears every upcoming row. Used with addUpcomingList, it replaces the whole list rather than
	 * merging it.
	 */
	public void deleteUpcoming() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			// Delete All Rows
			db.delete(TABLE_UPCOMING, null, null);
		} catch (Exception e) {
		}
	}

	public void addUpcomingList(ArrayList<Upcoming> upcoming_list) {

		for (Upcoming upcoming : upcoming_list) {
			addUpcoming(upcoming);
		}
	
		
	}

	/**
	 * Returns the prog_id of each active row, which can then be looked up in the programme table.
	 */
	public ArrayList<Integer> getUpcomingIds() {

		ArrayList<Integer> mUpcoming = new ArrayList<Integer>();
		String sql = "SELECT * FROM " + TABLE_UPCOMING + " WHERE tag='active'";
		try {
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor c = db.rawQuery(sql, null);

			// looping through all rows and adding to list
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					mUpcoming.add(c.getInt(c.getColumnIndex(KEY_PROG_ID)));
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		}
		return mUpcoming;
	}

	public void addSpecialList(ArrayList<Special> special_list) {
		for (Special special : special_list) {
			addSpecial(special);
		}
		
	}

	/**
	 * Uses the programme id as the row id, and only id and tag are written. The date and
	 * start-time columns of the special table keep whatever they held before.
	 */
	public long addSpecial(Special special) {
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, special.getProg_id());
			values.put(KEY_TAG, special.getTag());

			if (isExists(TABLE_SPECIAL, special.getProg_id())) {
				result = db.update(TABLE_SPECIAL, values, KEY_ID + "=?",
						new String[] { special.getProg_id() + "" });
			} else {
				result = db.insert(TABLE_SPECIAL, null, values);
			}

		} catch (Exception e) {
		}

		return result;

	}

	/**
	 * The table name is concatenated into the SQL, so it must be one of the TABLE_ constants. The
	 * id is quoted, but the INTEGER PRIMARY KEY affinity converts '5' to 5, so it still matches.
	 * Any error returns false, which sends callers to their insert branch.
	 */
	public boolean isExists(String table, int id) {
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "SELECT * FROM " + table + " WHERE " + KEY_ID
					+ " = '" + id + "'";

			Cursor c = db.rawQuery(sql, null);

			if (c.getCount() > 0) {
				c.close();
				return true;
			} else {
				c.close();
				return false;
			}
			
		} catch (Exception e) {
		}
		return false;
	}

	// delete the rows listed by table name and id
	public void deleteTable(ArrayList<DeleteTable> delete_table) {
		// Each entry names a table and an id as text. The row is deleted only after a query finds
		// it. Only SQLException is caught, and because the loop is inside the try, the first
		// failing entry stops the rest.
		SQLiteDatabase db = getWritableDatabase();
		try {
			for (int i = 0; i < delete_table.size(); i++) {
				Cursor c = db.query(delete_table.get(i).getTable_name(),
						new String[] { KEY_ID }, KEY_ID + "=?",
						new String[] { delete_table.get(i).getKey() }, null,
						null, null);
				if (c != null && c.getCount() > 0) {
					db.delete(delete_table.get(i).getTable_name(), KEY_ID
							+ "=?", new String[] { delete_table.get(i).getKey() });
				}
				c.close();
			}
		} catch (SQLException e) {
		}

	}

	/**
	 * Upserts one artist–programme link by its own id. Two links for the same pair with different
	 * ids become two rows.
	 */
	public long addArtistVsProg(ArtistVsProg mArtistVsProg) {
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, mArtistVsProg.getId());
			values.put(KEY_PROG_ID, mArtistVsProg.getProg_id());
			values.put(KEY_ARTIST_ID, mArtistVsProg.getArtist_id());
			values.put(KEY_TAG, mArtistVsProg.getTag());

			if (isExists(TABLE_ARTIST_VS_PROG, mArtistVsProg.getId())) {
				result = db.update(TABLE_ARTIST_VS_PROG, values, KEY_ID + "=?",
						new String[] { mArtistVsProg.getId() + "" });
			} else {
				result = db.insert(TABLE_ARTIST_VS_PROG, null, values);
			}

		} catch (Exception e) {
		}

		return result;
	}

	public void addArtstVsProgs(ArrayList<ArtistVsProg> mArtistVsProg_list) {
		for (ArtistVsProg artistVsProg : mArtistVsProg_list) {
			addArtistVsProg(artistVsProg);
		}
	}
	
	/**
	 * getReadableDatabase opens the connection if needed and it is then closed. Because the helper
	 * is shared, the next call to any method here reopens the database through the same getter.
	 */
	public void closeDB(){
		try {
			SQLiteDatabase  db=this.getReadableDatabase();
			if (db != null && db.isOpen())
				db.close();
		} catch (Exception e) {
			
		}
	}
}
