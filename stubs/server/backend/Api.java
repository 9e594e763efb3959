// Stand-in for the maker's web API (which can't be had): every answer is computed from the seed data and the request.
// Accounts, ratings and favourite channels are kept in memory for the run.
// The seed (stubs/server/seed.json) holds rows under the keys the app reads, passed on as they are (tbl_channel,
// tbl_language, tbl_prog_type, tbl_genere, tbl_country, tbl_artist, art_list, ved_list, gal_list, tbl_live, add, galleries),
// and what answers are made of: "shows" (title, type, description, file_name, gallery_id, artists, director, special),
// "tbl_programme" slots (channel_id, show_id, start_time, end_time, days: [from, to] as day offsets from today, default
// [-1, 6]), "users", "ratings", "latest_version", "app_config", "special" (eid_day: a day offset) and "page_size".
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

final class Api {

    static final ZoneId DHAKA = ZoneId.of("Asia/Dhaka");

    private final Map<String, Object> seed;
    private final int page;
    private final String loaded = now(); // every seed row counts as changed when the seed was loaded
    private final Map<String, Map<String, Object>> users = new HashMap<>(); // by email, in lower case
    private int lastUid;
    private final Map<String, List<Map<String, Object>>> reviews = new HashMap<>(); // "type:target", newest first
    private final Map<String, String> reviewed = new HashMap<>(); // "type:target" -> time of its last review
    private final Map<String, Set<String>> favourites = new HashMap<>(); // uid -> channel ids

    Api(Map<String, Object> seed) {
        this.seed = seed;
        page = seed.containsKey("page_size") ? num(seed.get("page_size")) : 20;
        for (Map<String, Object> u : list("users")) {
            users.put(key(u.get("email")), new LinkedHashMap<>(u));
            lastUid = Math.max(lastUid, num(u.get("uid")));
        }
        for (Map<String, Object> r : list("ratings")) review(str(r.get("rating_type")), str(r.get("gallery_id")), r);
        reviewed.clear(); // the seed's reviews came with the seed
    }

    /** The JSON answer for a path, or null when the API has no such path. */
    synchronized Map<String, Object> answer(String path, Map<String, String> q) {
        if (path.startsWith("/m/v2/ignt/api/GetRating/")) { // .../GetRating/<rating_type>/<id>
            String[] s = path.split("/");
            return s.length == 8 ? rating(s[6], s[7], 0, false) : null;
        }
        String date = q.get("date");
        int channel = num(q.get("channel_id"));
        switch (path) {
            case "/m/v2/api/getInitData": { // with the user's favourite channels as kept from setFavChannel/setRemoveFavChannel
                Map<String, Object> init = initData(q.getOrDefault("sync_time", ""));
                init.put("fav_channel", new ArrayList<>(favourites.getOrDefault(str(q.get("user_id")), Set.of())));
                return init;
            }
            case "/m/v2/api/getVersion": {
                Map<String, Object> v = map("latest_version");
                return obj("tbl_vesrion", List.of(obj("version_no", System.getProperty("backend.version", str(v.get("version_no"))),
                        "version_link", v.get("version_link"))));
            }
            case "/m/v2/api/setFavChannel":
                favourites.computeIfAbsent(str(q.get("uid")), k -> new TreeSet<>()).add(str(q.get("channel_id")));
                return obj("msg", "Success");
            case "/m/v2/api/setRemoveFavChannel":
                favourites.computeIfAbsent(str(q.get("uid")), k -> new TreeSet<>()).remove(str(q.get("channel_id")));
                return obj("msg", "Success");
            case "/m/v2/api/getRating":
                return rating(q.get("rating_type"), q.get("gallery_id"), num(q.get("start")), true);
            case "/m/v2/api/setRating":
                review(q.get("rating_type"), q.get("gallery_id"), new HashMap<>(q));
                return rating(q.get("rating_type"), q.get("gallery_id"), 0, true);
            case "/ignt/api/set_rating":
                review(q.get("rating_type"), q.get("prog_id"), new HashMap<>(q));
                return obj("msg", "Success");
            case "/m/v2/api/getProg":
                return obj("tbl_programme", programmes(p -> str(p.get("prog_id")).equals(q.get("prog_id"))));
            case "/m/v2/api/getProgsByDate":
            case "/m/v2/api/getProgsByChannel":
            case "/m/v2/api/GetProgsByChannel":
                return page("tbl_programme", programmes(p -> p.get("prog_date").equals(date)
                        && (channel == 0 || num(p.get("channel_id")) == channel)), q);
            case "/m/v2/api/getNowPlayingProgs": {
                String now = now();
                return obj("now_playing", programmes(p -> now.startsWith(str(p.get("prog_date")))
                        && str(p.get("start_time")).compareTo(now.substring(11)) <= 0 && str(p.get("end_time")).compareTo(now.substring(11)) >= 0));
            }
            case "/m/v2/api/getGenreWiseProgs": {
                String today = today().toString();
                return page("genre_wise_prog", programmes(p -> p.get("prog_date").equals(today)
                        && str(p.get("prog_type_id")).equals(q.get("prog_type_id"))), q);
            }
            case "/m/v2/api/getSpecial":
                return page("eid_special", programmes(p -> p.get("prog_date").equals(date) && Boolean.TRUE.equals(show(p).get("special"))), q);
            case "/m/v2/api/getMultiProgs":
                return multiProgs(q);
            case "/m/v2/api/getProgGallery": {
                Map<String, Object> g = find("galleries", "gallery_id", q.get("gallery_id"));
                return obj("image_gal", g.getOrDefault("image_gal", List.of()), "vedio_gal", g.getOrDefault("vedio_gal", List.of()));
            }
            case "/m/v2/api/getArtists": {
                List<Map<String, Object>> artists = new ArrayList<>(list("tbl_artist"));
                artists.sort(Comparator.<Map<String, Object>>comparingInt(a -> num(a.get("country_id")) == 1 ? 0 : 1)
                        .thenComparing(a -> str(a.get("artist_name"))));
                return page("tbl_artist", artists, q);
            }
            case "/m/v2/api/getArtistDes":
                return obj("tbl_artist", filter(list("tbl_artist"), a -> str(a.get("artist_id")).equals(q.get("artist_id"))));
            case "/m/v2/api/getArtisVsProgs":
                return obj("artist_vs_prog", artistVsProgs(str(q.get("artist_id"))));
            case "/m/v2/api/getArtistsVZ":
                return page("art_list", list("art_list"), q);
            case "/m/v2/api/getVideosVZ":
                return page("ved_list", filter(list("ved_list"), v -> str(v.get("art_id")).equals(q.get("artist_id"))), q);
            case "/m/v2/api/getVideosSingleVZ": {
                List<Map<String, Object>> parts = filter(list("gal_list"), v -> str(v.get("parent")).equals(q.get("content_id")));
                parts.sort(Comparator.comparingInt(v -> num(v.get("part"))));
                return page("gal_list", parts, q);
            }
            case "/m/v2/api/getLive":
                return page("tbl_live", list("tbl_live"), q);
            case "/m/v2/api/userLogin":
                return login(q);
            case "/m/v2/api/userRegister":
                return register(q);
            case "/m/v2/api/userResetPass":
                return resetPass(q);
            case "/m/v2/api/userEditProfile":
                return editProfile(q);
            case "/m/v2/api/userChangePass":
                return changePass(q);
            default:
                return null;
        }
    }

