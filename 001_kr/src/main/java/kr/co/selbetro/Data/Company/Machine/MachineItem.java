/*
 * Models one machine record that Gson parses from JSON. Annotated fields bind snake_case keys for
 * ids, exchange and running-time figures, schedule and inverter flags, current, pressure and
 * temperature readings with their maximums, a nested ProductData and a photo list. Values keep the
 * types the JSON carries, mostly strings or loose Object fields, so turning them into numbers or
 * dates falls to the caller. Unannotated fields hold in-app selection, running and position state
 * plus a monitoring list, all reached through setters. Many reading fields have getters only, so
 * they change only through deserialization.
 */
package kr.co.selbetro.Data.Company.Machine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.Machine.Product.MonitoringData;
import kr.co.selbetro.Data.Company.Machine.Product.ProductData;
import kr.co.selbetro.Data.ImageList.FileDatum;

/**
 * Java serialization of an instance also needs every non-null value it references to be
 * serializable, including productData, the machinePhoto entries, monitoring and whatever an Object
 * field holds. If one is not, writing the object throws NotSerializableException.
 */
public class MachineItem implements Serializable {

    /**
     * Ids arrive as strings rather than numbers, so compare them with equals, not ==. A missing
     * key leaves the field null.
     */
    @SerializedName("mc_idx")
    @Expose
    private String mcIdx;
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("mc_lot")
    @Expose
    private String mcLot;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds: a String, a Double for
     * any number, a Map for an object, a List for an array, or null. Callers must check the type
     * before casting.
     */
    @SerializedName("qr_code")
    @Expose
    private Object qrCode;
    @SerializedName("pd_idx")
    @Expose
    private String pdIdx;
    @SerializedName("mc_airline")
    @Expose
    private String mcAirline;
    @SerializedName("mc_runningtime_day")
    @Expose
    private String mcRunningtimeDay;

    @SerializedName("mc_iot_mac")
    @Expose
    private String mcIotMac;
    /**
     * Gson reads this into a primitive int, so an absent or null key leaves 0, which can't be told
     * apart from a real zero. A non-numeric string such as "abc" fails the whole parse with a
     * JsonSyntaxException.
     */
    @SerializedName("mc_last_day")
    @Expose
    private int mcLastDay;
    @SerializedName("mc_last_hour")
    @Expose
    private int mcLastHour;
    @SerializedName("mc_exchangetime_str")
    @Expose
    private String mcExchangetimeStr;

    /**
     * Both display names come from their own keys. This class never builds one from the other or
     * from the id fields.
     */
    @SerializedName("mc_name_str")
    @Expose
    private String mcNameStr;
    @SerializedName("mc_name_str2")
    @Expose
    private String mcNameStr2;

    @SerializedName("order_num")
    @Expose
    private String orderNum;

    @SerializedName("mc_ttype")
    @Expose
    private String mcTtype;

    @SerializedName("mc_cycle")
    @Expose
    private String mcCycle;
    @SerializedName("mc_cycle_year")
    @Expose
    private String mcCycleYear;
    @SerializedName("sub_idx1")
    @Expose
    private String subIdx1;
    @SerializedName("sub_idx1_name")
    @Expose
    private String subIdx1Name;
    @SerializedName("sub_idx2_name")
    @Expose
    private String subIdx2Name;
    @SerializedName("sub_idx3_name")
    @Expose
    private String subIdx3Name;
    @SerializedName("sub_idx4_name")
    @Expose
    private String subIdx4Name;
    /**
     * Typed Object like qrCode, unlike subIdx1, which is a String. If the JSON sends the number 3,
     * getSubIdx2 returns the Double 3.0, not the string "3", so equals against a String id fails.
     */
    @SerializedName("sub_idx2")
    @Expose
    private Object subIdx2;
    @SerializedName("sub_idx3")
    @Expose
    private Object subIdx3;
    @SerializedName("sub_idx4")
    @Expose
    private Object subIdx4;
    @SerializedName("mc_exchangetime")
    @Expose
    private String mcExchangetime;
    @SerializedName("mc_exchangedt")
    @Expose
    private Object mcExchangedt;
    /**
     * The exchange count is a String, so as text "10" sorts before "9". Parse it before ordering
     * or doing arithmetic.
     */
    @SerializedName("mc_exchangecnt")
    @Expose
    private String mcExchangecnt;
    @SerializedName("mc_memo")
    @Expose
    private Object mcMemo;
    /**
     * Running-time totals are strings too. Adding or comparing them needs parsing first, and the
     * parse throws on null when the key was absent.
     */
    @SerializedName("mc_runningtime")
    @Expose
    private String mcRunningtime;
    @SerializedName("mc_runningtime_total")
    @Expose
    private String mcRunningtimeTotal;
    @SerializedName("mc_temp_ntc_up")
    @Expose
    private String mcTempNtcUp;      //온도(노즐상부) (기준)

