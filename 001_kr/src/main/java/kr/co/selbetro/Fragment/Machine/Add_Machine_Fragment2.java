/*
 * Lets a user register a machine for a customer site. It searches partner companies on the server,
 * fills the company and airline details from the chosen result, and lets the user pick or add a
 * product model and up to three photos, then submits everything as one insert request. Every
 * request made here goes through ApiClient with the fragment's own Handler, and handleMessage
 * routes each reply by the url string it carries. Company search is paged through lastIndex and
 * count, which the text watcher, the search icon, onLoadMore and the search reply all read or
 * reset. The type code mc_ttype is kept in step with either a fixed label or the type spinner, and
 * arr holds photo URIs in the same order as photo_adapter.
 */
package kr.co.selbetro.Fragment.Machine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import gun0912.tedbottompicker.TedBottomPicker;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.Machine.Product.ProductData;
import kr.co.selbetro.Data.Lately.LatelyData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.LatelyRecyclerAdapter;
import kr.co.selbetro.Util.Adapter.PlanImageRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.CustomView.AddAirLineDialog;
import kr.co.selbetro.Util.CustomView.AddProductDialog;
import kr.co.selbetro.Util.CustomView.SearchMachineDialog;
import kr.co.selbetro.Util.MyOnItemClick;

public class Add_Machine_Fragment2 extends Fragment implements LatelyRecyclerAdapter.OnLoadMoreListener, MyOnItemClick {
    /**
     * Common
     */
    FragmentActivity fa;
    /**
     * InValue
     */
    Handler handler;
    /**
     * Agency, partner and company keys sent with requests. pt_idx and cp_idx come from the
     * four-argument constructor, and a company pick in onClick(Bundle) overwrites them. ag_idx is
     * used for the product search and the insert, but not for the company search.
     */
    String ag_idx, pt_idx, cp_idx;
    /**
     * Default Value
     */
    String air_line_str, mac, qr_code, mc_ttype;
    /**
     * air_line_array holds the picked company's airline names split on commas and is handed to
     * AddAirLineDialog. product_array holds the type spinner's labels, which must match the case
     * labels in that spinner's listener.
     */
    String[] air_line_array, product_array;
    ArrayAdapter<String> air_line_adapter, place_adapter, product_adapter;
    /**
     * air_position is the airline spinner index restored on the next company pick; its value comes
     * from AddAirLineDialog's result.
     */
    int select_position = 0, air_position = 0;
    boolean add_iot = false;
    /**
     * View
     */
    TextView add_machine_pt_nameTV, add_machine_pt_ceoTV, add_machine_pt_codeTV, add_machine_cp_addrTV,
            add_machine_add_lineTV, add_machine_add_productTV, add_machine_product_codeTV, add_machine_product_nameTV,
            add_machine_product_specTV, add_machine_saveTV, add_machine_cp_addr_subTV,add_machine_product_typeTV,add_machine_cp_nameTV;
    EditText add_machine_remain_timeET, add_machine_running_totalET, add_machine_search_productET;
    ImageView add_machine_search_productIV;
    LinearLayout add_machine_add_photoLL;
    Spinner add_machine_select_lineSN,add_machine_product_typeSN;
    RecyclerView add_machine_photoRV;
    /**
     * Photo URIs as strings, kept at the same indices as photo_adapter's items so a tap can remove
     * both by one position; the save step parses them back into Uri objects.
     */
    private ArrayList<String> arr = new ArrayList<>();
    PlanImageRecyclerAdapter photo_adapter;
    /*
     * partner 검색을 위한 변수
     */
    ArrayItem<LatelyData> companyItems;
    /**
     * companyItems is the parsed reply wrapper, and search_company_items is rebuilt for each reply
     * so it holds just that page.
     */
    ArrayList<LatelyData> search_company_items;
    LatelyRecyclerAdapter company_list_adapter;
    /**
     * lastIndex is the offset of the page being requested and limitCount the page size. count is
     * the size of the last page received, and onLoadMore only asks for another page when count
     * equals limitCount.
     */
    int lastIndex, limitCount = 20;
    EditText add_machine_search_companyET;
    ImageView add_machine_search_companyIV;
    RecyclerView search_company_listRV;
    /**
     * Sections that are revealed, with the search list hidden, once a company is picked.
     */
    LinearLayout company_infoLL, machineLL, airlineLL, search_company_listLL;

