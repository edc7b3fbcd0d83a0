/* Part of the backend stand-in (see Backend): store audit, checklists, competition, display-TV status, feedback, burn (redeem points). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static backend.Store.reply;
import static backend.Store.str;

final class StoreOpsRoutes {
    private static final String[] COMPETITION_KEYS = {"chromecast", "tv", "tablet", "speakers", "speaker_mini", "speaker_home",
            "internet_enabled_smps", "smart_tv"};
    private static final int BURN_PAGE = 10;

    private StoreOpsRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // Store audit: the promoter's audits, one answer at a time, then completion.
        b.route("/api/are/audit/lists", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            JsonArray data = new JsonArray();
            for (JsonElement e : s.array("audits")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "uniquecode").equals(str(u, "uniquecode"))) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"audit_id", "are_status", "start_date", "end_date", "master_audit_id", "are_code"}) {
                    row.addProperty(k, str(a, k));
                }
                row.addProperty("ques_count", String.valueOf(a.getAsJsonArray("answers").size()));
                row.addProperty("score", score(a));
                row.add("ques_array", answered(a));
                data.add(row);
            }
            JsonObject r = reply("1", "Audits");
            r.add("data", data);
            return r;
        });
        b.route("/api/are/audit/save_answer", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            JsonObject a = audit(s, u, req.get("audit_id"));
            if (a == null) return reply("0", "Audit not found");
            if (!"Pending".equals(str(a, "are_status"))) return reply("0", "This audit is already completed");
            int q = number(req.get("question_no"));
            if (q < 1 || q > a.get("total_questions").getAsInt()) return reply("0", "Invalid question");
            if (answered(a).contains(new JsonPrimitive(String.valueOf(q)))) return reply("0", "Question " + q + " already answered");
            String response = req.get("response");
            if (!"yes".equals(response) && !"no".equals(response) && !"front".equals(response) && !"back".equals(response)) {
                return reply("0", "Invalid answer");
            }
            JsonObject ans = new JsonObject();
            ans.addProperty("question_no", String.valueOf(q));
            ans.addProperty("question", req.get("question"));
            ans.addProperty("section", req.get("section"));
            ans.addProperty("response", response);
            ans.addProperty("point", req.get("point"));
            ans.addProperty("photos", req.files.size());
            a.getAsJsonArray("answers").add(ans);
            JsonObject r = reply("2", "Answer saved");
            r.add("ques_array", answered(a));
            return r;
        });
        b.route("/api/are/audit/done", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            JsonObject a = audit(s, u, req.get("audit_id"));
            if (a == null) return reply("0", "Audit not found");
            if (!"Pending".equals(str(a, "are_status"))) return reply("0", "This audit is already completed");
            if (a.getAsJsonArray("answers").size() < a.get("total_questions").getAsInt()) return reply("0", "Answer all questions first");
            a.addProperty("are_status", "Completed");
            a.addProperty("score", score(a));
            JsonObject r = reply("2", "Audit completed");
            r.addProperty("data", "Audit completed, score " + score(a));
            return r;
        });

        // Start- and end-of-day checklists: one a day each; "skip" is "No" when the promoter skips with a reason.
        b.route("/api/are/sod_check_list", req -> checklist(s, req, "SOD", "Start of day checklist"));
        b.route("/api/are/eod_check_list", req -> checklist(s, req, "EOD", "End of day checklist"));

        // Competition: weekly counts of competitor products.
        b.route("/api/are/week_list", req -> {
            if (s.user(req) == null) return reply("-1", "Session expired, sign in again");
            JsonObject r = reply("1", "Weeks");
            r.add("data", weeks());
            return r;
        });
        b.route("/api/are/competition/add", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            String date = competitionDate(req.get("date"));
            if (date == null) return reply("0", "Select a week or a date");
            JsonObject row = new JsonObject();
            row.addProperty("uniquecode", str(u, "uniquecode"));
            row.addProperty("store_id", str(u, "store_id"));
            row.addProperty("date", date);
            for (String k : COMPETITION_KEYS) {
                if (number(req.get(k)) < 0) return reply("0", "Counts must be numbers");
                row.addProperty(k, String.valueOf(number(req.get(k))));
            }
            for (JsonElement e : s.array("competition")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "uniquecode").equals(str(u, "uniquecode")) && str(c, "date").equals(date)) {
                    return reply("0", "Competition for this week is already added");
                }
            }
            s.array("competition").add(row);
            JsonObject r = reply("2", "Competition added");
            r.addProperty("competition", "1");
            return r;
        });
        b.route("/api/are/competition/get_data", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            JsonArray data = new JsonArray();
            for (JsonElement e : s.array("competition")) {
                if (str(e.getAsJsonObject(), "uniquecode").equals(str(u, "uniquecode"))) data.add(e);
            }
            if (data.size() == 0) return reply("0", "No competition added yet");
            JsonObject r = reply("1", "Competition");
            r.add("data", data);
            return r;
        });

        // Display-TV status with a photo of the display.
        b.route("/api/are/display-status", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            if (!req.files.containsKey("attachment")) return reply("0", "Attach a photo of the display");
            if (number(req.get("quantity")) < 1) return reply("0", "Enter a valid quantity");
            String models = req.get("model_number");
            if (models == null || models.isEmpty()) return reply("0", "Select the models on display");
            for (String m : models.split(",")) {
                if (!inCatalogue(s, m)) return reply("0", "Unknown model " + m);
            }
            JsonObject row = new JsonObject();
            row.addProperty("uniquecode", str(u, "uniquecode"));
            row.addProperty("store_id", req.get("retailer_code"));
            row.addProperty("product", req.get("product"));
            row.addProperty("product_category", req.get("product_category"));
            row.addProperty("model_number", models);
            row.addProperty("quantity", req.get("quantity"));
            row.addProperty("shop_mode_status", req.get("shop_mode_status"));
            row.addProperty("internet_connection", req.get("internet_connection"));
            row.addProperty("photo_bytes", req.files.get("attachment").length);
            row.addProperty("date", today());
            s.array("display_status").add(row);
            return reply("2", "Display status submitted");
        });

        // Store feedback: once per store.
        b.route("/api/kre-app/echo_status_check_only.php", req -> {
            if (s.user(req) == null) return reply("-1", "Session expired, sign in again");
            if (s.find("store_feedback", "store_id", req.get("store_id")) != null) return reply("0", "Feedback already submitted");
            return reply("1", "Feedback open");
        });
        b.route("/api/kre-app/echo_status_check.php", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            if (s.find("store_feedback", "store_id", req.get("store_id")) != null) return reply("0", "Feedback already given for this store");
            JsonObject row = new JsonObject();
            row.addProperty("uniquecode", str(u, "uniquecode"));
            row.addProperty("date", today());
            for (String k : new String[]{"store_id", "type_of_fixture", "third_side", "received_stock", "received_demo", "demo_fixture",
                    "wake_word", "required_skills"}) {
                row.addProperty(k, req.get(k));
            }
            s.array("store_feedback").add(row);
            JsonObject r = reply("2", "Feedback saved");
            r.addProperty("data", "Thank you for your feedback");
            return r;
        });

        // Burn: gift categories, gift pages, redeem points.
        b.route("/api/kre-app/get_burn_main.php", req -> {
            if (s.user(req) == null) return reply("-1", "Session expired, sign in again");
            JsonObject r = reply("1", "Categories");
            r.add("data", s.array("burn_categories"));
            return r;
        });
        b.route("/api/kre-app/get_burn_sub.php", req -> {
            if (s.user(req) == null) return reply("-1", "Session expired, sign in again");
            if (s.find("burn_categories", "type_of_gift", req.get("type_of_gift")) == null) return reply("0", "Unknown gift category");
            JsonArray all = new JsonArray();
            for (JsonElement e : s.array("burn_items")) {
                if (str(e.getAsJsonObject(), "type_of_gift").equals(req.get("type_of_gift"))) all.add(e);
            }
            int from = Math.max(number(req.get("count")), 0) * BURN_PAGE;
            if (from >= all.size()) return reply("2", "No more items");
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(from + BURN_PAGE, all.size()); i++) page.add(all.get(i));
            JsonObject r = reply("1", "Items");
            r.add("data", page);
            return r;
        });
        b.route("/api/kre-app/point_redeem.php", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            JsonObject item = s.find("burn_items", "product_id", req.get("product_id"));
            if (item == null) return reply("0", "Gift not found");
            for (String k : new String[]{"mobile", "address", "city", "state", "pincode"}) {
                String v = req.get(k);
                if (v == null || v.trim().isEmpty()) return reply("0", "Enter the delivery " + k);
            }
            int points = number(str(u, "points"));
            int cost = number(str(item, "product_cost"));
            if (points < cost) return reply("0", "Not enough points: " + points + " available, " + cost + " needed");
            u.addProperty("points", String.valueOf(points - cost));
            JsonObject row = new JsonObject();
            row.addProperty("id", s.nextId("redemption"));
            row.addProperty("uniquecode", str(u, "uniquecode"));
            row.addProperty("product_id", str(item, "product_id"));
            row.addProperty("points", cost);
            row.addProperty("name", req.get("name"));
            for (String k : new String[]{"mobile", "address", "city", "state", "pincode"}) row.addProperty(k, req.get(k));
            row.addProperty("date", today());
            s.array("redemptions").add(row);
            JsonObject r = reply("2", "Redeemed");
            r.addProperty("data", str(item, "product_name") + " redeemed, " + (points - cost) + " points left");
            r.addProperty("total_points", String.valueOf(points - cost));
            return r;
        });
    }

    private static Object checklist(Store s, Backend.Req req, String type, String name) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", "Session expired, sign in again");
        boolean skipped = "No".equals(req.get("skip"));
        String remarks = req.get("remarks");
        if (skipped && (remarks == null || remarks.trim().isEmpty())) return reply("0", "Enter reason to skip");
        for (JsonElement e : s.array("checklists")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "uniquecode").equals(str(u, "uniquecode")) && str(c, "type").equals(type) && str(c, "date").equals(today())) {
                return reply("0", name + " already submitted today");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("uniquecode", str(u, "uniquecode"));
        row.addProperty("store_id", str(u, "store_id"));
        row.addProperty("type", type);
        row.addProperty("date", today());
        row.addProperty("skipped", skipped);
        row.addProperty("remarks", skipped ? remarks : "");
        JsonObject answers = new JsonObject();
        for (String k : req.json.keySet()) {
            if (k.startsWith("question") || k.equals("asin") || k.equals("quantity")) answers.add(k, req.json.get(k));
        }
        row.add("answers", answers);
        for (String f : req.files.keySet()) row.addProperty("photo_" + f, req.files.get(f).length);
        s.array("checklists").add(row);
        return reply("2", name + (skipped ? " skipped" : " submitted"));
    }

    private static JsonObject audit(Store s, JsonObject u, String id) {
        JsonObject a = s.find("audits", "audit_id", id);
        return a != null && str(a, "uniquecode").equals(str(u, "uniquecode")) ? a : null;
    }

    private static JsonArray answered(JsonObject a) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("answers")) r.add(str(e.getAsJsonObject(), "question_no"));
        return r;
    }

    /** The sum of the points of the questions answered yes (or front). */
    private static String score(JsonObject a) {
        if (a.has("score")) return str(a, "score");
        double sum = 0;
        for (JsonElement e : a.getAsJsonArray("answers")) {
            JsonObject x = e.getAsJsonObject();
            String r = str(x, "response");
            if (r.equals("yes") || r.equals("front")) sum += Double.parseDouble(str(x, "point").isEmpty() ? "0" : str(x, "point"));
        }
        return sum == Math.floor(sum) ? String.valueOf((long) sum) : String.valueOf(sum);
    }

    /** The last four weeks (Monday to Sunday), the current one first, labelled "Week n". */
    private static JsonArray weeks() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance(Locale.US);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (c.getTime().after(new Date())) c.add(Calendar.DATE, -7);
        JsonArray r = new JsonArray();
        for (int i = 0; i < 4; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("week", "Week " + c.get(Calendar.WEEK_OF_YEAR));
            w.addProperty("start_date", f.format(c.getTime()));
            Calendar end = (Calendar) c.clone();
            end.add(Calendar.DATE, 6);
            w.addProperty("end_date", f.format(end.getTime()));
            r.add(w);
            c.add(Calendar.DATE, -7);
        }
        return r;
    }

    /** A week label from week_list gives that week's Monday; a picked dd-MM-yyyy date gives itself (not in the future). */
    private static String competitionDate(String value) {
        if (value == null) return null;
        for (JsonElement e : weeks()) {
            if (str(e.getAsJsonObject(), "week").equals(value)) return str(e.getAsJsonObject(), "start_date");
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            in.setLenient(false);
            Date d = in.parse(value);
            if (d.after(new Date())) return null;
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
        } catch (ParseException notADate) {
            return null;
        }
    }

    private static boolean inCatalogue(Store s, String model) {
        for (JsonElement c : s.array("sku_list")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                JsonObject product = p.getAsJsonObject();
                if (!product.has("device")) continue;
                for (JsonElement d : product.getAsJsonArray("device")) {
                    if (str(d.getAsJsonObject(), "model").equals(model)) return true;
                }
            }
        }
        return false;
    }

    private static int number(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException notANumber) {
            return -1;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
