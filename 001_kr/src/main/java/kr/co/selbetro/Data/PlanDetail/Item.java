/*
 * Holds one element of the item_data array that InvoiceData exposes, deserialized by Gson from
 * snake_case keys into private fields with plain accessors. Every field is a String except mc_idx,
 * which is Object, so counts and prices such as pd_cnt, price and vat are kept as text and must be
 * parsed by callers. No totals or ratios are computed here, and nothing checks that sum_price,
 * supply_price or vat agree with the other values.
 */
package kr.co.selbetro.Data.PlanDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Item {

    @SerializedName("ivi_idx")
    @Expose
    private String iviIdx;
    /**
     * iv_idx is also a key of InvoiceData, but nothing in either class links an item to its
     * parent, so any match rests on the values sent.
     */
    @SerializedName("iv_idx")
    @Expose
    private String ivIdx;
    @SerializedName("num")
    @Expose
    private String num;
    @SerializedName("pd_idx")
    @Expose
    private String pdIdx;
    @SerializedName("pd_code")
    @Expose
    private String pdCode;
    @SerializedName("pd_ttype")
    @Expose
    private String pdTtype;
    @SerializedName("pd_name")
    @Expose
    private String pdName;
    @SerializedName("pd_option")
    @Expose
    private String pdOption;
    /**
     * A JSON number such as 2 arrives here as "2" and 0.1 as "0.1". An empty string or null can
     * also arrive, so Integer.parseInt or Double.parseDouble on these fields needs guarding.
     */
    @SerializedName("pd_cnt")
    @Expose
    private String pdCnt;
    @SerializedName("pd_size")
    @Expose
    private String pdSize;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("supply_price")
    @Expose
    private String supplyPrice;
    @SerializedName("sum_price")
    @Expose
    private String sumPrice;
    @SerializedName("purchase_price")
    @Expose
    private String purchasePrice;
    /**
     * profit_ratio is kept as the text sent, and this class implies no scale for it.
     */
    @SerializedName("profit_ratio")
    @Expose
    private String profitRatio;
    @SerializedName("vat")
    @Expose
    private String vat;
    /**
     * Unlike the String mc_name beside it, mc_idx becomes a String, a Double (5 as 5.0), a map, a
     * list or null, depending on the JSON.
     */
    @SerializedName("mc_idx")
    @Expose
    private Object mcIdx;
    @SerializedName("mc_name")
    @Expose
    private String mcName;
    /**
     * is_mc stays a String rather than a boolean, so any flag check must compare the exact text
     * that was sent.
     */
    @SerializedName("is_mc")
    @Expose
    private String isMc;

    public String getIviIdx() {
        return iviIdx;
    }
    public void setIviIdx(String iviIdx) {
        this.iviIdx = iviIdx;
    }
    public String getIvIdx() {
        return ivIdx;
    }
    public void setIvIdx(String ivIdx) {
        this.ivIdx = ivIdx;
    }
    public String getNum() {
        return num;
    }
    public void setNum(String num) {
        this.num = num;
    }
    public String getPdIdx() {
        return pdIdx;
    }
    public void setPdIdx(String pdIdx) {
        this.pdIdx = pdIdx;
    }
    public String getPdCode() {
        return pdCode;
    }
    public void setPdCode(String pdCode) {
        this.pdCode = pdCode;
    }
    public String getPdTtype() {
        return pdTtype;
    }
    public void setPdTtype(String pdTtype) {
        this.pdTtype = pdTtype;
    }
    public String getPdName() {
        return pdName;
    }
    public void setPdName(String pdName) {
        this.pdName = pdName;
    }
    public String getPdOption() {
        return pdOption;
    }
    public void setPdOption(String pdOption) {
        this.pdOption = pdOption;
    }
    public String getPdCnt() {
        return pdCnt;
    }
    public void setPdCnt(String pdCnt) {
        this.pdCnt = pdCnt;
    }
    public String getPdSize() {
        return pdSize;
    }
    public void setPdSize(String pdSize) {
        this.pdSize = pdSize;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getSupplyPrice() {
        return supplyPrice;
    }
    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }
    public String getSumPrice() {
        return sumPrice;
    }
    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }
    public String getPurchasePrice() {
        return purchasePrice;
    }
    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }
    public String getProfitRatio() {
        return profitRatio;
    }
    public void setProfitRatio(String profitRatio) {
        this.profitRatio = profitRatio;
    }
    public String getVat() {
        return vat;
    }
    public void setVat(String vat) {
        this.vat = vat;
    }


    /**
     * Returning Object pushes the type check onto callers; a cast to String throws
     * ClassCastException when the JSON held a number.
     */
    public Object getMcIdx() {
        return mcIdx;
    }
    public void setMcIdx(Object mcIdx) {
        this.mcIdx = mcIdx;
    }
    public String getMcName() {
        return mcName;
    }
    public void setMcName(String mcName) {
        this.mcName = mcName;
    }
    public String getIsMc() {
        return isMc;
    }
    public void setIsMc(String isMc) {
        this.isMc = isMc;
    }
}