    // ---- schedule

    private Map<String, Object> initData(String since) {
        boolean changed = loaded.compareTo(since) > 0;
        Map<String, Object> out = new LinkedHashMap<>();
        for (String t : new String[] {"tbl_channel", "tbl_language", "tbl_prog_type", "tbl_genere", "tbl_country"}) {
            out.put(t, changed ? list(t) : List.of());
        }
        out.put("last_sync", now());
        Map<String, Object> special = new LinkedHashMap<>(map("special"));
        special.put("eid_date", today().plusDays(num(special.remove("eid_day"))).toString());
        out.put("special", List.of(special));
        Map<String, Object> config = new LinkedHashMap<>(map("app_config"));
        config.put("isUpdateMandatory", System.getProperty("backend.updateMandatory", str(config.get("isUpdateMandatory"))));
        out.put("app_config", List.of(config));
        return out;
    }

    /** Every programme from yesterday to six days ahead that passes the filter, in the app's order:
     *  each seed slot on each day of its "days" range (default [-1, 6]), dated in Dhaka time. */
    private List<Map<String, Object>> programmes(Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> slots = list("tbl_programme"), out = new ArrayList<>();
        LocalDate today = today();
        for (int day = -1; day <= 6; day++) {
            for (int k = 0; k < slots.size(); k++) {
                Map<String, Object> slot = slots.get(k);
                List<?> days = (List<?>) slot.getOrDefault("days", List.of(-1, 6));
                if (day < num(days.get(0)) || day > num(days.get(1))) continue;
                Map<String, Object> p = programme(slot, k, today.plusDays(day));
                if (filter.test(p)) out.add(p);
            }
        }
        out.sort(Comparator.<Map<String, Object>, String>comparing(p -> str(p.get("prog_date")))
                .thenComparing(p -> str(p.get("start_time")))
                .thenComparingInt(p -> num(channel(p).get("country_id")) == 1 ? 0 : 1)
                .thenComparing(p -> str(channel(p).get("channel_name"))));
        return out;
    }

