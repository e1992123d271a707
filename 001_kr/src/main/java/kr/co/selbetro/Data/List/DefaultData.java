/*
 * Holds one record of a list response that Gson fills from JSON, binding each private field to a
 * snake_case key through @SerializedName. Each field has a getter and setter pair for the code
 * that reads or edits the record afterwards. Nothing is computed or checked here: values stay as
 * Gson produced them, and a key absent from the JSON leaves its field null.
 */
package kr.co.selbetro.Data.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultData {

    @Expose
    @SerializedName("cp_addr")
    private String cpAddr;
    @Expose
    @SerializedName("cp_idx")
    private String cpIdx;
    @Expose
    @SerializedName("cp_mapx")
    private String cpMapx;
    @Expose
    @SerializedName("cp_mapy")
    private String cpMapy;
    @Expose
    @SerializedName("cp_name")
    private String cpName;
    /**
     * Typed Object, so the Java type follows the JSON token: a string stays a String, a number
     * becomes a Double, an object a map, an array a list, and null stays null. Check the type
     * before casting.
     */
    @Expose
    @SerializedName("cp_running_day")
    private Object cpRunningDay;
    @Expose
    @SerializedName("cp_running_time")
    private Object cpRunningTime;
    /**
     * Counts and distance are Strings; Gson's String adapter also accepts a bare JSON number, so 3
     * and "3" both arrive as "3" and must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("distance_km")
    private String distanceKm;
    @Expose
    @SerializedName("exchange_cnt")
    private String exchangeCnt;
    @Expose
    @SerializedName("ins_dt")
    private String insDt;
    @Expose
    @SerializedName("machine_cnt")
    private String machineCnt;
    @Expose
    @SerializedName("old_cnt")
    private String oldCnt;
    @Expose
    @SerializedName("pt_idx")
    private String ptIdx;
    @Expose
    @SerializedName("pt_name")
    private String ptName;
    @Expose
    @SerializedName("service_cnt")
    private String serviceCnt;
    @Expose
    @SerializedName("work_cnt")
    private String workCnt;

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public void setPtIdx(String ptIdx) {
        this.ptIdx = ptIdx;
    }

    public String getInsDt() {
        return insDt;
    }

    public void setInsDt(String insDt) {
        this.insDt = insDt;
    }

    public Object getCpRunningTime() {
        return cpRunningTime;
    }

    public void setCpRunningTime(Object cpRunningTime) {
        this.cpRunningTime = cpRunningTime;
    }

    public Object getCpRunningDay() {
        return cpRunningDay;
    }

    public void setCpRunningDay(Object cpRunningDay) {
        this.cpRunningDay = cpRunningDay;
    }

    public String getCpMapx() {
        return cpMapx;
    }

    public void setCpMapx(String cpMapx) {
        this.cpMapx = cpMapx;
    }

    public String getCpMapy() {
        return cpMapy;
    }

    public void setCpMapy(String cpMapy) {
        this.cpMapy = cpMapy;
    }

    public String getCpAddr() {
        return cpAddr;
    }

    public void setCpAddr(String cpAddr) {
        this.cpAddr = cpAddr;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCpIdx() {
        return cpIdx;
    }

    public void setCpIdx(String cpIdx) {
        this.cpIdx = cpIdx;
    }

    public String getWorkCnt() {
        return workCnt;
    }

    public void setWorkCnt(String workCnt) {
        this.workCnt = workCnt;
    }

    public String getServiceCnt() {
        return serviceCnt;
    }

    public void setServiceCnt(String serviceCnt) {
        this.serviceCnt = serviceCnt;
    }

    public String getExchangeCnt() {
        return exchangeCnt;
    }

    public void setExchangeCnt(String exchangeCnt) {
        this.exchangeCnt = exchangeCnt;
    }

    public String getOldCnt() {
        return oldCnt;
    }

    public void setOldCnt(String oldCnt) {
        this.oldCnt = oldCnt;
    }

    public String getMachineCnt() {
        return machineCnt;
    }

    public void setMachineCnt(String machineCnt) {
        this.machineCnt = machineCnt;
    }

    /**
     * Returns the raw text, for example "1.5"; Double.parseDouble on it throws on null or
     * non-numeric text, so check first.
     */
    public String getDistanceKm() {
        return distanceKm;
    }

    public void setDistanceKm(String distanceKm) {
        this.distanceKm = distanceKm;
    }
}
