/*
 * Gson fills the fields from the reply keys. Every value, the readings included, stays a String,
 * so callers parse temperature, pressure and current themselves and must expect null for keys a
 * reply lacks. @Expose matters only to a Gson built to skip unexposed fields. There are getters
 * but no setters.
 */
package kr.co.selbetro.Data.Company.Machine.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One reading of an IoT device (proc_monitoring), or one device mac (proc_influx_mac_get).
 */
public class MonitoringData implements Serializable {

    @SerializedName("mac")
    @Expose
    private String mac;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("temp_ntc")
    @Expose
    private String tempNtc;

    @SerializedName("temp_ntc_2")
    @Expose
    private String tempNtc2;

    @SerializedName("temp_pt")
    @Expose
    private String tempPt;

    @SerializedName("pressure1")
    @Expose
    private String pressure1;

    @SerializedName("current1")
    @Expose
    private String current1;

    public String getMac() {
        return mac;
    }

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }

    public String getTempNtc() {
        return tempNtc;
    }

    public String getTempNtc2() {
        return tempNtc2;
    }

    public String getTempPt() {
        return tempPt;
    }

    public String getPressure1() {
        return pressure1;
    }

    public String getCurrent1() {
        return current1;
    }
}
