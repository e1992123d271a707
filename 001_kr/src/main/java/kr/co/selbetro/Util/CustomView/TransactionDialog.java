/*
 * Lets the user pick a transaction (invoice) entry from a server-fetched list and passes its
 * iv_idx to the caller. onCreate binds the views, builds the handler, then requests the list for
 * the user's agency; the search button sends the same request with a customer name added. Each
 * successful "proc_invoice_view" response rebuilds the RecyclerView through Set_Content. A tapped
 * row comes back through onClick, which asks for confirmation before calling
 * TransactionDialogListener.clickBtn; a failed response shows the server message and closes the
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
import kr.co.selbetro.Data.PlanDetail.InvoiceData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.TransactionRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.MyOnItemClick;

/**
 * Implements MyOnItemClick so the adapter can pass the tapped row's Bundle to onClick.
 */
public class TransactionDialog extends Dialog implements MyOnItemClick {
    Context context;

    EditText transaction_search_nameET;
    Button transaction_searchBtn;
    RecyclerView transactionRV;
    ProgressBar transaction_progress;

    /**
     * Holds the last parsed "proc_invoice_view" response; Set_Content reads its items, so the
     * handler must assign it first.
     */
    ArrayItem<InvoiceData> transaction_array;
    InvoiceData transaction_data;

    TransactionRecyclerAdapter adapter;
    RecyclerView.LayoutManager layoutManager;

    private TransactionDialogListener transactionDialogListener;
    FragmentActivity fa;
    /**
     * Built in init_Handler. ApiClient gets it for responses, and onClick reuses it to delay
     * hiding the progress bar.
     */
    Handler hdr;

    public TransactionDialog(Context context, TransactionDialogListener transactionDialogListener) {
        super(context);
        this.context = context;
        this.transactionDialogListener = transactionDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_transaction);

        transaction_progress = findViewById(R.id.transaction_progress);
        transaction_search_nameET = findViewById(R.id.transaction_search_nameET);
        transaction_searchBtn = findViewById(R.id.transaction_searchBtn);
        transactionRV = (RecyclerView) findViewById(R.id.transactionRV);

        // The customer name is copied into the map before the field is cleared, so the request
        // still carries it. The progress bar stays up until Set_Content hides it.
        transaction_searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transaction_progress.setVisibility(View.VISIBLE);
                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
                data.put("cu_name", transaction_search_nameET.getText().toString());

                new ApiClient(data, "proc_invoice_view", hdr);
                transaction_search_nameET.getText().clear();
            }
        });

        // Has to precede Get_Product, which passes hdr to ApiClient and would otherwise pass null.
        init_Handler();

        Get_Product();
    }

    /**
     * First load on the endpoint the search uses, sent with ag_idx and no cu_name entry.
     */
    void Get_Product() {
        transaction_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());

        new ApiClient(data, "proc_invoice_view", hdr);
    }

    /**
     * A new adapter is made per response, so search results replace the previous rows rather than
     * being appended.
     */
    void Set_Content() {
        adapter = new TransactionRecyclerAdapter(context, hdr, this::onClick);
        layoutManager = new LinearLayoutManager(getContext());
        transactionRV.setLayoutManager(layoutManager);
        adapter.addItem(transaction_array.getArrayitem());
        transactionRV.setAdapter(adapter);
        transaction_progress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(Bundle value) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("품목 추가");
        dialogBuilder.setMessage("선택한 거래내역을 추가하시겠습니까?");
        // ok button
        dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                transaction_progress.setVisibility(View.VISIBLE);
                transaction_progress.bringToFront();

                HashMap<String, String> data = new HashMap<>();
                data.put("iv_idx", value.getString("iv_idx"));
                transactionDialogListener.clickBtn(data);

                // Hides the progress bar after a fixed 500 ms, unrelated to anything clickBtn
                // does.
                hdr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        transaction_progress.setVisibility(View.GONE);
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
        // A no-argument Handler uses the looper of the thread running onCreate, so view updates
        // here are allowed. what -1 carries error text with double quotes stripped; what 1 carries
        // JSON, with the endpoint under "url" in the message data.
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                }
                else if (msg.what == 1) {
                    if (msg.getData().getString("url").equals("proc_invoice_view")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        transaction_array = new Gson().fromJson(result_item, new TypeToken<ArrayItem<InvoiceData>>() {
                        }.getType());
                        // An empty but successful list still reaches Set_Content and shows no
                        // rows; the loop leaves transaction_data holding the last item.
                        if (transaction_array.isSuccess()) {
                            if (transaction_array.size() > 0) {
                                for (int i = 0; i < transaction_array.size(); i++) {
                                    transaction_data = transaction_array.getArrayitem().get(i);
                                }
                            }
                            Set_Content();
                        } else {
                            // The failure text comes from resultItem.message, and the whole dialog
                            // is dismissed.
                            Toast.makeText(getContext(), result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                }
            }
        };
    }
    /**
     * Implemented by the owner; receives a map with the single key "iv_idx" once the user
     * confirms.
     */
    public interface TransactionDialogListener {
        void clickBtn(HashMap<String, String> param);
    }
}
