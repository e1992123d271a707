/*
 * Describes one file entry that Gson reads from each element of the "photo1_data" array inside
 * UserItem. Most metadata, including sizes, dimensions and flags, arrives as String.
 * pfi_filesize_mb is a primitive float, and cp_idx and pt_idx are Object, so their Java type
 * follows whatever JSON token arrives. The class only stores and returns these values, and any
 * conversion, such as reading the width as a number, happens in the caller.
 */
package kr.co.selbetro.Data.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Photo1Datum {

    @Expose
    @SerializedName("ag_idx")
    private String agIdx;
    /**
     * cp_idx is Object while ag_idx is String, so a number here becomes a Double: JSON 12 is
     * stored as 12.0 and String.valueOf gives "12.0", not "12", when compared with String ids.
     */
    @Expose
    @SerializedName("cp_idx")
    private Object cpIdx;
    @Expose
    @SerializedName("is_admin")
    private String isAdmin;
    @Expose
    @SerializedName("mem_id")
    private String memId;
    @Expose
    @SerializedName("pfi_datetime")
    private String pfiDatetime;
    @Expose
    @SerializedName("pfi_download")
    private String pfiDownload;
    @Expose
    @SerializedName("pfi_filename")
    private String pfiFilename;
    /**
     * Kept as text beside pfi_filesize_mb; nothing here keeps the two consistent, and each holds
     * what the JSON sent.
     */
    @Expose
    @SerializedName("pfi_filesize")
    private String pfiFilesize;
    /**
     * A primitive float never holds null, so a missing key or JSON null leaves 0.0f, which looks
     * the same as a real zero size. Both 1.25 and the quoted "1.25" parse.
     */
    @Expose
    @SerializedName("pfi_filesize_mb")
    private float pfiFilesizeMb;
    /**
     * Dimensions are text. For example, "800" and "600" give an aspect ratio of about 1.33 only
     * after Integer.parseInt on both.
     */
    @Expose
    @SerializedName("pfi_height")
    private String pfiHeight;
    @Expose
    @SerializedName("pfi_idx")
    private String pfiIdx;
    @Expose
    @SerializedName("pfi_ip")
    private String pfiIp;
    /**
     * This class gives the flag no boolean meaning, so callers compare the string themselves.
     */
    @Expose
    @SerializedName("pfi_is_image")
    private String pfiIsImage;
    @Expose
    @SerializedName("pfi_order")
    private String pfiOrder;
    @Expose
    @SerializedName("pfi_originname")
    private String pfiOriginname;
    @Expose
    @SerializedName("pfi_title")
    private String pfiTitle;
    @Expose
    @SerializedName("pfi_type")
    private String pfiType;
    @Expose
    @SerializedName("pfi_width")
    private String pfiWidth;
    @Expose
    @SerializedName("post_id")
    private String postId;
    @Expose
    @SerializedName("post_id2")
    private String postId2;
    @Expose
    @SerializedName("pt_idx")
    private Object ptIdx;
    @Expose
    @SerializedName("table_type")
    private String tableType;

    /**
     * Stored exactly as received, like the pfi_ values, with no check that it is a well-formed
     * address.
     */
    @Expose
    @SerializedName("url")
    private String url;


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

    public Object getCpIdx() {
        return cpIdx;
    }

    public void setCpIdx(Object cpIdx) {
        this.cpIdx = cpIdx;
    }

    public Object getPtIdx() {
        return ptIdx;
    }

    public void setPtIdx(Object ptIdx) {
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

    /**
     * Returns 0.0f when the key was absent, because the field is primitive.
     */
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