    /**
     * Like the other current, pressure and temperature fields here, this is a String with a getter
     * only. Double.parseDouble on it throws NullPointerException when the key was absent and
     * NumberFormatException on non-numeric text.
     */
    @SerializedName("mc_pressure1_up")
    @Expose
    private String mcPressure1Up;

    @SerializedName("mc_temp_pt_up")
    @Expose
    private String mcTempPtUp;      //온도(PT100) (기준)
    @SerializedName("mc_pressure2_up")
    @Expose
    private String mcPressure2Up;

    @SerializedName("mc_temp_ntc_down")
    @Expose
    private String mcTempNtcDown;      //온도(노즐상부) (기준)

    @SerializedName("mc_temp_pt_down")
    @Expose
    private String mcTempPtDown;      //온도(PT100) (기준)

    @SerializedName("mc_pressure3_up")
    @Expose
    private String mcPressure3Up;
    @SerializedName("mc_pressure1_down")
    @Expose
    private String mcPressure1Down;
    @SerializedName("mc_pressure2_down")
    @Expose
    private String mcPressure2Down;
    @SerializedName("mc_pressure3_down")
    @Expose
    private String mcPressure3Down;
    @SerializedName("mc_current1_up")
    @Expose
    private String mcCurrent1Up;
    @SerializedName("mc_current2_up")
    @Expose
    private String mcCurrent2Up;
    @SerializedName("mc_current3_up")
    @Expose
    private String mcCurrent3Up;
    @SerializedName("mc_current1_down")
    @Expose
    private String mcCurrent1Down;
    @SerializedName("mc_current2_down")
    @Expose
    private String mcCurrent2Down;
    @SerializedName("mc_current3_down")
    @Expose
    private String mcCurrent3Down;



    @SerializedName("current_delay")
    @Expose
    private String currentDelay;            //현재 위험 딜레이
    /**
     * Flags ending in Yn are plain strings. This class does not interpret them, so any check
     * against a particular value happens in callers.
     */
    @SerializedName("mc_schedule_yn")
    @Expose
    private String mcScheduleYn;



    @SerializedName("mc_inverter_yn")
    @Expose
    private String mcInverterYn;


    @SerializedName("mc_press_x")
    @Expose
    private String mcPressX;
    @SerializedName("mc_press_y")
    @Expose
    private String mcPressY;
    @SerializedName("mc_press_time")
    @Expose
    private String mcPressTime;


    @SerializedName("mc_inverter_mode")
    @Expose
    private String mcInverterMode;

    @SerializedName("mc_temp_ntc_2_up")
    @Expose
    private String mcTempNtc2Up;      //온도(노즐하면) (기준)
    @SerializedName("mc_temp_ntc_2_down")
    @Expose
    private String mcTempNtc2Down;      //온도(노즐하면) (기준)

    /**
     * The max fields match the up readings one for one: three currents, three pressures and three
     * temperatures (ntc, ntc 2 and pt). Like them, they have getters only.
     */
    @SerializedName("mc_current1_max")
    @Expose
    private String mcCurrent1Max;     //전류 최대값
    @SerializedName("mc_current2_max")
    @Expose
    private String mcCurrent2Max;     //전류 최대값
    @SerializedName("mc_current3_max")
    @Expose
    private String mcCurrent3Max;     //전류 최대값
    @SerializedName("mc_temp_ntc_max")
    @Expose
    private String mcTempNtcMax;      //온도(노즐상부) (기준)
    @SerializedName("mc_temp_ntc_2_max")
    @Expose
    private String mcTempNtc2Max;      //온도(노즐하면) (기준)
    @SerializedName("mc_temp_pt_max")
    @Expose
    private String mcTempPtMax;      //온도(PT100) (기준)
    @SerializedName("mc_pressure1_max")
    @Expose
    private String mcPressure1Max;     //압력 최대값
    @SerializedName("mc_pressure2_max")
    @Expose
    private String mcPressure2Max;     //압력 최대값
    @SerializedName("mc_pressure3_max")
    @Expose
    private String mcPressure3Max;     //압력 최대값

