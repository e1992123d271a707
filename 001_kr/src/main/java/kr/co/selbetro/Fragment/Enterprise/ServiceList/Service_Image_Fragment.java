/*
 * Shows a customer's service records with their after-work photos in a list, and lets the user
 * filter them by month and keyword. onCreateView wires the views, builds the reply handler and
 * sends an unfiltered list request; the search button sends a filtered one. Every ApiClient reply
 * lands in hdr, which tells requests apart by the "url" value in the message data. A list reply
 * replaces items and fires one file request per record, and each file reply attaches photos to the
 * matching records. The shared counters size and set_num hold back Set_Contents until every file
 * reply for the current list has arrived.
 */
package kr.co.selbetro.Fragment.Enterprise.ServiceList;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import kr.co.selbetro.Data.ImageList.FileDatum;
import kr.co.selbetro.Data.ServiceList.ServiceImageData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ServiceImageRecylerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.CustomView.MyPickerDialog2;

public class Service_Image_Fragment extends Fragment {

    TextView search_service_dateTV;
    EditText search_service_orderET;
    ImageView search_serviceIV;
    RecyclerView service_imgRV;
    TextView service_noneTV;
    TextView show_service_countTV;
    ProgressBar search_img_progress;

    String search_date;
    String search_keyword;

    Handler handler;
    Handler hdr;

    /**
     * Keys sent with each list and search request; ag_idx also goes with every file request.
     */
    String ag_idx;
    String pt_idx;

    ServiceImageRecylerAdapter adapter;
    RecyclerView.LayoutManager layoutManager;

    FragmentActivity fa;

    /**
     * Records from the latest list or search reply. File replies write photo lists into its
     * entries, and Set_Contents shows it.
     */
    ArrayItem<ServiceImageData> items;
    ServiceImageData data;

    ArrayItem<FileDatum> imgArrayItem;

    /**
     * size is the record count of the latest list reply and set_num the number of file replies
     * counted since then; Set_Contents runs when the two meet.
     */
    int size;
    int set_num;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the handler can drop replies once the fragment is detached, when onDetach sets
        // this back to null.
        fa = (FragmentActivity)getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    public Service_Image_Fragment(Handler handler, String ag_idx, String pt_idx){
        this.handler = handler;
        this.ag_idx = ag_idx;
        this.pt_idx = pt_idx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_service_image, container, false);

        search_service_dateTV = v.findViewById(R.id.search_service_dateTV);
        search_service_orderET = v.findViewById(R.id.search_service_orderET);
        search_serviceIV = v.findViewById(R.id.search_serviceIV);
        service_imgRV = v.findViewById(R.id.service_imgRV);
        service_noneTV = v.findViewById(R.id.service_noneTV);
        search_img_progress = v.findViewById(R.id.search_img_progress);

        init_Handler();
        init_Listener();

        // The spinner stays up until Set_Contents or a failure reply hides it.
        search_img_progress.setVisibility(View.VISIBLE);
        Get_Service_Img();

