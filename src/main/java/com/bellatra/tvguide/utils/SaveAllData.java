/*
 * Turns one JSON sync response, held as text, into model objects and writes them through the
 * shared DatabaseHelper, or into preferences and AppConfig fields. Each public method parses the
 * whole text again, picks one named array, maps each element to a model using fixed key names, and
 * hands the list to the matching db add method in a single call after the loop. The helpers
 * getStringValue and getIntValue fill absent keys with a space or 0. Other mappings use strict
 * getters, so one incomplete element raises a JSONException that skips the write for the whole
 * batch. Errors are printed and swallowed, so callers are never told of a failure.
 */
package com.bellatra.tvguide.utils;

import android.content.Context;

import com.bellatra.tvguide.activity.MyApplication;
import com.bellatra.tvguide.model.Ads;
import com.bellatra.tvguide.model.Artist;
import com.bellatra.tvguide.model.ArtistVsProg;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.model.Country;
import com.bellatra.tvguide.model.DeleteTable;
import com.bellatra.tvguide.model.Drama;
import com.bellatra.tvguide.model.Genre;
import com.bellatra.tvguide.model.Language;
import com.bellatra.tvguide.model.Live;
import com.bellatra.tvguide.model.MGalleryUrl;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProgrammeType;
import com.bellatra.tvguide.model.Special;
import com.bellatra.tvguide.model.TopRatedProg;
import com.bellatra.tvguide.model.Upcoming;
import com.bellatra.tvguide.model.VideoArtist;
import com.bellatra.tvguide.model.VideoGallery;
import com.bellatra.tvguide.model.VideoName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No method changes the stored text, so the same instance can be asked for several arrays in any
 * sequence; the only shared effect between calls is the state of the database helper.
 */
public class SaveAllData {

    /**
     * Raw JSON response. Each method builds a fresh JSONObject from it, so no parsed state carries
     * over between calls and every call pays the full parsing cost.
     */
    private String all_json_data;
    /**
     * Shared singleton that every save method writes to. It is public, so callers can reach it
     * directly as well as through dbClose.
     */
    public DatabaseHelper db;

    /**
     * Stores the JSON text and takes the helper from DatabaseHelper.getInstance, the same as the
     * constructor below.
     */
    public SaveAllData(Context context, String all_json_data) {
        this.all_json_data = all_json_data;
        db = DatabaseHelper.getInstance();
    }

    public SaveAllData(String all_json_data) {
        this.all_json_data = all_json_data;
        db = DatabaseHelper.getInstance();
    }

    /**
     * Closes the shared helper. saveSpecialProgTable and saveTopRatedProgTable make the same call
     * in their finally blocks.
     */
    public void dbClose() {
        db.closeDB();
    }

    /**
     * Reads tbl_delete, where each element gives a table name and a key, and passes the whole
     * batch to db.deleteTable in one call. Both fields use strict getString, so one element
     * lacking either aborts the loop and nothing is deleted.
     */
    public void deleteTable() {

        ArrayList<DeleteTable> myList = new ArrayList<DeleteTable>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray("tbl_delete");
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);

                String table_name = jObj.getString("tbl_name");
                String key = jObj.getString("key");

