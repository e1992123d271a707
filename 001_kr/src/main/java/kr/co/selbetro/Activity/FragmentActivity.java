/*
 * Serves as one host screen for many tasks. onCreate reads the "type" extra, and getFragment maps
 * it to a fragment built with the inherited handler and the string extras; that fragment then
 * replaces the container. Three kinds of type build their view here instead: "search" and
 * "machine" inflate a list and send a request, and "qr"/"quick" first run the scanner, whose code
 * proc_qr_code_view checks before Add_Airline_Fragment is shown. Every server reply and every
 * search-row tap comes back through getMessage, which tells them apart by the "url" in the message
 * data and then fills searchAdapter or machineAdapter or sets the result.
 */
package kr.co.selbetro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Data.Lately.LatelyData;
import kr.co.selbetro.Data.Search.SearchData;
import kr.co.selbetro.Fragment.Machine.Add_Airline_Fragment;
import kr.co.selbetro.Fragment.Machine.Add_Iot_Fragment;
import kr.co.selbetro.Fragment.Machine.Add_Machine_Fragment;
import kr.co.selbetro.Fragment.Machine.Add_Machine_Fragment2;
import kr.co.selbetro.Fragment.Enterprise.BusinessCard.BusinessCard_Fragment;
import kr.co.selbetro.Fragment.Enterprise.Deal_Est_List.DealList_Fragment;
import kr.co.selbetro.Fragment.Enterprise.Deal_Est_List.EstList_Fragment;
import kr.co.selbetro.Fragment.Enterprise.Enterprise_Fragment;
import kr.co.selbetro.Fragment.Enterprise.ImageCheckList.ImageCheck_Fragment;
import kr.co.selbetro.Fragment.Enterprise.ServiceList.Place_Adjust_Fragment;
import kr.co.selbetro.Fragment.Enterprise.ServiceList.Place_Registration_Fragment;
import kr.co.selbetro.Fragment.Enterprise.ServiceList.Service_Fragment;
import kr.co.selbetro.Fragment.Enterprise.ServiceList.Service_Image_Fragment;
import kr.co.selbetro.Fragment.Enterprise.ServiceList.Service_Register_Fragment;
import kr.co.selbetro.Fragment.Main_Menu_Fragment;
import kr.co.selbetro.Fragment.Tesseract_Fragment;
import kr.co.selbetro.Fragment.Plan.Img.BeforeImg_Fragment;
import kr.co.selbetro.Fragment.Plan.Img.Shooting_Fragment;
import kr.co.selbetro.Fragment.Plan.Invoice_Fragment;
import kr.co.selbetro.Fragment.Plan.Plan_Detail_Fragment;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.LatelyRecyclerAdapter;
import kr.co.selbetro.Util.Adapter.MachineListRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;

/**
 * Hosts the screen named by the "type" extra, with "value1".."value8" as its arguments and
 * "title" as its title.
 */