    /*
     * Product
     */
    ArrayItem<ProductData> product_items;
    /**
     * Model chosen through SearchMachineDialog or AddProductDialog; its pd_idx is sent on save.
     */
    ProductData productData;
    /**
     * product keeps the last model search term, passed on to SearchMachineDialog; airline is the
     * spinner's current airline, sent as mc_airline.
     */
    String product, airline;
    TextView add_machine_lotET,add_machine_make_dateTV;
    private DatePickerDialog.OnDateSetListener callbackMethod;
    int count;
    /**
     * For when the company is not known yet: pt_idx and cp_idx stay null until a search result is
     * picked. The handler argument is replaced in onCreateView by init_Handler.
     */
    public Add_Machine_Fragment2(Handler handler, String ag_idx) {
        this.handler = handler;
        this.ag_idx = ag_idx;
    }

    /**
     * Presets the partner and company keys; a later company pick in onClick(Bundle) overwrites
     * them.
     */
    public Add_Machine_Fragment2(Handler handler, String ag_idx, String pt_idx, String cp_idx) {
        this.handler = handler;
        this.ag_idx = ag_idx;
        this.pt_idx = pt_idx;
        this.cp_idx = cp_idx;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Holds the host activity only while attached, and handleMessage treats a null fa as a
        // detached fragment. The cast throws ClassCastException if the host is not this app's
        // FragmentActivity.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_add_machine2, container, false);

        add_machine_pt_nameTV = (TextView) v.findViewById(R.id.add_machine_pt_nameTV);
        add_machine_pt_ceoTV = (TextView) v.findViewById(R.id.add_machine_pt_ceoTV);
        add_machine_pt_codeTV = (TextView) v.findViewById(R.id.add_machine_pt_codeTV);
        add_machine_cp_addrTV = (TextView) v.findViewById(R.id.add_machine_cp_addrTV);
        add_machine_cp_addr_subTV = (TextView) v.findViewById(R.id.add_machine_cp_addr_subTV);

        add_machine_add_lineTV = (TextView) v.findViewById(R.id.add_machine_add_lineTV);
        add_machine_select_lineSN = (Spinner) v.findViewById(R.id.add_machine_select_lineSN);

        add_machine_add_productTV = (TextView) v.findViewById(R.id.add_machine_add_productTV);
        add_machine_search_productET = (EditText) v.findViewById(R.id.add_machine_search_productET);
        add_machine_search_productIV = (ImageView) v.findViewById(R.id.add_machine_search_productIV);
        add_machine_product_typeSN = (Spinner) v.findViewById(R.id.add_machine_product_typeSN);
        add_machine_product_codeTV = (TextView) v.findViewById(R.id.add_machine_product_codeTV);
        add_machine_product_nameTV = (TextView) v.findViewById(R.id.add_machine_product_nameTV);
        add_machine_product_specTV = (TextView) v.findViewById(R.id.add_machine_product_specTV);
        add_machine_running_totalET = (EditText) v.findViewById(R.id.add_machine_running_totalET);
        add_machine_remain_timeET = (EditText) v.findViewById(R.id.add_machine_remain_timeET);

        add_machine_add_photoLL = (LinearLayout) v.findViewById(R.id.add_machine_add_photoLL);
        add_machine_photoRV = v.findViewById(R.id.add_machine_photoRV);
        add_machine_saveTV = (TextView) v.findViewById(R.id.add_machine_saveTV);
        add_machine_product_typeTV = (TextView)v.findViewById(R.id.add_machine_product_typeTV);
        add_machine_cp_nameTV = (TextView)v.findViewById(R.id.add_machine_cp_nameTV);
        /*
         * lot 번호 항목
         */
        add_machine_lotET = (TextView)v.findViewById(R.id.add_machine_lotET);
        /*
         * 거래처 검색 관련 변수
         */
        add_machine_search_companyET = (EditText) v.findViewById(R.id.add_machine_search_companyET);
        add_machine_search_companyIV = (ImageView) v.findViewById(R.id.add_machine_search_companyIV);
        airlineLL = (LinearLayout) v.findViewById(R.id.airlineLL);
        machineLL = (LinearLayout) v.findViewById(R.id.machineLL);
        company_infoLL = (LinearLayout) v.findViewById(R.id.company_infoLL);
        search_company_listRV = v.findViewById(R.id.search_company_listRV);
        search_company_listLL = (LinearLayout) v.findViewById(R.id.search_company_listLL);

        // Six dp converted to pixels for the current density, for example 18 px at a density of 3.
        int diff = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
        // Cell width for the three-column photo grid is screen width minus (left plus right
        // padding less 2 × diff), divided by 3. With a 1080 px screen, 30 px padding on each side
        // and diff 18, that is (1080 − (60 − 36)) / 3 = 352.
        int width = ((Common.getInstance().getWidth(getActivity()) - (add_machine_photoRV.getPaddingLeft() + add_machine_photoRV.getPaddingRight() - (diff * 2))) / 3);
        add_machine_photoRV.setLayoutManager(new GridLayoutManager(getContext(), 3));
        photo_adapter = new PlanImageRecyclerAdapter(getContext(), width);
        add_machine_photoRV.setAdapter(photo_adapter);
        // The listeners read the handler field only when they fire, so they can be registered
        // before init_Handler replaces it.
        init_Listener();
        // Replaces the Handler given to the constructor, so every request started from this screen
        // reports back to handleMessage below.
        init_Handler();
        // The adapter is built after init_Handler so it receives the fragment's own Handler. Its
        // load-more and item-click callbacks route back to onLoadMore and onClick(Bundle).
        company_list_adapter = new LatelyRecyclerAdapter(getContext(), handler, this::onLoadMore, this::onClick);
        search_company_listRV.setAdapter(company_list_adapter);
        return v;
    }

