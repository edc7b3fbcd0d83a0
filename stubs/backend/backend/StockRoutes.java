/* Part of the backend stand-in (see Backend): stock in hand, stock-in, sell-out, bundles, stock reorder. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Store.reply;
import static backend.Store.str;

/**
 * Stock in hand lives in the shared "stock" array: one row per device DSN (type "device", qty 1)
 * and one row per accessory ASIN and promoter (type "acc", qty summed). A sale moves it to
 * "sellouts". The app names a product by category ("sku" in its requests) and sub-category; a
 * DSN is known when it is in "stock_dsn_master" (the maker's serials, each with its ASIN).
 */
final class StockRoutes {
    static final String EXPIRED = "Your session has expired, please login again.";
    static final String NO_DSN = "DSN entered does not exist, please put correct DSN. Else raise DSN issue.";
    static final String HELD = "This DSN is already stock in";
    static final String SOLD = "This DSN is already sold out";

    private StockRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // The seed's extra categories (sub-category "Echo": the soft-bundle screen, and a twin pack).
        for (JsonElement c : s.array("stock_extra_categories")) s.array("sku_list").add(c);
        b.route("/api/are/stock_in_hand", req -> inHand(s, req, false));
        b.route("/api/are/stock_in_hand/bundle", req -> inHand(s, req, true));
        b.route("/api/are/stock/dsn", req -> dsns(s, req));
        b.route("/api/are/stock/stock-in", req -> stockIn(s, req, new String[]{req.get("dsn")}));
        b.route("/api/are/stock/stock-in-echo-twin-pack", req -> {
            JsonObject p = product(s, req.get("sku"), req.get("sub_category"));
            int n = p == null ? 0 : Integer.parseInt(str(p, "no_of_fsn"));
            String[] dsns = new String[n];
            for (int i = 0; i < n; i++) dsns[i] = req.get("dsn" + (i + 1));
            return stockIn(s, req, dsns);
        });
        b.route("/api/are/accessory/stock_in", req -> accessoryIn(s, req));
        b.route("/api/are/accessory/sellout", req -> sellOut(s, req));
        b.route("/api/are/ticket/sellout_ticket_list", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonArray data = new JsonArray();
            for (JsonElement e : s.array("tickets")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "uniquecode").equals(str(u, "uniquecode")) && !str(t, "status").equalsIgnoreCase("Closed")
                        && !t.has("sold_with")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ticket_id", str(t, t.has("ticket_id") ? "ticket_id" : "id"));
                    data.add(o);
                }
            }
            if (data.size() == 0) return withData(reply("2", "No tickets"), "No open tickets");
            return withData(reply("1", "Tickets"), data);
        });
        b.route("/api/are/sellout/soft_bundle", req -> softBundle(s, req));
        b.route("/api/are/stock_reorder/data", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonArray data = new JsonArray();
            for (JsonElement e : s.array("stock_reorders")) {
                JsonObject r = e.getAsJsonObject();
                if (!str(r, "uniquecode").equals(str(u, "uniquecode"))) continue;
                JsonObject o = r.deepCopy();
                o.remove("lines");
                data.add(o);
            }
            if (data.size() == 0) return reply("0", "No stock reorder requests yet");
            return withData(reply("1", "Stock reorder requests"), data);
        });
        b.route("/api/are/stock_reorder/detail", req -> {
            JsonObject u = s.user(req);
            if (u == null) return reply("-1", EXPIRED);
            JsonObject r = s.find("stock_reorders", "indent_tran_id", req.get("tran_id"));
            if (r == null || !str(r, "uniquecode").equals(str(u, "uniquecode"))) {
                return withData(reply("2", "Not found"), "Request not found");
            }
            return withData(reply("1", "Request lines"), r.get("lines"));
        });
        b.route("/api/are/stock_reorder", req -> reorder(b, s, req));
    }

    // ---- stock in hand ----

    /** Rows per ASIN of the promoter's stock in one sub-category: devices counted, accessories summed. */
    private static Object inHand(Store s, Backend.Req req, boolean bundle) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", EXPIRED);
        String type = "accessories".equals(req.get("option")) ? "acc" : "device";
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonElement e : s.array("stock")) {
            JsonObject st = e.getAsJsonObject();
            if (!mine(st, u) || !str(st, "type").equals(type) || !str(st, "category").equals(req.get("sku"))
                    || !str(st, "sub_category").equals(req.get("sub_category"))) continue;
            JsonObject row = rows.get(str(st, "asin"));
            if (row == null) {
                JsonObject item = item(product(s, req.get("sku"), req.get("sub_category")), str(st, "asin"));
                row = new JsonObject();
                row.addProperty("asin", str(st, "asin"));
                row.addProperty("upc", item == null ? "" : str(item, "upc"));
                row.addProperty("mrp", item == null ? "" : str(item, "mrp"));
                row.addProperty("description", item == null ? str(st, "model") : str(item, "description"));
                row.addProperty("internal_name", item == null ? "" : str(item, "internal_name"));
                row.addProperty("model", str(st, "model"));
                row.addProperty("qty", 0);
                rows.put(str(st, "asin"), row);
            }
            row.addProperty("qty", row.get("qty").getAsInt() + st.get("qty").getAsInt());
        }
        if (rows.isEmpty()) return reply("0", bundle ? "No combo stock in hand" : "No stock in hand");
        JsonArray data = new JsonArray();
        for (JsonObject row : rows.values()) {
            row.addProperty("qty", row.get("qty").getAsString());
            data.add(row);
        }
        return withData(reply("1", "Stock in hand"), data);
    }

    /** The DSNs the promoter holds of one model (asin may be the ASIN or the model name). */
    private static Object dsns(Store s, Backend.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", EXPIRED);
        String asin = req.get("asin");
        JsonArray data = new JsonArray();
        for (JsonElement e : s.array("stock")) {
            JsonObject st = e.getAsJsonObject();
            if (mine(st, u) && str(st, "type").equals("device") && !str(st, "dsn").isEmpty()
                    && (str(st, "asin").equals(asin) || str(st, "model").equals(asin))) {
                JsonObject o = new JsonObject();
                o.addProperty("dsn", str(st, "dsn"));
                o.addProperty("asin", str(st, "asin"));
                data.add(o);
            }
        }
        if (data.size() == 0) return reply("0", "No DSN in stock for this model");
        return withData(reply("1", "DSN list"), data);
    }

    // ---- stock in ----

    /** Stocks in one DSN, or all DSNs of a combo pack (each checked before any is recorded). */
    private static Object stockIn(Store s, Backend.Req req, String[] dsns) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", EXPIRED);
        JsonObject p = product(s, req.get("sku"), req.get("sub_category"));
        if (p == null || dsns.length == 0) return reply("0", "Unknown product " + req.get("sku") + " / " + req.get("sub_category"));
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < dsns.length; i++) {
            String dsn = dsns[i];
            if (dsn == null || dsn.length() != 16) return reply("0", "Enter 16 digit DSN no.");
            for (int j = 0; j < i; j++) if (dsn.equalsIgnoreCase(dsns[j])) return reply("0", "DSNs should be different");
            JsonObject m = s.find("stock_dsn_master", "dsn", dsn);
            if (m == null) return reply("0", NO_DSN);
            if (s.find("stock", "dsn", dsn) != null) return reply("0", HELD);
            if (s.find("sellouts", "dsn", dsn) != null) return reply("0", SOLD);
            JsonObject item = item(p, str(m, "asin"));
            if (item == null || !item.has("model")) return reply("0", "DSN " + dsn + " is not a " + req.get("sub_category") + " model");
            items.add(item);
        }
        String pack = dsns.length > 1 ? "PACK" + s.nextId("stock_pack") : "";
        for (int i = 0; i < dsns.length; i++) {
            JsonObject st = stockRow(u, req, items.get(i), "device");
            st.addProperty("dsn", dsns[i].toUpperCase(Locale.US));
            st.addProperty("qty", 1);
            if (!pack.isEmpty()) st.addProperty("pack", pack);
            st.addProperty("remarks", str(req.json, dsns.length > 1 ? "remarks" : "msg"));
            s.array("stock").add(st);
        }
        return reply("2", dsns.length > 1 ? "Combo stocked in successfully" : "DSN stocked in successfully");
    }

    /** Adds a quantity of one model (named by ASIN, model or UPC) to the promoter's accessory stock. */
    private static Object accessoryIn(Store s, Backend.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", EXPIRED);
        int qty = number(req.get("quantity"));
        if (qty <= 0) return reply("0", "Enter a valid quantity");
        JsonObject item = item(product(s, req.get("sku"), req.get("sub_category")), req.get("asin"));
        if (item == null) return reply("0", "Model " + req.get("asin") + " not found in " + req.get("sub_category"));
        for (JsonElement e : s.array("stock")) {
            JsonObject st = e.getAsJsonObject();
            if (mine(st, u) && str(st, "type").equals("acc") && str(st, "asin").equals(str(item, "asin"))
                    && str(st, "category").equals(req.get("sku"))) {
                st.addProperty("qty", st.get("qty").getAsInt() + qty);
                return reply("2", "Stock added successfully");
            }
        }
        JsonObject st = stockRow(u, req, item, "acc");
        st.addProperty("dsn", "");
        st.addProperty("qty", qty);
        s.array("stock").add(st);
        return reply("2", "Stock added successfully");
    }

    // ---- sell out ----

    /** One sale: a device by its DSN, or a quantity of an accessory by its ASIN. */
    private static Object sellOut(Store s, Backend.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", EXPIRED);
        String bad = checkSale(s, req, u);
        if (bad != null) return reply("0", bad);
        JsonObject device = held(s, u, req.get("dsn"));
        if (device != null) {
            s.array("stock").remove(device);
            s.array("sellouts").add(sale(req, u, device, 1, req.get("selling_price")));
            return reply("2", "Sale recorded for DSN " + str(device, "dsn"));
        }
        int qty = number(req.get("number_of_quantity"));
        if (qty <= 0) return reply("0", "Enter quantity");
        for (JsonElement e : s.array("stock")) {
            JsonObject st = e.getAsJsonObject();
            if (mine(st, u) && str(st, "type").equals("acc") && str(st, "asin").equals(req.get("asin"))) {
                int have = st.get("qty").getAsInt();
                if (qty > have) return reply("0", "Insufficient Stock");
                if (qty == have) s.array("stock").remove(st);
                else st.addProperty("qty", have - qty);
                s.array("sellouts").add(sale(req, u, st, qty, req.get("selling_price")));
                return reply("2", "Sale recorded");
            }
        }
        return reply("0", "This item is not in your stock");
    }

    /** Two DSNs sold together ("dsn" = "a,b"); an open ticket is needed for a prebooked sale. */
    private static Object softBundle(Store s, Backend.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", EXPIRED);
        String bad = checkSale(s, req, u);
        if (bad != null) return reply("0", bad);
        String[] dsns = req.get("dsn") == null ? new String[0] : req.get("dsn").split(",");
        if (dsns.length != 2 || dsns[0].equalsIgnoreCase(dsns[1])) return reply("0", "Select two different DSNs");
        JsonObject a = held(s, u, dsns[0]);
        JsonObject c = held(s, u, dsns[1]);
        if (a == null || c == null) return reply("0", "DSN " + (a == null ? dsns[0] : dsns[1]) + " is not in your stock");
        JsonObject ticket = null;
        if (req.get("ticket_id") != null) {
            ticket = s.find("tickets", "ticket_id", req.get("ticket_id"));
            if (ticket == null) ticket = s.find("tickets", "id", req.get("ticket_id"));
            if (ticket == null || !str(ticket, "uniquecode").equals(str(u, "uniquecode")) || ticket.has("sold_with")) {
                return reply("0", "Select a valid ticket");
            }
        }
        String bundle = "BND" + s.nextId("stock_bundle");
        // The price is the bundle's: it is split evenly between the two records.
        String half = String.valueOf(number(req.get("price")) / 2);
        for (JsonObject st : new JsonObject[]{a, c}) {
            s.array("stock").remove(st);
            JsonObject sale = sale(req, u, st, 1, half);
            sale.addProperty("bundle", bundle);
            s.array("sellouts").add(sale);
        }
        if (ticket != null) ticket.addProperty("sold_with", bundle);
        return reply("2", "Soft bundle sale recorded");
    }

    /** What a sale form must carry: invoice, customer name, and a sale date not in the future nor older than allow_day. */
    private static String checkSale(Store s, Backend.Req req, JsonObject u) {
        if (isBlank(req.get("invoice_no"))) return "Please enter Invoice No.";
        if (isBlank(req.get("cus_name"))) return "Enter customer name";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            Date day = f.parse(req.get("sale_date"));
            Calendar oldest = Calendar.getInstance();
            oldest.add(Calendar.DATE, -number(str(u, "allow_day")));
            String today = f.format(new Date());
            if (f.format(day).compareTo(today) > 0 || f.format(day).compareTo(f.format(oldest.getTime())) < 0) {
                return "Sale date is outside the allowed days";
            }
            if (!f.format(day).equals(today) && isBlank(req.get("reason"))) return "Enter backdated reason";
        } catch (ParseException | NullPointerException e) {
            return "Select the sale date";
        }
        return null;
    }

    private static JsonObject sale(Backend.Req req, JsonObject u, JsonObject st, int qty, String price) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"uniquecode", "store_id", "dsn", "sku", "asin", "model", "category", "sub_category", "type"}) {
            o.addProperty(k, str(st, k));
        }
        o.addProperty("qty", qty);
        o.addProperty("price", price == null || price.isEmpty() ? str(req.json, "price") : price);
        o.addProperty("mrp", str(req.json, "price"));
        o.addProperty("date", req.get("sale_date"));
        for (String k : new String[]{"invoice_no", "cus_name", "cus_mob", "email", "payment_mode", "sellout_through",
                "type_of_sale", "ticket_id", "reason", "remark"}) {
            o.addProperty(k, str(req.json, k));
        }
        o.addProperty("proof", req.files.containsKey("sale_proof") ? req.files.get("sale_proof").length : 0);
        return o;
    }

    // ---- stock reorder ----

    private static Object reorder(Backend b, Store s, Backend.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", EXPIRED);
        JsonArray asins = req.json.has("asin") && req.json.get("asin").isJsonArray() ? req.json.getAsJsonArray("asin") : new JsonArray();
        if (asins.size() == 0) return reply("0", "Add items to the request");
        if (isBlank(req.get("po_no")) || isBlank(req.get("po_date"))) return reply("0", "Enter the purchase order number and date");
        if (!req.files.containsKey("sale_proof")) return reply("0", "Attach the invoice image");
        for (JsonElement e : s.array("stock_reorders")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "uniquecode").equals(str(u, "uniquecode")) && str(r, "po_no").equalsIgnoreCase(req.get("po_no"))) {
                return reply("0", "Purchase order " + req.get("po_no") + " was already submitted");
            }
        }
        JsonArray lines = new JsonArray();
        long total = 0;
        for (int i = 0; i < asins.size(); i++) {
            JsonObject l = new JsonObject();
            l.addProperty("asin", asins.get(i).getAsString());
            l.addProperty("quantity", req.json.getAsJsonArray("quantity").get(i).getAsString());
            l.addProperty("price", req.json.getAsJsonArray("price").get(i).getAsString());
            l.addProperty("value", req.json.getAsJsonArray("value").get(i).getAsString());
            total += number(str(l, "value"));
            lines.add(l);
        }
        String id = String.format(Locale.US, "IND%04d", s.array("stock_reorders").size() + 1);
        JsonObject r = new JsonObject();
        r.addProperty("indent_tran_id", id);
        r.addProperty("uniquecode", str(u, "uniquecode"));
        r.addProperty("channel_code", str(u, "distributor_code"));
        r.addProperty("request_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        r.addProperty("po_no", req.get("po_no"));
        r.addProperty("po_date", req.get("po_date"));
        r.addProperty("po_value", String.valueOf(total));
        // The invoice is kept by size only; its link names where a real server would serve it.
        r.addProperty("image_link", b.baseUrl() + "/uploads/stock_reorder/" + id + ".jpg");
        r.addProperty("image_size", req.files.get("sale_proof").length);
        r.addProperty("sku", req.get("sku"));
        r.addProperty("sub_category", req.get("sub_category"));
        r.addProperty("status", "Pending");
        r.add("lines", lines);
        s.array("stock_reorders").add(r);
        return reply("2", "Stock reorder " + id + " submitted");
    }

    // ---- helpers ----

    /** The catalogue product (sub-category) of a category. */
    static JsonObject product(Store s, String category, String subCategory) {
        for (JsonElement c : s.array("sku_list")) {
            JsonObject cat = c.getAsJsonObject();
            if (!str(cat, "category").equals(category)) continue;
            for (JsonElement p : cat.getAsJsonArray("product")) {
                if (str(p.getAsJsonObject(), "sub_category").equals(subCategory)) return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** A device (by ASIN, model or sku) or accessory (by ASIN or UPC) of a product. */
    static JsonObject item(JsonObject product, String key) {
        if (product == null || key == null) return null;
        for (JsonElement d : product.getAsJsonArray("device")) {
            JsonObject o = d.getAsJsonObject();
            if (key.equals(str(o, "asin")) || key.equals(str(o, "model")) || key.equals(str(o, "sku"))) return o;
        }
        for (JsonElement a : product.getAsJsonArray("accessory")) {
            JsonObject o = a.getAsJsonObject();
            if (key.equals(str(o, "asin")) || key.equals(str(o, "upc"))) return o;
        }
        return null;
    }

    private static JsonObject stockRow(JsonObject u, Backend.Req req, JsonObject item, String type) {
        JsonObject st = new JsonObject();
        st.addProperty("uniquecode", str(u, "uniquecode"));
        st.addProperty("store_id", str(u, "store_id"));
        st.addProperty("sku", item.has("sku") ? str(item, "sku") : str(item, "upc"));
        st.addProperty("asin", str(item, "asin"));
        st.addProperty("model", item.has("model") ? str(item, "model") : str(item, "description"));
        st.addProperty("category", req.get("sku"));
        st.addProperty("sub_category", req.get("sub_category"));
        st.addProperty("type", type);
        st.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        return st;
    }

    /** The promoter's device row with this DSN. */
    private static JsonObject held(Store s, JsonObject u, String dsn) {
        JsonObject st = isBlank(dsn) ? null : s.find("stock", "dsn", dsn.trim());
        return st != null && mine(st, u) && str(st, "type").equals("device") ? st : null;
    }

    private static boolean mine(JsonObject st, JsonObject u) {
        return str(st, "uniquecode").equals(str(u, "uniquecode"));
    }

    private static JsonObject withData(JsonObject r, Object data) {
        if (data instanceof JsonElement) r.add("data", (JsonElement) data);
        else r.addProperty("data", String.valueOf(data));
        return r;
    }

    private static int number(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean isBlank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
