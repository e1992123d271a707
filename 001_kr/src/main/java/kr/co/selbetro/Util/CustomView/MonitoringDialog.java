/*
 * Builds a title from the machine name and the label and unit of chart_type, requests the readings
 * on creation, and sends each numeric reading both to the ChartView and to a text row. TYPES,
 * LABELS and UNITS are read at the same position, the one index returns for chart_type. The static
 * helpers value and limits map a chart type to a MonitoringData getter and to a pair of
 * MachineItem limits, and outOfRange compares a reading against that pair. ChartView reaches the
 * same limits through the dialog's machineItem and chart_type, and scales readings and limits to
 * one vertical range.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.Company.Machine.Product.MonitoringData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;

/**
 * The recent readings of one measurement (chart_type) of a machine's IoT device (mac), oldest
 * first, as a line chart with the machine's limits and as a list; readings outside the limits are
 * red. machineItem may be null (no limits then). The readings come from proc_monitoring_list.
 */
public class MonitoringDialog extends Dialog {
    /** The chart types: the MonitoringData keys of the measurements, with their labels and units. */
    public static final String[] TYPES = {"temp_ntc", "temp_ntc_2", "temp_pt", "pressure1", "current1"};
    /**
     * LABELS and UNITS are read at the same index as TYPES, so all three must keep the same length
     * and order. "pressure1" is index 3, with label "압력" and unit "bar".
     */
    public static final String[] LABELS = {"노즐상부", "노즐하부", "PT100", "압력", "전류"};
    public static final String[] UNITS = {"℃", "℃", "℃", "bar", "A"};

    private String ag_idx, pt_idx, cp_idx, mc_idx, chart_type, mac;
    /**
     * May be null. limits then returns two nulls, so no reading turns red and no limit line is
     * drawn.
     */
    private MachineItem machineItem;
    /**
     * Assigned in onCreate by init_Handler; the constructor takes none.
     */
    private Handler hdr;

    private TextView monitoring_emptyTV;
    private LinearLayout monitoring_listLL;
    /**
     * Created in onCreate and added to the chart frame. Set_Contents fills its values.
     */
    ChartView chart;

