/*
 * Carries one JSON group of machines read by Gson. It has two lists of MachineItem, from items and
 * machine_items_detail, plus last-exchange and airline strings bound by @SerializedName. Seven
 * more site fields have no annotations and are reached through their setters, or by Gson under
 * their own field names when Gson is not limited to exposed fields.
 */
package kr.co.selbetro.Data.Company.Machine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlMachineDatum implements Serializable {
    @SerializedName("last_exchangedt")
    @Expose
    private String lastExchangeDt;


    public String getMcAirline() {
        return mcAirline;
    }

    public void setMcAirline(String mcAirline) {
        this.mcAirline = mcAirline;
    }

    @SerializedName("mc_airline")
    @Expose
    private String mcAirline;

    public String getLastExchangeDt() {
        return lastExchangeDt;
    }

    public void setLastExchangeDt(String lastExchangeDt) {
        this.lastExchangeDt = lastExchangeDt;
    }

    /**
     * Starts null and stays null when the key is absent, so callers of getItems must handle null
     * as well as an empty list.
     */
    @SerializedName("items")
    @Expose
    private List<MachineItem> items = null;

    public List<MachineItem> getItems() {
        return items;
    }

    public void setItems(List<MachineItem> items) {
        this.items = items;
    }

    public String getPt_idx() {
        return pt_idx;
    }

    public void setPt_idx(String pt_idx) {
        this.pt_idx = pt_idx;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }

    public String getCp_idx() {
        return cp_idx;
    }

    public void setCp_idx(String cp_idx) {
        this.cp_idx = cp_idx;
    }

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public String getCp_addr() {
        return cp_addr;
    }

    public void setCp_addr(String cp_addr) {
        this.cp_addr = cp_addr;
    }

    public String getCp_running_time() {
        return cp_running_time;
    }

    public void setCp_running_time(String cp_running_time) {
        this.cp_running_time = cp_running_time;
    }

    public String getCp_running_day() {
        return cp_running_day;
    }

    public void setCp_running_day(String cp_running_day) {
        this.cp_running_day = cp_running_day;
    }

    private String pt_idx;
    private String pt_name;
    private String cp_idx;
    private String cp_name;
    private String cp_addr;
    private String cp_running_time;
    private String cp_running_day;

    /**
     * Has a getter but no setter, so only deserialization fills it. It is null when
     * machine_items_detail is missing, and it is separate from the items list.
     */
    @SerializedName("machine_items_detail")
    @Expose
    private ArrayList<MachineItem> machineItemsDetail;


    public ArrayList<MachineItem> getMachineItemsDetail() {
        return machineItemsDetail;
    }


}
