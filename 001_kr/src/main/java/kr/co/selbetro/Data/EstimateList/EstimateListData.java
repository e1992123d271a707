/*
 * Holds one record that Gson fills from a JSON object, binding each private field to a snake_case
 * key through @SerializedName, with only a getter and setter pair per field and no other logic.
 * Every field carries @Expose, so a Gson instance built with excludeFieldsWithoutExposeAnnotation
 * still reads and writes all of them. No field has an initializer, so a key that is absent from
 * the JSON leaves its field null. Amount fields such as es_price stay as text, and several fields
 * are typed Object, so their runtime type depends on the JSON value received.
 */
package kr.co.selbetro.Data.EstimateList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Declares no constructor, so Gson creates instances through the implicit no-argument constructor
 * and then assigns fields by reflection.
 */
public class EstimateListData {

    @SerializedName("es_idx")
    @Expose
    private String esIdx;
    @SerializedName("es_code")
    @Expose
    private String esCode;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("wo_idx")
    @Expose
    private String woIdx;
    /**
     * Typed Object rather than String, so Gson picks the runtime type from the JSON value: a
     * string gives String, a number gives Double, an object gives a Map, an array gives a List,
     * and null or a missing key gives null.
     */
    @SerializedName("wr_idx")
    @Expose
    private Object wrIdx;
    /**
     * Kept as a String, so a value like "15000" must be parsed by the caller before any
     * arithmetic; if the JSON holds a number instead, Gson's String adapter stores its text.
     */
    @SerializedName("es_price")
    @Expose
    private String esPrice;
    @SerializedName("item_supply")
    @Expose
    private String itemSupply;
    @SerializedName("item_vat")
    @Expose
    private String itemVat;
    /**
     * Like wrIdx, this is Object, so a numeric status arrives as a Double such as 1.0 and never
     * equals the String "1".
     */
    @SerializedName("es_status")
    @Expose
    private Object esStatus;
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("cp_airline")
    @Expose
    private String cpAirline;
    @SerializedName("cu_name")
    @Expose
    private String cuName;
    @SerializedName("cu_code")
    @Expose
    private String cuCode;
    @SerializedName("cu_ceo")
    @Expose
    private String cuCeo;
    /**
     * Object-typed like the other fields whose JSON shape varies, so callers must check for null
     * and for the runtime type before use.
     */
    @SerializedName("cu_man")
    @Expose
    private Object cuMan;
    @SerializedName("cu_zip")
    @Expose
    private String cuZip;
    @SerializedName("cu_addr")
    @Expose
    private String cuAddr;
    @SerializedName("cu_tel")
    @Expose
    private String cuTel;
    @SerializedName("es_paymemo")
    @Expose
    private String esPaymemo;
    @SerializedName("es_delivery")
    @Expose
    private String esDelivery;
    @SerializedName("es_enddt")
    @Expose
    private String esEnddt;
    @SerializedName("es_email")
    @Expose
    private String esEmail;
    /**
     * agName, agEmail, agMbId, agMbName and agMbTel are all Object, so showing one as text calls
     * toString on whatever Gson produced, and a null value must be checked first.
     */
    @SerializedName("ag_name")
    @Expose
    private Object agName;
    @SerializedName("ag_email")
    @Expose
    private Object agEmail;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("ag_mb_id")
    @Expose
    private Object agMbId;
    @SerializedName("ag_mb_name")
    @Expose
    private Object agMbName;
    @SerializedName("ag_mb_tel")
    @Expose
    private Object agMbTel;
    @SerializedName("es_memo")
    @Expose
    private String esMemo;
    @SerializedName("es_in_vat")
    @Expose
    private String esInVat;
    @SerializedName("ins_dt")
    @Expose
    private String insDt;
    /**
     * sendDt and okDt are Object while insDt is String, so the three cannot be handled with the
     * same code without checking types.
     */
    @SerializedName("send_dt")
    @Expose
    private Object sendDt;
    @SerializedName("ok_dt")
    @Expose
    private Object okDt;
    @SerializedName("item_str")
    @Expose
    private String itemStr;
    @SerializedName("wo_type_str")
    @Expose
    private String woTypeStr;

    public String getEsIdx() {
        return esIdx;
    }

    public void setEsIdx(String esIdx) {
        this.esIdx = esIdx;
    }

    public String getEsCode() {
        return esCode;
    }

