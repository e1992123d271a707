/*
 * Shows a machine's QR code and registers the machine with a chosen MAC address and two time
 * values. onCreateView builds hdr, draws the QR from qr, merges airline into airline_array, then
 * asks for the MAC list. hdr's "proc_influx_mac_get" branch fills the spinner, and the spinner's
 * selection sets mac. Next checks the inputs and sends all the fields plus the photo URIs as
 * "proc_machine_registration". On a "Y" result, hdr opens the place-info screen for cp_idx and
 * closes this one. Both requests and both replies go through hdr and read the fields set in the
 * constructor.
 */
package kr.co.selbetro.Fragment.Machine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.Machine.Product.MonitoringData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;

public class Add_Iot_Fragment extends Fragment{
    Handler hdr;
    Handler handler;

    ImageView iot_qrIV;
    TextView iot_backTV,iot_nextTV,iot_qrTV;
    EditText iot_total_timeET,iot_remain_timeET;

    ArrayAdapter<String> iot_adapter;
    Spinner iot_macSP;

    MonitoringData item;
    ArrayItem<MonitoringData> items;

    /**
     * Photo locations as strings, parsed into Uris only when Next sends the request; Next loops
     * over it, so it must not be null.
     */
    ArrayList<String> photo;

    String cp_idx,pt_idx,qr,airline,airline_array,machine_type,mc_idx,mac;

