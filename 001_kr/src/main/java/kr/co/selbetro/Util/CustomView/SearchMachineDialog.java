/*
 * Shows results it is given rather than fetching them. The constructor keeps the search name, a
 * ready ArrayItem of products and the listener. onCreate titles the list with the name and loads
 * the items into a ProductRecyclerAdapter. The dialog is that adapter's MyProductClick, so a tap
 * wraps the product in a one-entry map for the listener and dismisses.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.Machine.Product.ProductData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ProductRecyclerAdapter;
import kr.co.selbetro.Util.MyProductClick;

/**
 * Lists the products that a catalogue search found for a name. The tapped product goes to the
 * listener under "productData" and the dialog closes.
 */
public class SearchMachineDialog extends Dialog implements MyProductClick {
    private Context context;
    private String product;
    /**
     * Must be non-null by the time the dialog is shown, because onCreate reads its array straight
     * away.
     */
    private ArrayItem<ProductData> product_items;
    private SearchMachineDialog.clickListener clickListener;

    public SearchMachineDialog(Context context, Handler hdr, String ag_idx, String product, ArrayItem<ProductData> product_items, clickListener clickListener) {
        super(context);
        this.context = context;
        this.product = product;
        this.product_items = product_items;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_search_machine);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.search_machine_titleTV)).setText("'" + product + "' 검색 결과");
        ProductRecyclerAdapter adapter = new ProductRecyclerAdapter(context, this);
        ((RecyclerView) findViewById(R.id.search_machine_listRV)).setAdapter(adapter);
        // Items are loaded once at creation; nothing here changes the list afterwards.
        adapter.addItem(product_items.getArrayitem());
        findViewById(R.id.search_machine_closeTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void myProductClick(ProductData data) {
        HashMap<String, ProductData> map = new HashMap<>();
        map.put("productData", data);
        // Called before dismiss. The listener must be non-null, and it reads the product under the
        // key "productData".
        clickListener.clickBtn(map);
        dismiss();
    }

    public interface clickListener {
        void clickBtn(HashMap<String, ProductData> data);
    }
}