                DeleteTable tbl_delete = new DeleteTable();
                tbl_delete.setTable_name(table_name);
                tbl_delete.setKey(key);
                myList.add(tbl_delete);
            }

            // An empty tbl_delete array skips the database call, so db.deleteTable is never handed
            // an empty list.
            if (myList.size() > 0)
                db.deleteTable(myList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the array named by the caller to Programme objects with the lenient getters and stores
     * them with one addProgrammes call. An absent field becomes a space or 0 instead of failing,
     * so only bad JSON, an absent array or an element that is not an object prevents the write.
     */
    public void saveGenreWiseProg(String arrayName) {

        ArrayList<Programme> myList = new ArrayList<Programme>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray(arrayName);
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
                Programme prog = new Programme();
                prog.setId(getIntValue(jObj, "prog_id"));
                prog.setType_id(getIntValue(jObj, "prog_type_id"));
                prog.setTitle(getStringValue(jObj, "prog_title"));
                prog.setCover_url(getStringValue(jObj, "file_name"));
                prog.setChannel_id(getIntValue(jObj, "channel_id"));
                prog.setStart_time(getStringValue(jObj, "start_time"));
                prog.setEnd_time(getStringValue(jObj, "end_time"));
                prog.setDescription(getStringValue(jObj, "description"));
                prog.setProg_date(getStringValue(jObj, "prog_date"));
                // The payload spells this key repeate_id, and the lookup must use that exact text
                // or every repeat id falls back to 0.
                prog.setRepeat_id(getIntValue(jObj, "repeate_id"));
                prog.setGallery_id(getIntValue(jObj, "gallery_id"));
                // rating_id, artist_id and director_id are read as strings into the rating, artist
                // name and director name fields. A numeric value such as 7 is stored as the text
                // "7", because getString converts non-string values to text.
                prog.setRating_value(getStringValue(jObj, "rating_id"));
                prog.setArtist_name(getStringValue(jObj, "artist_id"));
                prog.setDirector_name(getStringValue(jObj, "director_id"));
                prog.setTag(getStringValue(jObj, "tag"));
                myList.add(prog);
            }
            db.addProgrammes(myList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the top-level last_sync value into preferences under the key the caller passes,
     * logging it first. If last_sync is absent, the exception is caught before savePref runs, so
     * the previously stored time stays.
     */
    public void saveLastSyncTime(String name) {
        try {
            JSONObject obj = new JSONObject(all_json_data);
            String time = obj.getString("last_sync");
            CommonFunctions.showLog(time);

            CommonFunctions.savePref(MyApplication.getAppContext(), name, time);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds advertisement entries from the add array without touching the database; add_title,
     * add_img and add_url are all read strictly. The catch-all keeps whatever was parsed before a
     * failure. For example, if the third element lacks add_url, the first two ads are returned and
     * the caller sees no error.
     */
    public ArrayList<com.bellatra.tvguide.model.Ads> getAds() {

        ArrayList<Ads> ads_list = new ArrayList<Ads>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray("add");
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);

                com.bellatra.tvguide.model.Ads ads = new Ads();

                String title = jObj.getString("add_title");
                String image_url = jObj.getString("add_img");
                String url = jObj.getString("add_url");

                ads.setTitle(title);
                ads.setImage(image_url);
                ads.setUrl(url);

                ads_list.add(ads);
            }
        } catch (Exception e) {
        }

        return ads_list;
    }

    /**
     * Each upcoming element yields two records: a full Programme built with the lenient getters,
     * and an Upcoming link whose id and prog_id are both taken from prog_id. The link reads
     * prog_id and tag strictly, so an element without either aborts both batches, while other
     * absent programme fields just default.
     */
    public void saveUpcomingProg() {
        ArrayList<Programme> prog_list = new ArrayList<Programme>();
        ArrayList<Upcoming> my_list = new ArrayList<Upcoming>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray("upcoming");
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
                Programme prog = new Programme();
                prog.setId(getIntValue(jObj, "prog_id"));
                prog.setType_id(getIntValue(jObj, "prog_type_id"));
                prog.setTitle(getStringValue(jObj, "prog_title"));
                prog.setCover_url(getStringValue(jObj, "file_name"));
                prog.setChannel_id(getIntValue(jObj, "channel_id"));
                prog.setStart_time(getStringValue(jObj, "start_time"));
                prog.setEnd_time(getStringValue(jObj, "end_time"));
                prog.setDescription(getStringValue(jObj, "description"));
                prog.setProg_date(getStringValue(jObj, "prog_date"));
                prog.setRepeat_id(getIntValue(jObj, "repeate_id"));
                prog.setGallery_id(getIntValue(jObj, "gallery_id"));
                prog.setRating_value(getStringValue(jObj, "rating_id"));
                prog.setArtist_name(getStringValue(jObj, "artist_id"));
                prog.setDirector_name(getStringValue(jObj, "director_id"));
                prog.setTag(getStringValue(jObj, "tag"));
                prog_list.add(prog);

                Upcoming upcoming = new Upcoming();
                upcoming.setId(jObj.getInt("prog_id"));
                upcoming.setProg_id(jObj.getInt("prog_id"));
                upcoming.setTag(jObj.getString("tag"));
                my_list.add(upcoming);
            }
            // The Upcoming links are written before the programmes they point to. Both calls come
            // after the loop, so neither runs if parsing fails.
            db.addUpcomingList(my_list);
            db.addProgrammes(prog_list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads only the first element of special; an empty array makes getJSONObject(0) throw, which
     * is caught, so nothing is saved. The Bengali and English names go to preferences under
     * AppConfig keys. The eid_date value is kept both in AppConfig.EID_DAY for the running process
     * and in the eid_day preference.
     */
    public void saveSpecialProg() {



        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray jsonArray = obj.getJSONArray("special");

            JSONObject jObj =jsonArray.getJSONObject(0);
                String special_name_bd=jObj.getString("special_ban");
                String special_name_eng=jObj.getString("special_eng");
                String eid_day=jObj.getString("eid_date");

            CommonFunctions.savePref(MyApplication.getAppContext(), AppConfig.SPECIAL_PROG_NAME_BD,special_name_bd);
            CommonFunctions.savePref(MyApplication.getAppContext(), AppConfig.SPECIAL_PROG_NAME_ENG,special_name_eng);
            AppConfig.EID_DAY = eid_day;
            CommonFunctions.savePref(MyApplication.getAppContext(), "eid_day",eid_day);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Reads four flags from the first app_config element into AppConfig booleans by exact,
     * case-sensitive comparison with "true", so "TRUE" or "1" yields false. The flags are assigned
     * one by one: if a later key is absent, the earlier flags already hold new values and the
     * remaining ones keep their old values.
     */
    public void saveAppConfig() {

        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray jsonArray = obj.getJSONArray("app_config");
            JSONObject jObj =jsonArray.getJSONObject(0);
            // getString returns the text form of the value, so both a JSON boolean true and the
            // string "true" set the flag.
            AppConfig.isShowFullAd=jObj.getString("isFullAddShow").equals("true");
            AppConfig.isShowAd=jObj.getString("isAddShow").equals("true");
            AppConfig.isUpdateMandatory=jObj.getString("isUpdateMandatory").equals("true");
            AppConfig.isSpecialEnabled=jObj.getString("isSpecialEnable").equals("true");



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Strict mapping of tbl_language to Language id and name. The log line after addLanguages
     * prints only when every element parsed and the batch was handed to the database.
     */
    public void saveLanguages() {

        ArrayList<Language> my_list = new ArrayList<Language>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray("tbl_language");
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
                Language language = new Language();
                language.setId(jObj.getInt("language_id"));
                language.setName(jObj.getString("language_name"));
                my_list.add(language);
            }
            db.addLanguages(my_list);
            CommonFunctions.showLog("language done");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same strict id-and-name mapping for tbl_country, stored through AddCountries. One element
     * missing country_id or country_name means no countries are stored.
     */
    public void saveCountryTable() {

        ArrayList<Country> my_list = new ArrayList<Country>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray("tbl_country");
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
                Country country = new Country();
                country.setId(jObj.getInt("country_id"));
                country.setName(jObj.getString("country_name"));
                my_list.add(country);
            }

            db.AddCountries(my_list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the caller-named artist array with the lenient getters, so absent fields default to a
     * space or 0. gender_id is kept as a string, while country, language and type ids are ints.
     */
    public void saveArtistTable(String arrayName) {

        ArrayList<Artist> myList = new ArrayList<Artist>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray(arrayName);
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
                Artist artist = new Artist();
                artist.setId(getIntValue(jObj, "artist_id"));
                artist.setName(getStringValue(jObj, "artist_name"));
                artist.setBirth_day(getStringValue(jObj, "birth_date"));
                artist.setCountry_id(getIntValue(jObj, "country_id"));
                artist.setLanguage_id(getIntValue(jObj, "language_id"));
                artist.setDescription(getStringValue(jObj, "description"));
                artist.setImage(getStringValue(jObj, "art_img"));
                artist.setGender(getStringValue(jObj, "gender_id"));
                artist.setType_id(getIntValue(jObj, "type_id"));
                artist.setTag(getStringValue(jObj, "tag"));
                myList.add(artist);
            }
            db.addAllArtistList(myList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the elements of the named array without mapping them. The array starts as an empty
     * JSONArray, so an absent key or malformed text returns 0 instead of throwing. For example, a
     * payload whose tbl_channel holds five objects returns 5 for tbl_channel, and 0 for
     * tbl_country if that key is absent.
     */
    public int getLengthData(String tableName) {

        JSONArray prog_array = new JSONArray();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            prog_array = obj.getJSONArray(tableName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return prog_array.length();
    }

    /**
     * Lenient string read: returns the value when the key exists and can be read, otherwise a
     * single space. Callers therefore store " " rather than null for absent fields.
     */
    private String getStringValue(JSONObject jobj, String key) {
        if (jobj.has(key)) {
            try {
                return jobj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return " ";
    }

    /**
     * Lenient int read with 0 as the fallback, both for an absent key and for a value getInt
     * cannot convert. A stored 0 therefore cannot be told apart from a missing id.
     */
    private int getIntValue(JSONObject jobj, String key) {
        if (jobj.has(key)) {
            try {
                return jobj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Uses the same Programme mapping as saveGenreWiseProg, taking the array name from the caller,
     * and ends in one addProgrammes call after the loop.
     */
    public void saveProgTable(String table_name) {

        ArrayList<Programme> myList = new ArrayList<Programme>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray(table_name);
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
                Programme prog = new Programme();
                prog.setId(getIntValue(jObj, "prog_id"));
                prog.setType_id(getIntValue(jObj, "prog_type_id"));
                prog.setTitle(getStringValue(jObj, "prog_title"));
                prog.setCover_url(getStringValue(jObj, "file_name"));
                prog.setChannel_id(getIntValue(jObj, "channel_id"));
                prog.setStart_time(getStringValue(jObj, "start_time"));
                prog.setEnd_time(getStringValue(jObj, "end_time"));
                prog.setDescription(getStringValue(jObj, "description"));
                prog.setProg_date(getStringValue(jObj, "prog_date"));
                prog.setRepeat_id(getIntValue(jObj, "repeate_id"));
                prog.setGallery_id(getIntValue(jObj, "gallery_id"));
                prog.setRating_value(getStringValue(jObj, "rating_id"));
                prog.setArtist_name(getStringValue(jObj, "artist_id"));
                prog.setDirector_name(getStringValue(jObj, "director_id"));
                prog.setTag(getStringValue(jObj, "tag"));
                myList.add(prog);
            }
            db.addProgrammes(myList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each artist_vs_prog element carries both a relation and a partial programme. The relation
     * uses rel_id, art_id and prog_id, with its tag under the short key t, while the programme tag
     * comes from tag. Description, repeat id, rating, artist and director are not set here and
     * keep whatever Programme gives by default.
     */
    public void saveArtistVsProg() {

        ArrayList<ArtistVsProg> myList = new ArrayList<ArtistVsProg>();
        ArrayList<Programme> progs = new ArrayList<Programme>();

        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray("artist_vs_prog");
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
                ArtistVsProg artistVsProg = new ArtistVsProg();
                artistVsProg.setId(getIntValue(jObj, "rel_id"));
                artistVsProg.setArtist_id(getIntValue(jObj, "art_id"));
                artistVsProg.setProg_id(getIntValue(jObj, "prog_id"));
                artistVsProg.setTag(getStringValue(jObj, "t"));
                myList.add(artistVsProg);

                Programme prog = new Programme();
                prog.setId(getIntValue(jObj, "prog_id"));
                prog.setTitle(getStringValue(jObj, "prog_title"));
                prog.setProg_date(getStringValue(jObj, "prog_date"));
                prog.setStart_time(getStringValue(jObj, "start_time"));
                prog.setEnd_time(getStringValue(jObj, "end_time"));
                prog.setGallery_id(getIntValue(jObj, "gallery_id"));
                prog.setChannel_id(getIntValue(jObj, "channel_id"));
                prog.setType_id(getIntValue(jObj, "prog_type_id"));
                prog.setCover_url(getStringValue(jObj, "file_name"));
                prog.setTag(getStringValue(jObj, "tag"));
                progs.add(prog);
            }
            // Programmes are stored before the relations that refer to them.
            db.addProgrammes(progs);
            db.addArtstVsProgs(myList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores only the prog_id and tag of each eid_special element as Special rows, both read
     * strictly. The full programme data in the same array is read separately by
     * getSpecialProgTable.
     */
    public void saveSpecialProgTable() {

        ArrayList<Special> myList = new ArrayList<Special>();
        ArrayList<Programme> prog_list = new ArrayList<Programme>();

        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray("eid_special");
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
               Special special = new Special();
                special.setProg_id(jObj.getInt("prog_id"));
                special.setTag(jObj.getString("tag"));
                myList.add(special);

            }
            db.addSpecialList(myList);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closes the shared helper on every exit path, whether the batch was written or
            // parsing failed, just as dbClose does.
            db.closeDB();
        }

    }
    /**
     * Returns the eid_special entries as full Programme objects without writing them. The list is
     * declared outside the try, so after a JSON error the caller gets the programmes parsed before
     * the failing element, or an empty list if the array is absent.
     */
    public ArrayList<Programme> getSpecialProgTable() {
        ArrayList<Programme> myList = new ArrayList<Programme>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray("eid_special");
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
                Programme prog = new Programme();
                prog.setId(getIntValue(jObj, "prog_id"));
                prog.setType_id(getIntValue(jObj, "prog_type_id"));
                prog.setTitle(getStringValue(jObj, "prog_title"));
                prog.setCover_url(getStringValue(jObj, "file_name"));
                prog.setChannel_id(getIntValue(jObj, "channel_id"));
                prog.setStart_time(getStringValue(jObj, "start_time"));
                prog.setEnd_time(getStringValue(jObj, "end_time"));
                prog.setDescription(getStringValue(jObj, "description"));
                prog.setProg_date(getStringValue(jObj, "prog_date"));
                prog.setRepeat_id(getIntValue(jObj, "repeate_id"));
                prog.setGallery_id(getIntValue(jObj, "gallery_id"));
                prog.setRating_value(getStringValue(jObj, "rating_id"));
                prog.setArtist_name(getStringValue(jObj, "artist_id"));
                prog.setDirector_name(getStringValue(jObj, "director_id"));
                prog.setTag(getStringValue(jObj, "tag"));
                myList.add(prog);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myList;
    }

    /**
     * Same read-only Programme mapping over tbl_programme, with the same partial result on
     * failure.
     */
    public ArrayList<Programme> getProgTable() {

        ArrayList<Programme> myList = new ArrayList<Programme>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray prog_array = obj.getJSONArray("tbl_programme");
            for (int i = 0; i < prog_array.length(); i++) {
                JSONObject jObj = prog_array.getJSONObject(i);
                Programme prog = new Programme();
                prog.setId(getIntValue(jObj, "prog_id"));
                prog.setType_id(getIntValue(jObj, "prog_type_id"));
                prog.setTitle(getStringValue(jObj, "prog_title"));
                prog.setCover_url(getStringValue(jObj, "file_name"));
                prog.setChannel_id(getIntValue(jObj, "channel_id"));
                prog.setStart_time(getStringValue(jObj, "start_time"));
                prog.setEnd_time(getStringValue(jObj, "end_time"));
                prog.setDescription(getStringValue(jObj, "description"));
                prog.setProg_date(getStringValue(jObj, "prog_date"));
                prog.setRepeat_id(getIntValue(jObj, "repeate_id"));
                prog.setGallery_id(getIntValue(jObj, "gallery_id"));
                prog.setRating_value(getStringValue(jObj, "rating_id"));
                prog.setArtist_name(getStringValue(jObj, "artist_id"));
                prog.setDirector_name(getStringValue(jObj, "director_id"));
                prog.setTag(getStringValue(jObj, "tag"));
                myList.add(prog);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myList;
    }

    /**
     * Strict mapping of all nine channel keys, including channel_serial and channel_cover. Every
     * element must have all of them, or no channel in the batch is stored.
     */
    public void saveChannels() {

        ArrayList<Channel> myList = new ArrayList<Channel>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray channel_array = obj.getJSONArray("tbl_channel");
            for (int i = 0; i < channel_array.length(); i++) {
                JSONObject jRealObj = channel_array.getJSONObject(i);
                Channel channel = new Channel();
                channel.setId(jRealObj.getInt("channel_id"));
                channel.setName(jRealObj.getString("channel_name"));
                channel.setLogo(jRealObj.getString("channel_logo"));
                channel.setCountry_id(jRealObj.getInt("country_id"));
                channel.setGenre_id(jRealObj.getInt("genre_id"));
                channel.setLanguage_id(jRealObj.getInt("language_id"));
                channel.setCover_photo(jRealObj.getString("channel_cover"));
                channel.setSerial_no(jRealObj.getInt("channel_serial"));
                channel.setTag(jRealObj.getString("tag"));
                myList.add(channel);
            }

            db.addChannels(myList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads tbl_prog_type: prog_type_genre fills the English genre, type_bn the Bengali one, and
     * url the colour URL.
     */
    public void saveProgTypes() {

        ArrayList<ProgrammeType> myList = new ArrayList<ProgrammeType>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray channel_array = obj.getJSONArray("tbl_prog_type");
            for (int i = 0; i < channel_array.length(); i++) {
                JSONObject jRealObj = channel_array.getJSONObject(i);
                ProgrammeType type = new ProgrammeType();
                type.setId(jRealObj.getInt("prog_type_id"));
                type.setGenre_eng(jRealObj.getString("prog_type_genre"));
                type.setGenre_ban(jRealObj.getString("type_bn"));
                type.setColor_url(jRealObj.getString("url"));
                myList.add(type);
            }
            db.addProgTypes(myList);
            CommonFunctions.showLog("prog_type done");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The array and its keys are spelled genere here. tag is read with getInt, so unlike the other
     * tables it must be a number or convertible to one.
     */
    public void saveGenres() {

        ArrayList<Genre> myList = new ArrayList<Genre>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray channel_array = obj.getJSONArray("tbl_genere");
            for (int i = 0; i < channel_array.length(); i++) {
                JSONObject jRealObj = channel_array.getJSONObject(i);
                Genre genre = new Genre();
                genre.setId(jRealObj.getInt("genere_id"));
                genre.setName(jRealObj.getString("genere_name"));
                genre.setTag(jRealObj.getInt("tag"));

                myList.add(genre);
            }
            db.addGenres(myList);
            CommonFunctions.showLog("genre done");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each element's content_id and content into a Drama, giving it an empty name, image and
     * tag.
     */
    public void saveDramas(String arrayName) {

        ArrayList<Drama> myList = new ArrayList<Drama>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray channel_array = obj.getJSONArray(arrayName);
            for (int i = 0; i < channel_array.length(); i++) {
                JSONObject jRealObj = channel_array.getJSONObject(i);
                Drama drama = new Drama();
                drama.setId(jRealObj.getInt("content_id"));
                drama.setName("");
                drama.setImg_url("");
                drama.setVideo_url(jRealObj.getString("content"));
                drama.setTag("");
                myList.add(drama);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Strict mapping of art_id, artist_name, art_img and tag into VideoArtist objects, written in
     * one addVideoArtists call.
     */
    public void saveVideoArtist(String arrayName) {

        ArrayList<VideoArtist> myList = new ArrayList<VideoArtist>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray channel_array = obj.getJSONArray(arrayName);
            for (int i = 0; i < channel_array.length(); i++) {
                JSONObject jRealObj = channel_array.getJSONObject(i);
                VideoArtist artist = new VideoArtist();
                artist.setId(jRealObj.getInt("art_id"));
                artist.setName(jRealObj.getString("artist_name"));
                artist.setImage(jRealObj.getString("art_img"));
                artist.setTag(jRealObj.getString("tag"));
                myList.add(artist);
            }


            db.addVideoArtists(myList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps the caller-named array of live entries: id, title as the name, video_link as the
     * content, and tag, all read strictly.
     */
    public void saveLiveZone(String liveZone) {

        ArrayList<Live> myList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray jsonArray = obj.getJSONArray(liveZone);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jRealObj = jsonArray.getJSONObject(i);

                Live live=new Live();
                live.setId(jRealObj.getInt("id"));
                live.setName(jRealObj.getString("title"));
                live.setContent(jRealObj.getString("video_link"));
                live.setTag(jRealObj.getString("tag"));
                myList.add(live);
            }

            db.addLiveList(myList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The content value is stored as the image, and art_id, the same key saveVideoArtist uses for
     * its id, becomes the foreign id. All six keys are read strictly.
     */
    public void saveVideoName(String arrayName) {

        ArrayList<VideoName> myList = new ArrayList<VideoName>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray channel_array = obj.getJSONArray(arrayName);
            for (int i = 0; i < channel_array.length(); i++) {
                JSONObject jRealObj = channel_array.getJSONObject(i);
                VideoName videoName = new VideoName();
                videoName.setId(jRealObj.getInt("content_id"));
                videoName.setType_id(jRealObj.getInt("type_id"));
                videoName.setName(jRealObj.getString("title"));
                videoName.setImage(jRealObj.getString("content"));
                videoName.setForeign_id(jRealObj.getInt("art_id"));
                videoName.setTag(jRealObj.getString("tag"));
                myList.add(videoName);
            }
            db.addVideoNames(myList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element's parent becomes the foreign id and part becomes its part number. All five keys
     * are read strictly, so any gap stores nothing.
     */
    public void saveVideoGallery(String arrayName) {

        ArrayList<VideoGallery> myList = new ArrayList<VideoGallery>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray channel_array = obj.getJSONArray(arrayName);
            for (int i = 0; i < channel_array.length(); i++) {
                JSONObject jRealObj = channel_array.getJSONObject(i);
                VideoGallery videoGallery = new VideoGallery();
                videoGallery.setId(jRealObj.getInt("content_id"));
                videoGallery.setForeign_id(jRealObj.getInt("parent"));
                videoGallery.setContent(jRealObj.getString("content"));
                videoGallery.setPart(jRealObj.getInt("part"));
                videoGallery.setTag(jRealObj.getString("tag"));
                myList.add(videoGallery);
            }
            db.addVideoGalleries(myList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other Programme mappings, every field is read strictly. A top_rated element
     * missing any of its fifteen keys, description for example, stops the loop, and neither
     * programmes nor ratings are stored. Each element also yields a TopRatedProg whose id and
     * prog_id are both taken from prog_id, with rating_id as its rating value.
     */
    public void saveTopRatedProgTable() {
        ArrayList<Programme> myList = new ArrayList<Programme>();
        ArrayList<TopRatedProg> topList = new ArrayList<TopRatedProg>();

        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray channel_array = obj.getJSONArray("top_rated");
            for (int i = 0; i < channel_array.length(); i++) {
                JSONObject jObj = channel_array.getJSONObject(i);
                Programme prog = new Programme();
                prog.setId(jObj.getInt("prog_id"));
                prog.setType_id(jObj.getInt("prog_type_id"));
                prog.setTitle(jObj.getString("prog_title"));
                prog.setCover_url(jObj.getString("file_name"));
                prog.setChannel_id(jObj.getInt("channel_id"));
                prog.setStart_time(jObj.getString("start_time"));
                prog.setEnd_time(jObj.getString("end_time"));
                prog.setDescription(jObj.getString("description"));
                prog.setProg_date(jObj.getString("prog_date"));
                prog.setRepeat_id(jObj.getInt("repeate_id"));
                prog.setGallery_id(jObj.getInt("gallery_id"));
                prog.setRating_value(jObj.getString("rating_id"));
                prog.setArtist_name(jObj.getString("artist_id"));
                prog.setDirector_name(jObj.getString("director_id"));
                prog.setTag(jObj.getString("tag"));
                myList.add(prog);

                TopRatedProg top_prog = new TopRatedProg();
                top_prog.setId(jObj.getInt("prog_id"));
                top_prog.setProg_id(jObj.getInt("prog_id"));
                top_prog.setRating_value(jObj.getString("rating_id"));
                top_prog.setTag(jObj.getString("tag"));
                topList.add(top_prog);
            }
            // Programmes go in before their top-rated entries; the finally block then closes the
            // helper whatever the outcome.
            db.addProgrammes(myList);
            db.addTopRatedProgs(topList);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.closeDB();
        }
    }


    /**
     * Writes video URLs from vedio_gal, then image URLs from image_gal, giving every entry the
     * caller's gallery_id rather than an id from the JSON. Both arrays are fetched before either
     * loop, so if either key is absent neither pass runs.
     */
    public void saveGallleryUrl(int gallery_id) {

        ArrayList<MGalleryUrl> myList = new ArrayList<MGalleryUrl>();
        try {
            JSONObject obj = new JSONObject(all_json_data);
            JSONArray img_gal_array = obj.getJSONArray("image_gal");
            JSONArray vid_gal_array = obj.getJSONArray("vedio_gal");

            for (int i = 0; i < vid_gal_array.length(); i++) {
                JSONObject jObj = vid_gal_array.getJSONObject(i);

                MGalleryUrl galleryUrl = new MGalleryUrl();
                // media_id becomes the entry id, or 0 if it is absent.
                galleryUrl.setId(getIntValue(jObj, "media_id"));
                galleryUrl.setGallery_id(gallery_id);
                if (i < vid_gal_array.length()) {
                    JSONObject vidObj = vid_gal_array.getJSONObject(i);
                    galleryUrl.setVid_url(getStringValue(vidObj, "url"));
                }
                myList.add(galleryUrl);
                db.addGalleryUrls(myList);
            }

            // Emptied between the two passes so the image entries are collected apart from the
            // video ones.
            myList.clear();
            for (int i = 0; i < img_gal_array.length(); i++) {
                JSONObject jObj = img_gal_array.getJSONObject(i);

                MGalleryUrl galleryUrl = new MGalleryUrl();
                // Image entries set only the image URL, while video entries set only the video
                // URL.
                galleryUrl.setId(getIntValue(jObj, "media_id"));
                galleryUrl.setGallery_id(gallery_id);
                galleryUrl.setImg_url(getStringValue(jObj, "url"));

                myList.add(galleryUrl);
                db.addGalleryUrls(myList);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