    FragmentActivity fa;

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fa = (FragmentActivity) getActivity();
    }

    /**
     * mc_idx is optional: when it is null or empty, the mc_idx key is left out of the registration
     * request.
     */
    public Add_Iot_Fragment(Handler handler, String cp_idx, String pt_idx, String qr,String airline,String airline_array, String machine_type,String mc_idx,ArrayList<String> photo){
        this.handler = handler;
        this.cp_idx = cp_idx;
        this.pt_idx = pt_idx;
        this.qr = qr;
        this.airline = airline;
        this.airline_array = airline_array;
        this.machine_type = machine_type;
        this.mc_idx = mc_idx;
        this.photo=photo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View m_view = inflater.inflate(R.layout.frag_add_iot, container, false);

        iot_qrIV = m_view.findViewById(R.id.iot_qrIV);
        iot_qrTV = m_view.findViewById(R.id.iot_qrTV);

        iot_backTV = m_view.findViewById(R.id.iot_backTV);
        iot_nextTV = m_view.findViewById(R.id.iot_nextTV);

        iot_macSP = m_view.findViewById(R.id.iot_macSP);

        iot_total_timeET = m_view.findViewById(R.id.iot_total_timeET);
        iot_remain_timeET = m_view.findViewById(R.id.iot_remain_timeET);

        // hdr must exist before Get_Mac builds its request, since the request object is given hdr.
        init_Handler();

        // Set_Contents uses only constructor values, so it can run before any reply arrives.
        Set_Contents();

        Get_Mac();

        init_Listener();

        return m_view;
    }
    void Set_Contents(){
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Draws a 300 by 300 pixel QR image; if encoding throws, the image stays blank while
            // the text below still shows qr.
            BitMatrix bitMatrix = multiFormatWriter.encode(qr, BarcodeFormat.QR_CODE,300,300);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            iot_qrIV.setImageBitmap(bitmap);
        } catch(Exception e) {

        }
        iot_qrTV.setText(qr);
        // Adds the chosen airline to the list when it is not one of its entries, e.g. "A,B" plus
        // "C" gives "A,B,C". An empty list becomes the airline alone.
        if(TextUtils.isEmpty(airline_array)){
            airline_array = airline;
        }
        else if(!Arrays.asList(airline_array.split(",")).contains(airline)){
            airline_array =airline_array+","+airline;
        }


    }
    void init_Listener(){
        iot_macSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // mac stays null until the MAC reply fills the spinner and an item is selected,
                // and while it is null Next refuses to send.
                mac =  iot_macSP.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mac = null;
            }
        });
        iot_backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().finish();
            }
        });
        iot_nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both time fields are required and are checked before the MAC, so an empty time
                // field is reported first; the values are sent as typed, with no numeric check.
                String total_time = iot_total_timeET.getText().toString();
                String remain_time = iot_remain_timeET.getText().toString();
                if(TextUtils.isEmpty(total_time)||TextUtils.isEmpty(remain_time)){
                    Toast.makeText(getContext(),"시간 설정을 입력해주세요.", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(TextUtils.isEmpty(mac)){
                        Toast.makeText(getContext(),"MAC을 선택해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    HashMap<String, String> data = new HashMap<>();

                    // ag_idx and mb_id come from the logged-in user's data on the host activity;
                    // airline_array here already includes airline, merged in Set_Contents.
                    data.put("ag_idx",fa.userItem.getArrayitem().getAgIdx());
                    data.put("cp_idx", cp_idx);
                    data.put("pt_idx", pt_idx);
                    data.put("qr", qr);
                    data.put("airline", airline);
                    data.put("airline_array", airline_array);
                    data.put("machine_type", machine_type);
                    data.put("mb_id", fa.userItem.getArrayitem().getMbId());
                    data.put("mac",mac);
                    data.put("mc_runningtime_total",total_time);
                    data.put("mc_rest_time",remain_time);

                    if(!TextUtils.isEmpty(mc_idx))data.put("mc_idx", mc_idx);

                    ArrayList<Uri> photo_uri = new ArrayList<>();
                    // Each photo string becomes a Uri sent with the request; an empty list sends
                    // the fields alone.
                    for(int i=0;i<photo.size();i++)photo_uri.add(Uri.parse(photo.get(i)));
                    Log.d("데이터확인@@@@",data.toString());

                    // The reply comes back to hdr under "proc_machine_registration"; each tap that
                    // passes the checks sends another request.
                    ApiClient apiClient = new ApiClient(data,"proc_machine_registration",photo_uri,hdr);
                }

            }
        });

    }
    void Get_Mac(){
        HashMap<String, String> data = new HashMap<>();

        // The MAC list request carries no parameters.
        ApiClient apiclient = new ApiClient(data,"proc_influx_mac_get",hdr);
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                String url = msg.getData().getString("url");
                if (msg.what == 1) {
                    if (url.equals("proc_machine_registration")) {
                        com.google.gson.JsonElement element = new com.google.gson.JsonParser().parse(msg.obj.toString());
                        com.google.gson.JsonObject result_item = element.getAsJsonObject();
                        // Success is read only from resultItem.result being "Y"; any other value
                        // shows the failure toast and leaves the user on this screen with the
                        // inputs kept, so they can try again.
                        if(result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            Toast.makeText(getContext(),"성공했습니다.", Toast.LENGTH_SHORT).show();
                            // Moves to the place-info screen for the same company and closes this
                            // activity, so Back does not return to the finished registration.
                            Intent intent = new Intent(getContext(), FragmentActivity.class);
                            intent.putExtra("title", "설치장소 정보");
                            intent.putExtra("type", "enterprise");
                            intent.putExtra("value1", cp_idx);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        else Toast.makeText(getContext(),"등록 실패했습니다.", Toast.LENGTH_SHORT).show();
                    }
                    else if (url.equals("proc_influx_mac_get")) {
                        com.google.gson.JsonElement element = new com.google.gson.JsonParser().parse(msg.obj.toString());
                        com.google.gson.JsonObject result_item = element.getAsJsonObject();
                        Log.d("확인@@@@",result_item.toString());
                        // The body is parsed into items before its result is checked, so a non-"Y"
                        // reply must still have a shape that ArrayItem can read.
                        items = new com.google.gson.Gson().fromJson(result_item,
                                new com.google.gson.reflect.TypeToken<ArrayItem<MonitoringData>>() {
                                }.getType());
                        // The adapter is attached only inside the loop, so with a non-"Y" result
                        // or zero items the spinner keeps what it had and mac stays unchanged;
                        // re-attaching the same adapter each pass leaves it listing every MAC in
                        // reply order.
                        iot_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item);

                        if(result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                            for(int i=0;i<items.size();i++) {
                                item = items.getArrayitem().get(i);

                                String str = item.getMac();
                                iot_adapter.add(str);
                                iot_macSP.setAdapter(iot_adapter);
                            }
                        }
                        else{
                            Toast.makeText(getContext(),"등록된 MAC주소가 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (msg.what == -1) {
                    Log.d("뭔뎅~~~@@@@",msg.toString());
                    // Error replies are shown with their double quotes removed, and the screen
                    // stays open.
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"",""), Toast.LENGTH_SHORT).show();

                }
            }
        };
    }

}
