/*
 * Stand-in for the app's back-end (part of backend.BackendServer): the data store. Plain lists of
 * Gson JsonObjects loaded from the sample-data file, plus the values the back-end derives from them
 * (joined rows, remaining consumable hours, old-machine dates, map counts).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
    final JsonObject appVersions;
    /** Sales documents, check-ups and quick sets of a place or agency (ServiceProcedures). */
    final List<JsonObject> invoices, estimates, checkups, quickSets;
    final List<JsonObject> agencies, members, partners, places, products, machines, readings,
            workOrders, workRecords, partnerMen, files;
    /** IoT devices known to the telemetry store (besides those with readings). */
    final List<JsonObject> iotDevices;
    /** This year's sales of a partner (PlaceProcedures). */
    final List<JsonObject> partnerSales;

    Store(File dataFile) throws IOException {
        JsonObject d = JsonParser.parseString(Files.readString(dataFile.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        appVersions = d.has("app_versions") ? d.getAsJsonObject("app_versions") : new JsonObject();
        invoices = list(d, "invoices");
        estimates = list(d, "estimates");
        checkups = list(d, "checkups");
        quickSets = list(d, "quick_sets");
        agencies = list(d, "agencies");
        members = list(d, "members");
        partners = list(d, "partners");
        places = list(d, "places");
        products = list(d, "products");
        machines = list(d, "machines");
        readings = list(d, "readings");
        workOrders = list(d, "work_orders");
        workRecords = list(d, "work_records");
        partnerMen = list(d, "partner_men");
        files = list(d, "files");
        iotDevices = list(d, "iot_devices");
        partnerSales = list(d, "partner_sales");
    }

    private static List<JsonObject> list(JsonObject d, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (d.has(key)) d.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    // ---- small helpers -------------------------------------------------------------------------

    /** The value as text; "" when missing or JSON null. */
    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : list) if (value.equals(s(o, key))) return o;
        return null;
    }

    static int num(String v, int def) {
        try { return (int) Math.round(Double.parseDouble(v.trim())); } catch (RuntimeException e) { return def; }
    }

    static boolean isNumber(String v) {
        try { Double.parseDouble(v); return true; } catch (RuntimeException e) { return false; }
    }

    static LocalDate date(String v) {
        if (v == null || v.length() < 8) return null;
        String[] p = v.trim().split("[ T]")[0].split("-");
        try { return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])); }
        catch (RuntimeException e) { return null; }
    }

    static boolean contains(String text, String part) {
        return text.toLowerCase().contains(part.toLowerCase());
    }

    /** Splits "yyyy-MM-dd HH:mm:ss" into prefix_day and prefix_time ("HH:mm"). */
    static void splitDate(JsonObject row, String key) {
        String v = s(row, key);
        String[] p = v.split(" ");
        row.addProperty(key + "_day", p[0]);
        row.addProperty(key + "_time", p.length > 1 ? p[1].substring(0, Math.min(5, p[1].length())) : "");
    }

    // ---- joins ---------------------------------------------------------------------------------

    JsonObject place(String cpIdx) { return find(places, "cp_idx", cpIdx); }
    JsonObject partner(String ptIdx) { return find(partners, "pt_idx", ptIdx); }

    List<JsonObject> placesOf(String agIdx) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cp : places) if (s(cp, "ag_idx").equals(agIdx)) out.add(cp);
        return out;
    }

    List<JsonObject> machinesAt(String cpIdx) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject mc : machines) if (s(mc, "cp_idx").equals(cpIdx)) out.add(mc);
        return out;
    }

    /** A place joined with its partner (place keys win); coordinates stay null when unknown, cp_addr_sub "" when missing. */
    JsonObject placeRow(JsonObject cp) {
        JsonObject row = new JsonObject();
        JsonObject pt = partner(s(cp, "pt_idx"));
        if (pt != null) pt.entrySet().forEach(e -> row.add(e.getKey(), e.getValue().deepCopy()));
        cp.entrySet().forEach(e -> row.add(e.getKey(), e.getValue().deepCopy()));
        row.addProperty("cp_addr_sub", s(cp, "cp_addr_sub"));
        for (String k : new String[]{"cp_mapx", "cp_mapy"})
            if (!isNumber(s(cp, k))) row.add(k, JsonNull.INSTANCE);
        return row;
    }

    static boolean hasCoordinates(JsonObject cp) {
        return isNumber(s(cp, "cp_mapx")) && isNumber(s(cp, "cp_mapy"));
    }

    /** Running hours per calendar day of a place: hours a day times working days a week / 7. */
    static double hoursPerDay(JsonObject cp) {
        return num(s(cp, "cp_running_time"), 0) * num(s(cp, "cp_running_day"), 0) / 7.0;
    }

    static int lastHour(JsonObject mc) {
        return num(s(mc, "mc_cycle"), 0) - num(s(mc, "mc_runningtime"), 0);
    }

    static boolean expired(JsonObject mc) { return lastHour(mc) <= 0; }

    /** Date the machine is due for replacement: set-up (or make) date plus mc_cycle_year years. */
    static LocalDate replaceDate(JsonObject mc) {
        LocalDate base = date(s(mc, "mc_setdt").isEmpty() ? s(mc, "mc_makedt") : s(mc, "mc_setdt"));
        int years = num(s(mc, "mc_cycle_year"), 0);
        return base == null || years <= 0 ? null : base.plusYears(years);
    }

    static boolean old(JsonObject mc) {
        LocalDate due = replaceDate(mc);
        return due != null && !due.isAfter(LocalDate.now());
    }

    /** Running hours between an exchange date and today, estimated from the place's schedule. */
    static int hoursSince(JsonObject cp, LocalDate from) {
        long days = Math.max(0, ChronoUnit.DAYS.between(from, LocalDate.now()));
        return (int) Math.round(days * hoursPerDay(cp));
    }

    JsonObject latestReading(String mac) {
        JsonObject best = null;
        for (JsonObject r : readings)
            if (!mac.isEmpty() && mac.equalsIgnoreCase(s(r, "mac")) && (best == null || s(r, "time").compareTo(s(best, "time")) > 0)) best = r;
        return best;
    }

    /** IoT state of a machine: A running, B stopped, C trip (latest reading), D consumable expired. */
    String iotState(JsonObject mc) {
        JsonObject r = latestReading(s(mc, "mc_iot_mac"));
        return r == null ? "" : s(r, "state");
    }

    /** A machine as the app reads it (MachineItem keys), with product and derived counters. */
    JsonObject machineView(JsonObject mc) {
        JsonObject cp = place(s(mc, "cp_idx"));
        JsonObject pd = find(products, "pd_idx", s(mc, "pd_idx"));
        JsonObject v = mc.deepCopy();
        v.addProperty("ag_idx", s(cp, "ag_idx"));
        v.addProperty("pt_idx", s(cp, "pt_idx"));
        v.addProperty("pd_name", s(pd, "pd_name"));
        v.add("product_data", pd == null ? JsonNull.INSTANCE : pd.deepCopy());
        if (!v.has("mc_iot_mac")) v.add("mc_iot_mac", JsonNull.INSTANCE);
        int last = lastHour(mc);
        double perDay = hoursPerDay(cp);
        v.addProperty("mc_last_hour", last);
        v.addProperty("mc_last_day", perDay > 0 ? (int) Math.floor(last / perDay) : 0);
        v.addProperty("mc_runningtime_day", perDay > 0 ? String.valueOf((int) (num(s(mc, "mc_runningtime"), 0) / perDay)) : "0");
        v.addProperty("del_flag", "N");
        v.addProperty("del_flag_str", "사용");
        v.addProperty("mc_name_str", s(pd, "pd_name") + " (" + s(mc, "mc_airline") + ")");
        v.add("machine_photo", new JsonArray());
        return v;
    }

    /** Machine views grouped by airline: cp_airline order first, then any other airline used. */
    JsonArray airlineGroups(JsonObject cp, List<JsonObject> machineViews) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (String a : s(cp, "cp_airline").split(",")) if (!a.isEmpty()) groups.put(a, new JsonArray());
        for (JsonObject m : machineViews) groups.computeIfAbsent(s(m, "mc_airline"), a -> new JsonArray()).add(m);
        JsonArray out = new JsonArray();
        JsonObject pt = partner(s(cp, "pt_idx"));
        groups.forEach((airline, items) -> {
            if (items.size() == 0) return;
            String lastExchange = "";
            for (JsonElement m : items) {
                String d = s(m.getAsJsonObject(), "mc_exchangedt");
                if (d.compareTo(lastExchange) > 0) lastExchange = d;
            }
            JsonObject g = new JsonObject();
            g.addProperty("mc_airline", airline);
            g.addProperty("last_exchangedt", lastExchange);
            g.add("items", items);
            for (String k : new String[]{"cp_idx", "cp_name", "cp_addr", "cp_running_time", "cp_running_day"}) g.addProperty(k, s(cp, k));
            g.addProperty("pt_idx", s(cp, "pt_idx"));
            g.addProperty("pt_name", s(pt, "pt_name"));
            out.add(g);
        });
        return out;
    }

    /** Joined work record row (work record + its work order + place + partner). */
    JsonObject workRow(JsonObject wr) {
        JsonObject wo = find(workOrders, "wo_idx", s(wr, "wo_idx"));
        JsonObject cp = place(s(wo, "cp_idx"));
        JsonObject pt = partner(s(cp, "pt_idx"));
        JsonObject row = wr.deepCopy();
        row.addProperty("ag_idx", s(cp, "ag_idx"));
        row.addProperty("cp_idx", s(cp, "cp_idx"));
        row.addProperty("pt_idx", s(cp, "pt_idx"));
        row.addProperty("cp_name", s(cp, "cp_name"));
        row.addProperty("pt_name", s(pt, "pt_name"));
        row.addProperty("cu_name", s(pt, "pt_name"));
        row.addProperty("wo_memo", s(wo, "wo_memo"));
        if (s(row, "wr_memo_orders").isEmpty()) row.addProperty("wr_memo_orders", s(wo, "wo_memo"));
        row.addProperty("ins_dt", s(wo, "wo_calldt"));
        String st = s(wr, "wr_status");
        row.addProperty("wr_status_str", st.equals("A") ? "접수" : st.equals("D") ? "완료" : st.equals("F") ? "취소" : "");
        splitDate(row, "wr_startdt");
        splitDate(row, "wr_enddt");
        row.addProperty("wr_enddt_str", s(wr, "wr_enddt").isEmpty() ? "" : s(row, "wr_enddt_day") + " " + s(row, "wr_enddt_time"));
        int photos = 0;
        for (JsonObject f : files)
            if (s(f, "table_type").equals("after") && s(f, "post_id2").equals(s(wr, "wr_idx"))) photos++;
        row.addProperty("wr_photo_cnt", String.valueOf(photos));
        return row;
    }

    /** Work record rows of an agency, in schedule order. */
    List<JsonObject> workRowsOf(String agIdx) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject wr : workRecords) {
            JsonObject row = workRow(wr);
            if (s(row, "ag_idx").equals(agIdx)) out.add(row);
        }
        out.sort(Comparator.comparing((JsonObject r) -> s(r, "wr_startdt")).thenComparing(r -> num(s(r, "wr_idx"), 0)));
        return out;
    }

    /** Marker row of proc_map_list: the place with its counts and its distance from (lat, lng). */
    JsonObject mapRow(JsonObject cp, double lat, double lng) {
        int service = 0, work = 0, exchange = 0, oldCnt = 0;
        for (JsonObject wr : workRecords) {
            JsonObject wo = find(workOrders, "wo_idx", s(wr, "wo_idx"));
            if (!s(wo, "cp_idx").equals(s(cp, "cp_idx")) || !s(wr, "wr_status").equals("A")) continue;
            if (s(wr, "wr_check").equals("Y")) work++; else service++;
        }
        List<JsonObject> mcs = machinesAt(s(cp, "cp_idx"));
        for (JsonObject mc : mcs) {
            if (expired(mc)) exchange++;
            if (old(mc)) oldCnt++;
        }
        JsonObject row = placeRow(cp);
        row.addProperty("service_cnt", String.valueOf(service));
        row.addProperty("work_cnt", String.valueOf(work));
        row.addProperty("exchange_cnt", String.valueOf(exchange));
        row.addProperty("old_cnt", String.valueOf(oldCnt));
        row.addProperty("machine_cnt", String.valueOf(mcs.size()));
        double km = Double.isNaN(lat) ? 0 : distanceKm(lat, lng, Double.parseDouble(s(cp, "cp_mapx")), Double.parseDouble(s(cp, "cp_mapy")));
        row.addProperty("distance_km", String.format(java.util.Locale.ROOT, "%.2f", km));
        return row;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
