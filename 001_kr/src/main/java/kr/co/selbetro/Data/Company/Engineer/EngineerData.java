/*
 * Holds one engineer record that Gson reads from JSON. Each field's @SerializedName gives the
 * snake_case key it binds to, and @Expose keeps the field in when Gson is built to skip unexposed
 * fields. The getters and setters pass the strings through unchanged.
 */
package kr.co.selbetro.Data.Company.Engineer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EngineerData implements Serializable {
    /**
     * A key missing from the JSON leaves its field null, so any getter in this class can return
     * null, including getMbPhone, whose field is declared further down.
     */
    @Expose
    @SerializedName("mb_id")
    private String engineerId;
    @Expose
    @SerializedName("mb_type")
    private String mbType;
    @Expose
    @SerializedName("mb_name")
    private String mbName;

    @Expose
    @SerializedName("ag_idx")
    private String agIdx;

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public String getMbType() {
        return mbType;
    }

    public void setMbType(String mbType) {
        this.mbType = mbType;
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

    @Expose
    @SerializedName("mb_phone")
    private String mbPhone;

    public String getEngineerId() {
        return engineerId;
    }

    public void setEngineerId(String engineerId) {
        this.engineerId = engineerId;
    }

}
