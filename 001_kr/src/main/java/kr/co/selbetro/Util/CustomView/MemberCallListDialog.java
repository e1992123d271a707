/*
 * Requests the managers of pt_idx from proc_partner_men_view as soon as the dialog is created, and
 * fills a MemberCallListAdapter with the reply. The reply is parsed as ArrayItem<ManagerData>. A
 * successful, non-empty list shows the RecyclerView; anything else clears the adapter and shows
 * the empty text. The close button only dismisses.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.ManagerList.ManagerData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.MemberCallListAdapter;
import kr.co.selbetro.Util.Api.ApiClient;

/**
 * The managers of one partner (pt_idx), each with a button that offers to dial them.
 */
public class MemberCallListDialog extends Dialog {
    private Context context;
    private Handler hdr;
    private String pt_idx;

    private RecyclerView member_listRV;
    private TextView member_emptyTV, closeTV;
    private MemberCallListAdapter adapter;

    public MemberCallListDialog(Context context, Handler hdr, String pt_idx) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.pt_idx = pt_idx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_member_call_list);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        member_listRV = findViewById(R.id.member_listRV);
        member_emptyTV = findViewById(R.id.member_emptyTV);
        closeTV = findViewById(R.id.closeTV);

        // Built with the handler passed to the constructor, before init_Handler replaces hdr. The
        // adapter keeps the caller's handler while the request uses the dialog's own.
        adapter = new MemberCallListAdapter(context, hdr);
        member_listRV.setAdapter(adapter);

        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The replies come to this dialog's own handler, not to the screen's.
        init_Handler();

        // Sent after init_Handler, so the reply reaches the new handler rather than the caller's.
        HashMap<String, String> data = new HashMap<>();
        data.put("pt_idx", pt_idx);
        new ApiClient(data, "proc_partner_men_view", hdr);
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                if (msg.what == 1 && "proc_partner_men_view".equals(url)) {
                    ArrayItem<ManagerData> items = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()),
                            new TypeToken<ArrayItem<ManagerData>>(){}.getType());
                    // All three conditions are needed; a successful reply with a null or empty
                    // list counts as empty.
                    if (items.isSuccess() && items.getArrayitem() != null && items.size() > 0) {
                        adapter.addItem(items.getArrayitem());
                        member_listRV.setVisibility(View.VISIBLE);
                        member_emptyTV.setVisibility(View.GONE);
                    } else {
                        // Drops any earlier rows, so a failed reload does not leave old managers
                        // on screen.
                        adapter.clearItem();
                        member_listRV.setVisibility(View.GONE);
                        member_emptyTV.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == -1) {
                    // Network and server errors are toasted as they are, and the list is left
                    // unchanged.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
