/*
 * Shows one service-work record. It fetches the record with proc_worker_view, fills the text
 * fields, both photo lists and the eight result checkboxes, then fetches the customer's company
 * with proc_company_view to build a machine list whose visible rows are polled for monitoring
 * data. Replies arrive on two handlers: hdr takes record, company, edit and monitoring replies,
 * and tdr takes photo upload, delete and file-list replies. Checkbox changes, the memo save
 * button, the assignment toggle and the deal button all send proc_worker_edit, with the ticked
 * labels joined in parentheses. Polling threads live in the shared MyApplication.serviceThreads
 * list, which start_thread and onStop stop and empty; each thread reports through
 * MonitoringServiceHandler, which turns its message into a proc_monitoring request answered on
 * hdr.
 */
package kr.co.selbetro.Fragment.Plan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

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
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.MainActivity;
import kr.co.selbetro.Activity.WebviewAct;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Data.Company.Machine.AlMachineDatum;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.Company.Machine.Product.MonitoringData;
import kr.co.selbetro.Data.MainViewList.WorkerListData;
import kr.co.selbetro.Data.PlanDetail.PlanData;
import kr.co.selbetro.Data.PlanDetail.WorkImg.AfterImageData;
import kr.co.selbetro.Data.PlanDetail.WorkImg.WorkImgData;
import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ContentAdapter;
import kr.co.selbetro.Util.Adapter.PlanImageRecyclerAdapter;
import kr.co.selbetro.Util.Adapter.WorkerListRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.CustomView.CustomDialog;
import kr.co.selbetro.Util.CustomView.MonitoringDialog;
import kr.co.selbetro.Util.CustomView.PartnerMemoDialog;
import kr.co.selbetro.Util.ServiceThread;

/**
 * The fragment is its own checkbox listener for all eight result boxes. Its load-more callback
 * only moves the paging counters.
 */