public class FragmentActivity extends ActivityBasic {
    /**
     * Set only by Set_Search; getMessage uses it for proc_company_search replies, which only that
     * screen sends.
     */
    LatelyRecyclerAdapter searchAdapter;
    /**
     * Set only by Set_Machine; getMessage reads it for the proc_company_list reply.
     */
    MachineListRecyclerAdapter machineAdapter;
    /** The code the scanner read for type "qr". */
    String qr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment, getIntent().getStringExtra("title"));
        // The screens get the handler and their values through their constructors, so one that the system
        // kept is not restored (it would lose them): it is built anew from the intent, as at the first start.
        super.onCreate(null);
        // The fragments get the handler, which exists only after super.onCreate.
        Fragment fragment = getFragment(getIntent().getStringExtra("type"));
        // Null for the types that inflate their own layout, start the scanner or have no screen.
        // Then no transaction runs, and the container keeps whatever was inflated into it.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /**
     * Needs a non-null type, since a switch on a null String throws NullPointerException. Extras
     * that are absent reach the constructors as null.
     */
    private Fragment getFragment(String type) {
        Intent intent = getIntent();
        switch (type) {
            case "main_menu":
                return new Main_Menu_Fragment(handler, intent.getStringExtra("value1"));
            case "search":
                Set_Search();
                return null;
            case "service_register":
                return new Service_Register_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
            case "service_image":
                return new Service_Image_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
            case "estimate_list":
                return new EstList_Fragment(handler);
            // The place screen opens the service history, the deals and the check-ups.
            case "service_list":
                return new Service_Fragment(handler);
            case "deal_list":
                return new DealList_Fragment(handler);
            case "image_check_list":
                return new ImageCheck_Fragment(handler);
            case "plan_detail":
                return new Plan_Detail_Fragment(handler, intent.getStringExtra("value1"), type);
            case "deal":
            // Both types share one screen; Invoice_Fragment tells them apart by type and gets no
            // handler, because it posts to its own.
            case "Invoice_management":
                // value1 = iv_idx (empty: a new invoice), value2 = the work's IoT mac for "deal".
                return new Invoice_Fragment(intent.getStringExtra("value1"), intent.getStringExtra("value2"), type);
            case "before":
                return new BeforeImg_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
            case "shooting":
                // value1 = wo_idx, value2 = wr_idx, value3 = the fragment's type ("view" only shows).
                return new Shooting_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"), intent.getStringExtra("value3"));
            case "add_machine2":
                return new Add_Machine_Fragment2(handler, intent.getStringExtra("value1"));
            case "add_machine":
                return new Add_Machine_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"),
                        intent.getStringExtra("value3"), intent.getStringExtra("value4"), intent.getStringExtra("value5"));
            case "add_iot":
                // value8 must have been put as a Serializable ArrayList; the cast is unchecked, so
                // elements that are not strings would fail only when read.
                return new Add_Iot_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"),
                        intent.getStringExtra("value3"), intent.getStringExtra("value4"), intent.getStringExtra("value5"),
                        intent.getStringExtra("value6"), intent.getStringExtra("value7"), (ArrayList<String>) intent.getSerializableExtra("value8"));
            case "quick":
            case "qr":
                // The scan comes first; its result reaches onActivityResult, then proc_qr_code_view.
                new IntentIntegrator(this).setCaptureActivity(QRCodeActivity.class).setBeepEnabled(false).initiateScan();
                return null;
            case "machine":
                Set_Machine(intent.getStringExtra("value1"));
                return null;
            case "enterprise":
                return new Enterprise_Fragment(handler, intent.getStringExtra("value1"));
            case "place_adjust1":
                return new Place_Adjust_Fragment(handler);
            case "place_adjust2":
                return new Place_Adjust_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"), intent.getStringExtra("value3"));
            case "place_adjust3":
                return new Place_Adjust_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
            case "place_registration":
                return new Place_Registration_Fragment(handler, intent.getStringExtra("value1"));
            case "business_card_management":
                return new BusinessCard_Fragment(handler, intent.getStringExtra("value1"));
            case "tesseract":
                return new Tesseract_Fragment(handler);
            default:
                // A type with no screen yet shows an empty page with its title.
                return null;
        }
    }

    /** 업체 검색: lists the places whose name holds the typed text; a tapped row is the result. */
    void Set_Search() {
        FrameLayout container = findViewById(R.id.container);
        getLayoutInflater().inflate(R.layout.search_company, container);
        searchAdapter = new LatelyRecyclerAdapter(context, handler, null);
        ((RecyclerView) findViewById(R.id.list)).setAdapter(searchAdapter);
        ((EditText) findViewById(R.id.find_companyET)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke sends its own search for the first 20
                // matches, empty text included. Replies reach getMessage in the order they arrive.
                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", userItem.getArrayitem().getAgIdx());
                data.put("words", s.toString());
                data.put("per_page", "20");
                data.put("offset", "0");
                new ApiClient(data, "proc_company_search", handler);
            }
        });
    }

    /** 보유기종 관리: the places of the partner pt_idx, one row per airline with its machines. */
    void Set_Machine(String pt_idx) {
        getLayoutInflater().inflate(R.layout.machine_list, (FrameLayout) findViewById(R.id.container));
        // The adapter gets two mbIds: the agency's and the signed-in user's.
        machineAdapter = new MachineListRecyclerAdapter(context, userItem.getArrayitem().getAgency().getMbId(), userItem.getArrayitem().getMbId());
        ((RecyclerView) findViewById(R.id.machine_list)).setAdapter(machineAdapter);
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", userItem.getArrayitem().getAgIdx());
        data.put("pt_idx", pt_idx);
        // The reply reaches getMessage as proc_company_list.
        new ApiClient(data, "proc_company_list", handler);
    }

    /**
     * The scanner's result for type "qr" (and "quick"). The place comes as value1 = cp_idx (with value2 =
     * airline from 보유기종 관리, none from the main screen), or as value2 = pt_idx, value3 = cp_idx from the
     * place screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns null for a request code that is not the scanner's, so other results are ignored
        // here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            return;
        }
        // A cancelled scan also gives empty contents. With no fragment shown there is nothing left
        // on screen, so the activity closes.
        if (TextUtils.isEmpty(result.getContents())) {
            Toast.makeText(context, "qr코드가 정상적으로 인식되지 않았습니다.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Kept in a field because the reply carries only the lookup result, while
        // Add_Airline_Fragment needs the code itself.
        qr = result.getContents();
        HashMap<String, String> dt = new HashMap<>();
        dt.put("qr_code", qr);
        new ApiClient(dt, "proc_qr_code_view", handler);
    }

    /** Called by the place screens right before they close. */
    public void Set_Text() {
    }

    @Override
    protected void getMessage(Message msg) {
        // Messages from the search list carry no url; replies from ApiClient carry the name of
        // their request.
        String url = msg.getData().getString("url");
        if (url == null) {
            // A tapped search row: its cp_idx, lat and lng go back to the main screen.
            setResult(RESULT_OK, new Intent().putExtras(msg.getData()));
            finish();
        } else if (url.equals("proc_company_search")) {
            ArrayItem<LatelyData> items = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()),
                    new TypeToken<ArrayItem<LatelyData>>(){}.getType());
            // A failed search empties the list.
            if (items.isSuccess()) {
                searchAdapter.addAll(items.getArrayitem());
            } else {
                searchAdapter.clearItem();
            }
        } else if (url.equals("proc_qr_code_view")) {
            // A code already bound to a machine cannot be registered again.
            ArrayItem_<SearchData> found = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()),
                    new TypeToken<ArrayItem_<SearchData>>(){}.getType());
            // A successful lookup without an mcIdx, or a failed lookup, goes on to registration.
            if (found.isSuccess() && !TextUtils.isEmpty(found.getArrayitem().getMcIdx())) {
                Toast.makeText(context, "이미 등록된 QR코드입니다.", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            Intent intent = getIntent();
            // value3 is set only by the place screen, so its presence decides how the extras are
            // read. For example, value2 = pt_idx and value3 = cp_idx give (handler, cp_idx,
            // pt_idx, qr, null), while value1 = cp_idx and value2 = airline give (handler, cp_idx,
            // null, qr, airline).
            boolean fromPlace = intent.getStringExtra("value3") != null;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Add_Airline_Fragment(handler,
                    intent.getStringExtra(fromPlace ? "value3" : "value1"), fromPlace ? intent.getStringExtra("value2") : null, qr,
                    fromPlace ? null : intent.getStringExtra("value2"))).commit();
        } else if (url.equals("proc_company_list")) {
            ArrayItem<CompanyData> places = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()),
                    new TypeToken<ArrayItem<CompanyData>>(){}.getType());
            // Cleared first, so a failed reply leaves an empty list with the empty message
            // showing.
            machineAdapter.clearItem();
            if (places.isSuccess()) {
                machineAdapter.addItem(places.getArrayitem());
            }
            findViewById(R.id.machine_emptyTV).setVisibility(machineAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void init() {
    }

    @Override
    protected void init_Listener() {
    }
}