    public String getMcRemoteYn() {
        return mcRemoteYn;
    }

    public void setMcRemoteYn(String mcRemoteYn) {
        this.mcRemoteYn = mcRemoteYn;
    }

    @SerializedName("mc_remote_yn")
    @Expose
    private String mcRemoteYn;

    /**
     * Date and check fields typed Object usually hold a String or null. Gson does not turn them
     * into Date objects, and a numeric value would arrive as a Double.
     */
    @SerializedName("ins_dt")
    @Expose
    private Object insDt;
    @SerializedName("mc_checkdt")
    @Expose
    private Object mcCheckdt;
    @SerializedName("mc_check_id")
    @Expose
    private Object mcCheckId;
    @SerializedName("mc_check_name")
    @Expose
    private Object mcCheckName;
    @SerializedName("mc_makedt")
    @Expose
    private String mcMakedt;
    /**
     * delFlagStr comes from its own key and is never derived from delFlag here, so the two hold
     * whatever the JSON sent for each.
     */
    @SerializedName("del_flag")
    @Expose
    private String delFlag;
    @SerializedName("del_flag_str")
    @Expose
    private String delFlagStr;
    @SerializedName("mc_setdt")
    @Expose
    private Object mcSetdt;
    @SerializedName("mc_deldt")
    @Expose
    private Object mcDeldt;
    /**
     * Parsed by Gson into a nested ProductData. It is null when product_data is absent or JSON
     * null.
     */
    @SerializedName("product_data")
    @Expose
    private ProductData productData;

    @SerializedName("qr_use_dt")
    @Expose
    private String qrUseDt;

    /**
     * Filled from a JSON array of FileDatum. It is null, not empty, when machine_photo is absent,
     * and it has no setter.
     */
    @SerializedName("machine_photo")
    @Expose
    private ArrayList<FileDatum> machinePhoto;

    /**
     * Has no JSON annotations, so a Gson built to skip unexposed fields leaves it null, and it
     * holds data only after setMonitoring.
     */
    private ArrayItem<MonitoringData> monitoring = null;
    public ArrayItem<MonitoringData> getMonitoring() {
        return monitoring;
    }

    public void setMonitoring(ArrayItem<MonitoringData> monitoring) {
        this.monitoring = monitoring;
    }

    public String getMcIdx() {
        return mcIdx;
    }

