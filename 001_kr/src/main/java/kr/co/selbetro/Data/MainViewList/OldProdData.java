/*
 * Holds one flat record that Gson fills from a JSON object, with each field bound to its
 * snake_case key by @SerializedName, so the Java names can change without touching the wire
 * format. Most values are kept as String, while keys such as mc_memo, ins_dt and sub_idx1 through
 * sub_idx4 are typed as Object so that Gson accepts whatever JSON shape arrives for them. Every
 * getter returns its field as stored and every setter assigns without checking, so callers handle
 * null, number formats and type tests themselves.
 */
package kr.co.selbetro.Data.MainViewList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OldProdData {

    @SerializedName("mc_idx")
    @Expose
    private String mcIdx;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    /**
     * Identifier keys such as this are held as String, so a JSON number arrives as its text, and
     * comparisons between records must use equals, not ==.
     */
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("mc_lot")
    @Expose
    private String mcLot;
    @SerializedName("qr_code")
    @Expose
    private String qrCode;
    @SerializedName("pd_idx")
    @Expose
    private String pdIdx;
    @SerializedName("mc_airline")
    @Expose
    private String mcAirline;
    @SerializedName("mc_runningtime")
    @Expose
    private String mcRunningtime;
    @SerializedName("mc_runningtime_total")
    @Expose
    private String mcRunningtimeTotal;
    /**
     * Declared Object, so Gson's default handling stores a JSON string as String, any number as
     * Double, an object as a map, an array as a list and null as null; callers must test the type
     * before casting.
     */
    @SerializedName("mc_memo")
    @Expose
    private Object mcMemo;
    /**
     * insDt and the three mc_check keys below share the Object typing, so a nested object or array
     * under these keys still parses, where a String field would make Gson throw on it.
     */
    @SerializedName("ins_dt")
    @Expose
    private Object insDt;
    @SerializedName("mc_checkdt")
    @Expose
    private Object mcCheckdt;
    @SerializedName("mc_check_id")
    @Expose
    private Object mcCheckId;
    @SerializedName("mc_check_name")
    @Expose
    private Object mcCheckName;
    /**
     * Unlike ins_dt above, mc_makedt is a String, so a nested object or array here would make the
     * whole fromJson call fail.
     */
    @SerializedName("mc_makedt")
    @Expose
    private String mcMakedt;
    /**
     * Raw text of del_flag; nothing in this class filters or interprets it, so any exclusion of
     * flagged records must be done by callers.
     */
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
     * Object again, unlike the neighbouring mc_cycle keys, which are String; a numeric value here
     * arrives as a Double such as 3.0 rather than the text 3.
     */
    @SerializedName("mc_setdt")
    @Expose
    private Object mcSetdt;
    @SerializedName("mc_cycle")
    @Expose
    private String mcCycle;
    @SerializedName("mc_cycle_year")
    @Expose
    private String mcCycleYear;
    /**
     * The four sub_idx keys are all Object here, while SubProdData types the first three as
     * String, so the same JSON value can come out as Double 5.0 in this class and "5" in that one.
     */
    @SerializedName("sub_idx1")
    @Expose
    private Object subIdx1;
    @SerializedName("sub_idx2")
    @Expose
    private Object subIdx2;
    @SerializedName("sub_idx3")
    @Expose
    private Object subIdx3;
    @SerializedName("sub_idx4")
    @Expose
    private Object subIdx4;

    @SerializedName("mc_exchangetime")
    @Expose
    private Object mcExchangetime;
    @SerializedName("mc_exchangedt")
    @Expose
    private String mcExchangedt;
    @SerializedName("mc_deldt")
    @Expose
    private Object mcDeldt;
    @SerializedName("mc_exchangecnt")
    @Expose
    private String mcExchangecnt;


    /**
     * The keys from pt_name to machine_cnt also appear in SubProdData under the same names, and
     * Gson skips JSON keys a class does not declare, so one response shape can be read into either
     * class.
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
     * Count kept as String; Integer.parseInt throws NumberFormatException on null, empty or
     * decimal text such as "3.0", so guard the value before converting it.
     */
    @SerializedName("machine_cnt")
    @Expose
    private String machineCnt;


    /**
     * wait and wait_str are separate keys with separate setters; nothing keeps them consistent, so
     * changing one leaves the other as received.
     */
    @SerializedName("wait")
    @Expose
    private String wait;

    @SerializedName("wait_str")
    @Expose
    private String waitStr;

    /**
     * Accessors pair one to one with the fields above and do no conversion; a setter stores the
     * reference as given, including null.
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

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getPdIdx() {
        return pdIdx;
    }

    public void setPdIdx(String pdIdx) {
        this.pdIdx = pdIdx;
    }

    public String getMcAirline() {
        return mcAirline;
    }

    public void setMcAirline(String mcAirline) {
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

    /**
     * Returns the raw Object; String.valueOf on it gives "null" for a missing value and "12.0" for
     * the JSON number 12.
     */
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

    public Object getMcCheckdt() {
        return mcCheckdt;
    }

    public void setMcCheckdt(Object mcCheckdt) {
        this.mcCheckdt = mcCheckdt;
    }

    public Object getMcCheckId() {
        return mcCheckId;
    }

    public void setMcCheckId(Object mcCheckId) {
        this.mcCheckId = mcCheckId;
    }

    public Object getMcCheckName() {
        return mcCheckName;
    }

    public void setMcCheckName(Object mcCheckName) {
        this.mcCheckName = mcCheckName;
    }

    public String getMcMakedt() {
        return mcMakedt;
    }

    public void setMcMakedt(String mcMakedt) {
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

    public Object getMcSetdt() {
        return mcSetdt;
    }

    public void setMcSetdt(Object mcSetdt) {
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

    public Object getSubIdx1() {
        return subIdx1;
    }

    public void setSubIdx1(Object subIdx1) {
        this.subIdx1 = subIdx1;
    }

    public Object getSubIdx2() {
        return subIdx2;
    }

    public void setSubIdx2(Object subIdx2) {
        this.subIdx2 = subIdx2;
    }

    public Object getSubIdx3() {
        return subIdx3;
    }

    public void setSubIdx3(Object subIdx3) {
        this.subIdx3 = subIdx3;
    }

    public Object getSubIdx4() {
        return subIdx4;
    }

    public void setSubIdx4(Object subIdx4) {
        this.subIdx4 = subIdx4;
    }

    public Object getMcExchangetime() {
        return mcExchangetime;
    }

    public void setMcExchangetime(Object mcExchangetime) {
        this.mcExchangetime = mcExchangetime;
    }

    public String getMcExchangedt() {
        return mcExchangedt;
    }

    public void setMcExchangedt(String mcExchangedt) {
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


    /**
     * Returns wait exactly as received; no default is substituted when the key is absent, so the
     * result can be null.
     */
    public String getWait() {
        return wait;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    public String getMachineCnt() {
        return machineCnt;
    }

    public void setMachineCnt(String machineCnt) {
        this.machineCnt = machineCnt;
    }

    /**
     * Like getWait, returns null when wait_str was missing, rather than an empty string.
     */
    public String getWaitStr() {
        return waitStr;
    }

    public void setWaitStr(String waitStr) {
        this.waitStr = waitStr;
    }
}
