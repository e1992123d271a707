/*
 * Collects what is needed to register one machine. On view creation it asks the server, through
 * ApiClient, for the products registered to company cp_idx under the logged-in user's ag_idx. The
 * reply arrives in handler hdr, which fills the product spinner, then draws the QR text as an
 * image and fills the machine type spinner. The two spinner listeners set machine_type, mc_idx,
 * pd_idx and product, and the photo picker gathers up to five image URIs in arr. The next button
 * forwards the constructor values, machine_type, mc_idx and arr to FragmentActivity as an
 * "add_iot" screen; hdr must be built before the request is sent.
 */
package kr.co.selbetro.Fragment.Machine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import gun0912.tedbottompicker.TedBottomPicker;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.PlanImageRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;

public class Add_Machine_Fragment  extends Fragment
{
    /**
     * Host activity, set in onAttach and cleared in onDetach; hdr checks it to drop replies that
     * arrive after detaching.
     */
    FragmentActivity fa;
    /**
     * Receives server replies for this screen; created in init_Handler and handed to ApiClient in
     * Get_Machine_list.
     */
    Handler hdr;

    RecyclerView machine_photoRV;
    PlanImageRecyclerAdapter photo_adapter;
    GridLayoutManager layoutManager;
    LinearLayout machine_addPhotoLL;
    RelativeLayout machine_photoRL;
    ImageView machine_photoIV , machine_qrIV;
    TextView machine_delTV , machine_backTV , machine_nextTV , machine_typeTV , machine_qrTV;

    ArrayList<Uri> imageUriArray;
    /**
     * String forms of every picked image URI, appended across picks; shown through photo_adapter
     * and forwarded as value8.
     */
    ArrayList<String> arr = new ArrayList<>();

    Spinner machine_typeSP , machine_productSP ;
    LinearLayout machine_type_existLL , machine_type_noneLL ;

    ArrayAdapter<String> machine_type_adapter ,machine_product_adapter;
    /**
     * Set by the spinner listeners; only machine_type and mc_idx are forwarded by the next button.
     */
    String product , machine_type , pd_idx ,mc_idx ;

    Handler handler ;
    /**
     * Passed in by the caller and forwarded unchanged as value1 to value5; qr is also drawn as a
     * QR image.
     */
    String cp_idx , pt_idx , qr , airline  ,airline_array;


