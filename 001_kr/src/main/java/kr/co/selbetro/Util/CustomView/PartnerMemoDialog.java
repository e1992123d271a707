/*
 * Builds on CustomDialog by handing it the current memo as starting text and a
 * CustomDialogListener whose button triggers a server save. onCreate sets the title after the
 * parent's own setup. save posts the fields through ApiClient with a Handler on the main looper,
 * so the toasts and the PartnerMemoDialogListener callback run on the UI thread.
 */
package kr.co.selbetro.Util.CustomView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.HashMap;

import kr.co.selbetro.Activity.ActivityBasic;
import kr.co.selbetro.Data.BaseResult;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;

/**
 * The memo dialog (CustomDialog) for a partner's memo: titled with the partner's name, it saves
 * the text with proc_partner_memo_write and, once the server took it, tells the listener.
 */
public class PartnerMemoDialog extends CustomDialog {
    private String partner_name;

    public PartnerMemoDialog(@NonNull final Context context, String partner_name, String partner_memo, final String pt_idx, final PartnerMemoDialogListener listener) {
        // The anonymous listener is built before super returns and cannot use instance fields yet.
        // It captures the constructor's final context, pt_idx and listener and calls the static
        // save.
        super(context, partner_memo, new CustomDialogListener() {
            @Override
            public void clickBtn(String contents) {
                save(context, pt_idx, contents, listener);
            }
        });
        this.partner_name = partner_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the title lookup, because the title view has to be in the dialog's
        // content by then.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(partner_name + " 메모");
    }

    /**
     * Static, so it needs no dialog instance. The agency and member ids come from the logged-in
     * user in ActivityBasic.userItem, which must already be loaded.
     */
    static void save(final Context context, String pt_idx, String memo, final PartnerMemoDialogListener listener) {
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", ActivityBasic.userItem.getArrayitem().getAgIdx());
        data.put("mb_id", ActivityBasic.userItem.getArrayitem().getMbId());
        data.put("pt_idx", pt_idx);
        data.put("pt_memo", memo);
        new ApiClient(data, "proc_partner_memo_write", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // what == -1 is ApiClient's error path. Quotes are stripped from the message
                // before the toast, and the listener is not told.
                if (msg.what == -1) {
                    Toast.makeText(context, msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseResult result = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()), BaseResult.class);
                Toast.makeText(context, result.isSuccess() ? "저장되었습니다." : result.getMessage(), Toast.LENGTH_SHORT).show();
                // Only a successful save reaches the listener. A refused one shows the server's
                // message and leaves the caller as it was.
                if (result.isSuccess()) {
                    listener.clickBtn();
                }
            }
        });
    }

    public interface PartnerMemoDialogListener {
        void clickBtn();
    }
}