    @Override
    public void onLoadMore() {
        // Shows the adapter's loading row, then after 500 ms hides it and fetches the next page
        // only if the previous page was full.
        company_list_adapter.setProgressMore(true);
        // A local Handler on the calling thread's looper, used only for the delay; it shadows the
        // reply handler field.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                company_list_adapter.setProgressMore(false);
                // With limitCount 20, each full page moves the offset from 0 to 20, 40 and so on.
                // A shorter page ends paging because count stays below 20. The step of 20 is
                // written out and must match limitCount.
                if (count == limitCount) {
                    lastIndex = lastIndex + 20;
                    Get_partner();
                }
            }
        }, 500);
    }


    /**
     * Requests one page of companies matching the search box text, using the logged-in user's
     * agency key rather than the ag_idx field; the reply arrives in handleMessage under
     * proc_company_search.
     */
    void Get_partner() {
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        data.put("words", add_machine_search_companyET.getText().toString());
        data.put("per_page", "" + limitCount);
        data.put("offset", "" + lastIndex);
        new ApiClient(data, "proc_company_search", handler);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because onCreateView has already built photo_adapter. A tap removes the
        // photo from the adapter and from arr at the same index, which keeps the two aligned for
        // the save request.
        photo_adapter.setOnItemClickListener(new PlanImageRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                photo_adapter.removeItem(position);
                arr.remove(position);
            }
        });
    }

    @Override
    public void onClick(Bundle value) {
        Log.d("민수야@@@@", value.toString());

        // These keys are what the save request sends, so the latest pick replaces any values from
        // the constructor.
        cp_idx = value.getString("cp_idx");
        pt_idx = value.getString("pt_idx");
        add_machine_search_companyET.clearFocus();
        // Collapses the search results and reveals the airline, machine, company and save
        // sections.
        company_list_adapter.clearItem();
        search_company_listLL.setVisibility(View.GONE);
        airlineLL.setVisibility(View.VISIBLE);
        machineLL.setVisibility(View.VISIBLE);
        company_infoLL.setVisibility(View.VISIBLE);
        add_machine_saveTV.setVisibility(View.VISIBLE);

        add_machine_pt_nameTV.setText(value.getString("pt_name"));
        add_machine_pt_ceoTV.setText(value.getString("pt_ceo"));
        add_machine_pt_codeTV.setText(value.getString("pt_code"));
        add_machine_cp_nameTV.setText(value.getString("cp_name"));
        add_machine_cp_addrTV.setText(value.getString("cp_addr"));
        add_machine_cp_addr_subTV.setText(value.getString("cp_addr_sub"));

        air_line_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // Without an airline list the spinner gets one fixed default entry. Otherwise the string
        // is split on commas without trimming, so "A,B" gives two entries and "A, B" gives "A" and
        // " B".
        if(value.getString("cp_airline") == null)
            air_line_str = "기본값";
        else
            air_line_str = value.getString("cp_airline");
        air_line_array = air_line_str.split(",");
        for (String s : air_line_array) {
            air_line_adapter.add(s);
        }
        add_machine_select_lineSN.setAdapter(air_line_adapter);
        // Restores the index chosen through AddAirLineDialog; air_position starts at 0, so a first
        // pick selects the first airline.
        add_machine_select_lineSN.setSelection(air_position);

        product_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // These labels must match the cases in the type spinner's listener exactly, or picking a
        // label leaves mc_ttype unchanged.
        product_array = new String[] {"Compressor","Tank","After Cooler","Dryer","Filter","흡착식","OIL MIST SEPERATOR","AUTO TRAP"};
        for (String s : product_array) {
            product_adapter.add(s);
        }
        add_machine_product_typeSN.setAdapter(product_adapter);
    }

    void init_Listener() {
        add_machine_search_companyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit first shows the result panel. Two or more characters start a fresh
                // search from offset 0, so every further keystroke sends a new request. One or no
                // characters hide and empty the list instead.
                search_company_listLL.setVisibility(View.VISIBLE);
                if (add_machine_search_companyET.length() > 1) {
                    lastIndex = 0;
                    count = 0;
                    Get_partner();
                } else {
                    search_company_listLL.setVisibility(View.GONE);
                    company_list_adapter.clearItem();
                    company_list_adapter.setMoreLoading(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        add_machine_search_companyIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search icon repeats the current search from the first page, even when the
                // box has fewer than two characters.
                lastIndex = 0;
                count = 0;
                Get_partner();
            }
        });

        add_machine_select_lineSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the selected airline name for the mc_airline field of the save request.
                airline = add_machine_select_lineSN.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        add_machine_add_lineTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddAirLineDialog(getContext(), handler, cp_idx, air_line_array, new AddAirLineDialog.clickListener() {
                    @Override
                    public void clickBtn(HashMap<String, String> data) {
                        // The dialog's index is stored for the next spinner rebuild, and
                        // Integer.parseInt throws NumberFormatException if it is not a number.
                        // Get_partner then reruns the company search with the current term and
                        // lastIndex, so picking the company again rebuilds the spinner through
                        // onClick(Bundle).
                        air_position = Integer.parseInt(data.get("air_position"));
                        Get_partner();
                    }
                }).show();

            }
        });

        add_machine_search_productIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty term only shows a toast. Otherwise the model search is sent with type
                // COMPANY, and the reply opens SearchMachineDialog in handleMessage.
                product = add_machine_search_productET.getText().toString();
                if(TextUtils.isEmpty(product)){
                    Common.getInstance().toastShow(getContext(),"찾는 기종명을 입력해주세요.");
                    return;
                } else{
                    HashMap<String,String> data = new HashMap<>();
                    data.put("ag_idx",ag_idx);
                    data.put("pd_name",product);
                    data.put("type", "COMPANY");
                    new ApiClient(data, "proc_admin_search_machine",handler);
                }
            }
        });

        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String cc_month = ""+(monthOfYear+1);
                if((monthOfYear+1) < 10){
                    cc_month = "0" + cc_month;
                }
                String cc_day = ""+dayOfMonth;
                if(dayOfMonth < 10){
                    cc_day = "0" +cc_day;
                }
                add_machine_make_dateTV.setText(year + "-" + cc_month + "-" + cc_day);

            }
        };

        add_machine_add_productTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddProductDialog returns the new model under the key product_data. A known type
                // code fixes the type as a read-only label, and any other code clears mc_ttype and
                // brings back the spinner so the user must choose.
                AddProductDialog dialog = new AddProductDialog(getContext(), handler, ag_idx, new AddProductDialog.clickListener() {
                    @Override
                    public void clickBtn(HashMap<String, ProductData> data) {
                        productData = data.get("product_data");
                        add_machine_product_typeSN.setVisibility(View.GONE);
                        add_machine_product_typeTV.setVisibility(View.VISIBLE);
                        // This code-to-label mapping is the reverse of the type spinner listener,
                        // and the two must stay in step; for example COOLER shows "After Cooler",
                        // and picking "After Cooler" yields COOLER.
                        switch (productData.getPdTtype()) {
                            case "COMP" :
                                mc_ttype = "COMP";
                                add_machine_product_typeTV.setText("Compressor");
                                break;
                            case "TANK" :
                                mc_ttype = "TANK";
                                add_machine_product_typeTV.setText("Tank");
                                break;
                            case "COOLER" :
                                mc_ttype = "COOLER";
                                add_machine_product_typeTV.setText("After Cooler");
                                break;
                            case "DRYER" :
                                mc_ttype = "DRYER";
                                add_machine_product_typeTV.setText("Dryer");
                                break;
                            case "FILTER" :
                                mc_ttype = "FILTER";
                                add_machine_product_typeTV.setText("Filter");
                                break;
                            case "SUCTION" :
                                mc_ttype = "SUCTION";
                                add_machine_product_typeTV.setText("흡착식");
                                break;
                            case "MIST" :
                                mc_ttype = "MIST";
                                add_machine_product_typeTV.setText("OIL MIST SEPERATOR");
                                break;
                            case "TRAP" :
                                mc_ttype = "TRAP";
                                add_machine_product_typeTV.setText("AUTO TRAP");
                                break;
                            default:
                                mc_ttype = null;
                                add_machine_product_typeSN.setVisibility(View.VISIBLE);
                                add_machine_product_typeTV.setVisibility(View.GONE);
                        }
                        add_machine_product_codeTV.setText(productData.getPdCode());
                        add_machine_product_nameTV.setText(productData.getPdShortName());
                        add_machine_product_specTV.setText(productData.getPdSpec());
                    }
                });
                dialog.show();
            }
        });

        add_machine_add_photoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grid holds at most three photos. With one already chosen, the picker allows
                // 3 − 1 = 2 more; at three, a notice dialog appears instead of the picker.
                int selectSize = photo_adapter.getItemCount();
                if (selectSize < 3) {
                    TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getContext())
                            .setImageProvider(new TedBottomPicker.ImageProvider() {
                                @Override
                                public void onProvideImage(ImageView imageView, Uri imageUri) {
                                    // Glide loads each picker thumbnail with a center crop.
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .apply(RequestOptions.centerCropTransform())
                                            .into(imageView);
                                }
                            })
                            .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                                @Override
                                public void onImagesSelected(ArrayList<Uri> uriList) {
                                    // New URIs are appended to arr, then the whole list is handed
                                    // to the adapter.
                                    for (int i = 0; i < uriList.size(); i++) {
                                        arr.add(uriList.get(i).toString());
                                    }
                                    photo_adapter.addItem(arr);
                                }
                            })
                            .setCompleteButtonText("저장")
                            .setPeekHeight(2400)
                            .setPreviewMaxCount(1000)
                            .setSelectMaxCount(3 - selectSize)
                            .create();
                    tedBottomPicker.show(getActivity().getSupportFragmentManager());
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("콤프케어 작업자");
                    dialogBuilder.setMessage("사진은 최대 3장까지 등록가능합니다.");
                    dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });

        add_machine_product_typeSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the picked label back to the server type code; a label not listed leaves
                // mc_ttype as it was.
                switch (add_machine_product_typeSN.getSelectedItem().toString()) {
                    case "Compressor" :
                        mc_ttype = "COMP";
                        break;
                    case "Tank" :
                        mc_ttype = "TANK";
                        break;
                    case "After Cooler" :
                        mc_ttype = "COOLER";
                        break;
                    case "Dryer" :
                        mc_ttype = "DRYER";
                        break;
                    case "Filter" :
                        mc_ttype = "FILTER";
                        break;
                    case "흡착식" :
                        mc_ttype = "SUCTION";
                        break;
                    case "OIL MIST SEPERATOR" :
                        mc_ttype = "MIST";
                        break;
                    case "AUTO TRAP" :
                        mc_ttype = "TRAP";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        add_machine_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the form, then checks product, cycle and running total in that order,
                // stopping at the first empty field with a toast; lot and photos are optional.
                String mc_runningtime_total = add_machine_running_totalET.getText().toString();
                String mc_cycle = add_machine_remain_timeET.getText().toString();
                String product_name = add_machine_product_nameTV.getText().toString();
                String mc_lot = add_machine_lotET.getText().toString();
                if(TextUtils.isEmpty(product_name)){
                    Common.getInstance().toastShow(getContext(),"등록할 기종을 검색 또는 추가해주세요.");
                    return;
                }
                else if(TextUtils.isEmpty(mc_cycle)){
                    Common.getInstance().toastShow(getContext(),"기기 사용 만료시간을 입력해주세요.");
                    return;
                }
                else if(TextUtils.isEmpty(mc_runningtime_total)){
                    Common.getInstance().toastShow(getContext(),"기기 현재 사용시간을 입력해주세요.");
                    return;
                } else{
                    HashMap<String,String> data = new HashMap<>();
                    data.put("ag_idx",ag_idx);
                    data.put("pt_idx", pt_idx);
                    data.put("cp_idx",cp_idx);
                    // In this class the product name text is only set together with productData,
                    // by one of the two product dialogs.
                    data.put("pd_idx",productData.getPdIdx());
                    // airline and mc_ttype come from the spinner listeners and product dialogs,
                    // not from the views at save time.
                    data.put("mc_airline", airline);
                    data.put("mc_ttype",mc_ttype);
                    data.put("mb_id",FragmentActivity.userItem.getArrayitem().getMbId());
                    data.put("mb_token", Common.getInstance().getPref(getContext(), "token"));
                    // mc_lot is sent only when the lot box is not empty.
                    if(!TextUtils.isEmpty(mc_lot) || !mc_lot.equals("")){
                        data.put("mc_lot",mc_lot);
                    }
                    data.put("mc_runningtime_total",mc_runningtime_total);
                    data.put("mc_cycle",""+mc_cycle);
                    // Photo strings are turned back into Uri objects in grid order and passed to
                    // ApiClient alongside the form for proc_machine_insert.
                    ArrayList<Uri> photo_uri = new ArrayList<>();
                    for(int i = 0; i < arr.size(); i ++){
                        photo_uri.add(Uri.parse(arr.get(i)));
                    }
                    new ApiClient(data,"proc_machine_insert",photo_uri, handler);
                }
            }
        });

    }

    void init_Handler() {
        // A reply with what 1 carries the endpoint name under the url key and the JSON body in
        // obj. A reply with what -1 carries a text that is shown as a toast.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                if (msg.what == 1) {
                    String url = msg.getData().getString("url");
                    // The reply is parsed into ArrayItem<LatelyData>. On success the panel is
                    // shown and count records this page's size for onLoadMore; page 0 goes through
                    // addAll, and later pages append through addItemMore. On failure only
                    // setMoreLoading(true) is called.
                    if (url.equals("proc_company_search")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        companyItems = new Gson().fromJson(result_item, new TypeToken<ArrayItem<LatelyData>>() {
                        }.getType());
                        Log.d("뭔데@@@@", result_item.toString());
                        search_company_items = new ArrayList<>();
                        if (companyItems.isSuccess()) {
                            search_company_listLL.setVisibility(View.VISIBLE);
                            search_company_items.addAll(companyItems.getArrayitem());
                            count = companyItems.size();
                            if (lastIndex == 0) {
                                company_list_adapter.addAll(search_company_items);
                            } else {
                                company_list_adapter.addItemMore(search_company_items);
                            }
                            company_list_adapter.setMoreLoading(false);
                        } else
                            company_list_adapter.setMoreLoading(true);

                    }
                    else if(url.equals("proc_machine_insert")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        // The server answer nests result and message under resultItem. A result of
                        // Y shows the message and closes the host activity; anything else shows
                        // the message and keeps the form for another try.
                        if(result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                            Toast.makeText(getContext(),result_item.get("resultItem").getAsJsonObject().get("message").getAsString(),Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else{
                            Toast.makeText(getContext(),result_item.get("resultItem").getAsJsonObject().get("message").getAsString(),Toast.LENGTH_SHORT).show();
                        }

                    }
                    else if(url.equals("proc_admin_search_machine")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        // On success SearchMachineDialog shows the matches. The picked model,
                        // under the key productData here, fills the product fields and copies its
                        // short name into the search box. A null type code shows the spinner
                        // without changing mc_ttype, and an unknown code also clears mc_ttype.
                        product_items = new Gson().fromJson(result_item, new TypeToken<ArrayItem<ProductData>>(){}.getType());
                        if(product_items.isSuccess()){
                            new SearchMachineDialog(getContext(), handler, ag_idx, product, product_items, new SearchMachineDialog.clickListener() {
                                @Override
                                public void clickBtn(HashMap<String, ProductData> data) {
                                    productData = data.get("productData");
                                    add_machine_product_codeTV.setText(productData.getPdCode());
                                    add_machine_product_nameTV.setText(productData.getPdShortName());
                                    add_machine_product_specTV.setText(productData.getPdSpec());
                                    add_machine_search_productET.setText(productData.getPdShortName());
                                    if(productData.getPdTtype() == null) {
                                        add_machine_product_typeSN.setVisibility(View.VISIBLE);
                                        add_machine_product_typeTV.setVisibility(View.GONE);
                                    } else {
                                        add_machine_product_typeSN.setVisibility(View.GONE);
                                        add_machine_product_typeTV.setVisibility(View.VISIBLE);
                                        switch (productData.getPdTtype()) {
                                            case "COMP" :
                                                mc_ttype = "COMP";
                                                add_machine_product_typeTV.setText("Compressor");
                                                break;
                                            case "TANK" :
                                                mc_ttype = "TANK";
                                                add_machine_product_typeTV.setText("Tank");
                                                break;
                                            case "COOLER" :
                                                mc_ttype = "COOLER";
                                                add_machine_product_typeTV.setText("After Cooler");
                                                break;
                                            case "DRYER" :
                                                mc_ttype = "DRYER";
                                                add_machine_product_typeTV.setText("Dryer");
                                                break;
                                            case "FILTER" :
                                                mc_ttype = "FILTER";
                                                add_machine_product_typeTV.setText("Filter");
                                                break;
                                            case "SUCTION" :
                                                mc_ttype = "SUCTION";
                                                add_machine_product_typeTV.setText("흡착식");
                                                break;
                                            case "MIST" :
                                                mc_ttype = "MIST";
                                                add_machine_product_typeTV.setText("OIL MIST SEPERATOR");
                                                break;
                                            case "TRAP" :
                                                mc_ttype = "TRAP";
                                                add_machine_product_typeTV.setText("AUTO TRAP");
                                                break;
                                            default:
                                                mc_ttype = null;
                                                add_machine_product_typeSN.setVisibility(View.VISIBLE);
                                                add_machine_product_typeTV.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }).show();
                        } else{
                            // No matching model leaves the product fields as they were and only
                            // shows a toast.
                            Common.getInstance().toastShow(getContext(),"일치하는 기종이 없습니다.");
                        }
                    }
                }
                else if(msg.what == -1){
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();

                }
            }
        };
    }

}
