/*
 * Holds one record decoded from a JSON payload by Gson: each field is filled from the JSON key
 * named in its SerializedName annotation, and the three nested objects are decoded recursively
 * into MemoData, WorkData and InvoiceData. Nothing here computes or checks values, so every getter
 * returns exactly what was decoded or last set. Fields whose key is absent or null stay null,
 * including the boxed Double coordinates. Several fields have only getters, so they get their
 * values only from deserialization.
 */
package kr.co.selbetro.Data.PlanDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.selbetro.Data.Memo.MemoData;

/**
 * Gson builds instances through reflection, so any field added later needs its own SerializedName
 * and Expose annotations to be read from the payload.
 */
public class PlanData {

    /**
     * Keys are kept as strings with no parsing or range check, so callers that need a number must
     * convert them and handle null themselves.
     */
    @SerializedName("wr_idx")
    @Expose
    private String wrIdx;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("wo_idx")
    @Expose
    private String woIdx;
    @SerializedName("wr_code")
    @Expose
    private String wrCode;
    @SerializedName("wr_memo_orders")
    @Expose
    private String wrMemoOrders;
    @SerializedName("wr_memo_report")
    @Expose
    private String wrMemoReport;
    @SerializedName("wr_worker_id")
    @Expose
    private String wrWorkerId;
    @SerializedName("wr_worker_name")
    @Expose
    private String wrWorkerName;
    /**
     * These three fields are typed Object, so Gson picks the Java type from the JSON value: a
     * string becomes String, a number Double, an object a map, an array a list, and null stays
     * null. Callers must check the runtime type before casting.
     */
    @SerializedName("wr_worker_id2")
    @Expose
    private Object wrWorkerId2;
    @SerializedName("wr_worker_name2")
    @Expose
    private Object wrWorkerName2;
    @SerializedName("wr_memotype")
    @Expose
    private Object wrMemotype;
    @SerializedName("wr_status")
    @Expose
    private String wrStatus;
    /**
     * Start and end values are kept as the raw strings received; no date parsing happens here, so
     * their format is whatever the payload sends.
     */
    @SerializedName("wr_startdt")
    @Expose
    private String wrStartdt;
    @SerializedName("wr_enddt")
    @Expose
    private String wrEnddt;
    @SerializedName("ins_dt")
    @Expose
    private String insDt;
    /**
     * The day, time and str variants arrive as separate keys rather than being split or formatted
     * from the start and end strings, so changing one setter does not update the others.
     */
    @SerializedName("wr_startdt_day")
    @Expose
    private String wrStartdtDay;
    @SerializedName("wr_startdt_time")
    @Expose
    private String wrStartdtTime;
    @SerializedName("wr_enddt_day")
    @Expose
    private String wrEnddtDay;
    @SerializedName("wr_enddt_time")
    @Expose
    private String wrEnddtTime;
    @SerializedName("wr_enddt_str")
    @Expose
    private String wrEnddtStr;
    @SerializedName("wr_status_str")
    @Expose
    private String wrStatusStr;
    @SerializedName("wr_memo_report_sub")
    @Expose
    private String wrMemoReportSub;
    @SerializedName("wr_worker_phone")
    @Expose
    private String wrWorkerPhone;
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("cu_name")
    @Expose
    private String cuName;
    @SerializedName("cp_zip")
    @Expose
    private String cpZip;
    @SerializedName("cu_zip")
    @Expose
    private String cuZip;
    /**
     * Boxed Double is used so a missing coordinate stays null instead of becoming 0.0.
     * Auto-unboxing a null value into a double throws a NullPointerException, so callers should
     * check for null first.
     */
    @SerializedName("cu_mapx")
    @Expose
    private Double cuMapx;
    @SerializedName("cu_mapy")
    @Expose
    private Double cuMapy;
    @SerializedName("cp_mapx")
    @Expose
    private Double cpMapx;
    @SerializedName("cp_mapy")
    @Expose
    private Double cpMapy;

    /**
     * The nested objects are decoded only when their keys are present; otherwise the getters
     * return null.
     */
    @SerializedName("memo_data")
    @Expose
    private MemoData memodata;

    @SerializedName("work_data")
    @Expose
    private WorkData workData;

    @SerializedName("call_hp")
    @Expose
    private String callHp;

    @SerializedName("invoice_data")
    @Expose
    private InvoiceData invoiceData;

    public String getWrIdx() {
        return wrIdx;
    }