    private Map<String, Object> programme(Map<String, Object> slot, int k, LocalDate date) {
        Map<String, Object> show = find("shows", "show_id", slot.get("show_id"));
        List<String> names = new ArrayList<>();
        for (Object a : (List<?>) show.getOrDefault("artists", List.of())) names.add(str(find("tbl_artist", "artist_id", a).get("artist_name")));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("prog_id", date.toEpochDay() * 1000 + k + 1); // one id per slot and date
        p.put("prog_type_id", show.get("prog_type_id"));
        p.put("prog_title", show.get("prog_title"));
        p.put("file_name", show.get("file_name"));
        p.put("channel_id", slot.get("channel_id"));
        p.put("start_time", slot.get("start_time"));
        p.put("end_time", slot.get("end_time"));
        p.put("description", show.get("description"));
        p.put("prog_date", date.toString());
        p.put("repeate_id", show.get("show_id")); // the repeats of a show share it
        p.put("gallery_id", show.get("gallery_id"));
        p.put("rating_id", average("1", str(show.get("gallery_id")))); // programmes are rated by their gallery
        p.put("artist_id", names.isEmpty() ? "NA" : String.join(", ", names));
        p.put("director_id", show.getOrDefault("director", "NA"));
        p.put("tag", "active");
        return p;
    }

    private Map<String, Object> show(Map<String, Object> p) {
        return find("shows", "show_id", p.get("repeate_id"));
    }

    private Map<String, Object> channel(Map<String, Object> p) {
        return find("tbl_channel", "channel_id", p.get("channel_id"));
    }

