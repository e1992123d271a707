/*
 * Stand-in for the app's back-end (part of backend.BackendServer): the procedures of a place's
 * service screens: service requests (with their photos), the service history, service photos,
 * invoices (with the invoice editor's load, row pickers and save), estimates, check-ups and quick
 * sets.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backend.Store.contains;
import static backend.Store.find;
import static backend.Store.num;
import static backend.Store.s;

final class ServiceProcedures {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store st;

    private ServiceProcedures(Store st) {
        this.st = st;
    }

    static void register(BackendServer server) {
        ServiceProcedures p = new ServiceProcedures(server.store);
        Map<String, BackendServer.Procedure> m = server.procedures;
        m.put("proc_engineer_view", p::engineerView);
        m.put("proc_service_registration", p::serviceRegistration);
        m.put("proc_worker_list_log", p::workerListLog);
        m.put("proc_service_img_view", r -> p.serviceImages(r, "등록된 서비스 사진이 없습니다."));
        m.put("proc_search_service_img", r -> p.serviceImages(r, "검색된 서비스 사진이 없습니다."));
        m.put("proc_invoice_list", r -> p.placeDocuments(r, p.st.invoices, "ok_dt", "등록된 거래명세표가 없습니다."));
        m.put("proc_estimate_list", r -> p.placeDocuments(r, p.st.estimates, "ins_dt", "등록된 견적서가 없습니다."));
        m.put("proc_checkup_list", p::checkupList);
        m.put("proc_invoice_view", r -> p.agencyList(r, p.st.invoices, "cu_name", "cu_name", p::document));
        m.put("proc_quickset_item_view", r -> p.lines(r, p.st.quickSets, "qs_idx", "qs_idx"));
        m.put("proc_estimate_item_view", r -> p.lines(r, p.st.estimates, "es_idx", "esi_idx"));
        m.put("proc_invoice_write", p::invoiceWrite);
        m.put("proc_estimate_view", r -> p.agencyList(r, p.st.estimates, "qs_title", "item_str", p::document));
        m.put("proc_quickset_view", r -> p.agencyList(r, p.st.quickSets, "qs_title", "qs_title", ServiceProcedures::priced));
    }

    /** Members of the agency of the given type that may still work; "Y" with [] when none. */
    Reply engineerView(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject mb : st.members) {
            if (!s(mb, "ag_idx").equals(r.get("ag_idx")) || !s(mb, "mb_type").equalsIgnoreCase(r.get("mb_type"))
                    || s(mb, "mb_denied").equals("Y") || !s(mb, "mb_outdt").isEmpty()) continue;
            JsonObject e = new JsonObject();
            for (String k : new String[]{"mb_id", "mb_type", "mb_name", "ag_idx", "mb_phone"}) e.addProperty(k, s(mb, k));
            out.add(e);
        }
        return Reply.ok("", out);
    }

    /** A new work order at the place with one work record for the engineer; the photos become its "before" files. */
    Reply serviceRegistration(Request r) {
        JsonObject cp = st.place(r.get("cp_idx"));
        if (cp == null || !s(cp, "ag_idx").equals(r.get("ag_idx"))) return Reply.fail("장소 정보가 없습니다.", new JsonArray());
        JsonObject engineer = find(st.members, "mb_id", r.get("wr_worker_id"));
        if (engineer == null || !s(engineer, "ag_idx").equals(r.get("ag_idx"))) return Reply.fail("방문기사를 선택하세요.", new JsonArray());
        String start = visit(r.get("wr_startdt"));
        if (start == null) return Reply.fail("방문일시가 올바르지 않습니다.", new JsonArray());
        String now = LocalDateTime.now().format(STAMP);
        String woIdx = next(st.workOrders, "wo_idx"), wrIdx = next(st.workRecords, "wr_idx");
        JsonObject wo = new JsonObject();
        wo.addProperty("wo_idx", woIdx);
        wo.addProperty("cp_idx", s(cp, "cp_idx"));
        for (String k : new String[]{"wo_man", "wo_tel", "wo_memo", "cp_airline"}) wo.addProperty(k, r.get(k));
        wo.addProperty("wo_calldt", now);
        wo.addProperty("writer_id", r.get("mb_id"));
        wo.addProperty("wo_worker_check", "N");
        st.workOrders.add(wo);
        JsonObject wr = new JsonObject();
        wr.addProperty("wr_idx", wrIdx);
        wr.addProperty("wo_idx", woIdx);
        wr.addProperty("wr_code", "WR-" + start.substring(2, 4) + start.substring(5, 7) + String.format("%04d", num(wrIdx, 0)));
        wr.addProperty("wr_status", "A");
        wr.addProperty("wr_startdt", start);
        wr.addProperty("wr_worker_id", s(engineer, "mb_id"));
        wr.addProperty("wr_worker_name", r.get("wr_worker_name").isEmpty() ? s(engineer, "mb_name") : r.get("wr_worker_name"));
        wr.addProperty("wr_memo_report", "");
        wr.addProperty("wr_memo_report_sub", "");
        wr.addProperty("wr_check", "N");
        st.workRecords.add(wr);
        int order = 0;
        for (JsonObject f : r.files) {
            f.addProperty("pfi_idx", next(st.files, "pfi_idx"));
            f.addProperty("table_type", "before");
            f.addProperty("post_id", woIdx);
            f.addProperty("post_id2", "");
            f.addProperty("pfi_order", String.valueOf(order++));
            f.addProperty("mem_id", r.get("mb_id"));
            for (String k : new String[]{"ag_idx", "cp_idx", "pt_idx"}) f.addProperty(k, s(cp, k));
            f.addProperty("pfi_datetime", now);
            st.files.add(f);
        }
        return Reply.ok("서비스 접수가 완료되었습니다.", new JsonArray());
    }

    /** "2024-3-5 14:00" or "2024-03-05 14:00:00" as "2024-03-05 14:00:00"; null when it is no date. */
    static String visit(String text) {
        String[] p = text.trim().split("[- :]+");
        try {
            return LocalDateTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]),
                    Integer.parseInt(p[3]), p.length > 4 ? Integer.parseInt(p[4]) : 0).format(STAMP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The next free index of a list: one more than the largest. */
    static String next(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, num(s(o, key), 0));
        return String.valueOf(max + 1);
    }

    /** Files of a kind ("before" of a work order, "after" of a work record) in upload order. */
    JsonArray files(String type, String postId, String postId2) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : st.files)
            if (s(f, "table_type").equals(type) && s(f, "post_id").equals(postId) && (postId2 == null || s(f, "post_id2").equals(postId2)))
                found.add(f);
        found.sort(Comparator.comparingInt(f -> num(s(f, "pfi_order"), 0)));
        JsonArray out = new JsonArray();
        found.forEach(f -> out.add(f.deepCopy()));
        return out;
    }

    /** A work record of the place joined with its order, airline, invoice amount and photos. */
    JsonObject serviceRow(JsonObject wr) {
        JsonObject row = st.workRow(wr);
        JsonObject wo = find(st.workOrders, "wo_idx", s(wr, "wo_idx"));
        row.addProperty("cp_airline", s(wo, "cp_airline"));
        row.addProperty("cu_man", s(wo, "wo_man"));
        JsonObject iv = find(st.invoices, "wo_idx", s(wr, "wo_idx"));
        row.addProperty("es_price", iv == null ? "" : s(document(iv), "es_price"));
        row.add("file_before", files("before", s(wr, "wo_idx"), null));
        row.add("file_after", files("after", s(wr, "wo_idx"), s(wr, "wr_idx")));
        return row;
    }

    /** Every work record of a place, newest first; sfield wo_memo or cp_airline holds skeyword. */
    Reply workerListLog(Request r) {
        String field = r.get("sfield").equals("cp_airline") ? "cp_airline" : "wo_memo", word = r.get("skeyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject wr : st.workRecords) {
            JsonObject row = serviceRow(wr);
            if (!s(row, "cp_idx").equals(r.get("cp_idx")) || !s(row, "ag_idx").equals(r.get("ag_idx"))) continue;
            if (contains(s(row, field), word)) rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "wr_startdt")).reversed());
        return list(rows, "서비스 내역이 없습니다.");
    }

    /**
     * The partner's work records that have work photos, newest first. search_date ("yyyy-MM") is
     * the month of completion (else of the visit); search_keyword is in the request, place or worker.
     */
    Reply serviceImages(Request r, String emptyMessage) {
        String month = r.get("search_date"), word = r.get("search_keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject wr : st.workRecords) {
            JsonObject w = st.workRow(wr);
            JsonArray photos = files("after", s(wr, "wo_idx"), s(wr, "wr_idx"));
            if (photos.size() == 0 || !s(w, "pt_idx").equals(r.get("pt_idx")) || !s(w, "ag_idx").equals(r.get("ag_idx"))) continue;
            String done = s(wr, "wr_enddt").isEmpty() ? s(wr, "wr_startdt") : s(wr, "wr_enddt");
            if (!done.startsWith(month)) continue;
            if (!contains(s(w, "wo_memo"), word) && !contains(s(w, "cp_name"), word) && !contains(s(wr, "wr_worker_name"), word)) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"wr_idx", "wo_idx", "ag_idx", "pt_idx", "cp_name", "cu_name", "wo_memo", "wr_worker_name", "wr_worker_name2"})
                row.addProperty(k, s(w, k));
            row.addProperty("mb_name", s(wr, "wr_worker_name"));
            row.addProperty("wo_sucdt", done.length() > 16 ? done.substring(0, 16) : done);
            row.add("file_datum", photos);
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "wo_sucdt")).reversed());
        return list(rows, emptyMessage);
    }

    /** An invoice or estimate with its place, customer and the totals of its lines. */
    JsonObject document(JsonObject doc) {
        JsonObject cp = st.place(s(doc, "cp_idx"));
        JsonObject pt = st.partner(s(cp, "pt_idx"));
        JsonObject row = priced(doc);
        row.addProperty("pt_idx", s(cp, "pt_idx"));
        row.addProperty("cp_name", s(cp, "cp_name"));
        for (String k : new String[]{"name", "code", "ceo"}) row.addProperty("cu_" + k, s(pt, "pt_" + k));
        for (String k : new String[]{"tel", "addr", "zip"}) row.addProperty("cu_" + k, s(cp, "cp_" + k));
        row.addProperty("is_file_load", false);
        row.add("photo1_data", new JsonArray());
        return row;
    }

    /** Lines get supply (count x price), VAT (10%) and sum; the whole gets the totals and item_str. */
    static JsonObject priced(JsonObject doc) {
        JsonObject row = doc.deepCopy();
        JsonArray lines = doc.has("item_data") ? row.getAsJsonArray("item_data") : new JsonArray();
        long supply = 0, vat = 0;
        int n = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            long sp = (long) num(s(line, "pd_cnt"), 0) * num(s(line, "price"), 0);
            line.addProperty("num", String.valueOf(++n));
            line.addProperty("supply_price", String.valueOf(sp));
            line.addProperty("vat", String.valueOf(sp / 10));
            line.addProperty("sum_price", String.valueOf(sp + sp / 10));
            supply += sp;
            vat += sp / 10;
        }
        row.add("item_data", lines);
        row.addProperty("item_supply", String.valueOf(supply));
        row.addProperty("item_vat", String.valueOf(vat));
        row.addProperty("es_price", String.valueOf(supply + vat));
        String first = n == 0 ? "" : s(lines.get(0).getAsJsonObject(), "pd_name");
        row.addProperty("item_str", n > 1 ? first + " 외 " + (n - 1) + "건" : first);
        return row;
    }

    /** Invoices or estimates of a place, newest first; sfield (a date or cp_airline) holds skeyword. */
    Reply placeDocuments(Request r, List<JsonObject> docs, String dateKey, String emptyMessage) {
        String field = r.get("sfield").equals("cp_airline") ? "cp_airline" : dateKey, word = r.get("skeyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject doc : docs) {
            if (!s(doc, "cp_idx").equals(r.get("cp_idx")) || !s(doc, "ag_idx").equals(r.get("ag_idx"))) continue;
            if (contains(s(doc, field), word)) rows.add(document(doc));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, dateKey)).reversed());
        return list(rows, emptyMessage);
    }

    /** Check-ups of a place with their machine, newest first; sfield ins_dt or cp_airline (the machine's line). */
    Reply checkupList(Request r) {
        boolean airline = r.get("sfield").equals("cp_airline");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ck : st.checkups) {
            JsonObject cp = st.place(s(ck, "cp_idx"));
            if (cp == null || !s(ck, "cp_idx").equals(r.get("cp_idx")) || !s(cp, "ag_idx").equals(r.get("ag_idx"))) continue;
            JsonObject mc = find(st.machines, "mc_idx", s(ck, "mc_idx"));
            JsonObject row = ck.deepCopy();
            row.addProperty("ag_idx", s(cp, "ag_idx"));
            row.addProperty("pt_idx", s(cp, "pt_idx"));
            row.addProperty("pt_name", s(st.partner(s(cp, "pt_idx")), "pt_name"));
            row.addProperty("cp_name", s(cp, "cp_name"));
            row.addProperty("qr_code", s(mc, "qr_code"));
            row.addProperty("mc_name", s(find(st.products, "pd_idx", s(mc, "pd_idx")), "pd_name"));
            row.addProperty("mc_airline", s(mc, "mc_airline"));
            row.addProperty("ck_status_str", s(ck, "ck_status").equals("B") ? "답변완료" : "접수");
            if (!row.has("file_data")) row.add("file_data", new JsonArray());
            if (contains(s(row, airline ? "mc_airline" : "ins_dt"), r.get("skeyword"))) rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "ins_dt")).reversed());
        return list(rows, "등록된 점검 요청이 없습니다.");
    }

    /**
     * The agency's entries whose key holds the text of param (a picker: "Y" also when nothing
     * matches); only the invoice iv_idx when one is sent (the invoice editor's load).
     */
    Reply agencyList(Request r, List<JsonObject> entries, String param, String key, Function<JsonObject, JsonObject> view) {
        JsonArray out = new JsonArray();
        for (JsonObject e : entries) {
            if (!s(e, "ag_idx").equals(r.get("ag_idx"))) continue;
            if (!r.get("iv_idx").isEmpty() && !s(e, "iv_idx").equals(r.get("iv_idx"))) continue;
            JsonObject row = view.apply(e);
            if (contains(s(row, key), r.get(param))) out.add(row);
        }
        return Reply.ok("", out);
    }

    /**
     * The priced lines of the agency's quick set or estimate whose param is sent (EstimateQuickData):
     * a quick set's lines carry its qs_idx, an estimate's their line number as esi_idx.
     */
    Reply lines(Request r, List<JsonObject> entries, String param, String key) {
        JsonObject e = find(entries, param, r.get(param));
        if (e == null || !s(e, "ag_idx").equals(r.get("ag_idx"))) return Reply.fail("품목을 찾을 수 없습니다.", new JsonArray());
        JsonArray out = new JsonArray();
        for (JsonElement line : priced(e).getAsJsonArray("item_data")) {
            JsonObject row = line.getAsJsonObject();
            row.addProperty(key, key.equals("qs_idx") ? s(e, "qs_idx") : s(row, "num"));
            out.add(row);
        }
        return Reply.ok("", out);
    }

    /**
     * Replaces an invoice's lines with item_data (a JSON list) in the sent order; the totals follow
     * on every read. An empty iv_idx makes a new invoice for the place, kept with the worker's newest
     * work there that has no invoice yet. wo_iot_mac (A/S 완료) is kept with the invoice.
     */
    Reply invoiceWrite(Request r) {
        JsonArray rows;
        try {
            rows = JsonParser.parseString(r.get("item_data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("품목이 올바르지 않습니다.", new JsonArray());
        }
        JsonObject iv = find(st.invoices, "iv_idx", r.get("iv_idx"));
        if (r.get("iv_idx").isEmpty()) {
            JsonObject cp = st.place(r.get("cp_idx"));
            if (cp == null || !s(cp, "ag_idx").equals(r.get("ag_idx"))) return Reply.fail("장소 정보가 없습니다.", new JsonArray());
            String ivIdx = next(st.invoices, "iv_idx"), now = LocalDateTime.now().format(STAMP);
            iv = new JsonObject();
            iv.addProperty("iv_idx", ivIdx);
            iv.addProperty("iv_code", "IV-" + now.substring(2, 4) + now.substring(5, 7) + String.format("%04d", num(ivIdx, 0)));
            iv.addProperty("ag_idx", s(cp, "ag_idx"));
            iv.addProperty("cp_idx", s(cp, "cp_idx"));
            iv.addProperty("cp_airline", "기본값");
            JsonObject work = null;
            for (JsonObject wr : st.workRecords) {
                JsonObject wo = find(st.workOrders, "wo_idx", s(wr, "wo_idx"));
                if (s(wo, "cp_idx").equals(s(cp, "cp_idx")) && s(wr, "wr_worker_id").equals(r.get("mb_id"))
                        && find(st.invoices, "wo_idx", s(wr, "wo_idx")) == null
                        && (work == null || s(wr, "wr_startdt").compareTo(s(work, "wr_startdt")) > 0)) work = wr;
            }
            if (work != null) {
                iv.addProperty("wo_idx", s(work, "wo_idx"));
                iv.addProperty("wr_idx", s(work, "wr_idx"));
                iv.addProperty("cp_airline", s(find(st.workOrders, "wo_idx", s(work, "wo_idx")), "cp_airline"));
            }
            iv.addProperty("es_status", "OK");
            iv.addProperty("ins_dt", now);
            iv.addProperty("ok_dt", now.substring(0, 10));
            st.invoices.add(iv);
        } else if (iv == null || !s(iv, "ag_idx").equals(r.get("ag_idx"))) {
            return Reply.fail("거래명세표를 찾을 수 없습니다.", new JsonArray());
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject(), line = new JsonObject();
            for (String k : new String[]{"pd_idx", "pd_code", "pd_ttype", "pd_name", "pd_option", "pd_cnt", "pd_size", "price", "purchase_price", "mc_idx", "mc_name", "is_mc"})
                if (row.has(k)) line.add(k, row.get(k));
            lines.add(line);
        }
        iv.add("item_data", lines);
        if (!r.get("wo_iot_mac").isEmpty()) iv.addProperty("wo_iot_mac", r.get("wo_iot_mac"));
        JsonObject saved = new JsonObject();
        saved.addProperty("iv_idx", s(iv, "iv_idx"));
        return Reply.ok("저장되었습니다.", saved);
    }

    static Reply list(List<JsonObject> rows, String emptyMessage) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return rows.isEmpty() ? Reply.fail(emptyMessage, out) : Reply.ok("", out);
    }
}
