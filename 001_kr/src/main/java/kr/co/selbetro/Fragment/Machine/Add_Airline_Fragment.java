/*
 * Shows one company's details and lets the user pick or add an airline before going on to machine
 * registration. onCreateView binds the views, builds hdr, asks for the company record by ag_idx
 * and cp_idx, and wires the listeners. When hdr receives a successful "proc_company_view" reply,
 * it stores the record in item and fills the screen through Set_Contents. The airline field
 * follows the spinner choice, and airline_str holds the company's comma-separated list. Next
 * passes both into the Intent it starts, as value4 and value5, and does nothing until the reply
 * has set airline_str.
 */
package kr.co.selbetro.Fragment.Machine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;

public class Add_Airline_Fragment  extends Fragment{
    Handler hdr;
    Handler handler;

    TextView airline_backTV,airline_nextTV,airline_ptNameTV,airline_cpNameTV,airline_addressTV,airline_addAirlineTV;

    Spinner airline_airlineSP;
    EditText airline_airlineET;

    ArrayItem_<CompanyData> items;
    CompanyData item;

    ArrayAdapter<String> airLine_adapter;

    String cp_idx,pt_idx,qr,airline;

    String airline_str;

    String[] airLine_array;

    /**
     * Set from the host activity on attach and cleared on detach; hdr checks it to drop replies
     * that arrive after detach, and Get_Contents reads the user's ag_idx through it, so it must be
     * attached before onCreateView runs.
     */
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
     * airline is the entry to preselect and may be null; pt_idx and qr are not used on this screen
     * and are only carried forward into the Next intent.
     */
    public Add_Airline_Fragment(Handler handler, String cp_idx, String pt_idx, String qr, String airline){
        this.handler = handler;
        this.cp_idx = cp_idx;
        this.pt_idx = pt_idx;
        this.qr = qr;
        this.airline = airline;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View m_view = inflater.inflate(R.layout.frag_add_airline, container, false);

        airline_ptNameTV = m_view.findViewById(R.id.airline_ptNameTV);
        airline_cpNameTV = m_view.findViewById(R.id.airline_cpNameTV);
        airline_addressTV = m_view.findViewById(R.id.airline_addressTV);
        airline_addAirlineTV = m_view.findViewById(R.id.airline_addAirlineTV);
        airline_backTV = m_view.findViewById(R.id.airline_backTV);
        airline_nextTV = m_view.findViewById(R.id.airline_nextTV);

        airline_airlineSP = m_view.findViewById(R.id.airline_airlineSP);

        airline_airlineET = m_view.findViewById(R.id.airline_airlineET);

        // init_Handler has to run before Get_Contents, because the request is built with hdr;
        // called the other way round, the request would get a null handler.
        init_Handler();

        Get_Contents();

        init_Listener();



        return m_view;
    }
    void Get_Contents(){
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        data.put("cp_idx",cp_idx);

        // The request object is handed hdr and nothing is returned here; hdr's "proc_company_view"
        // branch parses the reply and calls Set_Contents.
        ApiClient apiclient = new ApiClient(data,"proc_company_view",hdr);

    }
    void Set_Contents(){
        airline_ptNameTV.setText(item.getPtName());
        airline_cpNameTV.setText(item.getCpName());
        airline_addressTV.setText(item.getCpAddr()+" "+item.getCpAddrSub());

        // airline_str keeps the server's list as received; entries added with the add button live
        // only in the adapter, so one reaches the next screen only as the selected airline in
        // value4.
        airline_str = item.getCpAirline();

        airLine_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // The list is split on commas, e.g. "A,B" gives spinner entries A and B; a null or empty
        // list becomes the single entry "기본값", so the spinner is never empty.
        if(TextUtils.isEmpty(airline_str)) airline_str="기본값";
        airLine_array = airline_str.split(",");
        for(String s : airLine_array){
            airLine_adapter.add(s);
        }
        airline_airlineSP.setAdapter(airLine_adapter);
        // The airline passed in (a row of 보유기종 관리) is the first choice; else the first entry.
        airline_airlineSP.setSelection(Math.max(0, airLine_adapter.getPosition(airline)));
    }
    void init_Listener(){
        airline_addAirlineTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored; duplicates are not checked, so the same name can be
                // added twice and is appended at the end of the list.
                if(airline_airlineET.getText().toString().equals(""))return;
                airLine_adapter.add(airline_airlineET.getText().toString());
                airline_airlineSP.setAdapter(airLine_adapter);
                airline_airlineET.getText().clear();
                airline_airlineET.clearFocus();
            }


        });
        airline_airlineSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // airline starts as the one passed in (null if none) and then follows the spinner.
                airline =  airline_airlineSP.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        airline_backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        airline_nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next waits for the company reply, which sets the airline list and its choice.
                if (airline_str == null) return;
                // Opens a new host activity for the machine registration step; value1 to value5
                // carry cp_idx, pt_idx, qr, the chosen airline and the company's original airline
                // list.
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "머신 등록");
                intent.putExtra("type", "add_machine");
                intent.putExtra("value1", cp_idx);
                intent.putExtra("value2", pt_idx);
                intent.putExtra("value3", qr);
                intent.putExtra("value4", airline);
                intent.putExtra("value5", airline_str);
                startActivity(intent);
            }
        });
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                String url = msg.getData().getString("url");
                // msg.what 1 carries a reply body in obj and the request name in the "url" data;
                // -1 carries error text, shown with its double quotes removed.
                if (msg.what == 1) {
                    if (url.equals("proc_company_view")) {
                        com.google.gson.JsonElement element = new com.google.gson.JsonParser().parse(msg.obj.toString());
                        com.google.gson.JsonObject result_item = element.getAsJsonObject();
                        items = new com.google.gson.Gson().fromJson(result_item,
                                new com.google.gson.reflect.TypeToken<ArrayItem_<CompanyData>>() {
                                }.getType());
                        // Without the company record the screen cannot work, so a failed reply
                        // shows the server message and closes the activity.
                        if(items.isSuccess()){
                            item = items.getArrayitem();
                            Set_Contents();
                        }
                        else{
                            Toast.makeText(getContext(), items.getMessage(), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }


                    }


                } else if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"",""), Toast.LENGTH_SHORT).show();

                }
            }
        };
    }



}
