/*
 * Maps one JSON record and its nested attachment array into plain fields that callers read and
 * write through accessors. Gson fills each field from the key in its @SerializedName, and the
 * "file_data" array becomes a List of FileDatum with one element per array entry, in array order.
 * Most fields are String, but qrCode, answerId and answerName are declared as Object, so their
 * runtime class depends on the JSON value Gson met for that key.
 */
package kr.co.selbetro.Data.ImageList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for one record whose attachments arrive under "file_data". It implements
 * Serializable, and so does FileDatum, so an instance with its attachments can travel through Java
 * object serialization. Missing keys leave the String fields null.
 */
public class ImageListData implements Serializable {
    /**
     * Identifier kept as text; a JSON number such as 42 arrives as the String "42".
     */
    @SerializedName("ck_idx")
    @Expose
    private String ckIdx;
    @SerializedName("ck_code")
    @Expose
    private String ckCode;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    /**
     * Declared as Object, so Gson chooses the class from the JSON value: null stays null, a string
     * becomes String, a number becomes Double, an object becomes a Map and an array becomes a
     * List. Callers must test with instanceof before casting, because a cast to String fails when
     * the value is a number.
     */
    @SerializedName("qr_code")
    @Expose
    private Object qrCode;
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    @SerializedName("pt_name")
    @Expose
    private String ptName;
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("mc_idx")
    @Expose
    private String mcIdx;
    @SerializedName("mc_name")
    @Expose
    private String mcName;

    @SerializedName("mc_airline")
    @Expose
    private String mcAirline;

    @SerializedName("ck_cont")
    @Expose
    private String ckCont;
    @SerializedName("ck_answer")
    @Expose
    private String ckAnswer;
    /**
     * Status comes in two forms, this one and ckStatusStr from "ck_status_str"; they are mapped
     * independently, and nothing here derives one from the other.
     */
    @SerializedName("ck_status")
    @Expose
    private String ckStatus;
    @SerializedName("mb_id")
    @Expose
    private String mbId;
    @SerializedName("mb_name")
    @Expose
    private String mbName;
    @SerializedName("mb_phone")
    @Expose
    private String mbPhone;
    /**
     * Both date-times are unparsed text; ordering them as Strings matches time order only when
     * every value shares one fixed-width format.
     */
    @SerializedName("ok_dt")
    @Expose
    private String okDt;
    @SerializedName("ins_dt")
    @Expose
    private String insDt;
    /**
     * Typed Object like qrCode, so a numeric id such as 12 comes back from Gson as the Double
     * 12.0, and String.valueOf then gives "12.0" rather than "12".
     */
    @SerializedName("answer_id")
    @Expose
    private Object answerId;
    /**
     * Java serialization of this object also serializes whatever the Object fields hold, so those
     * values must themselves be serializable for it to succeed.
     */
    @SerializedName("answer_name")
    @Expose
    private Object answerName;
    @SerializedName("ck_status_str")
    @Expose
    private String ckStatusStr;
    /**
     * Null until Gson assigns it: an absent "file_data" key leaves null, while an empty JSON array
     * yields an empty list, so callers must handle both cases before iterating.
     */
    @SerializedName("file_data")
    @Expose
    private List<FileDatum> fileData = null;

    public String getCkIdx() {
        return ckIdx;
    }

    public void setCkIdx(String ckIdx) {
        this.ckIdx = ckIdx;
    }

    public String getCkCode() {
        return ckCode;
    }

    public void setCkCode(String ckCode) {
        this.ckCode = ckCode;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public Object getQrCode() {
        return qrCode;
    }

    public void setQrCode(Object qrCode) {
        this.qrCode = qrCode;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public void setPtIdx(String ptIdx) {
        this.ptIdx = ptIdx;
    }

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public String getCpIdx() {
        return cpIdx;
    }

    public void setCpIdx(String cpIdx) {
        this.cpIdx = cpIdx;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getMcIdx() {
        return mcIdx;
    }

    public void setMcIdx(String mcIdx) {
        this.mcIdx = mcIdx;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getMcAirline() {
        return mcAirline;
    }

    public void setMcAirline(String mcAirline) {
        this.mcAirline = mcAirline;
    }

    public String getCkCont() {
        return ckCont;
    }

    public void setCkCont(String ckCont) {
        this.ckCont = ckCont;
    }

    public String getCkAnswer() {
        return ckAnswer;
    }

    public void setCkAnswer(String ckAnswer) {
        this.ckAnswer = ckAnswer;
    }

    public String getCkStatus() {
        return ckStatus;
    }

    public void setCkStatus(String ckStatus) {
        this.ckStatus = ckStatus;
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

    public String getMbPhone() {
        return mbPhone;
    }

    public void setMbPhone(String mbPhone) {
        this.mbPhone = mbPhone;
    }

    public String getOkDt() {
        return okDt;
    }

    public void setOkDt(String okDt) {
        this.okDt = okDt;
    }

    public String getInsDt() {
        return insDt;
    }

    public void setInsDt(String insDt) {
        this.insDt = insDt;
    }

    public Object getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Object answerId) {
        this.answerId = answerId;
    }

    public Object getAnswerName() {
        return answerName;
    }

    public void setAnswerName(Object answerName) {
        this.answerName = answerName;
    }

    public String getCkStatusStr() {
        return ckStatusStr;
    }

    public void setCkStatusStr(String ckStatusStr) {
        this.ckStatusStr = ckStatusStr;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing elements through the returned
     * reference changes this object's attachments.
     */
    public List<FileDatum> getFileData() {
        return fileData;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list are
     * visible through getFileData.
     */
    public void setFileData(List<FileDatum> fileData) {
        this.fileData = fileData;
    }

}
