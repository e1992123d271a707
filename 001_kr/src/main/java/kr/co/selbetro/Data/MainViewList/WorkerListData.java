/*
 * Holds one row of a list response as plain fields that Gson fills by matching each
 * @SerializedName key in the JSON, and the getters and setters only read and write those fields,
 * with no checks or conversion. Every field carries @Expose, so the same set of fields is read and
 * written whether or not the Gson instance is built to require that annotation. A key missing from
 * the JSON leaves its field null.
 */
package kr.co.selbetro.Data.MainViewList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds instances through the implicit no-argument
 * constructor and then sets each field by reflection.
 */
public class WorkerListData {

    @SerializedName("wr_idx")
    @Expose
    private String wrIdx;
    @SerializedName("wo_idx")
    @Expose
    private String woIdx;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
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
     * Fields typed as Object take whatever Gson makes of the JSON token: a string becomes String,
     * a number becomes Double, an object a map, an array a list, and null stays null. For example,
     * "3" arrives as the String "3" but 3 arrives as the Double 3.0, so check the type before
     * casting.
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
    @SerializedName("wr_startdt")
    @Expose
    private Object wrStartdt;
    /**
     * For a String field, Gson turns a JSON number or boolean into its text, but a JSON object or
     * array here fails the whole parse.
     */
    @SerializedName("wr_enddt")
    @Expose
    private String wrEnddt;
    @SerializedName("ins_dt")
    @Expose
    private String insDt;

    /**
     * The day and time parts come from their own keys; nothing in this class derives them from
     * wrStartdt or wrEnddt, so a setter on one does not change the other.
     */
    @Expose
    @SerializedName("wr_startdt_day")
    private String wrStartdtDay;
    @Expose
    @SerializedName("wr_startdt_time")
    private String wrStartdtTime;
    @Expose
    @SerializedName("wr_enddt_day")
    private String wrEnddtDay;
    @Expose
    @SerializedName("wr_enddt_time")
    private String wrEnddtTime;
    @Expose
    @SerializedName("wr_enddt_str")
    private String wrEnddtStr;

    /**
     * Read from its own key and kept apart from wrStatus, so the two can differ if only one is
     * set.
     */
    @Expose
    @SerializedName("wr_status_str")
    private String wrStatusStr;

    @Expose
    @SerializedName("pt_idx")
    private String ptIdx;

    @Expose
    @SerializedName("cp_name")
    private String cpName;
    @Expose
    @SerializedName("cu_name")
    private String cuName;

    @Expose
    @SerializedName("wr_check")
    private String wrCheck;
    /**
     * Kept as text, so compare it with String.equals rather than as a number or boolean.
     */
    public String getWrCheck() { return wrCheck; }
    public void setWrCheck(String wrCheck) { this.wrCheck = wrCheck; }

    public String getWrIdx() {
        return wrIdx;
    }

    public void setWrIdx(String wrIdx) {
        this.wrIdx = wrIdx;
    }

    public String getWoIdx() {
        return woIdx;
    }

    public void setWoIdx(String woIdx) {
        this.woIdx = woIdx;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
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

    public Object getWrStartdt() {
        return wrStartdt;
    }

    public void setWrStartdt(Object wrStartdt) {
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

    /**
     * The photo count is text; Integer.parseInt on it throws for null or for a value that is not
     * all digits.
     */
    @Expose
    @SerializedName("wr_photo_cnt")
    private String wrPhotoCnt;

    /**
     * No setter exists, so only deserialization gives this field a value.
     */
    public String getWrPhotoCnt() {
        return wrPhotoCnt;
    }

    /**
     * Like wrPhotoCnt, ptIdx has only a getter, so its value comes from the pt_idx key alone.
     */
    public String getPtIdx() {
        return ptIdx;
    }
}
