/*
 * Holds one record of the service list as Gson reads it from JSON, pairing scalar fields keyed by
 * the snake_case names in @SerializedName with two nested lists: file_before parsed into
 * FileBefore objects and file_after into FileAfter objects. Gson fills the fields by reflection;
 * the getters and setters only read and replace them, with no validation, conversion or derived
 * values. Dates, times, status and price arrive and stay as text, and a few fields are typed
 * Object so they accept any JSON shape.
 */
package kr.co.selbetro.Data.ServiceList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so Gson uses the implicit one and every field stays null until its
 * key is read.
 */
public class ServiceData {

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
     * Typed Object, so Gson keeps whatever JSON type arrives: a String, a Double for any number (7
     * becomes 7.0), a Boolean, a Map for an object, a List for an array, or null; callers must
     * check the runtime type before casting.
     */
    @SerializedName("wr_worker_id2")
    @Expose
    private Object wrWorkerId2;
    /**
     * Same Object rule as wrWorkerId2, while wrWorkerName above is a String.
     */
    @SerializedName("wr_worker_name2")
    @Expose
    private Object wrWorkerName2;
    /**
     * Also typed Object, so the same runtime-type check applies before use.
     */
    @SerializedName("wr_memotype")
    @Expose
    private Object wrMemotype;
    @SerializedName("wr_status")
    @Expose
    private String wrStatus;
    /**
     * The full start value and its _day and _time parts below are separate keys; no method splits
     * or joins them, so setting one leaves the others unchanged.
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
    /**
     * Stored independently of wrEnddt and its _day and _time parts; nothing here formats it from
     * them.
     */
    @SerializedName("wr_enddt_str")
    @Expose
    private String wrEnddtStr;
    /**
     * Unlike wrStatus, typed Object, so the Object rule applies; nothing here keeps the two in
     * step.
     */
    @SerializedName("wr_status_str")
    @Expose
    private Object wrStatusStr;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("cu_name")
    @Expose
    private String cuName;
    @SerializedName("wo_memo")
    @Expose
    private String woMemo;
    /**
     * Object as well, so any JSON shape is accepted and kept as Gson parsed it.
     */
    @SerializedName("cu_man")
    @Expose
    private Object cuMan;
    @SerializedName("cp_airline")
    @Expose
    private String cpAirline;
    /**
     * Price kept as text; a JSON number is stored in its literal form, so 1000 arrives as "1000",
     * and any arithmetic needs the caller to parse it.
     */
    @SerializedName("es_price")
    @Expose
    private String esPrice;
    /**
     * Stays null, not empty, when the key is missing or null, so callers must null-check before
     * iterating; a JSON [] gives an empty ArrayList, the List type Gson creates.
     */
    @SerializedName("file_before")
    @Expose
    private List<FileBefore> fileBefore = null;
    /**
     * Follows the same null and empty-array rules as fileBefore, with FileAfter elements.
     */
    @SerializedName("file_after")
    @Expose
    private List<FileAfter> fileAfter = null;

    /**
     * Getters return fields exactly as parsed or last set, including null for absent keys.
     */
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

    public Object getWrStatusStr() {
        return wrStatusStr;
    }

    public void setWrStatusStr(Object wrStatusStr) {
        this.wrStatusStr = wrStatusStr;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing items through it changes this
     * record.
     */
    public List<FileBefore> getFileBefore() {
        return fileBefore;
    }

    /**
     * Stores the given reference without copying and accepts null; later changes to the caller's
     * list show up here.
     */
    public void setFileBefore(List<FileBefore> fileBefore) {
        this.fileBefore = fileBefore;
    }

    public List<FileAfter> getFileAfter() {
        return fileAfter;
    }

    public void setFileAfter(List<FileAfter> fileAfter) {
        this.fileAfter = fileAfter;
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

    public String getWoMemo() {
        return woMemo;
    }

    public void setWoMemo(String woMemo) {
        this.woMemo = woMemo;
    }

    public Object getCuMan() {
        return cuMan;
    }

    public void setCuMan(Object cuMan) {
        this.cuMan = cuMan;
    }

    public String getCpAirline() {
        return cpAirline;
    }

    public void setCpAirline(String cpAirline) {
        this.cpAirline = cpAirline;
    }

    public String getEsPrice() {
        return esPrice;
    }

    public void setEsPrice(String esPrice) {
        this.esPrice = esPrice;
    }

}
