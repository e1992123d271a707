/*
 * Builds a form for registering a place (a company site) and sends it to the server endpoint
 * "proc_place_registration" through ApiClient, whose reply comes back to the hdr Handler. When
 * type is "자회사" a partner search row replaces the company-name row, and picking a partner in
 * SearchCompanyDialog fills the partner fields, locks them and keeps its pt_idx. Otherwise the
 * place name is fixed to "본사" and cannot be edited. The address, map coordinates, sido and sigungu
 * come only from SearchAddressDialog, and the add button will not submit without sido and sigungu.
 * After the reply, success or failure, the hosting activity is finished.
 */
package kr.co.selbetro.Fragment.Enterprise.ServiceList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Memo.MemoData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.CustomView.SearchAddressDialog;
import kr.co.selbetro.Util.CustomView.SearchCompanyDialog;

public class Place_Registration_Fragment extends Fragment {
    /**
     * Input widgets for both the partner part (name, registration number, CEO, condition, field)
     * and the place part (name, address, phone, fax, email) of the request.
     */
    private EditText ceo_name,company_number, company_name, place, zipcode, adress_detail, company_tel, company_fax, company_email,
                        search_partnerET , pt_condition , pt_field;
    private TextView adress, search_addrTV;
    private LinearLayout search_partnerLL , company_nameLL;
    private ImageView search_partnerIV; //거래처 검색 버튼
    private Button btn_add;
    ArrayItem_<MemoData> items;

    private RadioGroup ra_group;
    private RadioButton radio_ALL, radio_A, radio_B;

    /**
     * Holds "COMP" or "PER", worked out from the spinner only when the add button is pressed.
     */
    private String Spinner_data;
    private Spinner pt_type_spinner;

    /**
     * Filled from the address dialog: map_x from its "lnt" key and map_y from its "lot" key.
     */
    private String map_x;
    private String map_y;
    /**
     * Set only by the address dialog, so both stay null until an address has been picked, and
     * submission is refused while either is empty.
     */
    private String sido;
    private String sigungu;

    /**
     * Partner class "ALL", "A" or "B", written either by the radio group listener or by a partner
     * picked in the search dialog.
     */
    private String pt_gu;
    /**
     * Partner key from the search dialog; it goes into the request only when it is non-empty.
     */
    private String pt_idx;
    /**
     * Decides the layout in onCreateView; compared to the literal "자회사".
     */
    private String type;
    private String cp_airline;

    /**
     * Host activity, set on attach and cleared on detach; the reply handler returns early while it
     * is null.
     */
    private FragmentActivity fa;
    private Handler handler;
    /**
     * Receives ApiClient replies for this fragment; built in init_Handler.
     */
    private Handler hdr;

    public Place_Registration_Fragment(Handler handler , String type) {
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is not this app's FragmentActivity.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v_body = inflater.inflate(R.layout.frag_place_adjust, container, false);

        ceo_name = v_body.findViewById(R.id.ceo_name);                      // 대표자
        company_number = v_body.findViewById(R.id.company_number);          // 사업자등록번호
        company_name = v_body.findViewById(R.id.company_name);              // 상호명
        place = v_body.findViewById(R.id.place);                             // 장소명
        zipcode = v_body.findViewById(R.id.zipcode);                         // 우편번호
        adress = v_body.findViewById(R.id.adress);                           // 회사주소
        adress_detail = v_body.findViewById(R.id.adress_detail);             // 회사주소 상세
        company_tel = v_body.findViewById(R.id.company_tel);                 // 회사 전화번호
        company_fax = v_body.findViewById(R.id.company_fax);                 // 회사 팩스번호
        company_email = v_body.findViewById(R.id.company_email);             // 회사 이메일
        // The layout's modify button is reused and relabelled as the add button.
        btn_add = v_body.findViewById(R.id.btn_modify);
        btn_add.setText("추가");

        ra_group = v_body.findViewById(R.id.ra_group);                       // 거래처 구분 ALL/A/B
        radio_ALL = v_body.findViewById(R.id.radio_ALL);
        radio_A = v_body.findViewById(R.id.radio_A);
        radio_B = v_body.findViewById(R.id.radio_B);

        pt_type_spinner = v_body.findViewById(R.id.pt_type_spinner);         // 개인/법인
        pt_condition = v_body.findViewById(R.id.pt_condition);
        pt_field = v_body.findViewById(R.id.pt_field);

        search_addrTV = v_body.findViewById(R.id.search_addrTV);             // 주소 검색버튼

        search_partnerLL = v_body.findViewById(R.id.search_partnerLL);       //거래처 검색 LL
        search_partnerET = v_body.findViewById(R.id.search_partnerET);       //거래처 검색 ET
        search_partnerIV = v_body.findViewById(R.id.search_partnerIV);       //거래처 검색 IV
        company_nameLL = v_body.findViewById(R.id.company_nameLL);           //상호명 LL

        // Partner mode shows the partner search row and hides the company-name row, though
        // company_name is still filled from the picked partner and sent.
        if(type.equals("자회사")){
            search_partnerLL.setVisibility(View.VISIBLE);
            company_nameLL.setVisibility(View.GONE);
            search_partnerET.requestFocus();
        }
        else {
            place.setText("본사");
            place.setEnabled(false);
            company_name.requestFocus();
        }
        // hdr must exist before any listener set up in Set_Contents can pass it to ApiClient.
        init_Handler();
        Set_Contents();

        return v_body;
    }

