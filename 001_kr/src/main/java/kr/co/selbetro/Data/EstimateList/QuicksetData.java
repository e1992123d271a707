/*
 * Maps one JSON object through Gson onto eight String fields, each tagged @Expose and named by
 * @SerializedName, with getter and setter pairs as the only behaviour. Its keys ag_idx, es_price,
 * item_supply, item_vat and ins_dt match keys in EstimateListData, and qs_idx matches
 * EstimateQuickData.
 */
package kr.co.selbetro.Data.EstimateList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuicksetData {

    @SerializedName("qs_idx")
    @Expose
    private String qsIdx;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("qs_title")
    @Expose
    private String qsTitle;
    /**
     * Stored as Gson decoded it, so escape sequences such as \n in the JSON are already real
     * characters in this String.
     */
    @SerializedName("qs_content")
    @Expose
    private String qsContent;
    /**
     * Like the other amount fields, this is text, so a value like "15000" must be parsed before
     * any arithmetic.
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
    @SerializedName("ins_dt")
    @Expose
    private String insDt;

    public String getQsIdx() {
        return qsIdx;
    }

    public void setQsIdx(String qsIdx) {
        this.qsIdx = qsIdx;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public String getQsTitle() {
        return qsTitle;
    }

    public void setQsTitle(String qsTitle) {
        this.qsTitle = qsTitle;
    }

    public String getQsContent() {
        return qsContent;
    }

    public void setQsContent(String qsContent) {
        this.qsContent = qsContent;
    }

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
     * Returns null when ins_dt was missing from the JSON, since the field has no default.
     */
    public String getInsDt() {
        return insDt;
    }

    public void setInsDt(String insDt) {
        this.insDt = insDt;
    }
}
