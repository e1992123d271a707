/*
 * Keeps one InvoiceData for the header and the adapter's list for the rows, and after every change
 * it recomputes each row's supply, VAT and sum as well as the totals. All requests go through
 * ApiClient to the fragment's own handler hdr. That handler's reply path sets up the invoice,
 * appends picked rows, or closes the screen after a save. The ag_idx and mb_id that are sent come
 * from FragmentActivity.userItem, so a user must be signed in.
 */
package kr.co.selbetro.Fragment.Plan;

import static kr.co.selbetro.Util.Adapter.DealListRecyclerAdapter.won;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.BaseResult;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Data.EstimateList.EstimateQuickData;
import kr.co.selbetro.Data.PlanDetail.InvoiceData;
import kr.co.selbetro.Data.PlanDetail.Item;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.InvoiceItemRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.CustomView.EstimateDialog;
import kr.co.selbetro.Util.CustomView.QuickSetDialog;
import kr.co.selbetro.Util.CustomView.TransactionDialog;
import kr.co.selbetro.Util.ItemMoveCallback;
import kr.co.selbetro.Util.MyModifyClick;

/**
 * The invoice editor of types "deal" (A/S 완료) and "Invoice_management": the invoice iv_idx with
 * its customer, rows and totals, or a new one for the place in FragmentActivity.enterpriseItem
 * when iv_idx is empty. Rows are added from the three pickers, changed or removed through
 * MyModifyClick and moved by a long-press drag; 저장 sends them in their order. For "deal" the IoT
 * mac goes with them and the screen closes with RESULT_OK.
 */
public class Invoice_Fragment extends Fragment implements MyModifyClick {

    /**
     * Gets every ApiClient reply of this fragment: what -1 for a failed request, 1 with its url
     * for an answer.
     */
    private Handler hdr;
    /**
     * Set only by the three-argument constructor; the empty constructor leaves them null.
     */
    String iv_idx, mac, type;

    TextView customerTV, placeTV, addressTV, telTV, supplyTV, vatTV, totalTV;
    TextView transactionBtn, quickBtn, estimateBtn, saveBtn;
    RecyclerView itemRV;
    ProgressBar progress;
    InvoiceItemRecyclerAdapter adapter;
    ItemMoveCallback moveCallback;
    /** The invoice being edited; null until proc_invoice_view has answered. */
    InvoiceData invoice;

    public Invoice_Fragment() {
    }

    public Invoice_Fragment(String iv_idx, String mac, String type) {
        this.iv_idx = iv_idx;
        this.mac = mac;
        this.type = type;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_invoice, container, false);
        customerTV = v.findViewById(R.id.invoice_customerTV);
        placeTV = v.findViewById(R.id.invoice_placeTV);
        addressTV = v.findViewById(R.id.invoice_addressTV);
        telTV = v.findViewById(R.id.invoice_telTV);
        supplyTV = v.findViewById(R.id.invoice_supplyTV);
        vatTV = v.findViewById(R.id.invoice_vatTV);
        totalTV = v.findViewById(R.id.invoice_totalTV);
        transactionBtn = v.findViewById(R.id.invoice_transactionBtn);
        quickBtn = v.findViewById(R.id.invoice_quickBtn);
        estimateBtn = v.findViewById(R.id.invoice_estimateBtn);
        saveBtn = v.findViewById(R.id.invoice_saveBtn);
        progress = v.findViewById(R.id.invoice_progress);
        itemRV = v.findViewById(R.id.invoice_itemRV);
        // This fragment is the MyModifyClick the adapter calls for a tapped row.
        adapter = new InvoiceItemRecyclerAdapter(this);
        itemRV.setAdapter(adapter);
        moveCallback = new ItemMoveCallback(adapter);
        new ItemTouchHelper(moveCallback).attachToRecyclerView(itemRV);

        // The handler must exist before Get_Items below, which posts to it.
        init_Handler();
        init_Listener();

