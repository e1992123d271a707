/*
 * Holds one record from a JSON response as fields that Gson fills by matching each @SerializedName
 * key, with getters and setters that copy values in and out unchanged. Text fields stay null when
 * their key is absent, while the three int fields fall back to 0. Several values come in two
 * forms, such as a code and a matching _str text or a size string and an int size, and the class
 * keeps each form separate, so both must be set to keep them consistent. Every field has @Expose,
 * so the mapping holds whether or not the Gson instance filters on that annotation.
 */
package kr.co.selbetro.Data.Memo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson creates instances with the implicit no-argument constructor
 * and sets each field by reflection.
 */
public class MemoData {

    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("pt_code")
    @Expose
    private String ptCode;
    @SerializedName("pt_type")
    @Expose
    private String ptType;
    @SerializedName("pt_gu")
    @Expose
    private String ptGu;
    @SerializedName("pt_name")
    @Expose
    private String ptName;
    @SerializedName("pt_addr")
    @Expose
    private String ptAddr;
    /**
     * Gson maps this field by the pt_addr_sub key, not by its Java name, so the field can be
     * renamed freely as long as the annotation stays; changing the annotation string breaks the
     * mapping.
     */
    @SerializedName("pt_addr_sub")
    @Expose
    private String ptAddr_sub;
    @SerializedName("pt_zip")
    @Expose
    private String ptZip;
    @SerializedName("pt_ceo")
    @Expose
    private String ptCeo;
    @SerializedName("pt_man")
    @Expose
    private String ptMan;
    @SerializedName("pt_condition")
    @Expose
    private String ptCondition;
    @SerializedName("pt_field")
    @Expose
    private String ptField;
    @SerializedName("pt_email")
    @Expose
    private String ptEmail;
    @SerializedName("pt_hp")
    @Expose
    private String ptHp;
    @SerializedName("pt_tel")
    @Expose
    private String ptTel;
    @SerializedName("pt_fax")
    @Expose
    private String ptFax;
    /**
     * As an Object, this holds whatever Gson makes of the JSON token: String for a string, Double
     * for a number, a map for an object, a list for an array, or null.
     */
    @SerializedName("pt_photo1")
    @Expose
    private Object ptPhoto1;
    @SerializedName("pt_running")
    @Expose
    private String ptRunning;
    @SerializedName("pt_memo")
    @Expose
    private String ptMemo;
    @SerializedName("ins_dt")
    @Expose
    private String insDt;

    @SerializedName("pt_bank")
    @Expose
    private String ptBank;
    @SerializedName("pt_bank_no")
    @Expose
    private String ptBankNo;
    @SerializedName("pt_pay_dt")
    @Expose
    private String ptPayDt;
    @SerializedName("pt_acc_man")
    @Expose
    private String ptAccMan;
    @SerializedName("pt_acc_email")
    @Expose
    private String ptAccEmail;
    /**
     * The coordinates are stored as text; Double.parseDouble on them throws NullPointerException
     * for null and NumberFormatException for an empty or non-numeric string.
     */
    @SerializedName("pt_mapx")
    @Expose
    private String ptMapx;
    @SerializedName("pt_mapy")
    @Expose
    private String ptMapy;

    /**
     * All money amounts are strings, and nothing here ties them together: ptTotalMoney is not
     * computed from the sell and buy amounts. Parse each one, for instance with BigDecimal, before
     * doing arithmetic.
     */
    @SerializedName("pt_sellok_money")
    @Expose
    private String ptSellokMoney;
    @SerializedName("pt_sellwill_money")
    @Expose
    private String ptSellwillMoney;
    @SerializedName("pt_sell_money")
    @Expose
    private String ptSellMoney;
    @SerializedName("pt_buyok_money")
    @Expose
    private String ptBuyokMoney;
    @SerializedName("pt_buywill_money")
    @Expose
    private String ptBuywillMoney;
    @SerializedName("pt_buy_money")
    @Expose
    private String ptBuyMoney;
    @SerializedName("pt_total_money")
    @Expose
    private String ptTotalMoney;

    /**
     * The size strings and the int ptDiskUseMb and ptDiskMaxMb come from separate keys, and no
     * code here converts one to the other.
     */
    @SerializedName("pt_disk_use")
    @Expose
    private String ptDiskUse;
    @SerializedName("pt_disk_max")
    @Expose
    private String ptDiskMax;
    @SerializedName("del_flag")
    @Expose
    private String delFlag;