    /**
     * Parsed product list reply; stays null until the first proc_machine_list reply is handled.
     */
    ArrayItem<MachineItem> items ;
    MachineItem item ;
    public Add_Machine_Fragment ( Handler handler  , String cp_idx , String pt_idx , String qr , String airline , String airline_array)
    {
        this.handler = handler ;
        this.cp_idx = cp_idx ;
        this.pt_idx = pt_idx ;
        this.qr = qr ;
        this.airline = airline;
        this.airline_array = airline_array ;

    }
    @Override
    public void onDetach()
    {
        super.onDetach();
        fa = null;
    }
    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The host is cast to the app's FragmentActivity, so this fragment only works inside that
        // activity.
        fa = (FragmentActivity) getActivity();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.frag_add_machine, container, false);
        machine_qrIV = v.findViewById(R.id.machine_qrIV);
        machine_qrTV = v.findViewById(R.id.machine_qrTV);
        machine_typeSP = v.findViewById(R.id.machine_typeSP);
        machine_productSP = v.findViewById(R.id.machine_productSP);
        machine_addPhotoLL = v.findViewById(R.id.machine_addPhotoLL);
        machine_photoRL = v.findViewById(R.id.machine_photoRL);
        machine_photoIV = v.findViewById(R.id.machine_photoIV);
        machine_delTV = v.findViewById(R.id.machine_delTV);
        machine_backTV = v.findViewById(R.id.machine_backTV);
        machine_nextTV = v.findViewById(R.id.machine_nextTV);
        machine_photoRV = v.findViewById(R.id.machine_photoRV);

        machine_type_noneLL = v.findViewById(R.id.machine_type_noneLL);
        machine_type_existLL = v.findViewById(R.id.machine_type_existLL);
        machine_typeTV = v.findViewById(R.id.machine_typeTV);

        // Five columns per row, the same number as the photo limit checked when adding photos.
        final int spanCount = 5;
        final int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());
        int itemHeight = Common.getInstance().getWidth(getActivity());
        photo_adapter = new PlanImageRecyclerAdapter(getActivity() , itemHeight);
        layoutManager = new GridLayoutManager(getContext() , spanCount);
        machine_photoRV.setLayoutManager(layoutManager);
        machine_photoRV.setAdapter(photo_adapter);
        // hdr must exist before Get_Machine_list passes it to ApiClient, or the reply would have
        // no handler to reach.
        init_Handler();
        Get_Machine_list();
        init_Listener();
        return v;
    }

    void init_Handler()
    {
        // A Handler built without a Looper binds to the current thread's looper; onCreateView runs
        // on the main thread, so handleMessage can touch views directly.
        hdr = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg)
            {
                super.handleMessage(msg);
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                Bundle b = msg.getData();
                String url = b.getString("url");
                // what 1 carries a JSON body in obj; what -1 carries an error text whose double
                // quotes are stripped before it is shown.
                if(msg.what == 1)
                {
                    // Only the proc_machine_list route is handled; replies for any other url are
                    // ignored.
                    if(url.equals("proc_machine_list"))
                    {
                        JsonParser jp = new JsonParser();
                        JsonElement je = jp.parse(msg.obj.toString());
                        JsonObject result_item = je.getAsJsonObject();
                        // The TypeToken keeps the generic MachineItem type, which Gson would
                        // otherwise lose and parse as plain maps.
                        items = new Gson().fromJson(result_item , new TypeToken<ArrayItem<MachineItem>>(){}.getType());
                        machine_product_adapter = new ArrayAdapter<String>(getContext() , android.R.layout.simple_spinner_dropdown_item);

                        // Names are added in list order, so spinner position i matches
                        // getArrayitem().get(i), which the product listener relies on; on failure
                        // a single placeholder entry is added and the server message is shown.
                        if(items.isSuccess())
                        {
                            for(int i = 0 ; i < items.size() ; i++)
                            {
                                item = items.getArrayitem().get(i);
                                String name = item.getPdName();
                                machine_product_adapter.add(name);
                            }
                            machine_type_existLL.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            machine_product_adapter.add("등록된 기종 없음(기종추가)");
                            machine_type_noneLL.setVisibility(View.VISIBLE);
                           Toast.makeText(getContext(), items.getMessage() , Toast.LENGTH_SHORT).show();
                        }

                        machine_productSP.setAdapter(machine_product_adapter);
                        // Runs on both success and failure, so the QR image and type spinner
                        // appear only once a list reply has arrived.
                        Set_Contents();
                    }
                }
                else if(msg.what == -1)
                {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"","") , Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    void Get_Machine_list()
    {
        HashMap<String , String> data = new HashMap<>();
        // Reads the logged-in user from FragmentActivity's static userItem, so that must already
        // be loaded when this screen opens.
        data.put("ag_idx" , FragmentActivity.userItem.getArrayitem().getAgIdx());
        data.put("cp_idx" , cp_idx);
        // The handler tells replies apart by the "url" bundle value, which must equal this route
        // name.
        new ApiClient(data , "proc_machine_list" ,hdr );

    }

    /**
     * Renders qr as a 300 by 300 pixel QR bitmap. Any encoding exception is swallowed, which
     * leaves the image empty while the text below still shows qr.
     */
    void Set_Contents()
    {
        // QR 코드 문구를 이미지로 표시
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(qr, BarcodeFormat.QR_CODE, 300, 300);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            machine_qrIV.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
        machine_qrTV.setText(qr);
        // Eight labels; the type listener turns the first five into COMP, TANK, COOLER, DRYER or
        // FILTER and every other label into ETC.
        String[] machine_array = {"Compressor" , "Tank" , "After Cooler" , "Dryer" , "Filter" , "흡착식" , "OIL MIST SEPERATOR" ,"AUTO TRAP"};
        machine_type_adapter = new ArrayAdapter<String>(getContext() , android.R.layout.simple_spinner_dropdown_item , machine_array);
        machine_typeSP.setAdapter(machine_type_adapter);
    }
    void init_Listener()
    {
        machine_typeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Translates the shown label into a server code, accepting either form; for
                // example "Dryer" gives "DRYER" and "흡착식" gives "ETC". The product listener also
                // writes machine_type, so whichever listener fires last decides the forwarded
                // value.
                machine_type =  machine_typeSP.getSelectedItem().toString();
                if ("Compressor".equals(machine_type) || "COMP".equals(machine_type))
                {
                    machine_type = "COMP";
                }
                else if ("Tank".equals(machine_type) || "TANK".equals(machine_type))
                {
                    machine_type = "TANK";
                }
                else if ("After Cooler".equals(machine_type) || "COOLER".equals(machine_type))
                {
                    machine_type = "COOLER";
                }
                else if ("Dryer".equals(machine_type) || "DRYER".equals(machine_type))
                {
                    machine_type = "DRYER";
                }
                else if ("Filter".equals(machine_type) || "FILTER".equals(machine_type))
                {
                    machine_type = "FILTER";
                }
                else
                {
                    machine_type = "ETC";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        machine_productSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes the server list only on success; on failure the single
                // placeholder entry is the only choice.
                if(items.isSuccess())
                {
                    product = machine_productSP.getSelectedItem().toString();
                    mc_idx = items.getArrayitem().get(position).getMcIdx();
                    // The product's stored type replaces any type picked in the type spinner and
                    // is forwarded as is, without the label-to-code translation.
                    machine_typeTV.setText(items.getArrayitem().get(position).getMcTtype());
                    machine_type = machine_typeTV.getText().toString();
                    pd_idx = items.getArrayitem().get(position).getPdIdx();

                    // An empty stored type hides the fixed type text and shows the type spinner so
                    // the user can choose one.
                    if(TextUtils.isEmpty(machine_type))
                    {
                        machine_type_existLL.setVisibility(View.GONE);
                        machine_type_noneLL.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        machine_type_existLL.setVisibility(View.VISIBLE);
                        machine_type_noneLL.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Placeholder case: there is no product to link, so mc_idx is null and value7
                    // is forwarded as null.
                    product = "QR을 통해 기종추가 됨";
                    mc_idx = null;
                    pd_idx = null;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        machine_addPhotoLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Limits the picker so the total stays at five; for example 2 photos already shown
                // allows 3 more to be picked.
                int selectSize = photo_adapter.getItemCount();
                if (selectSize < 5)
                {
                        // 여기서 사진추가
                        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getContext())
                                .setImageProvider(new TedBottomPicker.ImageProvider() {
                                    @Override
                                    public void onProvideImage(ImageView imageView, Uri imageUri) {

                                        // Loads each picker thumbnail center-cropped into the cell
                                        // the picker provides.
                                        Glide.with(getContext()).load(imageUri).apply(RequestOptions.centerCropTransform()).into(imageView);
                                    }
                                })
                                .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                                    @Override
                                    public void onImagesSelected(ArrayList<Uri> uriList)
                                    {
                                        //add arraylist to string
                                        for ( int i=0;i<uriList.size();i++)
                                        {
                                            // arr keeps earlier picks, so a second pick adds to
                                            // the earlier list instead of replacing it.
                                            arr.add(uriList.get(i).toString());
                                        }
                                        photo_adapter.addItem(arr);
                                        machine_photoRV.setAdapter(photo_adapter);
                                    }
                                })
                                .setCompleteButtonText("저장")
                                .setPeekHeight(2400)
                                .setPreviewMaxCount(1000)
                                .setSelectMaxCount(5-selectSize)
                                .create();
                        tedBottomPicker.show(getActivity().getSupportFragmentManager());
                }
                else
                {
                    // Reached once five photos are already shown; the dialog only informs and then
                    // closes.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("컴프케어 작업자");
                    dialogBuilder.setMessage("사진은 최대 5장까지 등록가능합니다.");
                    dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });

        machine_backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        machine_nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // 선택한 기기 정보와 사진을 IoT 등록 화면으로 넘김
                Intent intent=new Intent(getContext(),FragmentActivity.class);
                intent.putExtra("title","머신 등록");
                intent.putExtra("type","add_iot");
                intent.putExtra("value1",cp_idx);
                intent.putExtra("value2",pt_idx);
                intent.putExtra("value3",qr);
                intent.putExtra("value4",airline);
                intent.putExtra("value5",airline_array);
                intent.putExtra("value6",machine_type);
                intent.putExtra("value7",mc_idx);
                // arr is an ArrayList, so this overload stores it as a Serializable extra.
                intent.putExtra("value8",arr);
                startActivity(intent);
            }
        });
    }


}