        return v;
    }

    /**
     * Unfiltered load, sent on every view creation; its reply reaches hdr under the url
     * proc_service_img_view.
     */
    void Get_Service_Img(){
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", ag_idx);
        data.put("pt_idx", pt_idx);
        new ApiClient(data, "proc_service_img_view", hdr);
    }
    //이미지 통신하는 메소드
    private void Get_Service_Images(String wo_idx, String wr_idx){
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", ag_idx); //작업자 구분키
        // Asks only for the files marked "after" for one record; hdr matches them back to records
        // by wo_idx.
        data.put("file_type", "after");
        data.put("wo_idx", wo_idx); //작업요청서 고유키
        data.put("wr_idx", wr_idx); //작업자 고유키

        new ApiClient(data, "proc_worker_file", hdr);
    }

    private void init_Listener(){
        search_service_dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the date listener at click time, after init_Listener has
                // assigned it.
                MyPickerDialog2 dialog = new MyPickerDialog2();
                dialog.setListener(callbackMethod);
                dialog.show(getFragmentManager(), "MyPickerDialog");
            }
        });

        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Pads a single-digit month to two digits, so month 3 gives "-03" while 10 gives
                // "-10"; the label shows the unpadded month.
                if (monthOfYear < 10){
                    search_date = year+"-0"+monthOfYear;
                }else{
                    search_date = year+"-"+monthOfYear;
                }

                search_service_dateTV.setText(year+"년 "+monthOfYear+"월");
            }
        };

        search_serviceIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_img_progress.setVisibility(View.VISIBLE);

                // Empty filters are left out of the request below, so with neither set only the
                // two keys are sent.
                search_keyword = search_service_orderET.getText().toString();

                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", ag_idx); //작업자 구분키
                data.put("pt_idx", pt_idx); //고객사 고유키

                if (!TextUtils.isEmpty(search_date)){
                    data.put("search_date", search_date);
                }

                if (!TextUtils.isEmpty(search_keyword)){
                    data.put("search_keyword", search_keyword);
                }

                new ApiClient(data, "proc_search_service_img", hdr);

                // The values are already copied into the request map, so the filters and inputs
                // can be reset at once; each search uses only what was chosen since the last one.
                search_date = null;
                search_keyword = null;
                search_service_dateTV.setText("날짜 선택");
                search_service_orderET.getText().clear();
                search_service_orderET.clearFocus();
            }
        });
    }

    void Set_Contents(){
        // Builds a new adapter and layout manager on each call, so a later list replaces the shown
        // one rather than adding to it.
        adapter = new ServiceImageRecylerAdapter(getContext());

        layoutManager = new LinearLayoutManager(getContext());
        service_imgRV.setLayoutManager(layoutManager);

        adapter.addItem(items.getArrayitem());
        service_imgRV.setAdapter(adapter);

        search_img_progress.setVisibility(View.GONE);
    }

    public void init_Handler(){
        // The no-argument Handler binds to the looper of the thread that creates it, here the one
        // running onCreateView, so replies are handled where the views may be touched.
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);

                String url = msg.getData().getString("url");

                // what 1 is handled as a reply body to parse for the request named by url, and -1
                // as an error text to show.
                if (msg.what == 1){
                    if (url.equals("proc_service_img_view")){
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        items = new Gson().fromJson(result_item, new TypeToken<ArrayItem<ServiceImageData>>(){}.getType());

                        if (items.isSuccess()){
                            // Counting restarts for this list. Each record sends one file request,
                            // so for 3 records the list is shown after the third file reply.
                            set_num = 0;
                            size = items.getArrayitem().size();
                            // No items send no file requests: the (empty) list is built now.
                            if (size == 0){
                                Set_Contents();
                            }

                            for (int i = 0; i < items.getArrayitem().size(); i++){
                                data = null;
                                data = items.getArrayitem().get(i);
                                Log.d("보자??@@@@", "wo : "+data.getWoIdx()+" wr : "+data.getWrIdx());
                                Get_Service_Images(data.getWoIdx(), data.getWrIdx());
                            }

                        }else{
                            Toast.makeText(getContext(), items.getMessage(), Toast.LENGTH_SHORT).show();
                            service_noneTV.setVisibility(View.VISIBLE);
                            service_imgRV.setVisibility(View.GONE);
                            search_img_progress.setVisibility(View.GONE);
                        }

                    }else if (url.equals("proc_worker_file")){
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        imgArrayItem = new Gson().fromJson(result_item, new TypeToken<ArrayItem<FileDatum>>(){}.getType());

                        if (imgArrayItem.isSuccess()){

                            // A record gets this reply's whole file list when any file in it has
                            // the record's woIdx as postId; records with no match are left
                            // unchanged.
                            for (int i = 0; i < items.getArrayitem().size(); i++){
                                for (int j = 0; j < imgArrayItem.getArrayitem().size(); j++){
                                    if (items.getArrayitem().get(i).getWoIdx().equals(imgArrayItem.getArrayitem().get(j).getPostId())){
                                        items.getArrayitem().get(i).setFileDatum(imgArrayItem.getArrayitem());
                                    }
                                }
                            }

                        }else{
                            // A failed file reply only shows its message and hides the spinner; it
                            // is still counted below, so the list can still be built.
                            Toast.makeText(getContext(), imgArrayItem.getMessage(), Toast.LENGTH_SHORT).show();
                            search_img_progress.setVisibility(View.GONE);
                        }
                        // Counts file responses, a failed one (e.g. an order without photos) too.
                        // The list is built when this reaches the item count taken from the last
                        // list response.
                        set_num += 1;

                        if (size == set_num){
                            Set_Contents();
                        }
                    }else if(url.equals("proc_search_service_img")){
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        items = new Gson().fromJson(result_item, new TypeToken<ArrayItem<ServiceImageData>>(){}.getType());

                        if (items.isSuccess()){
                            // A successful search makes the list visible again after an earlier
                            // failed reply hid it, then runs the same counting as the initial
                            // load.
                            service_noneTV.setVisibility(View.GONE);
                            service_imgRV.setVisibility(View.VISIBLE);
                            set_num = 0;
                            size = items.getArrayitem().size();
                            if (size == 0){
                                Set_Contents();
                            }

                            for (int i = 0; i < items.getArrayitem().size(); i++){
                                data = null;
                                data = items.getArrayitem().get(i);
                                Get_Service_Images(data.getWoIdx(), data.getWrIdx());
                            }

                        }else{
                            Toast.makeText(getContext(), items.getMessage(), Toast.LENGTH_SHORT).show();
                            service_noneTV.setVisibility(View.VISIBLE);
                            service_imgRV.setVisibility(View.GONE);
                            search_img_progress.setVisibility(View.GONE);
                        }
                    }
                }else if (msg.what == -1){
                    // Double quotes are stripped from the error text before it is shown.
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"",""), Toast.LENGTH_SHORT).show();
                    search_img_progress.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Assigned in init_Listener; the date click handler reads it only when clicked, after that
     * assignment.
     */
    private DatePickerDialog.OnDateSetListener callbackMethod;

}
