/*
 * Lets the user pick an invoice entry from a server-fetched list and passes its iv_idx to the
 * caller. onCreate binds the views, builds the handler, then requests the list for the user's
 * agency; the search button sends the same request with a customer name added. Each successful
 * "proc_invoice_view" response rebuilds the RecyclerView through Set_Content. A tapped row comes
 * back through onClick, which asks for confirmation before calling
 * QuicksetDialogListener.clickBtn; a failed response shows the server message and closes the
 * dialog.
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
import kr.co.selbetro.Data.EstimateList.QuicksetData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.QuickSetRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.MyOnItemClick;

/**
 * Implements MyOnItemClick so the adapter can hand the tapped row's Bundle to onClick.
 */
public class QuickSetDialog extends Dialog implements MyOnItemClick {
    Context context;

    EditText quick_search_nameET;
    Button quick_searchBtn;
    RecyclerView quickRV;
    ProgressBar quick_progress;

    /**
     * Holds the last parsed "proc_quickset_view" response; Set_Content reads its item list, so the
     * handler must set it first.
     */
    ArrayItem<QuicksetData> quickSet_array;
    QuicksetData quickSet_data;

    QuickSetRecyclerAdapter adapter;
    RecyclerView.LayoutManager layoutManager;

    private QuicksetDialogListener quicksetDialogListener;
    FragmentActivity fa;
    /**
     * Created in init_Handler. ApiClient receives it for responses, and onClick also uses it to
     * schedule hiding the progress bar.
     */
    Handler hdr;

    public QuickSetDialog(Context context, QuicksetDialogListener quicksetDialogListener) {
        super(context);
        this.context = context;
        this.quicksetDialogListener = quicksetDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_quick_set);

        quick_progress = findViewById(R.id.quick_progress);
        quick_search_nameET = findViewById(R.id.quick_search_nameET);
        quick_searchBtn = findViewById(R.id.quick_searchBtn);
        quickRV = (RecyclerView) findViewById(R.id.quickRV);

        // The typed title is copied into the map before the field is cleared, so clearing does not
        // empty the request. The progress bar stays visible until Set_Content hides it.
        quick_searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quick_progress.setVisibility(View.VISIBLE);
                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
                data.put("qs_title", quick_search_nameET.getText().toString());

                new ApiClient(data, "proc_quickset_view", hdr);
                quick_search_nameET.getText().clear();
            }
        });

        // Must run before Get_Product, which hands hdr to ApiClient and would otherwise pass null.
        init_Handler();

        Get_Product();
    }

    /**
     * Initial load on the same endpoint as the search, sent with ag_idx and no qs_title entry.
     */
    void Get_Product() {
        quick_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());

        new ApiClient(data, "proc_quickset_view", hdr);
    }

    /**
     * Builds a fresh adapter for every response, so a search result replaces the rows shown before
     * instead of adding to them.
     */
    void Set_Content() {
        adapter = new QuickSetRecyclerAdapter(context, hdr, this::onClick);
        layoutManager = new LinearLayoutManager(getContext());
        quickRV.setLayoutManager(layoutManager);
        adapter.addItem(quickSet_array.getArrayitem());
        quickRV.setAdapter(adapter);
        quick_progress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(Bundle value) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("품목 추가");
        dialogBuilder.setMessage("선택한 Quick 세트를 추가하시겠습니까?");
        // ok button
        dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                quick_progress.setVisibility(View.VISIBLE);
                quick_progress.bringToFront();

                HashMap<String, String> data = new HashMap<>();
                data.put("qs_idx", value.getString("qs_idx"));
                quicksetDialogListener.clickBtn(data);

                // The progress bar is hidden after a fixed 500 ms, not tied to anything clickBtn
                // does.
                hdr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quick_progress.setVisibility(View.GONE);
                    }
                }, 500);

                dialog.dismiss();
            }
        });
        // cancel button
        dialogBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialogBuilder.show();
    }

    void init_Handler() {
        // A no-argument Handler uses the looper of the thread running onCreate, so handleMessage
        // can touch the views. what -1 carries error text, shown with double quotes stripped; what
        // 1 carries a JSON body, and its data holds the endpoint under "url".
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                }
                else if (msg.what == 1) {
                    if (msg.getData().getString("url").equals("proc_quickset_view")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        quickSet_array = new Gson().fromJson(result_item, new TypeToken<ArrayItem<QuicksetData>>() {
                        }.getType());
                        // Set_Content runs even for an empty list, which shows no rows; the loop
                        // leaves quickSet_data holding the last item.
                        if (quickSet_array.isSuccess()) {
                            if (quickSet_array.size() > 0) {
                                for (int i = 0; i < quickSet_array.size(); i++) {
                                    quickSet_data = quickSet_array.getArrayitem().get(i);
                                }
                            }
                            Set_Content();
                        } else {
                            // On failure the text comes from resultItem.message and the whole
                            // dialog closes.
                            Toast.makeText(getContext(), result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                }
            }
        };
    }
    /**
     * Implemented by the owner; receives a map whose only key is "qs_idx" once the user confirms.
     */
    public interface QuicksetDialogListener {
        void clickBtn(HashMap<String, String> param);
    }
}
