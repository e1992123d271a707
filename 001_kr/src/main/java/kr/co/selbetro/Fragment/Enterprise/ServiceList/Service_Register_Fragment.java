/*
 * Shows a form for booking a service visit for the company held by the host activity, and sends it
 * to the server. onCreateView finds the views, creates the handlers and asks ApiClient for the
 * company and the engineer list. Replies come back to hdr, which picks a branch by the message's
 * "url" entry, parses the JSON with Gson and fills fa.enterpriseItem and the engineer buttons. It
 * then calls Set_Contents, which fills the form and binds the submit and photo buttons. Submitting
 * gathers the host's user and enterprise items, the checked boxes, the chosen day and hour, and
 * the picked photo URIs into one proc_service_registration request. tdr and ImageDownload handle
 * photo-save and work-file replies, saving files under DCIM/SelbeTro, a folder emptied again when
 * the fragment is destroyed.
 */
package kr.co.selbetro.Fragment.Enterprise.ServiceList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.MainActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Data.Company.Engineer.EngineerData;
import kr.co.selbetro.Data.MainViewList.WorkerListData;
import kr.co.selbetro.Data.PlanDetail.PlanData;
import kr.co.selbetro.Data.PlanDetail.WorkImg.WorkImgData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.PlanImageRecyclerAdapter;
import kr.co.selbetro.Util.Adapter.WorkerListRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;

public class Service_Register_Fragment extends Fragment{
    /**
     * Host activity cast in onAttach; almost every request and Set_Contents read the user and
     * enterprise items from it.
     */
    FragmentActivity fa;

    /**
     * Date-set listener given to the DatePickerDialog; it is assigned in init_Listener after the
     * button listener is set, which still works because the click reads this field when it
     * happens.
     */
    private DatePickerDialog.OnDateSetListener callbackMethod;
    TextView picker_text,tv_act_service_address1,tv_act_service_address2,tv_act_service_ceo,tv_act_service_office,tv_act_service_name;
    EditText sv_register_nameTV,sv_register_telTV;
    Button date_picker;

    LinearLayout tv_act_service_picture,engineerLL;
    RecyclerView workImage;
    ProgressBar progress;
    HorizontalScrollView time_SV,scrollView;
    PlanImageRecyclerAdapter Adapter;
    PlanData data;
    ArrayItem<PlanData> planDataArrayItem;
    ArrayItem<WorkImgData> workImgDataArrayItem;
    /**
     * Holds the latest batch from the photo picker plus the file URIs added by each finished
     * ImageDownload; the submit reads arr, not this list.
     */
    public ArrayList<Uri> imageUriArray;
    ArrayItem<WorkerListData> workerListDataArrayItem;
    WorkerListRecyclerAdapter adapter;
    int lastIndex = 0;
    int limitCount = 10;
    int count = 0;
    ArrayList<WorkerListData>item;
    /**
     * String forms of the picked photo URIs, in the order they were added; the submit parses them
     * back into Uris, and the delete callback removes entries by adapter position.
     */
    ArrayList<String> arr = new ArrayList<>();
    ArrayItem_<WorkerListData>items;
    ArrayList<String>imageitems;


    RelativeLayout service_register_btn;

    /**
     * handler comes from the three-argument constructor; hdr receives replies to the ApiClient
     * calls made here; tdr handles photo-save and work-file replies.
     */
    Handler handler,hdr,tdr;

    RadioGroup engineerRG;
    EngineerData engineer_data;
    ArrayItem<EngineerData> engineer_array;
    /**
     * Engineer ids in server order; the index of each id equals the id given to its radio button,
     * so a click maps a button back to its id.
     */
    String[] engineer_id;
    /**
     * Both stay null until an engineer is preselected or clicked, and the submit refuses to send
     * while engineer_name is null.
     */
    String select_engineer_id;
    String engineer_name;
    /**
     * Company key sent by Get_Company; it is only set by the three-argument constructor.
     */
    String cp_idx;
    String wr_idx;

