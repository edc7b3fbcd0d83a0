/*
 * Part of the backend stand-in (see Backend): leads and walk-ins. Leads live in the shared "leads"
 * array, walk-in counts in the shared "walkins" array; data/leads.json seeds both (lead_seed,
 * walkin_seed) so they add to, rather than replace, what other seed files put there.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.Store.reply;
import static backend.Store.str;

final class LeadRoutes {
    private LeadRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        for (JsonElement e : s.array("lead_seed")) s.array("leads").add(e.deepCopy());
        for (JsonElement e : s.array("walkin_seed")) s.array("walkins").add(e.deepCopy());

        b.route("/api/are/lead/view", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            int hot = 0, warm = 0, cold = 0;
            JsonArray leads = new JsonArray();
            for (JsonObject l : mine(s, "leads", u)) {
                String st = str(l, "status");
                if (st.equals("Hot")) hot++;
                else if (st.equals("Warm")) warm++;
                else if (st.equals("Cold")) cold++;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"lead_id", "customer_name", "customer_mobile", "customer_email", "status", "date",
                        "date_of_call", "time_of_call", "model", "sales_loss", "sales_loss_reason"}) {
                    o.addProperty(k, str(l, k));
                }
                o.addProperty("product_category", str(l, "sku"));
                leads.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("hot", String.valueOf(hot));
            d.addProperty("warm", String.valueOf(warm));
            d.addProperty("cold", String.valueOf(cold));
            d.add("leads", leads);
            d.add("status", s.array("lead_statuses"));
            JsonObject r = reply("1", leads.size() + " leads");
            r.add("data", d);
            return r;
        });

        b.route("/api/are/lead/create", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            String name = req.get("customer_name"), mobile = str(req.json, "customer_mobile"), email = str(req.json, "customer_email");
            if (name == null || name.trim().isEmpty()) return reply("0", "Customer name is required");
            if (mobile.isEmpty() && email.isEmpty()) return reply("0", "Customer mobile or email is required");
            if (!mobile.isEmpty() && !mobile.matches("\\d{10}")) return reply("0", "Mobile number must have 10 digits");
            if (!s.array("lead_statuses").contains(req.json.get("status"))) return reply("0", "Unknown lead status");
            if (model(s, req.get("asin")) == null) return reply("0", "Unknown product");
            if (day(req.get("date_of_call")) == null) return reply("0", "Call back date is required");
            for (JsonObject l : mine(s, "leads", u)) {
                if (!mobile.isEmpty() && mobile.equals(str(l, "customer_mobile")) && str(req.json, "asin").equals(str(l, "asin"))) {
                    return reply("0", "A lead for " + mobile + " and this product already exists");
                }
            }
            JsonObject l = new JsonObject();
            l.addProperty("lead_id", "L" + (100 + s.nextId("lead")));
            l.addProperty("uniquecode", str(u, "uniquecode"));
            l.addProperty("store_id", str(u, "store_id"));
            for (String k : new String[]{"customer_name", "customer_email", "customer_mobile", "sku", "sub_category", "asin", "model",
                    "date_of_call", "time_of_call", "remarks", "status", "sales_loss", "sales_loss_reason", "activity_id"}) {
                if (req.get(k) != null) l.addProperty(k, req.get(k));
            }
            l.addProperty("date", today());
            s.array("leads").add(l);
            return reply("1", "Lead created for " + name);
        });

        b.route("/api/are/lead/update", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            JsonObject lead = null;
            for (JsonObject l : mine(s, "leads", u)) if (str(l, "lead_id").equals(req.get("lead_id"))) lead = l;
            if (lead == null) return reply("0", "Lead not found");
            if (!s.array("lead_statuses").contains(req.json.get("status"))) return reply("0", "Unknown lead status");
            String loss = str(req.json, "sales_loss");
            if (!loss.equals("Yes") && !loss.equals("No")) return reply("0", "Select sales loss");
            if (loss.equals("Yes") && str(req.json, "sales_loss_reason").isEmpty()) return reply("0", "Select sales loss reason");
            lead.addProperty("status", req.get("status"));
            lead.addProperty("sales_loss", loss);
            lead.addProperty("sales_loss_reason", loss.equals("Yes") ? str(req.json, "sales_loss_reason") : "");
            lead.addProperty("updated", today());
            return reply("2", "Lead updated");
        });

        b.route("/api/are/walkin/walkin_form", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            Date day = day(req.get("selecteddate"));
            if (day == null) return reply("0", "Choose the walk-in date");
            if (day.after(new Date())) return reply("0", "Walk-ins can't be entered for a future date");
            int count;
            try {
                count = Integer.parseInt(str(req.json, "walkin").trim());
            } catch (NumberFormatException e) {
                return reply("0", "Enter the number of walk-ins");
            }
            if (count < 0) return reply("0", "Enter the number of walk-ins");
            String date = req.get("selecteddate");
            for (JsonObject w : mine(s, "walkins", u)) {
                if (str(w, "date").equals(date) && !w.has("activity_id")) return reply("0", "Walk-ins for " + date + " are already submitted");
            }
            JsonObject w = new JsonObject();
            w.addProperty("uniquecode", str(u, "uniquecode"));
            w.addProperty("store_id", str(u, "store_id"));
            w.addProperty("date", date);
            w.addProperty("count", count);
            s.array("walkins").add(w);
            JsonObject r = reply("2", "Saved");
            r.addProperty("data", count + " walk-ins saved for " + date);
            return r;
        });

        b.route("/api/are/walkin/walkin_list", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", "Session expired, sign in again");
            List<JsonObject> list = mine(s, "walkins", u);
            if (list.isEmpty()) {
                JsonObject r = reply("2", "No data");
                r.addProperty("data", "No walk-ins submitted yet");
                return r;
            }
            list.sort((a, c) -> str(c, "date").compareTo(str(a, "date")));
            JsonArray data = new JsonArray();
            for (JsonObject w : list) {
                JsonObject o = new JsonObject();
                o.addProperty("are_name", str(u, "name"));
                o.addProperty("walkin", str(w, "count"));
                o.addProperty("on_date", str(w, "date"));
                data.add(o);
            }
            JsonObject r = reply("1", data.size() + " walk-ins");
            r.add("data", data);
            return r;
        });
    }

    /** The records of the array that belong to the user, newest first. */
    private static List<JsonObject> mine(Store s, String array, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            if (str(e.getAsJsonObject(), "uniquecode").equals(str(u, "uniquecode"))) out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    /** The catalogue device with this ASIN, or null. */
    private static JsonObject model(Store s, String asin) {
        if (asin == null) return null;
        for (JsonElement c : s.array("sku_list")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                JsonArray devices = p.getAsJsonObject().getAsJsonArray("device");
                if (devices == null) continue;
                for (JsonElement d : devices) if (asin.equals(str(d.getAsJsonObject(), "asin"))) return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static Date day(String s) {
        if (s == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(s) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
