/*
 * A Dialog whose onCreate wires the views, creates hdr, puts the given keyword in the field and
 * searches at once. Search sends the agency id and the field's trimmed text to
 * proc_company_search, asking for the first page. hdr parses the reply into the
 * LatelyRecyclerAdapter, or clears it on failure. The dialog is the adapter's MyOnItemClick: the
 * row's Bundle is copied into a map for the listener, then the dialog closes.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Activity.ActivityBasic;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Lately.LatelyData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.LatelyRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.MyOnItemClick;

/**
 * Finds the agency's partners and places by name (proc_company_search), starting with the given
 * keyword; the tapped row's partner and place values go to the listener.
 */
public class SearchCompanyDialog extends Dialog implements MyOnItemClick {
    private String keyword;
    private SearchCompanyDialogListener listener;
    private Handler hdr;

    private EditText company_searchET;
    private TextView company_emptyTV;
    private LatelyRecyclerAdapter adapter;

    public SearchCompanyDialog(@NonNull Context context, String keyword, SearchCompanyDialogListener listener) {
        super(context);
        this.keyword = keyword;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_search_company);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        company_searchET = findViewById(R.id.company_searchET);
        company_emptyTV = findViewById(R.id.company_emptyTV);
        adapter = new LatelyRecyclerAdapter(getContext(), this);
        ((RecyclerView) findViewById(R.id.company_listRV)).setAdapter(adapter);
        findViewById(R.id.company_searchIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Search();
            }
        });
        findViewById(R.id.closeTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // init_Handler must run before Search, which hands hdr to ApiClient. Setting the text
        // first makes the opening search use the keyword the caller passed in.
        init_Handler();
        // A null keyword leaves the field empty, so the first search sends an empty words value.
        company_searchET.setText(keyword);
        Search();
    }

    void Search() {
        HashMap<String, String> data = new HashMap<>();
        // The agency id comes from the logged-in user in ActivityBasic.userItem, which must be
        // loaded before the dialog is shown.
        data.put("ag_idx", ActivityBasic.userItem.getArrayitem().getAgIdx());
        data.put("words", company_searchET.getText().toString().trim());
        // The query always asks for offset 0 with 20 per page. Nothing here asks for later rows,
        // so repeated searches only ever fetch that first page.
        data.put("per_page", "20");
        data.put("offset", "0");
        new ApiClient(data, "proc_company_search", hdr);
    }

    void init_Handler() {
        // Created on the main thread during onCreate, so its handleMessage runs there and may
        // update the adapter and the empty text.
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1 && "proc_company_search".equals(msg.getData().getString("url"))) {
                    ArrayItem<LatelyData> items = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()),
                            new TypeToken<ArrayItem<LatelyData>>(){}.getType());
                    // Success alone decides. A successful reply goes to addAll even with no rows,
                    // and the empty text then stays hidden.
                    if (items.isSuccess()) {
                        adapter.addAll(items.getArrayitem());
                    } else {
                        adapter.clearItem();
                    }
                    company_emptyTV.setVisibility(items.isSuccess() ? View.GONE : View.VISIBLE);
                } else if (msg.what == -1) {
                    // Quotes are stripped from the error message before it is shown; the list
                    // keeps whatever it held.
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /** A tapped row: its values as the listener's map. */
    @Override
    public void onClick(Bundle bundle) {
        HashMap<String, String> data = new HashMap<>();
        // Every value is read as a String, so a key holding another type comes out as null in the
        // map.
        for (String key : bundle.keySet()) {
            data.put(key, bundle.getString(key));
        }
        listener.clickBtn(data);
        dismiss();
    }

    public interface SearchCompanyDialogListener {
        void clickBtn(HashMap<String, String> get_data);
    }
}
