/*
 * Shows a machine's running time and cycle, lets the user override either value and choose an
 * exchange date, then sends a reset to "proc_running_time_reset". onCreate sizes the window, fills
 * the fields from the MachineItem and today's date, then installs the handler and the listeners.
 * Each modify button switches between a read-only label and an edit field. Its own text, "수정" or
 * "취소", is the state the reset button reads to decide which values to send. The response handler
 * closes the dialog on success and keeps it open on failure.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;

public class RunningTimeResetDialog extends Dialog {
    private Context context;
    /**
     * init_Handler overwrites this, so the reset response is handled by this dialog's handler, not
     * the one passed to the constructor.
     */
    private Handler hdr;

    private LinearLayout reset_dateLL;

    private TextView reset_dateTV, running_timeTV, cycleTV;
    private TextView closeTV, running_time_resetTV;

    private EditText cycleET, running_timeET;
    private TextView running_time_modifyTV, cycle_modifyTV;

    /**
     * Assigned at the end of init_Listener. The date row reads it only when tapped, by which time
     * it is set.
     */
    private DatePickerDialog.OnDateSetListener callbackMethod;

    private MachineItem item;

    public RunningTimeResetDialog(Context context, Handler hdr, MachineItem item) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature to be called before content is added, so it must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_running_time_reset);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Sizes the dialog relative to the screen: on a 1080×1920 display x is 1026 and y is 1728.
        Window window = getWindow();
        int x = (int) (size.x * 0.95f);
        int y = (int) (size.y * 0.9f);
        window.setLayout(x, y);

        reset_dateLL = findViewById(R.id.reset_dateLL);

        reset_dateTV = findViewById(R.id.reset_dateTV);
        running_timeTV = findViewById(R.id.running_timeTV);
        cycleTV = findViewById(R.id.cycleTV);

        closeTV = findViewById(R.id.closeTV);
        running_time_resetTV = findViewById(R.id.running_time_resetTV);

        cycleET = findViewById(R.id.cycleET);
        running_timeET = findViewById(R.id.running_timeET);

        running_time_modifyTV = findViewById(R.id.running_time_modifyTV);
        cycle_modifyTV = findViewById(R.id.cycle_modifyTV);

        Calendar calendar = Calendar.getInstance();
        // Same yyyy-MM-dd form that onDateSet writes, so the request carries one date format
        // whichever path set the text.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        String today = dataFormat.format(calendar.getTime());

        reset_dateTV.setText(today);

        // A null value from the MachineItem is shown as "0" rather than left blank.
        if (item.getMcRunningtime() != null) {
            running_timeTV.setText(item.getMcRunningtime());
        } else {
            running_timeTV.setText("0");
        }
        if (item.getMcCycle() != null) {
            cycleTV.setText(item.getMcCycle());
        } else {
            cycleTV.setText("0");
        }

        init_Handler();
        init_Listener();
    }

    void init_Listener() {
        reset_dateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar date = Calendar.getInstance();

                DatePickerDialog d = new DatePickerDialog(
                        getContext(), callbackMethod, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)
                );
                // The maximum is read before the same Calendar is changed, so the current moment
                // bounds the picker and future dates cannot be chosen. The calendar is then reused
                // with its year field set to 0 for the minimum.
                d.getDatePicker().setMaxDate(date.getTimeInMillis());
                date.set(Calendar.YEAR, 0);
                d.getDatePicker().setMinDate(date.getTimeInMillis());
                d.show();
            }
        });

        // The button text holds the edit state. "수정" means the stored value is shown, and "취소"
        // means the edit field is open. Closing the field only hides it, and its text is kept for
        // when it is reopened.
        running_time_modifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (running_time_modifyTV.getText().equals("수정")) {
                    running_timeET.setVisibility(View.VISIBLE);
                    running_timeTV.setVisibility(View.GONE);

                    running_time_modifyTV.setText("취소");
                    running_time_modifyTV.setBackgroundResource(R.drawable.bg_round_gray);

                } else {
                    running_timeET.setVisibility(View.GONE);
                    running_timeTV.setVisibility(View.VISIBLE);

                    running_time_modifyTV.setText("수정");
                    running_time_modifyTV.setBackgroundResource(R.drawable.bg_round_main);
                }
            }
        });
        // Same toggle for the cycle value, read the same way by the reset button.
        cycle_modifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cycle_modifyTV.getText().equals("수정")) {
                    cycleET.setVisibility(View.VISIBLE);
                    cycleTV.setVisibility(View.GONE);

                    cycle_modifyTV.setText("취소");
                    cycle_modifyTV.setBackgroundResource(R.drawable.bg_round_gray);

                } else {
                    cycleET.setVisibility(View.GONE);
                    cycleTV.setVisibility(View.VISIBLE);

                    cycle_modifyTV.setText("수정");
                    cycle_modifyTV.setBackgroundResource(R.drawable.bg_round_main);
                }
            }
        });

        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        running_time_resetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value whose edit field is closed stays an empty string in the request, so only
                // opened fields carry content. An open field left blank stops the request with a
                // toast and sends nothing.
                String running_time = "";
                String cycle = "";

                if (running_time_modifyTV.getText().equals("취소")) {
                    running_time = running_timeET.getText().toString();
                    if (TextUtils.isEmpty(running_time)) {
                        Common.getInstance().toastShow(context, "사용시간을 입력해주세요.");
                        return;
                    }
                }
                if (cycle_modifyTV.getText().equals("취소")) {
                    cycle = cycleET.getText().toString();
                    if (TextUtils.isEmpty(cycle)) {
                        Common.getInstance().toastShow(context, "만료시간을 입력해주세요.");
                        return;
                    }
                }

                // The agency, machine and product indices come from the MachineItem. mc_exchangedt
                // is whatever reset_dateTV shows, today unless the picker changed it.
                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", item.getAgIdx());
                data.put("mc_idx", item.getMcIdx());
                data.put("pd_idx", item.getPdIdx());
                data.put("mc_runningtime_total", running_time);
                data.put("mc_cycle", cycle);
                data.put("mc_exchangedt", reset_dateTV.getText().toString());

                new ApiClient(data, "proc_running_time_reset", hdr);
            }
        });

        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added. A month or day below 10 gets a leading
                // zero, so month index 2 and day 5 become "03" and "05".
                String con_month = "" + (monthOfYear + 1);
                if ((monthOfYear + 1) < 10) {
                    con_month = "0" + con_month;
                }
                String con_day = "" + (dayOfMonth);
                if ((dayOfMonth) < 10) {
                    con_day = "0" + con_day;
                }
                reset_dateTV.setText(year + "-" + con_month + "-" + con_day);
            }
        };
    }

    void init_Handler() {
        // A no-argument Handler binds to the thread running onCreate, so handleMessage can update
        // views and dismiss the dialog.
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Read before what is checked, but used only in the what 1 branch to match the
                // endpoint.
                String url = msg.getData().getString("url");
                if (msg.what == 1) {
                    if (url.equals("proc_running_time_reset")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject resultItem = element.getAsJsonObject().get("resultItem").getAsJsonObject();
                        // Success means resultItem.result equals "Y". Any other value shows a
                        // retry toast and leaves the dialog open with the entered values.
                        if (resultItem.get("result").getAsString().equals("Y")) {
                            Common.getInstance().toastShow(context, "초기화를 성공했습니다.");
                            dismiss();
                        } else {
                            Common.getInstance().toastShow(context, "초기화를 실패했습니다. 다시 시도해주세요.");
                        }
                    }
                } else if (msg.what == -1) {
                    // what -1 carries error text, shown as received without removing quotes.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
