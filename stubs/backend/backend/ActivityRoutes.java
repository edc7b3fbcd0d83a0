/*
 * Part of the backend stand-in (see Backend): promotional activities. An activity ("activity_list")
 * runs at one store between two dates; its status is worked out from today's date. It has its own
 * stock of DSNs ("activity_stock"); a sale ("activity_sellouts", by the signed-in ARE, or seeded
 * ones by other AREs and AMs) takes the DSN out of that stock. Leads ("activity_leads") and walk-ins
 * ("activity_walkins") are kept per activity.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Store.reply;
import static backend.Store.str;

final class ActivityRoutes {
    private ActivityRoutes() {
    }

    static final String EXPIRED = "Session expired, please restart the app";

    static void register(Backend b) {
        Store s = b.store;
        b.route("/api/are/activity/get_activity", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonArray data = new JsonArray();
            for (JsonElement e : s.array("activity_list")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "store_id").equals(str(u, "store_id"))) continue;
                JsonObject row = a.deepCopy();
                row.addProperty("activity_status", status(a));
                data.add(row);
            }
            JsonObject r = reply("1", data.size() == 0 ? "No activity" : "Activities");
            r.add("data", data);
            return r;
        });

        // Models of one category's sub-category in the activity, with the DSNs still in its stock.
        b.route("/api/are/activity/dashboard", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonObject a = activity(s, u, req);
            if (a == null) return reply("0", "Activity not found");
            JsonArray data = new JsonArray();
            for (JsonObject d : devices(s, req.get("sku"), req.get("sub_category"))) {
                int stock = 0, sold = 0;
                for (JsonObject o : rows(s, "activity_stock", a)) if (same(o, d, req)) stock++;
                for (JsonObject o : rows(s, "activity_sellouts", a)) if (same(o, d, req)) sold++;
                if (stock == 0 && sold == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("model", str(d, "model"));
                row.addProperty("internal_name", str(d, "internal_name"));
                row.addProperty("description", str(d, "description"));
                row.addProperty("mrp", str(d, "mrp"));
                row.addProperty("qty", String.valueOf(stock));
                data.add(row);
            }
            if (data.size() == 0) return reply("2", "No " + req.get("sub_category") + " stock in this activity");
            JsonObject r = reply("1", "Activity stock");
            r.add("data", data);
            return r;
        });

        // Who sold one model in the activity: AREs and AMs, with how many each.
        b.route("/api/are/activity/sellout_data", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonObject a = activity(s, u, req);
            if (a == null) return reply("0", "Activity not found");
            Map<String, JsonObject> are = new LinkedHashMap<>(), am = new LinkedHashMap<>();
            for (JsonObject o : rows(s, "activity_sellouts", a)) {
                if (!str(o, "model").equals(req.get("asin"))) continue;
                Map<String, JsonObject> to = "am".equals(str(o, "role")) ? am : are;
                JsonObject seller = to.computeIfAbsent(str(o, "uniquecode"), k -> {
                    JsonObject x = new JsonObject();
                    x.addProperty("name", str(o, "seller_name"));
                    x.addProperty("code", k);
                    x.addProperty("count", "0");
                    return x;
                });
                seller.addProperty("count", String.valueOf(seller.get("count").getAsInt() + 1));
            }
            if (are.isEmpty() && am.isEmpty()) return reply("2", "No sale of " + req.get("asin") + " in this activity yet");
            JsonObject data = new JsonObject();
            data.add("are_sell_data", toArray(are.values()));
            data.add("am_sell_data", toArray(am.values()));
            JsonObject r = reply("1", "Sellout");
            r.add("data", data);
            return r;
        });

        // The DSNs of one model that one seller sold in the activity.
        b.route("/api/are/activity/sellout_data/dsn_wise", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonObject a = activity(s, u, req);
            if (a == null) return reply("0", "Activity not found");
            JsonArray data = new JsonArray();
            for (JsonObject o : rows(s, "activity_sellouts", a)) {
                if (str(o, "uniquecode").equals(req.get("code")) && str(o, "role").equals(req.get("role"))
                        && str(o, "model").equals(req.get("model_number"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("dsn", str(o, "dsn"));
                    data.add(row);
                }
            }
            JsonObject r = reply("1", "DSNs");
            r.add("data", data);
            return r;
        });

        b.route("/api/are/activity/sellout", req -> sell(s, req, "single", 1));
        b.route("/api/are/activity/twinpack_sellout", req -> sell(s, req, "twinpack", 2));
        b.route("/api/are/activity/soft_bundle_sellout", req -> sell(s, req, "soft_bundle", 2));

        b.route("/api/are/activity/activity_lead/view", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonObject a = activity(s, u, req);
            if (a == null) return reply("0", "Activity not found");
            JsonArray leads = new JsonArray();
            int hot = 0, warm = 0, cold = 0;
            for (JsonObject l : rows(s, "activity_leads", a)) {
                if (!str(l, "uniquecode").equals(str(u, "uniquecode"))) continue;
                leads.add(l);
                String st = str(l, "status");
                if (st.equalsIgnoreCase("Hot")) hot++;
                else if (st.equalsIgnoreCase("Warm")) warm++;
                else if (st.equalsIgnoreCase("Cold")) cold++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("hot", String.valueOf(hot));
            data.addProperty("warm", String.valueOf(warm));
            data.addProperty("cold", String.valueOf(cold));
            data.add("leads", leads);
            JsonArray statuses = new JsonArray();
            for (String st : new String[]{"Hot", "Warm", "Cold"}) statuses.add(st);
            data.add("status", statuses);
            JsonObject r = reply("1", "Leads");
            r.add("data", data);
            return r;
        });

        b.route("/api/are/activity/activity_lead/create", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonObject a = activity(s, u, req);
            if (a == null) return reply("0", "Activity not found");
            if (!"Active".equals(status(a))) return reply("0", "This Activity has been expired.");
            String name = req.get("customer_name"), mobile = req.get("customer_mobile");
            if (name == null || name.trim().isEmpty()) return reply("0", "Enter customer name");
            if (mobile != null && !mobile.isEmpty() && !mobile.matches("[0-9]{10}")) return reply("0", "Enter a 10 digit mobile number");
            for (JsonObject l : rows(s, "activity_leads", a)) {
                if (mobile != null && !mobile.isEmpty() && str(l, "customer_mobile").equals(mobile)) {
                    return reply("0", "A lead for " + mobile + " already exists in this activity");
                }
            }
            JsonObject l = new JsonObject();
            l.addProperty("lead_id", "AL" + s.nextId("activity_lead"));
            l.addProperty("activity_code", str(a, "activity_code"));
            l.addProperty("uniquecode", str(u, "uniquecode"));
            for (String k : new String[]{"customer_name", "customer_mobile", "customer_email", "sku", "sub_category", "asin", "model",
                    "status", "date_of_call", "time_of_call", "remarks", "sales_loss", "sales_loss_reason"}) {
                l.addProperty(k, req.get(k) == null ? "" : req.get(k));
            }
            l.addProperty("date", today());
            s.array("activity_leads").add(l);
            return reply("1", "Lead created");
        });

        b.route("/api/are/activity/activity_lead/update", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonObject l = s.find("activity_leads", "lead_id", req.get("lead_id"));
            if (l == null || !str(l, "uniquecode").equals(str(u, "uniquecode"))) return reply("0", "Lead not found");
            JsonObject a = s.find("activity_list", "activity_code", str(l, "activity_code"));
            if (!"Active".equals(status(a))) return reply("0", "This Activity has been expired.");
            l.addProperty("status", req.get("status"));
            l.addProperty("sales_loss", req.get("sales_loss"));
            l.addProperty("sales_loss_reason", req.get("sales_loss_reason"));
            return reply("2", "Lead updated");
        });

        // ActivityWalkinFragment sends selected_date and reads "message"; CustomerWalkinFragment
        // sends selecteddate and reads "data": both are answered.
        b.route("/api/are/activity/activity_walkin/create", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonObject a = activity(s, u, req);
            if (a == null) return reply("0", "Activity not found");
            if (!"Active".equals(status(a))) return reply("0", "This Activity has been expired.");
            String date = req.get("selected_date") != null ? req.get("selected_date") : req.get("selecteddate");
            if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) return reply("0", "Choose a date");
            if (date.compareTo(str(a, "start_date")) < 0 || date.compareTo(today()) > 0) {
                return reply("0", "Choose a date between " + str(a, "start_date") + " and today");
            }
            int count;
            try {
                count = Integer.parseInt(req.get("walkin").trim());
            } catch (RuntimeException e) {
                count = -1;
            }
            if (count <= 0) return reply("0", "Enter the number of walk-ins");
            for (JsonObject w : rows(s, "activity_walkins", a)) {
                if (str(w, "uniquecode").equals(str(u, "uniquecode")) && str(w, "date").equals(date)) {
                    return reply("0", "Walk-ins for " + date + " are already recorded");
                }
            }
            JsonObject w = new JsonObject();
            w.addProperty("activity_code", str(a, "activity_code"));
            w.addProperty("uniquecode", str(u, "uniquecode"));
            w.addProperty("are_name", str(u, "name"));
            w.addProperty("role", str(u, "role"));
            w.addProperty("date", date);
            w.addProperty("count", count);
            s.array("activity_walkins").add(w);
            JsonObject r = reply("2", count + " walk-ins recorded for " + date);
            r.addProperty("data", str(r, "message"));
            return r;
        });

        b.route("/api/are/activity/activity_walkin/lists", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonObject a = activity(s, u, req);
            if (a == null) return reply("0", "Activity not found");
            JsonArray data = new JsonArray();
            for (JsonObject w : rows(s, "activity_walkins", a)) {
                JsonObject row = new JsonObject();
                row.addProperty("are_name", str(w, "are_name"));
                row.addProperty("walkin", str(w, "count"));
                row.addProperty("on_date", str(w, "date"));
                row.addProperty("role", str(w, "role"));
                data.add(row);
            }
            if (data.size() == 0) {
                JsonObject r = reply("2", "No walk-in yet");
                r.addProperty("data", "No walk-in recorded in this activity yet");
                return r;
            }
            JsonObject r = reply("1", "Walk-ins");
            r.add("data", data);
            return r;
        });
    }

    /**
     * A sale in the activity: one DSN, or two joined by a comma for a twin pack or soft bundle. Each
     * DSN must be in the activity's stock and of the sub-category sold, and of its category ("sku")
     * where the request names one (two categories have a sub-category "Echo"); it leaves the stock
     * and is recorded as sold by the signed-in ARE, with the customer fields and whether a proof
     * photo came.
     */
    private static Object sell(Store s, Backend.Req req, String kind, int dsns) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", EXPIRED);
        JsonObject a = activity(s, u, req);
        if (a == null) return reply("0", "Activity not found");
        if (!"Active".equals(status(a))) return reply("0", "This Activity has been expired.");
        if (blank(req.get("invoice_no"))) return reply("0", "Enter the invoice number");
        if (blank(req.get("cus_name"))) return reply("0", "Enter the customer name");
        String mob = req.get("cus_mob");
        if (!blank(mob) && !mob.matches("[0-9]{10}")) return reply("0", "Enter a 10 digit mobile number");
        List<String> list = new ArrayList<>();
        for (String d : String.valueOf(req.get("dsn")).split(",")) if (!d.trim().isEmpty()) list.add(d.trim().toUpperCase(Locale.US));
        if (list.size() != dsns) return reply("0", dsns == 1 ? "Enter the DSN" : "Enter both DSNs");
        if (dsns == 2 && list.get(0).equals(list.get(1))) return reply("0", "The two DSNs must differ");
        List<JsonObject> items = new ArrayList<>();
        for (String d : list) {
            JsonObject item = null;
            for (JsonObject o : rows(s, "activity_stock", a)) if (str(o, "dsn").equalsIgnoreCase(d)) item = o;
            if (item == null) {
                for (JsonObject o : rows(s, "activity_sellouts", a)) {
                    if (str(o, "dsn").equalsIgnoreCase(d)) return reply("0", "DSN " + d + " is already sold");
                }
                return reply("0", "DSN " + d + " is not in this activity's stock");
            }
            if (!str(item, "sub_category").equalsIgnoreCase(String.valueOf(req.get("sub_category")))) {
                return reply("0", "DSN " + d + " is not a " + req.get("sub_category") + " item");
            }
            if (!blank(req.get("sku")) && !str(item, "category").equalsIgnoreCase(req.get("sku"))) {
                return reply("0", "DSN " + d + " is not a " + req.get("sku") + " item");
            }
            items.add(item);
        }
        String bundle = dsns == 1 ? "" : kind + "-" + s.nextId("activity_bundle");
        for (JsonObject item : items) {
            s.array("activity_stock").remove(item);
            JsonObject o = item.deepCopy();
            o.addProperty("uniquecode", str(u, "uniquecode"));
            o.addProperty("role", str(u, "role"));
            o.addProperty("seller_name", str(u, "name"));
            o.addProperty("kind", kind);
            o.addProperty("bundle", bundle);
            for (String k : new String[]{"price", "invoice_no", "cus_name", "cus_mob", "email", "payment_mode"}) {
                o.addProperty(k, req.get(k) == null ? "" : req.get(k));
            }
            o.addProperty("proof", req.files.containsKey("sale_proof"));
            o.addProperty("date", today());
            s.array("activity_sellouts").add(o);
        }
        return reply("2", "Sale of " + String.join(", ", list) + " recorded");
    }

    /** The activity the request names (activity_id), if it runs at the user's store. */
    private static JsonObject activity(Store s, JsonObject u, Backend.Req req) {
        JsonObject a = s.find("activity_list", "activity_code", req.get("activity_id"));
        return a != null && str(a, "store_id").equals(str(u, "store_id")) ? a : null;
    }

    /** "Active" between the start and end dates, "Expired" after, "Upcoming" before. */
    static String status(JsonObject a) {
        String t = today();
        if (t.compareTo(str(a, "end_date")) > 0) return "Expired";
        if (t.compareTo(str(a, "start_date")) < 0) return "Upcoming";
        return "Active";
    }

    private static List<JsonObject> rows(Store s, String array, JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            if (str(e.getAsJsonObject(), "activity_code").equals(str(a, "activity_code"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The catalogue's devices of one category and sub-category. */
    private static List<JsonObject> devices(Store s, String category, String subCategory) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : s.array("sku_list")) {
            if (!str(c.getAsJsonObject(), "category").equals(category)) continue;
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                JsonObject prod = p.getAsJsonObject();
                if (!str(prod, "sub_category").equals(subCategory) || !prod.has("device")) continue;
                for (JsonElement d : prod.getAsJsonArray("device")) out.add(d.getAsJsonObject());
            }
        }
        return out;
    }

    /** An activity row of the device's model, in the sub-category and category ("sku") the request names. */
    private static boolean same(JsonObject item, JsonObject device, Backend.Req req) {
        return str(item, "model").equals(str(device, "model")) && str(item, "sub_category").equals(req.get("sub_category"))
                && str(item, "category").equals(req.get("sku"));
    }

    private static JsonArray toArray(Iterable<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(o);
        return out;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