    public void setWrIdx(String wrIdx) {
        this.wrIdx = wrIdx;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public String getWoIdx() {
        return woIdx;
    }

    public void setWoIdx(String woIdx) {
        this.woIdx = woIdx;
    }

    public String getWrCode() {
        return wrCode;
    }

    public void setWrCode(String wrCode) {
        this.wrCode = wrCode;
    }

    public String getWrMemoOrders() {
        return wrMemoOrders;
    }

    public void setWrMemoOrders(String wrMemoOrders) {
        this.wrMemoOrders = wrMemoOrders;
    }

    public String getWrMemoReport() {
        return wrMemoReport;
    }

    public void setWrMemoReport(String wrMemoReport) {
        this.wrMemoReport = wrMemoReport;
    }

    public String getWrWorkerId() {
        return wrWorkerId;
    }

    public void setWrWorkerId(String wrWorkerId) {
        this.wrWorkerId = wrWorkerId;
    }

    public String getWrWorkerName() {
        return wrWorkerName;
    }

    public void setWrWorkerName(String wrWorkerName) {
        this.wrWorkerName = wrWorkerName;
    }

    /**
     * Returns the decoded value untyped; for example, a JSON number 3 comes back as the Double
     * 3.0, not the String "3".
     */
    public Object getWrWorkerId2() {
        return wrWorkerId2;
    }

    public void setWrWorkerId2(Object wrWorkerId2) {
        this.wrWorkerId2 = wrWorkerId2;
    }

    public Object getWrWorkerName2() {
        return wrWorkerName2;
    }

    public void setWrWorkerName2(Object wrWorkerName2) {
        this.wrWorkerName2 = wrWorkerName2;
    }

    public Object getWrMemotype() {
        return wrMemotype;
    }

    public void setWrMemotype(Object wrMemotype) {
        this.wrMemotype = wrMemotype;
    }

    public String getWrStatus() {
        return wrStatus;
    }

    public void setWrStatus(String wrStatus) {
        this.wrStatus = wrStatus;
    }

    public String getWrStartdt() {
        return wrStartdt;
    }

    public void setWrStartdt(String wrStartdt) {
        this.wrStartdt = wrStartdt;
    }

    public String getWrEnddt() {
        return wrEnddt;
    }

    public void setWrEnddt(String wrEnddt) {
        this.wrEnddt = wrEnddt;
    }

    public String getInsDt() {
        return insDt;
    }

    public void setInsDt(String insDt) {
        this.insDt = insDt;
    }

    public String getWrStartdtDay() {
        return wrStartdtDay;
    }

    public void setWrStartdtDay(String wrStartdtDay) {
        this.wrStartdtDay = wrStartdtDay;
    }

    public String getWrStartdtTime() {
        return wrStartdtTime;
    }

    public void setWrStartdtTime(String wrStartdtTime) {
        this.wrStartdtTime = wrStartdtTime;
    }

    public String getWrEnddtDay() {
        return wrEnddtDay;
    }

    public void setWrEnddtDay(String wrEnddtDay) {
        this.wrEnddtDay = wrEnddtDay;
    }

    public String getWrEnddtTime() {
        return wrEnddtTime;
    }

    public void setWrEnddtTime(String wrEnddtTime) {
        this.wrEnddtTime = wrEnddtTime;
    }

    public String getWrEnddtStr() {
        return wrEnddtStr;
    }

    public void setWrEnddtStr(String wrEnddtStr) {
        this.wrEnddtStr = wrEnddtStr;
    }

    public String getWrStatusStr() {
        return wrStatusStr;
    }

    public void setWrStatusStr(String wrStatusStr) {
        this.wrStatusStr = wrStatusStr;
    }

    public String getWrWorkerPhone() {
        return wrWorkerPhone;
    }

    public void setWrWorkerPhone(String wrWorkerPhone) {
        this.wrWorkerPhone = wrWorkerPhone;
    }

    public String getCpIdx() {
        return cpIdx;
    }

    public void setCpIdx(String cpIdx) {
        this.cpIdx = cpIdx;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCuName() {
        return cuName;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public String getCallHp() {
        return callHp;
    }

    public void setCallHp(String callHp) {
        this.callHp = callHp;
    }

    public WorkData getWorkData() {
        return workData;
    }

    /**
     * Has no matching setter, so this value can only come from deserialization.
     */
    public MemoData getMemoData() {
        return memodata;
    }

    /**
     * Replaces the whole nested object reference rather than merging fields into the existing one.
     */
    public void setWorkData(WorkData workData) {
        this.workData = workData;
    }

    public InvoiceData getInvoiceData() {
        return invoiceData;
    }

    public void setInvoiceData(InvoiceData invoiceData) {
        this.invoiceData = invoiceData;
    }

    public String getWrMemoReportSub() {
        return wrMemoReportSub;
    }

    public void setWrMemoReportSub(String wrMemoReportSub) {
        this.wrMemoReportSub = wrMemoReportSub;
    }

    /**
     * These zip and coordinate getters have no setters, so the values are fixed once Gson has
     * populated the instance.
     */
    public String getCpZip() {
        return cpZip;
    }

    public String getCuZip() {
        return cuZip;
    }

    /**
     * May return null when the payload omitted the coordinate, as described on the field.
     */
    public Double getCuMapx() {
        return cuMapx;
    }

    public Double getCuMapy() {
        return cuMapy;
    }

    public Double getCpMapx() {
        return cpMapx;
    }

    public Double getCpMapy() {
        return cpMapy;
    }
}
