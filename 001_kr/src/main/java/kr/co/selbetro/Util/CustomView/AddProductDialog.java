/*
 * A form for a product's name, short name, code, spec and type. Only the name is checked before
 * everything is posted together with ag_idx. The dialog's own Handler, created in onCreate, parses
 * the reply as ArrayItem_<ProductData> and toasts the server's message. On success it passes the
 * ProductData to clickListener. Errors from ApiClient are toasted with double quotes removed, and
 * the dialog stays open.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.Machine.Product.ProductData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;

/**
 * Adds a product to the agency's catalogue ("proc_admin_add_machine"). The product the server
 * created goes to the listener under "product_data" and the dialog closes.
 */
public class AddProductDialog extends Dialog {
    private Context context;
    private Handler hdr;
    private String ag_idx;
    private AddProductDialog.clickListener clickListener;
    private EditText add_product_nameET, add_product_short_nameET, add_product_codeET, add_product_specET;
    private Spinner add_product_typeSN;
    /** The type labels as Add_Machine_Fragment2 shows them, and their codes in the same order. */
    private final String[] type_labels = {"Compressor", "Tank", "After Cooler", "Dryer", "Filter", "흡착식", "OIL MIST SEPERATOR", "AUTO TRAP"};
    /**
     * Parallel to type_labels: the spinner position picks the code, so both arrays must keep the
     * same length and order. Picking "Dryer" at position 3 sends "DRYER".
     */
    private final String[] type_codes = {"COMP", "TANK", "COOLER", "DRYER", "FILTER", "SUCTION", "MIST", "TRAP"};

    /**
     * ag_idx is sent unchanged. clickListener must not be null, because a successful save calls
     * it.
     */
    public AddProductDialog(@NonNull Context context, Handler hdr, String ag_idx, clickListener clickListener) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.ag_idx = ag_idx;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_add_product);
        // Called after setContentView. It stretches the dialog to the screen width while the
        // height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        add_product_nameET = findViewById(R.id.add_product_nameET);
        add_product_short_nameET = findViewById(R.id.add_product_short_nameET);
        add_product_codeET = findViewById(R.id.add_product_codeET);
        add_product_specET = findViewById(R.id.add_product_specET);
        add_product_typeSN = findViewById(R.id.add_product_typeSN);
        // The spinner shows the labels, and position 0, "Compressor", is selected until the user
        // picks another.
        add_product_typeSN.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, type_labels));

        // Replaces the handler passed to the constructor, so the reply arrives here.
        init_Handler();
        findViewById(R.id.add_product_cancelTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.add_product_saveTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed first, so a name of only spaces counts as empty and stops
                // the request with a toast.
                String name = add_product_nameET.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Common.getInstance().toastShow(context, "기종명을 입력해주세요.");
                    return;
                }
                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", ag_idx);
                data.put("pd_name", name);
                // The optional fields are sent trimmed and may be empty strings.
                data.put("pd_short_name", add_product_short_nameET.getText().toString().trim());
                data.put("pd_code", add_product_codeET.getText().toString().trim());
                data.put("pd_spec", add_product_specET.getText().toString().trim());
                // The position indexes type_codes, which holds one code for each of the eight
                // labels in the spinner.
                data.put("pd_ttype", type_codes[add_product_typeSN.getSelectedItemPosition()]);
                new ApiClient(data, "proc_admin_add_machine", hdr);
            }
        });
    }

    void init_Handler() {
        // Created on the thread running onCreate, the main thread, so handleMessage may touch
        // views and show toasts.
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Checking url keeps out replies that carry another procedure name.
                if (msg.what == 1 && "proc_admin_add_machine".equals(msg.getData().getString("url"))) {
                    ArrayItem_<ProductData> item = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()),
                            new TypeToken<ArrayItem_<ProductData>>(){}.getType());
                    // The server's message is shown whether the save worked or not.
                    Toast.makeText(context, item.getMessage(), Toast.LENGTH_SHORT).show();
                    if (item.isSuccess()) {
                        HashMap<String, ProductData> map = new HashMap<>();
                        // "product_data" is the key the listener reads.
                        map.put("product_data", item.getArrayitem());
                        clickListener.clickBtn(map);
                        dismiss();
                    }
                } else if (msg.what == -1) {
                    // Network and server errors are toasted, and the dialog stays open so the user
                    // can try again.
                    Toast.makeText(context, msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    public interface clickListener {
        void clickBtn(HashMap<String, ProductData> data);
    }
}