        if (TextUtils.isEmpty(iv_idx)) {
            // A new invoice for the place the schedule detail holds.
            CompanyData place = FragmentActivity.enterpriseItem.getArrayitem();
            // Save sends this empty iv_idx for the new invoice; cuName is taken from the partner's
            // name.
            invoice = new InvoiceData();
            invoice.setIvIdx("");
            invoice.setCpIdx(place.getCpIdx());
            invoice.setCuName(place.getPtName());
            invoice.setCpName(place.getCpName());
            invoice.setCuAddr(place.getCpAddr());
            invoice.setCuTel(place.getCpTel());
            // Starts with no rows, so Set_Total shows zero totals and hides the progress.
            Set_Contents(new ArrayList<>());
        } else {
            Get_Items("proc_invoice_view", "iv_idx", iv_idx);
        }
        return v;
    }

    /** Asks for the rows of the invoice, quick set or estimate whose key is value. */
    void Get_Items(String url, String key, String value) {
        // Stays visible until the reply; Set_Total or an error hides it.
        progress.setVisibility(View.VISIBLE);
        HashMap<String, String> dt = new HashMap<>();
        dt.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        dt.put(key, value);
        new ApiClient(dt, url, hdr);
    }

    /**
     * Null fields go through Common.isNull before display; the rows are added to whatever the
     * adapter already holds.
     */
    void Set_Contents(List<Item> rows) {
        customerTV.setText(Common.getInstance().isNull(invoice.getCuName()));
        placeTV.setText(Common.getInstance().isNull(invoice.getCpName()));
        addressTV.setText(Common.getInstance().isNull(invoice.getCuAddr()));
        telTV.setText(Common.getInstance().isNull(invoice.getCuTel()));
        adapter.addItem(rows);
        Set_Total();
    }

    /**
     * Each row's supply is its count times its price, its VAT a tenth of that (in whole won) and its
     * sum both; the totals add up the rows.
     */
    void Set_Total() {
        // For example, count 3 and price 1,005 give a supply of 3,015, a VAT of 301 (integer
        // division drops the rest) and a sum of 3,316. The VAT total adds up these rounded-down
        // row values rather than taking a tenth of the supply total.
        long supply = 0, vat = 0;
        for (Item item : adapter.getItems()) {
            long rowSupply = number(item.getPdCnt()) * number(item.getPrice());
            item.setSupplyPrice(String.valueOf(rowSupply));
            item.setVat(String.valueOf(rowSupply / 10));
            item.setSumPrice(String.valueOf(rowSupply + rowSupply / 10));
            supply += rowSupply;
            vat += rowSupply / 10;
        }
        // The rows were changed in place, so the whole list is redrawn.
        adapter.notifyDataSetChanged();
        supplyTV.setText(won(String.valueOf(supply)));
        vatTV.setText(won(String.valueOf(vat)));
        totalTV.setText(won(String.valueOf(supply + vat)));
        // Every path that ends here hides the progress.
        progress.setVisibility(View.GONE);
    }

    /**
     * Null or empty gives 0. Decimals are cut toward zero, so "2.9" gives 2 and "-1.5" gives -1.
     * Text that is not a number throws NumberFormatException.
     */
    static long number(String value) {
        return TextUtils.isEmpty(value) ? 0 : (long) Double.parseDouble(value);
    }

    /** A tapped row: its count and price are changed, or the row is removed. */
    @Override
    public void modifyClick(Item item) {
        View view = getLayoutInflater().inflate(R.layout.dlg_invoice_item, null);
        EditText countET = view.findViewById(R.id.invoice_countET);
        EditText priceET = view.findViewById(R.id.invoice_priceET);
        countET.setText(item.getPdCnt());
        priceET.setText(item.getPrice());
        new AlertDialog.Builder(getContext()).setTitle(item.getPdName()).setView(view)
                .setPositiveButton("수정", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored back as whole numbers: a typed "3.5" becomes "3", and an empty
                        // field becomes "0".
                        item.setPdCnt(String.valueOf(number(countET.getText().toString())));
                        item.setPrice(String.valueOf(number(priceET.getText().toString())));
                        Set_Total();
                    }
                })
                .setNeutralButton("삭제", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the row as it was.
                        adapter.removeItem(item);
                        Set_Total();
                    }
                })
                .setNegativeButton("취소", null)
                .show();
    }

    private void init_Listener() {
        transactionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked invoice's rows are appended to this one through the proc_invoice_view
                // branch, since invoice is already set.
                new TransactionDialog(getContext(), param -> Get_Items("proc_invoice_view", "iv_idx", param.get("iv_idx"))).show();
            }
        });
        quickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QuickSetDialog(getContext(), param -> Get_Items("proc_quickset_item_view", "qs_idx", param.get("qs_idx"))).show();
            }
        });
        estimateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EstimateDialog hands the picked estimate's es_idx as "qs_idx".
                new EstimateDialog(getContext(), data -> Get_Items("proc_estimate_item_view", "es_idx", data.get("qs_idx"))).show();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setVisibility(View.VISIBLE);
                HashMap<String, String> dt = new HashMap<>();
                dt.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
                dt.put("mb_id", FragmentActivity.userItem.getArrayitem().getMbId());
                dt.put("iv_idx", invoice.getIvIdx());
                dt.put("cp_idx", invoice.getCpIdx());
                // The rows go as one JSON array in the adapter's current order, dragged moves
                // included, with the supply, VAT and sum last set by Set_Total.
                dt.put("item_data", new Gson().toJson(adapter.getItems()));
                // Only "deal" sends the mac; Invoice_management saves without it.
                if (type.equals("deal")) {
                    dt.put("wo_iot_mac", mac);
                }
                new ApiClient(dt, "proc_invoice_write", hdr);
            }
        });
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A failed request: the text is shown with its quotes removed.
                if (msg.what == -1) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                } else if (msg.what == 1) {
                    String url = msg.getData().getString("url");
                    JsonObject result_item = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                    // Read as BaseResult first, so a failed status stops here for any url.
                    BaseResult result = new Gson().fromJson(result_item, BaseResult.class);
                    if (!result.isSuccess()) {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (url.equals("proc_invoice_view")) {
                        ArrayItem<InvoiceData> found = new Gson().fromJson(result_item, new TypeToken<ArrayItem<InvoiceData>>() {
                        }.getType());
                        // A reply with no invoice or no item data yields no rows.
                        List<Item> rows = found.size() == 0 || found.getArrayitem().get(0).getItemData() == null
                                ? new ArrayList<>() : found.getArrayitem().get(0).getItemData();
                        // The first reply is the invoice itself; later ones are picked invoices.
                        if (invoice == null && found.size() > 0) {
                            invoice = found.getArrayitem().get(0);
                            Set_Contents(rows);
                        } else if (invoice != null) {
                            adapter.addAll(rows);
                            Set_Total();
                        }
                    } else if (url.equals("proc_quickset_item_view") || url.equals("proc_estimate_item_view")) {
                        ArrayItem<EstimateQuickData> lines = new Gson().fromJson(result_item, new TypeToken<ArrayItem<EstimateQuickData>>() {
                        }.getType());
                        List<Item> rows = new ArrayList<>();
                        for (EstimateQuickData line : lines.getArrayitem()) {
                            // Both models carry the same item keys.
                            rows.add(new Gson().fromJson(new Gson().toJsonTree(line), Item.class));
                        }
                        adapter.addAll(rows);
                        Set_Total();
                    } else if (url.equals("proc_invoice_write")) {
                        Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        if (type.equals("deal")) {
                            // Only "deal" reports RESULT_OK to the caller; both types close after
                            // a save.
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                        getActivity().finish();
                    }
                }
            }
        };
    }
}
