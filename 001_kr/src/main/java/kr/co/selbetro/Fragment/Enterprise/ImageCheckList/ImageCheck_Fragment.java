/*
 * Shows a searchable list of checkup images for the current agency and enterprise. On view
 * creation it builds the message handler, gives it to the list adapter, and requests
 * "proc_checkup_list" with the chosen sort field and keyword. The reply comes back on that
 * handler, which parses it, switches between the list and the empty-state text, and then calls
 * Set_Contents to pass the rows to the adapter and hide the progress bar. The sort dialog only
 * changes the search field and clears the keyword; tapping the find icon sends the request again.
 */
package kr.co.selbetro.Fragment.Enterprise.ImageCheckList;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.ImageList.ImageListData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ImageCheckListRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;

public class ImageCheck_Fragment extends Fragment {
    FragmentActivity fa;

    TextView sort, noneList;
    ImageView find;
    EditText findText;
    /**
     * Sent as "sfield"; the default "ins_dt" matches the dialog's preselected first choice (index
     * 0).
     */
    String sortType = "ins_dt";
    ProgressBar progress;

    RecyclerView list;
    ImageCheckListRecyclerAdapter adapter;
    ArrayItem<ImageListData> items;
    /**
     * True only after the latest reply reported success, so Set_Contents passes rows to the
     * adapter only in that case.
     */
    boolean imgList = false;

    private Handler hdr;

    private Handler handler;

    public ImageCheck_Fragment(){}
    public ImageCheck_Fragment(Handler handler){
        this.handler = handler;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cleared in onDetach; the handler treats a null here as a sign that the screen is gone.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_image_check_list, container, false);

        sort = (TextView) v.findViewById(R.id.sort);
        find = (ImageView) v.findViewById(R.id.find);
        findText = (EditText) v.findViewById(R.id.findText);
        // Hides the soft keyboard for the search box when the view is built.
        InputMethodManager imm= (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findText.getWindowToken(),0);

        list = (RecyclerView) v.findViewById(R.id.list);
        noneList = v.findViewById(R.id.noneList);
        // Must run before the adapter is built and before Get_Contents, since both hand over hdr
        // and would otherwise get null.
        init_Handler();
        adapter = new ImageCheckListRecyclerAdapter(getContext(), hdr);
        list.setAdapter(adapter);

        progress = (ProgressBar) v.findViewById(R.id.progress);

        init_Listener();
        Get_Contents();

        return v;
    }

    /**
     * Relies on the static userItem and enterpriseItem already being loaded on FragmentActivity.
     * An empty search box sends an empty "skeyword". The reply arrives on hdr as what 1 (data) or
     * -1 (error).
     */
    void Get_Contents(){
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        data.put("cp_idx", FragmentActivity.enterpriseItem.getArrayitem().getCpIdx());
        data.put("sfield", sortType);
        data.put("skeyword", findText.getText().toString());
        new ApiClient(data, "proc_checkup_list", hdr);
    }

    void Set_Contents(){
        // On a failed reply the adapter is not given new rows; the list is already hidden by the
        // handler. The progress bar is hidden in both cases.
        if(imgList) adapter.addItem(items.getArrayitem());
        progress.setVisibility(View.GONE);
    }

    void init_Handler(){
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);
                switch (msg.what){
                    // Error reply: the message text is shown with its double quotes stripped.
                    case -1:{
                        Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 1:{
                        String url = msg.getData().getString("url");
                        // The "url" extra tells which request a reply belongs to; replies for any
                        // other request are ignored here.
                        if(url.equals("proc_checkup_list")) {
                            JsonElement element = new JsonParser().parse(msg.obj.toString());
                            JsonObject result_item = element.getAsJsonObject();
                            // The TypeToken keeps the generic type ArrayItem<ImageListData> so
                            // Gson can fill the nested item list.
                            items = new Gson().fromJson(result_item, new TypeToken<ArrayItem<ImageListData>>() {}.getType());
                            // Success shows the list. Failure shows the server's message and the
                            // empty-state text.
                            if(items.isSuccess()) {
                                imgList = true;
                                list.setVisibility(View.VISIBLE);
                                noneList.setVisibility(View.GONE);
                            }
                            else{
                                imgList = false;
                                Toast.makeText(getContext(), items.getMessage(), Toast.LENGTH_LONG).show();
                                list.setVisibility(View.GONE);
                                noneList.setVisibility(View.VISIBLE);
                            }
                            Set_Contents();
                        }
                        break;
                    }
                }
            }
        };
    }

    private void init_Listener() {
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index in this array is the "which" value below: 0 sorts by "ins_dt", 1 by
                // "cp_airline".
                final String[] arr_str = {"등록일", "AIRLINE"};
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertDialogBuilder.setSingleChoiceItems(arr_str, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sort.setText(arr_str[which] + " ▼");
                        if(which == 0){
                            sortType = "ins_dt";
                            // Clears the keyword so that text typed for the previous field is not
                            // sent with the new one.
                            findText.setText("");
                            findText.setInputType(InputType.TYPE_CLASS_TEXT);
                            findText.setHint("ex)2019-01-01");
                        }
                        else{
                            sortType = "cp_airline";
                            findText.setText("");
                            findText.setInputType(InputType.TYPE_CLASS_TEXT);
                            findText.setHint("AIRLINE 을 입력하세요.");
                        }
                        dialog.dismiss();
                    }
                });
                // Picking a field does not reload the list; the new sortType takes effect on the
                // next find tap.
                alertDialogBuilder.show();
            }
        });
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request again with the current sortType and search text.
                Get_Contents();
            }
        });
    }
}
