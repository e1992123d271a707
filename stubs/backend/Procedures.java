/*
 * Stand-in for the app's back-end (part of backend.BackendServer): the proc_* procedures. Each one
 * is a method registered by name in register(); add a procedure by writing a method and one line.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.contains;
import static backend.Store.find;
import static backend.Store.num;
import static backend.Store.s;

final class Procedures {
    /** Markers further than this from the map centre are not sent. */
    static final double MAP_RADIUS_KM = 50;
    /** The consumables tab's own types; "ETC" means any other type. */
    static final Set<String> LISTED_TYPES = Set.of("COMP", "TANK", "COOLER", "FILTER", "SUCTION");
    static final String[] QUANTITIES = {"temp_ntc", "temp_ntc_2", "temp_pt", "pressure1", "pressure2", "pressure3", "current1", "current2", "current3"};

    private final Store st;

    private Procedures(Store st) {
        this.st = st;
    }

    static void register(BackendServer server) {
        Procedures p = new Procedures(server.store);
        Map<String, BackendServer.Procedure> m = server.procedures;
        m.put("proc_login", p::login);
        m.put("proc_get_app_version", p::appVersion);
        m.put("proc_map_list", p::mapList);
        m.put("proc_worker_list", r -> page(p.workRows(r, ""), r, 10, "등록된 일정이 없습니다."));
        m.put("proc_worker_list_with_company", r -> page(p.workRows(r, r.get("company_name")), r, 10, "검색된 일정이 없습니다."));
        m.put("proc_subprod_list2", p::subProdList);
        m.put("proc_oldprod_list", p::oldProdList);
        m.put("proc_iotprod_list", p::iotProdList);
        m.put("proc_monitoring", p::monitoring);
        m.put("proc_running_time_reset", p::runningTimeReset);
        m.put("proc_partner_men_view", p::partnerMenView);
        m.put("proc_admin_search_machine", p::searchMachine);
        m.put("proc_company_search", p::companySearch);
        ServiceProcedures.register(server);
        PlanProcedures.register(server);
        PlaceProcedures.register(server);
    }

    /** One page (per_page rows from offset; per_page 0 or absent = defaultSize). An empty first page fails. */
    static Reply page(List<JsonObject> rows, Request r, int defaultSize, String emptyMessage) {
        int per = num(r.get("per_page"), 0);
        if (per <= 0) per = defaultSize;
        int offset = Math.max(0, num(r.get("offset"), 0));
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + per); i++) out.add(rows.get(i));
        return out.size() == 0 && offset == 0 ? Reply.fail(emptyMessage, out) : Reply.ok("", out);
    }

    /** Region match that tolerates short and long forms ("서울" / "서울특별시", "안산시" / "안산시 단원구"). */
    static boolean regionMatch(String stored, String wanted) {
        String a = stored.replace(" ", ""), b = wanted.replace(" ", "");
        return !a.isEmpty() && (a.startsWith(b) || b.startsWith(a));
    }

    // ---- session and app -----------------------------------------------------------------------

    Reply login(Request r) {
        String id = r.get("mb_id"), pw = r.get("mb_password");
        if (id.isEmpty() || pw.isEmpty()) return Reply.fail("아이디와 비밀번호를 입력해주세요.", new JsonObject());
        JsonObject mb = find(st.members, "mb_id", id);
        if (mb == null || !s(mb, "mb_password").equals(pw))
            return Reply.fail("아이디 또는 비밀번호가 일치하지 않습니다.", new JsonObject());
        if (s(mb, "mb_denied").equals("Y")) return Reply.fail("사용이 중지된 계정입니다.", new JsonObject());
        if (!r.get("mb_token").isEmpty()) mb.addProperty("mb_fcm_key", r.get("mb_token"));
        JsonObject user = mb.deepCopy();
        user.remove("mb_password");
        for (String k : new String[]{"mb_outdt", "mb_fcm_key"}) if (!user.has(k)) user.add(k, JsonNull.INSTANCE);
        for (String k : new String[]{"photo1", "img_folder"}) if (!user.has(k)) user.addProperty(k, "");
        if (!user.has("photo1_data")) user.add("photo1_data", new JsonArray());
        JsonObject agency = find(st.agencies, "ag_idx", s(mb, "ag_idx"));
        user.add("agency", agency == null ? JsonNull.INSTANCE : agency.deepCopy());
        return Reply.ok("로그인되었습니다.", user);
    }

    Reply appVersion(Request r) {
        String version = s(st.appVersions, r.get("app_name"));
        return version.isEmpty() ? Reply.fail("등록되지 않은 앱입니다.", new JsonArray()) : Reply.ok(version, new JsonArray());
    }

    // ---- main screen ---------------------------------------------------------------------------

    Reply mapList(Request r) {
        double lat = Store.isNumber(r.get("lat")) ? Double.parseDouble(r.get("lat")) : Double.NaN;
        double lng = Store.isNumber(r.get("lng")) ? Double.parseDouble(r.get("lng")) : Double.NaN;
        boolean near = !Double.isNaN(lat) && !Double.isNaN(lng);
        String mode = r.get("mode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cp : st.placesOf(r.get("ag_idx"))) {
            if (!Store.hasCoordinates(cp)) continue;
            JsonObject row = st.mapRow(cp, near ? lat : Double.NaN, lng);
            if (near && Double.parseDouble(s(row, "distance_km")) > MAP_RADIUS_KM) continue;
            if (mode.equals("exchange") && s(row, "exchange_cnt").equals("0")) continue;
            if (mode.equals("old") && s(row, "old_cnt").equals("0")) continue;
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble(o -> Double.parseDouble(s(o, "distance_km"))));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return Reply.ok("", out);
    }

    /** Work records of ag_idx, with wr_status ("" = all) and a company text over cp/pt/cu names. */
    List<JsonObject> workRows(Request r, String company) {
        String status = r.get("wr_status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : st.workRowsOf(r.get("ag_idx"))) {
            if (!status.isEmpty() && !status.equals(s(row, "wr_status"))) continue;
            if (!company.isEmpty() && !contains(s(row, "cp_name"), company) && !contains(s(row, "pt_name"), company)
                    && !contains(s(row, "cu_name"), company)) continue;
            rows.add(row);
        }
        return rows;
    }

    /** Consumables tab: one row per place with its matching machines, most urgent first. */
    Reply subProdList(Request r) {
        String sort = r.get("sort"), type = r.get("type"), search = r.get("search");
        String sido = r.get("cp_sido"), sigungu = r.get("cp_sigungu");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cp : st.placesOf(r.get("ag_idx"))) {
            if (!sido.isEmpty() && !(regionMatch(s(cp, "cp_sido"), sido)
                    || s(cp, "cp_sido").length() >= 2 && sido.startsWith(s(cp, "cp_sido").substring(0, 2)))) continue;
            if (!sigungu.isEmpty() && !regionMatch(s(cp, "cp_sigungu"), sigungu)) continue;
            JsonObject place = st.placeRow(cp);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject mc : st.machinesAt(s(cp, "cp_idx"))) {
                if (sort.equals("A") && s(mc, "mc_iot_mac").isEmpty()) continue;
                if (sort.equals("B") && !Store.expired(mc)) continue;
                String ttype = s(mc, "mc_ttype");
                if (type.equals("ETC") ? LISTED_TYPES.contains(ttype) : !type.isEmpty() && !type.equalsIgnoreCase(ttype)) continue;
                JsonObject v = st.machineView(mc);
                if (!search.isEmpty() && !contains(s(place, "pt_name"), search) && !contains(s(place, "cp_name"), search)
                        && !contains(s(place, "cp_addr"), search) && !contains(s(v, "pd_name"), search)) continue;
                views.add(v);
            }
            if (views.isEmpty()) continue;
            views.sort(Comparator.comparingInt(v -> v.get("mc_last_hour").getAsInt()));
            JsonObject row = place;
            views.get(0).entrySet().forEach(e -> {
                if (!row.has(e.getKey()) && !e.getKey().equals("product_data") && !e.getKey().equals("machine_photo"))
                    row.add(e.getKey(), e.getValue().deepCopy());
            });
            row.addProperty("machine_cnt", String.valueOf(st.machinesAt(s(cp, "cp_idx")).size()));
            row.add("machine_items", st.airlineGroups(cp, views));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt(o -> o.get("mc_last_hour").getAsInt()));
        return page(rows, r, 10, "조건에 맞는 장비가 없습니다.");
    }

    /** Aged-machine tab: machines past set-up date + mc_cycle_year at places with coordinates. */
    Reply oldProdList(Request r) {
        LocalDate today = LocalDate.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cp : st.placesOf(r.get("ag_idx"))) {
            if (!Store.hasCoordinates(cp)) continue;
            List<JsonObject> mcs = st.machinesAt(s(cp, "cp_idx"));
            for (JsonObject mc : mcs) {
                if (!Store.old(mc)) continue;
                JsonObject row = st.placeRow(cp);
                st.machineView(mc).entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                long days = ChronoUnit.DAYS.between(Store.replaceDate(mc), today);
                row.addProperty("wait", String.valueOf(days));
                row.addProperty("wait_str", (days >= 365 ? days / 365 + "년 " + days % 365 / 30 + "개월" : days + "일") + " 경과");
                row.addProperty("machine_cnt", String.valueOf(mcs.size()));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(o -> -Long.parseLong(s(o, "wait"))));
        return page(rows, r, 10, "노후 장비가 없습니다.");
    }

    /** IoT tab: one row per place with its IoT machines; "999" = no IoT machine, "333" = no match. */
    Reply iotProdList(Request r) {
        String state = r.get("iot_state"), search = r.get("search");
        List<JsonObject> rows = new ArrayList<>();
        boolean any = false;
        for (JsonObject cp : st.placesOf(r.get("ag_idx"))) {
            JsonObject pt = st.partner(s(cp, "pt_idx"));
            boolean placeHit = search.isEmpty() || contains(s(pt, "pt_name"), search) || contains(s(cp, "cp_name"), search);
            JsonArray items = new JsonArray();
            for (JsonObject mc : st.machinesAt(s(cp, "cp_idx"))) {
                String mac = s(mc, "mc_iot_mac");
                if (mac.isEmpty()) continue;
                any = true;
                if (state.equals("D") ? !Store.expired(mc) : !state.isEmpty() && !state.equals(st.iotState(mc))) continue;
                if (!placeHit && !contains(mac, search)) continue;
                items.add(st.machineView(mc));
            }
            if (items.size() == 0) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"cp_idx", "pt_idx", "cp_name", "cp_addr"}) row.addProperty(k, s(cp, k));
            row.addProperty("pt_name", s(pt, "pt_name"));
            JsonObject place = st.placeRow(cp);
            row.add("cp_mapx", place.get("cp_mapx"));
            row.add("cp_mapy", place.get("cp_mapy"));
            row.add("machine_items", items);
            rows.add(row);
        }
        if (!any) return Reply.ok("999", new JsonArray());
        if (rows.isEmpty() && num(r.get("offset"), 0) <= 0) return Reply.ok("333", new JsonArray());
        return page(rows, r, 10, "333");
    }

    /**
     * Latest readings of a mac (type "A": the latest one only), each with the machine's state and
     * alarms. The message echoes the row position: "i<i>k<k>" when k was sent, else "<i>".
     */
    Reply monitoring(Request r) {
        String i = r.get("i").isEmpty() ? "0" : r.get("i"), k = r.get("k");
        String echo = k.isEmpty() ? i : "i" + i + "k" + k;
        String mac = r.get("mac");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reading : st.readings) if (!mac.isEmpty() && mac.equalsIgnoreCase(s(reading, "mac"))) list.add(reading);
        if (list.isEmpty()) return Reply.fail(echo, new JsonArray());
        list.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).reversed());
        JsonObject mc = null;
        for (JsonObject m : st.machines) if (mac.equalsIgnoreCase(s(m, "mc_iot_mac"))) mc = m;
        JsonArray out = new JsonArray();
        for (JsonObject reading : list.subList(0, Math.min(list.size(), r.get("type").equals("A") ? 1 : 10))) {
            JsonObject o = reading.deepCopy();
            String state = s(reading, "state");
            o.addProperty("state_str", state.equals("A") ? "기동중" : state.equals("B") ? "기동정지" : state.equals("C") ? "트립" : "");
            if (mc != null) {
                JsonObject v = st.machineView(mc);
                for (String key : new String[]{"mc_idx", "cp_idx", "pt_idx", "mc_runningtime", "mc_cycle", "mc_last_hour"}) o.add(key, v.get(key));
                List<String> alarms = new ArrayList<>();
                for (String q : QUANTITIES) {
                    if (!Store.isNumber(s(reading, q))) continue;
                    double value = Double.parseDouble(s(reading, q));
                    String up = s(mc, "mc_" + q + "_up"), down = s(mc, "mc_" + q + "_down");
                    if (Store.isNumber(up) && value > Double.parseDouble(up) || Store.isNumber(down) && value < Double.parseDouble(down)) alarms.add(q);
                }
                o.addProperty("alarm", String.join(",", alarms));
            }
            out.add(o);
        }
        return Reply.ok(echo, out);
    }

    /** Records a consumable exchange on mc_exchangedt (default today, not in the future). */
    Reply runningTimeReset(Request r) {
        JsonObject mc = find(st.machines, "mc_idx", r.get("mc_idx"));
        JsonObject cp = mc == null ? null : st.place(s(mc, "cp_idx"));
        if (cp == null || !r.get("ag_idx").isEmpty() && !r.get("ag_idx").equals(s(cp, "ag_idx")))
            return Reply.fail("장비를 찾을 수 없습니다.", new JsonArray());
        String total = r.get("mc_runningtime_total"), cycle = r.get("mc_cycle");
        if (!total.isEmpty() && !Store.isNumber(total) || !cycle.isEmpty() && !Store.isNumber(cycle))
            return Reply.fail("시간은 숫자로 입력해주세요.", new JsonArray());
        LocalDate day = r.get("mc_exchangedt").isEmpty() ? LocalDate.now() : Store.date(r.get("mc_exchangedt"));
        if (day == null || day.isAfter(LocalDate.now())) return Reply.fail("교체일이 올바르지 않습니다.", new JsonArray());
        mc.addProperty("mc_exchangedt", day.toString());
        mc.addProperty("mc_runningtime", String.valueOf(Store.hoursSince(cp, day)));
        mc.addProperty("mc_exchangecnt", String.valueOf(num(s(mc, "mc_exchangecnt"), 0) + 1));
        if (!total.isEmpty()) mc.addProperty("mc_runningtime_total", total);
        if (!cycle.isEmpty()) mc.addProperty("mc_cycle", cycle);
        return Reply.ok("초기화되었습니다.", new JsonArray());
    }

    // ---- places, partners, products ------------------------------------------------------------

    Reply partnerMenView(Request r) {
        if (r.get("pt_idx").isEmpty()) return Reply.fail("거래처 정보가 없습니다.", new JsonArray());
        JsonArray out = new JsonArray();
        for (JsonObject m : st.partnerMen) if (s(m, "pt_idx").equals(r.get("pt_idx"))) out.add(m.deepCopy());
        return Reply.ok("", out);
    }

    /** Products of ag_idx (plus the shared catalogue, ag_idx "0", for type COMPANY) by name or code. */
    Reply searchMachine(Request r) {
        String word = r.get("pd_name"), ag = r.get("ag_idx");
        if (word.isEmpty()) return Reply.fail("찾는 기종명을 입력해주세요.", new JsonArray());
        JsonArray out = new JsonArray();
        for (JsonObject pd : st.products) {
            String owner = s(pd, "ag_idx");
            if (!owner.equals(ag) && !(r.get("type").equals("COMPANY") && owner.equals("0"))) continue;
            if (contains(s(pd, "pd_name"), word) || contains(s(pd, "pd_short_name"), word) || contains(s(pd, "pd_code"), word))
                out.add(pd.deepCopy());
        }
        return out.size() == 0 ? Reply.fail("일치하는 기종이 없습니다.", out) : Reply.ok("", out);
    }

    /** Places of ag_idx whose partner name, place name or address contains words ("" = all). */
    Reply companySearch(Request r) {
        String words = r.get("words");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cp : st.placesOf(r.get("ag_idx"))) {
            JsonObject row = st.placeRow(cp);
            if (words.isEmpty() || contains(s(row, "pt_name"), words) || contains(s(row, "cp_name"), words) || contains(s(row, "cp_addr"), words))
                rows.add(row);
        }
        return page(rows, r, 20, "검색 결과가 없습니다.");
    }
}
