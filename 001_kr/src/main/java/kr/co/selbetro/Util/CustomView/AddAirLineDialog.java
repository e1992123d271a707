/*
 * Lets the user rename one of a company's airline names or add a new one, then posts the whole
 * comma-joined list to proc_admin_add_airline. The spinner shows a fixed first entry followed by
 * the given names. Picking a name fills the text field and puts the dialog in rename mode; picking
 * the first entry puts it in add mode. The reply comes back to the dialog's own handler, which on
 * success reports the saved name's position to clickListener and closes the dialog.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArraySet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;

public class AddAirLineDialog extends Dialog {

    Context context;
    private Handler hdr;
    private String cp_idx;
    /**
     * Held by reference, so a rename writes straight into the array the caller passed in.
     */
    private String[] air_line_array;
    private ArraySet<String> air_line_set;
    /**
     * Index into air_line_array of the name being renamed; a value equal to the array length means
     * a new name is being added.
     */
    private int select_position = 0;
    private EditText dlg_air_line_nameET;
    private Spinner dlg_air_line_selectSN;
    private TextView dlg_air_line_saveTV;
    private ArrayAdapter<String> air_line_adapter;
    private AddAirLineDialog.clickListener clickListener;
    /**
     * The spinner name picked before editing, sent as old_airline when a rename is saved.
     */
    private String old_airline;
    /**
     * The name typed at save time, looked up in air_line_set when the reply arrives.
     */
    private String match_airline;
    public AddAirLineDialog(@NonNull Context context, Handler hdr, String local_cp_idx, String[] local_airline, clickListener clickListener) {
        super(context);
        this.context = context;
        // Replaced in onCreate by init_Handler, so server replies reach this dialog's handler and
        // not the one passed in.
        this.hdr = hdr;
        this.cp_idx = local_cp_idx;
        this.air_line_array = local_airline;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_add_air_line);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Window thisWindow = getWindow();

        // 95% of the screen width and 90% of its height; on a 1080 x 1920 display that gives 1026
        // x 1728.
        int x = (int) (size.x * 0.95f);
        int y = (int) (size.y * 0.9f);

        thisWindow.setLayout(x, y);

        dlg_air_line_selectSN = (Spinner) findViewById(R.id.dlg_air_line_selectSN);
        dlg_air_line_nameET = (EditText) findViewById(R.id.dlg_air_line_nameET);
        dlg_air_line_saveTV = (TextView) findViewById(R.id.dlg_air_line_saveTV);
        air_line_set = new ArraySet<>();
        air_line_adapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_spinner_dropdown_item);

        // Fixed first entry, so spinner position p maps to air_line_array index p - 1.
        air_line_adapter.add("라인 추가");
        for (String selectName : this.air_line_array) {
            air_line_adapter.add(selectName);
        }

        dlg_air_line_selectSN.setAdapter(air_line_adapter);
        // The save click hands hdr to ApiClient, so the handler is created here, before any save
        // can happen.
        init_Handler();
        init_Listener();
    }

    void init_Listener() {
        dlg_air_line_selectSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 selects air_line_array[1]; position 0 switches to add mode and leaves
                // the text field as it was.
                if(position > 0) {
                    select_position = position - 1;
                    old_airline = dlg_air_line_selectSN.getSelectedItem().toString();
                    dlg_air_line_nameET.setText(old_airline);
                } else {
                    select_position = air_line_array.length;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dlg_air_line_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dlg_air_line_nameET.getText().toString().equals("")) {
                    Common.getInstance().toastShow(getContext(), "에어라인명을 입력하세요.");
                } else {
                    String my_airline;
                    HashMap<String, String> data = new HashMap<>();
                    data.put("cp_idx",cp_idx);
                    // The list is built anew for each save, so no name of a failed earlier save is
                    // sent.
                    air_line_set.clear();
                    // Rename mode: the typed name overwrites the picked entry before the list is
                    // built, e.g. ["A","B"] with B picked and C typed becomes ["A","C"], then "[A,
                    // C]", then "A,C".
                    if(select_position < air_line_array.length) {
                        air_line_array[select_position] = dlg_air_line_nameET.getText().toString();
                        // The ArraySet drops duplicate names, so renaming to a name already listed
                        // sends that name once; the order comes from the set, not from the array.
                        air_line_set.addAll(Arrays.asList(air_line_array));
                        String air_line = Arrays.toString(air_line_set.toArray());
                        // Every bracket is removed, not only the outer pair, and the ", "
                        // separators then become bare commas.
                        air_line = air_line.replace("[", "");
                        air_line = air_line.replace("]", "");
                        my_airline = air_line.replace(", ", ",");
                        data.put("new_airline", dlg_air_line_nameET.getText().toString());
                        data.put("old_airline", old_airline);
                    } else {
                        // Add mode: the array is left unchanged and the new name joins the set,
                        // where a copy of an existing name is dropped.
                        air_line_set.addAll(Arrays.asList(air_line_array));
                        air_line_set.add(dlg_air_line_nameET.getText().toString());
                        String air_line = Arrays.toString(air_line_set.toArray());
                        air_line = air_line.replace("[", "");
                        air_line = air_line.replace("]", "");
                        my_airline = air_line.replace(", ", ",");
                    }

                    match_airline = dlg_air_line_nameET.getText().toString();
                    data.put("cp_airline",my_airline);
                    Log.d("데이터확인@@@@", data.toString());
                    new ApiClient(data, "proc_admin_add_airline", hdr);
                }
            }
        });
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                // what 1 carries the JSON reply and what -1 an error text; on -1 the dialog stays
                // open.
                if (msg.what == 1) {
                    if(url.equals("proc_admin_add_airline")){
                        JsonElement je = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = je.getAsJsonObject();
                        if (result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            Toast.makeText(getContext(), result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            // The reported position is the saved name's index within air_line_set.
                            // If no entry matches, select_position keeps its value from the save,
                            // either the renamed index or the array length.
                            for(int i=0;i<air_line_set.size();i++) {
                                if(air_line_set.valueAt(i).equals(match_airline)) {
                                    select_position = i;
                                }
                            }

                            HashMap<String, String> data = new HashMap<>();
                            data.put("air_position",select_position + "");
                            clickListener.clickBtn(data);
                            dismiss();

                        } else {
                            Toast.makeText(getContext(), result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                } else if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Receives a map whose "air_position" holds the saved name's set index as a decimal string.
     */
    public interface clickListener {
        void clickBtn(HashMap<String, String> data);
    }
}
