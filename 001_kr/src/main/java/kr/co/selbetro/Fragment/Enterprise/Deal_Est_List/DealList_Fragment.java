/*
 * Fetches a company's deal list from the server and shows it with a search box and a choice of
 * search field. onCreateView binds the views, builds the reply handler, attaches the adapter and
 * sends the first request. Get_Contents sends the agent and company ids, the chosen field and the
 * typed keyword. The handler parses the reply into items, sets dealList, switches between the list
 * and the empty notice, and then calls Set_Contents to fill the adapter and hide the progress bar.
 * The sort dialog only changes sortType and the search box, so no request is sent until the find
 * icon is tapped.
 */
package kr.co.selbetro.Fragment.Enterprise.Deal_Est_List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.DealList.DealListData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.DealListRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;

public class DealList_Fragment extends Fragment {
    
    /**
     * Holds the host activity from onAttach until onDetach, when it is nulled. The handler treats
     * null as "no longer attached".
     */
    FragmentActivity fa;
    
    TextView sort;
    ImageView find;
    EditText findText;
    RecyclerView list;
    TextView noneList;
    
    /**
     * Server field name sent as sfield. It starts as ok_dt so that it matches index 0 of the sort
     * dialog, "거래일".
     */
    String sortType = "ok_dt";
    
    DealListRecyclerAdapter adapter;
    
    ProgressBar progress;
    
    /**
     * Receives every API reply for this screen. It is also handed to the adapter, so the adapter
     * can post to the same handler.
     */
    private Handler hdr;
    
    public DealList_Fragment() {
    }
    
    private Handler handler;
    
    public DealList_Fragment(Handler hdr) {
        this.handler = hdr;
    }
    
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        fa = (FragmentActivity) getActivity();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_deal_list, container, false);
        
        sort = v.findViewById(R.id.sort);
        find = v.findViewById(R.id.find);
        findText = v.findViewById(R.id.findText);
        InputMethodManager imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findText.getWindowToken(), 0);
        
        list = v.findViewById(R.id.list);
        noneList = v.findViewById(R.id.noneList);
        // hdr must exist before the adapter and Get_Contents are given it, because the request
        // passes hdr as the receiver of its reply.
        init_Handler();
        adapter = new DealListRecyclerAdapter(getContext(), hdr);
        list.setAdapter(adapter);
        progress = v.findViewById(R.id.progress);
        
        init_Listener();
        
        Get_Contents();
        
        return v;
    }
    
    /**
     * Shows the progress bar and sends a request built from static user and company state on
     * FragmentActivity, so both must already be loaded. The result arrives later through hdr, not
     * as a return value. An empty search box sends an empty skeyword. After choosing AIRLINE and
     * typing KE, the map holds sfield=cp_airline and skeyword=KE.
     */
    void Get_Contents() {
        progress.setVisibility(View.VISIBLE);
        HashMap<String, String> dt = new HashMap<String, String>();
        dt.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        dt.put("cp_idx", FragmentActivity.enterpriseItem.getArrayitem().getCpIdx());
        dt.put("sfield", sortType);
        dt.put("skeyword", findText.getText().toString());
        new ApiClient(dt, "proc_invoice_list", hdr);
    }
    
    
    /**
     * Runs only from the handler, after items has been parsed. Rows are added only when the last
     * reply succeeded, and a failed reply leaves the adapter untouched. The progress bar is hidden
     * in both cases.
     */
    void Set_Contents() {
        if (dealList) {
            adapter.addItem(items.getArrayitem());
        }
        
        progress.setVisibility(View.GONE);
    }
    
    /**
     * The last parsed reply. dealList is true only while that reply reported success.
     */
    ArrayItem<DealListData> items;
    boolean dealList = false;
    
    void init_Handler() {
        hdr = new Handler() {
            public void handleMessage(Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);
                // A reply with what == -1 carries error text in obj. Double quotes are stripped
                // before the toast, so a JSON string such as "timeout" shows as timeout.
                if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                } else if (msg.what == 1) {
                    // Only replies tagged with the url proc_invoice_list are parsed. Any other tag
                    // under what == 1 is ignored.
                    if (msg.getData().getString("url").equals("proc_invoice_list")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        
                        // The anonymous TypeToken subclass keeps the DealListData type argument,
                        // so Gson builds DealListData elements instead of plain maps.
                        items = new Gson().fromJson(result_item, new TypeToken<ArrayItem<DealListData>>() {
                        }.getType());
                        if (items.isSuccess()) {
                            dealList = true;
                            list.setVisibility(View.VISIBLE);
                            noneList.setVisibility(View.GONE);
                        } else {
                            dealList = false;
                            Toast.makeText(getContext(), items.getMessage(), Toast.LENGTH_LONG).show();
                            list.setVisibility(View.GONE);
                            noneList.setVisibility(View.VISIBLE);
                        }
                        Set_Contents();
                    }
                    
                    
                }
            }
        };
    }
    
    private void init_Listener() {
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog index picks the field: 0 gives ok_dt and 1 gives cp_airline. The
                // preselected item is index 0 whichever field is current.
                final String[] arr_str = {"거래일", "AIRLINE"};
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            
                alertDialogBuilder.setSingleChoiceItems(arr_str, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sort.setText(arr_str[which] + " ▼");
                        if (which == 0) {
                            sortType = "ok_dt";
                            // The box is cleared because a keyword typed for the other field would
                            // not fit the new one.
                            findText.setText("");
                            findText.setInputType(InputType.TYPE_CLASS_TEXT);
                            // The hint shows the date format expected when searching by deal date.
                            findText.setHint("ex)2019-01-01");
                        } else {
                            sortType = "cp_airline";
                            findText.setText("");
                            findText.setInputType(InputType.TYPE_CLASS_TEXT);
                            findText.setHint("AIRLINE 을 입력하세요.");
                        }
                        dialog.dismiss();
                    }
                });
            
                alertDialogBuilder.show();
            }
        });
        
        // Sends a new request with the current sortType and the current contents of the search
        // box.
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_Contents();
            }
        });
    }
    
}
