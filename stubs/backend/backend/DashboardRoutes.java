/* Part of the backend stand-in (see Backend): dashboard, incentive tables, sales history, notifications, schemes, TPR, catalogue, learn. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.reply;
import static backend.Store.str;

/**
 * Everything here is computed from the shared arrays other jobs record ("sellouts", "stock",
 * "attendance", "leaves") and this area's seed (dashboard.json: targets, incentive tables,
 * notifications, schemes, TPR promotions). A request whose uniquecode/token is not a signed-in
 * user gets status "-1" (the app offers "Restart App").
 */
final class DashboardRoutes {
    private DashboardRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/api/are/dashboard", req -> signedIn(s, req, u -> dashboard(s, u)));
        b.route("/api/are/targets", req -> signedIn(s, req, u -> targets(s, u)));
        b.route("/api/are/incentive/target_achievement", req -> signedIn(s, req, u -> {
            int[] t = totals(s, u);
            if (t[0] == 0) return reply("0", "No target assigned for this month");
            JsonObject r = reply("1", "Target and achievement");
            JsonObject d = new JsonObject();
            d.addProperty("target", String.valueOf(t[0]));
            d.addProperty("achievement", String.valueOf(t[1]));
            r.add("data", d);
            return r;
        }));
        b.route("/api/are/incentive", req -> signedIn(s, req, u -> {
            JsonObject r = reply("1", "Incentive till date");
            r.addProperty("data", String.valueOf(incentive(s, u)));
            return r;
        }));
        b.route("/api/are/incentive/eligible_models", req -> signedIn(s, req, u -> table(s, "incentive_eligible_models")));
        b.route("/api/are/incentive/incentive_slab", req -> signedIn(s, req, u -> table(s, "incentive_slabs")));
        b.route("/api/are/incentive/attendance_compliance", req -> signedIn(s, req, u -> table(s, "attendance_compliance_slabs")));
        b.route("/api/are/ars_sales_history", req -> signedIn(s, req, u -> salesHistory(s, u)));
        b.route("/api/get_data/notification", req -> signedIn(s, req, u -> notifications(s, u)));
        b.route("/api/are/scheme_list", req -> signedIn(s, req, u -> {
            JsonArray data = new JsonArray();
            for (JsonObject o : active(s, "schemes", req.get("role"))) data.add(o);
            if (data.size() == 0) return reply("2", "No schemes running right now");
            JsonObject r = reply("1", "Schemes");
            r.add("data", data);
            return r;
        }));
        b.route("/api/are/tpr_list", req -> signedIn(s, req, u -> {
            JsonArray data = new JsonArray();
            for (JsonObject o : active(s, "tpr_promos", req.get("role"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"promo_title", "start_date", "end_date", "launch_date", "master_txn"}) row.addProperty(k, str(o, k));
                data.add(row);
            }
            if (data.size() == 0) return reply("2", "No TPR running right now");
            JsonObject r = reply("1", "TPR list");
            r.add("data", data);
            return r;
        }));
        b.route("/api/are/tpr_list/detail", req -> signedIn(s, req, u -> tprDetail(s, req)));
    }

    interface UserRoute {
        Object handle(JsonObject user);
    }

    private static Object signedIn(Store s, Backend.Req req, UserRoute r) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", "Your session has expired. Please restart the app.");
        return r.handle(u);
    }

    // ---------------------------------------------------------------- dashboard

    private static Object dashboard(Store s, JsonObject u) {
        String uc = str(u, "uniquecode"), storeId = str(u, "store_id");
        JsonArray data = new JsonArray();
        for (JsonElement ce : s.array("sku_list")) {
            String cat = str(ce.getAsJsonObject(), "category");
            JsonObject e = new JsonObject();
            e.addProperty("sku", cat);
            if (data.size() == 0) e.add("attendance_data", attendance(s, u));
            e.add("stock_in_hand_data", stockRows(s, storeId, cat, false));
            e.add("accessory_stock_in_hand", stockRows(s, storeId, cat, true));
            e.add("are_data", salesRows(s, uc, null, cat, false, "K_"));
            e.add("store_data", salesRows(s, null, storeId, cat, false, "S_"));
            e.add("acc_are_data", salesRows(s, uc, null, cat, true, "K_"));
            e.add("acc_store_data", salesRows(s, null, storeId, cat, true, "S_"));
            data.add(e);
        }
        JsonObject r = reply("1", "Dashboard");
        r.add("data", data);
        return r;
    }

    /** Stock in hand of the store in one category, one row per model (device) or UPC (accessory). */
    private static JsonArray stockRows(Store s, String storeId, String cat, boolean acc) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, Integer> qty = new LinkedHashMap<>();
        for (JsonElement e : s.array("stock")) {
            JsonObject rec = e.getAsJsonObject();
            if (!str(rec, "store_id").equals(storeId) || isAcc(rec) != acc) continue;
            JsonObject item = item(s, rec);
            if (!cat.equals(str(item, "category"))) continue;
            String key = acc ? str(item, "upc") : str(item, "sku");
            rows.putIfAbsent(key, item);
            qty.merge(key, qty(rec), Integer::sum);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> r : rows.entrySet()) {
            int q = qty.get(r.getKey());
            if (q <= 0) continue;
            JsonObject it = r.getValue();
            JsonObject row = new JsonObject();
            row.addProperty("category", str(it, "category"));
            row.addProperty("sub_category", str(it, "sub_category"));
            row.addProperty("description", str(it, "description"));
            row.addProperty("model", acc ? str(it, "description") : str(it, "model"));
            row.addProperty("internal_name", str(it, "internal_name"));
            row.addProperty("mrp", str(it, "mrp"));
            if (acc) row.addProperty("upc", str(it, "upc"));
            row.addProperty("qty", String.valueOf(q));
            out.add(row);
        }
        return out;
    }

    /** Sell-out of one promoter (uc) or one store (storeId) in one category: today, month and quarter to date. */
    private static JsonArray salesRows(Store s, String uc, String storeId, String cat, boolean acc, String p) {
        LocalDate today = LocalDate.now();
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (JsonElement e : s.array("sellouts")) {
            JsonObject rec = e.getAsJsonObject();
            if (uc != null && !str(rec, "uniquecode").equals(uc)) continue;
            if (storeId != null && !str(rec, "store_id").equals(storeId)) continue;
            LocalDate d = date(str(rec, "date"));
            if (isAcc(rec) != acc || d == null || d.isAfter(today) || d.getYear() != today.getYear()
                    || d.get(IsoFields.QUARTER_OF_YEAR) != today.get(IsoFields.QUARTER_OF_YEAR)) continue;
            JsonObject item = item(s, rec);
            if (!cat.equals(str(item, "category"))) continue;
            String key = acc ? str(item, "upc") : str(item, "sku");
            rows.putIfAbsent(key, item);
            int[] c = counts.computeIfAbsent(key, k -> new int[3]);
            int q = qty(rec);
            if (d.equals(today)) c[0] += q;
            if (d.getMonth() == today.getMonth()) c[1] += q;
            c[2] += q;
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> r : rows.entrySet()) {
            JsonObject it = r.getValue();
            int[] c = counts.get(r.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("model_number", acc ? str(it, "upc") : str(it, "model"));
            row.addProperty("asin", str(it, "asin"));
            row.addProperty("description", str(it, "description"));
            row.addProperty("mrp", str(it, "mrp"));
            row.addProperty(p + "FTD", String.valueOf(c[0]));
            row.addProperty(p + "MTD", String.valueOf(c[1]));
            row.addProperty(p + "QTD", String.valueOf(c[2]));
            out.add(row);
        }
        return out;
    }

    /**
     * Month-to-date attendance of the user from the "attendance" marks and "leaves": a day with an
     * In is present, a half day when its Out came less than 8 hours after the first In; a day marked
     * in a week-off mode is a week off; leave days are the user's leaves (not cancelled or rejected)
     * falling in this month. Percentage = present days / (days so far - week offs - leave days so far).
     */
    static JsonObject attendance(Store s, JsonObject u) {
        String uc = str(u, "uniquecode");
        LocalDate today = LocalDate.now();
        int full = 0, half = 0, weekOff = 0, leave = 0, leaveSoFar = 0;
        for (int day = 1; day <= today.lengthOfMonth(); day++) {
            LocalDate d = today.withDayOfMonth(day);
            if (onLeave(s, uc, d)) {
                leave++;
                if (!d.isAfter(today)) leaveSoFar++;
                continue;
            }
            if (d.isAfter(today)) continue;
            LocalTime in = null, out = null;
            boolean off = false;
            for (JsonElement e : s.array("attendance")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "uniquecode").equals(uc) || !d.equals(date(str(a, "date")))) continue;
                if (str(a, "mode").toLowerCase().contains("week")) off = true;
                else if ("IN".equalsIgnoreCase(str(a, "type")) && in == null) in = time(str(a, "time"));
                else if ("OUT".equalsIgnoreCase(str(a, "type"))) out = time(str(a, "time"));
            }
            if (off) weekOff++;
            else if (in != null && out != null && ChronoUnit.MINUTES.between(in, out) < 8 * 60) half++;
            else if (in != null) full++;
        }
        int present = full + half;
        int working = today.getDayOfMonth() - weekOff - leaveSoFar;
        JsonObject a = new JsonObject();
        a.addProperty("MTD", String.valueOf(present));
        a.addProperty("full_day", String.valueOf(full));
        a.addProperty("half_day", String.valueOf(half));
        a.addProperty("week_off", String.valueOf(weekOff));
        a.addProperty("leave", String.valueOf(leave));
        a.addProperty("percentage", String.valueOf(working <= 0 ? 0 : Math.min(100, Math.round(present * 100f / working))));
        a.addProperty("current_date", today.toString());
        return a;
    }

    private static boolean onLeave(Store s, String uc, LocalDate d) {
        for (JsonElement e : s.array("leaves")) {
            JsonObject l = e.getAsJsonObject();
            if (!str(l, "uniquecode").equals(uc) || "Yes".equals(str(l, "cancel_leave"))
                    || str(l, "status").toLowerCase().contains("reject")) continue;
            LocalDate from = date(first(l, "leave_from", "from_date", "date"));
            LocalDate to = date(first(l, "leave_to", "to_date", "leave_from", "from_date", "date"));
            if (from != null && to != null && !d.isBefore(from) && !d.isAfter(to)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- targets and incentive

    private static List<JsonObject> targetsOf(Store s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("dashboard_targets")) {
            if (str(e.getAsJsonObject(), "uniquecode").equals(str(u, "uniquecode"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Devices the user sold this month in a category. */
    private static int soldThisMonth(Store s, JsonObject u, String cat) {
        LocalDate today = LocalDate.now();
        int n = 0;
        for (JsonElement e : s.array("sellouts")) {
            JsonObject rec = e.getAsJsonObject();
            LocalDate d = date(str(rec, "date"));
            if (!str(rec, "uniquecode").equals(str(u, "uniquecode")) || isAcc(rec) || d == null || d.isAfter(today)
                    || d.getYear() != today.getYear() || d.getMonth() != today.getMonth()) continue;
            if (cat.equals(str(item(s, rec), "category"))) n += qty(rec);
        }
        return n;
    }

    private static Object targets(Store s, JsonObject u) {
        List<JsonObject> mine = targetsOf(s, u);
        if (mine.isEmpty()) return reply("0", "No target assigned for this month");
        JsonArray target = new JsonArray(), achievement = new JsonArray();
        for (JsonObject t : mine) {
            String cat = str(t, "product_category");
            JsonObject a = new JsonObject();
            a.addProperty("product_category", cat);
            a.addProperty("target", str(t, "target"));
            target.add(a);
            JsonObject b = new JsonObject();
            b.addProperty("product_category", cat);
            b.addProperty("achive", String.valueOf(soldThisMonth(s, u, cat)));
            achievement.add(b);
        }
        JsonObject d = new JsonObject();
        d.add("target", target);
        d.add("achievement", achievement);
        JsonObject r = reply("1", "Targets");
        r.add("data", d);
        return r;
    }

    /** {total target, total achieved} of the user this month. */
    private static int[] totals(Store s, JsonObject u) {
        int[] t = new int[2];
        for (JsonObject o : targetsOf(s, u)) {
            t[0] += Integer.parseInt(str(o, "target"));
            t[1] += soldThisMonth(s, u, str(o, "product_category"));
        }
        return t;
    }

    /**
     * Incentive till date: per-unit incentive of the eligible models the user sold this month,
     * scaled by the achievement slab and the attendance-compliance slab (both in %).
     */
    static long incentive(Store s, JsonObject u) {
        LocalDate today = LocalDate.now();
        long base = 0;
        for (JsonElement e : s.array("sellouts")) {
            JsonObject rec = e.getAsJsonObject();
            LocalDate d = date(str(rec, "date"));
            if (!str(rec, "uniquecode").equals(str(u, "uniquecode")) || isAcc(rec) || d == null || d.isAfter(today)
                    || d.getYear() != today.getYear() || d.getMonth() != today.getMonth()) continue;
            JsonObject m = s.find("incentive_eligible_models", "asin", str(item(s, rec), "asin"));
            if (m != null) base += Long.parseLong(str(m, "incentive")) * qty(rec);
        }
        int[] t = totals(s, u);
        int achieved = t[0] == 0 ? 0 : Math.round(t[1] * 100f / t[0]);
        int attended = Integer.parseInt(str(attendance(s, u), "percentage"));
        return Math.round(base * slab(s, "incentive_slabs", achieved) / 100.0 * slab(s, "attendance_compliance_slabs", attended) / 100.0);
    }

    private static int slab(Store s, String table, int percent) {
        for (JsonElement e : s.array(table)) {
            JsonObject o = e.getAsJsonObject();
            if (percent >= Integer.parseInt(str(o, "slab_one")) && percent <= Integer.parseInt(str(o, "slab_two"))) {
                return Integer.parseInt(str(o, "incentive_slab"));
            }
        }
        return 0;
    }

    private static Object table(Store s, String name) {
        if (s.array(name).size() == 0) return reply("0", "Nothing defined yet");
        JsonObject r = reply("1", "Incentive table");
        r.add("data", s.array(name));
        return r;
    }

    // ---------------------------------------------------------------- sales history, notifications, TPR

    /** Per store, how many units the user stocked in and sold out. */
    private static Object salesHistory(Store s, JsonObject u) {
        JsonArray stockIn = perStore(s, "stock", str(u, "uniquecode"));
        JsonArray sellOut = perStore(s, "sellouts", str(u, "uniquecode"));
        if (stockIn.size() == 0 && sellOut.size() == 0) {
            JsonObject r = reply("2", "No sales history");
            r.addProperty("data", "No sales recorded yet");
            return r;
        }
        JsonObject d = new JsonObject();
        d.add("stock_in", stockIn);
        d.add("sell_out", sellOut);
        JsonObject r = reply("1", "Sales history");
        r.add("data", d);
        return r;
    }

    private static JsonArray perStore(Store s, String array, String uc) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonElement e : s.array(array)) {
            JsonObject rec = e.getAsJsonObject();
            if (str(rec, "uniquecode").equals(uc)) count.merge(str(rec, "store_id"), qty(rec), Integer::sum);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> c : count.entrySet()) {
            JsonObject owner = s.find("users", "store_id", c.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("count", String.valueOf(c.getValue()));
            row.addProperty("retailer_code", c.getKey());
            row.addProperty("store_name", owner == null ? c.getKey() : str(owner, "store"));
            out.add(row);
        }
        return out;
    }

    /** The user's notifications (sent to all, or to this user), newest first; listing marks them read. */
    private static Object notifications(Store s, JsonObject u) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.array("notifications")) {
            JsonObject n = e.getAsJsonObject();
            String to = str(n, "uniquecode");
            if (to.isEmpty() || to.equals(str(u, "uniquecode"))) mine.add(n);
        }
        if (mine.isEmpty()) {
            JsonObject r = reply("2", "No notifications");
            r.addProperty("data", "No notifications yet");
            return r;
        }
        mine.sort((a, b) -> (str(b, "date") + str(b, "time")).compareTo(str(a, "date") + str(a, "time")));
        JsonArray data = new JsonArray();
        for (JsonObject n : mine) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "title", "message", "date", "time"}) row.addProperty(k, str(n, k));
            data.add(row);
            n.addProperty("read", true);
        }
        JsonObject r = reply("1", "Notifications");
        r.add("data", data);
        return r;
    }

    /** Promotions of an array that are running today and meant for the role. */
    private static List<JsonObject> active(Store s, String array, String role) {
        String today = LocalDate.now().toString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            boolean forRole = str(o, "audience").isEmpty() || str(o, "audience").toLowerCase().contains(String.valueOf(role).toLowerCase());
            if (forRole && str(o, "start_date").compareTo(today) <= 0 && str(o, "end_date").compareTo(today) >= 0) out.add(o);
        }
        return out;
    }

    /** The models of one running TPR: the TPR price, and the discount off the catalogue MRP. */
    private static Object tprDetail(Store s, Backend.Req req) {
        JsonObject promo = null;
        for (JsonObject o : active(s, "tpr_promos", req.get("role"))) {
            if (str(o, "master_txn").equals(req.get("tpr_id"))) promo = o;
        }
        if (promo == null) return reply("2", "This TPR is not running");
        JsonArray data = new JsonArray();
        for (JsonElement e : promo.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject rec = new JsonObject();
            rec.addProperty("asin", str(i, "asin"));
            JsonObject it = item(s, rec);
            JsonObject row = new JsonObject();
            row.addProperty("model", str(it, "model"));
            row.addProperty("asin", str(i, "asin"));
            row.addProperty("trp", str(i, "tpr_price"));
            row.addProperty("discount", String.valueOf(Long.parseLong(str(it, "mrp")) - Long.parseLong(str(i, "tpr_price"))));
            data.add(row);
        }
        JsonObject r = reply("1", str(promo, "promo_title"));
        r.add("data", data);
        return r;
    }

    // ---------------------------------------------------------------- catalogue and record helpers

    static boolean isAcc(JsonObject rec) {
        return "acc".equalsIgnoreCase(str(rec, "type"));
    }

    private static int qty(JsonObject rec) {
        String q = str(rec, "qty");
        return q.isEmpty() ? 1 : Integer.parseInt(q);
    }

    private static LocalDate date(String d) {
        try {
            return LocalDate.parse(d);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalTime time(String t) {
        try {
            return LocalTime.parse(t);
        } catch (RuntimeException e) {
            return LocalTime.MIDNIGHT;
        }
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (!str(o, k).isEmpty()) return str(o, k);
        return "";
    }

    /**
     * The catalogue entry a stock/sell-out record names (device by sku, model or asin; accessory by
     * upc, sku or asin), with its category and sub_category; the record's own category is preferred
     * when the item is listed under it. Unknown items keep the record's own fields.
     */
    static JsonObject item(Store s, JsonObject rec) {
        boolean acc = isAcc(rec);
        JsonObject found = null;
        for (JsonElement ce : s.array("sku_list")) {
            JsonObject c = ce.getAsJsonObject();
            for (JsonElement pe : c.getAsJsonArray("product")) {
                JsonObject p = pe.getAsJsonObject();
                for (JsonElement ie : p.getAsJsonArray(acc ? "accessory" : "device")) {
                    JsonObject i = ie.getAsJsonObject();
                    if (!matches(i, rec, acc)) continue;
                    if (found == null || str(c, "category").equals(str(rec, "category"))) {
                        found = i.deepCopy();
                        found.addProperty("category", str(c, "category"));
                        found.addProperty("sub_category", str(p, "sub_category"));
                    }
                }
            }
        }
        return found != null ? found : rec;
    }

    private static boolean matches(JsonObject item, JsonObject rec, boolean acc) {
        String[][] keys = acc ? new String[][]{{"upc", "upc"}, {"upc", "sku"}, {"asin", "asin"}}
                : new String[][]{{"sku", "sku"}, {"model", "model"}, {"asin", "asin"}};
        for (String[] k : keys) {
            if (!str(rec, k[1]).isEmpty() && str(rec, k[1]).equals(str(item, k[0]))) return true;
        }
        return false;
    }
}