    public MonitoringDialog(Context context, String ag_idx, String pt_idx, String cp_idx, String mc_idx, String chart_type, String mac, MachineItem machineItem) {
        super(context);
        this.ag_idx = ag_idx;
        this.pt_idx = pt_idx;
        this.cp_idx = cp_idx;
        this.mc_idx = mc_idx;
        this.chart_type = chart_type;
        this.mac = mac;
        this.machineItem = machineItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_monitoring);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // An unknown chart_type falls back to index 0, so the title, the request and the values
        // all use that same type.
        int type = index(chart_type);
        // Prefers getMcNameStr, then getPdName, followed by a space. Without machineItem the title
        // starts with the label.
        String name = machineItem == null ? "" : (machineItem.getMcNameStr() != null ? machineItem.getMcNameStr() : machineItem.getPdName()) + " ";
        ((TextView) findViewById(R.id.monitoring_titleTV)).setText(name + LABELS[type] + " (" + UNITS[type] + ")");
        ((TextView) findViewById(R.id.monitoring_macTV)).setText(mac);
        monitoring_emptyTV = findViewById(R.id.monitoring_emptyTV);
        monitoring_listLL = findViewById(R.id.monitoring_listLL);
        chart = new ChartView(getContext());
        ((FrameLayout) findViewById(R.id.monitoring_chartFL)).addView(chart);
        findViewById(R.id.closeTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        init_Handler();
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", ag_idx);
        data.put("pt_idx", pt_idx);
        data.put("cp_idx", cp_idx);
        data.put("mc_idx", mc_idx);
        data.put("mac", mac);
        // Sends the normalized TYPES[type], not chart_type, so an unknown type is requested as
        // "temp_ntc".
        data.put("chart_type", TYPES[type]);
        // Sent after init_Handler assigns hdr. In the other order hdr would be null and ApiClient
        // would drop the reply.
        new ApiClient(data, "proc_monitoring_list", hdr);
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1 && "proc_monitoring_list".equals(msg.getData().getString("url"))) {
                    ArrayItem<MonitoringData> items = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()),
                            new TypeToken<ArrayItem<MonitoringData>>(){}.getType());
                    // A successful reply with a null list falls to the else branch and shows the
                    // server's message.
                    if (items.isSuccess() && items.getArrayitem() != null) {
                        Set_Contents(items.getArrayitem());
                    } else {
                        monitoring_emptyTV.setText(items.getMessage());
                        monitoring_emptyTV.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Rebuilds from scratch: old rows and values are removed, so a second reply replaces the first
     * rather than adding to it. Readings keep the server's order.
     */
    void Set_Contents(ArrayList<MonitoringData> readings) {
        String type = TYPES[index(chart_type)];
        monitoring_listLL.removeAllViews();
        chart.values.clear();
        for (MonitoringData reading : readings) {
            String value = value(reading, type);
            // Empty or non-numeric readings are left out of both the chart and the list. Values
            // "21.5", "" and "22" give two points and two rows.
            if (!isNumber(value)) {
                continue;
            }
            chart.values.add(Double.parseDouble(value));
            TextView row = new TextView(getContext());
            // index(type) is the same position used for the title, so each row shows the matching
            // unit.
            row.setText(reading.getTime() + "   " + value + UNITS[index(type)]);
            // Readings outside the limits are red; the rest are dark grey.
            row.setTextColor(outOfRange(machineItem, type, value) ? Color.RED : Color.parseColor("#FF444444"));
            monitoring_listLL.addView(row);
        }
        // The empty text shows when no numeric reading is left, even after a successful reply.
        monitoring_emptyTV.setVisibility(chart.values.isEmpty() ? View.VISIBLE : View.GONE);
        // invalidate makes onDraw run again with the new values.
        chart.invalidate();
    }

    /** The position of a chart type in TYPES; an unknown one is the first. */
    static int index(String chart_type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(chart_type)) return i;
        }
        return 0;
    }

    /** The reading's value of a chart type. */
    public static String value(MonitoringData reading, String chart_type) {
        // Unknown types take the default branch, temp_ntc, matching the fallback in index.
        switch (index(chart_type)) {
            case 1: return reading.getTempNtc2();
            case 2: return reading.getTempPt();
            case 3: return reading.getPressure1();
            case 4: return reading.getCurrent1();
            default: return reading.getTempNtc();
        }
    }

    /** The machine's lower and upper limit of a chart type; null where none is set. */
    static String[] limits(MachineItem m, String chart_type) {
        // A null machine gives {null, null}, meaning no limits.
        if (m == null) return new String[2];
        switch (index(chart_type)) {
            case 1: return new String[]{m.getMcTempNtc2Down(), m.getMcTempNtc2Up()};
            case 2: return new String[]{m.getMcTempPtDown(), m.getMcTempPtUp()};
            case 3: return new String[]{m.getMcPressure1Down(), m.getMcPressure1Up()};
            case 4: return new String[]{m.getMcCurrent1Down(), m.getMcCurrent1Up()};
            default: return new String[]{m.getMcTempNtcDown(), m.getMcTempNtcUp()};
        }
    }

    /** Whether the value is below the machine's lower or above its upper limit. */
    public static boolean outOfRange(MachineItem m, String chart_type, String value) {
        // A value that is not a number is never out of range.
        if (!isNumber(value)) return false;
        double v = Double.parseDouble(value);
        String[] limit = limits(m, chart_type);
        // && binds tighter than ||, so a reading is out when it is below a set lower limit or
        // above a set upper one. Either limit may be missing. With limits "0" and "10", 10 is in
        // range because the comparisons are strict, and 10.1 is out.
        return isNumber(limit[0]) && v < Double.parseDouble(limit[0]) || isNumber(limit[1]) && v > Double.parseDouble(limit[1]);
    }

    /**
     * Null or empty text is not a number. Otherwise Double.parseDouble decides, so forms like
     * "1e3" also pass.
     */
    static boolean isNumber(String text) {
        if (TextUtils.isEmpty(text)) return false;
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The readings as a line, with the machine's limits as red lines. */
    class ChartView extends View {
        /**
         * Set_Contents fills this before calling invalidate, and onDraw reads it on the main
         * thread.
         */
        final ArrayList<Double> values = new ArrayList<>();
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG), limit = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChartView(Context context) {
            super(context);
            line.setColor(Color.parseColor("#FF3A51DA"));
            line.setStrokeWidth(4);
            limit.setColor(Color.RED);
            limit.setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (values.isEmpty()) return;
            // The limits join the readings before min and max are taken, so the limit lines always
            // fall inside the chart.
            ArrayList<Double> all = new ArrayList<>(values);
            for (String l : limits(machineItem, chart_type)) {
                if (isNumber(l)) all.add(Double.parseDouble(l));
            }
            double min = all.get(0), max = all.get(0);
            for (double v : all) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            // When every value is equal, span would be 0. Using 1 avoids dividing by zero and
            // draws all the points on the bottom padding line.
            double span = max - min == 0 ? 1 : max - min;
            float w = getWidth(), h = getHeight(), pad = 10;
            for (String l : limits(machineItem, chart_type)) {
                if (isNumber(l)) {
                    // Flips the axis so min maps to h - pad and max to pad. With h = 210, pad =
                    // 10, min = 0 and span = 100, a limit of 50 is drawn at y = 105.
                    float y = (float) (h - pad - (Double.parseDouble(l) - min) / span * (h - 2 * pad));
                    canvas.drawLine(0, y, w, y, limit);
                }
            }
            // Points are spread evenly across w - 2*pad. A single reading gets a step of 0 and is
            // drawn as one dot at x = pad.
            float step = values.size() > 1 ? (w - 2 * pad) / (values.size() - 1) : 0;
            float px = 0, py = 0;
            for (int i = 0; i < values.size(); i++) {
                float x = pad + i * step, y = (float) (h - pad - (values.get(i) - min) / span * (h - 2 * pad));
                canvas.drawCircle(x, y, 5, line);
                // Each segment joins the previous point, so the line follows the order of the
                // readings.
                if (i > 0) canvas.drawLine(px, py, x, y, line);
                px = x;
                py = y;
            }
        }
    }
}