    public void setMcIdx(String mcIdx) {
        this.mcIdx = mcIdx;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public void setPtIdx(String ptIdx) {
        this.ptIdx = ptIdx;
    }

    public String getCpIdx() {
        return cpIdx;
    }

    public void setCpIdx(String cpIdx) {
        this.cpIdx = cpIdx;
    }

    public String getMcLot() {
        return mcLot;
    }

    public void setMcLot(String mcLot) {
        this.mcLot = mcLot;
    }

    public Object getQrCode() {
        return qrCode;
    }

    public void setQrCode(Object qrCode) {
        this.qrCode = qrCode;
    }

    public String getPdIdx() {
        return pdIdx;
    }

    public void setPdIdx(String pdIdx) {
        this.pdIdx = pdIdx;
    }

    public String getMcAirline() {
        return mcAirline;
    }

    public void setMcAirline(String mcAirline) {
        this.mcAirline = mcAirline;
    }

    public String getMcRunningtime() {
        return mcRunningtime;
    }

    public void setMcRunningtime(String mcRunningtime) {
        this.mcRunningtime = mcRunningtime;
    }

    public String getMcRunningtimeTotal() {
        return mcRunningtimeTotal;
    }

    public void setMcRunningtimeTotal(String mcRunningtimeTotal) {
        this.mcRunningtimeTotal = mcRunningtimeTotal;
    }

    public Object getMcMemo() {
        return mcMemo;
    }

    public void setMcMemo(Object mcMemo) {
        this.mcMemo = mcMemo;
    }

    public Object getInsDt() {
        return insDt;
    }

    public void setInsDt(Object insDt) {
        this.insDt = insDt;
    }

    public Object getMcCheckdt() {
        return mcCheckdt;
    }

    public void setMcCheckdt(Object mcCheckdt) {
        this.mcCheckdt = mcCheckdt;
    }

    public Object getMcCheckId() {
        return mcCheckId;
    }

    public void setMcCheckId(Object mcCheckId) {
        this.mcCheckId = mcCheckId;
    }

    public Object getMcCheckName() {
        return mcCheckName;
    }

    public void setMcCheckName(Object mcCheckName) {
        this.mcCheckName = mcCheckName;
    }

    public String getMcMakedt() {
        return mcMakedt;
    }

    public void setMcMakedt(String mcMakedt) {
        this.mcMakedt = mcMakedt;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getMcTtype() {
        return mcTtype;
    }

    public void setMcTtype(String mcTtype) {
        this.mcTtype = mcTtype;
    }

    public Object getMcSetdt() {
        return mcSetdt;
    }

    public void setMcSetdt(Object mcSetdt) {
        this.mcSetdt = mcSetdt;
    }

    public String getMcCycle() {
        return mcCycle;
    }

    public void setMcCycle(String mcCycle) {
        this.mcCycle = mcCycle;
    }

    public String getMcCycleYear() {
        return mcCycleYear;
    }

    public void setMcCycleYear(String mcCycleYear) {
        this.mcCycleYear = mcCycleYear;
    }

    public String getSubIdx1() {
        return subIdx1;
    }

    public void setSubIdx1(String subIdx1) {
        this.subIdx1 = subIdx1;
    }

    public Object getSubIdx2() {
        return subIdx2;
    }

    public void setSubIdx2(Object subIdx2) {
        this.subIdx2 = subIdx2;
    }

    public Object getSubIdx3() {
        return subIdx3;
    }

    public void setSubIdx3(Object subIdx3) {
        this.subIdx3 = subIdx3;
    }

    public Object getSubIdx4() {
        return subIdx4;
    }

    public void setSubIdx4(Object subIdx4) {
        this.subIdx4 = subIdx4;
    }

    public String getMcExchangetime() {
        return mcExchangetime;
    }

    public void setMcExchangetime(String mcExchangetime) {
        this.mcExchangetime = mcExchangetime;
    }

    public Object getMcExchangedt() {
        return mcExchangedt;
    }

    public void setMcExchangedt(Object mcExchangedt) {
        this.mcExchangedt = mcExchangedt;
    }

    public Object getMcDeldt() {
        return mcDeldt;
    }

    public void setMcDeldt(Object mcDeldt) {
        this.mcDeldt = mcDeldt;
    }

    public String getMcExchangecnt() {
        return mcExchangecnt;
    }

    public void setMcExchangecnt(String mcExchangecnt) {
        this.mcExchangecnt = mcExchangecnt;
    }

    public ProductData getProductData() {
        return productData;
    }

    public void setProductData(ProductData productData) {
        this.productData = productData;
    }

    public String getMcNameStr() {
        return mcNameStr;
    }

    public void setMcNameStr(String mcNameStr) {
        this.mcNameStr = mcNameStr;
    }

    public String getMcNameStr2() {
        return mcNameStr2;
    }

    public void setMcNameStr2(String mcNameStr2) {
        this.mcNameStr2 = mcNameStr2;
    }

    public String getDelFlagStr() {
        return delFlagStr;
    }

    public void setDelFlagStr(String delFlagStr) {
        this.delFlagStr = delFlagStr;
    }

    public String getMcRunningtimeDay() {
        return mcRunningtimeDay;
    }

    public void setMcRunningtimeDay(String mcRunningtimeDay) {
        this.mcRunningtimeDay = mcRunningtimeDay;
    }

    public int getMcLastDay() {
        return mcLastDay;
    }

    public void setMcLastDay(int mcLastDay) {
        this.mcLastDay = mcLastDay;
    }

    public int getMcLastHour() {
        return mcLastHour;
    }

    public void setMcLastHour(int mcLastHour) {
        this.mcLastHour = mcLastHour;
    }

    public String getMcExchangetimeStr() {
        return mcExchangetimeStr;
    }

    public void setMcExchangetimeStr(String mcExchangetimeStr) {
        this.mcExchangetimeStr = mcExchangetimeStr;
    }

    public String getSubIdx1Name() {
        return subIdx1Name;
    }

    public void setSubIdx1Name(String subIdx1Name) {
        this.subIdx1Name = subIdx1Name;
    }

    public String getSubIdx2Name() {
        return subIdx2Name;
    }

    public void setSubIdx2Name(String subIdx2Name) {
        this.subIdx2Name = subIdx2Name;
    }

    public String getSubIdx3Name() {
        return subIdx3Name;
    }

    public void setSubIdx3Name(String subIdx3Name) {
        this.subIdx3Name = subIdx3Name;
    }

    public String getSubIdx4Name() {
        return subIdx4Name;
    }

    public void setSubIdx4Name(String subIdx4Name) {
        this.subIdx4Name = subIdx4Name;
    }

    /**
     * Package-private and unannotated, so classes in this package can change it directly, not only
     * through setSelected. It is not transient, so Java serialization includes it.
     */
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the pd_name value. The field has no setter, so only deserialization fills it.
     */
    public String getPdName() {
        return pdName;
    }



    @SerializedName("pd_name")
    @Expose
    private String pdName;

    /**
     * Unannotated state like selected, defaulting to false and changed through setRunning or
     * directly from the package.
     */
    boolean running;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String getMcIotMac() {
        return mcIotMac;
    }

    public void setMcIotMac(String mcIotMac) {
        this.mcIotMac = mcIotMac;
    }

    public String getMcCurrent1Up() {
        return mcCurrent1Up;
    }

    public String getMcCurrent2Up() {
        return mcCurrent2Up;
    }

    public String getMcCurrent3Up() {
        return mcCurrent3Up;
    }

    public String getMcCurrent1Down() {
        return mcCurrent1Down;
    }

    public String getMcCurrent2Down() {
        return mcCurrent2Down;
    }

    public String getMcCurrent3Down() {
        return mcCurrent3Down;
    }

    public String getMcPressure1Up() {
        return mcPressure1Up;
    }

    public String getMcPressure2Up() {
        return mcPressure2Up;
    }

    public String getMcPressure3Up() {
        return mcPressure3Up;
    }

    public String getMcPressure1Down() {
        return mcPressure1Down;
    }

    public String getMcPressure2Down() {
        return mcPressure2Down;
    }

    public String getMcPressure3Down() {
        return mcPressure3Down;
    }

    public String getMcTempNtcUp() {
        return mcTempNtcUp;
    }

    public String getMcTempPtUp() {
        return mcTempPtUp;
    }

    public String getMcTempNtcDown() {
        return mcTempNtcDown;
    }

    public String getMcTempPtDown() {
        return mcTempPtDown;
    }
    /**
     * Position state with defaults false, 0 and false. Nothing in this class ties index or
     * last_position to any collection, so the code that arranges items must set them, and reset
     * them when an instance is reused.
     */
    boolean show_position = false;
    int index = 0;
    boolean last_position = false;

    public boolean isShow_position() {
        return show_position;
    }

    public void setShow_position(boolean show_position) {
        this.show_position = show_position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    public boolean isLast_position() {
        return last_position;
    }

    public void setLast_position(boolean last_position) {
        this.last_position = last_position;
    }



    /**
     * Returns the list held by this object, not a copy, so changes a caller makes to it show up in
     * this object.
     */
    public ArrayList<FileDatum> getMachinePhoto() {
        return machinePhoto;
    }

    public String getCurrentDelay() {
        return currentDelay;
    }

    public String getQrUseDt() {
        return qrUseDt;
    }

    public String getMcScheduleYn() {
        return mcScheduleYn;
    }

    public String getMcInverterYn() {
        return mcInverterYn;
    }

    public String getMcPressX() {
        return mcPressX;
    }

    public String getMcPressY() {
        return mcPressY;
    }

    public String getMcPressTime() {
        return mcPressTime;
    }



    public String getMcInverterMode() {
        return mcInverterMode;
    }

    public String getMcTempNtc2Up() {
        return mcTempNtc2Up;
    }

    public String getMcTempNtc2Down() {
        return mcTempNtc2Down;
    }

    /**
     * These getters return the raw max strings. Any comparison of a reading against its max needs
     * both sides parsed first.
     */
    public String getMcCurrent1Max() {
        return mcCurrent1Max;
    }

    public String getMcCurrent2Max() {
        return mcCurrent2Max;
    }

    public String getMcCurrent3Max() {
        return mcCurrent3Max;
    }

    public String getMcTempNtcMax() {
        return mcTempNtcMax;
    }

    public String getMcTempNtc2Max() {
        return mcTempNtc2Max;
    }

    public String getMcTempPtMax() {
        return mcTempPtMax;
    }

    public String getMcPressure1Max() {
        return mcPressure1Max;
    }

    public String getMcPressure2Max() {
        return mcPressure2Max;
    }

    public String getMcPressure3Max() {
        return mcPressure3Max;
    }

}
