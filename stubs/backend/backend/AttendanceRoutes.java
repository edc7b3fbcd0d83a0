/*
 * Part of the backend stand-in (see Backend): attendance and leave.
 * /api/are/attendance records In/Out, Week off, Head office, Training and Other marks in the shared
 * "attendance" array (the sign-in answer reads the last one); Google's geocoding URL gets a plain
 * address built from the given lat/lng; /api/are/leave/request, view and cancel keep "leaves".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static backend.Store.reply;
import static backend.Store.str;

final class AttendanceRoutes {
    /** "At store" is accepted within this many kilometres of the user's store. */
    private static final double STORE_RADIUS_KM = 1.0;

    private AttendanceRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/api/are/attendance", req -> attendance(s, req));
        b.route("/maps/api/geocode/json", AttendanceRoutes::geocode);
        b.route("/api/are/leave/request", req -> leaveRequest(s, req));
        b.route("/api/are/leave/view", req -> leaveView(s, req));
        b.route("/api/are/leave/cancel", req -> leaveCancel(s, req));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static Object attendance(Store s, Backend.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return reply("0", "Session expired, sign in again");
        String place = req.get("place") == null ? "" : req.get("place");
        String status = "Out".equalsIgnoreCase(req.get("status")) ? "OUT" : "IN";
        String msg = req.get("msg") == null ? "" : req.get("msg").trim();
        String today = today();
        JsonObject last = null;
        for (JsonElement e : s.array("attendance")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "uniquecode").equals(str(u, "uniquecode")) && str(a, "date").equals(today)) last = a;
        }
        if (last != null && "Week off".equals(str(last, "mode"))) return reply("0", "You have marked off for today");
        if (place.equals("Week off")) {
            if (last != null) return reply("0", "You have marked attendance for today");
            if (msg.isEmpty()) return reply("0", "Type your message");
        } else {
            if (!place.matches("At store|Head office|Training|Other")) return reply("0", "Choose an attendance type");
            byte[] photo = req.files.get("image");
            if (photo == null || photo.length == 0) return reply("0", "Photo not received, take your photo again");
            double lat = num(req.get("lat")), lon = num(req.get("lon"));
            if (lat == 0 && lon == 0) return reply("0", "Location not received, turn on location and try again");
            if (place.equals("Other") && msg.isEmpty()) return reply("0", "Type your message");
            if (place.equals("At store") && !str(u, "latitude").isEmpty()
                    && km(num(str(u, "latitude")), num(str(u, "longitude")), lat, lon) > STORE_RADIUS_KM) {
                return reply("0", "You are not at store");
            }
            boolean in = last != null && "IN".equals(str(last, "type"));
            if (status.equals("IN") && in) return reply("3", "You have already marked In, mark Out");
            if (status.equals("OUT") && !in) return reply("4", "Mark In first");
            if (status.equals("OUT") && !place.equals(str(last, "mode"))) {
                return reply("0", "select \"" + str(last, "mode") + "\" for attendance");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("uniquecode", str(u, "uniquecode"));
        a.addProperty("date", today);
        a.addProperty("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
        a.addProperty("type", status);
        a.addProperty("mode", place);
        a.addProperty("lat", req.get("lat"));
        a.addProperty("lon", req.get("lon"));
        a.addProperty("msg", msg);
        a.addProperty("store", place.equals("At store") ? str(u, "store_id") : "");
        a.addProperty("address", req.get("dev"));
        a.addProperty("photo_bytes", req.files.containsKey("image") ? req.files.get("image").length : 0);
        a.addProperty("retry", req.get("retry"));
        s.array("attendance").add(a);
        JsonObject r = reply("1", place.equals("Week off") ? "Week off marked for " + today
                : "Attendance " + (status.equals("IN") ? "In" : "Out") + " recorded at " + str(a, "time"));
        JsonObject d = new JsonObject();
        d.addProperty("check", "0");
        d.addProperty("check_msg", "");
        d.addProperty("sod_submited", "0");
        r.add("data", d);
        return r;
    }

    /** Google's reverse geocoding, answered with the coordinates themselves as the address. */
    private static Object geocode(Backend.Req req) {
        String[] ll = req.get("latlng") == null ? new String[0] : req.get("latlng").split(",");
        JsonObject r = new JsonObject();
        JsonArray results = new JsonArray();
        if (ll.length != 2) {
            r.addProperty("status", "INVALID_REQUEST");
        } else {
            String at = String.format(Locale.US, "%.4f, %.4f", num(ll[0]), num(ll[1]));
            for (String f : new String[]{"Point " + at, "Area around " + at}) {
                JsonObject o = new JsonObject();
                o.addProperty("formatted_address", f);
                results.add(o);
            }
            r.addProperty("status", "OK");
        }
        r.add("results", results);
        return r;
    }

    private static Object leaveRequest(Store s, Backend.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return reply("0", "Session expired, sign in again");
        String type = req.get("leave_type"), from = req.get("leave_from"), to = req.get("leave_to");
        String reason = req.get("leave_reason") == null ? "" : req.get("leave_reason").trim();
        if (type == null || !type.matches("Full Day|Multiple Days|Half Day")) return reply("0", "Choose the leave type");
        if (from == null || !from.matches("\\d{4}-\\d{2}-\\d{2}")) return reply("0", "Please select from date");
        if (to == null || !to.matches("\\d{4}-\\d{2}-\\d{2}")) return reply("0", "Please select to date");
        if (!type.equals("Multiple Days") && !to.equals(from)) return reply("0", type + " leave is for one date");
        if (type.equals("Multiple Days") && to.compareTo(from) <= 0) return reply("0", "To date must be after from date");
        if (from.compareTo(today()) < 0) return reply("0", "You can not apply leave for a past date");
        if (reason.isEmpty()) return reply("0", "Please provide reason for leave");
        for (JsonElement e : s.array("leaves")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "uniquecode").equals(str(u, "uniquecode")) && !"Rejected".equals(str(l, "status"))
                    && "No".equals(str(l, "cancel_leave")) && str(l, "leave_from").compareTo(to) <= 0
                    && str(l, "leave_to").compareTo(from) >= 0) {
                return reply("0", "Leave already applied from " + str(l, "leave_from") + " to " + str(l, "leave_to"));
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("leave_id", String.format(Locale.US, "LV%06d", s.nextId("leave")));
        l.addProperty("uniquecode", str(u, "uniquecode"));
        l.addProperty("leave_type", type);
        l.addProperty("leave_from", from);
        l.addProperty("leave_to", to);
        l.addProperty("leave_description", reason);
        l.addProperty("leave_time", req.get("leave_time") == null ? "" : req.get("leave_time"));
        l.addProperty("status", "Pending");
        l.addProperty("cancel_leave", "No");
        l.addProperty("applied_on", today());
        s.array("leaves").add(l);
        return reply("2", "Leave applied, id " + str(l, "leave_id"));
    }

    private static Object leaveView(Store s, Backend.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return reply("0", "Session expired, sign in again");
        int approved = 0, cancel = 0, reject = 0, pending = 0;
        JsonArray leaves = new JsonArray();
        for (JsonElement e : s.array("leaves")) {
            JsonObject l = e.getAsJsonObject();
            if (!str(l, "uniquecode").equals(str(u, "uniquecode"))) continue;
            if ("Yes".equals(str(l, "cancel_leave"))) cancel++;
            else if ("Accepted".equals(str(l, "status"))) approved++;
            else if ("Rejected".equals(str(l, "status"))) reject++;
            else pending++;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"leave_id", "leave_from", "leave_to", "status", "cancel_leave", "leave_description",
                    "leave_type", "leave_time"}) {
                o.addProperty(k, str(l, k));
            }
            leaves.add(o);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = leaves.size() - 1; i >= 0; i--) newestFirst.add(leaves.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("approved", String.valueOf(approved));
        d.addProperty("cancel", String.valueOf(cancel));
        d.addProperty("reject", String.valueOf(reject));
        d.addProperty("pending", String.valueOf(pending));
        d.add("leaves", newestFirst);
        JsonArray statuses = new JsonArray();
        for (String st : new String[]{"Pending", "Accepted", "Rejected"}) statuses.add(st);
        d.add("status", statuses);
        JsonObject r = reply("1", leaves.size() + " leaves");
        r.add("data", d);
        return r;
    }

    private static Object leaveCancel(Store s, Backend.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return reply("0", "Session expired, sign in again");
        JsonObject l = s.find("leaves", "leave_id", req.get("leave_id"));
        if (l == null || !str(l, "uniquecode").equals(str(u, "uniquecode"))) return reply("0", "Leave not found");
        if ("Yes".equals(str(l, "cancel_leave"))) return reply("0", "Leave is already cancelled");
        if ("Rejected".equals(str(l, "status"))) return reply("0", "Leave is Rejected");
        if (str(l, "leave_from").compareTo(today()) <= 0) return reply("0", "A leave that has begun can't be cancelled");
        l.addProperty("cancel_leave", "Yes");
        l.addProperty("cancelled_on", today());
        JsonObject r = reply("2", "Leave " + str(l, "leave_id") + " cancelled");
        r.addProperty("data", "Leave " + str(l, "leave_id") + " cancelled");
        return r;
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in kilometres. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
