/*
 * Holds one JSON object that Gson deserializes by mapping each snake_case key in a @SerializedName
 * annotation onto a private field, with plain getters and setters and no logic of its own. A
 * nested array under item_data becomes a list of Item objects from this package. The photo1_data
 * array becomes a list of the Photo1Datum class from the Login package. Gson fills the fields
 * directly by reflection, so the accessors play no part in parsing, and the annotation, not the
 * Java field name, fixes each JSON key. Values are kept as received; nothing here checks, converts
 * or totals them.
 */
package kr.co.selbetro.Data.PlanDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Silences unused-member warnings for the many accessors that the shown code never calls.
 */
@SuppressWarnings("unused")
public class InvoiceData {

    @SerializedName("pd_name")
    @Expose
    private String pdName;
    @SerializedName("iv_idx")
    @Expose
    private String ivIdx;
    @SerializedName("iv_code")
    @Expose
    private String ivCode;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("wo_idx")
    @Expose
    private String woIdx;
    @SerializedName("wr_idx")
    @Expose
    private String wrIdx;
    /**
     * Numeric values such as es_price are held as String because Gson's String adapter takes a
     * JSON number literally. So 11000 arrives as "11000" and 1.5 as "1.5", and callers must parse
     * them before doing arithmetic.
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
     * Object fields take whatever JSON type arrives: a string gives a String, a number gives a
     * Double (3 becomes 3.0), an object gives a LinkedTreeMap, an array gives a list, and null
     * gives null. Readers must check the type before casting.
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
    private Object esEnddt;
    @SerializedName("es_email")
    @Expose
    private String esEmail;
    /**
     * The five ag_ fields from here share the Object typing, so every JSON shape listed above, and
     * a missing key, must be handled by whoever reads them.
     */
    @SerializedName("ag_name")
    @Expose
    private Object agName;
    @SerializedName("ag_email")
    @Expose
    private Object agEmail;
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
    /**
     * Date-like values such as ins_dt, send_dt and ok_dt stay as raw strings; no format is parsed
     * or checked, so comparing or sorting them depends on the text as sent.
     */
    @SerializedName("ins_dt")
    @Expose
    private String insDt;
    @SerializedName("send_dt")
    @Expose
    private String sendDt;
    @SerializedName("ok_dt")
    @Expose
    private String okDt;
    @SerializedName("ok_force")
    @Expose
    private String okForce;
    @SerializedName("ok_gu")
    @Expose
    private String okGu;
    @SerializedName("ok_mb_id")
    @Expose
    private String okMbId;
    /**
     * Left null when item_data is absent or JSON null, so callers must null-check before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("item_data")
    @Expose
    private List<Item> itemData = null;
    @SerializedName("item_str")
    @Expose
    private String itemStr;
    @SerializedName("cp_name")
    @Expose
    private String cpName;

    /**
     * Elements use the fully qualified Photo1Datum from the Login package, not the same-named
     * class in this package, so edits to the PlanDetail version do not change how this list is
     * parsed.
     */
    @SerializedName("photo1_data")
    @Expose
    private List<kr.co.selbetro.Data.Login.Photo1Datum> photo1Data = null;

    @SerializedName("photo1")
    @Expose
    private String photo1;
    @SerializedName("img_folder")
    @Expose
    private String imgFolder;



    /**
     * A missing key or a JSON null leaves this primitive at its default false, because Gson skips
     * null values for primitive fields.
     */
    @SerializedName("is_file_load")
    @Expose
    private boolean isFileLoad;

    /**
     * Getters and setters only read and write the fields; Gson bypasses them, so adding logic here
     * changes what callers see but not how JSON is parsed.
     */
    public String getPdName() {return pdName;}


    public void setPdName(String pdName) {this.pdName = pdName;}

    public String getIvIdx() {return ivIdx;}


    public void setIvIdx(String ivIdx) {this.ivIdx = ivIdx;}

    public String getIvCode() {
        return ivCode;
    }
    public void setIvCode(String ivCode) {
        this.ivCode = ivCode;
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
    public String getWrIdx() {
        return wrIdx;
    }
    public void setWrIdx(String wrIdx) {
        this.wrIdx = wrIdx;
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
    public Object getEsEnddt() {
        return esEnddt;
    }
    public void setEsEnddt(Object esEnddt) {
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
    public String getInsDt() {
        return insDt;
    }
    public void setInsDt(String insDt) {
        this.insDt = insDt;
    }
    public String getSendDt() {
        return sendDt;
    }
    public void setSendDt(String sendDt) {
        this.sendDt = sendDt;
    }
    public String getOkDt() {
        return okDt;
    }
    public void setOkDt(String okDt) {
        this.okDt = okDt;
    }
    public String getOkForce() {
        return okForce;
    }
    public void setOkForce(String okForce) {
        this.okForce = okForce;
    }
    public String getOkGu() {
        return okGu;
    }
    public void setOkGu(String okGu) {
        this.okGu = okGu;
    }
    public String getOkMbId() {
        return okMbId;
    }
    public void setOkMbId(String okMbId) {
        this.okMbId = okMbId;
    }
    /**
     * Returns the stored list object itself, so changes a caller makes through it are seen by this
     * instance.
     */
    public List<Item> getItemData() {
        return itemData;
    }
    public void setItemData(List<Item> itemData) {
        this.itemData = itemData;
    }
    public String getItemStr() {
        return itemStr;
    }
    public void setItemStr(String itemStr) {
        this.itemStr = itemStr;
    }
    public String getCpName() {
        return cpName;
    }
    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    /**
     * Typed to the Login-package element class to match the field; a list of this package's
     * Photo1Datum does not compile here.
     */
    public List<kr.co.selbetro.Data.Login.Photo1Datum> getPhoto1Data() {
        return photo1Data;
    }

    public void setPhoto1Data(List<kr.co.selbetro.Data.Login.Photo1Datum> photo1Data) {
        this.photo1Data = photo1Data;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }
    public String getImgFolder() {
        return imgFolder;
    }

    public void setImgFolder(String imgFolder) {
        this.imgFolder = imgFolder;
    }


    /**
     * The isIs prefix follows the field name. Renaming the field or getter changes no JSON key,
     * because is_file_load comes from the annotation.
     */
    public boolean isIsFileLoad() {
        return isFileLoad;
    }

    public void setIsFileLoad(boolean isFileLoad) {
        this.isFileLoad = isFileLoad;
    }


}
