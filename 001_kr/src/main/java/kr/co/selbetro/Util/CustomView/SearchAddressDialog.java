/*
 * Runs two asynchronous TMapData lookups in sequence. Search sends the trimmed keyword to
 * findAddressPOI, and its callback is posted to the main Handler before Set_Contents rebuilds the
 * rows. Each row passes its place id to Select. Select's findPOIDetailInfo callback is posted back
 * the same way; it checks the result, builds the map, calls the listener and dismisses.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.skt.Tmap.TMapData;
import com.skt.Tmap.poi_item.TMapPOIItem;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selbetro.R;

/**
 * Address search through the map library (TMapData): the typed address or place name lists the
 * places found; a tapped one is looked up in detail and handed to the listener as zonecode,
 * Address (road address), buildingName, lnt (latitude), lot (longitude), sido and sigungu.
 */
public class SearchAddressDialog extends Dialog {
    private SearchAddressListener listener;
    /**
     * Bound to the main looper. Both TMap callbacks post their work through it, so views and
     * toasts are touched on the UI thread whichever thread the callbacks arrive on.
     */
    private Handler main = new Handler(Looper.getMainLooper());

    private EditText address_searchET;
    private LinearLayout address_listLL;
    private TextView address_emptyTV;

    public SearchAddressDialog(@NonNull Context context, SearchAddressListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as window features cannot be requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_search_address);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        address_searchET = findViewById(R.id.address_searchET);
        address_listLL = findViewById(R.id.address_listLL);
        address_emptyTV = findViewById(R.id.address_emptyTV);
        findViewById(R.id.address_searchIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Search();
            }
        });
        findViewById(R.id.closeTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    void Search() {
        // Trimmed, so a keyword of only spaces counts as empty and triggers the toast instead of a
        // lookup.
        String keyword = address_searchET.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getContext(), "주소를 입력해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        new TMapData().findAddressPOI(keyword, 20, new TMapData.FindAddressPOIListenerCallback() {
            @Override
            public void onFindAddressPOI(final ArrayList<TMapPOIItem> poiItem) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Set_Contents(poiItem);
                    }
                });
            }
        });
    }

    void Set_Contents(ArrayList<TMapPOIItem> items) {
        // Rows from the previous result are removed first, so each result replaces the list rather
        // than adding to it.
        address_listLL.removeAllViews();
        // Null and empty both show the empty text. Null then returns early because there is
        // nothing to loop over; an empty list simply adds no rows.
        address_emptyTV.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
        if (items == null) {
            return;
        }
        for (final TMapPOIItem item : items) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_search_address, address_listLL, false);
            // Uses the place's first road address if it has one. Otherwise it joins the upper,
            // middle and lower area names with spaces, giving a second line such as "A B C" under
            // the place name.
            String road = item.newAddressList == null || item.newAddressList.isEmpty() ? null : item.newAddressList.get(0).fullAddressRoad;
            row.setText(item.name + "\n" + (road != null ? road : item.upperAddrName + " " + item.middleAddrName + " " + item.lowerAddrName));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the place id is passed on; the detail lookup in Select supplies every
                    // value handed to the listener.
                    Select(item.id);
                }
            });
            address_listLL.addView(row);
        }
    }

    /** Looks the place up in detail (the zip code is only there) and hands on its address. */
    void Select(String poiId) {
        new TMapData().findPOIDetailInfo(poiId, new TMapData.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(final ArrayList<TMapPOIItem> poiItem) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty detail result becomes null here; otherwise only the
                        // first entry is used.
                        TMapPOIItem item = poiItem == null || poiItem.isEmpty() ? null : poiItem.get(0);
                        // A place without lcdName or latitude is rejected with a toast and the
                        // dialog stays open. zipCode, longitude and mcdName are not checked and
                        // may reach the listener empty or null.
                        if (item == null || TextUtils.isEmpty(item.lcdName) || TextUtils.isEmpty(item.noorLat)) {
                            Toast.makeText(getContext(), "주소 정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HashMap<String, String> data = new HashMap<>();
                        data.put("zonecode", item.zipCode);
                        // The building address wins, and address is used only when bldAddr is
                        // null.
                        data.put("Address", item.bldAddr != null ? item.bldAddr : item.address);
                        data.put("buildingName", item.name);
                        data.put("lnt", item.noorLat);
                        data.put("lot", item.noorLon);
                        data.put("sido", item.lcdName);
                        data.put("sigungu", item.mcdName);
                        // The listener receives the map before dismiss, while the dialog is still
                        // showing.
                        listener.clickBtn(data);
                        dismiss();
                    }
                });
            }
        });
    }

    public interface SearchAddressListener {
        void clickBtn(HashMap<String, String> data);
    }
}
