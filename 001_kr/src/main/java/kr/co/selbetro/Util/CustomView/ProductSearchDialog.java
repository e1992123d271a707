/*
 * A plain Dialog with a name field, a search button, a close button and a product list. The search
 * button sends the name, the agency id and type COMPANY to proc_admin_search_machine and shows a
 * progress bar. The reply arrives on hdr, which hides the bar and either fills the
 * ProductRecyclerAdapter or shows the empty text. The dialog is also the adapter's MyProductClick,
 * so a tapped row opens an AlertDialog listing that product's non-empty fields.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.Machine.Product.ProductData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ProductRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.MyProductClick;

/**
 * Searches the agency's product catalogue by name; a tapped product shows its details.
 */
public class ProductSearchDialog extends Dialog implements MyProductClick {
    private Context context;
    /**
     * Created by init_Handler inside onCreate and passed to every ApiClient call from the search
     * button. It is therefore null until the dialog has been created.
     */
    private Handler hdr;
    /** The screen that opened the search ("main"). */
    private String type;
    private String ag_idx;

    private EditText product_search_nameET;
    private TextView product_searchTV, product_emptyTV, closeTV;
    private RecyclerView product_listRV;
    private ProgressBar product_progress;
    private ProductRecyclerAdapter adapter;

    public ProductSearchDialog(Context context, String type, String ag_idx) {
        super(context);
        this.context = context;
        this.type = type;
        this.ag_idx = ag_idx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView: Android refuses window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_product_search);
        // Applied after setContentView so the window fills the screen width while its height
        // follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        product_search_nameET = findViewById(R.id.product_search_nameET);
        product_searchTV = findViewById(R.id.product_searchTV);
        product_emptyTV = findViewById(R.id.product_emptyTV);
        closeTV = findViewById(R.id.closeTV);
        product_listRV = findViewById(R.id.product_listRV);
        product_progress = findViewById(R.id.product_progress);

        adapter = new ProductRecyclerAdapter(context, this);
        product_listRV.setAdapter(adapter);

        // Has to run before any search can be clicked, because the click handler passes hdr to
        // ApiClient.
        init_Handler();

        product_searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String product = product_search_nameET.getText().toString();
                // TextUtils.isEmpty does not trim, so only a truly empty field is refused and a
                // name made of spaces is sent as typed.
                if (TextUtils.isEmpty(product)) {
                    Common.getInstance().toastShow(context, "찾는 기종명을 입력해주세요.");
                    return;
                }
                // Stays visible until the handler receives a message, since the handler hides it
                // for every reply.
                product_progress.setVisibility(View.VISIBLE);
                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", ag_idx);
                data.put("pd_name", product);
                data.put("type", "COMPANY");
                new ApiClient(data, "proc_admin_search_machine", hdr);
            }
        });
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    void init_Handler() {
        // This Handler binds to the looper of the thread running onCreate, the main thread, so its
        // handleMessage may touch the views.
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Hidden first, for every message, so an error or a reply for another url still
                // clears the spinner.
                product_progress.setVisibility(View.GONE);
                String url = msg.getData().getString("url");
                // Only a success reply tagged with this endpoint's url is parsed. Messages with a
                // what other than 1 or -1 are ignored apart from the spinner.
                if (msg.what == 1 && "proc_admin_search_machine".equals(url)) {
                    ArrayItem<ProductData> items = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()),
                            new TypeToken<ArrayItem<ProductData>>(){}.getType());
                    // The list shows only when success holds and the array is non-null with at
                    // least one item. For example, a successful reply with zero products takes the
                    // else branch: it clears the adapter and shows the empty text.
                    if (items.isSuccess() && items.getArrayitem() != null && items.size() > 0) {
                        adapter.addItem(items.getArrayitem());
                        product_listRV.setVisibility(View.VISIBLE);
                        product_emptyTV.setVisibility(View.GONE);
                    } else {
                        adapter.clearItem();
                        product_listRV.setVisibility(View.GONE);
                        product_emptyTV.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == -1) {
                    // The error text is shown exactly as received, without stripping quotes.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void myProductClick(ProductData data) {
        // Each non-empty field adds one "label : value" line, and trim drops the last newline. A
        // product with only a code and a memo gives two lines.
        StringBuilder detail = new StringBuilder();
        line(detail, "코드", data.getPdCode());
        line(detail, "약칭", data.getPdShortName());
        line(detail, "규격", data.getPdSpec());
        // The descriptive type string is used when it is non-null. Only a null value falls back to
        // getPdTtype; an empty string is passed to line, which then skips it.
        line(detail, "타입", data.getPdTtypeStr() != null ? data.getPdTtypeStr() : data.getPdTtype());
        line(detail, "구분", data.getPdTypeStr());
        line(detail, "메모", data.getPdMemo());
        new AlertDialog.Builder(context)
                .setTitle(data.getPdName())
                .setMessage(detail.toString().trim())
                .setPositiveButton("확인", null)
                .show();
    }

    /**
     * Null and empty values add nothing, so a missing field leaves no bare label in the message.
     */
    private static void line(StringBuilder detail, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            detail.append(label).append(" : ").append(value).append('\n');
        }
    }
}