public class Plan_Detail_Fragment extends Fragment implements WorkerListRecyclerAdapter.OnLoadMoreListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Host activity, set in onAttach and cleared in onDetach. Get_Company and Get_Contents read
     * getActivity() again when it is null; every other use reads it directly, both for the
     * signed-in user (userItem) and for the company reply stored in enterpriseItem.
     */
    FragmentActivity fa;
    /**
     * hdr and tdr are built in init_Handler and init_Transfer, which onCreateView runs before the
     * first request is sent, so every ApiClient call here has a handler to report to.
     */
    private Handler handler, hdr, tdr;
    TextView tv_act_plan_detail_name, tv_act_plan_detail_office, tv_act_plan_detail_address1, tv_act_plan_detail_address2, tv_act_plan_detail_applicant, tv_act_plan_detail_request_date,
            tv_act_plan_detail_receipt_content, tv_act_plan_detail_engineer, tv_act_plan_detail_schedule_date, tv_act_plan_detail_navigation, tv_act_plan_detail_request_time,
            tv_act_plan_detail_schedule_time, tv_act_plan_detail_order_content, tv_act_plan_detail_receipt_type, ll_act_enterprise_estimate_list,
            tv_act_plan_detail_enterprise_list, viewImage, planListTitle, ll_act_plan_picture_list, ll_act_enterprise_year_list, tv_act_plan_detail_engineer_phone,
            tv_act_plan_detail_telephone, plan_partner_memoTV, addr_modifyTV, memo_V, plan_detail_memo, enterprise_card_list, plan_addr_copyTV, memo_saveTV;
    ImageView tv_act_plan_detail_call;
    ProgressBar progress;
    /**
     * wr_idx identifies the record shown. wo_idx stays null with the three-argument constructor
     * until Set_Contents copies it from the loaded record.
     */
    String wr_idx, wo_idx, type;
    ArrayItem<PlanData> planDataArrayItem;
    /**
     * First element of the proc_worker_view reply. Almost every click listener and
     * onCheckedChanged read it, so they depend on that reply having arrived.
     */
    PlanData data;
    RelativeLayout tv_act_plan_detail_picture, dealList, tv_act_plan_detail_deal, check, reWork, order_edit;
    /**
     * result holds each ticked checkbox label wrapped in parentheses, in box order; ticking boxes
     * two and five gives "(label2)(label5)". call is the record's phone number, and memo is the
     * saved report text read in onCheckedChanged.
     */
    String result, call, memo;
    CheckBox check_01, check_02, check_03, check_04, check_05, check_06, check_07, check_08;
    CustomDialog dialog;
    PlanImageRecyclerAdapter PlanImageadapter, beforeImageAdapter, afterImageAdapter;
    RecyclerView receiptImage, workImage_after;
    ArrayList<String> imageitems;
    ArrayItem<WorkImgData> workImgDataArrayItem;
    ArrayList<WorkerListData> items;
    ArrayItem<WorkerListData> workerListDataArrayItem;
    boolean switchCheck = false;
    /**
     * Read only by onLoadMore, which moves lastIndex forward by limitCount whenever count equals
     * limitCount.
     */
    int lastIndex = 0, limitCount = 10, count = 0;
    public ArrayList<Uri> imageUriArray;
    /**
     * Built anew for each company reply and handed to every polling thread that start_thread
     * creates.
     */
    MonitoringServiceHandler holder_hdr;
    //Monitoring View
    ArrayItem_<CompanyData> machineData;
    ArrayList<MachineItem> machineItems;
    ContentAdapter machine_adapter;
    RecyclerView machine_listRV;
    TextView machine_noneTV;
    LinearLayout machine_listLL;
    /**
     * Stopped when a company reply arrives and in onDestroy; start_thread uses its own local
     * threads kept in MyApplication.serviceThreads instead.
     */
    ServiceThread thread;
    Button remove;
    int finalPosition;
    Intent intent;
    /**
     * memo_save makes only the memo save button's edit reply show the saved toast. check_save
     * makes only the assignment toggle's reply reload the record.
     */
    boolean memo_save = false;
    boolean check_save = false;

    /**
     * Opens a new detail screen for the wr_idx stored in the clicked view's tag, then finishes the
     * current activity, so the new screen replaces this one instead of stacking above it.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String wr_idx = (String) v.getTag();
            Intent intent = new Intent(getContext(), FragmentActivity.class);
            intent.putExtra("title", "서비스일정 상세");
            intent.putExtra("type", "plan_detail");
            intent.putExtra("value1", wr_idx);
            startActivity(intent);
            getActivity().finish();
        }
    };

    /**
     * Used when the caller already knows the work-order id; Set_Contents still overwrites wo_idx
     * from the loaded record.
     */
    public Plan_Detail_Fragment(Handler handler, String wr_idx, String wo_idx, String type) {
        this.handler = handler;
        this.wr_idx = wr_idx;
        this.wo_idx = wo_idx;
        this.type = type;
    }

    /**
     * Leaves wo_idx null until the first record reply arrives, so photo uploads and deletes before
     * that would send a null wo_idx.
     */
    public Plan_Detail_Fragment(Handler handler, String wr_idx, String type) {
        this.handler = handler;
        this.wr_idx = wr_idx;
        this.type = type;
    }

    /**
     * Leaves wr_idx, wo_idx, type and handler all null; Get_Contents then sends a null wr_idx.
     */
    public Plan_Detail_Fragment(){

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not the app's FragmentActivity.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Get_Company and Get_Contents take the activity again when they find this null.
        fa = null;
    }

    /**
     * All monitoring threads, including ones started by other screens, are stopped and the shared
     * list is emptied. monitoring_start_position is kept, so polling resumes only when a scroll changes
     * the first visible position.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Each thread is told to stop before the list is cleared, so no thread keeps polling after
        // it drops out of the shared list.
        if(MyApplication.serviceThreads.size() > 0) {
            for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                MyApplication.serviceThreads.get(i).stopForever();
            }
            MyApplication.serviceThreads.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view, creates both photo adapters and attaches the checkbox listener, then
        // builds the handlers and listeners before Get_Contents sends the first request;
        // Get_Contents passes hdr, so init_Handler must run first.
        View v = inflater.inflate(R.layout.frag_plan_detail, container, false);
        tv_act_plan_detail_name = (TextView) v.findViewById(R.id.tv_act_plan_detail_name);
        tv_act_plan_detail_office = (TextView) v.findViewById(R.id.tv_act_plan_detail_office);
        tv_act_plan_detail_address1 = (TextView) v.findViewById(R.id.tv_act_plan_detail_address1);
        tv_act_plan_detail_address2 = (TextView) v.findViewById(R.id.tv_act_plan_detail_address2);
        tv_act_plan_detail_call = (ImageView) v.findViewById(R.id.tv_act_plan_detail_call);
        ll_act_plan_picture_list = (TextView) v.findViewById(R.id.ll_act_plan_picture_list);
        ll_act_enterprise_year_list = (TextView) v.findViewById(R.id.ll_act_enterprise_year_list);
        tv_act_plan_detail_navigation = (TextView) v.findViewById(R.id.tv_act_plan_detail_navigation);
        tv_act_plan_detail_enterprise_list = (TextView) v.findViewById(R.id.tv_act_plan_detail_enterprise_list);
        viewImage = (TextView) v.findViewById(R.id.viewImage);
        tv_act_plan_detail_applicant = (TextView) v.findViewById(R.id.tv_act_plan_detail_applicant); // 신청자
        tv_act_plan_detail_request_date = (TextView) v.findViewById(R.id.tv_act_plan_detail_request_date);
        tv_act_plan_detail_receipt_content = (TextView) v.findViewById(R.id.tv_act_plan_detail_receipt_content);
        check = (RelativeLayout) v.findViewById(R.id.check);
        tv_act_plan_detail_picture = (RelativeLayout) v.findViewById(R.id.tv_act_plan_detail_picture); // 카메라
        tv_act_plan_detail_engineer = (TextView) v.findViewById(R.id.tv_act_plan_detail_engineer);
        tv_act_plan_detail_schedule_date = (TextView) v.findViewById(R.id.tv_act_plan_detail_schedule_date);
        tv_act_plan_detail_schedule_time = (TextView) v.findViewById(R.id.tv_act_plan_detail_schedule_time);
        tv_act_plan_detail_order_content = (TextView) v.findViewById(R.id.tv_act_plan_detail_order_content);
        reWork = (RelativeLayout) v.findViewById(R.id.reWork);
        tv_act_plan_detail_deal = (RelativeLayout) v.findViewById(R.id.tv_act_plan_detail_deal);
        planListTitle = (TextView) v.findViewById(R.id.planListTitle);
        progress = (ProgressBar) v.findViewById(R.id.plan_progress);
        imageUriArray = new ArrayList<>();
        receiptImage = (RecyclerView) v.findViewById(R.id.receiptImage);
        workImage_after = (RecyclerView) v.findViewById(R.id.workImage_after);
        // 3dp converted to pixels; at density 3 this is 9.
        int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Screen width minus (horizontal padding − 6 × imageWidth) / 5, with integer division.
        // With a width of 1080, no padding and 9px: (0 − 54) / 5 = −10, so the size passed to the
        // adapters is 1090.
        int imageHeight = (Common.getInstance().getWidth(getActivity()) - ((receiptImage.getPaddingLeft() + receiptImage.getPaddingRight() - (imageWidth * 6)) / 5));
        // The receipt-photo adapter gets the extra "hide" and "" arguments and the after-work
        // adapter does not; both take the same imageHeight.
        beforeImageAdapter = new PlanImageRecyclerAdapter(getActivity(), imageHeight, "hide", "");
        afterImageAdapter = new PlanImageRecyclerAdapter(getActivity(), imageHeight);
        receiptImage.setAdapter(beforeImageAdapter);
        workImage_after.setAdapter(afterImageAdapter);
        enterprise_card_list = (TextView) v.findViewById(R.id.enterprise_card_list);
        plan_partner_memoTV = (TextView) v.findViewById(R.id.plan_partner_memoTV);
        ll_act_enterprise_estimate_list = (TextView) v.findViewById(R.id.ll_act_enterprise_estimate_list);
        plan_addr_copyTV = (TextView) v.findViewById(R.id.plan_addr_copyTV);

        check_01 = (CheckBox) v.findViewById(R.id.check_01);
        check_02 = (CheckBox) v.findViewById(R.id.check_02);
        check_03 = (CheckBox) v.findViewById(R.id.check_03);
        check_04 = (CheckBox) v.findViewById(R.id.check_04);
        check_05 = (CheckBox) v.findViewById(R.id.check_05);
        check_06 = (CheckBox) v.findViewById(R.id.check_06);
        check_07 = (CheckBox) v.findViewById(R.id.check_07);
        check_08 = (CheckBox) v.findViewById(R.id.check_08);

        // Registering the fragment on all eight boxes means any tick or untick runs
        // onCheckedChanged, which sends proc_worker_edit at once.
        CheckBox[] checked = {check_01, check_02, check_03, check_04, check_05, check_06, check_07, check_08};
        for (int i = 0; i < checked.length; i++) {
            checked[i].setOnCheckedChangeListener(this);
        }

        addr_modifyTV = (TextView) v.findViewById(R.id.addr_modifyTV);
        memo_saveTV = (TextView) v.findViewById(R.id.memo_saveTV);

        //Monitoring
        machine_listRV = (RecyclerView) v.findViewById(R.id.machine_listRV);
        machine_noneTV = (TextView) v.findViewById(R.id.machine_noneTV);
        machine_listLL = (LinearLayout) v.findViewById(R.id.machine_listLL);

        // The order matters: both handlers must exist before the listeners and the first request
        // pass them to ApiClient.
        init_Handler();
        init_Listener();
        init_Transfer();
        Get_Contents();

        // Html.fromHtml renders the <b> tag, so the second word appears in bold.
        ll_act_plan_picture_list.setText(Html.fromHtml("서비스 <b>  사진</b>"));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Deleting an after-work photo asks for confirmation. On confirm the photo leaves the
        // adapter first, then a delete request goes out with the clicked position as its index;
        // the tdr reply reloads the whole record.
        afterImageAdapter.setOnItemClickListener(new PlanImageRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                //리사이클러뷰의 ITEM 아이템 CLICK 시 이벤트 처리
                Log.e("PlanImageAdapter", "PlanImageRecyclerAdapter");

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setTitle("콤프케어 작업자");
                dialogBuilder.setMessage("삭제하시겠습니까?");
                dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The photo is removed locally before the server answers. If the delete
                        // fails, tdr only shows the server message, and the photo reappears only
                        // after the next reload.
                        afterImageAdapter.removeItem(position);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                        data.put("wo_idx", wo_idx);
                        data.put("wr_idx", wr_idx);
                        data.put("type", "delete");
                        // The index is the adapter position at the time of the click; tapping the
                        // third photo sends "2".
                        data.put("index", position + "");
                        data.put("mb_id", Common.getInstance().getPref(getContext(), "id"));
                        // On a "Y" result, tdr empties the local folder, marks the activity
                        // RESULT_OK and runs Get_Contents, which rebuilds both photo lists from
                        // the server.
                        new ApiClient(data, "proc_work_photo_write", tdr);
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        });
    }

    /**
     * Needs data to be loaded, because it reads the company id from the record's work data.
     * Set_Contents calls it after every record reply, and the reply goes to hdr's
     * proc_company_view branch.
     */
    void Get_Company() {
        if (fa == null) {
            fa = (FragmentActivity) getActivity();
        }
        HashMap<String, String> dt = new HashMap<>();
        dt.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        dt.put("cp_idx", data.getWorkData().getCpIdx());
        new ApiClient(dt, "proc_company_view", hdr);
    }

    /**
     * Starts the chain of loads: the hdr reply sets data and runs Set_Contents, which calls
     * Get_Company. It is also the reload step after photo changes, assignment edits and
     * partner-memo edits.
     */
    public void Get_Contents() {
        if (fa == null) {
            fa = (FragmentActivity) getActivity();
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        data.put("wr_idx", wr_idx);
        new ApiClient(data, "proc_worker_view", hdr);
    }

    /**
     * Asks for the record's "after" files. The reply is handled in tdr's proc_worker_file branch,
     * which downloads each file and lists its URL.
     */
    void Get_Contents_file() {
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        data.put("wr_idx", wr_idx);
        data.put("wo_idx", wo_idx);
        data.put("file_type", "after");
        new ApiClient(data, "proc_worker_file", tdr);
        Log.e("Get_Contents_file", data.toString());
    }

    /**
     * Fills every view from data, rebuilds both photo lists, restores the checkboxes and takes
     * wo_idx from the record. It then requests the company and sets uploadFinish.
     */
    void Set_Contents() {
        tv_act_plan_detail_name.setText(data.getCuName());
        tv_act_plan_detail_office.setText(data.getCpName());
        tv_act_plan_detail_address1.setText(data.getWorkData().getCpAddr());
        tv_act_plan_detail_address2.setText(data.getWorkData().getCpAddrSub());
        SimpleDateFormat date = new SimpleDateFormat("yyyy년");
        Calendar mCal = Calendar.getInstance();
        // Kept in a field because the call button reads it later.
        call = data.getWorkData().getWoTel();
        tv_act_plan_detail_applicant.setText(data.getWorkData().getWoMan());
        tv_act_plan_detail_request_date.setText(data.getWorkData().getWoCalldtDay());
        tv_act_plan_detail_receipt_content.setText(data.getWorkData().getWoMemo());
        tv_act_plan_detail_engineer.setText(data.getWrWorkerName());
        tv_act_plan_detail_schedule_date.setText(data.getWrStartdtDay());
        tv_act_plan_detail_schedule_time.setText(data.getWrStartdtTime());
        tv_act_plan_detail_order_content.setText(data.getWrMemoReport());
        // Both adapters are emptied first, so each reload replaces the photos instead of adding to
        // them.
        beforeImageAdapter.clearItem();
        afterImageAdapter.clearItem();

        ArrayList<String> before = new ArrayList<>();
        ArrayList<String> after = new ArrayList<>();

        // The receipt photos are every before-file URL, in server order; when the list is null,
        // the receipt list stays empty.
        if (data.getWorkData().getFileDataBefore() != null) {
            for (int i = 0; i < data.getWorkData().getFileDataBefore().size(); i++) {
                before.add(data.getWorkData().getFileDataBefore().get(i).getUrl());
            }
            Log.e("before", before.toString());
            beforeImageAdapter.addItem(before);
        }

        // After-work files come in groups keyed by wr_idx, and only the group matching this record
        // is used; the loop stops at the first match. With groups for "5" and "7" and wr_idx "7",
        // only the second group's URLs are shown; with no match, an empty list is added.
        if (data.getWorkData().getFileDataAfter() != null) {
            for (int i = 0; i < data.getWorkData().getFileDataAfter().size(); i++) {
                if (wr_idx.equals(data.getWorkData().getFileDataAfter().get(i).getWrIdx())) {
                    for (int s = 0; s < data.getWorkData().getFileDataAfter().get(i).getItems().size(); s++) {
                        after.add(data.getWorkData().getFileDataAfter().get(i).getItems().get(s).getUrl());
                    }
                    break;
                }

            }
            Log.e("after", after.toString());
            afterImageAdapter.addItem(after);
        }

        // Same box order as onCheckedChanged and the memo save button, so index 6 is check_07 in
        // all three.
        CheckBox[] checked = {check_01, check_02, check_03, check_04, check_05, check_06, check_07, check_08};
        String[] memo_txt = {"소모품 교환", "쿨러 교환", "전장품 교환", "오일 보충", "기계수리 완료", "기계설치 완료", "점검 완료", "기타"};
        String memo_sub = data.getWrMemoReportSub();

        // Listeners are detached while saved choices are restored, so restoring does not send one
        // proc_worker_edit per box; result takes the saved choices, which the deal button sends.
        // memo_txt must stay in the same order as check_01 to check_08, because a box is ticked
        // when its label text occurs anywhere in memo_sub.
        if (!TextUtils.isEmpty(memo_sub)) {
            result = memo_sub;
            for (int i = 0; i < checked.length; i++) {
                checked[i].setOnCheckedChangeListener(null);
                if (memo_sub.contains(memo_txt[i])) {
                    checked[i].setChecked(true);
                }
                checked[i].setOnCheckedChangeListener(this);
            }
        } else {
            // With no saved choices, the seventh box is ticked while its listener is still
            // attached. If it was not already ticked, onCheckedChanged fires and sends
            // proc_worker_edit with that one label.
            checked[6].setChecked(true);
        }

        // From here on, photo upload, delete and the address edit screen use the record's
        // work-order id, even when the constructor got none.
        wo_idx = data.getWoIdx();
        Get_Company();
        // The photo picker sets uploadFinish to false before an upload; the reload after a
        // successful upload reaches this point and sets it back.
        MyApplication.uploadFinish = true;
    }

    /**
     * Rebuilds result from all eight boxes in order, not just the one that changed, and saves it
     * at once. With boxes one and seven ticked it sends "(label1)(label7)". The report text comes
     * from the loaded record, not from the report view, and is left out when empty.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        result = "";
        memo = data.getWrMemoReport();
        CheckBox[] checked = {check_01, check_02, check_03, check_04, check_05, check_06, check_07, check_08};
        for (int i = 0; i < checked.length; i++) {
            if (checked[i].isChecked()) {
                result += "(" + checked[i].getText().toString() + ")";
            }
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        data.put("wr_idx", wr_idx);
        data.put("mb_id", fa.userItem.getArrayitem().getMbId());
        data.put("wr_memo_report_sub", result);
        if (!TextUtils.isEmpty(memo)) {
            data.put("wr_memo_report", memo);
        }
        // The reply goes to hdr's proc_worker_edit branch. memo_save and check_save are false
        // here, so a "Y" result shows no toast and does not reload.
        new ApiClient(data, "proc_worker_edit", hdr);
    }

    /**
     * Restarts polling only when the first visible row has changed since the last start. It then
     * stops every shared thread and starts one per row from start to end whose machine has an IoT
     * MAC, passing the row index as text so the reply can find its row. With rows 3 to 6 visible
     * and row 4 without a MAC, threads run for rows 3, 5 and 6.
     */
    void start_thread(int start, int end) {
        if (start != monitoring_start_position) {
            if(MyApplication.serviceThreads.size() > 0) {
                for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                    MyApplication.serviceThreads.get(i).stopForever();
                }
                MyApplication.serviceThreads.clear();
            }
            // When end is below start, for example when no row is completely visible and end is
            // -1, old threads are still stopped but none are started.
            for (int i = start; i <= end; i++) {
                if (machineItems.get(i).getMcIotMac() != null) {
                    ServiceThread thread = new ServiceThread(holder_hdr, "monitoring", machineItems.get(i).getMcIotMac(), i + "");
                    MyApplication.serviceThreads.add(thread);
                    thread.start();
                }
            }
            monitoring_start_position = start;
        }
    }

    /**
     * Set to -1 on each company reply so the next scroll callback always starts polling;
     * afterwards it holds the first visible row of the last start.
     */
    int monitoring_start_position;

    public void init_Handler() {
        // what == 1 carries a reply body in obj and the request name under "url" in the data
        // bundle; what == -1 carries an error text that is shown with its double quotes removed.
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                if (msg.what == 1) {
                    if (url.equals("proc_worker_view")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        Gson g = new Gson();
                        planDataArrayItem = g.fromJson(result_item, new TypeToken<ArrayItem<PlanData>>() {
                        }.getType());
                        if (planDataArrayItem.isSuccess()) {
                            // Only the first element of the reply is shown.
                            data = planDataArrayItem.getArrayitem().get(0);
                            Set_Contents();
                        } else {
                            Toast.makeText(getContext(), planDataArrayItem.getMessage(), Toast.LENGTH_SHORT).show();
                            // A failed record load closes the whole screen after the toast.
                            getActivity().finish();
                        }
                    } else if (url.equals("proc_worker_list")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        Gson g = new Gson();
                        workerListDataArrayItem = g.fromJson(result_item, new TypeToken<ArrayItem<WorkerListData>>() {
                        }.getType());
                    } else if (url.equals("proc_worker_edit")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        // Nothing in this branch runs unless the server answers "Y"; a failed edit
                        // shows nothing here.
                        if (result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            if (memo_save) {
                                Toast.makeText(getContext(), "저장되었습니다.", Toast.LENGTH_SHORT).show();
                                memo_save = false;
                            }
                            // After an assignment edit the detail is reloaded, so the next press
                            // of the check button reads the new wo_worker_check.
                            if (check_save) {
                                check_save = false;
                                Get_Contents();
                            }
                            // When a CustomDialog is held, its con text becomes the shown report
                            // before the dialog is dismissed.
                            if(dialog != null) {
                                tv_act_plan_detail_order_content.setText(dialog.con);
                                dialog.dismiss();
                            }
                        }
                    } else if (url.equals("proc_company_view")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        Gson g = new Gson();
                        // Stored on the host activity, where the navigation, estimate and
                        // year-list actions read it.
                        fa.enterpriseItem = g.fromJson(result_item, new TypeToken<ArrayItem_<CompanyData>>() {
                        }.getType());
                        if (fa.enterpriseItem.isSuccess()) {
                        } else {
                            Toast.makeText(getContext(), fa.enterpriseItem.getMessage(), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            // A failed reply has no machines to show.
                            return;
                        }

                        // Machines arrive grouped, and the list flattens every group's items into
                        // one list in order. An empty group list skips straight to the no-machine
                        // view.
                        if(fa.enterpriseItem.getArrayitem().getAlMachineData().size() > 0) {
                            machineItems = new ArrayList<>();
                            for(int i = 0; i < fa.enterpriseItem.getArrayitem().getAlMachineData().size(); i++){
                                machineItems.addAll(fa.enterpriseItem.getArrayitem().getAlMachineData().get(i).getItems());
                            }

                            // For each comma-separated airline, matching machines are numbered
                            // from 1 in list order. The first one is flagged show_position and
                            // last_position, and each later one takes last_position from entry j -
                            // 1. Because j - 1 is the entry just before in the list, each
                            // airline's machines are expected to sit next to each other: for A, A,
                            // B the second A ends the A run and B starts its own.
                            String[] air_lines = fa.enterpriseItem.getArrayitem().getCpAirline().toString().split(",");
                            for(String air_line : air_lines) {
                                int cnt = 1;
                                for (int j = 0; j < machineItems.size(); j++) {
                                    if (machineItems.get(j).getMcAirline().equals(air_line)) {
                                        machineItems.get(j).setIndex(cnt);
                                        if (cnt == 1) {
                                            machineItems.get(j).setShow_position(true);
                                            machineItems.get(j).setLast_position(true);

                                        } else if(cnt > 1){
                                            machineItems.get(j - 1).setLast_position(false);
                                            machineItems.get(j).setLast_position(true);
                                        }
                                        cnt++;
                                    }
                                }
                            }

                            // Chart clicks find the machine by mc_idx; with duplicate ids, the
                            // last match wins. A MAC that is empty or "0" shows a no-device toast;
                            // otherwise a MonitoringDialog opens with the bundle's ids and the
                            // matched machine.
                            machine_adapter = new ContentAdapter(getContext(), new ContentAdapter.chartClickListener() {
                                @Override
                                public void clickBtn(Bundle bundle) {
                                    String mc_idx = bundle.getString("mc_idx");
                                    String mac = bundle.getString("mac");
                                    MachineItem machineItem = null;
                                    for(int i = 0; i < machineItems.size(); i++){
                                        if(machineItems.get(i).getMcIdx().equals(mc_idx)) {
                                            machineItem = machineItems.get(i);
                                        }
                                    }
                                    if(TextUtils.isEmpty(mac) || mac.equals("0")){
                                        Toast.makeText(getContext(), "연결된 IoT 기기가 없습니다.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        MonitoringDialog cd = new MonitoringDialog(getContext(), fa.userItem.getArrayitem().getAgIdx(), bundle.getString("pt_idx"), bundle.getString("cp_idx"), mc_idx, bundle.getString("chart_type"), mac, machineItem);
                                        cd.show();
                                    }
                                }
                            });
                            machine_listRV.setAdapter(machine_adapter);
                            machine_adapter.addItem(machineItems);

                            // Every polling thread started after this reports to this handler, and
                            // the handler forwards each report to hdr.
                            holder_hdr = new MonitoringServiceHandler();
                            // True when the groups hold at least one machine; a list of only empty
                            // groups shows the no-machine view.
                            if (machineItems.size() > 0) {
                                if (thread != null) {
                                    thread.stopForever();
                                    thread = null;
                                }

                                // The loop stops at the first machine that has an IoT MAC. With
                                // more than four machines the list gets a fixed height of 150 ×
                                // px, which is 450dp (1350px at density 3); otherwise it wraps its
                                // content. Machines before that one, or all of them when none has
                                // a MAC, set wrap_content.
                                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                                for (int j = 0; j < machineItems.size(); j++) {
                                    if (machineItems.get(j).getMcIotMac() != null) {
                                        LinearLayout.LayoutParams lp;
                                        if (machineItems.size() > 4) {
                                            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50 * (px * 3));
                                            machine_listLL.setLayoutParams(lp);
                                        } else {
                                            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            machine_listLL.setLayoutParams(lp);
                                        }
                                        break;
                                    } else {
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        machine_listLL.setLayoutParams(lp);
                                    }
                                }
                            } else {
                                machine_listRV.setVisibility(View.GONE);
                                machine_noneTV.setVisibility(View.VISIBLE);
                            }
                            // Turning off change animations lets each notifyItemChanged from
                            // polling redraw its row in place, without the cross-fade.
                            RecyclerView.ItemAnimator animator = machine_listRV.getItemAnimator();
                            if (animator instanceof SimpleItemAnimator) {
                                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                            }
                            monitoring_start_position = -1;
                            // The cache holds a view for every machine, so rows scrolled away keep
                            // their views.
                            machine_listRV.setItemViewCacheSize(machineItems.size());
                            // RecyclerView also calls onScrolled after a layout changes the
                            // visible range, so polling can start without a user scroll.
                            machine_listRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                                }

                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                    // The first row may be only partly visible, while the last
                                    // must be fully visible; both go to start_thread as the
                                    // polling range.
                                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

                                    start_thread(firstVisiblePosition, lastVisiblePosition);
                                }
                            });
                        } else {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            machine_listLL.setLayoutParams(lp);
                            machine_listRV.setVisibility(View.GONE);
                            machine_noneTV.setVisibility(View.VISIBLE);
                        }
                    }

                    // Checked separately from the chain above. The reply's resultItem message
                    // carries the row index that MonitoringServiceHandler sent as "i".
                    if (url.equals("proc_monitoring")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        Gson g = new Gson();
                        ArrayItem<MonitoringData> monitoringArray = g.fromJson(result_item, new TypeToken<ArrayItem<MonitoringData>>() {
                        }.getType());
                        int position = Integer.parseInt(result_item.get("resultItem").getAsJsonObject().get("message").getAsString());
                        // Both outcomes mark the row as running and redraw it. Success stores the
                        // data and failure stores null. Both also clear stop_ui_change, which
                        // MonitoringServiceHandler set before the request.
                        if (monitoringArray.isSuccess()) {
                            machineItems.get(position).setRunning(true);
                            machineItems.get(position).setMonitoring(monitoringArray);
                            machine_adapter.notifyItemChanged(position, null);
                            MyApplication.stop_ui_change = false;
                        } else {
                            machineItems.get(position).setRunning(true);
                            machineItems.get(position).setMonitoring(null);
                            machine_adapter.notifyItemChanged(position, null);
                            MyApplication.stop_ui_change = false;
                        }
                    }
                } else if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    public void init_Transfer() {
        // Handles photo traffic. It uses the same what codes and "url" key as hdr.
        tdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.e("tdr", tdr.toString());
                Log.e("msg", msg.toString());
                String url = msg.getData().getString("url");

                if (msg.what == 1) {
                    if (url.equals("proc_worker_file")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        Gson g = new Gson();
                        workImgDataArrayItem = g.fromJson(result_item, new TypeToken<ArrayItem<WorkImgData>>() {
                        }.getType());

                        // On success, each file's URL is added to the list, and the file is
                        // downloaded in the background under a name built from its stored
                        // filename.
                        if (workImgDataArrayItem.isSuccess()) {
                            items = new ArrayList<>();
                            for (int i = 0; i < workImgDataArrayItem.getArrayitem().size(); i++) {
                                imageitems.add(workImgDataArrayItem.getArrayitem().get(i).getUrl());
                                // split("\\.")[0] keeps the text before the first dot, and
                                // ImageDownload trims that name further.
                                new ImageDownload(workImgDataArrayItem.getArrayitem().get(i).getPfiFilename().split("\\.")[0]).execute(workImgDataArrayItem.getArrayitem().get(i).getUrl());
                            }
                            PlanImageadapter.addItem(imageitems);
                        }
                        // The progress bar is hidden whether or not the file list succeeded.
                        progress.setVisibility(View.GONE);
                    } else if (url.equals("proc_work_photo_write")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        // After a successful upload or delete, the local /SelbeTro folder is
                        // emptied, RESULT_OK is set for the host activity, and the detail is
                        // reloaded. That reload runs Set_Contents, which sets uploadFinish back to
                        // true.
                        if (result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            Common.getInstance().setDirEmpty(getContext(), "/SelbeTro");
                            Intent intent = new Intent();
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            Get_Contents();
                        } else {
                            // On failure the server's message is shown and uploadError is raised.
                            // uploadFinish stays false, because no reload runs Set_Contents.
                            Toast.makeText(getContext(), result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            MyApplication.uploadError = true;
                        }
                    }
                } else if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Every action here reads data or fa.enterpriseItem, so each one depends on the record reply,
     * and some also on the company reply, having arrived.
     */
    private void init_Listener() {
        tv_act_plan_detail_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zip, x and y of the work and x and y of the loaded company data must all be
                // non-empty to open navigation; if any one is missing, the same copy-the-address
                // message is shown. The company coordinates are passed on, parsed with
                // Double.parseDouble, y first and then x.
                if(data.getWorkData().getCpZip() != null && !data.getWorkData().getCpZip().equals("")) {
                    if(data.getWorkData().getCpMapx() != null && !data.getWorkData().getCpMapx().equals("")) {
                        if(data.getWorkData().getCpMapy() != null && !data.getWorkData().getCpMapy().equals("")
                                && fa.enterpriseItem != null && !TextUtils.isEmpty(fa.enterpriseItem.getArrayitem().getCpMapx()) && !TextUtils.isEmpty(fa.enterpriseItem.getArrayitem().getCpMapy())) {
                            Common.getInstance().navigationDialog(getContext(), fa.enterpriseItem.getArrayitem().getPtName(), Double.parseDouble(fa.enterpriseItem.getArrayitem().getCpMapy()), Double.parseDouble(fa.enterpriseItem.getArrayitem().getCpMapx()));
                        } else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                            dialogBuilder.setTitle("콤프케어 작업자");
                            dialogBuilder.setMessage("우편번호 혹은 주소가 잘못되어 연결이 불가합니다.\n주소를 복사하여 외부 네비게이션을 사용해주세요.");
                            dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.show();
                        }
                    } else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                        dialogBuilder.setTitle("콤프케어 작업자");
                        dialogBuilder.setMessage("우편번호 혹은 주소가 잘못되어 연결이 불가합니다.\n주소를 복사하여 외부 네비게이션을 사용해주세요.");
                        dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.show();
                    }
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("콤프케어 작업자");
                    dialogBuilder.setMessage("우편번호 혹은 주소가 잘못되어 연결이 불가합니다.\n주소를 복사하여 외부 네비게이션을 사용해주세요.");
                    dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });

        // Sends the report text as currently shown, along with the ticked labels rebuilt from the
        // boxes. With no box ticked it sends "(점검 완료)", the same label the seventh box has in
        // memo_txt. memo_save makes the edit reply show the saved toast.
        memo_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memo_save = true;
                result = "";
                CheckBox[] checked = {check_01, check_02, check_03, check_04, check_05, check_06, check_07, check_08};
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i].isChecked()) {
                        result += "(" + checked[i].getText().toString() + ")";
                    }
                }
                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                data.put("wr_idx", wr_idx);
                data.put("mb_id", fa.userItem.getArrayitem().getMbId());
                data.put("wr_memo_report", tv_act_plan_detail_order_content.getText().toString());
                if (!TextUtils.isEmpty(result)) {
                    data.put("wr_memo_report_sub", result);
                } else {
                    data.put("wr_memo_report_sub", "(점검 완료)");
                }
                new ApiClient(data, "proc_worker_edit", hdr);
            }
        });

        tv_act_plan_detail_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and "", so the confirm dialog opens only when
                // the record has a number.
                if ( !TextUtils.isEmpty(call) && !call.equals("")) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("콤프케어 작업자");
                    dialogBuilder.setMessage("전화연결 하시겠습니까?");
                    dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            try {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call. Any exception from parsing or starting the
                                // activity shows the bad-format toast.
                                Uri uri = Uri.parse("tel:" + call);
                                getContext().startActivity(new Intent(Intent.ACTION_DIAL, uri));
                                dialog.dismiss();
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "전화번호 형식이 올바르지 않습니다.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                } else {
                    Toast.makeText(getContext(), "전화번호가 없습니다.", Toast.LENGTH_LONG).show();
                }
            }
        });

        enterprise_card_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "명함 관리");
                intent.putExtra("type", "business_card_management");
                // Opens card management for the record's company id.
                intent.putExtra("value1", data.getCpIdx());
                startActivity(intent);
            }
        });

        tv_act_plan_detail_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 15 after-work photos are allowed. The picker allows 15 minus the current
                // count, so with 11 photos shown, 4 more can be picked.
                int selectSize = afterImageAdapter.getItemCount();
                if (selectSize < 15) {
                    TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getContext())
                            .setImageProvider(new TedBottomPicker.ImageProvider() {
                                @Override
                                public void onProvideImage(ImageView imageView, Uri imageUri) {
                                    Glide.with(getContext()).load(imageUri).apply(RequestOptions.centerCropTransform()).into(imageView);
                                }
                            }).setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                                @Override
                                public void onImagesSelected(ArrayList<Uri> uriList) {
                                    // The selection replaces imageUriArray, which is then uploaded
                                    // as one request. ImageDownload's onPostExecute also appends
                                    // to this list.
                                    imageUriArray.clear();
                                    imageUriArray.addAll(uriList);

                                    ArrayList<String> arr = new ArrayList<>();
                                    for (int i = 0; i < uriList.size(); i++) {
                                        arr.add(uriList.get(i).toString());
                                    }

                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                                    data.put("wo_idx", wo_idx);
                                    data.put("wr_idx", wr_idx);
                                    data.put("mb_id", Common.getInstance().getPref(getContext(), "id"));
                                    // uploadFinish stays false until the reload after a successful
                                    // upload reaches Set_Contents.
                                    MyApplication.uploadFinish = false;
                                    // This ApiClient form takes a Context and the URI list, and
                                    // the reply goes to tdr's proc_work_photo_write branch.
                                    new ApiClient(getContext(), data, "proc_work_photo_write", imageUriArray, tdr);
                                }
                            }).setCompleteButtonText("저장").setPeekHeight(2400).setPreviewMaxCount(1000)
                            .setSelectMaxCount(15 - selectSize).create();
                    tedBottomPicker.show(getActivity().getSupportFragmentManager());
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("콤프케어 작업자");
                    dialogBuilder.setMessage("사진은 최대 15개까지 등록가능합니다.");
                    dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });

        // Saves the ticked labels and report, then opens the completion screen at once, without
        // waiting for the edit reply. An empty result falls back to "(점검 완료)". Request code 100 is
        // the one onActivityResult answers.
        tv_act_plan_detail_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> save_data = new HashMap<>();
                save_data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                save_data.put("wr_idx", wr_idx);
                save_data.put("mb_id", fa.userItem.getArrayitem().getMbId());
                if (TextUtils.isEmpty(result)) {
                    save_data.put("wr_memo_report_sub", "(점검 완료)");
                } else {
                    save_data.put("wr_memo_report_sub", result);
                }
                save_data.put("wr_memo_report", tv_act_plan_detail_order_content.getText().toString());
                new ApiClient(save_data, "proc_worker_edit", hdr);

                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "A/S 완료");
                intent.putExtra("type", "deal");
                // The completion screen gets the invoice id as value1 and the work order's IoT MAC
                // as value2.
                intent.putExtra("value1", data.getInvoiceData().getIvIdx());
                intent.putExtra("value2", data.getWorkData().getWoIotMac());
                startActivityForResult(intent, 100);
            }
        });

        tv_act_plan_detail_enterprise_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "보유기종 관리");
                intent.putExtra("type", "machine");
                intent.putExtra("value1", data.getWorkData().getPtIdx());
                startActivity(intent);
            }
        });

        viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "접수사진 보기");
                intent.putExtra("type", "before");
                intent.putExtra("value1", data.getWrIdx());
                intent.putExtra("value2", data.getWoIdx());
                startActivity(intent);
            }
        });

        ll_act_enterprise_year_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is built from the agency's member id as the host, plus the
                // invoice's ag, cp and pt ids. The whole address is URL-encoded so it survives as
                // one query parameter of the web wrapper address opened below.
                String incodeUrl = URLEncoder.encode("https://"+ fa.userItem.getArrayitem().getAgency().getMbId() +".portal.example/sell/invoice/invoice_total_item/?ag_idx="+data.getInvoiceData().getAgIdx()+"&cp_idx="+data.getInvoiceData().getCpIdx()+"&pt_idx="+data.getInvoiceData().getPtIdx());
                Intent intent = new Intent(getContext(), WebviewAct.class);
                intent.putExtra("title", "매출 내역");
                // The wrapper path also carries the signed-in member id before the encoded page
                // address.
                intent.putExtra("url","https://"+ fa.userItem.getArrayitem().getAgency().getMbId() +".portal.example/api/web/" + fa.userItem.getArrayitem().getMbId() + "/?url="+ incodeUrl);
                startActivity(intent);
            }
        });

        ll_act_plan_picture_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "서비스 사진");
                intent.putExtra("type", "service_image");
                intent.putExtra("value1", data.getAgIdx());
                intent.putExtra("value2", data.getWorkData().getPtIdx());
                startActivity(intent);
            }
        });

        reWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "거래명세표 수정/등록");
                intent.putExtra("type", "Invoice_management");
                intent.putExtra("value1", data.getInvoiceData().getIvIdx());
                startActivity(intent);
            }
        });

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dialog.setTitle(R.string.app_name);
                dialog.setCancelable(false);
                boolean workerChecked = false;
                // The toggle reads wo_worker_check from the loaded detail, which is reloaded after
                // a successful edit: "Y" sends wr_check "N" (cancel the assignment), and anything
                // else sends "Y". Memo fields are resent only when non-empty.
                if(data.getWorkData().getWoWorkerCheck().equals("Y")){
                    workerChecked = true;
                }
                String message;
                if(workerChecked) {
                    message = "배정취소 하시겠습니까?";
                } else {
                    message = "배정확인 하시겠습니까?";
                }
                dialog.setMessage(message);
                // Lambdas capture only effectively final locals, so workerChecked is copied here
                // before the positive button uses it.
                boolean finalWorkerChecked = workerChecked;
                String memo_sub = data.getWrMemoReportSub();
                String memo = data.getWrMemoReport();
                // check_save is set before the request, so the hdr reply reloads the record and
                // the next press reads the new wo_worker_check.
                dialog.setPositiveButton("확인", (dialog11, which) -> {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                    data.put("wr_idx", wr_idx);
                    data.put("mb_id", fa.userItem.getArrayitem().getMbId());
                    data.put("wr_check", finalWorkerChecked ? "N" : "Y");
                    if(!TextUtils.isEmpty(memo)){
                        data.put("wr_memo_report", memo);
                    }
                    if(!TextUtils.isEmpty(memo_sub)) {
                        data.put("wr_memo_report_sub", memo_sub);
                    }
                    check_save = true;
                    new ApiClient(data, "proc_worker_edit", hdr);
                    dialog11.dismiss();
                });
                dialog.setNegativeButton("취소", (dialog2, which) -> dialog2.dismiss());
                dialog.show();
            }
        });

        plan_partner_memoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Partner name, memo and id come from the record's work data. After the dialog's
                // button, the record is reloaded to show the saved memo.
                String partner_memo = data.getWorkData().getPtMemo();
                String partner_name = data.getWorkData().getPtName();
                PartnerMemoDialog md = new PartnerMemoDialog(getContext(), partner_name, partner_memo, data.getWorkData().getPtIdx(), new PartnerMemoDialog.PartnerMemoDialogListener() {
                    @Override
                    public void clickBtn() {
                        Get_Contents();
                    }
                });
                md.show();
            }
        });

        ll_act_enterprise_estimate_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "견적서 관리");
                intent.putExtra("type", "estimate_list");
                // Reads the company reply, so this needs proc_company_view to have succeeded.
                intent.putExtra("value1", fa.enterpriseItem.getArrayitem().getAgIdx());
                intent.putExtra("value2", fa.enterpriseItem.getArrayitem().getCpIdx());
                startActivity(intent);
            }
        });

        plan_addr_copyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the first address line, not the detail line in address2.
                ClipData clipData = ClipData.newPlainText("copy_addr", tv_act_plan_detail_address1.getText());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getContext(), "주소가 복사되었습니다.", Toast.LENGTH_SHORT).show();
            }
        });

        addr_modifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "장소 정보 수정");
                intent.putExtra("type", "place_adjust3");
                // The place screen gets the work-order id as value1 and an empty value2.
                intent.putExtra("value1", wo_idx);
                intent.putExtra("value2", "");
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Stops only the thread kept in the field; the shared polling threads were already stopped in
     * onStop. The local download folder is emptied here as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            thread.stopForever();
        }
        Common.getInstance().setDirEmpty(getContext(), "/SelbeTro");
    }

    /**
     * The position argument is ignored. lastIndex moves forward by limitCount only when count
     * equals limitCount, for example from 0 to 10.
     */
    @Override
    public void onLoadMore(int position) {
        if (count == limitCount) {
            lastIndex += limitCount;
        }
    }

    /**
     * Downloads one URL off the main thread into DCIM/SelbeTro/<name>.jpg, then on the main thread
     * appends that file's URI to imageUriArray.
     */
    private class ImageDownload extends AsyncTask<String, Integer, Void> {
        private final String SAVE_FOLDER = "/SelbeTro";
        private String fileName;

        public ImageDownload(String fileName) {
            // Drops the first eight characters and the last one: "abcdefgh123X" becomes "123".
            // Names shorter than nine characters throw StringIndexOutOfBoundsException here, on
            // the caller's thread.
            this.fileName = fileName.substring(8,fileName.length() -1);
        }

        @Override
        protected Void doInBackground(String... params) {
            // Files go to DCIM/SelbeTro on external storage, the same folder emptied after
            // uploads and in onDestroy.
            String savePath = Environment.getExternalStorageDirectory() + "/DCIM"+SAVE_FOLDER;
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileUrl = params[0];
            String localPath = Environment.getExternalStorageDirectory() + "/DCIM"+SAVE_FOLDER+"/" + fileName + ".jpg";
            try {
                URL imgUrl = new URL(fileUrl);
                HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                // The buffer is sized to the reported content length, and each read fills at most
                // that many bytes.
                int len = conn.getContentLength();
                byte[] tmpByte = new byte[len];
                InputStream is = conn.getInputStream();
                File file = new File(localPath);
                // 파일 저장
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                int read;
                while (true) {
                    // read returns -1 at the end of the stream, which ends the loop; only the
                    // bytes actually read are written.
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String targetDir = Environment.getExternalStorageDirectory() + "/DCIM" + SAVE_FOLDER;
            File file = new File(targetDir + "/" + fileName + ".jpg");
            imageUriArray.add(Uri.fromFile(file));
        }
    }

    /**
     * Only the deal screen's request 100 with RESULT_OK is handled: MainActivity opens with
     * FLAG_ACTIVITY_NEW_TASK and this activity finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == 100) {
                startActivity(new Intent(getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                getActivity().finish();
            }
        }
    }

    /**
     * Each polling thread posts its MAC followed by "i" and the row index, as one string in obj.
     * The string is split at the first "i", so "AABBCCi3" gives the MAC "AABBCC" and the index
     * "3"; a MAC that itself contained a lowercase i would split too early.
     */
    class MonitoringServiceHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            String msg_data = msg.obj.toString();
            String get_mac = msg_data.substring(0, msg_data.indexOf("i"));
            String i = msg_data.substring(msg_data.indexOf("i") + 1);

            // Stays true until hdr's proc_monitoring branch handles the reply and clears it.
            MyApplication.stop_ui_change = true;

            HashMap<String, String> data = new HashMap<>();
            data.put("mac", get_mac);
            data.put("i", i);
            // hdr reads the reply's resultItem message as the row index and updates that row of
            // machineItems.
            new ApiClient(data, "proc_monitoring", hdr);
        }
    }
}
