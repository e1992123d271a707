/*
 * Holds one record that Gson fills from a JSON object, with each field bound to its snake_case key
 * by @SerializedName. Besides flat values it carries a nested machine_items array, parsed into
 * AlMachineDatum objects. Keys such as mc_iot_mac, cp_sido, cp_sigungu and cp_zip can only be
 * read, since they have getters but no setters. The remaining fields pair with plain getters and
 * setters that store and return values unchanged, leaving null and type checks to callers.
 */
package kr.co.selbetro.Data.MainViewList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.selbetro.Data.Company.Machine.AlMachineDatum;

public class SubProdData {

    @SerializedName("mc_idx")
    @Expose
    private String mcIdx;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("mc_lot")
    @Expose
    private String mcLot;
    /**
     * Object here, although OldProdData reads qr_code as String, so a code sent as a JSON number
     * arrives as a Double, for example 1024.0 instead of "1024".
     */
    @SerializedName("qr_code")
    @Expose
    private Object qrCode;

    @SerializedName("pd_idx")
    @Expose
    private String pdIdx;
    /**
     * Has no setter, so code that builds records by hand cannot assign it directly.
     */
    @SerializedName("mc_iot_mac")
    @Expose
    private String mcIotMac;


    /**
     * Object-typed: a JSON string arrives as String, a number as Double, an object as a map and an
     * array as a list; cast only after an instanceof test.
     */
    @SerializedName("mc_airline")
    @Expose
    private Object mcAirline;
    @SerializedName("mc_runningtime")
    @Expose
    private String mcRunningtime;
    @SerializedName("mc_runningtime_total")
    @Expose
    private String mcRunningtimeTotal;
    @SerializedName("mc_memo")
    @Expose
    private Object mcMemo;
    @SerializedName("ins_dt")
    @Expose
    private Object insDt;
    /**
     * The three mc_check keys are String in this class but Object in OldProdData, so here a nested
     * object or array under them makes Gson throw instead of parsing.
     */
    @SerializedName("mc_checkdt")
    @Expose
    private String mcCheckdt;
    @SerializedName("mc_check_id")
    @Expose
    private String mcCheckId;
    @SerializedName("mc_check_name")
    @Expose
    private String mcCheckName;
    /**
     * mc_makedt is Object here, the reverse of OldProdData, so it accepts any JSON shape but is
     * not guaranteed to be text.
     */
    @SerializedName("mc_makedt")
    @Expose
    private Object mcMakedt;
    @SerializedName("del_flag")
    @Expose
    private String delFlag;

    @SerializedName("order_num")
    @Expose
    private String orderNum;

    @SerializedName("mc_ttype")
    @Expose
    private String mcTtype;
    /**
     * mc_setdt is String here, so a JSON number under it is read as its digits, not as a Double.
     */
    @SerializedName("mc_setdt")
    @Expose
    private String mcSetdt;
    @SerializedName("mc_cycle")
    @Expose
    private String mcCycle;
    @SerializedName("mc_cycle_year")
    @Expose
    private String mcCycleYear;
    /**
     * sub_idx1 to sub_idx3 are String while sub_idx4 below is Object, so the same JSON value 7
     * comes back as "7" from getSubIdx1 but as Double 7.0 from getSubIdx4.
     */
    @SerializedName("sub_idx1")
    @Expose
    private String subIdx1;
    @SerializedName("sub_idx2")
    @Expose
    private String subIdx2;
    @SerializedName("sub_idx3")
    @Expose
    private String subIdx3;
    @SerializedName("sub_idx4")
    @Expose
    private Object subIdx4;

    /**
     * mc_exchangetime is String and mc_exchangedt is Object, the opposite pairing to OldProdData.
     */
    @SerializedName("mc_exchangetime")
    @Expose
    private String mcExchangetime;
    @SerializedName("mc_exchangedt")
    @Expose
    private Object mcExchangedt;
    @SerializedName("mc_deldt")
    @Expose
    private Object mcDeldt;
    @SerializedName("mc_exchangecnt")
    @Expose
    private String mcExchangecnt;


