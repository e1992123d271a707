/*
 * Top-level user record that Gson builds from one JSON object in a single pass. The nested
 * "agency" object becomes an Agency and each "photo1_data" element becomes a Photo1Datum. Scalars
 * are kept as Strings, while mb_outdt and mb_fcm_key are Object. The getters return the stored
 * references, so a caller receives the same Agency and list that this object holds.
 */
package kr.co.selbetro.Data.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserItem {
    @Expose
    @SerializedName("mb_idx")
    private String mbIdx;
    @Expose
    @SerializedName("mb_id")
    private String mbId;
    @Expose
    @SerializedName("mb_name")
    private String mbName;
    @Expose
    @SerializedName("mb_password")
    private String mbPassword;
    @Expose
    @SerializedName("mb_phone")
    private String mbPhone;
    @Expose
    @SerializedName("mb_denied")
    private String mbDenied;
    /**
     * mb_outdt and mb_fcm_key are Object: JSON null stays null, a string stays a String and a
     * number becomes a Double, so check the type before casting.
     */
    @Expose
    @SerializedName("mb_outdt")
    private Object mbOutdt;
    @Expose
    @SerializedName("mb_fcm_key")
    private Object mbFcmKey;
    @Expose
    @SerializedName("mb_type")
    private String mbType;
    @Expose
    @SerializedName("mb_type2")
    private String mbType2;
    @Expose
    @SerializedName("ag_idx")
    private String agIdx;
    @Expose
    @SerializedName("pt_idx")
    private String ptIdx;
    @Expose
    @SerializedName("mb_user_type")
    private String mbUserType;
    /**
     * Filled recursively using Agency's own keys; a JSON null or a missing "agency" key leaves
     * this null rather than an empty Agency, so null-check getAgency() before reading from it.
     */
    @Expose
    @SerializedName("agency")
    private Agency agency;
    @Expose
    @SerializedName("mb_type_str")
    private String mbTypeStr;
    /**
     * When "photo1_data" is absent the field keeps this null rather than becoming an empty list,
     * so iterate only after a null check; an empty JSON array gives an empty list.
     */
    @Expose
    @SerializedName("photo1_data")
    private List<Photo1Datum> photo1Data = null;
    @Expose
    @SerializedName("photo1")
    private String photo1;
    /**
     * photo1 and img_folder are plain strings kept beside photo1_data; nothing here joins them
     * into a path or checks them against the list.
     */
    @Expose
    @SerializedName("img_folder")
    private String imgFolder;

    public String getMbIdx() {
        return mbIdx;
    }

    public void setMbIdx(String mbIdx) {
        this.mbIdx = mbIdx;
    }

    public String getMbId() {
        return mbId;
    }

    public void setMbId(String mbId) {
        this.mbId = mbId;
    }

    public String getMbName() {
        return mbName;
    }

    public void setMbName(String mbName) {
        this.mbName = mbName;
    }

    public String getMbPassword() {
        return mbPassword;
    }

    public void setMbPassword(String mbPassword) {
        this.mbPassword = mbPassword;
    }

    public String getMbPhone() {
        return mbPhone;
    }

    public void setMbPhone(String mbPhone) {
        this.mbPhone = mbPhone;
    }

    public String getMbDenied() {
        return mbDenied;
    }

    public void setMbDenied(String mbDenied) {
        this.mbDenied = mbDenied;
    }

    public Object getMbOutdt() {
        return mbOutdt;
    }

    public void setMbOutdt(Object mbOutdt) {
        this.mbOutdt = mbOutdt;
    }

    public Object getMbFcmKey() {
        return mbFcmKey;
    }

    public void setMbFcmKey(Object mbFcmKey) {
        this.mbFcmKey = mbFcmKey;
    }

    public String getMbType() {
        return mbType;
    }

    public void setMbType(String mbType) {
        this.mbType = mbType;
    }

    public String getMbType2() {
        return mbType2;
    }

    public void setMbType2(String mbType2) {
        this.mbType2 = mbType2;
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

    public String getMbUserType() {
        return mbUserType;
    }

    public void setMbUserType(String mbUserType) {
        this.mbUserType = mbUserType;
    }

    public Agency getAgency() {
        return agency;
    }

    public void setAgency(Agency agency) {
        this.agency = agency;
    }

    public String getMbTypeStr() {
        return mbTypeStr;
    }

    public void setMbTypeStr(String mbTypeStr) {
        this.mbTypeStr = mbTypeStr;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this
     * UserItem.
     */
    public List<Photo1Datum> getPhoto1Data() {
        return photo1Data;
    }

    public void setPhoto1Data(List<Photo1Datum> photo1Data) {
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
}
