/*
 * Stand-in for the app's back-end (part of backend.BackendServer): the procedures of the place
 * screens (place detail, partner, place registration and editing, business cards, partner memo,
 * monitoring history). Registered from Procedures.register.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.find;
import static backend.Store.num;
import static backend.Store.s;

final class PlaceProcedures {
    /** The monitoring history sends at most this many of the latest readings. */
    static final int HISTORY = 30;

    private final Store st;

    private PlaceProcedures(Store st) {
        this.st = st;
    }

    static void register(BackendServer server) {
        PlaceProcedures p = new PlaceProcedures(server.store);
        Map<String, BackendServer.Procedure> m = server.procedures;
        m.put("proc_company_view", p::companyView);
        m.put("proc_partner_view", p::partnerView);
        m.put("proc_place_registration", p::placeRegistration);
        m.put("proc_place_modify", p::placeModify);
        m.put("proc_partner_men_write", p::partnerMenWrite);
        m.put("proc_partner_memo_write", p::partnerMemoWrite);
        m.put("proc_monitoring_list", p::monitoringList);
    }

    /** The next free id of a list: one more than the largest. */
    static String nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, num(s(o, key), 0));
        return String.valueOf(max + 1);
    }

    /** The place cp_idx of the agency ag_idx, or null. */
    JsonObject placeOf(String agIdx, String cpIdx) {
        JsonObject cp = st.place(cpIdx);
        return cp != null && s(cp, "ag_idx").equals(agIdx) ? cp : null;
    }

    /** The partner pt_idx of the agency ag_idx, or null. */
    JsonObject partnerOf(String agIdx, String ptIdx) {
        JsonObject pt = st.partner(ptIdx);
        return pt != null && s(pt, "ag_idx").equals(agIdx) ? pt : null;
    }

    /** The partner's sales of this year (partner_sales), as int strings; outstanding = sales - collected. */
    void addSales(JsonObject row, String ptIdx) {
        JsonObject sales = find(st.partnerSales, "pt_idx", ptIdx);
        int sell = num(s(sales, "pt_sell_money"), 0), ok = num(s(sales, "pt_sellok_money"), 0);
        row.addProperty("pt_sell_money", String.valueOf(sell));
        row.addProperty("pt_sellok_money", String.valueOf(ok));
        row.addProperty("pt_sellwill_money", String.valueOf(sell - ok));
    }

    // ---- reads ---------------------------------------------------------------------------------

    /** A place with its partner, this year's sales and its machines grouped by air line. */
    Reply companyView(Request r) {
        JsonObject cp = placeOf(r.get("ag_idx"), r.get("cp_idx"));
        if (cp == null) return Reply.fail("장소 정보가 없습니다.", new JsonObject());
        JsonObject row = st.placeRow(cp);
        addSales(row, s(cp, "pt_idx"));
        row.addProperty("call_hp", s(st.partner(s(cp, "pt_idx")), "pt_hp"));
        JsonArray airlines = new JsonArray();
        for (String a : s(cp, "cp_airline").split(",")) if (!a.isEmpty()) airlines.add(a);
        row.add("cp_airline_arr", airlines);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject mc : st.machinesAt(s(cp, "cp_idx"))) views.add(st.machineView(mc));
        row.add("al_machine_data", st.airlineGroups(cp, views));
        return Reply.ok("", row);
    }

    Reply partnerView(Request r) {
        JsonObject pt = partnerOf(r.get("ag_idx"), r.get("pt_idx"));
        if (pt == null) return Reply.fail("거래처 정보가 없습니다.", new JsonObject());
        JsonObject row = pt.deepCopy();
        addSales(row, s(pt, "pt_idx"));
        row.addProperty("pt_type_str", s(pt, "pt_type").equals("COMP") ? "법인" : "개인");
        return Reply.ok("", row);
    }

    /** Readings of mac for the chart, oldest first (the latest HISTORY). */
    Reply monitoringList(Request r) {
        String mac = r.get("mac");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reading : st.readings) if (!mac.isEmpty() && mac.equalsIgnoreCase(s(reading, "mac"))) list.add(reading);
        if (list.isEmpty()) return Reply.fail("수신된 데이터가 없습니다.", new JsonArray());
        list.sort(Comparator.comparing(o -> s(o, "time")));
        JsonArray out = new JsonArray();
        for (JsonObject reading : list.subList(Math.max(0, list.size() - HISTORY), list.size())) out.add(reading.deepCopy());
        return Reply.ok("", out);
    }

    // ---- writes --------------------------------------------------------------------------------

    /** Copies the partner_* or company_* parameters onto the record (without the prefix). */
    static void copy(Request r, String prefix, String[] keys, JsonObject into) {
        for (String k : keys) into.addProperty(k, r.get(prefix + k));
    }

    static final String[] PARTNER_KEYS = {"pt_name", "pt_code", "pt_ceo", "pt_condition", "pt_field", "pt_type", "pt_gu"};
    static final String[] PLACE_KEYS = {"cp_name", "cp_addr", "cp_addr_sub", "cp_zip", "cp_tel", "cp_fax", "cp_email", "cp_mapx", "cp_mapy"};

    /** Place fields, sido and sigungu from the request; the partner type and division get their defaults. */
    static void fill(Request r, JsonObject pt, JsonObject cp) {
        copy(r, "partner_", PARTNER_KEYS, pt);
        if (!s(pt, "pt_type").equals("COMP")) pt.addProperty("pt_type", "PER");
        if (!s(pt, "pt_gu").equals("A") && !s(pt, "pt_gu").equals("B")) pt.addProperty("pt_gu", "ALL");
        copy(r, "company_", PLACE_KEYS, cp);
        cp.addProperty("cp_sido", r.get("cp_sido"));
        cp.addProperty("cp_sigungu", r.get("cp_sigungu"));
    }

    /** A new place under the picked partner (pt_idx) or under a new partner from the partner_* fields. */
    Reply placeRegistration(Request r) {
        String ag = r.get("ag_idx");
        if (find(st.agencies, "ag_idx", ag) == null) return Reply.fail("회원사 정보가 없습니다.", new JsonArray());
        if (r.get("partner_pt_name").isEmpty() || r.get("company_cp_name").isEmpty() || r.get("company_cp_addr").isEmpty())
            return Reply.fail("거래처명, 장소명과 주소를 입력해주세요.", new JsonArray());
        JsonObject pt;
        if (!r.get("pt_idx").isEmpty()) {
            pt = partnerOf(ag, r.get("pt_idx"));
            if (pt == null) return Reply.fail("거래처 정보가 없습니다.", new JsonArray());
        } else {
            pt = new JsonObject();
            pt.addProperty("pt_idx", nextId(st.partners, "pt_idx"));
            pt.addProperty("ag_idx", ag);
            pt.addProperty("pt_memo", "");
            fill(r, pt, new JsonObject());
            st.partners.add(pt);
        }
        JsonObject cp = new JsonObject();
        cp.addProperty("cp_idx", nextId(st.places, "cp_idx"));
        cp.addProperty("pt_idx", s(pt, "pt_idx"));
        cp.addProperty("ag_idx", ag);
        fill(r, new JsonObject(), cp);
        cp.addProperty("cp_airline", "기본값");
        cp.addProperty("cp_running_time", "8");
        cp.addProperty("cp_running_day", "5");
        st.places.add(cp);
        JsonArray out = new JsonArray();
        out.add(pt.deepCopy());
        return Reply.ok("장소가 추가되었습니다.", out);
    }

    /** Updates the partner and the place cp_idx (which must be the partner's). */
    Reply placeModify(Request r) {
        JsonObject cp = placeOf(r.get("ag_idx"), r.get("cp_idx"));
        JsonObject pt = cp == null ? null : partnerOf(r.get("ag_idx"), s(cp, "pt_idx"));
        if (pt == null || !s(pt, "pt_idx").equals(r.get("pt_idx"))) return Reply.fail("장소 정보가 없습니다.", new JsonArray());
        if (r.get("company_cp_name").isEmpty() || r.get("company_cp_addr").isEmpty())
            return Reply.fail("장소명과 주소를 입력해주세요.", new JsonArray());
        fill(r, pt, cp);
        return Reply.ok("수정되었습니다.", new JsonArray());
    }

    /**
     * Adds, updates (ptm_idx) or deletes (type "delete") a manager of the partner. An uploaded card
     * photo is kept under its bare stored name; other photo1 text keeps the stored photo, and a
     * save without photo1 clears it.
     */
    Reply partnerMenWrite(Request r) {
        JsonObject man = find(st.partnerMen, "ptm_idx", r.get("ptm_idx"));
        if (r.get("type").equals("delete")) {
            if (man == null) return Reply.fail("삭제할 담당자를 선택해주세요.", new JsonArray());
            st.partnerMen.remove(man);
            return Reply.ok("삭제되었습니다.", new JsonArray());
        }
        if (partnerOf(r.get("ag_idx"), r.get("pt_idx")) == null) return Reply.fail("거래처 정보가 없습니다.", new JsonArray());
        if (!r.get("ptm_idx").isEmpty() && (man == null || !s(man, "pt_idx").equals(r.get("pt_idx"))))
            return Reply.fail("담당자 정보가 없습니다.", new JsonArray());
        if (r.get("ptm_name").isEmpty()) return Reply.fail("담당자 이름을 입력해주세요.", new JsonArray());
        if (man == null) {
            man = new JsonObject();
            man.addProperty("ptm_idx", nextId(st.partnerMen, "ptm_idx"));
            man.addProperty("pt_idx", r.get("pt_idx"));
            man.addProperty("ag_idx", r.get("ag_idx"));
            st.partnerMen.add(man);
        }
        for (String k : new String[]{"ptm_department", "ptm_position", "ptm_name", "ptm_phone", "ptm_email"}) man.addProperty(k, r.get(k));
        man.addProperty("mem_id", r.get("mem_id"));
        if (!r.files.isEmpty()) {
            man.addProperty("photo1", s(r.files.get(0), "pfi_filename"));
        } else if (r.get("photo1").isEmpty() || !man.has("photo1")) {
            man.addProperty("photo1", "");
        }
        return Reply.ok("저장되었습니다.", new JsonArray());
    }

    Reply partnerMemoWrite(Request r) {
        JsonObject pt = partnerOf(r.get("ag_idx"), r.get("pt_idx"));
        if (pt == null) return Reply.fail("거래처 정보가 없습니다.", new JsonArray());
        pt.addProperty("pt_memo", r.get("pt_memo"));
        return Reply.ok("저장되었습니다.", new JsonArray());
    }
}