    private List<Map<String, Object>> artistVsProgs(String artist) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : programmes(p -> true)) {
            List<String> cast = new ArrayList<>();
            for (Object a : (List<?>) show(p).getOrDefault("artists", List.of())) cast.add(str(a));
            if (!cast.contains(artist)) continue;
            Map<String, Object> r = obj("rel_id", ((Number) p.get("prog_id")).longValue() * 10 + cast.indexOf(artist), "art_id", num(artist), "t", "active");
            for (String k : new String[] {"prog_id", "prog_title", "prog_date", "start_time", "end_time", "gallery_id", "channel_id", "prog_type_id", "file_name", "tag"}) {
                r.put(k, p.get(k));
            }
            out.add(r);
        }
        return out;
    }

    /** Upcoming: each channel's next programme; top rated: today's rated programmes, best first; the house ads. */
    private Map<String, Object> multiProgs(Map<String, String> q) {
        String now = now();
        List<Map<String, Object>> upcoming = new ArrayList<>();
        Set<Object> channels = new TreeSet<>();
        for (Map<String, Object> p : programmes(p -> (p.get("prog_date") + " " + p.get("start_time")).compareTo(now) > 0)) {
            if (channels.add(str(p.get("channel_id")))) upcoming.add(p);
        }
        String today = today().toString();
        List<Map<String, Object>> top = programmes(p -> p.get("prog_date").equals(today) && Double.parseDouble(str(p.get("rating_id"))) > 0);
        top.sort(Comparator.comparingDouble(p -> -Double.parseDouble(str(p.get("rating_id")))));
        int start = Math.min(Math.max(num(q.get("start")), 0), top.size());
        return obj("upcoming", upcoming, "top_rated", top.subList(start, Math.min(start + page, top.size())), "add", list("add"));
    }

    /** A page of rows from `start` as `name`; as "update", the rows before it (which the app holds) changed after sync_time. */
    private Map<String, Object> page(String name, List<Map<String, Object>> rows, Map<String, String> q) {
        int start = Math.min(Math.max(num(q.get("start")), 0), rows.size());
        String since = q.getOrDefault("sync_time", "");
        List<Map<String, Object>> update = filter(rows.subList(0, start), r -> changed(r).compareTo(since) > 0);
        return obj(name, rows.subList(start, Math.min(start + page, rows.size())), "update", update, "last_sync", now());
    }

    /** When a row last changed: the seed's load, or for a programme the last review of its gallery. */
    private String changed(Map<String, Object> row) {
        String r = row.containsKey("rating_id") ? reviewed.get("1:" + str(row.get("gallery_id"))) : null;
        return r != null && r.compareTo(loaded) > 0 ? r : loaded;
    }

    // ---- ratings

    /** Stores a review of a target (rating_type 1: a programme's gallery, 3: an artist); a user's new review replaces the old. */
    private void review(String type, String target, Map<String, ?> r) {
        String uid = str(r.get("user_id")), value = str(r.get("user_rating"));
        Double.parseDouble(value); // the app reads it as a number: refuse anything else
        List<Map<String, Object>> list = reviews.computeIfAbsent(type + ":" + target, k -> new ArrayList<>());
        list.removeIf(o -> o.get("user_id").equals(uid));
        String date = r.get("rating_date") == null ? now() : str(r.get("rating_date"));
        list.add(0, obj("user_id", uid, "user_rating", value, "user_comment", str(r.get("user_comment")), "rating_date", date));
        reviewed.put(type + ":" + target, now());
    }

    private String average(String type, String target) {
        List<Map<String, Object>> list = reviews.getOrDefault(type + ":" + target, List.of());
        double sum = 0;
        for (Map<String, Object> r : list) sum += Double.parseDouble(str(r.get("user_rating")));
        return String.format(Locale.US, "%.1f", list.isEmpty() ? 0 : sum / list.size());
    }

    /** The average, the reviews from `start` and (v2 API) their count; the old ignt API names the reviewer "username". */
    private Map<String, Object> rating(String type, String target, int start, boolean v2) {
        List<Map<String, Object>> list = reviews.getOrDefault(type + ":" + target, List.of()), details = new ArrayList<>();
        for (Map<String, Object> r : list.subList(Math.min(Math.max(start, 0), list.size()), Math.min(Math.max(start, 0) + page, list.size()))) {
            Map<String, Object> d = new LinkedHashMap<>();
            if (v2) d.put("user_id", r.get("user_id"));
            Map<String, Object> user = null;
            for (Map<String, Object> u : users.values()) if (str(u.get("uid")).equals(r.get("user_id"))) user = u;
            d.put(v2 ? "firstname" : "username", user == null ? "Guest" : user.get("firstname"));
            d.put("user_rating", r.get("user_rating"));
            d.put("user_comment", r.get("user_comment"));
            d.put("rating_date", r.get("rating_date"));
            details.add(d);
        }
        Map<String, Object> out = obj("rating_avg", List.of(obj("user_rating", average(type, target))), "rating_details", details);
        if (v2) out.put("rating_count", list.size());
        return out;
    }

    // ---- accounts

    private Map<String, Object> login(Map<String, String> q) {
        Map<String, Object> u = users.get(key(q.get("email")));
        if (u == null || !str(u.get("password")).equals(q.get("password"))) return obj("msg", "False");
        return obj("msg", "True", "info", List.of(obj("firstname", u.get("firstname"), "email", u.get("email"),
                "gender", u.get("gender"), "uid", str(u.get("uid")))));
    }

    private Map<String, Object> register(Map<String, String> q) {
        if (users.containsKey(key(q.get("email")))) return obj("msg", "Exists");
        users.put(key(q.get("email")), obj("uid", ++lastUid, "firstname", str(q.get("name")), "email", str(q.get("email")).trim(),
                "password", str(q.get("password")), "gender", str(q.get("gender"))));
        return obj("msg", "Success");
    }

    /** A new password for a known email; no mail goes out, so the server prints it. */
    private Map<String, Object> resetPass(Map<String, String> q) {
        Map<String, Object> u = users.get(key(q.get("email")));
        if (u == null) return obj("msg", "Not Found");
        String password = Long.toString(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 41), 36);
        u.put("password", password);
        System.out.println("backend: new password for " + u.get("email") + ": " + password);
        return obj("msg", "Success");
    }

    /** A new name, and a new password when the old one matches. */
    private Map<String, Object> editProfile(Map<String, String> q) {
        Map<String, Object> u = users.get(key(q.get("email")));
        if (u == null) return obj("msg", "Unknown email");
        String oldPass = str(q.get("old_password")), newPass = str(q.get("new_password"));
        if (!(oldPass.isEmpty() && newPass.isEmpty()) && !oldPass.equals(u.get("password"))) return obj("msg", "Old password does not match");
        if (!newPass.isEmpty()) u.put("password", newPass);
        if (!str(q.get("name")).isEmpty()) u.put("firstname", q.get("name"));
        return obj("msg", "Success");
    }

    /** success 1; or error 1 for an unknown email, 2 when an old_password is sent and does not match. */
    private Map<String, Object> changePass(Map<String, String> q) {
        Map<String, Object> u = users.get(key(q.get("email")));
        if (u == null) return obj("success", "0", "error", "1");
        if (q.containsKey("old_password") && !q.get("old_password").equals(u.get("password"))) return obj("success", "0", "error", "2");
        u.put("password", str(q.get("new_password")));
        return obj("success", "1", "error", "0");
    }

    // ---- helpers

    static String now() {
        return LocalDateTime.now(DHAKA).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static LocalDate today() {
        return LocalDate.now(DHAKA);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) seed.getOrDefault(name, List.of());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(String name) {
        return (Map<String, Object>) seed.getOrDefault(name, Map.of());
    }

    private Map<String, Object> find(String list, String key, Object value) {
        for (Map<String, Object> r : list(list)) if (str(r.get(key)).equals(str(value))) return r;
        return Map.of();
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) if (keep.test(r)) out.add(r);
        return out;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String key(Object email) {
        return str(email).trim().toLowerCase(Locale.ROOT);
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
