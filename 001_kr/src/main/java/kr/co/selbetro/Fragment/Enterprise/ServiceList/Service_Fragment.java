/*
 * Shows a searchable list of service log entries for the current enterprise. Get_Contents sends
 * the user's ag_idx, the enterprise cp_idx, the chosen search field and the keyword to
 * "proc_worker_list_log", and hdr turns the JSON reply into ArrayItem<ServiceData>. On success it
 * fills the count and ServiceListRecyclerAdapter; otherwise it shows the empty view and clears the
 * adapter. The sort dialog switches the search field between "wo_memo" and "cp_airline" and clears
 * the keyword, and the search button or the keyboard's Done action runs the query again.
 * onCreateView sets up hdr and the listeners before the first request, so the first reply has a
 * handler.
 */
package kr.co.selbetro.Fragment.Enterprise.ServiceList;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.ServiceList.ServiceData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ServiceListRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;

public class Service_Fragment extends Fragment {
    ServiceListRecyclerAdapter adapter;
    TextView countText, find, sort, noneList;
    EditText findText;
    RecyclerView list;
    /**
     * Server-side search field; it starts as "wo_memo", which is also the option the sort dialog
     * marks first.
     */
    String sortType = "wo_memo";

    Boolean first = true;

    /**
     * The most recently parsed reply, which Set_Contents reads.
     */
    ArrayItem<ServiceData> items;
    /**
     * Host activity, set on attach and cleared on detach; the user and enterprise keys for
     * requests are read from it.
     */
    FragmentActivity fa;

    private Handler handler;
    private Handler hdr;

    public Service_Fragment() {
    }

    public Service_Fragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v_body = inflater.inflate(R.layout.frag_service, container, false);

        countText = v_body.findViewById(R.id.countText);
        find = v_body.findViewById(R.id.find);
        findText = v_body.findViewById(R.id.findText);
        sort = v_body.findViewById(R.id.sort);
        list = v_body.findViewById(R.id.list);
        noneList = v_body.findViewById(R.id.noneList);

        adapter = new ServiceListRecyclerAdapter(getContext());
        list.setAdapter(adapter);
        findText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        init_Handler();
        init_Listener();
        Get_Contents();

        return v_body;
    }

    /**
     * Builds the request from the current sortType and the keyword text (an empty box sends "");
     * it needs fa attached, because it reads the user and enterprise keys from it.
     */
    void Get_Contents() {
        HashMap<String, String> data = new HashMap<>();

        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        data.put("cp_idx", fa.enterpriseItem.getArrayitem().getCpIdx());
        data.put("sfield", sortType);
        data.put("skeyword", findText.getText().toString());

        // The reply arrives asynchronously at hdr, tagged with the url "proc_worker_list_log".
        new ApiClient(data, "proc_worker_list_log", hdr);
    }

    /**
     * Called only after a successful reply; the count shows the size of the returned list.
     */
    void Set_Contents() {
        countText.setText(items.getArrayitem().size() + "");
        // The adapter's pt_name and cp_idx are set from the current enterprise before its rows are
        // added.
        adapter.pt_name = fa.enterpriseItem.getArrayitem().getPtName();
        adapter.cp_idx =  fa.enterpriseItem.getArrayitem().getCpIdx();
        // Copies the reply's list into a new ArrayList before handing it to the adapter.
        ArrayList<ServiceData> data = new ArrayList<>();
        data.addAll(items.getArrayitem());

        adapter.addItem(data);

        first = false;
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);

                if (msg.what == -1)
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();

                else if (msg.what == 1) {

                    String url = msg.getData().getString("url");

                    if (url.equals("proc_worker_list_log")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();

                        // A reply with a false success flag still parses; it then drives the
                        // empty-list branch below.
                        items = new Gson().fromJson(result_item, new TypeToken<ArrayItem<ServiceData>>() {
                        }.getType());

                        if (items.isSuccess()) {
                            noneList.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                            Set_Contents();
                        } else {

                            // Failure swaps the list for the empty view, shows the server message
                            // and clears the adapter's rows.
                            noneList.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                            Toast.makeText(getContext(), items.getMessage(), Toast.LENGTH_LONG).show();
                            adapter.clearItem();
                        }

                    }

                }
            }
        };
    }

    private void init_Listener() {

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 searches by "wo_memo", position 1 by "cp_airline"; choosing one
                // clears the keyword and changes the hint but does not fetch again.
                final String[] str = {"접수내용", "AIRLINE"};
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                // The dialog always opens with position 0 marked, whatever sortType currently is.
                alertDialogBuilder.setSingleChoiceItems(str, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sort.setText(str[which] + " ▼");

                        if (which == 0) {
                            sortType = "wo_memo";
                            findText.setText("");
                            findText.setInputType(InputType.TYPE_CLASS_TEXT);
                            findText.setHint("접수내용을 입력하세요.");
                        } else {
                            sortType = "cp_airline";
                            findText.setText("");
                            findText.setInputType(InputType.TYPE_CLASS_TEXT);
                            findText.setHint("AIRLINE 을 입력하세요.");
                        }

                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard, then fetches again with the current field and keyword.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(findText.getWindowToken(), 0);
                Get_Contents();
            }
        });

        findText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done reuses the search button's click, which also hides the keyboard and
                // fetches; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    find.performClick();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(findText.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });
    }
}