    public void setEsCode(String esCode) {
        this.esCode = esCode;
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

    /**
     * Returns the Gson-chosen object as is; casting it straight to String throws
     * ClassCastException when the JSON held a number.
     */
    public Object getWrIdx() {
        return wrIdx;
    }

    /**
     * Accepts any object; when this instance is serialized again, Gson writes the value according
     * to its runtime type.
     */
    public void setWrIdx(Object wrIdx) {
        this.wrIdx = wrIdx;
    }

    /**
     * Returns the raw text, which is null when the key was missing, so Integer.parseInt on it
     * throws NumberFormatException in that case.
     */
    public String getEsPrice() {
        return esPrice;
    }

    public void setEsPrice(String esPrice) {
        this.esPrice = esPrice;
    }

    public String getItemSupply() {
        return itemSupply;
    }

    public void setItemSupply(String itemSupply) {
        this.itemSupply = itemSupply;
    }

    public String getItemVat() {
        return itemVat;
    }

    public void setItemVat(String itemVat) {
        this.itemVat = itemVat;
    }

    /**
     * A status of 2 in the JSON comes back here as Double 2.0, so compare it with a number or
     * convert it, not with a string.
     */
    public Object getEsStatus() {
        return esStatus;
    }

    public void setEsStatus(Object esStatus) {
        this.esStatus = esStatus;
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

    public String getCpAirline() {
        return cpAirline;
    }

    public void setCpAirline(String cpAirline) {
        this.cpAirline = cpAirline;
    }

    public String getCuName() {
        return cuName;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public String getCuCode() {
        return cuCode;
    }

    public void setCuCode(String cuCode) {
        this.cuCode = cuCode;
    }

    public String getCuCeo() {
        return cuCeo;
    }

    public void setCuCeo(String cuCeo) {
        this.cuCeo = cuCeo;
    }

    public Object getCuMan() {
        return cuMan;
    }

    public void setCuMan(Object cuMan) {
        this.cuMan = cuMan;
    }

    public String getCuZip() {
        return cuZip;
    }

    public void setCuZip(String cuZip) {
        this.cuZip = cuZip;
    }

    public String getCuAddr() {
        return cuAddr;
    }

    public void setCuAddr(String cuAddr) {
        this.cuAddr = cuAddr;
    }

    public String getCuTel() {
        return cuTel;
    }

    public void setCuTel(String cuTel) {
        this.cuTel = cuTel;
    }

    public String getEsPaymemo() {
        return esPaymemo;
    }

    public void setEsPaymemo(String esPaymemo) {
        this.esPaymemo = esPaymemo;
    }

    public String getEsDelivery() {
        return esDelivery;
    }

    public void setEsDelivery(String esDelivery) {
        this.esDelivery = esDelivery;
    }

    public String getEsEnddt() {
        return esEnddt;
    }

    public void setEsEnddt(String esEnddt) {
        this.esEnddt = esEnddt;
    }

    public String getEsEmail() {
        return esEmail;
    }

    public void setEsEmail(String esEmail) {
        this.esEmail = esEmail;
    }

    public Object getAgName() {
        return agName;
    }

    public void setAgName(Object agName) {
        this.agName = agName;
    }

    public Object getAgEmail() {
        return agEmail;
    }

    public void setAgEmail(Object agEmail) {
        this.agEmail = agEmail;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public Object getAgMbId() {
        return agMbId;
    }

    public void setAgMbId(Object agMbId) {
        this.agMbId = agMbId;
    }

    public Object getAgMbName() {
        return agMbName;
    }

    public void setAgMbName(Object agMbName) {
        this.agMbName = agMbName;
    }

    public Object getAgMbTel() {
        return agMbTel;
    }

    public void setAgMbTel(Object agMbTel) {
        this.agMbTel = agMbTel;
    }

    public String getEsMemo() {
        return esMemo;
    }

    public void setEsMemo(String esMemo) {
        this.esMemo = esMemo;
    }

    public String getEsInVat() {
        return esInVat;
    }

    public void setEsInVat(String esInVat) {
        this.esInVat = esInVat;
    }

    /**
     * Returns ins_dt exactly as received; no format is checked here, so any parsing must handle
     * unexpected text.
     */
    public String getInsDt() {
        return insDt;
    }

    public void setInsDt(String insDt) {
        this.insDt = insDt;
    }

    /**
     * May return null, a String or a number depending on the JSON, unlike getInsDt, which is
     * always a String or null.
     */
    public Object getSendDt() {
        return sendDt;
    }

    public void setSendDt(Object sendDt) {
        this.sendDt = sendDt;
    }

    public Object getOkDt() {
        return okDt;
    }

    public void setOkDt(Object okDt) {
        this.okDt = okDt;
    }

    public String getItemStr() {
        return itemStr;
    }

    public void setItemStr(String itemStr) {
        this.itemStr = itemStr;
    }

    public String getWoTypeStr() {
        return woTypeStr;
    }

    public void setWoTypeStr(String woTypeStr) {
        this.woTypeStr = woTypeStr;
    }
}
