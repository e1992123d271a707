/*
 * Fetches a company's estimate list from the server and shows it with a search box and a choice of
 * search field. onCreateView binds the views, creates the handler, attaches the adapter and sends
 * the first request. Get_Contents posts the agent and company ids, the chosen field and the
 * keyword. The handler parses the reply into items, sets estList, toggles the list and the empty
 * notice, then calls Set_Contents to add the rows and hide the progress bar. Changing the sort
 * field only resets the search box, and results refresh only when the find icon is tapped.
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
import kr.co.selbetro.Data.EstimateList.EstimateListData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.EstListRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;

public class EstList_Fragment extends Fragment {
    
    /**
     * Non-null only between onAttach and onDetach. The handler checks it to drop replies that
     * arrive once the fragment is detached.
     */
    FragmentActivity fa;
    
    TextView sort;
    ImageView find;
    EditText findText;
    RecyclerView list;
    TextView noneList;
    
    /**
     * Sent as sfield. The initial ins_dt matches index 0 of the sort dialog, "등록일".
     */
    String sortType = "ins_dt";
    
    EstListRecyclerAdapter adapter;
    ProgressBar progress;
    
    /**
     * Target of all API replies for this screen. It is shared with the adapter, which receives the
     * same instance.
     */
    private Handler hdr;
    
    public EstList_Fragment() {
    }
    
    private Handler handler;
    
    public EstList_Fragment(Handler hdr) {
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
        View v = inflater.inflate(R.layout.frag_estimate_list, container, false);
        
        sort = v.findViewById(R.id.sort);
        find = v.findViewById(R.id.find);
        findText = v.findViewById(R.id.findText);
        
        InputMethodManager imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findText.getWindowToken(), 0);
    
        list = v.findViewById(R.id.list);
        
        noneList = v.findViewById(R.id.noneList);
        // hdr is built before the adapter and Get_Contents, because the request hands hdr its
        // reply.
        init_Handler();
        adapter = new EstListRecyclerAdapter(getContext(), hdr);
        list.setAdapter(adapter);
        
        progress = v.findViewById(R.id.progress);
    
        init_Listener();
        
        Get_Contents();
        
        return v;
    }
    
    /**
     * Turns the progress bar on and sends the search. The ids come from static state on
     * FragmentActivity that must already be loaded. The reply is delivered asynchronously to hdr,
     * and an empty box sends an empty skeyword. With AIRLINE chosen and OZ typed, the map holds
     * sfield=cp_airline and skeyword=OZ.
     */
    void Get_Contents() {
        progress.setVisibility(View.VISIBLE);
        HashMap<String, String> dt = new HashMap<String, String>();
        dt.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        dt.put("cp_idx", FragmentActivity.enterpriseItem.getArrayitem().getCpIdx());
        dt.put("sfield", sortType);
        dt.put("skeyword", findText.getText().toString());
        new ApiClient(dt, "proc_estimate_list", hdr);
    }
    
    
    /**
     * Called from the handler once items is set. It appends rows only when estList is true,
     * leaving the adapter unchanged after a failure, and hides the progress bar either way.
     */
    void Set_Contents() {
        if (estList) {
            adapter.addItem(items.getArrayitem());
        }
        progress.setVisibility(View.GONE);
    }
    
    /**
     * The most recent parsed reply. estList records whether that reply reported success.
     */
    ArrayItem<EstimateListData> items;
    boolean estList = false;
    
    
    void init_Handler() {
        hdr = new Handler() {
            public void handleMessage(Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);
                // what == -1 means obj holds an error text. Its double quotes are removed for
                // display, so "timeout" becomes timeout.
                if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                } else if (msg.what == 1) {
                    // Only a what == 1 reply tagged proc_estimate_list is parsed. Other tags fall
                    // through untouched.
                    if (msg.getData().getString("url").equals("proc_estimate_list")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        
                        // The TypeToken subclass carries the EstimateListData type argument, so
                        // Gson builds typed elements rather than plain maps.
                        items = new Gson().fromJson(result_item, new TypeToken<ArrayItem<EstimateListData>>() {
                        }.getType());
                        if (items.isSuccess()) {
                            estList = true;
                            list.setVisibility(View.VISIBLE);
                            noneList.setVisibility(View.GONE);
                        } else {
                            estList = false;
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
                // Index 0 selects ins_dt and index 1 selects cp_airline. The dialog always opens
                // with index 0 checked.
                final String[] arr_str = {"등록일", "AIRLINE"};
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    
                alertDialogBuilder.setSingleChoiceItems(arr_str, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sort.setText(arr_str[which] + " ▼");
                        if (which == 0) {
                            sortType = "ins_dt";
                            // The old keyword is cleared since it was typed for the other field.
                            findText.setText("");
                            findText.setInputType(InputType.TYPE_CLASS_TEXT);
                            // The hint shows the date format expected when searching by
                            // registration date.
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
        
        // Sends a new request from the current sortType and box text.
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_Contents();
            }
        });
    }
}
