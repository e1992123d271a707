/*
 * Gson model that maps one JSON object, field by field, onto String properties and two lists
 * through @SerializedName. Each property has a getter and a setter that read or assign the field
 * directly. Implementing Serializable lets the whole object, lists included, travel in Intents or
 * Bundles. No serialVersionUID is declared, so the default one applies. That default is derived
 * from the class structure, so adding, removing or retyping a field changes it.
 */
package kr.co.selbetro.Data.Company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kr.co.selbetro.Data.Company.Machine.AlMachineDatum;

public class CompanyData implements Serializable {
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("cp_addr")
    @Expose
    private String cpAddr;
    @SerializedName("cp_addr_sub")
    @Expose
    private String cpAddrSub;
    @SerializedName("cp_zip")
    @Expose
    private String cpZip;
    @SerializedName("cp_man")
    @Expose
    private String cpMan;
    @SerializedName("cp_tel")
    @Expose
    private String cpTel;
    @SerializedName("cp_fax")
    @Expose
    private String cpFax;
    @SerializedName("cp_email")
    @Expose
    private String cpEmail;
    @SerializedName("cp_airline")
    @Expose
    private String cpAirline;
    /**
     * These values and every other scalar value are kept as String. Parsing to a number is the
     * caller's job and can fail on empty or malformed text.
     */
    @SerializedName("cp_mapx")
    @Expose
    private String cpMapx;
    @SerializedName("cp_mapy")
    @Expose
    private String cpMapy;
    @SerializedName("cp_order")
    @Expose
    private String cpOrder;
    /**
     * The value is kept exactly as the JSON text, with no date parsing.
     */
    @SerializedName("ins_dt")
    @Expose
    private String insDt;
    @SerializedName("cp_running_time")
    @Expose
    private String cpRunningTime;
    @SerializedName("cp_running_day")
    @Expose
    private String cpRunningDay;
    /**
     * Stays null when the JSON lacks "cp_airline_arr" or has it as null. An empty JSON array gives
     * an empty list instead.
     */
    @SerializedName("cp_airline_arr")
    @Expose
    private List<String> cpAirlineArr = null;
    @SerializedName("pt_name")
    @Expose
    private String ptName;
    @SerializedName("pt_ceo")
    @Expose
    private String ptCeo;
    @SerializedName("pt_code")
    @Expose
    private String ptCode;
    @SerializedName("pt_hp")
    @Expose
    private String ptHp;
    @SerializedName("pt_man")
    @Expose
    private String ptMan;
    @SerializedName("pt_man_sub")
    @Expose
    private String ptManSub;
    @SerializedName("pt_memo")
    @Expose
    private String ptMemo;
    @SerializedName("call_hp")
    @Expose
    private String callHp;
    /**
     * The three amounts are Strings, so comparing them uses text order. For example, "9" sorts
     * after "10".
     */
    @SerializedName("pt_sellok_money")
    @Expose
    private String ptSellokMoney;
    @SerializedName("pt_sell_money")
    @Expose
    private String ptSellMoney;
    @SerializedName("pt_sellwill_money")
    @Expose
    private String ptSellwillMoney;
    /**
     * Java serialization of this object succeeds only if the list and every AlMachineDatum it
     * holds are serializable. Otherwise it throws NotSerializableException. The list is null if
     * the key is absent.
     */
    @SerializedName("al_machine_data")
    @Expose
    private List<AlMachineDatum> alMachineData = null;

    public String getCpIdx() {
        return cpIdx;
    }

    public void setCpIdx(String cpIdx) {
        this.cpIdx = cpIdx;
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

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCpAddr() {
        return cpAddr;
    }

    public void setCpAddr(String cpAddr) {
        this.cpAddr = cpAddr;
    }

    public String getCpAddrSub() {
        return cpAddrSub;
    }

    public void setCpAddrSub(String cpAddrSub) {
        this.cpAddrSub = cpAddrSub;
    }

    public String getCpZip() {
        return cpZip;
    }

    public void setCpZip(String cpZip) {
        this.cpZip = cpZip;
    }

    public String getCpMan() {
        return cpMan;
    }

    public void setCpMan(String cpMan) {
        this.cpMan = cpMan;
    }

    public String getCpTel() {
        return cpTel;
    }

    public void setCpTel(String cpTel) {
        this.cpTel = cpTel;
    }

    public String getCpFax() {
        return cpFax;
    }

    public void setCpFax(String cpFax) {
        this.cpFax = cpFax;
    }

    public String getCpEmail() {
        return cpEmail;
    }

    public void setCpEmail(String cpEmail) {
        this.cpEmail = cpEmail;
    }

    public String getCpAirline() {
        return cpAirline;
    }

    public void setCpAirline(String cpAirline) {
        this.cpAirline = cpAirline;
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

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getInsDt() {
        return insDt;
    }

    public void setInsDt(String insDt) {
        this.insDt = insDt;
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

    /**
     * Returns the field itself, so changes made to the returned list show up in this object.
     */
    public List<String> getCpAirlineArr() {
        return cpAirlineArr;
    }

    /**
     * Stores the given reference without copying it, so later changes by the caller affect this
     * object.
     */
    public void setCpAirlineArr(List<String> cpAirlineArr) {
        this.cpAirlineArr = cpAirlineArr;
    }

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public String getPtCeo() {
        return ptCeo;
    }

    public void setPtCeo(String ptCeo) {
        this.ptCeo = ptCeo;
    }

    public String getPtCode() {
        return ptCode;
    }

    public void setPtCode(String ptCode) {
        this.ptCode = ptCode;
    }

    public String getPtHp() {
        return ptHp;
    }

    public void setPtHp(String ptHp) {
        this.ptHp = ptHp;
    }

    public String getPtMan() {
        return ptMan;
    }

    public void setPtMan(String ptMan) {
        this.ptMan = ptMan;
    }

    public String getPtManSub() {
        return ptManSub;
    }

    public void setPtManSub(String ptManSub) {
        this.ptManSub = ptManSub;
    }

    public String getPtMemo() {
        return ptMemo;
    }

    public void setPtMemo(String ptMemo) {
        this.ptMemo = ptMemo;
    }

    public String getCallHp() {
        return callHp;
    }

    public void setCallHp(String callHp) {
        this.callHp = callHp;
    }

    public String getPtSellokMoney() {
        return ptSellokMoney;
    }

    public void setPtSellokMoney(String ptSellokMoney) {
        this.ptSellokMoney = ptSellokMoney;
    }

    public String getPtSellMoney() {
        return ptSellMoney;
    }

    public void setPtSellMoney(String ptSellMoney) {
        this.ptSellMoney = ptSellMoney;
    }

    public String getPtSellwillMoney() {
        return ptSellwillMoney;
    }

    public void setPtSellwillMoney(String ptSellwillMoney) {
        this.ptSellwillMoney = ptSellwillMoney;
    }

    /**
     * May return null, so check before iterating.
     */
    public List<AlMachineDatum> getAlMachineData() {
        return alMachineData;
    }

    public void setAlMachineData(List<AlMachineDatum> alMachineData) {
        this.alMachineData = alMachineData;
    }
}
