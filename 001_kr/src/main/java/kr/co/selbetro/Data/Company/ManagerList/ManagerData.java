/*
 * Holds one manager contact record that Gson fills from JSON using the key in each
 * @SerializedName. Plain getters and setters read or replace the values without checks. Every
 * field is a String, so ids and phone numbers stay as text and remain null when their key is
 * absent.
 */
package kr.co.selbetro.Data.Company.ManagerList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManagerData {
    @SerializedName("ptm_idx")
    @Expose
    private String ptmIdx;

    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;

    @SerializedName("ptm_department")
    @Expose
    private String ptmDepartment;

    @SerializedName("ptm_position")
    @Expose
    private String ptmPosition;

    @SerializedName("ptm_name")
    @Expose
    private String ptmName;

    @SerializedName("ptm_phone")
    @Expose
    private String ptmPhone;

    @SerializedName("ptm_email")
    @Expose
    private String ptmEmail;

    /**
     * Bound to the JSON key "photo1" rather than a ptm_ name, so the server's photo1 value appears
     * through getPtmPhoto and setPtmPhoto.
     */
    @SerializedName("photo1")
    @Expose
    private String ptmPhoto;

    /**
     * The ag_idx key appears in the product record too, and both classes hold it as a String.
     */
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;

    public String getPtmIdx() {
        return ptmIdx;
    }

    public void setPtmIdx(String ptmIdx) {
        this.ptmIdx = ptmIdx;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public String getPtmDepartment() {
        return ptmDepartment;
    }

    public String getPtmPosition() {
        return ptmPosition;
    }

    public String getPtmName() {
        return ptmName;
    }

    public String getPtmPhone() {
        return ptmPhone;
    }

    public String getPtmEmail() {
        return ptmEmail;
    }

    /**
     * Returns the value read from the photo1 key, or null if the key was missing.
     */
    public String getPtmPhoto() {
        return ptmPhoto;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public void setPtIdx(String ptIdx) {
        this.ptIdx = ptIdx;
    }

    public void setPtmDepartment(String ptmDepartment) {
        this.ptmDepartment = ptmDepartment;
    }

    public void setPtmPosition(String ptmPosition) {
        this.ptmPosition = ptmPosition;
    }

    public void setPtmName(String ptmName) {
        this.ptmName = ptmName;
    }

    public void setPtmPhone(String ptmPhone) {
        this.ptmPhone = ptmPhone;
    }

    public void setPtmEmail(String ptmEmail) {
        this.ptmEmail = ptmEmail;
    }

    public void setPtmPhoto(String ptmPhoto) {
        this.ptmPhoto = ptmPhoto;
    }
}