    CheckBox check_01,check_02,check_03,check_04,check_05,check_06,check_07,check_08,check_09,check_10,check_11,check_12;
    RadioButton radio_01,radio_02,radio_03,radio_04,radio_05,radio_06,radio_07,radio_08,radio_09,radio_10,radio_11,radio_12,radio_13,
            radio_14,radio_15,radio_16,radio_17,radio_18,radio_19,radio_20,radio_21,radio_22,radio_23;

    String wo_idx;
    /**
     * Fragments rebuilt by the framework use this constructor, which leaves handler, cp_idx and
     * wr_idx null, so Get_Company would then send a null cp_idx.
     */
    public Service_Register_Fragment() {

    }


    public Service_Register_Fragment(Handler handler, String cp_idx, String wr_idx) {
        this.handler = handler;
        this.cp_idx = cp_idx;
        this.wr_idx = wr_idx;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // getActivity is already non-null here, so fa is set before onCreateView issues any
        // request that reads fa.userItem.
        super.onAttach(context);
        // The host must be the app's kr.co.selbetro FragmentActivity. fa is used for the
        // user and enterprise items and is null again after onDetach.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the hdr and tdr handlers can tell that late replies arrive after the fragment
        // has left its host.
        fa = null;

    }

    /**
     * Because onCreateView also calls Get_Company and init_Listener, the first display sends the
     * company request twice and attaches the phone-number watcher twice; each later resume adds
     * one more of each.
     */
    @Override
    public void onResume() {
        super.onResume();

        Get_Company();
        init_Listener();
    }

    /**
     * Inflates the layout and looks up every view before the handlers are made and the first
     * requests go out, since replies write into these fields. The engineer RadioGroup is built in
     * code and placed inside a scroll view without a scrollbar, so the list can grow sideways.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v                      = inflater.inflate(R.layout.frag_service_register, container, false);

        check_01                    = v.findViewById(R.id.check_01);
        check_02                    = v.findViewById(R.id.check_02);
        check_03                    = v.findViewById(R.id.check_03);
        check_04                    = v.findViewById(R.id.check_04);
        check_05                    = v.findViewById(R.id.check_05);
        check_06                    = v.findViewById(R.id.check_06);
        check_07                    = v.findViewById(R.id.check_07);
        check_08                    = v.findViewById(R.id.check_08);
        check_09                    = v.findViewById(R.id.check_09);
        check_10                    = v.findViewById(R.id.check_10);
        check_11                    = v.findViewById(R.id.check_11);
        check_12                    = v.findViewById(R.id.check_12);
        engineerLL                  = v.findViewById(R.id.engineerLL);
        engineerRG            = new RadioGroup(getContext());
        engineerRG.setOrientation(RadioGroup.HORIZONTAL);
        scrollView          = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        // The scroll view is added to engineerLL first and then given the group as its only child,
        // matching HorizontalScrollView's single-child rule.
        engineerLL.addView(scrollView);
        scrollView.addView(engineerRG);
        time_SV                     = v.findViewById(R.id.time_SV);
        radio_01                    = v.findViewById(R.id.radio_01);
        radio_02                    = v.findViewById(R.id.radio_02);
        radio_03                    = v.findViewById(R.id.radio_03);
        radio_04                    = v.findViewById(R.id.radio_04);
        radio_05                    = v.findViewById(R.id.radio_05);
        radio_06                    = v.findViewById(R.id.radio_06);
        radio_07                    = v.findViewById(R.id.radio_07);
        radio_08                    = v.findViewById(R.id.radio_08);
        radio_09                    = v.findViewById(R.id.radio_09);
        radio_10                    = v.findViewById(R.id.radio_10);
        radio_11                    = v.findViewById(R.id.radio_11);
        radio_12                    = v.findViewById(R.id.radio_12);
        radio_13                    = v.findViewById(R.id.radio_13);
        radio_14                    = v.findViewById(R.id.radio_14);
        radio_15                    = v.findViewById(R.id.radio_15);
        radio_16                    = v.findViewById(R.id.radio_16);
        radio_17                    = v.findViewById(R.id.radio_17);
        radio_18                    = v.findViewById(R.id.radio_18);
        radio_19                    = v.findViewById(R.id.radio_19);
        radio_20                    = v.findViewById(R.id.radio_20);
        radio_21                    = v.findViewById(R.id.radio_21);
        radio_22                    = v.findViewById(R.id.radio_22);
        radio_23                    = v.findViewById(R.id.radio_23);
        date_picker                 = v.findViewById(R.id.date_picker);
        picker_text                 = v.findViewById(R.id.picker_text);
        tv_act_service_picture      = v.findViewById(R.id.tv_act_service_picture);
        tv_act_service_address1     = v.findViewById(R.id.tv_act_service_address1);
        tv_act_service_address2     = v.findViewById(R.id.tv_act_service_address2);
        tv_act_service_ceo          = v.findViewById(R.id.tv_act_service_ceo);
        tv_act_service_name         = v.findViewById(R.id.tv_act_service_name);
        tv_act_service_office       = v.findViewById(R.id.tv_act_service_office);
        sv_register_nameTV          = v.findViewById(R.id.sv_register_nameTV);
        sv_register_telTV           = v.findViewById(R.id.sv_register_telTV);
        workImage                   = v.findViewById(R.id.workImage);
        // SPAN is computed but not used.
        int SPAN = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Each photo cell is given half the screen width as reported by Common.
        int width = Common.getInstance().getWidth(getActivity())/2;
        Adapter = new PlanImageRecyclerAdapter(getActivity(),width);
        workImage.setAdapter(Adapter);
        imageUriArray=new ArrayList<>();
        progress                    = (ProgressBar)v.findViewById(R.id.progress);

        service_register_btn        = v.findViewById(R.id.service_register_btn);

        // The handlers must exist before the requests below, because each request is given hdr to
        // report back to.
        init_Transfer();
        init_Handler();
        init_Listener();
        Get_Company();
        Get_Engineer();

        return v;
    }

    /**
     * Requests the worker view for the user's ag_idx; its reply is handled by the proc_worker_view
     * branch of hdr.
     */
    public void Get_Contents(){
        HashMap<String,String>data = new HashMap<>();
        data.put("ag_idx",fa.userItem.getArrayitem().getAgIdx());
        new ApiClient(data,"proc_worker_view",hdr);
    }

