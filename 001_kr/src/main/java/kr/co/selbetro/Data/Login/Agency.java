/*
 * Models the agency object that Gson builds from the "agency" key while it fills a UserItem. Every
 * value except out_dt is kept as a String exactly as sent, and out_dt is an Object whose runtime
 * type follows the JSON token. The accessors only read and write fields with no validation, so
 * empty, null or malformed values pass through unchanged.
 */
package kr.co.selbetro.Data.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Agency {

    @Expose
    @SerializedName("ag_addr")
    private String agAddr;
    @Expose
    @SerializedName("ag_bank")
    private String agBank;
    @Expose
    @SerializedName("ag_bank_no")
    private String agBankNo;
    @Expose
    @SerializedName("ag_ceo")
    private String agCeo;
    @Expose
    @SerializedName("ag_code")
    private String agCode;
    @Expose
    @SerializedName("ag_condition")
    private String agCondition;
    @Expose
    @SerializedName("ag_email")
    private String agEmail;
    @Expose
    @SerializedName("ag_fax")
    private String agFax;
    @Expose
    @SerializedName("ag_field")
    private String agField;
    /**
     * As a String, this keeps any separators or leading zeros exactly as the JSON text carries
     * them, and Gson turns a bare JSON number here into its text.
     */
    @Expose
    @SerializedName("ag_hp")
    private String agHp;
    @Expose
    @SerializedName("ag_idx")
    private String agIdx;
    @Expose
    @SerializedName("ag_man")
    private String agMan;
    /**
     * Stored as text, and any conversion to a number is left to the caller; Double.parseDouble
     * throws NumberFormatException on empty text.
     */
    @Expose
    @SerializedName("ag_mapx")
    private String agMapx;
    @Expose
    @SerializedName("ag_mapy")
    private String agMapy;
    @Expose
    @SerializedName("ag_memo")
    private String agMemo;
    @Expose
    @SerializedName("ag_name")
    private String agName;
    @Expose
    @SerializedName("ag_photo1")
    private String agPhoto1;
    @Expose
    @SerializedName("ag_tel")
    private String agTel;
    @Expose
    @SerializedName("ag_type")
    private String agType;
    @Expose
    @SerializedName("ag_zip")
    private String agZip;
    /**
     * Kept as the raw string with no date parsing here, so its format is whatever the JSON
     * carries.
     */
    @Expose
    @SerializedName("ins_dt")
    private String insDt;
    @Expose
    @SerializedName("mb_id")
    private String mbId;
    /**
     * Unlike ins_dt, this is Object: JSON null stays null, a string stays a String and a number
     * becomes a Double, so compare with null or check instanceof before casting.
     */
    @Expose
    @SerializedName("out_dt")
    private Object outDt;

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public String getAgCode() {
        return agCode;
    }

    public void setAgCode(String agCode) {
        this.agCode = agCode;
    }

    public String getAgType() {
        return agType;
    }

    public void setAgType(String agType) {
        this.agType = agType;
    }

    public String getAgName() {
        return agName;
    }

    public void setAgName(String agName) {
        this.agName = agName;
    }

    public String getAgAddr() {
        return agAddr;
    }

    public void setAgAddr(String agAddr) {
        this.agAddr = agAddr;
    }

    public String getAgZip() {
        return agZip;
    }

    public void setAgZip(String agZip) {
        this.agZip = agZip;
    }

    public String getAgCeo() {
        return agCeo;
    }

    public void setAgCeo(String agCeo) {
        this.agCeo = agCeo;
    }

    public String getAgMan() {
        return agMan;
    }

    public void setAgMan(String agMan) {
        this.agMan = agMan;
    }

    public String getAgCondition() {
        return agCondition;
    }

    public void setAgCondition(String agCondition) {
        this.agCondition = agCondition;
    }

    public String getAgField() {
        return agField;
    }

    public void setAgField(String agField) {
        this.agField = agField;
    }

    public String getAgEmail() {
        return agEmail;
    }

    public void setAgEmail(String agEmail) {
        this.agEmail = agEmail;
    }

    public String getAgHp() {
        return agHp;
    }

    public void setAgHp(String agHp) {
        this.agHp = agHp;
    }

    public String getAgTel() {
        return agTel;
    }

    public void setAgTel(String agTel) {
        this.agTel = agTel;
    }

    public String getAgFax() {
        return agFax;
    }

    public void setAgFax(String agFax) {
        this.agFax = agFax;
    }

    public String getAgPhoto1() {
        return agPhoto1;
    }

    public void setAgPhoto1(String agPhoto1) {
        this.agPhoto1 = agPhoto1;
    }

    public String getAgMemo() {
        return agMemo;
    }

    public void setAgMemo(String agMemo) {
        this.agMemo = agMemo;
    }

    public String getMbId() {
        return mbId;
    }

    public void setMbId(String mbId) {
        this.mbId = mbId;
    }

    public String getInsDt() {
        return insDt;
    }

    public void setInsDt(String insDt) {
        this.insDt = insDt;
    }

    /**
     * Returns the raw Object; check its type, for example with instanceof String, before casting.
     */
    public Object getOutDt() {
        return outDt;
    }

    public void setOutDt(Object outDt) {
        this.outDt = outDt;
    }

    public String getAgMapx() {
        return agMapx;
    }

    public void setAgMapx(String agMapx) {
        this.agMapx = agMapx;
    }

    public String getAgMapy() {
        return agMapy;
    }

    public void setAgMapy(String agMapy) {
        this.agMapy = agMapy;
    }

    public String getAgBank() {
        return agBank;
    }

    public void setAgBank(String agBank) {
        this.agBank = agBank;
    }

    public String getAgBankNo() {
        return agBankNo;
    }

    public void setAgBankNo(String agBankNo) {
        this.agBankNo = agBankNo;
    }
}