    /**
     * The keys from pt_name to machine_cnt share names and String types with OldProdData, so the
     * same response fields read the same way in either class.
     */
    @SerializedName("pt_name")
    @Expose
    private String ptName;
    @SerializedName("pd_name")
    @Expose
    private String pdName;
    @SerializedName("cp_running_time")
    @Expose
    private String cpRunningTime;
    @SerializedName("cp_running_day")
    @Expose
    private String cpRunningDay;
    @SerializedName("cp_mapx")
    @Expose
    private String cpMapx;
    @SerializedName("cp_mapy")
    @Expose
    private String cpMapy;

    @SerializedName("cp_addr")
    @Expose
    private String cpAddr;
    @SerializedName("cp_name")
    @Expose
    private String cpName;

    /**
     * Count stored as text; Integer.parseInt throws NumberFormatException on null, empty or
     * decimal text such as "2.0", so check the value before converting it.
     */
    @SerializedName("machine_cnt")
    @Expose
    private String machineCnt;

    /**
     * cp_sido, cp_sigungu and cp_zip have getters but no setters, so outside code cannot assign
     * them directly.
     */
    @SerializedName("cp_sido")
    @Expose
    private String cpSido;
    @SerializedName("cp_sigungu")
    @Expose
    private String cpSigungu;
    @SerializedName("cp_zip")
    @Expose
    private String cpZip;

    /**
     * Null until Gson finds machine_items: an absent or null key leaves it null, while [] gives an
     * empty list, so check for null before iterating.
     */
    @SerializedName("machine_items")
    @Expose
    private ArrayList<AlMachineDatum> machineItems = null;

    /**
     * Accessor pairs do no conversion or validation; setters store what they are given, null
     * included.
     */
    public String getMcIdx() {
        return mcIdx;
    }