    /**
     * Asks for the company named by cp_idx under the user's ag_idx; the reply replaces
     * fa.enterpriseItem in hdr.
     */
    public void Get_Company(){
        HashMap<String,String>data = new HashMap<>();
        data.put("ag_idx",fa.userItem.getArrayitem().getAgIdx());
        data.put("cp_idx",cp_idx);
        new ApiClient(data,"proc_company_view",hdr);
    }

    /**
     * Asks for the engineer members of the user's ag_idx; hdr turns each returned engineer into a
     * radio button.
     */
    public void Get_Engineer(){
        HashMap<String,String>data = new HashMap<>();
        data.put("mb_type","ENGINEER");
        data.put("ag_idx",fa.userItem.getArrayitem().getAgIdx());
        new ApiClient(data,"proc_engineer_view",hdr);
    }

    /**
     * Fills the form from fa.enterpriseItem, resets the visit day to today and the hour to the
     * next one, and binds the submit, photo and delete listeners. It can run more than once, and
     * each run replaces the earlier listeners. The CEO and phone fields are only overwritten when
     * the company has a value, so text typed earlier stays when the value is null.
     */
    void Set_Contents(){
        tv_act_service_name.setText(fa.enterpriseItem.getArrayitem().getPtName());
        tv_act_service_office.setText(fa.enterpriseItem.getArrayitem().getCpName());
        tv_act_service_address1.setText(fa.enterpriseItem.getArrayitem().getCpAddr());
        tv_act_service_address2.setText(Common.getInstance().isNull(fa.enterpriseItem.getArrayitem().getCpAddrSub()).toString() );
        tv_act_service_ceo.setText(Common.getInstance().isNull(fa.enterpriseItem.getArrayitem().getPtCeo()).toString());
        if(fa.enterpriseItem.getArrayitem().getPtCeo()!=null){
            sv_register_nameTV.setText(fa.enterpriseItem.getArrayitem().getPtCeo());
        }
        if(fa.enterpriseItem.getArrayitem().getCpTel()!=null){
            sv_register_telTV.setText(fa.enterpriseItem.getArrayitem().getCpTel());
        }

        Date currentTime = Calendar.getInstance().getTime();
        // This pattern is the same text layout that onDateSet writes and the submit later
        // converts, except that here month and day are always two digits.
        String today = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.getDefault()).format(currentTime);
        picker_text.setText(today);
        String time = new SimpleDateFormat("HH", Locale.getDefault()).format(currentTime);
        // Preselects the hour after the current one, wrapping to 0 past the last button (index 22).
        // For example, at 14 o'clock the index is 15, so radio_16 is checked.
        int set_time = (Integer.parseInt(time)+1);
        if(set_time>=23){
            set_time=0;
        }
        // The 23 hour buttons in screen order; the computed index picks from this array, so an
        // index of 23 or more would overflow it, which the wrap above prevents.
        RadioButton timeRbtn[] = {radio_01,radio_02,radio_03,radio_04,radio_05,radio_06,radio_07,radio_08,radio_09,radio_10,radio_11,radio_12,radio_13,radio_14,radio_15,radio_16,radio_17,radio_18,radio_19,radio_20,radio_21,radio_22,radio_23};
        timeRbtn[set_time].setChecked(true);
        // Scrolls so the selected hour is at the left edge, with each button taking 100dp plus a
        // 15dp margin. At density 2 with index 15 this is 15×200 + 15×30 = 3450 px.
        int itemwidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        time_SV.scrollTo(((itemwidth)*set_time)+(margin*set_time),0);
        service_register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot send a duplicate request; the
                // missing-engineer check and a failed (-1) reply are the places that enable it
                // again.
                service_register_btn.setEnabled(false);
                String detail = "";
                // Each checked box adds its label in parentheses, so two checked boxes labelled A
                // and B give "(A)(B)", and none gives an empty memo.
                CheckBox checked[]={check_01,check_02,check_03,check_04,check_05,check_06,check_07,check_08,check_09,check_10,check_11,check_12};
                for (int i=0;i<checked.length;i++){
                    if(checked[i].isChecked()){
                        detail=detail+"("+checked[i].getText().toString()+")";
                    }
                }
                String visit_time = "";
                RadioButton visittimeRbtn[] = {radio_01,radio_02,radio_03,radio_04,radio_05,radio_06,radio_07,radio_08,radio_09,radio_10,radio_11,radio_12,radio_13,radio_14,radio_15,radio_16,radio_17,radio_18,radio_19,radio_20,radio_21,radio_22,radio_23};
                // The visit hour is the checked one: the preset from Set_Contents or the user's pick.
                for(int i=0; i<visittimeRbtn.length; i++){
                    if (visittimeRbtn[i].isChecked()) visit_time = visittimeRbtn[i].getText().toString();
                }
                if(engineer_name==null){
                    Toast.makeText(getContext(),"방문기사를 선택하세요.",Toast.LENGTH_SHORT).show();
                    service_register_btn.setEnabled(true);
                    return;
                }
                if(visit_time == null) {
                    Toast.makeText(getContext(),"방문시간을 선택하세요.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Turns the hour label into hh:00 and strips a leading 오전 or 오후, then rewrites the
                // Korean date to dash-separated parts ending in a space. Joined, they form
                // yyyy-MM-dd h:00 for a preset day, while a day picked in the dialog keeps the
                // unpadded month and day that onDateSet wrote.
                visit_time = visit_time+":00";
                String visit_date = picker_text.getText().toString();

                visit_time = visit_time.replace("오전 ","").replace("오후 ","");
                visit_date = visit_date.replace("년 ","-").replace("월 ","-").replace("일"," ");
                String call_date = visit_date+visit_time;

                // Request fields: agency and member from the logged-in user, company keys from
                // fa.enterpriseItem, and the visit time, engineer, memo and contact from the form.
                HashMap<String,String> data = new HashMap<>();
                data.put("ag_idx",fa.userItem.getArrayitem().getAgIdx());
                data.put("mb_id",fa.userItem.getArrayitem().getMbId());
                data.put("pt_idx",fa.enterpriseItem.getArrayitem().getPtIdx());
                data.put("cp_idx",fa.enterpriseItem.getArrayitem().getCpIdx());
                // A missing airline value is sent as the fixed text 기본값 rather than left out.
                if (fa.enterpriseItem.getArrayitem().getCpAirline()==null) {
                    data.put("cp_airline", "기본값");
                }else{
                    data.put("cp_airline",fa.enterpriseItem.getArrayitem().getCpAirline());
                }
                data.put("wr_startdt",call_date);
                data.put("wr_worker_id",select_engineer_id);
                data.put("wr_worker_name",engineer_name);
                data.put("wo_memo",detail);
                data.put("wo_man",sv_register_nameTV.getText().toString());
                data.put("wo_tel",sv_register_telTV.getText().toString());


                // Photos are rebuilt from arr at submit time. With no photos the plain request is
                // sent, otherwise the overload that also takes the Uri list.
                ArrayList<Uri>uriData = new ArrayList<>();
                for(int i=0;i<arr.size();i++){
                    uriData.add(Uri.parse(arr.get(i)));
                }

                if(arr.isEmpty()) {
                    new ApiClient(data,"proc_service_registration",hdr);
                    Log.d("데이터 확인@@@", data.toString());
                }else{
                    new ApiClient(data,"proc_service_registration",uriData,hdr);
                    Log.d("데이터 확인@@@", data.toString());
                }

            }
        });


        // Opens the multi-image picker only while fewer than 15 photos are listed, and lets it
        // pick at most the remaining room; with 4 listed, up to 11 more can be chosen. At 15 it
        // shows a dialog instead.
        tv_act_service_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectSize = Adapter.getItemCount();
                if(selectSize<15) {
                    TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getContext())
                            .setImageProvider(new TedBottomPicker.ImageProvider(){
                                @Override
                                public void onProvideImage(ImageView imageView, Uri imageUri){
                                    Glide.with(getContext()).load(imageUri).apply(RequestOptions.centerCropTransform()).into(imageView);
                                }
                            })
                            .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                                @Override
                                public void onImagesSelected(ArrayList<Uri> uriList) {
                                    // imageUriArray is replaced by this batch, while arr keeps
                                    // earlier picks and gets the new ones appended; the adapter is
                                    // then handed the whole arr list.
                                    imageUriArray.clear();
                                    imageUriArray.addAll(uriList);
                                    for (int i = 0; i < uriList.size(); i++) {
                                        arr.add(uriList.get(i).toString());
                                    }
                                    Adapter.addItem(arr);

                                }
                            })
                            .setCompleteButtonText("저장")
                            .setPeekHeight(2400)
                            .setPreviewMaxCount(1000)
                            .setSelectMaxCount(15-selectSize)
                            .create();
                    // The picker is shown through the host's fragment manager, so it needs
                    // getActivity to be non-null when tapped.
                    tedBottomPicker.show(getActivity().getSupportFragmentManager());
                }else{
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("콤프케어 작업자");
                    dialogBuilder.setMessage("사진은 최대 15개까지 등록가능합니다.");
                    dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });dialogBuilder.show();
                }
            }
        });


        //삭제버튼
        Adapter.setOnItemClickListener(new PlanImageRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The same position is removed from the adapter and from arr, so both have to list
                // the photos in the same order for the submit to send what the grid shows.
                Adapter.removeItem(position);
                arr.remove(position);

            }
        });
        // The progress bar is hidden only once the form has been filled.
        progress.setVisibility(View.GONE);
    }

    /**
     * Builds hdr, which takes ApiClient replies on the main thread. what 1 carries a JSON body in
     * obj and the request name in the "url" bundle entry; what -1 carries an error text. A failed
     * result in any of the four success branches shows the server message and finishes the host
     * activity.
     */
    @SuppressLint("HandlerLeak")
    void init_Handler(){
        hdr = new Handler(){
            @SuppressLint("ShowToast")
            @Override
            public void handleMessage(@NonNull Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);
                // The request name picks the branch; an unknown name with what 1 does nothing.
                String url = msg.getData().getString("url");
                if(msg.what==1){
                    if (url.equals("proc_company_view")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        // The company reply replaces the host's enterprise item, so Set_Contents
                        // and the submit both read this newest copy.
                        fa.enterpriseItem = new Gson().fromJson(result_item, new TypeToken<ArrayItem_<CompanyData>>(){}.getType());

                        if(fa.enterpriseItem.isSuccess()){
                            // Set_Contents runs after the engineer response and after a company
                            // response while the form has no day yet. Each run rebinds the
                            // listeners, re-selects the default hour and reads fa.enterpriseItem
                            // as it is at that moment. The reply on a return to the screen keeps
                            // the day, hour and contact the user set.
                            if (picker_text.length() == 0) Set_Contents();
                        }else{
                            Toast.makeText(getContext(),fa.enterpriseItem.getMessage(),Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }else if (url.equals("proc_worker_view")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        planDataArrayItem = new Gson().fromJson(result_item, new TypeToken<ArrayItem<PlanData>>(){}.getType());
                        Log.e("planDataArrayItem====", planDataArrayItem.toString());
                        if (planDataArrayItem.isSuccess()) {
                            // Only the first worker record is kept; an empty list would throw
                            // here.
                            data = planDataArrayItem.getArrayitem().get(0);
                            Log.e("data====", data.toString());
                            Set_Contents();
                        } else {
                            Toast.makeText(getContext(),planDataArrayItem.getMessage(),Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }else if(url.equals("proc_engineer_view")){
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        engineer_array = new Gson().fromJson(result_item, new TypeToken<ArrayItem<EngineerData>>(){}.getType());

                        // On success the server message is shown as a toast as well. Each engineer
                        // becomes one 100×50dp text-only radio button with a 15dp right margin,
                        // and its id is its list index.
                        if(engineer_array.isSuccess()){
                            Toast.makeText(getContext(),engineer_array.getMessage(),Toast.LENGTH_SHORT).show();
                            if(engineer_array.size()>0) {
                                engineer_id = new String[engineer_array.getArrayitem().size()];
                                for (int i = 0; i < engineer_array.getArrayitem().size(); i++) {
                                    engineer_data = engineer_array.getArrayitem().get(i);
                                    engineer_id[i] = engineer_data.getEngineerId();

                                    RadioButton radioButton = new RadioButton(getContext());
                                    radioButton.setId(i);
                                    radioButton.setGravity(Gravity.CENTER);
                                    radioButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.radio_selector));
                                    radioButton.setText(engineer_data.getMbName());
                                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                    radioButton.setButtonDrawable(null);
                                    int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
                                    int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                                    int right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                                    RadioGroup.LayoutParams childParam1 = new RadioGroup.LayoutParams(width,height);
                                    childParam1.setMargins(0,0,right,0);
                                    radioButton.setLayoutParams(childParam1);
                                    // Tints unchecked buttons gray and pressed ones yellow; a
                                    // state list picks its first matching row, so an unchecked
                                    // button being pressed stays gray.
                                    int[][] states = new int[][] {
                                            new int[] {-android.R.attr.state_checked},
                                            new int[] {android.R.attr.state_pressed},
                                    };

                                    int[] colors = new int[] {
                                            Color.GRAY,
                                            Color.YELLOW,
                                    };

                                    ColorStateList myList = new ColorStateList(states, colors);

                                    radioButton.setButtonTintList(myList);

                                    // Preselects the engineer whose name equals the logged-in
                                    // member's name; if none match, engineer_name stays null until
                                    // the user taps one.
                                    String name = engineer_data.getMbName();
                                    if (name.equals(fa.userItem.getArrayitem().getMbName())) {
                                        radioButton.setChecked(true);
                                        select_engineer_id = engineer_id[i];
                                        engineer_name = name;
                                    }

                                    // The click reads the button's id to index engineer_id, which
                                    // holds because setId(i) gave each button its position in that
                                    // array.
                                    radioButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            engineer_name = radioButton.getText().toString();
                                            select_engineer_id = engineer_id[radioButton.getId()];
                                        }
                                    });
                                    engineerRG.addView(radioButton,childParam1);
                                }
                            }
                            // Runs even when the list is empty, so the form still fills without
                            // any engineer buttons.
                            Set_Contents();
                        }
                        else{
                            Toast.makeText(getContext(),engineer_array.getMessage(),Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }else if(url.equals("proc_service_registration")){
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        // Success is the string Y under resultItem.result; on success MainActivity
                        // is started, otherwise resultItem.message is shown and the host is
                        // finished.
                        if (result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            Toast.makeText(getContext(), "서비스 접수가 완료되었습니다.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }

                    }

                }else if(msg.what==-1){
                    // Double quotes are stripped from the error text before it is shown.
                    Toast.makeText(getContext(),msg.obj.toString().replace("\"",""),Toast.LENGTH_SHORT).show();
                    // A registration that did not get through can be sent again.
                    service_register_btn.setEnabled(true);
                }
            }
        };
    }

    /**
     * Builds tdr, which handles the photo-save reply and the work-file list; unlike hdr, it does
     * not check msg.what before reading the reply.
     */
    public void init_Transfer(){
        tdr = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                Log.e("tdr",tdr.toString());
                Log.e("msg",msg.toString());
                String url = msg.getData().getString("url");
                if(url.equals("proc_service_photo_write")){
                    JsonElement element = new JsonParser().parse(msg.obj.toString());
                    JsonObject result_item = element.getAsJsonObject();
                    // Success again means resultItem.result equals Y.
                    if(result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                        // Empties the folder named "/SelbeTro" once the photo upload is
                        // reported as stored, then marks the activity result as RESULT_OK.
                        Common.getInstance().setDirEmpty(getContext(),"/SelbeTro");
                        Toast.makeText(getContext(),"저장되었습니다.",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // Sets RESULT_OK on the host so the activity that started it can react;
                        // the progress bar is hidden in both outcomes.
                        getActivity().setResult(Activity.RESULT_OK,intent);
                    }else{
                        Toast.makeText(getContext(),result_item.get("resultItem").getAsJsonObject().get("message").getAsString(),Toast.LENGTH_LONG).show();
                    }
                    progress.setVisibility(View.GONE);
                }else if (url.equals("proc_worker_file")) {
                    JsonElement element = new JsonParser().parse(msg.obj.toString());
                    JsonObject result_item = element.getAsJsonObject();
                    workImgDataArrayItem = new Gson().fromJson(result_item, new TypeToken<ArrayItem<WorkImgData>>(){}.getType());
                    if(workImgDataArrayItem.isSuccess()){
                        // Each returned file adds its URL to imageitems and starts one
                        // ImageDownload, and the adapter then receives the whole URL list at once.
                        item = new ArrayList<>();
                        for(int i=0;i<workImgDataArrayItem.getArrayitem().size(); i++) {
                            imageitems.add(workImgDataArrayItem.getArrayitem().get(i).getUrl());
                            // The local file name is the server file name up to its first dot, and
                            // ImageDownload then trims it further. Files are stored as .jpg in
                            // DCIM/SelbeTro on external storage.
                            new ImageDownload(workImgDataArrayItem.getArrayitem().get(i).getPfiFilename().split("\\.")[0]).execute(workImgDataArrayItem.getArrayitem().get(i).getUrl());
                        }
                        Adapter.addItem(imageitems);
                    }
                }
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds the date button, the date callback and the phone-number formatter; callers run it once
     * from onCreateView and again on each resume.
     */
    private void init_Listener(){

        date_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(getContext(), callbackMethod, 1, 2, 5);
                // The earliest selectable day is the current moment, so days before today cannot
                // be chosen.
                dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                dialog.show();
            }
        });

        // datepickerdialog  클릭 리스너
        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Month is zero-based in the callback, hence the +1; month and day are written
                // without zero padding.
                picker_text.setText(year + "년 "+(monthOfYear + 1) + "월 "+ dayOfMonth + "일");
                Log.e("DatePicker ===",year + "년"+(monthOfYear + 1) + "월"+ dayOfMonth + "일");
            }
        };

        // PhoneNumberFormattingTextWatcher inserts separators as the number is typed, using the
        // device locale's format.
        sv_register_telTV.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Asks Common to empty the folder named "/SelbeTro" when the fragment is destroyed.
        Common.getInstance().setDirEmpty(getContext(),"/SelbeTro");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_OK sends the user to MainActivity in a new task and closes
        // the host activity.
        if(resultCode==Activity.RESULT_OK && requestCode==100){
            startActivity(new Intent(getContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            getActivity().finish();
        }
    }

    /**
     * Downloads one image URL on a worker thread and writes it to DCIM/SelbeTro under a name made
     * from the given file name; onPostExecute then adds the file's Uri to imageUriArray on the
     * main thread.
     */
    private class ImageDownload extends AsyncTask<String, Void, Void> {
        private final String  SAVE_FOLDER = "/SelbeTro";
        private String fileName;

        public ImageDownload(String fileName) {
            // Drops the first 8 characters and the last one, so a 12-character name keeps
            // characters 8 to 10. A name shorter than 9 characters throws
            // StringIndexOutOfBoundsException here.
            this.fileName = fileName.substring(8,fileName.length()-1);
        }

        @Override
        protected Void doInBackground(String... params) {
            // The folder path is built from Environment.getExternalStorageDirectory plus /DCIM and
            // SAVE_FOLDER, and mkdirs creates any missing parents.
            String savePath = Environment.getExternalStorageDirectory()+"/DCIM"+SAVE_FOLDER;
            File dir = new File(savePath);
            // 상위 디렉토리가 존재하지 않을 경우 생성
            if(!dir.exists()){
                dir.mkdirs();
            }
            String fileUrl = params[0];
            File file = new File(savePath + "/" + fileName);
            boolean fileExists = file.exists();

            // The file written is the trimmed name plus .jpg, the same path that onPostExecute
            // rebuilds.
            String localPath = Environment.getExternalStorageDirectory()+"/DCIM"+SAVE_FOLDER+"/" + fileName+".jpg";
            try {
                URL imgUrl = new URL(fileUrl);
                HttpURLConnection conn = (HttpURLConnection)imgUrl.openConnection();
                // The buffer is sized to the reported content length. An unknown length of -1
                // makes the array allocation throw, which the catch below only prints, and a
                // length of 0 makes the first read return 0, leaving an empty file.
                int len = conn.getContentLength();
                byte[] tmpByte = new byte[len];
                InputStream is = conn.getInputStream();
                file = new File(localPath);
                // file 생성
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                int read;
                // Copies the stream until read returns 0 or less; each write uses only the bytes
                // actually read, since a read can fill less than the whole buffer.
                for (;;) {
                    read = is.read(tmpByte);
                    if (read <= 0) {
                        break;
                    }
                    fos.write(tmpByte, 0, read);
                }
                is.close();
                fos.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            String localPath = Environment.getExternalStorageDirectory()+"/DCIM"+SAVE_FOLDER + "/"+fileName+".jpg";
            File file = new File(localPath);
            // The Uri is added to the fragment's imageUriArray, not to arr, so downloaded files
            // are not part of the submit.
            imageUriArray.add(Uri.fromFile(file));
        }
    }
}
