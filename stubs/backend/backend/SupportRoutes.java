/*
 * Part of the backend stand-in (see Backend): tickets, DSN issues, stock-deletion and backdated-sale
 * tickets, surveys. Tickets of every kind live in the shared "tickets" array (kind "ticket",
 * "dsn_delete" or "backdated"); DSN issues in "support_dsn_issues"; surveys in "surveys".
 * The seed rows (data/support.json: "support_stock_seed", "support_tickets_seed") are copied into the
 * shared "stock" and "tickets" arrays on the first call of one of these routes, where absent.
 * An uploaded attachment is kept in a temporary folder and its ticket's image_url is that file's
 * file: URL, which the app's image loader reads directly (nothing is fetched from outside).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

import static backend.Store.reply;
import static backend.Store.str;

final class SupportRoutes {
    private SupportRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/api/are/ticket/raise", req -> withUser(s, req, u -> raise(s, req, u)));
        b.route("/api/are/ticket/view", req -> withUser(s, req, u -> ticketList(s, u, null)));
        b.route("/api/are/ticket/view_dsn_delete_from_stock_ticket", req -> withUser(s, req, u -> ticketList(s, u, "dsn_delete")));
        b.route("/api/are/dsn_list", req -> withUser(s, req, u -> dsnList(s, u)));
        b.route("/api/are/ticket/dsn_delete_from_stock", req -> withUser(s, req, u -> stockTicket(s, req, u)));
        b.route("/api/are/dsn_issue/lists", req -> withUser(s, req, u -> issueList(s, u)));
        b.route("/api/are/dsn_issue/create", req -> withUser(s, req, u -> createIssue(s, req, u)));
        b.route("/api/kre-app/offline_survey.php", req -> withUser(s, req, u -> survey(s, req, u)));
    }

    private interface UserRoute {
        Object handle(JsonObject user) throws Exception;
    }

    private static Object withUser(Store s, Backend.Req req, UserRoute r) throws Exception {
        seed(s);
        JsonObject u = s.user(req);
        if (u == null) return reply("-1", "Your session has expired. Please sign in again.");
        return r.handle(u);
    }

    private static void seed(Store s) throws IOException {
        if (s.db.has("support_seeded")) return;
        s.db.addProperty("support_seeded", true);
        copyAbsent(s, "support_stock_seed", "stock", "dsn");
        copyAbsent(s, "support_tickets_seed", "tickets", "ticket_id");
        for (JsonElement e : s.array("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("seed_attachment")) {
                t.remove("seed_attachment");
                BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(img, "jpg", jpeg);
                t.addProperty("image_url", upload(str(t, "ticket_id"), jpeg.toByteArray()));
            }
        }
    }

    /** Keeps an uploaded file and answers its file: URL. */
    private static String upload(String name, byte[] bytes) throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"), "backend-uploads");
        dir.mkdirs();
        File f = File.createTempFile(name + "_", ".jpg", dir);
        Files.write(f.toPath(), bytes);
        f.deleteOnExit();
        return f.toURI().toString();
    }

    /** Puts the seed rows that are absent ahead of the rows already there. */
    private static void copyAbsent(Store s, String from, String to, String key) {
        JsonArray merged = new JsonArray();
        for (JsonElement e : s.array(from)) {
            if (s.find(to, key, str(e.getAsJsonObject(), key)) == null) merged.add(e.deepCopy());
        }
        merged.addAll(s.array(to));
        s.db.add(to, merged);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** The DSNs of a request: "a,b", "a;b;" or dsn + dsn1..dsnN (combo tickets). */
    private static List<String> dsns(String... parts) {
        List<String> out = new ArrayList<>();
        for (String p : parts) {
            if (p == null) continue;
            for (String d : p.split("[,;]")) if (!d.trim().isEmpty()) out.add(d.trim());
        }
        return out;
    }

    private static Object raise(Store s, Backend.Req req, JsonObject u) throws IOException {
        JsonObject subject = null;
        for (JsonElement e : s.array("ticket_subjects")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "subject").equals(req.get("subject")) && "Active".equals(str(o, "status"))) subject = o;
        }
        if (subject == null) return reply("0", "Select a valid subject");
        if (blank(req.get("description"))) return reply("0", "Enter some description");
        List<String> parts = new ArrayList<>();
        parts.add(req.get("dsn"));
        for (int i = 1; req.get("dsn" + i) != null; i++) parts.add(req.get("dsn" + i));
        List<String> dsn = dsns(parts.toArray(new String[0]));
        // The subject's flags read as the app reads them: "yes" makes the field required.
        if ("yes".equalsIgnoreCase(str(subject, "asin")) && blank(req.get("asin"))) return reply("0", "Select a model");
        if ("yes".equalsIgnoreCase(str(subject, "dsn_required")) && dsn.isEmpty()) return reply("0", "Enter the DSN");
        for (String d : dsn) if (d.length() != 16) return reply("0", "DSN " + d + " is not 16 characters");
        byte[] file = req.files.get("attachment");
        if ("yes".equalsIgnoreCase(str(subject, "attachment")) && file == null) return reply("0", "Add an attachment");
        JsonObject t = newTicket(s, u, "ticket", req.get("subject"), req.get("description"));
        t.addProperty("product_category", nz(req.get("sku")));
        t.addProperty("sub_category", nz(req.get("sub_category")));
        t.addProperty("asin", nz(req.get("asin")));
        t.addProperty("dsn", String.join(",", dsn));
        t.addProperty("ticket_related", nz(req.get("ticket_related")));
        if (file != null) {
            t.addProperty("image_url", upload(str(t, "ticket_id"), file));
            t.addProperty("attachment_bytes", file.length);
        }
        return reply("2", "Ticket " + str(t, "ticket_id") + " raised");
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static JsonObject newTicket(Store s, JsonObject u, String kind, String subject, String description) {
        JsonObject t = new JsonObject();
        t.addProperty("ticket_id", "TKT" + (1000 + s.nextId("support_ticket")));
        t.addProperty("uniquecode", str(u, "uniquecode"));
        t.addProperty("kind", kind);
        t.addProperty("subject", subject);
        t.addProperty("dt", today());
        t.addProperty("status", "Open");
        t.addProperty("description", description);
        for (String k : new String[]{"remarks", "reason", "AM", "SM", "product_category", "sub_category", "asin", "dsn", "image_url"}) {
            t.addProperty(k, "");
        }
        s.array("tickets").add(t);
        return t;
    }

    /** The user's tickets, newest first, with their counts; kind null = every kind. */
    private static Object ticketList(Store s, JsonObject u, String kind) {
        JsonArray tickets = new JsonArray();
        int open = 0, closed = 0, pending = 0;
        JsonArray all = s.array("tickets");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            if (!str(t, "uniquecode").equals(str(u, "uniquecode")) || (kind != null && !kind.equals(str(t, "kind")))) continue;
            String st = str(t, "status");
            if ("Open".equalsIgnoreCase(st)) open++;
            else if ("Closed".equalsIgnoreCase(st)) closed++;
            else if ("Pending".equalsIgnoreCase(st)) pending++;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"ticket_id", "subject", "dt", "status", "remarks", "reason", "AM", "SM", "sub_category",
                    "description", "image_url", "product_category", "asin", "dsn"}) {
                o.addProperty(k, str(t, k));
            }
            tickets.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("open", String.valueOf(open));
        d.addProperty("closed", String.valueOf(closed));
        d.addProperty("pending", String.valueOf(pending));
        d.add("tickets", tickets);
        d.add("status", s.array("support_ticket_statuses"));
        JsonObject r = reply("1", tickets.size() + " tickets");
        r.add("data", d);
        return r;
    }

    private static boolean inStoreStock(Store s, JsonObject u, String dsn) {
        for (JsonElement e : s.array("stock")) {
            JsonObject o = e.getAsJsonObject();
            if (dsn.equalsIgnoreCase(str(o, "dsn")) && str(o, "store_id").equals(str(u, "store_id"))) return true;
        }
        return false;
    }

    /** The DSNs of the devices in the user's store. */
    private static Object dsnList(Store s, JsonObject u) {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.array("stock")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "store_id").equals(str(u, "store_id")) || "acc".equals(str(o, "type")) || blank(str(o, "dsn"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("dsn", str(o, "dsn"));
            r.addProperty("category", str(o, "category"));
            r.addProperty("sub_category", str(o, "sub_category"));
            r.addProperty("asin", str(o, "asin"));
            data.add(r);
        }
        if (data.size() == 0) return reply("0", "No DSNs in your stock");
        JsonObject r = reply("1", data.size() + " DSNs");
        r.add("data", data);
        return r;
    }

    /**
     * A ticket on DSNs of the store's stock: the stock-deletion screen sends them as "dsn", the
     * backdated-sale screen as "fsn". Each DSN must be in the store's stock and in no open ticket.
     */
    private static Object stockTicket(Store s, Backend.Req req, JsonObject u) {
        boolean delete = req.get("dsn") != null;
        List<String> dsn = dsns(delete ? req.get("dsn") : req.get("fsn"));
        if (dsn.isEmpty()) return reply("0", "Select DSNs");
        if (blank(req.get("reason"))) return reply("0", "Select a reason");
        if (blank(req.get("description"))) return reply("0", "Enter a description");
        for (String d : dsn) {
            if (!inStoreStock(s, u, d)) return reply("0", "DSN " + d + " is not in your store's stock");
            for (JsonElement e : s.array("tickets")) {
                JsonObject t = e.getAsJsonObject();
                if (!"Closed".equalsIgnoreCase(str(t, "status")) && !"ticket".equals(str(t, "kind")) && dsns(str(t, "dsn")).contains(d)) {
                    return reply("0", "DSN " + d + " is already in ticket " + str(t, "ticket_id"));
                }
            }
        }
        JsonObject t = newTicket(s, u, delete ? "dsn_delete" : "backdated", delete ? "Delete DSN from Stock" : "Backdated Sale",
                req.get("description"));
        t.addProperty("reason", req.get("reason"));
        t.addProperty("sale_date", nz(req.get("sale_date")));
        t.addProperty("dsn", String.join(",", dsn));
        Set<String> categories = new LinkedHashSet<>(dsns(req.get("sku")));
        t.addProperty("product_category", String.join(",", categories));
        t.addProperty("asin", nz(req.get("asin")));
        t.addProperty("sub_category", nz(req.get("sub_category")));
        String msg = "Ticket " + str(t, "ticket_id") + " raised for " + dsn.size() + " DSN(s)";
        JsonObject r = reply("2", msg);
        r.addProperty("data", msg);
        return r;
    }

    private static Object issueList(Store s, JsonObject u) {
        JsonArray issues = new JsonArray();
        JsonArray all = s.array("support_dsn_issues");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (!str(o, "uniquecode").equals(str(u, "uniquecode"))) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"asin", "dsn", "date", "status", "category"}) r.addProperty(k, str(o, k));
            issues.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("issues", issues);
        d.add("filter", s.array("support_ticket_statuses"));
        JsonObject r = reply("1", issues.size() + " issues");
        r.add("data", d);
        return r;
    }

    /** The catalogue category that holds a model, or null. */
    private static String categoryOf(Store s, String asin) {
        for (JsonElement c : s.array("sku_list")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                JsonArray devices = p.getAsJsonObject().getAsJsonArray("device");
                if (devices == null) continue;
                for (JsonElement d : devices) if (str(d.getAsJsonObject(), "asin").equals(asin)) return str(c.getAsJsonObject(), "category");
            }
        }
        return null;
    }

    private static Object createIssue(Store s, Backend.Req req, JsonObject u) {
        List<String> dsn = dsns(req.get("dsn"));
        if (dsn.isEmpty()) return reply("0", "Enter DSN");
        String category = categoryOf(s, req.get("asin"));
        if (category == null || !category.equals(req.get("sku"))) return reply("0", "Select a model of " + req.get("sku"));
        if (blank(req.get("remarks"))) return reply("0", "Enter remarks");
        for (String d : dsn) {
            if (d.length() != 16) return reply("0", "DSN " + d + " is not 16 characters");
            if (s.find("stock", "dsn", d) != null) return reply("0", "DSN " + d + " is already in stock");
            for (JsonElement e : s.array("support_dsn_issues")) {
                JsonObject o = e.getAsJsonObject();
                if (!"Closed".equalsIgnoreCase(str(o, "status")) && dsns(str(o, "dsn")).contains(d)) {
                    return reply("0", "An issue for DSN " + d + " is already open");
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", "DI" + (100 + s.nextId("support_dsn_issue")));
        o.addProperty("uniquecode", str(u, "uniquecode"));
        o.addProperty("store_id", str(u, "store_id"));
        o.addProperty("dsn", String.join(",", dsn));
        o.addProperty("asin", req.get("asin"));
        o.addProperty("category", category);
        o.addProperty("sub_category", nz(req.get("sub_category")));
        o.addProperty("remarks", req.get("remarks"));
        o.addProperty("status", "Pending");
        o.addProperty("date", today());
        s.array("support_dsn_issues").add(o);
        return reply("2", "DSN issue " + str(o, "id") + " raised");
    }

    /** A customer survey; the app shows only "data" (as the title of its thank-you dialog). */
    private static Object survey(Store s, Backend.Req req, JsonObject u) {
        String name = req.get("survey");
        int questions = "Kindle Survey".equals(name) ? 5 : "Shoppers Stop".equals(name) ? 3 : 0;
        String refusal = questions == 0 ? "Unknown survey" : null;
        for (int i = 1; refusal == null && i <= questions; i++) if (blank(req.get("question" + i))) refusal = "Answer question " + i;
        if (refusal != null) {
            JsonObject r = reply("0", refusal);
            r.addProperty("data", refusal);
            return r;
        }
        JsonObject o = new JsonObject();
        o.addProperty("uniquecode", str(u, "uniquecode"));
        o.addProperty("survey", name);
        o.addProperty("date", today());
        for (int i = 1; i <= questions; i++) o.addProperty("question" + i, req.get("question" + i));
        s.array("surveys").add(o);
        int count = 0;
        for (JsonElement e : s.array("surveys")) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "uniquecode").equals(str(u, "uniquecode")) && str(x, "survey").equals(name) && str(x, "date").equals(today())) count++;
        }
        JsonObject r = reply("1", "Survey saved");
        r.addProperty("data", name + " saved (" + count + " today)");
        return r;
    }
}