    public void setMcIdx(String mcIdx) {
        this.mcIdx = mcIdx;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public void setPtIdx(String ptIdx) {
        this.ptIdx = ptIdx;
    }

    public String getCpIdx() {
        return cpIdx;
    }

    public void setCpIdx(String cpIdx) {
        this.cpIdx = cpIdx;
    }

    public String getMcLot() {
        return mcLot;
    }

    public void setMcLot(String mcLot) {
        this.mcLot = mcLot;
    }

    /**
     * Returns Object because qr_code is untyped here; String.valueOf gives "null" when the key was
     * missing.
     */
    public Object getQrCode() {
        return qrCode;
    }

    public void setQrCode(Object qrCode) {
        this.qrCode = qrCode;
    }

    public String getPdIdx() {
        return pdIdx;
    }

    public void setPdIdx(String pdIdx) {
        this.pdIdx = pdIdx;
    }

    public Object getMcAirline() {
        return mcAirline;
    }

    public void setMcAirline(Object mcAirline) {
        this.mcAirline = mcAirline;
    }

    public String getMcRunningtime() {
        return mcRunningtime;
    }

    public void setMcRunningtime(String mcRunningtime) {
        this.mcRunningtime = mcRunningtime;
    }

    public String getMcRunningtimeTotal() {
        return mcRunningtimeTotal;
    }

    public void setMcRunningtimeTotal(String mcRunningtimeTotal) {
        this.mcRunningtimeTotal = mcRunningtimeTotal;
    }

    public Object getMcMemo() {
        return mcMemo;
    }

    public void setMcMemo(Object mcMemo) {
        this.mcMemo = mcMemo;
    }

    public Object getInsDt() {
        return insDt;
    }

    public void setInsDt(Object insDt) {
        this.insDt = insDt;
    }

    public String getMcCheckdt() {
        return mcCheckdt;
    }

    public void setMcCheckdt(String mcCheckdt) {
        this.mcCheckdt = mcCheckdt;
    }

    public String getMcCheckId() {
        return mcCheckId;
    }

    public void setMcCheckId(String mcCheckId) {
        this.mcCheckId = mcCheckId;
    }

    public String getMcCheckName() {
        return mcCheckName;
    }

    public void setMcCheckName(String mcCheckName) {
        this.mcCheckName = mcCheckName;
    }

    public Object getMcMakedt() {
        return mcMakedt;
    }

    public void setMcMakedt(Object mcMakedt) {
        this.mcMakedt = mcMakedt;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getMcTtype() {
        return mcTtype;
    }

    public void setMcTtype(String mcTtype) {
        this.mcTtype = mcTtype;
    }

    /**
     * Returns the exact text received, for example "20" for the JSON number 20, and never a
     * Double.
     */
    public String getMcSetdt() {
        return mcSetdt;
    }

    public void setMcSetdt(String mcSetdt) {
        this.mcSetdt = mcSetdt;
    }

    public String getMcCycle() {
        return mcCycle;
    }

    public void setMcCycle(String mcCycle) {
        this.mcCycle = mcCycle;
    }

    public String getMcCycleYear() {
        return mcCycleYear;
    }

    public void setMcCycleYear(String mcCycleYear) {
        this.mcCycleYear = mcCycleYear;
    }

    public String getSubIdx1() {
        return subIdx1;
    }

    public void setSubIdx1(String subIdx1) {
        this.subIdx1 = subIdx1;
    }

    public String getSubIdx2() {
        return subIdx2;
    }

    public void setSubIdx2(String subIdx2) {
        this.subIdx2 = subIdx2;
    }

    public String getSubIdx3() {
        return subIdx3;
    }

    public void setSubIdx3(String subIdx3) {
        this.subIdx3 = subIdx3;
    }

    /**
     * Returns Object, unlike the other three sub_idx getters, so callers comparing these values
     * must convert them first.
     */
    public Object getSubIdx4() {
        return subIdx4;
    }

    public void setSubIdx4(Object subIdx4) {
        this.subIdx4 = subIdx4;
    }

    public String getMcExchangetime() {
        return mcExchangetime;
    }

    public void setMcExchangetime(String mcExchangetime) {
        this.mcExchangetime = mcExchangetime;
    }

    public Object getMcExchangedt() {
        return mcExchangedt;
    }

    public void setMcExchangedt(Object mcExchangedt) {
        this.mcExchangedt = mcExchangedt;
    }

    public Object getMcDeldt() {
        return mcDeldt;
    }

    public void setMcDeldt(Object mcDeldt) {
        this.mcDeldt = mcDeldt;
    }

    public String getMcExchangecnt() {
        return mcExchangecnt;
    }

    public void setMcExchangecnt(String mcExchangecnt) {
        this.mcExchangecnt = mcExchangecnt;
    }

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public String getPdName() {
        return pdName;
    }

    public void setPdName(String pdName) {
        this.pdName = pdName;
    }

    public String getCpRunningTime() {
        return cpRunningTime;
    }

    public void setCpRunningTime(String cpRunningTime) {
        this.cpRunningTime = cpRunningTime;
    }

    public String getCpRunningDay() {
        return cpRunningDay;
    }

    public void setCpRunningDay(String cpRunningDay) {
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

    public String getMachineCnt() {
        return machineCnt;
    }

    public void setMachineCnt(String machineCnt) {
        this.machineCnt = machineCnt;
    }

    /**
     * Returns null unless mc_iot_mac was present in the parsed JSON.
     */
    public String getMcIotMac() {
        return mcIotMac;
    }

    /**
     * Returns the list itself rather than a copy, so changes made by a caller are visible to every
     * holder of this record; the result may be null.
     */
    public ArrayList<AlMachineDatum> getMachineItems() {
        return machineItems;
    }

    /**
     * These three getters return null when their key was absent; no default such as an empty
     * string is supplied.
     */
    public String getCpSido() {
        return cpSido;
    }

    public String getCpSigungu() {
        return cpSigungu;
    }

    public String getCpZip() {
        return cpZip;
    }
}
