/*
 * Gson-bound holder pairing a wr_idx string with a list of WorkImgData items, read and replaced
 * through plain getters and setters.
 */
package kr.co.selbetro.Data.PlanDetail.WorkImg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AfterImageData {

    @SerializedName("wr_idx")
    @Expose
    private String wrIdx;
    /**
     * Stays null when the JSON has no items key, so callers must check before iterating.
     */
    @SerializedName("items")
    @Expose
    private ArrayList<WorkImgData> items = null;

    public String getWrIdx() {
        return wrIdx;
    }

    public void setWrIdx(String wrIdx) {
        this.wrIdx = wrIdx;
    }

    public ArrayList<WorkImgData> getItems() {
        return items;
    }

    public void setItems(ArrayList<WorkImgData> items) {
        this.items = items;
    }

}