    /**
     * The _str texts are read from their own keys and are not derived from ptType or ptGu, so
     * setting the code does not update the text.
     */
    @Expose
    @SerializedName("pt_type_str")
    private String ptTypeStr;
    @Expose
    @SerializedName("pt_gu_str")
    private String ptGuStr;

    /**
     * For these int fields, a missing key or JSON null leaves 0. Gson accepts a quoted number such
     * as "12", but a fraction such as 12.5 or a non-numeric string fails the parse with a
     * JsonSyntaxException.
     */
    @Expose
    @SerializedName("pt_disk_use_mb")
    private int ptDiskUseMb;
    @Expose
    @SerializedName("pt_disk_max_mb")
    private int ptDiskMaxMb;
    /**
     * The percentage is stored as sent, not computed from the two Mb fields and not clamped: with
     * 50 used and 200 max it stays whatever the JSON gives rather than 25.
     */
    @Expose
    @SerializedName("pt_disk_persent")
    private int ptDiskPersent;


    public String getPtIdx() {
        return ptIdx;
    }

    public void setPtIdx(String ptIdx) {
        this.ptIdx = ptIdx;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public String getPtCode() {
        return ptCode;
    }

    public void setPtCode(String ptCode) {
        this.ptCode = ptCode;
    }

    public String getPtType() {
        return ptType;
    }

    public void setPtType(String ptType) {
        this.ptType = ptType;
    }

    public String getPtGu() {
        return ptGu;
    }

    public void setPtGu(String ptGu) {
        this.ptGu = ptGu;
    }

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public String getPtAddr() {
        return ptAddr;
    }

    public void setPtAddr(String ptAddr) {
        this.ptAddr = ptAddr;
    }

    /**
     * The accessor name drops the underscore that the field name keeps, and callers depend only on
     * the accessor.
     */
    public String getPtAddrSub() {
        return ptAddr_sub;
    }

    public void setPtAddrSub(String ptAddr_sub) {
        this.ptAddr_sub = ptAddr_sub;
    }

    public String getPtZip() {
        return ptZip;
    }

    public void setPtZip(String ptZip) {
        this.ptZip = ptZip;
    }

    public String getPtCeo() {
        return ptCeo;
    }

    public void setPtCeo(String ptCeo) {
        this.ptCeo = ptCeo;
    }

    public String getPtMan() {
        return ptMan;
    }

    public void setPtMan(String ptMan) {
        this.ptMan = ptMan;
    }

    public String getPtCondition() {
        return ptCondition;
    }

    public void setPtCondition(String ptCondition) {
        this.ptCondition = ptCondition;
    }

    public String getPtField() {
        return ptField;
    }

    public void setPtField(String ptField) {
        this.ptField = ptField;
    }

    public String getPtEmail() {
        return ptEmail;
    }

    public void setPtEmail(String ptEmail) {
        this.ptEmail = ptEmail;
    }

    public String getPtHp() {
        return ptHp;
    }

    public void setPtHp(String ptHp) {
        this.ptHp = ptHp;
    }

    public String getPtTel() {
        return ptTel;
    }

    public void setPtTel(String ptTel) {
        this.ptTel = ptTel;
    }

    public String getPtFax() {
        return ptFax;
    }

    public void setPtFax(String ptFax) {
        this.ptFax = ptFax;
    }

    /**
     * Returns the runtime type Gson chose, so check it with instanceof before casting.
     */
    public Object getPtPhoto1() {
        return ptPhoto1;
    }

    public void setPtPhoto1(Object ptPhoto1) {
        this.ptPhoto1 = ptPhoto1;
    }

    public String getPtRunning() {
        return ptRunning;
    }

    public void setPtRunning(String ptRunning) {
        this.ptRunning = ptRunning;
    }

    public String getPtMemo() {
        return ptMemo;
    }

    public void setPtMemo(String ptMemo) {
        this.ptMemo = ptMemo;
    }

    public String getInsDt() {
        return insDt;
    }

    public void setInsDt(String insDt) {
        this.insDt = insDt;
    }

    public String getPtBank() {
        return ptBank;
    }

    public void setPtBank(String ptBank) {
        this.ptBank = ptBank;
    }

    public String getPtBankNo() {
        return ptBankNo;
    }

    public void setPtBankNo(String ptBankNo) {
        this.ptBankNo = ptBankNo;
    }

    public String getPtPayDt() {
        return ptPayDt;
    }

    public void setPtPayDt(String ptPayDt) {
        this.ptPayDt = ptPayDt;
    }

    public String getPtAccMan() {
        return ptAccMan;
    }

    public void setPtAccMan(String ptAccMan) {
        this.ptAccMan = ptAccMan;
    }

    public String getPtAccEmail() {
        return ptAccEmail;
    }

    public void setPtAccEmail(String ptAccEmail) {
        this.ptAccEmail = ptAccEmail;
    }

    public String getPtMapx() {
        return ptMapx;
    }

    public void setPtMapx(String ptMapx) {
        this.ptMapx = ptMapx;
    }

    public String getPtMapy() {
        return ptMapy;
    }

    public void setPtMapy(String ptMapy) {
        this.ptMapy = ptMapy;
    }

    public String getPtSellokMoney() {
        return ptSellokMoney;
    }

    public void setPtSellokMoney(String ptSellokMoney) {
        this.ptSellokMoney = ptSellokMoney;
    }

    public String getPtSellwillMoney() {
        return ptSellwillMoney;
    }

    public void setPtSellwillMoney(String ptSellwillMoney) {
        this.ptSellwillMoney = ptSellwillMoney;
    }

    public String getPtSellMoney() {
        return ptSellMoney;
    }

    public void setPtSellMoney(String ptSellMoney) {
        this.ptSellMoney = ptSellMoney;
    }

    public String getPtBuyokMoney() {
        return ptBuyokMoney;
    }

    public void setPtBuyokMoney(String ptBuyokMoney) {
        this.ptBuyokMoney = ptBuyokMoney;
    }

    public String getPtBuywillMoney() {
        return ptBuywillMoney;
    }

    public void setPtBuywillMoney(String ptBuywillMoney) {
        this.ptBuywillMoney = ptBuywillMoney;
    }

    public String getPtBuyMoney() {
        return ptBuyMoney;
    }

    public void setPtBuyMoney(String ptBuyMoney) {
        this.ptBuyMoney = ptBuyMoney;
    }

    public String getPtTotalMoney() {
        return ptTotalMoney;
    }

    public void setPtTotalMoney(String ptTotalMoney) {
        this.ptTotalMoney = ptTotalMoney;
    }

    public String getPtDiskUse() {
        return ptDiskUse;
    }

    public void setPtDiskUse(String ptDiskUse) {
        this.ptDiskUse = ptDiskUse;
    }

    public String getPtDiskMax() {
        return ptDiskMax;
    }

    public void setPtDiskMax(String ptDiskMax) {
        this.ptDiskMax = ptDiskMax;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }


    public String getPtTypeStr() {
        return ptTypeStr;
    }

    public void setPtTypeStr(String ptTypeStr) {
        this.ptTypeStr = ptTypeStr;
    }

    public String getPtGuStr() {
        return ptGuStr;
    }

    public void setPtGuStr(String ptGuStr) {
        this.ptGuStr = ptGuStr;
    }

    /**
     * Returns 0 both when the key was absent and when the JSON sent 0; the two cases cannot be
     * told apart from this value.
     */
    public int getPtDiskPersent() {
        return ptDiskPersent;
    }

    public void setPtDiskPersent(int ptDiskPersent) {
        this.ptDiskPersent = ptDiskPersent;
    }

    /**
     * Like the percentage, this size is only what the JSON supplied, with no link to the ptDiskUse
     * string.
     */
    public int getPtDiskUseMb() {
        return ptDiskUseMb;
    }

    public void setPtDiskUseMb(int ptDiskUseMb) { this.ptDiskUseMb = ptDiskUseMb; }

    /**
     * Returns 0 when pt_disk_max_mb was absent, so a ratio computed from it must guard against
     * division by zero.
     */
    public int getPtDiskMaxMb() {
        return ptDiskMaxMb;
    }

    public void setPtDiskMaxMb(int ptDiskMaxMb) {
        this.ptDiskMaxMb = ptDiskMaxMb;
    }

}
