/*
 * Holds one record parsed by Gson: four text values from cp_name, cp_mapx, cp_mapy and pt_name,
 * plus a list of MachineItem entries from machine_items. The values can only be read through
 * getters, since no setters exist.
 */
package kr.co.selbetro.Data.MainViewList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.selbetro.Data.Company.Machine.MachineItem;

public class IotProdData {

    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("cp_mapx")
    @Expose
    private String cpMapx;
    @SerializedName("cp_mapy")
    @Expose
    private String cpMapy;
    @SerializedName("pt_name")
    @Expose
    private String ptName;
    /**
     * Stays null when machine_items is absent or null in the JSON.
     */
    @SerializedName("machine_items")
    @Expose
    private ArrayList<MachineItem> machineItems = null;

    public String getCpName() {
        return cpName;
    }

    public String getPtName() {
        return ptName;
    }

    public ArrayList<MachineItem> getMachineItems() {
        return machineItems;
    }

    public String getCpMapx() {
        return cpMapx;
    }

    public String getCpMapy() {
        return cpMapy;
    }
}
