/*
 * Holds one attachment record as Gson maps it from JSON, where each field receives the value of
 * the key named in its @SerializedName and the accessors expose that value unchanged. Every field
 * carries @Expose, so the same fields are mapped whether or not the Gson instance excludes
 * unexposed fields. All values except pfiFilesizeMb are kept as String, so numbers such as the
 * width and height arrive as text and the caller must parse them. The class implements
 * Serializable, so instances can go through Java object serialization, for example inside the list
 * that ImageListData holds.
 */
package kr.co.selbetro.Data.ImageList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileDatum implements Serializable {
    /**
     * Kept as text, so a JSON number such as 7 is stored as "7", and two records are compared with
     * String.equals rather than ==.
     */
    @SerializedName("pfi_idx")
    @Expose
    private String pfiIdx;
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("post_id2")
    @Expose
    private String postId2;
    @SerializedName("table_type")
    @Expose
    private String tableType;
    @SerializedName("mem_id")
    @Expose
    private String memId;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    /**
     * Order held as a String: sorting on it compares characters, so "10" comes before "9", and it
     * must be parsed to an int first when numeric order is needed.
     */
    @SerializedName("pfi_order")
    @Expose
    private String pfiOrder;
    @SerializedName("pfi_originname")
    @Expose
    private String pfiOriginname;
    @SerializedName("pfi_filename")
    @Expose
    private String pfiFilename;
    @SerializedName("pfi_download")
    @Expose
    private String pfiDownload;
    /**
     * Size as text, stored beside the float pfiFilesizeMb; the two come from separate keys and
     * nothing here keeps them consistent with each other.
     */
    @SerializedName("pfi_filesize")
    @Expose
    private String pfiFilesize;
    /**
     * Width and height are Strings; a missing key leaves null, and Integer.parseInt on null or on
     * text that is not digits throws NumberFormatException.
     */
    @SerializedName("pfi_width")
    @Expose
    private String pfiWidth;
    @SerializedName("pfi_height")
    @Expose
    private String pfiHeight;
    @SerializedName("pfi_type")
    @Expose
    private String pfiType;
    /**
     * Flag delivered as text and never converted to boolean here, so a check must compare against
     * the exact string the JSON supplies.
     */
    @SerializedName("pfi_is_image")
    @Expose
    private String pfiIsImage;
    @SerializedName("pfi_datetime")
    @Expose
    private String pfiDatetime;
    @SerializedName("pfi_ip")
    @Expose
    private String pfiIp;
    @SerializedName("pfi_title")
    @Expose
    private String pfiTitle;
    @SerializedName("is_admin")
    @Expose
    private String isAdmin;
    /**
     * The only primitive field: when the key is absent Gson leaves it at 0.0f, so a missing size
     * reads the same as a real size of zero.
     */
    @SerializedName("pfi_filesize_mb")
    @Expose
    private float pfiFilesizeMb;
    /**
     * Null when the JSON has no "url" key, since there is no default value.
     */
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Every getter returns the stored reference as is, and every setter assigns without parsing,
     * trimming, validation or null substitution.
     */
    public String getPfiIdx() {
        return pfiIdx;
    }

    public void setPfiIdx(String pfiIdx) {
        this.pfiIdx = pfiIdx;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId2() {
        return postId2;
    }

    public void setPostId2(String postId2) {
        this.postId2 = postId2;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public String getCpIdx() {
        return cpIdx;
    }

    public void setCpIdx(String cpIdx) {
        this.cpIdx = cpIdx;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public void setPtIdx(String ptIdx) {
        this.ptIdx = ptIdx;
    }

    public String getPfiOrder() {
        return pfiOrder;
    }

    public void setPfiOrder(String pfiOrder) {
        this.pfiOrder = pfiOrder;
    }

    public String getPfiOriginname() {
        return pfiOriginname;
    }

    public void setPfiOriginname(String pfiOriginname) {
        this.pfiOriginname = pfiOriginname;
    }

    public String getPfiFilename() {
        return pfiFilename;
    }

    public void setPfiFilename(String pfiFilename) {
        this.pfiFilename = pfiFilename;
    }

    public String getPfiDownload() {
        return pfiDownload;
    }

    public void setPfiDownload(String pfiDownload) {
        this.pfiDownload = pfiDownload;
    }

    public String getPfiFilesize() {
        return pfiFilesize;
    }

    public void setPfiFilesize(String pfiFilesize) {
        this.pfiFilesize = pfiFilesize;
    }

    public String getPfiWidth() {
        return pfiWidth;
    }

    public void setPfiWidth(String pfiWidth) {
        this.pfiWidth = pfiWidth;
    }

    public String getPfiHeight() {
        return pfiHeight;
    }

    public void setPfiHeight(String pfiHeight) {
        this.pfiHeight = pfiHeight;
    }

    public String getPfiType() {
        return pfiType;
    }

    public void setPfiType(String pfiType) {
        this.pfiType = pfiType;
    }

    public String getPfiIsImage() {
        return pfiIsImage;
    }

    public void setPfiIsImage(String pfiIsImage) {
        this.pfiIsImage = pfiIsImage;
    }

    public String getPfiDatetime() {
        return pfiDatetime;
    }

    public void setPfiDatetime(String pfiDatetime) {
        this.pfiDatetime = pfiDatetime;
    }

    public String getPfiIp() {
        return pfiIp;
    }

    public void setPfiIp(String pfiIp) {
        this.pfiIp = pfiIp;
    }

    public String getPfiTitle() {
        return pfiTitle;
    }

    public void setPfiTitle(String pfiTitle) {
        this.pfiTitle = pfiTitle;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public float getPfiFilesizeMb() {
        return pfiFilesizeMb;
    }

    public void setPfiFilesizeMb(float pfiFilesizeMb) {
        this.pfiFilesizeMb = pfiFilesizeMb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
