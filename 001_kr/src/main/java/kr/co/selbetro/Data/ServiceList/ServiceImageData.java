/*
 * Holds one record Gson reads from JSON for a service image list, mapping each snake_case key to a
 * field and the file_datum array to an ArrayList of FileDatum. Only fileDatum has a setter; the
 * other fields can only be filled by Gson's reflection and are read-only afterwards.
 */
package kr.co.selbetro.Data.ServiceList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.selbetro.Data.ImageList.FileDatum;

public class ServiceImageData {

    @SerializedName("wr_idx")
    @Expose
    private String wrIdx;

    @SerializedName("ag_idx")
    @Expose
    private String agIdx;

    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;

    @SerializedName("cp_name")
    @Expose
    private String cpName;

    @SerializedName("mb_name")
    @Expose
    private String mbName;

    @SerializedName("wo_memo")
    @Expose
    private String woMemo;

    @SerializedName("cu_name")
    @Expose
    private String cuName;

    @SerializedName("wo_sucdt")
    @Expose
    private String woSucdt;

    @SerializedName("wo_idx")
    @Expose
    private String woIdx;

    @SerializedName("wr_worker_name")
    @Expose
    private String wrWorkerName;

    /**
     * A String here, so Gson stores strings, numbers and booleans as text but throws a
     * JsonSyntaxException if this key holds an object or array.
     */
    @SerializedName("wr_worker_name2")
    @Expose
    private String wrWorkerName2;

    /**
     * Declared as the concrete ArrayList, which Gson builds directly; null when the key is
     * missing.
     */
    @SerializedName("file_datum")
    @Expose
    private ArrayList<FileDatum> fileDatum;

    public String getCpName() {
        return cpName;
    }

    public String getCuName() {
        return cuName;
    }

    public String getWoSucdt() {
        return woSucdt;
    }

    public String getWoMemo() {
        return woMemo;
    }

    public String getMbName() {
        return mbName;
    }

    public String getWoIdx() {
        return woIdx;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public ArrayList<FileDatum> getFileDatum() {
        return fileDatum;
    }

    /**
     * Replaces the list reference without copying it; null is accepted.
     */
    public void setFileDatum(ArrayList<FileDatum> fileDatum) {
        this.fileDatum = fileDatum;
    }

    public String getWrIdx() {
        return wrIdx;
    }

    public String getWrWorkerName2() {
        return wrWorkerName2;
    }

    public String getWrWorkerName() {
        return wrWorkerName;
    }

}
