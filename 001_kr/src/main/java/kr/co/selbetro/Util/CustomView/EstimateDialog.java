/*
 * On open it requests the agency's estimates from proc_estimate_view, and the search button
 * repeats the request with the typed title as qs_title. Each successful reply rebuilds the
 * RecyclerView with a new QuickSetRecyclerAdapter, whose item clicks come back through
 * onClick(Bundle). A refused reply shows the server's message and closes the dialog. The agency id
 * is read from fa.userItem for every request.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.EstimateList.EstimateListData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.QuickSetRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.MyOnItemClick;

/**
 * Dialog for choosing an estimate (proc_estimate_view, searched by its items). A picked estimate is
 * confirmed in an alert, and its es_idx is passed to estimateDialogListener as "qs_idx".
 */
public class EstimateDialog extends Dialog implements MyOnItemClick {

    Context context;
    QuickSetRecyclerAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    FragmentActivity fa;
    /**
     * Latest parsed reply; Set_Content reads its items, so it has to be set before Set_Content
     * runs.
     */
    ArrayItem<EstimateListData> estimate_array;
    EstimateListData estimate_data;
    ProgressBar estimate_progress;
    RecyclerView estimateRV;
    /**
     * Created by init_Handler; it receives ApiClient replies and also runs the delayed hiding of
     * the progress bar.
     */
    Handler hdr;
    Button estimate_searchBtn;
    EditText estimate_search_nameET;
    private EstimateDialogListener estimateDialogListener;


    public EstimateDialog(@NonNull Context context, EstimateDialogListener estimateDialogListener) {
        super(context);
        this.context = context;
        this.estimateDialogListener = estimateDialogListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dlg_estimate);

        estimate_progress = (ProgressBar) findViewById(R.id.estimate_progress);
        estimate_search_nameET = (EditText) findViewById(R.id.estimate_search_nameET);
        estimate_searchBtn = (Button) findViewById(R.id.estimate_searchBtn);
        estimateRV = (RecyclerView) findViewById(R.id.estimateRV);

        estimate_searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                estimate_progress.setVisibility(View.VISIBLE);
                HashMap<String, String> data = new HashMap<>();
                // Same request as Get_Product plus qs_title. The field is cleared right after
                // sending, so the next search starts from an empty field.
                data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                data.put("qs_title", estimate_search_nameET.getText().toString());
                new ApiClient(data, "proc_estimate_view", hdr);
                estimate_search_nameET.getText().clear();

            }
        });

        // Get_Product passes hdr to ApiClient, so init_Handler has to run first.
        init_Handler();
        Get_Product();
    }

    /**
     * Sends only ag_idx, unlike the search button, which also sends qs_title.
     */
    void Get_Product() {
        estimate_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        new ApiClient(data, "proc_estimate_view", hdr);
    }

    void Set_Content() {
        // A new adapter per reply replaces the previous list instead of adding to it.
        adapter = new QuickSetRecyclerAdapter(context, hdr, this::onClick);
        adapter.addEstimates(estimate_array.getArrayitem());
        layoutManager = new LinearLayoutManager(getContext());
        estimateRV.setLayoutManager(layoutManager);
        estimateRV.setAdapter(adapter);
        estimate_progress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(Bundle value) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("품목 추가");
        dialogBuilder.setMessage("선택한 견적서를 추가하시겠습니까?");
        dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                estimate_progress.setVisibility(View.VISIBLE);
                estimate_progress.bringToFront();

                HashMap<String, String> data = new HashMap<>();
                data.put("qs_idx", value.getString("qs_idx"));

                // The listener gets the id at once; the progress bar is hidden 500 ms later
                // through hdr.
                estimateDialogListener.clickBtn(data);
                hdr.postDelayed(new Runnable() {
                    public void run() {
                        estimate_progress.setVisibility(View.GONE);
                    }
                }, 500);
                // Dismisses only the confirmation alert; this dialog stays open.
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // what -1 carries an error text, shown with its double quotes removed; what 1
                // carries the JSON reply for the url stored in the message data.
                if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                } else if (msg.what == 1) {
                    String url = msg.getData().getString("url");
                    if (url.equals("proc_estimate_view")) {
                        JsonElement je = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = je.getAsJsonObject();

                        Gson gson = new Gson();
                        // Gson maps the whole reply onto ArrayItem, whose isSuccess decides
                        // between showing the list and closing the dialog.
                        estimate_array = gson.fromJson(result_item, new TypeToken<ArrayItem<EstimateListData>>() {
                        }.getType());
                        if (estimate_array.isSuccess()) {
                            if (estimate_array.size() > 0) {
                                for (int i = 0; i < estimate_array.size(); i++) {
                                    estimate_data = estimate_array.getArrayitem().get(i);
                                }
                            }
                            // Runs even when the reply holds no items, which leaves an empty list.
                            Set_Content();
                        } else {
                            Toast.makeText(getContext(), result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                }
            }
        };
    }

    /**
     * Receives a map with a single entry, "qs_idx".
     */
    public interface EstimateDialogListener {
        void clickBtn(HashMap<String, String> data);
    }
}
