/*
 * Stand-in for the app's back-end (part of backend.BackendServer): the procedures of the
 * service-schedule detail with its photos and of machine registration (by QR code and IoT device,
 * or without). Registered by register(), which Procedures.register calls.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.find;
import static backend.Store.isNumber;
import static backend.Store.num;
import static backend.Store.s;

final class PlanProcedures {
    /** Machine types the registration screens send. */
    static final Set<String> TYPES = Set.of("COMP", "TANK", "COOLER", "DRYER", "FILTER", "SUCTION", "MIST", "TRAP", "ETC");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store st;
    private final Map<String, BackendServer.Procedure> procedures;

    private PlanProcedures(Store st, Map<String, BackendServer.Procedure> procedures) {
        this.st = st;
        this.procedures = procedures;
    }

    static void register(BackendServer server) {
        PlanProcedures p = new PlanProcedures(server.store, server.procedures);
        Map<String, BackendServer.Procedure> m = server.procedures;
        m.put("proc_worker_view", p::workerView);
        m.put("proc_worker_edit", p::workerEdit);
        m.put("proc_work_photo_write", p::workPhotoWrite);
        m.put("proc_worker_file", p::workerFile);
        m.put("proc_qr_code_view", p::qrCodeView);
        m.put("proc_admin_add_airline", p::addAirline);
        m.put("proc_admin_add_machine", p::addProduct);
        m.put("proc_machine_list", p::machineList);
        m.put("proc_influx_mac_get", p::freeMacs);
        m.put("proc_machine_registration", p::machineRegistration);
        m.put("proc_machine_insert", p::machineInsert);
        m.put("proc_company_list", p::companyList);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, num(s(o, key), 0));
        return String.valueOf(max + 1);
    }

    /** The entries of a comma list without blanks and repeats, in their order. */
    static LinkedHashSet<String> entries(String list) {
        LinkedHashSet<String> out = new LinkedHashSet<>();
        for (String a : list.split(",")) if (!a.trim().isEmpty()) out.add(a.trim());
        return out;
    }

    /** The place cp_idx when it belongs to ag_idx ("" ag_idx: any agency). */
    JsonObject placeOf(String agIdx, String cpIdx) {
        JsonObject cp = st.place(cpIdx);
        return cp == null || !agIdx.isEmpty() && !agIdx.equals(s(cp, "ag_idx")) ? null : cp;
    }

    /** The work record wr_idx when its place belongs to ag_idx. */
    JsonObject workRecord(Request r) {
        JsonObject wr = find(st.workRecords, "wr_idx", r.get("wr_idx"));
        JsonObject wo = wr == null ? null : find(st.workOrders, "wo_idx", s(wr, "wo_idx"));
        return wo == null || placeOf(r.get("ag_idx"), s(wo, "cp_idx")) == null ? null : wr;
    }

    /** Files of a kind ("before": of work order id, "after": of work record id), in display order. */
    List<JsonObject> files(String kind, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : st.files)
            if (s(f, "table_type").equals(kind) && s(f, kind.equals("after") ? "post_id2" : "post_id").equals(id)) out.add(f);
        out.sort(Comparator.comparingInt(f -> num(s(f, "pfi_order"), 0)));
        return out;
    }

    static JsonArray copies(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(o -> out.add(o.deepCopy()));
        return out;
    }

    /** Keeps uploaded files (records made by BackendServer) as files of a kind owned by postId/postId2. */
    void keepFiles(List<JsonObject> uploaded, String kind, String postId, String postId2, JsonObject cp, String memId) {
        int order = 0;
        for (JsonObject f : st.files)
            if (s(f, "table_type").equals(kind) && s(f, "post_id").equals(postId) && s(f, "post_id2").equals(postId2))
                order = Math.max(order, num(s(f, "pfi_order"), 0));
        for (JsonObject f : uploaded) {
            f.addProperty("pfi_idx", nextId(st.files, "pfi_idx"));
            f.addProperty("table_type", kind);
            f.addProperty("post_id", postId);
            f.addProperty("post_id2", postId2);
            f.addProperty("ag_idx", s(cp, "ag_idx"));
            f.addProperty("pt_idx", s(cp, "pt_idx"));
            f.addProperty("cp_idx", s(cp, "cp_idx"));
            f.addProperty("mem_id", memId);
            f.addProperty("pfi_order", String.valueOf(++order));
            f.addProperty("pfi_datetime", now());
            st.files.add(f);
        }
    }

    /** The SHA-256 of a kept file, read back from its url; null when it cannot be read. */
    static String digest(JsonObject f) {
        if (!s(f, "pfi_sha").isEmpty()) return s(f, "pfi_sha");
        try (InputStream in = new URL(s(f, "url")).openStream()) {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(in.readAllBytes())) hex.append(String.format("%02x", b));
            f.addProperty("pfi_sha", hex.toString());
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    // ---- the schedule detail -------------------------------------------------------------------

    /** One work record joined with its work order, place, partner, the order's invoice (if any) and photos (PlanData). */
    Reply workerView(Request r) {
        JsonObject wr = workRecord(r);
        if (wr == null) return Reply.fail("일정을 찾을 수 없습니다.", new JsonArray());
        JsonObject wo = find(st.workOrders, "wo_idx", s(wr, "wo_idx"));
        JsonObject cp = st.place(s(wo, "cp_idx"));
        JsonObject place = st.placeRow(cp);
        JsonObject row = st.workRow(wr);
        JsonObject work = wo.deepCopy();
        for (String k : new String[]{"ag_idx", "pt_idx", "cp_name", "cp_addr", "cp_addr_sub", "cp_zip", "pt_name", "pt_memo"})
            work.addProperty(k, s(place, k));
        for (String k : new String[]{"cp_mapx", "cp_mapy"}) {
            work.add(k, place.get(k));
            row.add(k, place.get(k));
            row.add(k.replace("cp_", "cu_"), place.get(k));
        }
        work.addProperty("cu_name", s(place, "pt_name"));
        if (s(work, "wo_worker_check").isEmpty()) work.addProperty("wo_worker_check", "N");
        Store.splitDate(work, "wo_calldt");
        work.add("file_data_before", copies(files("before", s(wo, "wo_idx"))));
        work.add("file_data", copies(files("before", s(wo, "wo_idx"))));
        JsonArray after = new JsonArray();
        for (JsonObject other : st.workRecords) {
            if (!s(other, "wo_idx").equals(s(wo, "wo_idx"))) continue;
            JsonObject group = new JsonObject();
            group.addProperty("wr_idx", s(other, "wr_idx"));
            group.add("items", copies(files("after", s(other, "wr_idx"))));
            after.add(group);
        }
        work.add("file_data_after", after);
        row.add("work_data", work);
        row.addProperty("cp_zip", s(place, "cp_zip"));
        row.addProperty("call_hp", s(place, "cp_tel"));
        JsonObject invoice = new JsonObject();
        invoice.addProperty("iv_idx", s(find(st.invoices, "wo_idx", s(wo, "wo_idx")), "iv_idx"));
        for (String k : new String[]{"ag_idx", "pt_idx", "cp_idx"}) invoice.addProperty(k, s(place, k));
        invoice.addProperty("wo_idx", s(wo, "wo_idx"));
        row.add("invoice_data", invoice);
        JsonArray out = new JsonArray();
        out.add(row);
        return Reply.ok("", out);
    }

    /** Changes only the keys sent: the report texts, and wr_check (also the order's wo_worker_check). */
    Reply workerEdit(Request r) {
        JsonObject wr = workRecord(r);
        if (wr == null) return Reply.fail("일정을 찾을 수 없습니다.", new JsonArray());
        if (r.params.containsKey("wr_check")) {
            String check = r.get("wr_check");
            if (!check.equals("Y") && !check.equals("N")) return Reply.fail("배정 값이 올바르지 않습니다.", new JsonArray());
            wr.addProperty("wr_check", check);
            find(st.workOrders, "wo_idx", s(wr, "wo_idx")).addProperty("wo_worker_check", check);
        }
        for (String k : new String[]{"wr_memo_report", "wr_memo_report_sub"})
            if (r.params.containsKey(k)) wr.addProperty(k, r.get(k));
        return Reply.ok("저장되었습니다.", new JsonArray());
    }

    /**
     * Service photos of a work record: type "delete" removes the index-th (display order); otherwise
     * the uploaded files are added after the others, except files whose content the record already
     * has (the photo screen sends the existing photos again with the new ones).
     */
    Reply workPhotoWrite(Request r) {
        JsonObject wr = workRecord(r);
        if (wr == null) return Reply.fail("일정을 찾을 수 없습니다.", new JsonArray());
        List<JsonObject> after = files("after", s(wr, "wr_idx"));
        if (r.get("type").equals("delete")) {
            int index = num(r.get("index"), -1);
            if (index < 0 || index >= after.size() || !isNumber(r.get("index"))) return Reply.fail("삭제할 사진이 없습니다.", new JsonArray());
            st.files.remove(after.get(index));
            return Reply.ok("삭제되었습니다.", new JsonArray());
        }
        if (r.files.isEmpty()) return Reply.fail("사진을 선택해주세요.", new JsonArray());
        Set<String> have = new HashSet<>();
        for (JsonObject f : after) have.add(digest(f));
        List<JsonObject> added = new ArrayList<>();
        for (JsonObject f : r.files) {
            String sha = digest(f);
            if (sha == null || have.add(sha)) added.add(f);
        }
        JsonObject wo = find(st.workOrders, "wo_idx", s(wr, "wo_idx"));
        keepFiles(added, "after", s(wo, "wo_idx"), s(wr, "wr_idx"), st.place(s(wo, "cp_idx")), r.get("mb_id"));
        return Reply.ok("저장되었습니다.", new JsonArray());
    }

    /**
     * Photos of a work: "before" = sent with the order (wo_idx), "after" = the worker's of wr_idx.
     * No "before" photo fails (the screen then says so); no "after" photo is an empty success,
     * because the service-photo screen waits for a success per row.
     */
    Reply workerFile(Request r) {
        String kind = r.get("file_type");
        JsonObject wo = find(st.workOrders, "wo_idx", r.get("wo_idx"));
        if (wo == null) {
            JsonObject wr = find(st.workRecords, "wr_idx", r.get("wr_idx"));
            wo = wr == null ? null : find(st.workOrders, "wo_idx", s(wr, "wo_idx"));
        }
        if (wo == null || placeOf(r.get("ag_idx"), s(wo, "cp_idx")) == null) return Reply.fail("접수 정보를 찾을 수 없습니다.", new JsonArray());
        List<JsonObject> list;
        if (kind.equals("before")) {
            list = files("before", s(wo, "wo_idx"));
            if (list.isEmpty()) return Reply.fail("등록된 접수사진이 없습니다.", new JsonArray());
        } else if (kind.equals("after")) {
            list = new ArrayList<>();
            for (JsonObject wr : st.workRecords)
                if (s(wr, "wo_idx").equals(s(wo, "wo_idx")) && (r.get("wr_idx").isEmpty() || r.get("wr_idx").equals(s(wr, "wr_idx"))))
                    list.addAll(files("after", s(wr, "wr_idx")));
        } else {
            return Reply.fail("사진 종류가 올바르지 않습니다.", new JsonArray());
        }
        return Reply.ok("", copies(list));
    }

    // ---- machine registration ------------------------------------------------------------------

    /** A QR code bound to a machine, with its place and partner (SearchData); unknown codes fail. */
    Reply qrCodeView(Request r) {
        JsonObject mc = find(st.machines, "qr_code", r.get("qr_code"));
        if (mc == null) return Reply.fail("등록되지 않은 QR코드입니다.", new JsonObject());
        JsonObject place = st.placeRow(st.place(s(mc, "cp_idx")));
        JsonObject pd = find(st.products, "pd_idx", s(mc, "pd_idx"));
        JsonObject ag = find(st.agencies, "ag_idx", s(place, "ag_idx"));
        JsonObject out = new JsonObject();
        out.addProperty("qr_idx", s(mc, "mc_idx"));
        for (String k : new String[]{"qr_code", "mc_idx", "mc_airline"}) out.addProperty(k, s(mc, k));
        for (String k : new String[]{"ag_idx", "pt_idx", "cp_idx", "pt_name", "cp_name", "cp_addr", "pt_ceo"}) out.addProperty(k, s(place, k));
        out.addProperty("pt_tel", s(place, "cp_tel"));
        out.addProperty("use_dt", s(mc, "qr_use_dt"));
        out.addProperty("ins_dt", s(mc, "qr_use_dt"));
        out.addProperty("del_flag", "N");
        out.addProperty("ag_name", s(ag, "ag_name"));
        out.addProperty("pd_name", s(pd, "pd_name"));
        return Reply.ok("", out);
    }

    /** Sets the place's airline list; a rename (old_airline → new_airline) moves its machines too. */
    Reply addAirline(Request r) {
        JsonObject cp = placeOf("", r.get("cp_idx"));
        if (cp == null) return Reply.fail("설치장소를 찾을 수 없습니다.", new JsonArray());
        Set<String> list = entries(r.get("cp_airline"));
        if (list.isEmpty()) return Reply.fail("에어라인명을 입력하세요.", new JsonArray());
        String from = r.get("old_airline"), to = r.get("new_airline");
        if (!from.isEmpty() && !to.isEmpty())
            for (JsonObject mc : st.machinesAt(s(cp, "cp_idx"))) if (s(mc, "mc_airline").equals(from)) mc.addProperty("mc_airline", to);
        cp.addProperty("cp_airline", String.join(",", list));
        return Reply.ok("저장되었습니다.", new JsonArray());
    }

    /** A new product of the agency's catalogue; the code must be new to the agency. */
    Reply addProduct(Request r) {
        String ag = r.get("ag_idx"), name = r.get("pd_name"), code = r.get("pd_code"), type = r.get("pd_ttype");
        if (find(st.agencies, "ag_idx", ag) == null) return Reply.fail("회원사 정보가 없습니다.", new JsonObject());
        if (name.isEmpty()) return Reply.fail("기종명을 입력해주세요.", new JsonObject());
        if (!TYPES.contains(type) || type.equals("ETC")) return Reply.fail("타입을 선택해주세요.", new JsonObject());
        String idx = nextId(st.products, "pd_idx");
        if (code.isEmpty()) code = "PD-" + idx;
        for (JsonObject pd : st.products)
            if (s(pd, "ag_idx").equals(ag) && s(pd, "pd_code").equalsIgnoreCase(code)) return Reply.fail("이미 등록된 코드입니다.", new JsonObject());
        JsonObject pd = new JsonObject();
        pd.addProperty("pd_idx", idx);
        pd.addProperty("ag_idx", ag);
        pd.addProperty("pd_code", code);
        pd.addProperty("pd_name", name);
        pd.addProperty("pd_short_name", r.get("pd_short_name").isEmpty() ? name : r.get("pd_short_name"));
        pd.addProperty("pd_spec", r.get("pd_spec"));
        pd.addProperty("pd_ttype", type);
        pd.addProperty("del_flag", "N");
        pd.addProperty("ins_dt", now());
        st.products.add(pd);
        return Reply.ok("기종이 추가되었습니다.", pd.deepCopy());
    }

    /** Machines of the place that no QR code is bound to yet. */
    Reply machineList(Request r) {
        JsonObject cp = placeOf(r.get("ag_idx"), r.get("cp_idx"));
        if (cp == null) return Reply.fail("설치장소를 찾을 수 없습니다.", new JsonArray());
        JsonArray out = new JsonArray();
        for (JsonObject mc : st.machinesAt(s(cp, "cp_idx"))) if (s(mc, "qr_code").isEmpty()) out.add(st.machineView(mc));
        return out.size() == 0 ? Reply.fail("등록된 기종이 없습니다.", out) : Reply.ok("", out);
    }

    /** Every mac known to the telemetry store, ignoring case. */
    Set<String> knownMacs() {
        Set<String> macs = new LinkedHashSet<>();
        for (JsonObject o : st.readings) macs.add(s(o, "mac").toUpperCase());
        for (JsonObject o : st.iotDevices) macs.add(s(o, "mac").toUpperCase());
        macs.remove("");
        return macs;
    }

    JsonObject machineWithMac(String mac) {
        for (JsonObject mc : st.machines) if (!mac.isEmpty() && s(mc, "mc_iot_mac").equalsIgnoreCase(mac)) return mc;
        return null;
    }

    /** The known IoT devices that no machine uses yet, with their latest reading's time and state. */
    Reply freeMacs(Request r) {
        JsonArray out = new JsonArray();
        for (String mac : knownMacs()) {
            if (machineWithMac(mac) != null) continue;
            JsonObject reading = st.latestReading(mac);
            JsonObject o = new JsonObject();
            o.addProperty("mac", mac);
            o.addProperty("time", s(reading, "time"));
            o.addProperty("state", s(reading, "state"));
            out.add(o);
        }
        return out.size() == 0 ? Reply.fail("등록된 MAC주소가 없습니다.", out) : Reply.ok("", out);
    }

    /**
     * Binds a QR code and an IoT device to a machine of the place (mc_idx) or to a new one, with its
     * airline and hours (mc_rest_time = hours left to the next exchange); the photos become machine
     * photos and airline_array the place's airline list.
     */
    Reply machineRegistration(Request r) {
        JsonObject cp = placeOf(r.get("ag_idx"), r.get("cp_idx"));
        if (cp == null) return Reply.fail("설치장소를 찾을 수 없습니다.", new JsonArray());
        String qr = r.get("qr"), mac = r.get("mac").toUpperCase(), total = r.get("mc_runningtime_total"), rest = r.get("mc_rest_time");
        if (qr.isEmpty()) return Reply.fail("QR코드가 없습니다.", new JsonArray());
        if (!knownMacs().contains(mac)) return Reply.fail("등록되지 않은 MAC주소입니다.", new JsonArray());
        if (!isNumber(total) || !isNumber(rest)) return Reply.fail("시간은 숫자로 입력해주세요.", new JsonArray());
        JsonObject mc = null;
        if (!r.get("mc_idx").isEmpty()) {
            mc = find(st.machines, "mc_idx", r.get("mc_idx"));
            if (mc == null || !s(mc, "cp_idx").equals(s(cp, "cp_idx"))) return Reply.fail("장비를 찾을 수 없습니다.", new JsonArray());
        }
        JsonObject qrOwner = find(st.machines, "qr_code", qr), macOwner = machineWithMac(mac);
        if (qrOwner != null && qrOwner != mc) return Reply.fail("이미 등록된 QR코드입니다.", new JsonArray());
        if (macOwner != null && macOwner != mc) return Reply.fail("이미 사용중인 MAC주소입니다.", new JsonArray());
        String type = r.get("machine_type");
        if (mc == null) {
            mc = new JsonObject();
            mc.addProperty("mc_idx", nextId(st.machines, "mc_idx"));
            mc.addProperty("cp_idx", s(cp, "cp_idx"));
            mc.addProperty("pd_idx", "");
            mc.addProperty("mc_ttype", TYPES.contains(type) ? type : "ETC");
            mc.addProperty("mc_runningtime", "0");
            mc.addProperty("mc_setdt", LocalDate.now().toString());
            mc.addProperty("mc_exchangedt", LocalDate.now().toString());
            mc.addProperty("mc_exchangecnt", "0");
            st.machines.add(mc);
        } else if (s(mc, "mc_ttype").isEmpty() && TYPES.contains(type)) {
            mc.addProperty("mc_ttype", type);
        }
        String airline = r.get("airline").isEmpty() ? s(mc, "mc_airline") : r.get("airline");
        if (airline.isEmpty()) airline = "기본값";
        mc.addProperty("mc_airline", airline);
        mc.addProperty("qr_code", qr);
        mc.addProperty("qr_use_dt", now());
        mc.addProperty("mc_iot_mac", mac);
        mc.addProperty("mc_runningtime_total", total);
        mc.addProperty("mc_cycle", String.valueOf(num(s(mc, "mc_runningtime"), 0) + num(rest, 0)));
        LinkedHashSet<String> airlines = entries(r.get("airline_array").isEmpty() ? s(cp, "cp_airline") : r.get("airline_array"));
        airlines.add(airline);
        cp.addProperty("cp_airline", String.join(",", airlines));
        keepFiles(r.files, "machine", s(mc, "mc_idx"), "", cp, r.get("mb_id"));
        return Reply.ok("등록되었습니다.", new JsonArray());
    }

    /** A new machine of a catalogue product at the place, without QR code or IoT device. */
    Reply machineInsert(Request r) {
        JsonObject cp = placeOf(r.get("ag_idx"), r.get("cp_idx"));
        if (cp == null || r.get("ag_idx").isEmpty()) return Reply.fail("설치장소를 선택해주세요.", new JsonArray());
        JsonObject pd = find(st.products, "pd_idx", r.get("pd_idx"));
        if (pd == null || !s(pd, "ag_idx").equals(s(cp, "ag_idx")) && !s(pd, "ag_idx").equals("0"))
            return Reply.fail("등록할 기종을 검색 또는 추가해주세요.", new JsonArray());
        String total = r.get("mc_runningtime_total"), cycle = r.get("mc_cycle");
        if (!isNumber(total) || !isNumber(cycle)) return Reply.fail("시간은 숫자로 입력해주세요.", new JsonArray());
        String type = r.get("mc_ttype").isEmpty() ? s(pd, "pd_ttype") : r.get("mc_ttype");
        LinkedHashSet<String> airlines = entries(s(cp, "cp_airline"));
        String airline = r.get("mc_airline").isEmpty() ? airlines.stream().findFirst().orElse("기본값") : r.get("mc_airline");
        airlines.add(airline);
        cp.addProperty("cp_airline", String.join(",", airlines));
        JsonObject mc = new JsonObject();
        mc.addProperty("mc_idx", nextId(st.machines, "mc_idx"));
        mc.addProperty("cp_idx", s(cp, "cp_idx"));
        mc.addProperty("pd_idx", s(pd, "pd_idx"));
        mc.addProperty("mc_airline", airline);
        mc.addProperty("mc_ttype", TYPES.contains(type) ? type : "ETC");
        if (!r.get("mc_lot").isEmpty()) mc.addProperty("mc_lot", r.get("mc_lot"));
        mc.addProperty("mc_runningtime_total", total);
        mc.addProperty("mc_runningtime", "0");
        mc.addProperty("mc_cycle", cycle);
        mc.addProperty("mc_setdt", LocalDate.now().toString());
        mc.addProperty("mc_exchangedt", LocalDate.now().toString());
        mc.addProperty("mc_exchangecnt", "0");
        mc.addProperty("ins_dt", now());
        st.machines.add(mc);
        keepFiles(r.files, "machine", s(mc, "mc_idx"), "", cp, r.get("mb_id"));
        return Reply.ok("등록되었습니다.", new JsonArray());
    }

    /** The places of a partner, each as proc_company_view gives it (CompanyData with its machines). */
    Reply companyList(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject cp : st.placesOf(r.get("ag_idx"))) {
            if (!s(cp, "pt_idx").equals(r.get("pt_idx"))) continue;
            Request view = new Request();
            view.params.put("ag_idx", r.get("ag_idx"));
            view.params.put("cp_idx", s(cp, "cp_idx"));
            Reply place = procedures.get("proc_company_view").run(view);
            if (place.ok()) out.add(place.arrayItem());
        }
        return out.size() == 0 ? Reply.fail("등록된 설치장소가 없습니다.", out) : Reply.ok("", out);
    }
}