    @SuppressLint("SetTextI18n")
    void Set_Contents() {

        search_partnerIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever is typed in the search box is passed to the dialog as its starting
                // keyword.
                String keyword = search_partnerET.getText().toString();
                SearchCompanyDialog dialog  = new SearchCompanyDialog(getContext() , keyword, new SearchCompanyDialog.SearchCompanyDialogListener() {
                    @Override
                    public void clickBtn(HashMap<String, String> get_data) {
                        pt_idx = get_data.get("pt_idx");
                        search_partnerET.setText(get_data.get("pt_name"));
                        company_name.setText(get_data.get("pt_name"));
                        company_number.setText(get_data.get("pt_code"));
                        ceo_name.setText(get_data.get("pt_ceo"));
                        pt_condition.setText(get_data.get("pt_condition"));
                        pt_field.setText(get_data.get("pt_field"));

                        // Maps the partner's class onto the radio buttons and pt_gu; any value
                        // other than "ALL", "A" or "B" (for example "C") falls back to "ALL".
                        if(get_data.get("pt_gu").equals("ALL")){
                            radio_ALL.setChecked(true);
                            pt_gu = "ALL";
                        }
                        else if(get_data.get("pt_gu").equals("A")){
                            radio_A.setChecked(true);
                            pt_gu = "A";
                        }
                        else if(get_data.get("pt_gu").equals("B")){
                            radio_B.setChecked(true);
                            pt_gu = "B";
                        }
                        else {
                            radio_ALL.setChecked(true);
                            pt_gu = "ALL";
                        }

                        // "COMP" selects spinner position 1; any other type selects position 0.
                        if(get_data.get("pt_type").equals("COMP"))
                            pt_type_spinner.setSelection(1);
                        else
                            pt_type_spinner.setSelection(0);

                        // Locks the fields taken from the chosen partner so the submitted partner
                        // data stays as loaded; the place fields remain editable.
                        company_number.setEnabled(false);
                        ceo_name.setEnabled(false);
                        pt_condition.setEnabled(false);
                        pt_field.setEnabled(false);
                        radio_ALL.setEnabled(false);
                        radio_A.setEnabled(false);
                        radio_B.setEnabled(false);
                        pt_type_spinner.setEnabled(false);
                        // Stops the search box from taking focus again once a partner has been
                        // chosen.
                        search_partnerET.setFocusable(false);

                        place.requestFocus();
                    }
                });
                dialog.show();
            }
        });


        // 추가하기 클릭
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first failure shows a toast and returns, so the
                // request is sent only after all four pass.
                if (TextUtils.isEmpty(company_name.getText())) {

                    Toast.makeText(getContext(), "거래처명을 입력해주세요", Toast.LENGTH_SHORT).show();

                    return;
                }
                else if (TextUtils.isEmpty(adress.getText())) {

                    Toast.makeText(getContext(), "주소를 입력해주세요", Toast.LENGTH_SHORT).show();

                    return;
                }
                else if (TextUtils.isEmpty(company_tel.getText())) {

                    Toast.makeText(getContext(), "연락처를 입력해주세요", Toast.LENGTH_SHORT).show();

                    return;
                }
                else if (TextUtils.isEmpty(sido) || TextUtils.isEmpty(sigungu)){
                    Common.getInstance().toastShow(getContext() , "주소에 이상이 있습니다. 주소검색을 통해 주소를 다시 입력해주세요.");
                    return;
                }

                HashMap<String, String> data = new HashMap<>();

                // A selected item equal to "법인" gives "COMP"; any other selection gives "PER".
                if(pt_type_spinner.getSelectedItem().equals("법인"))
                    Spinner_data ="COMP";
                else
                    Spinner_data = "PER";

                if (!TextUtils.isEmpty(pt_idx))
                    data.put("pt_idx", pt_idx);

                // The staff key comes from the logged-in user held by the host activity, so fa
                // must be attached here.
                data.put("ag_idx" , fa.userItem.getArrayitem().getAgIdx());                 // 담당자idx
                data.put("partner_pt_name", company_name.getText().toString());             // 거래처이름
                data.put("partner_pt_code", company_number.getText().toString());           // 거래처 사업자번호
                data.put("partner_pt_ceo", ceo_name.getText().toString());                  // 거래처 대표자
                data.put("partner_pt_condition" , pt_condition.getText().toString());       // 거래처 업태
                data.put("partner_pt_field" , pt_field.getText().toString());               // 거래처 종목
                data.put("partner_pt_type", Spinner_data);                                  // 거래처 개인/법인
                data.put("partner_pt_gu" , pt_gu);                                          // 거래처 구분

                data.put("company_cp_name", place.getText().toString());                    // 장소
                data.put("company_cp_addr", adress.getText().toString());                   // 주소
                data.put("company_cp_addr_sub", adress_detail.getText().toString());        // 주소
                data.put("company_cp_zip", zipcode.getText().toString());                   // 우편번호
                data.put("company_cp_tel", company_tel.getText().toString());               // 연락처
                data.put("company_cp_fax", company_fax.getText().toString());               // 팩스
                data.put("company_cp_email", company_email.getText().toString());           // 이메일
                data.put("company_cp_mapx", map_x);                                         // xcode
                data.put("company_cp_mapy", map_y);                                         // ycode
                data.put("cp_sido", sido);                                                  // 시도
                data.put("cp_sigungu", sigungu);                                            // 시구

                // Logs the whole request map before sending.
                Log.d("데이터 체크@@@@@", data.toString());
                // Sends the request asynchronously; the reply reaches hdr tagged with the url
                // "proc_place_registration".
                new ApiClient(data, "proc_place_registration", hdr);
            }
        });


        // Keeps pt_gu in step with the radio group whenever the user changes it by hand.
        ra_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.radio_ALL){
                    pt_gu = "ALL";
                }
                else if(checkedId == R.id.radio_A) {
                    pt_gu = "A";
                }
                else if(checkedId == R.id.radio_B) {
                    pt_gu = "B";
                }
            }
        });

        search_addrTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SearchAddressDialog dialog  = new SearchAddressDialog(getContext(), new SearchAddressDialog.SearchAddressListener() {
                    @Override
                    public void clickBtn(HashMap<String, String> data) {

                       zipcode.setText(data.get("zonecode"));
                       // Joins the base address and building name with a space, so "A" and "B"
                       // become "A B".
                       adress.setText(data.get("Address") + " " + data.get("buildingName"));
                       // Clears the old detail line because it belonged to the previous address.
                       adress_detail.getText().clear();
                       map_x = data.get("lnt");
                       map_y = data.get("lot");
                       sido = data.get("sido");
                       sigungu = data.get("sigungu");
                       adress_detail.requestFocus();
                    }
                });
                dialog.show();

            }
        });


    }

    void init_Handler() {
        // The no-argument Handler uses the looper of the thread that runs onCreateView, so replies
        // are handled on the UI thread.
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);

                // what == -1 carries an error message; the quotes are stripped before it is shown
                // in the toast.
                if (msg.what == -1)
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();

                else if (msg.what == 1) {

                    String url = msg.getData().getString("url");
                    Log.e("plce_url==", url.toString());
                    // Acts only on replies tagged with this fragment's registration url.
                    if (url.equals("proc_place_registration")) {

                        JsonElement element = new JsonParser().parse(msg.obj.toString());    
                        JsonObject result_item = element.getAsJsonObject();
                        Log.e("result_item", result_item.toString());

                        // Parses the JSON reply into ArrayItem<MemoData>, and only its success
                        // flag and message are used.
                        ArrayItem<MemoData> res_item = new Gson().fromJson(result_item, new TypeToken<ArrayItem<MemoData>>() {
                        }.getType());

                        // On success the activity is asked to refresh its text, the server's
                        // message is shown, and the activity is finished.
                        if (res_item.isSuccess()) {
                            fa.Set_Text();
                            Toast.makeText(getContext(),res_item.getMessage(), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                        else{
                            // On failure a fixed message is shown and the activity is finished as
                            // well.
                            Toast.makeText(getContext(),"장소 추가에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                            getActivity().finish();

                        }
                    }

                }
            }
        };
    }
}
