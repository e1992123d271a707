/*
 * Loads a partner's business details and a company's place details from the API, fills an editable
 * form with them, and saves the edited form back. onCreateView builds the views and a map, creates
 * the reply handler, then requests either the partner view directly or the company view first. A
 * successful company reply replaces the shared FragmentActivity.enterpriseItem and then requests
 * the partner view. The partner reply fills the form and wires the buttons. The save reply closes
 * the screen in a way chosen by type. Both reply paths read from, or write to, the static userItem
 * and enterpriseItem held by FragmentActivity.
 */
package kr.co.selbetro.Fragment.Enterprise.ServiceList;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.MainActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Data.Memo.MemoData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.CustomView.SearchAddressDialog;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class Place_Adjust_Fragment extends Fragment {

    /**
     * Form inputs bound in onCreateView; the partner fields are disabled in Set_Contents for
     * companies other than the head office.
     */
    private EditText ceo_name, company_number, pt_field,company_name, place, zipcode, adress_detail, company_tel, company_fax, company_email,pt_condition;
    private TextView adress;
    private Button btn_modify;
    private RadioGroup ra_group;
    private RadioButton radio_ALL,radio_A,radio_B;
    private Spinner pt_type_spinner;
    /**
     * COMP or PER, derived from the spinner only when the modify button is pressed.
     */
    private String Spinner_data;
    private RelativeLayout mapViewRL;
    TextView search_addrTV, search_addr_copyTV;
    /**
     * Set only by the address search dialog, so both stay null until the user runs a search.
     */
    private String sido,sigungu;
    private MapView mapView;
    /**
     * Coordinate strings sent with the save and used to place the pin; map_x is passed as the
     * first coordinate argument and map_y as the second.
     */
    private String map_x,map_y;

    private FragmentActivity fa;
    private Handler handler;
    private Handler hdr;

    /**
     * pt_gu mirrors the checked radio button; wo_idx is sent with the save only when non-empty.
     */
    private String pt_idx,cp_idx,wo_idx,pt_gu;
    /**
     * Chooses both the first request (company view or partner view) and what happens after a
     * successful save.
     */
    private String type;
    /**
     * Parsed proc_partner_view reply; Set_Contents reads it, so it must be set before that call.
     */
    ArrayItem_<MemoData> items;

    /**
     * Constructor that supplies its own indexes and leaves wo_idx null.
     */
    public Place_Adjust_Fragment(Handler handler, String pt_idx, String cp_idx, String type) {
        this.handler = handler;
        this.pt_idx = pt_idx;
        this.cp_idx = cp_idx;
        this.type = type;
    }

    /**
     * Takes pt_idx from the shared enterpriseItem and leaves type null, so the partner view is
     * requested directly and a successful save just finishes the activity.
     */
    public Place_Adjust_Fragment(Handler handler) {
        this.handler = handler;
        this.pt_idx = FragmentActivity.enterpriseItem.getArrayitem().getPtIdx();
    }

    /**
     * Like the single-argument constructor, but it also carries a wo_idx for the save request and
     * a type.
     */
    public Place_Adjust_Fragment(Handler handler, String wo_idx, String type) {
        this.handler = handler;
        this.type = type;
        this.wo_idx = wo_idx;
        this.pt_idx = FragmentActivity.enterpriseItem.getArrayitem().getPtIdx();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the reply handler can tell whether the fragment is still attached.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_place_adjust,container , false);

        ceo_name 			= v.findViewById(R.id.ceo_name);
        company_number = v.findViewById(R.id.company_number);
        company_name       = v.findViewById(R.id.company_name);
        place 			= v.findViewById(R.id.place);
        zipcode             = v.findViewById(R.id.zipcode);
        adress				= v.findViewById(R.id.adress);
        adress_detail		= v.findViewById(R.id.adress_detail);
        company_tel		= v.findViewById(R.id.company_tel);
        company_fax		= v.findViewById(R.id.company_fax);
        company_email		= v.findViewById(R.id.company_email);
        btn_modify         = v.findViewById(R.id.btn_modify);
        ra_group           = v.findViewById(R.id.ra_group);
        radio_ALL         = v.findViewById(R.id.radio_ALL);
        radio_A         = v.findViewById(R.id.radio_A);
        radio_B         = v.findViewById(R.id.radio_B);
        pt_type_spinner         = v.findViewById(R.id.pt_type_spinner);
        pt_condition         = v.findViewById(R.id.pt_condition);
        pt_field=v.findViewById(R.id.pt_field);
        search_addrTV = v.findViewById(R.id.search_addrTV);
        search_addr_copyTV = v.findViewById(R.id.search_addr_copyTV);
        mapViewRL = v.findViewById(R.id.mapViewRL);
        mapViewRL.setVisibility(View.VISIBLE);
        mapView = new MapView(getContext());
        // Returning true consumes every touch, so the map does not respond to the user's gestures
        // and serves only as a display.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ViewGroup mapViewContainer = v.findViewById(R.id.mapViewRL);
        mapViewContainer.addView(mapView);
        mapView.removeAllPOIItems();   // 핀삭제
        // Must run before the requests below, because both pass hdr as the reply target.
        init_Handler();     // 응답 url에 따라 각각 다른 처리를 하는 Handler 생성
        // An empty type or "navi" loads the partner view straight from pt_idx; any other type
        // loads the company view first, and its reply then loads the partner view.
        if(TextUtils.isEmpty(type) || type.equals("navi")){  //제휴업체 사업정보
            Get_Contents();
        }else{  // 서비스업업체 회사정보
            Get_Company();
        }
        return v;

    }

    // 제휴업체 정보를 보기 위해 제휴업체 고유번호(pt_idx)를 매개변수로 보냄
    void Get_Contents(){
        // Request body for the partner view: the member index from the logged-in user plus pt_idx.
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        data.put("pt_idx", pt_idx);
        Log.d("보자요111@@@",data.toString());
        new ApiClient(data, "proc_partner_view", hdr);
    }

    // 파트너업체의 회사정보보기
    void Get_Company() {
        // The reply to this request is handled under the proc_company_view branch of hdr.
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());    //회원사 고유번호
        data.put("cp_idx", cp_idx); //회사 고유번호
        Log.d("보자요222 @@@",data.toString());
        new ApiClient(data, "proc_company_view", hdr);
    }

    // 맵에 핀을 원하는 위치로 옮겨 적용
    void Set_Marker(){
        // Clearing first keeps at most one pin on the map, however many times the address is
        // searched.
        mapView.removeAllPOIItems(); // 맵의 기존 핀 제거
        MapPOIItem marker = new MapPOIItem();
        marker.setItemName("Default Marker");
        marker.setTag(0);
        // Both strings must parse as doubles, otherwise parseDouble throws; callers check only
        // that they are non-empty.
        MapPoint p = MapPoint.mapPointWithGeoCoord(Double.parseDouble(map_x), Double.parseDouble(map_y));
        marker.setMapPoint(p);
        marker.setMarkerType(MapPOIItem.MarkerType.BluePin); // 기본으로 제공하는 BluePin 마커 모양.
        marker.setSelectedMarkerType(MapPOIItem.MarkerType.RedPin); // 마커를 클릭했을때, 기본으로 제공하는 RedPin 마커 모양.
        mapView.addPOIItem(marker);
        // Moves the map so the new pin is centred, with animation.
        mapView.setMapCenterPoint(p, true);
    }

    //proc_partner_view에서 가져온 데이터 적용
    void Set_Contents(){
        place.clearFocus();     // 커서 처음부터 안생기게 위해서!!
        // Maps the server value to a radio button and pt_gu: "A" gives A, "B" gives B, and any
        // other value, for example "C", gives ALL.
        if(items.getArrayitem().getPtGu().equals("A")){
            radio_A.setChecked(true);
            // Set here as well as in the radio listener, because that listener is registered only
            // further down and does not see these setChecked calls.
            pt_gu = "A";
        }else if(items.getArrayitem().getPtGu().equals("B")){
            radio_B.setChecked(true);
            pt_gu = "B";
        }else{
            radio_ALL.setChecked(true);
            pt_gu = "ALL";
        }
        //구분
        if(items.getArrayitem().getPtType().equals("COMP")){
            pt_type_spinner.setSelection(1);
        }else{
            pt_type_spinner.setSelection(0);
        }
        company_name.setText(items.getArrayitem().getPtName()); //상호명
        company_number.setText(items.getArrayitem().getPtCode());   //사업자번호
        ceo_name.setText(items.getArrayitem().getPtCeo());  //대표자명
        pt_condition.setText(items.getArrayitem().getPtCondition());    //업태
        pt_field.setText(items.getArrayitem().getPtField());    // 업종

        //본사가 아니면 제휴업체 정보는 수정할 수 없도록 비활성화
        if(!FragmentActivity.enterpriseItem.getArrayitem().getCpName().equals("본사")){
            company_name.setEnabled(false);
            company_number.setEnabled(false);
            ceo_name.setEnabled(false);
            pt_condition.setEnabled(false);
            pt_field.setEnabled(false);
            radio_ALL.setEnabled(false);
            radio_A.setEnabled(false);
            radio_B.setEnabled(false);
            pt_type_spinner.setEnabled(false);
            place.requestFocus();
        }
        // The place fields come from the shared enterpriseItem, not from items, so on the company
        // path they show the proc_company_view reply.
        place.setText(FragmentActivity.enterpriseItem.getArrayitem().getCpName());
        adress.setText(FragmentActivity.enterpriseItem.getArrayitem().getCpAddr());
        adress_detail.setText(FragmentActivity.enterpriseItem.getArrayitem().getCpAddrSub());
        zipcode.setText(FragmentActivity.enterpriseItem.getArrayitem().getCpZip());
        company_tel.setText(FragmentActivity.enterpriseItem.getArrayitem().getCpTel());
        company_fax.setText(FragmentActivity.enterpriseItem.getArrayitem().getCpFax());
        company_email.setText(FragmentActivity.enterpriseItem.getArrayitem().getCpEmail());

        //map의 x,y좌표값에 들어갈 좌표값 저장
        map_x = FragmentActivity.enterpriseItem.getArrayitem().getCpMapx();
        map_y = FragmentActivity.enterpriseItem.getArrayitem().getCpMapy();
        if(!TextUtils.isEmpty(map_x) && !TextUtils.isEmpty(map_y)){ //x, y값이 공백일때를 제외하고 보냄
            Set_Marker();   //맵에 핀을 원하는 위치로 옮겨 적용하는 메소드를 호출
        }
        // 수정 버튼 클릭 시 수정 내용을 Api서버에 넘김
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>(); // ApiClient에서 보내야 하는 값대입
                // Because sido and sigungu are filled only by the search dialog, saving is refused
                // until the user searches for an address, even when an address was loaded from the
                // server.
                if (TextUtils.isEmpty(sido) || TextUtils.isEmpty(sigungu)) {

                    Common.getInstance().toastShow(getContext(), "주소에 이상이 있습니다. 주소검색을 통해 주소를 다시 입력해주세요.");
                } else {

                    // The selected item's text decides the type: the string compared here gives
                    // COMP, and every other item gives PER.
                    if (pt_type_spinner.getSelectedItem().equals("법인")) {
                        Spinner_data = "COMP";
                    } else {
                        Spinner_data = "PER";
                    }

                    data.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());    // 회원사 고유번호
                    // The indexes are read from the shared enterpriseItem at click time, not from
                    // the fields the constructors set.
                    data.put("pt_idx", FragmentActivity.enterpriseItem.getArrayitem().getPtIdx());    // 제휴업체인 파트너업체의 고유번호
                    data.put("cp_idx", FragmentActivity.enterpriseItem.getArrayitem().getCpIdx());    // 회사 고유번호


                    // 파트너 업체의 정보
                    data.put("partner_pt_name", company_name.getText().toString());
                    data.put("partner_pt_code", company_number.getText().toString());
                    data.put("partner_pt_ceo", ceo_name.getText().toString());
                    data.put("partner_pt_condition", pt_condition.getText().toString());
                    data.put("partner_pt_field", pt_field.getText().toString());
                    data.put("partner_pt_type", Spinner_data);
                    data.put("partner_pt_gu", pt_gu);

                    //서비스업체의 회사정보
                    data.put("company_cp_name", place.getText().toString());
                    data.put("company_cp_addr", adress.getText().toString());
                    data.put("company_cp_addr_sub", adress_detail.getText().toString());
                    data.put("company_cp_zip", zipcode.getText().toString());
                    data.put("company_cp_tel", company_tel.getText().toString());
                    data.put("company_cp_fax", company_fax.getText().toString());
                    data.put("company_cp_email", company_email.getText().toString());
                    data.put("company_cp_mapx", map_x);
                    data.put("company_cp_mapy", map_y);
                    data.put("cp_sido", sido);  //시,도
                    data.put("cp_sigungu", sigungu);    //시, 군구

                    if (!TextUtils.isEmpty(wo_idx)) {
                        data.put("wo_idx", wo_idx);
                    }
                    // The reply arrives in hdr under proc_place_modify.
                    new ApiClient(data, "proc_place_modify", hdr);
                }

            }
        });

        // Keeps pt_gu in step with later user changes; an unknown id leaves it unchanged.
        ra_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radio_ALL){
                    pt_gu = "ALL";
                }else if (checkedId == R.id.radio_A){
                    pt_gu = "A";
                }else if (checkedId == R.id.radio_B){
                    pt_gu = "B";
                }

            }
        });

        search_addrTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog returns a map of address parts; the keys read below must match the
                // ones it fills.
                SearchAddressDialog dialog = new SearchAddressDialog(getContext(), new SearchAddressDialog.SearchAddressListener() {
                    @Override
                    public void clickBtn(HashMap<String, String> data) {

                        zipcode.setText(data.get("zonecode"));
                        // The shown address is the road address and the building name joined by
                        // one space.
                        adress.setText(data.get("Address") +" " +data.get("buildingName"));
                        map_x = data.get("lnt");
                        map_y = data.get("lot");
                        sido = data.get("sido");
                        sigungu = data.get("sigungu");
                        Log.d("주소뭔데@@@@",data.toString());

                        // Moves the cursor to the detail field so the user can type the rest of
                        // the address next.
                        adress_detail.requestFocus();

                        // Re-pins only when the dialog returned both coordinates; otherwise the
                        // previous pin stays.
                        if (!TextUtils.isEmpty(map_x) && !TextUtils.isEmpty(map_y)) {
                            Set_Marker();
                        }

                    }
                });
                dialog.show();
            }
        });

        search_addr_copyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the currently shown address text, including any building name appended by
                // the search.
                ClipData clipData = ClipData.newPlainText("copy_addr", adress.getText());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getContext(), "주소가 복사되었습니다.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //액티비티나 프래그먼트가 실행될 때 호출. 이 시점부터 레이아웃, findViewById등의 함수가 리턴하는 것은 null이 아니다.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    //프래그먼트가 일시정지될 때 맵뷰를 제거
    @Override
    public void onPause() {
        super.onPause();
        // The map view is detached on every pause; onResume adds it back.
        mapViewRL.removeView(mapView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids adding the map a second time, since on the first resume after
        // onCreateView the map is already inside mapViewRL, and adding a view that already has a
        // parent throws IllegalStateException.
        if (mapView.getParent() == null) mapViewRL.addView(mapView);
    }


    void init_Handler() {
        // Every API reply for this screen arrives here: what is -1 for an error and 1 for a
        // result, with the request name in the "url" extra of the message data.
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);
                if (msg.what == -1) {
                    // Shows the error text with double quotes removed; for example, a quoted
                    // message is shown without its surrounding quotes.
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                } else if (msg.what == 1) {
                    String url = msg.getData().getString("url");
                    Log.e("plce_url==", url.toString());
                    // Reply to Get_Contents: store it in items and fill the form only when the
                    // server reports success.
                    if (url.equals("proc_partner_view")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        Log.e("element==", element.toString());
                        // A JSON null reply is ignored, so the form stays empty.
                        if (!element.isJsonNull()) {
                            JsonObject result_item = element.getAsJsonObject();
                            items = new Gson().fromJson(result_item, new TypeToken<ArrayItem_<MemoData>>() {
                            }.getType());
                            if (items.isSuccess()) {
                                Set_Contents();   // 가져온 데이터를 화면에 적용
                            }
                        }
                    } else if (url.equals("proc_place_modify")) {
                        // Reply to the save started by the modify button.
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        Log.e("result_item",result_item.toString());
                        ArrayItem<MemoData> res_item = new Gson().fromJson(result_item, new TypeToken<ArrayItem<MemoData>>() {}.getType());
                        if(res_item.isSuccess()) {

                            // fa is cleared in onDetach; a reply after that returned above.
                            fa.Set_Text();
                            Toast.makeText(getContext(), res_item.getMessage(), Toast.LENGTH_SHORT).show();
                            // After saving, a null or empty type only finishes the activity;
                            // "enterprise" and every other type except "navi" detach the map, open
                            // MainActivity in a new task and finish; "navi" hands the place name
                            // and address to Common.getLocation before finishing.
                            if(TextUtils.isEmpty(type)){
                                getActivity().finish();     // 프래그먼트를 닫음
                            }else if(type.equals("enterprise")){
                                // The map is detached before leaving so it is no longer inside the
                                // layout when the new activity starts.
                                mapViewRL.removeView(mapView);
                                startActivity(new Intent(getContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                getActivity().finish();
                            }else if(type.equals("navi")){
                                Common.getInstance().getLocation(getContext(), place.getText().toString(), adress.getText().toString());
                                getActivity().finish();

                            }else{
                                mapViewRL.removeView(mapView);
                                startActivity(new Intent(getContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                getActivity().finish();
                            }
                        }else{
                            // A failed save also closes the screen after the toast, so nothing
                            // that was typed is kept.
                            Toast.makeText(getContext(), "수정 작업에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                            getActivity().finish();

                        }
                    } else if (url.equals("proc_company_view")) {
                        // Reply to Get_Company: the parsed company replaces the shared
                        // enterpriseItem, which Set_Contents later reads for the place fields.
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        FragmentActivity.enterpriseItem = new Gson().fromJson(result_item, new TypeToken<ArrayItem_<CompanyData>>() {
                        }.getType());
                        if (FragmentActivity.enterpriseItem.isSuccess()) {

                            // Takes the company index from the reply; Get_Contents is called only
                            // after this, so the partner form always finds the new company data.
                            cp_idx = FragmentActivity.enterpriseItem.getArrayitem().getCpIdx();  // 회사 고유번호
                            Get_Contents();    // 회사정보를 가져오면 제휴업체 정보를 요청

                        }else{
                            // On failure the server message is shown and the screen is closed
                            // without requesting the partner view.
                            Toast.makeText(getContext(), FragmentActivity.enterpriseItem.getMessage(), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }
                }
            }
        };
    }
}
