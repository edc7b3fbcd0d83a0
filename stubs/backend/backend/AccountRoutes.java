/* Part of the backend stand-in (see Backend): sign-in, password, profile, logout, push token, preloads. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static backend.Store.reply;
import static backend.Store.str;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/api/login", req -> login(s, req));
        b.route("/api/login/forgot-password", req -> {
            JsonObject u = s.find("users", "username", req.get("username"));
            if (u == null) return reply("0", "User id not registered");
            return reply("2", "Password reset link sent to " + mask(str(u, "email")));
        });
        b.route("/api/login/update_profile", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("0", "Session expired");
            u.addProperty("password", req.get("password"));
            u.addProperty("email", req.get("email"));
            u.addProperty("mobile", req.get("mobile"));
            return reply("2", "Profile updated");
        });
        b.route("/api/login/change-password", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("0", "Session expired");
            if (!str(u, "password").equals(req.get("old_password"))) return reply("0", "Old password is wrong");
            u.addProperty("password", req.get("new_password"));
            return reply("2", "Password changed");
        });
        b.route("/api/login/logout", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("0", "Session expired");
            u.remove("token");
            return reply("2", "Logged out");
        });
        b.route("/api/update_token", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("0", "Session expired");
            u.addProperty("device_token", req.get("device_token"));
            return reply("2", "Token saved");
        });
        b.route("/api/get_data/ticket_subject", req -> {
            if (s.find("users", "uniquecode", req.get("uniquecode")) == null) return reply("0", "Unknown user");
            JsonObject r = reply("1", "Ticket subjects");
            r.add("data", s.array("ticket_subjects"));
            return r;
        });
        b.route("/api/get-data/sku-list", req -> {
            if (s.user(req) == null) return reply("0", "Session expired");
            JsonObject r = reply("1", "SKU list");
            r.add("data", s.array("sku_list"));
            return r;
        });
        b.route("/api/get-data/caught-exception/are", req -> {
            JsonObject e = new JsonObject();
            e.addProperty("url", req.get("url"));
            e.addProperty("request", req.get("request"));
            e.addProperty("response", req.get("response"));
            s.array("caught_exceptions").add(e);
            return reply("2", "Saved");
        });
    }

    /** "login" answers 3 on success and 1 for a blocked account; "splash" swaps them, as the app reads. */
    private static Object login(Store s, Backend.Req req) {
        boolean splash = "splash".equals(req.get("login_type"));
        JsonObject u = s.find("users", "username", req.get("username"));
        if (u == null || !str(u, "password").equals(req.get("password"))) {
            return reply("0", splash ? "Your password was changed, sign in again" : "Invalid user id or password");
        }
        if ("blocked".equals(str(u, "state"))) return reply(splash ? "3" : "1", s.db.get("blocked_message").getAsString());
        if ("restart".equals(str(u, "state"))) return reply("-1", s.db.get("restart_message").getAsString());
        if (!"are".equals(req.get("role"))) return reply("0", "This app is for promoters only");
        if (!splash || !u.has("token")) u.addProperty("token", s.newToken());
        u.addProperty("device", req.get("device"));
        JsonObject r = reply(splash ? "1" : "3", "Login successful");
        r.add("data", profile(s, u));
        return r;
    }

    static JsonObject profile(Store s, JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"username", "status", "name", "uniquecode", "add1", "add2", "city", "zone", "tcl_branch",
                "pincode", "landmark", "mobile", "email", "points", "tier", "latitude", "longitude", "store", "store_id",
                "distributor_code", "distributor_name", "trade_type", "level", "role", "role_type", "krs_stores", "competition",
                "allow_day", "token"}) {
            d.addProperty(k, str(u, k));
        }
        d.addProperty("state", str(u, "state_name"));
        d.addProperty("total_points", str(u, "points"));
        d.addProperty("update_no", "0");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        d.addProperty("current_date", today);
        // the server's clock, read by the sell-out and walk-in date pickers as "yyyy-MM-ddHH:mm:ss"
        d.addProperty("time", new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.US).format(new Date()));
        // The last attendance mark of this user decides the attendance fields.
        JsonObject last = null;
        for (JsonElement e : s.array("attendance")) {
            if (str(e.getAsJsonObject(), "uniquecode").equals(str(u, "uniquecode"))) last = e.getAsJsonObject();
        }
        d.addProperty("attendstat", last == null ? "" : str(last, "type"));
        d.addProperty("attendtime", last == null ? "" : str(last, "time"));
        d.addProperty("status1", last == null ? "" : str(last, "type"));
        d.addProperty("mode", last == null ? "" : str(last, "mode"));
        // stored by the app as attendDate / attendTime, which it keeps as dd/MM/yyyy and HH:mm
        d.addProperty("lastdate", last == null ? "" : reformat(str(last, "date"), "yyyy-MM-dd", "dd/MM/yyyy"));
        d.addProperty("lasttime", last == null ? "" : reformat(str(last, "time"), "HH:mm:ss", "HH:mm"));
        int walkins = 0;
        for (JsonElement e : s.array("walkins")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "uniquecode").equals(str(u, "uniquecode")) && str(w, "date").equals(today)) walkins += w.get("count").getAsInt();
        }
        d.addProperty("today_walkin", String.valueOf(walkins));
        int unread = 0;
        for (JsonElement e : s.array("notifications")) {
            if (!e.getAsJsonObject().has("read")) unread++;
        }
        d.addProperty("notification_counter", String.valueOf(unread));
        JsonArray reasons = s.db.getAsJsonArray("backdated_reasons");
        d.addProperty("reasons", reasons.toString());
        return d;
    }

    private static String reformat(String value, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(value));
        } catch (java.text.ParseException e) {
            return value;
        }
    }

    private static String mask(String email) {
        int at = email.indexOf('@');
        return at > 1 ? email.charAt(0) + "***" + email.substring(at) : email;
    }
}
