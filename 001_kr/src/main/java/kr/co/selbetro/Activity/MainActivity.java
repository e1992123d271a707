/*
 * Runs the main screen: a map of installation sites with markers, and a paged list beneath it that
 * shows one of four views chosen by the mode field ("default", "exchange", "old", "iot"). Each
 * request goes out through ApiClient with the activity handler. getMessage picks up the reply by
 * the "url" entry of the message data, which holds the method name, and fills either the map
 * markers (Set_Marker) or the adapter for the current mode. The marker load follows the point mp,
 * which map moves and location fixes update, and the list paging follows lastIndex and count. In
 * IoT mode every machine with a MAC gets a ServiceThread in the app-wide
 * MyApplication.serviceThreads list, whose messages go to MonitoringServiceHandler; it posts
 * "proc_monitoring", and each reply refreshes one row. A mode change must run Set_Layout before
 * Get_Worker_List, because Set_Layout resets the sort code and the filters that the request reads.
 */
package kr.co.selbetro.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.Company.Machine.Product.MonitoringData;
import kr.co.selbetro.Data.List.DefaultData;
import kr.co.selbetro.Data.MainViewList.IotProdData;
import kr.co.selbetro.Data.MainViewList.OldProdData;
import kr.co.selbetro.Data.MainViewList.SubProdData;
import kr.co.selbetro.Data.MainViewList.WorkerListData;
import kr.co.selbetro.Data.Search.SearchData;
import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.IoTProdRecyclerAdapter;
import kr.co.selbetro.Util.Adapter.OldProdRecyclerAdapter;
import kr.co.selbetro.Util.Adapter.SubProdRecyclerAdapter;
import kr.co.selbetro.Util.Adapter.WorkerListRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.BackPressCloseHandler;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.CustomView.MemberCallListDialog;
import kr.co.selbetro.Util.CustomView.ProductSearchDialog;
import kr.co.selbetro.Util.CustomView.RunningTimeResetDialog;
import kr.co.selbetro.Util.Firebase.MyFirebaseMessagingService;
import kr.co.selbetro.Util.ServiceThread;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class MainActivity extends ActivityBasic {

    MapView        mapView;
    RelativeLayout mapFrame;
    ImageView      iv_act_main_location;
    LocationManager lm;
    public Criteria        criteria;
    public String          bestProvider;
    String provider;
    double longitude;//경도
    double latitude; //위도
    double altitude; //고도
    /**
     * Latest device position, set by the last known location and by every later fix. The location
     * button recenters the map here.
     */
    MapPoint currentMapPoint;
    /**
     * While true, the next location fix centres the map, either on the point saved in
     * MyApplication or on the fix itself, and then this flag goes false. onResume sets it true
     * again when GPS is off, so the map recentres once GPS comes back.
     */
    boolean firstCurrentPoint = true;
    TextView[]      tv_act_main;
    TextView        tv_act_main_basic, tv_act_main_consumables, tv_act_main_old, tv_act_main_iot, tv_act_main_content, tv_act_main_schedule_refresh;
    TextView        typeText;
    TextView        search;
    LinearLayout    main_code_managementLL;

    /**
     * Chooses the adapter, the request that Get_Worker_List builds and the controls that
     * Set_Layout shows. The tab click, the reset dialog and refresh() set it.
     */
    String mode    = "default";
    /**
     * Offset of the page being requested. It is 0 for a first page, which replaces the list, and a
     * multiple of limitCount for a later page, which is appended.
     */
    int    lastIndex    = 0;
    /**
     * Page size sent as per_page. The load-more listeners compare count against it to decide
     * whether another page may exist.
     */
    int    limitCount   = 10;
    /**
     * Row count of the last successful page reply. With limitCount 10, a page of 10 allows the
     * next request at offset 10, and a page of 7 stops further loads.
     */
    int    count        = 0;

    /**
     * Parallel to sortType: the index picked in the service-schedule dialog selects both the label
     * and the wr_status code, so "완료" at index 2 sends "D", and "전체" at index 0 sends an empty
     * code.
     */
    String[] arr_str = {"전체", "접수", "완료", "취소"};
    /**
     * Label of the current filter. The sort dialogs search their own label array for it to
     * preselect a row, so Set_Layout resets it to a label of the new mode's array.
     */
    String   sortText   = "접수";
    String[] sortType   = {"", "A", "D", "F"};
    String   sort       = "A";
    /**
     * Parallel to iot_sortType. Get_Worker_List sends iot_state only when sortText is not "전체";
     * for example, "트립" at index 3 sends "C".
     */
    String[] iot_str    = {"전체", "기동중", "기동정지", "트립", "소모품만료"};
    String[] iot_sortType    = {"", "A", "B", "C", "D"};
    /**
     * Parallel to sub_sort for the consumables filter: "IoT 기종" at index 1 sends sort "A".
     */
    String[] sub_str    = {"전체 기종", "IoT 기종", "소모품 만료"};
    String[] sub_sort    = {"", "A", "B"};
    /**
     * Machine type choices for the consumables list. Any choice but the first is sent as-is as the
     * "type" parameter.
     */
    String[] sub_type_str = {"타입 전체","COMP", "TANK", "COOLER", "FILTER", "SUCTION", "ETC"};
    /**
     * "타입 전체" means no type filter: Get_Worker_List omits "type" while this value is set.
     */
    String   sub_type        =               "타입 전체";
    /**
     * Snapshot of find_subprodET that Get_Worker_List takes for each consumables request. It is
     * sent only when non-empty.
     */
    String   sub_search       =               "";
    /**
     * The company of the last company search. Its later pages keep it; any other first page of the
     * schedule list ends the search.
     */
    String   find_company     =               "";
    /**
     * Snapshots of the two region spinner labels, taken in Get_Worker_List just before the
     * consumables request.
     */
    String   cp_sido;
    String   cp_sigungu;
    /**
     * Site index whose marker Set_Marker selects after the markers are drawn. Null or "" selects
     * nothing. List clicks and the search result set it; the location button and Set_Layout clear
     * it.
     */
    String   cp_idx;
    EditText find_companyET, find_iotET,find_subprodET;
    ImageView find_companyIV, find_iotIV,find_subprodIV;
    LinearLayout exchange_cntLL;
    TextView exchange_cntTV;
    Spinner sub_sidoSN;
    Spinner sub_sigunguSN;
    LinearLayout find_companyLL,find_iotLL,find_subprodLL;
    TextView mc_typeText;
    LinearLayout sub_regionLL;
    LinearLayout tv_act_main_mc_registration;
    LinearLayout tv_act_main_qr_cognition;
    LinearLayout menu1, menu2;
    LinearLayout addFrame,camera;


    /**
     * Last successful "proc_map_list" reply. Set_Marker draws from it, also when a list click
     * calls Set_Marker before a newer reply has come in.
     */
    ArrayItem<DefaultData>      defaultDataArrayItem;
    ArrayItem_<SearchData>      searchDataItem;

    ArrayItem<WorkerListData>   workerListDataArrayItem;
    ArrayList<WorkerListData>   workerListData;
    ArrayList<SubProdData>      subProdData;
    ArrayItem<SubProdData>      subProdDataArrayItem;
    ArrayItem<OldProdData>      oldProdDataArrayItem;
    ArrayList<OldProdData>      oldProdData;
    ArrayItem<IotProdData>      iotProdDataArrayItem;
    ArrayList<IotProdData>      iotProdData;



    private BackPressCloseHandler backPressCloseHandler;


    /**
     * Point around which Get_list asks for markers. onStop and onDestroy copy it into
     * MyApplication.lastMapPoint, where the next first location fix picks it up.
     */
    MapPoint               mp;
    SwipeRefreshLayout     swipe;
    RecyclerView           list;
    WorkerListRecyclerAdapter workerListRecyclerAdapter;
    SubProdRecyclerAdapter    subProdRecyclerAdapter;
    OldProdRecyclerAdapter oldProdRecyclerAdapter;
    IoTProdRecyclerAdapter  iotProdRecyclerAdapter;

    /**
     * A new instance is made for each successful IoT list reply and handed to every monitoring
     * thread started from that reply.
     */
    MonitoringServiceHandler holder_hdr;
    ServiceThread thread;
    int[] m_off;
    int[] m_on;

    ProgressBar mapProgress;
    ProgressBar       workerProgress;


    /**
     * The most recently created dialog, kept so that onDestroy can dismiss it if it is still
     * showing and no window is left attached to a finished activity.
     */
    AlertDialog alertDialog;



    /**
     * Tab switch. It swaps mode, adapter and swipe state, resets paging, lays out the controls for
     * the new mode, then loads the first page.
     */
    View.OnClickListener tv_act_main_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A visible map spinner means a marker or location load is still running, so the tab
            // change is refused instead of overlapping it.
            if(mapProgress.getVisibility() == View.VISIBLE){
                Toast.makeText(context, "지도를 불러오는 중입니다. 잠시후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
            }else {
                // Every monitoring thread is stopped and the shared list is replaced. Stopped
                // threads are never reused, and an IoT reply starts fresh ones.
                if (MyApplication.serviceThreads.size() > 0) {
                    for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                        MyApplication.serviceThreads.get(i).stopForever();
                    }
                    MyApplication.serviceThreads = new ArrayList<ServiceThread>();
                }
                mapProgress.setVisibility(View.VISIBLE);
                // Only the default and exchange tabs reload the markers here, and pull-to-refresh
                // is enabled only for default and old.
                if (v == tv_act_main_basic) {
                    mode = "default";
                    list.setAdapter(workerListRecyclerAdapter);
                    swipe.setEnabled(true);
                    Get_list();
                } else if (v == tv_act_main_consumables) {
                    mode = "exchange";
                    list.setAdapter(subProdRecyclerAdapter);
                    swipe.setEnabled(false);
                    Get_list();
                } else if (v == tv_act_main_old) {
                    mode = "old";
                    list.setAdapter(oldProdRecyclerAdapter);
                    swipe.setEnabled(true);
                } else if (v == tv_act_main_iot) {
                    mode = "iot";
                    list.setAdapter(iotProdRecyclerAdapter);
                    swipe.setEnabled(false);
                }

                // Paging resets before Set_Layout and Get_Worker_List. Set_Layout resets sort and
                // the filter inputs, which the request that follows reads, so this order matters.
                lastIndex = 0;
                count = 0;
                Set_Layout();
                Get_Worker_List();
                mapProgress.setVisibility(View.GONE);
            }
        }
    };


    /**
     * setIntent makes later getIntent calls return this newest intent instead of the one that
     * first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("onNewIntent","123124");
        setIntent(intent);
    }


    /**
     * Looks up the views, builds the four list adapters and attaches the map. The listener fields
     * passed to the adapters are field initializers, which run during construction, so they are
     * already set here.
     */
    @Override
    protected void init() {
        mapView = new MapView(this);
        mapFrame = (RelativeLayout) findViewById(R.id.mapFrame);
        iv_act_main_location = (ImageView)findViewById(R.id.iv_act_main_location);
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        tv_act_main_basic = (TextView)findViewById(R.id.tv_act_main_basic);
        tv_act_main_consumables = (TextView)findViewById(R.id.tv_act_main_consumables);
        tv_act_main_old = (TextView)findViewById(R.id.tv_act_main_old);
        tv_act_main_iot = (TextView)findViewById(R.id.tv_act_main_iot);
        // tv_act_main_click tells the tabs apart by view identity, so this array must hold the
        // same four views that it compares against.
        tv_act_main = new TextView[]{tv_act_main_basic, tv_act_main_consumables, tv_act_main_old, tv_act_main_iot};
        typeText = (TextView)findViewById(R.id.typeText);
        exchange_cntLL = (LinearLayout)findViewById(R.id.exchange_cntLL);
        exchange_cntTV = (TextView)findViewById(R.id.exchange_cntTV);
        search = (TextView)findViewById(R.id.search);
        tv_act_main_schedule_refresh = (TextView)findViewById(R.id.tv_act_main_schedule_refresh);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        tv_act_main_content = (TextView)findViewById(R.id.tv_act_main_content);
        list = (RecyclerView)findViewById(R.id.list);
        // The worker adapter is installed first, matching the initial mode "default".
        workerListRecyclerAdapter = new WorkerListRecyclerAdapter(MainActivity.this, handler, workerListOnLoadMoreListener, "main");
        list.setAdapter(workerListRecyclerAdapter);
        subProdRecyclerAdapter = new SubProdRecyclerAdapter(MainActivity.this, handler, subProdOnLoadMoreListener, subProdOnClickListener, subProdResetListener, enterpriseListener );
        oldProdRecyclerAdapter = new OldProdRecyclerAdapter(MainActivity.this, handler, oldProdOnLoadMoreListener, oldProdOnClickListener);
        iotProdRecyclerAdapter = new IoTProdRecyclerAdapter(MainActivity.this, handler, iotProdOnLoadMoreListener, iotProdOnClickListener);
        // Monitoring replies call notifyItemChanged often. Turning off change animations redraws
        // those rows in place instead of cross-fading them each time.
        RecyclerView.ItemAnimator animator = list.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mapProgress = (ProgressBar)findViewById(R.id.mapProgress);
        workerProgress = (ProgressBar)findViewById(R.id.workerProgress);
        tv_act_main_qr_cognition = (LinearLayout)findViewById(R.id.tv_act_main_qr_cognition);
        menu1 = (LinearLayout)findViewById(R.id.menu1);
        menu2 = (LinearLayout)findViewById(R.id.menu2);
        main_code_managementLL = (LinearLayout)findViewById(R.id.main_code_managementLL);
        addFrame = (LinearLayout)findViewById(R.id.addFrame);
        camera = (LinearLayout)findViewById(R.id.camera);

        backPressCloseHandler = new BackPressCloseHandler(this);

        m_off = new int[]{R.drawable.marker_00,
                R.drawable.marker_01,
                R.drawable.marker_02,
                R.drawable.marker_03,
                R.drawable.marker_04,
                R.drawable.marker_05,
                R.drawable.marker_06,
                R.drawable.marker_07,
                R.drawable.marker_08
        };
        m_on = new int[]{R.drawable.marker_00_on,
                R.drawable.marker_01_on,
                R.drawable.marker_02_on,
                R.drawable.marker_03_on,
                R.drawable.marker_04_on,
                R.drawable.marker_05_on,
                R.drawable.marker_06_on,
                R.drawable.marker_07_on,
                R.drawable.marker_08_on
        };

        find_companyET = findViewById(R.id.find_companyET);
        find_companyIV = findViewById(R.id.find_companyIV);
        find_companyLL = findViewById(R.id.find_companyLL);
        find_iotLL = findViewById(R.id.find_iotLL);
        find_iotET = findViewById(R.id.find_iotET);
        find_iotIV = findViewById(R.id.find_iotIV);
        find_subprodLL = findViewById(R.id.find_subprodLL);
        find_subprodET = findViewById(R.id.find_subprodET);
        find_subprodIV = findViewById(R.id.find_subprodIV);
        mc_typeText = findViewById(R.id.mc_typeText);
        sub_regionLL = findViewById(R.id.sub_regionLL);
        sub_sidoSN = findViewById(R.id.sub_sidoSN);
        sub_sigunguSN = findViewById(R.id.sub_sigunguSN);
        tv_act_main_mc_registration = findViewById(R.id.tv_act_main_mc_registration);
        // mapView is created above and only attached to the layout inside Set_Map.
        Set_Map();
    }

    /**
     * Returns true when the GPS provider is off. onResume then shows the settings dialog instead
     * of loading the location.
     */
    private boolean chkGpsService() {
        return !(lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /**
     * The dialog can't be cancelled: "설정" opens the system location settings, and when the user
     * comes back, onResume checks again; "종료" finishes the activity.
     */
    private void setGpsService() {
        AlertDialog.Builder gsDialog = new AlertDialog.Builder(context);
        gsDialog.setTitle("위치 서비스 설정");
        gsDialog.setMessage("GPS 사용을 체크하셔야 사용 가능합니다.\n" + "위치 서비스 기능을 설정하시겠습니까?");
        gsDialog.setCancelable(false);
        gsDialog.setPositiveButton("설정",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    }
                }).setNegativeButton("종료",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        alertDialog = gsDialog.create();
        alertDialog.show();
    }

    /**
     * Wires every control. Each path that reloads the list resets lastIndex and count to 0 first,
     * so the reply replaces the rows instead of appending to them.
     */
    @Override
    protected void init_Listener() {
        for(int i=0; i < tv_act_main.length; i++){
            tv_act_main[i].setOnClickListener(tv_act_main_click);
        }
        iv_act_main_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing cp_idx keeps the next marker reload from reselecting an earlier site.
                // Recentering fires onMapViewMoveFinished, which reloads the markers around the
                // device.
                cp_idx = null;
                mapView.setMapCenterPoint(currentMapPoint, true);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "업체 검색");
                intent.putExtra("type", "search");
                // Request code 100 is the one onActivityResult matches to read lat, lng and cp_idx
                // from the search screen.
                startActivityForResult(intent, 100);
            }
        });
        tv_act_main_schedule_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastIndex = 0;
                count = 0;
                Get_Worker_List();
            }
        });
        // cp_idx may be null or "" here when no site is selected.
        tv_act_main_qr_cognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "QR코드 등록");
                intent.putExtra("type", "quick");
                intent.putExtra("value1", cp_idx);
                context.startActivity(intent);
            }
        });
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Monitoring stops as soon as the dialog opens, in every mode. A choice that
                // reloads the IoT list starts new threads from the reply.
                if (MyApplication.serviceThreads.size() > 0) {
                    for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                        MyApplication.serviceThreads.get(i).stopForever();
                    }
                    MyApplication.serviceThreads = new ArrayList<ServiceThread>();
                }
                if(mode.equals("default")) {
                    // The row to preselect is found by matching sortText against the labels. If
                    // nothing matches, row 0 is preselected.
                    int sortWhich = 0;
                    for (int i = 0; i < arr_str.length; i++) {
                        if(sortText.equals(arr_str[i])){
                            sortWhich = i;
                        }
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    alertDialogBuilder.setSingleChoiceItems(arr_str, sortWhich, new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                             // Picking row 2 shows "서비스일정(완료)▼", stores "완료" and "D", and
                             // refetches the first page with wr_status D.
                             typeText.setText("서비스일정(" + arr_str[which]+")▼");
                             sortText = arr_str[which];
                             sort = sortType[which];
                             lastIndex = 0;
                             count = 0;
                             Get_Worker_List();
                             dialog.dismiss();
                         }
                    });
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else if(mode.equals("iot")){
                    int sortWhich = 0;
                    for (int i = 0; i < iot_str.length; i++) {
                        if(sortText.equals(iot_str[i])){
                            sortWhich = i;
                        }
                    }
                    // IoT filter: the chosen code goes out as iot_state, unless the label is "전체".
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    alertDialogBuilder.setSingleChoiceItems(iot_str, sortWhich, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            typeText.setText("IoT 기동현황 ("+iot_str[which]+")▼");
                            sortText = iot_str[which];
                            sort = iot_sortType[which];
                            lastIndex = 0;
                            count = 0;
                            Common.getInstance().toastShow(context, "현재 인터넷이 연결된 기기내에서 검색됩니다.");
                            Get_Worker_List();
                            dialog.dismiss();
                        }
                    });
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else if(mode.equals("exchange")){
                    int sortWhich = 0;
                    for (int i = 0; i < sub_str.length; i++) {
                        if(sortText.equals(sub_str[i])){
                            sortWhich = i;
                        }
                    }

                    // Consumables filter: the sub_sort code is sent as "sort" by Get_Worker_List.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    alertDialogBuilder.setSingleChoiceItems(sub_str, sortWhich, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            typeText.setText(sub_str[which]+" ▼");
                            sortText = sub_str[which];
                            sort = sub_sort[which];
                            lastIndex = 0;
                            count = 0;
                            Get_Worker_List();
                            dialog.dismiss();
                        }
                    });
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        // Type filter for the consumables list. It reloads both the markers and the first list
        // page, and Get_Worker_List sends the type unless it is "타입 전체".
        mc_typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preselects the row that equals sub_type, or row 0 if none does.
                int sortWhich = 0;
                for (int i = 0; i < sub_type_str.length; i++) {
                    if(sub_type.equals(sub_type_str[i])){
                        sortWhich = i;
                    }
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertDialogBuilder.setSingleChoiceItems(sub_type_str, sortWhich, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mc_typeText.setText(sub_type_str[which]);
                        sub_type = sub_type_str[which];
                        lastIndex = 0;
                        count = 0;
                        Get_list();
                        Get_Worker_List();
                        dialog.dismiss();
                    }
                });
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "마이페이지");
                intent.putExtra("type", "main_menu");
                intent.putExtra("value1", "1");
                startActivity(intent);
            }
        });
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "고객센터");
                intent.putExtra("type", "main_menu");
                intent.putExtra("value1", "2");
                startActivity(intent);
            }
        });

        main_code_managementLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductSearchDialog productSearchDialog = new ProductSearchDialog(context, "main", userItem.getArrayitem().getAgIdx());
                productSearchDialog.show();
            }
        });
        tv_act_main_mc_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FragmentActivity.class);
                i.putExtra("title", "보유기종 등록");
                i.putExtra("type", "add_machine2");
                i.putExtra("value1", userItem.getArrayitem().getAgIdx());
                context.startActivity(i);
            }
        });

        // Swipe is enabled only in the default and old modes, set by the tab click. A pull always
        // restarts from the first page.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                lastIndex = 0;
                count = 0;
                Get_Worker_List();
            }
        });
        // Opens the text recognition screen through the camera permission check.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionCheck();
            }
        });
        addFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Held in a one-element array because the anonymous listeners can't assign a local
                // variable. It stays 0 ("본사") if the user presses OK without tapping a row.
                final int[] selectedItem = {0};
                final String[] items = {"본사", "자회사"};

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("추가 할 회사유형 선택");

                dialogBuilder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedItem[0] = which;
                    }
                });
                dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String type = items[selectedItem[0]];
                        Intent intent = new Intent(context, FragmentActivity.class);
                        // The chosen label goes both into the title and, unchanged, into value1.
                        if(type.equals("본사")){
                            intent.putExtra("title", "본사 추가");
                        }else {
                            intent.putExtra("title", "자회사 추가");
                        }

                        intent.putExtra("type", "place_registration");
                        intent.putExtra("value1", type);
                        startActivity(intent);
                    }
                });
                dialogBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        });

        // Company search builds its request directly instead of going through Get_Worker_List. Its
        // reply returns under "proc_worker_list_with_company", and the worker list branch of
        // getMessage handles it like a normal first page.
        find_companyIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapProgress.setVisibility(View.VISIBLE);
                // find_company keeps the typed text, because Get_Worker_List sends it again for
                // the later pages of this search.
                find_company = find_companyET.getText().toString();
                lastIndex = 0;
                count = 0;
                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", userItem.getArrayitem().getAgIdx());
                data.put("per_page", limitCount + "");
                data.put("offset", lastIndex + "");
                data.put("company_name",find_company);
                data.put("wr_status",sort);
                new ApiClient(data, "proc_worker_list_with_company", handler);
                // The field is cleared after its text was copied into the request, so the search
                // stays in find_company only.
                find_companyET.getText().clear();
                // The spinner is hidden right after the request is issued. The reply later arrives
                // through getMessage.
                mapProgress.setVisibility(View.GONE);
            }
        });
        // Live search on the consumables list: each change that leaves at least two characters
        // refetches the first page.
        find_subprodET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A single character fetches nothing. Clearing the field (length 0) does not
                // trigger a fetch either.
                if(find_subprodET.length() > 1){
                    lastIndex = 0;
                    count = 0;
                    Get_Worker_List();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        find_subprodET.setOnKeyListener(new View.OnKeyListener() {
             @Override
             public boolean onKey(View view, int keyCode, KeyEvent event) {
                 // Enter hides the keyboard and refetches with the typed text.
                 if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
                     InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                     imm.hideSoftInputFromWindow(find_subprodET.getWindowToken(), 0);

                     lastIndex = 0;
                     count = 0;
                     // Get_Worker_List copies the field into sub_search before the clear below, so
                     // the request still carries the typed text. Swapping these two steps would
                     // send no search at all.
                     Get_Worker_List();
                    // Clearing runs onTextChanged with length 0, which fetches nothing, so Enter
                    // causes just one request.
                    find_subprodET.getText().clear();
                    find_subprodET.clearFocus();
                     return true;
                 }
                 return false;
             }
         });

        // Province spinner: each position loads the matching district list into the second
        // spinner. Any position after 0 then reloads markers and the first list page.
        sub_sidoSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                lastIndex = 0;
                count = 0;
                // Positions follow the order of the spinner_region array loaded in Set_Layout.
                // Position 0 gets the generic district list, and positions past 17 leave the
                // district spinner unchanged.
                switch (position) {
                    case 0:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_sigungu);
                        break;
                    case 1:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_seoul);
                        break;
                    case 2:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_busan);
                        break;
                    case 3:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_daegu);
                        break;
                    case 4:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_incheon);
                        break;
                    case 5:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_gwangju);
                        break;
                    case 6:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_daejeon);
                        break;
                    case 7:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_ulsan);
                        break;
                    case 8:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_sejong);
                        break;
                    case 9:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_gyeonggi);
                        break;
                    case 10:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_gangwon);
                        break;
                    case 11:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_chung_buk);
                        break;
                    case 12:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_chung_nam);
                        break;
                    case 13:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_jeon_buk);
                        break;
                    case 14:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_jeon_nam);
                        break;
                    case 15:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_gyeong_buk);
                        break;
                    case 16:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_gyeong_nam);
                        break;
                    case 17:
                        setSigunguSpinnerAdapterItem(R.array.spinner_region_jeju);
                        break;
                        default:
                            break;
                }
                // Position 0 does not fetch, so returning to it changes nothing on screen until
                // another reload.
                if(position > 0) {
                    Get_list();
                    Get_Worker_List();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // District spinner: like the province spinner, only positions after 0 fetch.
        // Get_Worker_List drops a district label that contains "시/군/구" or "선택".
        sub_sigunguSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                lastIndex = 0;
                count = 0;
                if(position > 0) {
                    Get_list();
                    Get_Worker_List();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // IoT text search. Like the company search it builds its request here, with offset 0 and
        // the typed text as "search". Its reply goes through the same IoT branch of getMessage and
        // starts new monitoring threads.
        find_iotIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapProgress.setVisibility(View.VISIBLE);
                String find_iot = find_iotET.getText().toString();
                lastIndex = 0;
                count = 0;
                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", userItem.getArrayitem().getAgIdx());
                data.put("per_page", limitCount + "");
                data.put("offset", lastIndex + "");
                data.put("search",find_iot);
                new ApiClient(data, "proc_iotprod_list", handler);
                // Old threads are stopped once the request has been issued, and the list is
                // replaced before the reply can add threads to it.
                if(MyApplication.serviceThreads.size() > 0){
                    for(int i=0; i<MyApplication.serviceThreads.size(); i++){
                        MyApplication.serviceThreads.get(i).stopForever();
                    }
                    MyApplication.serviceThreads = new ArrayList<ServiceThread>();
                }
                find_iotET.getText().clear();
                mapProgress.setVisibility(View.GONE);
            }
        });



    }

    /**
     * Replaces the district spinner's items with the given string array resource, using the app's
     * spinner layouts for the closed and dropdown views.
     */
    private void setSigunguSpinnerAdapterItem(int array_resource){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                array_resource, R.layout.custom_spinner_list);
        adapter.setDropDownViewResource(R.layout.custom_spinner);
        sub_sigunguSN.setAdapter(adapter);
    }


    /**
     * A permission request (camera and write storage) is made while the camera is denied. Storage
     * is not required, as Android 13 and later grant no storage permission. With the camera
     * granted, the text recognition screen opens. Below API 23 nothing happens.
     */
    public void PermissionCheck() {
        // 6.0 마쉬멜로 이상일 경우에는 권한 체크 후 권한 요청
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                // 권한 재요청
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "문자인식");
                intent.putExtra("type", "tesseract");
                startActivity(intent);
            }
        }

    }

    /**
     * Shows the controls for the current mode and resets that mode's filters. Callers set mode
     * first and call Get_Worker_List afterwards, which depends on the sort and filter values set
     * here.
     */
    void Set_Layout(){
        Log.d("1234","Set_Layout");
        // Clearing cp_idx means that the next marker draw after a mode change selects no marker.
        cp_idx = "";
        if(mode.equals("default")) {
            // Default starts on "접수", which matches index 1 of arr_str, so sort is "A".
            sort = "A";
            sortText = "접수";
            find_iotET.getText().clear();
            find_iotET.clearFocus();
            find_subprodET.getText().clear();
            find_subprodET.clearFocus();
            tv_act_main_basic.setBackgroundResource(R.drawable.bg_round_purple);
            tv_act_main_consumables.setBackgroundResource(R.drawable.btn_select_on);
            tv_act_main_old.setBackgroundResource(R.drawable.btn_select_on);
            tv_act_main_iot.setBackgroundResource(R.drawable.btn_select_on);
            find_companyLL.setVisibility(View.VISIBLE);
            find_subprodLL.setVisibility(View.GONE);
            typeText.setText("서비스일정 ("+sortText+")▼");
            exchange_cntLL.setVisibility(View.GONE);
            find_iotLL.setVisibility(View.GONE);
            mc_typeText.setVisibility(View.GONE);
            sub_regionLL.setVisibility(View.GONE);

        }else if(mode.equals("exchange")){
            // Consumables start unfiltered: empty sort, all types and the first region entry.
            sort = "";
            sortText = "전체 기종";
            sub_type = "타입 전체";
            find_companyET.getText().clear();
            find_companyET.clearFocus();
            find_iotET.getText().clear();
            find_iotET.clearFocus();
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.spinner_region, R.layout.custom_spinner_list);
            adapter.setDropDownViewResource(R.layout.custom_spinner);
            sub_sidoSN.setAdapter(adapter);
            // Resetting the spinners runs their item-selected listeners. Position 0 fetches
            // nothing there, so this reset only swaps the district list.
            sub_sidoSN.setSelection(0);
            setSigunguSpinnerAdapterItem(R.array.spinner_region_sigungu);
            mc_typeText.setText("타입 전체");

            tv_act_main_basic.setBackgroundResource(R.drawable.btn_select_on);
            tv_act_main_consumables.setBackgroundResource(R.drawable.bg_round_purple);
            tv_act_main_old.setBackgroundResource(R.drawable.btn_select_on);
            tv_act_main_iot.setBackgroundResource(R.drawable.btn_select_on);
            find_companyLL.setVisibility(View.GONE);
            find_subprodLL.setVisibility(View.VISIBLE);
            typeText.setText(sortText+" ▼");
            exchange_cntLL.setVisibility(View.VISIBLE);
            find_iotLL.setVisibility(View.GONE);
            sub_regionLL.setVisibility(View.VISIBLE);
            mc_typeText.setVisibility(View.VISIBLE);
        }else if(mode.equals("old")){
            // Old mode changes only the tab backgrounds, the visible search rows and the title.
            // The other filter fields keep their values.
            tv_act_main_basic.setBackgroundResource(R.drawable.btn_select_on);
            tv_act_main_consumables.setBackgroundResource(R.drawable.btn_select_on);
            tv_act_main_old.setBackgroundResource(R.drawable.bg_round_purple);
            tv_act_main_iot.setBackgroundResource(R.drawable.btn_select_on);
            find_companyLL.setVisibility(View.GONE);
            find_subprodLL.setVisibility(View.GONE);
            typeText.setText(getString(R.string.main_old));
            exchange_cntLL.setVisibility(View.GONE);
            find_iotLL.setVisibility(View.GONE);
        }else if(mode.equals("iot")){
            // IoT starts on "전체", so Get_Worker_List sends no iot_state until a filter is picked.
            sort = "";
            sortText = "전체";
            find_companyET.getText().clear();
            find_companyET.clearFocus();
            find_subprodET.getText().clear();
            find_subprodET.clearFocus();
            tv_act_main_basic.setBackgroundResource(R.drawable.btn_select_on);
            tv_act_main_consumables.setBackgroundResource(R.drawable.btn_select_on);
            tv_act_main_old.setBackgroundResource(R.drawable.btn_select_on);
            tv_act_main_iot.setBackgroundResource(R.drawable.bg_round_purple);
            find_companyLL.setVisibility(View.GONE);
            typeText.setText("IoT 현황 ("+sortText+")▼");
            find_subprodLL.setVisibility(View.GONE);
            exchange_cntLL.setVisibility(View.GONE);
            find_iotLL.setVisibility(View.VISIBLE);
            mc_typeText.setVisibility(View.GONE);
            sub_regionLL.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every ApiClient reply. "url" names the method that was called, what == 1 marks a
     * successful call, and each branch parses obj as JSON into the matching data type before it
     * updates the map or the adapter.
     */
    @Override
    protected void getMessage(Message msg) {
        Log.d("1234","getMessage");
        String url = msg.getData().getString("url");
        if(msg.what == 1){
            // Marker reply: on success Set_Marker draws the markers and hides the map spinner. On
            // failure a toast shows and the spinner is hidden here.
            if(url.equals("proc_map_list")){
                JsonElement result = new JsonParser().parse(msg.obj.toString());
                JsonObject result_item = result.getAsJsonObject();
                Gson gson = new Gson();
                defaultDataArrayItem = gson.fromJson(result_item, new TypeToken<ArrayItem<DefaultData>>(){}.getType());
                if(defaultDataArrayItem.isSuccess()){
                    Set_Marker();
                }else{
                    Toast.makeText(context, "마커 불러오기에 실패했습니다.", Toast.LENGTH_SHORT).show();
                    mapProgress.setVisibility(View.GONE);
                }
            }
            else if(url.equals("proc_worker_list") || url.equals("proc_worker_list_with_company")){
                JsonElement result = new JsonParser().parse(msg.obj.toString());
                JsonObject result_item = result.getAsJsonObject();
                Gson gson = new Gson();
                workerListDataArrayItem = gson.fromJson(result_item, new TypeToken<ArrayItem<WorkerListData>>(){}.getType());
                if(workerListDataArrayItem.isSuccess()){
                    list.setVisibility(View.VISIBLE);
                    tv_act_main_content.setVisibility(View.GONE);
                    workerListData = new ArrayList<WorkerListData>();
                    workerListData.addAll(workerListDataArrayItem.getArrayitem());

                    // count drives the load-more check: a full page of limitCount rows lets the
                    // next page load.
                    count = workerListData.size();

                    // Page 0 replaces the adapter contents and later pages append to them.
                    // Example: with lastIndex 10 and 4 rows, the 4 rows are appended after the
                    // first 10.
                    if (lastIndex != 0) {
                        workerListRecyclerAdapter.addItemMore(workerListData);
                    } else {
                        workerListRecyclerAdapter.addAll(workerListData);
                    }
                    // The click handlers are attached to the adapter again after each page.
                    workerListRecyclerAdapter.itemClick = itemClickListener;
                    workerListRecyclerAdapter.callListClick = callListClickListener;
                }else{
                    // A failure on the first page shows the empty-content text. A failure on a
                    // later page keeps the rows already shown.
                    if(lastIndex == 0) {
                        list.setVisibility(View.GONE);
                        tv_act_main_content.setVisibility(View.VISIBLE);
                        workerListRecyclerAdapter.clearItem();
                    }
                }
                // The list spinner and the pull-to-refresh indicator stop in both the success and
                // the failure case.
                workerProgress.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            }
            else if ((url.equals("proc_subprod_list"))){
                JsonElement result = new JsonParser().parse(msg.obj.toString());
                JsonObject result_item = result.getAsJsonObject();
                Gson gson = new Gson();
                subProdDataArrayItem = gson.fromJson(result_item, new TypeToken<ArrayItem<SubProdData>>(){}.getType());
                if(subProdDataArrayItem.isSuccess()){
                    list.setVisibility(View.VISIBLE);
                    tv_act_main_content.setVisibility(View.GONE);

                    subProdData = new ArrayList<SubProdData>();
                    subProdData.addAll(subProdDataArrayItem.getArrayitem());

                    count = subProdData.size();

                    if (lastIndex != 0) {
                        subProdRecyclerAdapter.addItemMore(subProdData);
                    } else {
                        subProdRecyclerAdapter.addAll(subProdData);
                    }
                }else{

                    if(lastIndex == 0) {
                        list.setVisibility(View.GONE);
                        tv_act_main_content.setVisibility(View.VISIBLE);
                        subProdRecyclerAdapter.clearItem();
                    }
                }
                workerProgress.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            }
            else if(url.equals("proc_oldprod_list")) {
                JsonElement result = new JsonParser().parse(msg.obj.toString());
                JsonObject result_item = result.getAsJsonObject();
                Gson gson = new Gson();
                oldProdDataArrayItem = gson.fromJson(result_item, new TypeToken<ArrayItem<OldProdData>>() {
                }.getType());
                if (oldProdDataArrayItem.isSuccess()) {
                    list.setVisibility(View.VISIBLE);
                    tv_act_main_content.setVisibility(View.GONE);

                    oldProdData = new ArrayList<OldProdData>();
                    oldProdData.addAll(oldProdDataArrayItem.getArrayitem());

                    count = oldProdData.size();

                    if (lastIndex != 0) {
                        oldProdRecyclerAdapter.addItemMore(oldProdData);
                    } else {
                        oldProdRecyclerAdapter.addAll(oldProdData);
                    }
                } else {

                    if (lastIndex == 0) {
                        list.setVisibility(View.GONE);
                        tv_act_main_content.setVisibility(View.VISIBLE);
                        oldProdRecyclerAdapter.clearItem();
                    }
                }
                workerProgress.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            }
            else if(url.equals("proc_qr_code_view")){
                JsonElement result = new JsonParser().parse(msg.obj.toString());
                JsonObject result_item = result.getAsJsonObject();
                Gson gson = new Gson();
                searchDataItem = gson.fromJson(result_item, new TypeToken<ArrayItem_<SearchData>>(){}.getType());
                if(searchDataItem.isSuccess()){
                    Intent intent = new Intent(context, FragmentActivity.class);
                    intent.putExtra("title", "설치장소 정보");
                    intent.putExtra("type", "enterprise");
                    intent.putExtra("value1", searchDataItem.getArrayitem().getCpIdx());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, "QR코드 데이터가 잘못되었습니다.", Toast.LENGTH_LONG).show();
                }
                mapProgress.setVisibility(View.GONE);
            }
            else if(url.equals("proc_iotprod_list")){
                JsonElement result = new JsonParser().parse(msg.obj.toString());
                JsonObject result_item = result.getAsJsonObject();
                Gson gson = new Gson();
                iotProdDataArrayItem = gson.fromJson(result_item, new TypeToken<ArrayItem<IotProdData>>(){}.getType());
                if(iotProdDataArrayItem.isSuccess()){
                    // The codes "999" and "333" inside a success reply stop here with a toast. The
                    // list, the adapter and the running threads stay as they were.
                    if(iotProdDataArrayItem.getMessage().equals("999")){
                        Toast.makeText(context, "등록된 공장이 없습니다.", Toast.LENGTH_LONG).show();
                        workerProgress.setVisibility(View.GONE);
                        return;
                    }
                    if(iotProdDataArrayItem.getMessage().equals("333")){
                        Toast.makeText(context, "데이터가 없습니다.", Toast.LENGTH_LONG).show();
                        workerProgress.setVisibility(View.GONE);
                        return;
                    }

                    // A fresh handler for this reply. Threads started below report their ticks to
                    // it.
                    holder_hdr = new MonitoringServiceHandler();
                    // The cache size is set from the size of the reply, which lets those rows keep
                    // their views when scrolled off.
                    list.setItemViewCacheSize(iotProdDataArrayItem.size());
                    list.setVisibility(View.VISIBLE);
                    tv_act_main_content.setVisibility(View.GONE);

                    iotProdData = new ArrayList<IotProdData>();
                    iotProdData.addAll(iotProdDataArrayItem.getArrayitem());

                    count = iotProdData.size();

                    if (lastIndex != 0) {
                        iotProdRecyclerAdapter.addItemMore(iotProdData);
                    } else {
                        iotProdRecyclerAdapter.addAll(iotProdData);
                    }

                    // i is the row index within this page and k the machine index within that row.
                    // They travel through the thread and the monitoring request, come back in the
                    // reply, and are used to find the row to update.
                    for(int i=0; i<iotProdData.size(); i++){
                        for(int k=0; k<iotProdData.get(i).getMachineItems().size(); k++) {
                            if(iotProdData.get(i).getMachineItems().get(k).getMcIotMac() != null) {
                                start_thread(i, k, holder_hdr, iotProdData.get(i).getMachineItems().get(k));
                            }
                        }
                    }

                }
                else{
                    if (lastIndex == 0) {
                        list.setVisibility(View.GONE);
                        tv_act_main_content.setVisibility(View.VISIBLE);
                        iotProdRecyclerAdapter.clearItem();
                    }
                }
                workerProgress.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            }
            else if(url.equals("proc_monitoring")) {
                JsonElement result = new JsonParser().parse(msg.obj.toString());
                JsonObject result_item = result.getAsJsonObject();
                Gson gson = new Gson();
                int position_i = 0;
                int position_k = 0;
                ArrayItem<MonitoringData> monitoringArray = gson.fromJson(result_item, new TypeToken<ArrayItem<MonitoringData>>(){}.getType());
                // message carries the list position as "i<index>k<index>"
                String position = result.getAsJsonObject().get("resultItem").getAsJsonObject().get("message").toString();
                // message is read with toString, which keeps the JSON quotes. For "i3k1" the text
                // is "\"i3k1\"": i is the part between 'i' and 'k' ("3"), and k runs from after
                // 'k' to one character before the end ("1"), which drops the closing quote.
                if(position.contains("i") && position.contains("k")){
                    position_i = Integer.parseInt(position.substring(position.indexOf("i")+1, position.indexOf("k")));
                    position_k = Integer.parseInt(position.substring(position.indexOf("k")+1, position.length() - 1));
                }
                else if(position.contains("i") && !position.contains("k")){
                    position_i = Integer.parseInt(result.getAsJsonObject().get("resultItem").getAsJsonObject().get("message").getAsString());
                }
                // position_i and position_k index iotProdData and that row's machine list, so they
                // only match while the list still holds the page the monitoring threads were
                // started from. That page starts at lastIndex in the adapter.
                if(monitoringArray.isSuccess() && monitoringArray.getArrayitem() != null) {
                    iotProdData.get(position_i).getMachineItems().get(position_k).setMonitoring(monitoringArray);
                    iotProdRecyclerAdapter.notifyItemChanged(lastIndex + position_i);
                }
                else{
                    iotProdData.get(position_i).getMachineItems().get(position_k).setMonitoring(null);
                    iotProdRecyclerAdapter.notifyItemChanged(lastIndex + position_i);
                }

            }
            else if ((url.equals("proc_subprod_list2"))){
                JsonElement result = new JsonParser().parse(msg.obj.toString());
                JsonObject result_item = result.getAsJsonObject();
                Gson gson = new Gson();
                subProdDataArrayItem = gson.fromJson(result_item, new TypeToken<ArrayItem<SubProdData>>(){}.getType());
                if(subProdDataArrayItem.isSuccess()){
                    list.setVisibility(View.VISIBLE);
                    tv_act_main_content.setVisibility(View.GONE);

                    subProdData = new ArrayList<SubProdData>();
                    subProdData.addAll(subProdDataArrayItem.getArrayitem());

                    count = subProdData.size();

                    if (lastIndex != 0) {
                        subProdRecyclerAdapter.addItemMore(subProdData);
                    } else {
                        subProdRecyclerAdapter.addAll(subProdData);
                    }
                }else{

                    if(lastIndex == 0) {
                        list.setVisibility(View.GONE);
                        tv_act_main_content.setVisibility(View.VISIBLE);
                        subProdRecyclerAdapter.clearItem();
                    }
                }
                workerProgress.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            }
        }else {
            Common.getInstance().toastShow(context, msg.obj.toString());
            Common.getInstance().delPref(context, "id");
            Common.getInstance().delPref(context, "pw");
            Intent i = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Starts monitoring one machine. An earlier thread for the same MAC is stopped first, so a
     * single MAC is never monitored twice from this path.
     */
    void start_thread(int i, int k, MonitoringServiceHandler holder_hdr, MachineItem data){
        for(int j=0; j<MyApplication.serviceThreads.size(); j++){
            // Only the first thread with this MAC is stopped. It stays in the shared list until
            // the list is replaced.
            if(MyApplication.serviceThreads.get(j).getMac().equals(data.getMcIotMac())){
                MyApplication.serviceThreads.get(j).stopForever();
                break;
            }
        }
        // The row index i and the machine index k go to the thread as strings, together with the
        // MAC and the handler it reports to.
        ServiceThread thread = new ServiceThread(holder_hdr, "monitoring", data.getMcIotMac(),""+i,""+k,"");
        MyApplication.serviceThreads.add(thread);
        thread.start();

    }

    /**
     * Loads the device position. Without the fine location permission on API 23 and later, it only
     * requests that permission and returns, so the spinner it showed stays visible.
     */
    void Get_Location(){
        Log.d("1234","Get_Location");
        mapProgress.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission( getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions( this, new String[] {  android.Manifest.permission.ACCESS_FINE_LOCATION}, 0 );
        }else {
            criteria = new Criteria();
            // Coarse accuracy and low power let getBestProvider pick a network provider; true
            // restricts the choice to enabled providers.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            bestProvider = String.valueOf(lm.getBestProvider(criteria, true));
            Location location = lm.getLastKnownLocation(bestProvider);
            // With a last known fix the map can centre at once, before any update arrives. The
            // spinner is hidden only in this case.
            if (location != null) {
                Log.e("TAG", "GPS is on");
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                currentMapPoint = MapPoint.mapPointWithGeoCoord(latitude, longitude);
                MyApplication myApplication = (MyApplication) this.getApplication();
                // The first centring prefers the point saved in MyApplication, so coming back to
                // this screen shows the area seen before. Centring fires onMapViewMoveFinished,
                // which loads the markers.
                if (firstCurrentPoint) {
                    if (myApplication.lastMapPoint != null) {
                        mp = myApplication.lastMapPoint;
                        mapView.setMapCenterPoint(myApplication.lastMapPoint, true);
                        firstCurrentPoint = false;
                    } else {
                        mp = currentMapPoint;
                        mapView.setMapCenterPoint(currentMapPoint, true);
                        firstCurrentPoint = false;
                    }
                }
                mapProgress.setVisibility(View.GONE);
            }
            // Updates come from GPS when it is on, otherwise from the network provider: at most
            // one each 1000 ms and only after a move of at least 1 m. onPause removes them.
            boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNETWORKEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled) {
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, gpsLocationListener);
            } else if (isNETWORKEnabled) {
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, gpsLocationListener);
            }
        }
    }
    /**
     * Keeps the position fields current. Only the first fix after firstCurrentPoint is set moves
     * the map.
     */
    LocationListener gpsLocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            provider = location.getProvider();
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            altitude = location.getAltitude();

            currentMapPoint = MapPoint.mapPointWithGeoCoord(latitude, longitude);
            MyApplication myApplication = (MyApplication) MainActivity.this.getApplication();
            if (firstCurrentPoint) {
                if (myApplication.lastMapPoint != null) {

                    mp =  myApplication.lastMapPoint;
                    mapView.setMapCenterPoint(myApplication.lastMapPoint, true);
                    firstCurrentPoint = false;

                }else {
                    mp = currentMapPoint;
                    mapView.setMapCenterPoint(currentMapPoint, true);
                    firstCurrentPoint = false;
                }
            }else{
                mp = currentMapPoint;
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        public void onProviderEnabled(String provider) {

        }

        public void onProviderDisabled(String provider) {

        }
    };
    /**
     * Detaches any earlier map from the frame, applies the API key from resources, registers the
     * move and marker listeners and attaches mapView.
     */
    void Set_Map(){
        Log.d("1234","Set_Map");
        mapFrame.removeAllViews();
        mapView.onSurfaceDestroyed();
        mapView.setDaumMapApiKey(getString(R.string.kakao_key));
        mapView.setMapViewEventListener(mapViewListener);
        mapView.setPOIItemEventListener(markerListener);
        mapFrame.addView(mapView);
    }

    /**
     * Reloads the map markers around mp. mp is set by a location fix, a search result or a
     * finished map move. Before any of them nothing is loaded, and the first map move loads the
     * markers. IoT mode asks for the default marker set.
     */
    void Get_list(){
        Log.d("1234","Get_list");
        if(mp == null) return;
        mapProgress.setVisibility(View.VISIBLE);
        // The old markers are removed at once and not redrawn until the reply reaches Set_Marker.
        mapView.removeAllPOIItems();
        double lat = mp.getMapPointGeoCoord().latitude;
        double lng = mp.getMapPointGeoCoord().longitude;

        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", userItem.getArrayitem().getAgIdx());
        if(mode.equals("iot"))
            data.put("mode", "default");
        else
            data.put("mode", mode);
        data.put("lat", lat+"");
        data.put("lng", lng+"");

        new ApiClient(data, "proc_map_list", handler);

    }

    /**
     * Builds the request for one list page in the current mode, with the user's ag_idx, per_page
     * and offset from limitCount and lastIndex. getMessage handles the reply under the method name
     * chosen here.
     */
    void Get_Worker_List(){
        Log.d("1234","Get_Worker_List");
        // The full-list spinner shows for first pages only. Later pages load while the rows
        // already shown stay visible.
        if(lastIndex == 0) {
            workerProgress.setVisibility(View.VISIBLE);
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", userItem.getArrayitem().getAgIdx());
        data.put("per_page", limitCount + "");
        data.put("offset", lastIndex + "");
        String method = "";

        if(mode.equals("default")){
            data.put("wr_status",sort);
            method = "proc_worker_list";
            // A first page ends any company search. A later page repeats the search and switches
            // to the company method while find_company is set; for example, after searching "abc",
            // the page at offset 10 sends company_name "abc".
            if(lastIndex == 0) {
                find_company = "";
            }else if(!TextUtils.isEmpty(find_company)) {
                data.put("company_name", find_company);
                method = "proc_worker_list_with_company";
            }
        }else if(mode.equals("exchange")) {
            // For example, type COMP and text "ab", with region labels that contain "전지역" and
            // "시/군/구", send sort, type=COMP and search=ab but neither region key.
            data.put("sort",sort);
            sub_search = find_subprodET.getText().toString();
            cp_sido = sub_sidoSN.getSelectedItem().toString();
            cp_sigungu = sub_sigunguSN.getSelectedItem().toString();

            if(!sub_type.equals("타입 전체")){
                data.put("type",sub_type);
            }
            if(!TextUtils.isEmpty(sub_search)){
                data.put("search",sub_search);
            }
            // A province label that contains "전지역" sends no cp_sido, so every province is
            // included.
            if(!TextUtils.isEmpty(cp_sido) && !cp_sido.contains("전지역")) {
                data.put("cp_sido", cp_sido);
            }

            if(!TextUtils.isEmpty(cp_sigungu) && !cp_sigungu.contains("시/군/구") && !cp_sigungu.contains("선택")) {
                data.put("cp_sigungu", cp_sigungu);
            }

            method = "proc_subprod_list2";

        }else if(mode.equals("old")) {
            method = "proc_oldprod_list";
        }else if(mode.equals("iot")) {
            // All monitoring threads stop before the IoT reload, because the reply starts a new
            // set for the rows it returns.
            if (MyApplication.serviceThreads.size() > 0) {
                for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                    MyApplication.serviceThreads.get(i).stopForever();

                }
                MyApplication.serviceThreads = new ArrayList<ServiceThread>();
            }
            method = "proc_iotprod_list";
            if(!sortText.equals("전체"))
                data.put("iot_state", sort);
        }

        new ApiClient(data, method, handler);


    }
    /**
     * Redraws every site from the last marker reply. The marker tag is the site index parsed as an
     * int, and the marker opens that site's screen when its balloon is touched.
     */
    void Set_Marker(){
        mapView.removeAllPOIItems();

        for(int i=0; i<defaultDataArrayItem.getArrayitem().size(); i++){
            MapPOIItem marker = new MapPOIItem();
            marker.setItemName(defaultDataArrayItem.getArrayitem().get(i).getPtName() + " - " +
                    defaultDataArrayItem.getArrayitem().get(i).getCpName());
            // getCpIdx must parse as an int, and the tag is what findPOIItemByTag and the balloon
            // handler use later.
            marker.setTag(Integer.parseInt(defaultDataArrayItem.getArrayitem().get(i).getCpIdx()));
            // getCpMapx goes in as the first (latitude) argument and getCpMapy as the second
            // (longitude), each parsed from text.
            MapPoint p = MapPoint.mapPointWithGeoCoord(Double.parseDouble(defaultDataArrayItem.getArrayitem().get(i).getCpMapx()),
                    Double.parseDouble(defaultDataArrayItem.getArrayitem().get(i).getCpMapy()));
            marker.setMapPoint(p);
            marker.setSelectedMarkerType(MapPOIItem.MarkerType.CustomImage);



            // The first count that is not "0" picks the icon, in the order service, work,
            // exchange, old. Example: service "0", work "2" and exchange "5" give marker_a_s.
            // Counts are compared as text, so only the exact string "0" counts as zero.
            if(!defaultDataArrayItem.getArrayitem().get(i).getServiceCnt().equals("0"))
            {
                marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                marker.setCustomImageResourceId(R.drawable.marker_service);
                marker.setCustomSelectedImageResourceId(R.drawable.marker_service);
            }
            else if(!defaultDataArrayItem.getArrayitem().get(i).getWorkCnt().equals("0"))
            {
                marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                marker.setCustomImageResourceId(R.drawable.marker_a_s);
                marker.setCustomSelectedImageResourceId(R.drawable.marker_a_s);
            }
            else if(!defaultDataArrayItem.getArrayitem().get(i).getExchangeCnt().equals("0"))
            {
                marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                marker.setCustomImageResourceId(R.drawable.marker_consump);
                marker.setCustomSelectedImageResourceId(R.drawable.marker_consump);
            }
            else if(!defaultDataArrayItem.getArrayitem().get(i).getOldCnt().equals("0"))
            {
                marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                marker.setCustomImageResourceId(R.drawable.marker_end);
                marker.setCustomSelectedImageResourceId(R.drawable.marker_end);
            }
            else{
                marker.setMarkerType(MapPOIItem.MarkerType.BluePin); // 기본으로 제공하는 BluePin 마커 모양.
                marker.setSelectedMarkerType(MapPOIItem.MarkerType.RedPin); // 마커를 클릭했을때, 기본으로 제공하는 RedPin 마커 모양.
            }

            mapView.addPOIItem(marker);
        }

        // A site chosen from a list row or from the search screen is selected again once markers
        // are redrawn around it.
        if(cp_idx != null && !TextUtils.isEmpty(cp_idx)) {
            MapPOIItem marker = mapView.findPOIItemByTag(Integer.parseInt(cp_idx));
            if(marker != null) {
                mapView.selectPOIItem(marker, true);
            }
        }

        mapProgress.setVisibility(View.GONE);
    }
    MapView.MapViewEventListener mapViewListener = new MapView.MapViewEventListener() {
        @Override
        public void onMapViewInitialized(MapView mapView) {

        }

        @Override
        public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewZoomLevelChanged(MapView mapView, int i) {

        }

        @Override
        public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint) {

        }

        // Each finished move, whether a drag, zoom or programmatic centring, makes the new centre
        // the marker point and reloads the markers. This is how list clicks and search results
        // lead to a marker reload.
        @Override
        public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint) {
            mp = mapPoint;
            Get_list();
        }
    };
    MapView.POIItemEventListener markerListener = new MapView.POIItemEventListener() {
        @Override
        public void onPOIItemSelected(MapView mapView, MapPOIItem mapPOIItem) {

        }

        // Opens the site screen for the marker's tag, the site index, and finishes this activity.
        // onStop and onDestroy save mp for the next first centring.
        @Override
        public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem) {
            Intent intent = new Intent(context, FragmentActivity.class);
            intent.putExtra("title", "설치장소 정보");
            intent.putExtra("type", "enterprise");
            intent.putExtra("value1", mapPOIItem.getTag()+"");
            startActivity(intent);
            finish();
        }

        @Override
        public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem, MapPOIItem.CalloutBalloonButtonType calloutBalloonButtonType) {

        }

        @Override
        public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem mapPOIItem, MapPoint mapPoint) {

        }
    };

    /**
     * Opens the call list dialog for the string form of the clicked view's tag.
     */
    View.OnClickListener callListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MemberCallListDialog memberCallListDialog = new MemberCallListDialog(context, handler, view.getTag()+"");
            memberCallListDialog.show();
        }
    };

    /**
     * Expects the row view's tag to be the String wr_idx. The detail screen opens and this
     * activity finishes.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String wr_idx = (String)v.getTag();
            Intent intent = new Intent(context, FragmentActivity.class);
            intent.putExtra("title", "서비스일정 상세");
            intent.putExtra("type", "plan_detail");
            intent.putExtra("value1", wr_idx);
            startActivity(intent);
            finish();

        }
    };


    /**
     * Asks for the next page only when the last page was full. Example: after a full first page of
     * 10, lastIndex becomes 10; after a page of 4, nothing more is requested.
     */
    WorkerListRecyclerAdapter.OnLoadMoreListener workerListOnLoadMoreListener = new WorkerListRecyclerAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int pos) {

            if(count == limitCount){
                lastIndex += limitCount;
                Get_Worker_List();
            }
        }
    };

    SubProdRecyclerAdapter.OnLoadMoreListener subProdOnLoadMoreListener = new SubProdRecyclerAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int pos) {

            if(count == limitCount){
                lastIndex += limitCount;
                Get_Worker_List();
            }
        }
    };
    /**
     * Consumables row click: centres the map on the site and selects its marker. A missing zip
     * code or coordinate instead offers to open the site edit screen for that place.
     */
    SubProdRecyclerAdapter.OnClickListener subProdOnClickListener = new SubProdRecyclerAdapter.OnClickListener() {
        @Override
        public void onClick(String x, String y, String get_cp_idx, String get_pt_idx, String cp_zip) {
            if(cp_zip == null || x == null || y == null ){
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this.context);
                dialogBuilder.setTitle("현장관리 작업자");
                dialogBuilder.setMessage("우편번호 혹은 주소가 잘못되어 마커 표시가 불가합니다.\n주소를 수정해주세요.");
                dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity.this.context, FragmentActivity.class);
                        intent.putExtra("title", "장소정보 수정");
                        intent.putExtra("type", "place_adjust2");
                        intent.putExtra("value1", get_pt_idx);
                        intent.putExtra("value2", get_cp_idx);
                        intent.putExtra("value3", "main");
                        MainActivity.this.startActivity(intent);
                    }
                });
                dialogBuilder.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
            }else {
                // Set before any marker draw, so the draws below and the one after the map move
                // select this site.
                cp_idx = get_cp_idx;
                // This local mp shadows the field, so the field keeps the old centre until
                // onMapViewMoveFinished runs.
                MapPoint mp = MapPoint.mapPointWithGeoCoord(Double.parseDouble(x), Double.parseDouble(y));
                mapView.setMapCenterPoint(mp, true);
                // Get_list clears the markers and requests them around the old field mp.
                // Set_Marker then redraws from the previous reply at once, selecting cp_idx if
                // that site is among them.
                Get_list();
                Set_Marker();
            }
        }
    };
    /**
     * When the running-time reset dialog closes, consumables mode is entered again from scratch:
     * filters reset, then markers and the first page reload.
     */
    SubProdRecyclerAdapter.resetListener subProdResetListener= new SubProdRecyclerAdapter.resetListener() {
        @Override
        public void onClick(MachineItem x) {
            RunningTimeResetDialog runningTimeResetDialog = new RunningTimeResetDialog(context, handler, x);
            runningTimeResetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    MainActivity.this.mode = "exchange";
                    list.setAdapter(subProdRecyclerAdapter);
                    swipe.setEnabled(false);
                    lastIndex = 0;
                    count = 0;
                    Set_Layout();
                    Get_list();
                    Get_Worker_List();
                }
            });
            runningTimeResetDialog.show();
        }
    };
    /**
     * Opens the sales history page in WebviewAct for the row's agency, site and place.
     */
    SubProdRecyclerAdapter.enterpriseListener enterpriseListener = new SubProdRecyclerAdapter.enterpriseListener() {
        @Override
        public void onClick(SubProdData data) {
            // The whole inner address is percent-encoded, so its own "?" and "&" stay inside the
            // outer "url" parameter instead of splitting the outer query.
            String incodeUrl = URLEncoder.encode("https://" + userItem.getArrayitem().getAgency().getMbId() + ".agency-portal.example/sell/invoice/invoice_total_item/?ag_idx="+data.getAgIdx()+"&cp_idx="+data.getCpIdx()+"&pt_idx="+data.getPtIdx());
            Intent i = new Intent(MainActivity.this.context, WebviewAct.class);
            i.putExtra("title", "매출 내역");
            i.putExtra("url", "https://" + userItem.getArrayitem().getAgency().getMbId() + ".agency-portal.example/api/web/"+userItem.getArrayitem().getMbId()+"/?url="+incodeUrl);
            MainActivity.this.startActivity(i);
        }
    };

    OldProdRecyclerAdapter.OnLoadMoreListener oldProdOnLoadMoreListener = new OldProdRecyclerAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int pos) {

            if(count == limitCount){
                lastIndex += limitCount;
                Get_Worker_List();
            }
        }
    };
    /**
     * Old product row click only centres the map. The move then reloads the markers, and cp_idx is
     * not changed, so no new site is selected.
     */
    OldProdRecyclerAdapter.OnClickListener oldProdOnClickListener = new OldProdRecyclerAdapter.OnClickListener() {
        @Override
        public void onClick(String x, String y) {
            MapPoint mp = MapPoint.mapPointWithGeoCoord(Double.parseDouble(x), Double.parseDouble(y));
            mapView.setMapCenterPoint(mp, true);
        }
    };

    IoTProdRecyclerAdapter.OnLoadMoreListener iotProdOnLoadMoreListener = new IoTProdRecyclerAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int pos) {

            if(count == limitCount){
                lastIndex += limitCount;
                Get_Worker_List();
            }
        }
    };
    /**
     * Same as the consumables row click, except that the check is on the site index instead of the
     * zip code.
     */
    IoTProdRecyclerAdapter.OnClickListener iotProdOnClickListener = new IoTProdRecyclerAdapter.OnClickListener() {
        @Override
        public void onClick(String x, String y, String get_cp_idx, String get_pt_idx) {
            if(get_cp_idx == null || x == null || y == null ){
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this.context);
                dialogBuilder.setTitle("현장관리 작업자");
                dialogBuilder.setMessage("우편번호 혹은 주소가 잘못되어 마커 표시가 불가합니다.\n주소를 수정해주세요.");
                dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity.this.context, FragmentActivity.class);
                        intent.putExtra("title", "장소정보 수정");
                        intent.putExtra("type", "place_adjust2");
                        intent.putExtra("value1", get_pt_idx);
                        intent.putExtra("value2", get_cp_idx);
                        intent.putExtra("value3", "main");
                        MainActivity.this.startActivity(intent);
                    }
                });
                dialogBuilder.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
            }else {
                cp_idx = get_cp_idx;
                MapPoint mp = MapPoint.mapPointWithGeoCoord(Double.parseDouble(x), Double.parseDouble(y));
                mapView.setMapCenterPoint(mp, true);
                Get_list();
                Set_Marker();
            }
        }
    };

    /**
     * Receives the monitoring threads' messages, splits each into MAC and indexes, and posts a
     * "proc_monitoring" request whose reply reaches getMessage. Created with no Looper argument,
     * it runs on the thread that built it in getMessage.
     */
    class MonitoringServiceHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {

            // message format: "<mac>i<index>" or "<mac>i<index>k<index>"
            String msg_data = msg.obj.toString();
            // Everything before the first "i" is the MAC. Example: "AB12i3k0" gives mac "AB12", i
            // "3" and k "0", while "AB12i3" gives i "3" and sends no k.
            String get_mac = msg_data.substring(0, msg_data.indexOf("i"));
            HashMap<String, String> data = new HashMap<>();
            data.put("mac", get_mac);
            String i = "";
            String k = "";

            if(!msg_data.contains("k")){
                i = msg_data.substring(msg_data.indexOf("i")+1);
            }
            else{
                i = msg_data.substring(msg_data.indexOf("i")+1 , msg_data.indexOf("k"));
                k = msg_data.substring(msg_data.indexOf("k")+1);
                data.put("k", k);
            }
            data.put("i",i);
            data.put("type", "A");

            // Type "A" goes with each monitoring call, and the reply carries the indexes back in
            // its message for the row lookup.
            new ApiClient(data, "proc_monitoring", handler);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the static MyApplication.myActivity reference are set before
        // super.onCreate runs.
        setContentView(R.layout.activity_main, "메인화면");

        MyApplication.myActivity = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Publishes this activity to the messaging service while it is in front. Then it either asks
     * for GPS or loads the location and the current list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyFirebaseMessagingService.activity = this;
        if (chkGpsService()) {
            // Reset so that the first fix after GPS is turned on recentres the map.
            firstCurrentPoint = true;
            setGpsService();
        } else {
            try {
                // onResume runs on the UI thread, where runOnUiThread runs the task at once. An
                // exception from either load therefore reaches the catch below, which returns to
                // the Intro screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Get_Location();
                        Get_Worker_List();
                    }
                });

            }catch (Exception e){
                startActivity(new Intent(context, Intro.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so the messaging service stops addressing a screen that is not in front.
        MyFirebaseMessagingService.activity = null;
        // Location updates stop while the screen is away; onResume asks for them again.
        lm.removeUpdates(gpsLocationListener);
    }

    /**
     * Request 100 is the site search result. Any other request code is read as a QR scan result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100){
            if(resultCode == RESULT_OK){
                mapProgress.setVisibility(View.VISIBLE);
                runOnUiThread(new Runnable() {
                    public void run() {
                        MapPoint mp = MapPoint.mapPointWithGeoCoord(Double.parseDouble(data.getStringExtra("lat")),
                                Double.parseDouble(data.getStringExtra("lng")));
                        cp_idx = data.getStringExtra("cp_idx");
                        // Zooming in and then centring on the found site ends in
                        // onMapViewMoveFinished, which sets mp, reloads the markers and, through
                        // cp_idx, selects the found site.
                        mapView.setZoomLevel(1,true);
                        mapView.setMapCenterPoint(mp, true);
                    }
                });
            }
        }else {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // A null or empty scan only shows a toast. Otherwise the code is looked up with
            // "proc_qr_code_view", and getMessage opens the site.
            if (result.getContents() == null || result.getContents().equals("")) {
                Toast.makeText(context, "qr코드가 정상적으로 인식되지 않았습니다.", Toast.LENGTH_LONG).show();
            } else {
                mapProgress.setVisibility(View.VISIBLE);
                HashMap<String, String> dt = new HashMap<>();
                dt.put("qr_code", result.getContents());
                new ApiClient(dt, "proc_qr_code_view", handler);
            }
        }

    }

    /**
     * Saves the marker point for the next first centring, then stops the map surface.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MyApplication myApplication = (MyApplication) MainActivity.this.getApplication();
        myApplication.lastMapPoint = mp;
        mapView.onSurfaceDestroyed();
    }

    /**
     * Saves the marker point again, stops the map surface and dismisses a dialog that is still
     * open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication myApplication = (MyApplication) MainActivity.this.getApplication();
        myApplication.lastMapPoint = mp;
        mapView.onSurfaceDestroyed();
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    /**
     * Back handling goes entirely to BackPressCloseHandler.
     */
    @Override
    public void onBackPressed() {
        backPressCloseHandler.onBackPressed();
    }

    /**
     * Switches back to the service schedule mode and reloads layout, markers and first page.
     * runOnUiThread lets it be called from any thread, while the view changes happen on the UI
     * thread. The inner runOnUiThread runs at once there, since the outer task is already on that
     * thread.
     */
    public void refresh(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mode = "default";
                list.setAdapter(workerListRecyclerAdapter);
                lastIndex = 0;
                count = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Set_Layout();
                        Get_list();
                        Get_Worker_List();
                    }
                });
            }
        });

    }
}
