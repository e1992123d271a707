/*
 * Shows one company's details and its machines, and keeps the visible machines' live monitoring
 * readings current. Get_Contents sends proc_company_view with the agency and company ids. The
 * reply reaches the hdr handler, which parses it with Gson into the host activity's enterpriseItem
 * and calls Set_Contents to fill the views and build the machine list. Set_Contents starts
 * ServiceThread workers that post to a MonitoringServiceHandler, which turns each post into a
 * proc_monitoring request; the reply, again through hdr, updates one machine row by position.
 * Workers live in the shared MyApplication.serviceThreads list, are restarted when the list
 * scrolls and are stopped in onStop, while MyApplication.finishMonitoring and stop_ui_change are
 * flags flipped around pauses and pending requests.
 */
package kr.co.selbetro.Fragment.Enterprise;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.WebviewAct;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.Company.Machine.Product.MonitoringData;
import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ContentAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.CustomView.MonitoringDialog;
import kr.co.selbetro.Util.CustomView.PartnerMemoDialog;
import kr.co.selbetro.Util.ServiceThread;

/**
 * Needs a host of type FragmentActivity: onAttach casts the activity, and the host's userItem and
 * enterpriseItem are read all through the class.
 */
public class Enterprise_Fragment extends Fragment {

    /**
     * Worker for the first machine, started by Set_Contents. It is kept apart from
     * MyApplication.serviceThreads and is stopped and replaced on the next reload.
     */
    ServiceThread thread;
    /**
     * Company id sent with proc_company_view and passed to the service and card screens; it stays
     * null when the no-argument constructor was used.
     */
    String cp_idx;
    /**
     * True once Set_Contents has put at least one machine in the list, false when the company has
     * none.
     */
    boolean equipment = false;
    FragmentActivity fa;
    String call_hp;
    int finalPosition;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity type.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that hdr can tell when a network reply arrives after the fragment has
        // detached.
        fa = null;
    }

    public Enterprise_Fragment() {
    }

    /**
     * The handler given here is overwritten by init_Handler when the view is created, so replies
     * go to that new handler instead.
     */
    public Enterprise_Fragment(Handler hdr, String cp_idx) {
        this.hdr = hdr;
        this.cp_idx = cp_idx;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first show this runs after the Get_Contents call in onCreateView, so two
        // proc_company_view requests go out and each reply rebuilds the screen through
        // Set_Contents.
        Get_Contents();
        // Cleared only while the fragment is resumed; onPause, onStop and the partner memo dialog
        // set it back to true.
        MyApplication.finishMonitoring = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.finishMonitoring = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops and forgets every worker in the application-wide list, including those started by
        // start_thread; the single thread field is not part of that list.
        if (MyApplication.serviceThreads.size() > 0) {
            for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                MyApplication.serviceThreads.get(i).stopForever();
            }
            MyApplication.serviceThreads.clear();
        }
        MyApplication.finishMonitoring = true;
    }

    /**
     * Receives the replies to both API calls: what -1 carries an error text and what 1 carries a
     * result. It is created in init_Handler.
     */
    private Handler hdr;
    private Handler handler;

    SwipeRefreshLayout swipe;
    NestedScrollView scroll;
    TextView add_line, line, ll_act_enterprise_year_list, enterprise_card_list;
    ImageView plus;
    LinearLayout addFrame, qrLL;

    TextView tv_act_enterprise_name, tv_act_enterprise_office, tv_act_enterprise_corporate_number;
    TextView tv_act_enterprise_address1, tv_act_enterprise_address2;
    TextView tv_act_enterprise_ceo, enterprise_partner_memoTV;
    TextView tv_act_enterprise_representative;
    TextView tv_act_enterprise_responsibility1, tv_act_enterprise_responsibility2;
    TextView year, mae, su, misu,
            enterprise_addr_copyTV, tv_act_enterprise_navigation,
            ll_act_enterprise_work_accept, refresh;
    LinearLayout ll_act_enterprise_work_list, maeFrame, suFrame, enterprise_callLL,
            machineLL, ll_act_enterprise_deal_list, ll_act_enterprise_memo, ll_act_enterprise_kakao;
    TextView ll_act_enterprise_picture_list, ll_act_enterprise_estimate_list;
    LinearLayout ll_act_enterprise_check_list;

    RecyclerView rv_act_enterprise_list;
    TextView tv_act_enterprise_list_content;

    ContentAdapter adapter;

    /**
     * Machines of every machine group flattened into one list in reply order. The same index is
     * used here, for adapter.notifyItemChanged and as the i value sent to proc_monitoring.
     */
    ArrayList<MachineItem> machineItems;

    ArrayItem_<CompanyData> machineData;

    String user_id;
    String agency_id;

    /**
     * Fires the request and returns at once; the result arrives later on hdr. It reads fa, so it
     * must run while the fragment is attached, or a NullPointerException follows.
     */
    void Get_Contents() {
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        data.put("cp_idx", cp_idx);

        new ApiClient(data, "proc_company_view", hdr);

    }

    void Set_Contents() {
        //화면에 업체의 정보를 출력

        tv_act_enterprise_name.setText(fa.enterpriseItem.getArrayitem().getPtName());
        tv_act_enterprise_office.setText(fa.enterpriseItem.getArrayitem().getCpName());
        tv_act_enterprise_corporate_number.setText(fa.enterpriseItem.getArrayitem().getPtCode());
        tv_act_enterprise_address1.setText(fa.enterpriseItem.getArrayitem().getCpAddr());
        tv_act_enterprise_address2.setText(Common.getInstance().isNull(fa.enterpriseItem.getArrayitem().getCpAddrSub()).toString());
        tv_act_enterprise_ceo.setText(Common.getInstance().isNull(fa.enterpriseItem.getArrayitem().getPtCeo()).toString());
        call_hp = fa.enterpriseItem.getArrayitem().getCallHp();
        // Shows the current year from the device clock with the 년 suffix, not a year taken from
        // the reply.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년");
        Calendar cal = Calendar.getInstance();
        year.setText(sdf.format(cal.getTime()));

        // Integer.parseInt throws NumberFormatException for a null, empty or non-digit string, so
        // these money fields must come back as plain integers.
        misu.setText(Common.getInstance().moneyFormatToWon(Integer.parseInt(fa.enterpriseItem.getArrayitem().getPtSellwillMoney())) + "원");

        // Users whose type2 is eng see only this amount; the two other amount frames are hidden
        // and their texts are never set.
        if (!TextUtils.isEmpty(fa.userItem.getArrayitem().getMbType2()) && fa.userItem.getArrayitem().getMbType2().equals("eng")) {
            maeFrame.setVisibility(View.GONE);
            suFrame.setVisibility(View.GONE);
        } else {
            mae.setText(Common.getInstance().moneyFormatToWon(Integer.parseInt(fa.enterpriseItem.getArrayitem().getPtSellMoney())) + "원");
            su.setText(Common.getInstance().moneyFormatToWon(Integer.parseInt(fa.enterpriseItem.getArrayitem().getPtSellokMoney())) + "원");
        }

        // Only the number of groups is tested here, so a non-empty list of empty groups still
        // reaches the empty-list branch further down, where machineItems.size() is 0.
        if (fa.enterpriseItem.getArrayitem().getAlMachineData().size() != 0) {

            machineItems = new ArrayList<>();

            for (int i = 0; i < fa.enterpriseItem.getArrayitem().getAlMachineData().size(); i++) {
                machineItems.addAll(fa.enterpriseItem.getArrayitem().getAlMachineData().get(i).getItems());
            }

            // Comma-separated air line names from the company; toString() throws if the value is
            // null.
            String[] air_lines = fa.enterpriseItem.getArrayitem().getCpAirline().toString().split(",");

            // number the machines of each air line and mark its first and last entry
            for (String air_line : air_lines) {
                int cnt = 1;

                for (int i = 0; i < machineItems.size(); i++) {
                    // getMcAirline() is called on every item, so each machine needs a non-null air
                    // line. Machines whose air line is not in the list get no index from this
                    // loop.
                    if (machineItems.get(i).getMcAirline().equals(air_line)) {

                        machineItems.get(i).setIndex(cnt);

                        // For air lines A,B and machines in the order [A, A, B]: the first A gets
                        // index 1 with both the show and last marks. The second A gets 2, takes
                        // the last mark and clears it on the item before it. B gets index 1 with
                        // both marks. i - 1 is the item directly before in the list, whatever its
                        // air line.
                        if (cnt == 1) {
                            machineItems.get(i).setShow_position(true);
                            machineItems.get(i).setLast_position(true);
                        } else if (cnt > 1) {
                            machineItems.get(i - 1).setLast_position(false);
                            machineItems.get(i).setLast_position(true);
                        }

                        cnt++;
                    }
                }
            }

            // The click callback receives the row's ids and mac in a Bundle and opens the live
            // chart dialog for that machine.
            adapter = new ContentAdapter(getContext(), new ContentAdapter.chartClickListener() {
                @Override
                public void clickBtn(Bundle bundle) {
                    String mc_idx = bundle.getString("mc_idx");
                    String mac = bundle.getString("mac");
                    MachineItem machineItem = null;
                    // The loop runs to the end, so when two items share an mc_idx the last one
                    // wins; machineItem stays null when none match.
                    for (int i = 0; i < machineItems.size(); i++) {
                        if (machineItems.get(i).getMcIdx().equals(mc_idx)) {
                            machineItem = machineItems.get(i);
                        }
                    }
                    // A mac of "0" counts the same as an empty one: no device is linked, and only
                    // a toast appears.
                    if (!TextUtils.isEmpty(mac) && !mac.equals("0")) {
                        new MonitoringDialog(getContext(), fa.userItem.getArrayitem().getAgIdx(), bundle.getString("pt_idx"),
                                bundle.getString("cp_idx"), mc_idx, bundle.getString("chart_type"), mac, machineItem).show();
                    } else {
                        Toast.makeText(getContext(), "연결된 IoT 기기가 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            rv_act_enterprise_list.setAdapter(adapter);
            adapter.addItem(machineItems);
            equipment = true;
            // Made before any worker starts, so that every worker created below and in
            // start_thread posts to this handler.
            holder_hdr = new MonitoringServiceHandler();
            if (machineItems.size() > 0) {
                // A worker left from an earlier load is stopped first, so repeated reloads do not
                // leave old workers polling.
                if (thread != null) {
                    thread.stopForever();
                    thread = null;
                }
                // Only the first machine is started here, tagged as position 0. If its mac is
                // null, nothing starts until a scroll calls start_thread.
                if (machineItems.get(0).getMcIotMac() != null) {
                    thread = new ServiceThread(holder_hdr, "monitoring", machineItems.get(0).getMcIotMac(), "0");
                    monitoring_start_position = 0;
                    finalPosition = 0;
                    thread.start();
                }
                // 3dp converted to pixels for the current screen density; at density 2.0 px is 6.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                // The first machine that has a mac sets the box height and ends the loop. Machines
                // before it without a mac set wrap-content, which is also the final result when no
                // machine has a mac.
                for (int i = 0; i < machineItems.size(); i++) {
                    if (machineItems.get(i).getMcIotMac() != null) {
                        if (machineItems.size() > 4) {
                            // More than four machines fixes the box at 150 × 3dp = 450dp, which is
                            // 900 pixels at density 2.0; four or fewer let it wrap its content.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px * 150);
                            machineLL.setLayoutParams(lp);
                        } else {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            machineLL.setLayoutParams(lp);
                        }
                        break;
                    } else {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        machineLL.setLayoutParams(lp);
                    }
                }

            } else {
                // Reached when every group was empty: the list is hidden and the empty-state text
                // is shown instead.
                rv_act_enterprise_list.setVisibility(View.GONE);
                tv_act_enterprise_list_content.setVisibility(View.VISIBLE);
                equipment = false;
            }

            RecyclerView.ItemAnimator animator = rv_act_enterprise_list.getItemAnimator();
            // Turns off change animations, so each notifyItemChanged from a monitoring reply
            // redraws the row without the default cross-fade.
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            // Set to -1 after the 0 assigned above, so the first scroll event, even one with first
            // visible position 0, passes start_thread's change test and starts workers.
            monitoring_start_position = -1;
            // The view cache is as large as the list, so rows scrolled off screen keep their bound
            // views.
            rv_act_enterprise_list.setItemViewCacheSize(machineItems.size());
            // Each reload adds the listener anew, so the one of the load before is dropped first.
            rv_act_enterprise_list.clearOnScrollListeners();
            rv_act_enterprise_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The cast assumes the list uses a GridLayoutManager; any other manager throws
                    // ClassCastException here.
                    GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // Uses the last completely visible row rather than the last visible one, so a
                    // half-shown row at the bottom gets no worker.
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

                    start_thread(firstVisiblePosition, lastVisiblePosition);


                }
            });
        } else {
            rv_act_enterprise_list.setVisibility(View.GONE);
            tv_act_enterprise_list_content.setVisibility(View.VISIBLE);
            equipment = false;
        }

    }

    /**
     * Turns each worker post into a proc_monitoring request; the reply goes to hdr, not back to
     * this handler.
     */
    class MonitoringServiceHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // message holds the mac address, then "i", then the item position
            String msg_data = msg.obj.toString();
            // indexOf takes the first i, so the mac part must not contain that letter. "xxi3"
            // gives mac xx and position 3. Text with no i at all makes substring(0, -1) throw
            // StringIndexOutOfBoundsException.
            String get_mac = msg_data.substring(0, msg_data.indexOf("i"));
            String i = msg_data.substring(msg_data.indexOf("i") + 1);
            // Set to true while a monitoring request is pending; hdr sets it back to false when
            // the reply comes in.
            MyApplication.stop_ui_change = true;
            HashMap<String, String> data = new HashMap<>();
            data.put("mac", get_mac);
            data.put("i", i);
            new ApiClient(data, "proc_monitoring", hdr);
        }
    }


    /**
     * First visible position seen by the last start_thread run, or -1 after Set_Contents so that
     * the next scroll restarts the workers.
     */
    int monitoring_start_position;

    // restarts the monitoring threads for the visible items when the first visible position changes
    void start_thread(int start, int end) {
        // Only a change in the first visible position restarts the workers. A scroll that moves
        // only the last visible position keeps the old set.
        if (start != monitoring_start_position) {
            if (MyApplication.serviceThreads.size() > 0) {
                for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                    MyApplication.serviceThreads.get(i).stopForever();
                }
                MyApplication.serviceThreads.clear();
            }

            // When end is below start, for example RecyclerView.NO_POSITION (-1) because no row is
            // fully visible, the old workers are stopped, no new one starts, and start is still
            // recorded.
            for (int i = start; i <= end; i++) {
                if (machineItems.get(i).getMcIotMac() != null) {
                    // The row position is passed as text. MonitoringServiceHandler reads a
                    // position after the letter i from the messages it receives.
                    ServiceThread thread = new ServiceThread(holder_hdr, "monitoring", machineItems.get(i).getMcIotMac(), "" + i);
                    MyApplication.serviceThreads.add(thread);
                    thread.start();
                }
            }
            monitoring_start_position = start;
        }

    }


    MonitoringServiceHandler holder_hdr;


    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, as a fragment view must be; the fragment manager adds it to
        // the container itself.
        View v = inflater.inflate(R.layout.frag_enterprise, container, false);
        swipe = v.findViewById(R.id.swipe);
        scroll = v.findViewById(R.id.scroll);

        add_line = v.findViewById(R.id.add_line);
        plus = v.findViewById(R.id.plus);
        addFrame = v.findViewById(R.id.addFrame);
        ll_act_enterprise_year_list = v.findViewById(R.id.ll_act_enterprise_year_list);
        enterprise_card_list = v.findViewById(R.id.enterprise_card_list);

        tv_act_enterprise_name = v.findViewById(R.id.tv_act_enterprise_name);
        tv_act_enterprise_office = v.findViewById(R.id.tv_act_enterprise_office);
        tv_act_enterprise_corporate_number = v.findViewById(R.id.tv_act_enterprise_corporate_number);

        tv_act_enterprise_address1 = v.findViewById(R.id.tv_act_enterprise_address1);
        tv_act_enterprise_address2 = v.findViewById(R.id.tv_act_enterprise_address2);

        tv_act_enterprise_ceo = v.findViewById(R.id.tv_act_enterprise_ceo);

        year = v.findViewById(R.id.year);
        mae = v.findViewById(R.id.mae);
        su = v.findViewById(R.id.su);
        misu = v.findViewById(R.id.misu);
        maeFrame = v.findViewById(R.id.maeFrame);
        suFrame = v.findViewById(R.id.suFrame);
        enterprise_addr_copyTV = v.findViewById(R.id.enterprise_addr_copyTV);
        tv_act_enterprise_navigation = v.findViewById(R.id.tv_act_enterprise_navigation);

        ll_act_enterprise_work_accept = v.findViewById(R.id.ll_act_enterprise_work_accept);
        refresh = v.findViewById(R.id.refresh);

        rv_act_enterprise_list = v.findViewById(R.id.rv_act_enterprise_list);
        tv_act_enterprise_list_content = v.findViewById(R.id.tv_act_enterprise_list_content);

        ll_act_enterprise_picture_list = v.findViewById(R.id.ll_act_enterprise_picture_list);

        ll_act_enterprise_estimate_list = v.findViewById(R.id.ll_act_enterprise_estimate_list);
        ll_act_enterprise_work_list = v.findViewById(R.id.ll_act_enterprise_work_list);
        ll_act_enterprise_deal_list = v.findViewById(R.id.ll_act_enterprise_deal_list);
        ll_act_enterprise_check_list = v.findViewById(R.id.ll_act_enterprise_check_list);
        qrLL = v.findViewById(R.id.qrLL);
        enterprise_partner_memoTV = v.findViewById(R.id.enterprise_partner_memoTV);
        enterprise_callLL = v.findViewById(R.id.enterprise_callLL);
        machineLL = v.findViewById(R.id.machineLL);


        // init_Handler must run before Get_Contents so that the request has a handler for its
        // reply; init_Listener needs the views found above.
        init_Handler();
        init_Listener();
        Get_Contents();
        // Html.fromHtml renders the <b> tag, so the second word of the label appears in bold.
        ll_act_enterprise_picture_list.setText(Html.fromHtml("서비스 <b>  사진</b>"));
        return v;
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);
                // Messages with any other what value are ignored.
                if (msg.what == -1) {
                    // Shows the error text with its double quotes removed.
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                } else if (msg.what == 1) {
                    String url = msg.getData().getString("url");
                    // Every result reply is logged at error level with its endpoint name.
                    Log.e("init_Handler", url);

                    if (url.equals("proc_company_view")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        // Stored on the host activity, so the click listeners below read the
                        // latest company reply through fa.
                        fa.enterpriseItem = new Gson().fromJson(result_item, new TypeToken<ArrayItem_<CompanyData>>() {
                        }.getType());
                        if (fa.enterpriseItem.isSuccess()) {
                            Set_Contents();
                        } else {
                            Toast.makeText(getContext(), fa.enterpriseItem.getMessage(), Toast.LENGTH_SHORT).show();
                            // A failed company lookup shows the server message and closes the
                            // whole host activity, not just this fragment.
                            getActivity().finish();
                        }
                    } else if (url.equals("proc_monitoring")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        ArrayItem<MonitoringData> monitoringArray = new Gson().fromJson(result_item, new TypeToken<ArrayItem<MonitoringData>>() {
                        }.getType());
                        // The row index is read from resultItem.message in the reply and parsed
                        // with Integer.parseInt, which throws NumberFormatException for
                        // non-numeric text.
                        int position = Integer.parseInt(result_item.get("resultItem").getAsJsonObject().get("message").getAsString());
                        if (monitoringArray.isSuccess()) {
                            // Both outcomes mark the row as running and refresh it. On failure the
                            // monitoring data is set to null rather than left with the earlier
                            // reading.
                            machineItems.get(position).setRunning(true);
                            machineItems.get(position).setMonitoring(monitoringArray);
                            adapter.notifyItemChanged(position, null);
                            // Releases the flag that MonitoringServiceHandler set when it sent the
                            // request.
                            MyApplication.stop_ui_change = false;
                        } else {
                            machineItems.get(position).setRunning(true);
                            machineItems.get(position).setMonitoring(null);
                            adapter.notifyItemChanged(position, null);
                            MyApplication.stop_ui_change = false;
                        }
                    }
                }
            }
        };
    }


    private void init_Listener() {
        // The spinner stops and the toast shows right away, before the reply arrives; the screen
        // changes later, when hdr gets the reply.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Get_Contents();
                Toast.makeText(getContext(), "새로고침 완료", Toast.LENGTH_LONG).show();
                swipe.setRefreshing(false);
            }
        });


        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Get_Contents();
            }
        });

        tv_act_enterprise_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs all three of zip code, map x and map y to be non-empty.
                // Otherwise a dialog suggests copying the address into an outside navigation app.
                if (fa.enterpriseItem.getArrayitem().getCpZip() == null || fa.enterpriseItem.getArrayitem().getCpZip().equals("") || fa.enterpriseItem.getArrayitem().getCpMapx() == null || fa.enterpriseItem.getArrayitem().getCpMapx().equals("") || fa.enterpriseItem.getArrayitem().getCpMapy() == null || fa.enterpriseItem.getArrayitem().getCpMapy().equals("")) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("예시 앱");
                    dialogBuilder.setMessage("우편번호 혹은 주소가 잘못되어 연결이 불가합니다.\n주소를 복사하여 외부 네비게이션을 사용해주세요.");
                    dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                } else {
                    // Passes map y before map x, both parsed with Double.parseDouble, which throws
                    // NumberFormatException for non-numeric text.
                    Common.getInstance().navigationDialog(getContext(), fa.enterpriseItem.getArrayitem().getPtName(), Double.parseDouble(fa.enterpriseItem.getArrayitem().getCpMapy()), Double.parseDouble(fa.enterpriseItem.getArrayitem().getCpMapx()));
                }

            }
        });

        addFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a title and a type go into this intent; no company id is put in it.
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "장소 정보 수정");
                intent.putExtra("type", "place_adjust1");
                getContext().startActivity(intent);
            }
        });

        ll_act_enterprise_work_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "서비스 접수");
                intent.putExtra("type", "service_register");
                intent.putExtra("value1", cp_idx);
                getContext().startActivity(intent);

            }
        });


        ll_act_enterprise_year_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inner address is URL-encoded so that it travels as the single url query
                // parameter of the outer page address built below. The one-argument
                // URLEncoder.encode uses the platform default charset.
                String url = URLEncoder.encode("https://" + fa.userItem.getArrayitem().getAgency().getMbId() + ".portal.example/sell/invoice/invoice_total_item/?ag_idx=" + fa.userItem.getArrayitem().getAgIdx() + "&cp_idx=" + fa.enterpriseItem.getArrayitem().getCpIdx() + "&pt_idx=" + fa.enterpriseItem.getArrayitem().getPtIdx());

                Intent intent = new Intent(getContext(), WebviewAct.class);
                intent.putExtra("title", "매출 내역");
                // The outer address puts the agency's member id into the host name and the user's
                // member id into the path.
                intent.putExtra("url", "https://" + fa.userItem.getArrayitem().getAgency().getMbId() + ".portal.example/api/web/" + fa.userItem.getArrayitem().getMbId() + "/?url=" + url);
                startActivity(intent);
            }
        });

        enterprise_card_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "명함 관리");
                intent.putExtra("type", "business_card_management");
                intent.putExtra("value1", cp_idx);
                getContext().startActivity(intent);
            }
        });

        qrLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "QR코드 등록");
                intent.putExtra("type", "qr");
                // The three ids come from the latest company reply, not from the cp_idx field.
                intent.putExtra("value1", fa.enterpriseItem.getArrayitem().getAgIdx());
                intent.putExtra("value2", fa.enterpriseItem.getArrayitem().getPtIdx());
                intent.putExtra("value3", fa.enterpriseItem.getArrayitem().getCpIdx());
                getContext().startActivity(intent);
            }
        });

        ll_act_enterprise_work_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the three-argument overload, so no id is passed along.
                intentActivity(FragmentActivity.class, "서비스 내역", "service_list");
            }
        });
        ll_act_enterprise_deal_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentActivity(FragmentActivity.class, "거래 내역", "deal_list");
            }
        });
        ll_act_enterprise_check_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentActivity(FragmentActivity.class, "점검 내역", "image_check_list");
            }
        });

        ll_act_enterprise_picture_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "서비스 사진");
                intent.putExtra("type", "service_image");
                intent.putExtra("value1", fa.enterpriseItem.getArrayitem().getAgIdx());
                intent.putExtra("value2", fa.enterpriseItem.getArrayitem().getPtIdx());
                startActivity(intent);
            }
        });

        enterprise_partner_memoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sets the monitoring flag before the dialog opens; the dialog's button callback
                // reloads the company so that an edited memo shows up.
                MyApplication.finishMonitoring = true;
                String partner_memo = fa.enterpriseItem.getArrayitem().getPtMemo();
                String partner_name = fa.enterpriseItem.getArrayitem().getPtName();
                new PartnerMemoDialog(getContext(), partner_name, partner_memo, fa.enterpriseItem.getArrayitem().getPtIdx(), new PartnerMemoDialog.PartnerMemoDialogListener() {
                    @Override
                    public void clickBtn() {
                        Get_Contents();
                    }
                }).show();
            }
        });

        ll_act_enterprise_estimate_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "견적서 관리");
                intent.putExtra("type", "estimate_list");
                intent.putExtra("value1", fa.enterpriseItem.getArrayitem().getAgIdx());
                intent.putExtra("value2", fa.enterpriseItem.getArrayitem().getCpIdx());
                startActivity(intent);
            }
        });

        enterprise_addr_copyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the first address line as it is shown on screen, not the detailed
                // second line.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("copy_addr", tv_act_enterprise_address1.getText());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getContext(), "주소가 복사되었습니다.", Toast.LENGTH_SHORT).show();
            }
        });

        enterprise_callLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String call = fa.enterpriseItem.getArrayitem().getCpTel();
                // TextUtils.isEmpty already covers both null and "", so a missing number gives the
                // toast.
                if (TextUtils.isEmpty(call) || call.equals("")) {
                    Toast.makeText(getContext(), "전화번호가 없습니다.", Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("예시 앱");
                    dialogBuilder.setMessage("전화연결 하시겠습니까?");
                    dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            try {
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // places no call itself. The catch covers startActivity failures
                                // such as no app handling the intent.
                                Uri uri = Uri.parse("tel:" + call);
                                getContext().startActivity(new Intent(Intent.ACTION_DIAL, uri));
                                dialog.dismiss();
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "전화번호 형식이 올바르지 않습니다.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }

            }
        });
    }

    /**
     * Builds an intent with title, type and value1 and starts it from the host activity; the
     * overload below leaves out value1.
     */
    void intentActivity(Class intentclass, String title, String type, String value1) {
        Intent intent = new Intent(getContext(), intentclass);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("value1", value1);
        getActivity().startActivity(intent);
    }

    /**
     * Same as the overload above without value1; used for the service, deal and check lists.
     */
    void intentActivity(Class intentclass, String title, String type) {
        Intent intent = new Intent(getContext(), intentclass);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        getActivity().startActivity(intent);
    }

    /**
     * Shows a one-button notice that the company has no equipment; the button only dismisses it.
     */
    void equipmentDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("예시 앱");
        dialogBuilder.setMessage("보유한 장비가 없습니다.");
        dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }


}
