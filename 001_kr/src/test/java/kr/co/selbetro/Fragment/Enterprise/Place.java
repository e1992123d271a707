package kr.co.selbetro.Fragment.Enterprise;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.selbetro.Activity.ActivityBasic;
import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Util.Api.ApiClient;

/** The place screen's part in the tests of the screens it opens. */
public class Place {
    /**
     * Signs in as worker1 and loads the place cp_idx into ActivityBasic.enterpriseItem from
     * proc_company_view, as the place screen does when it opens.
     */
    public static void load(String cpIdx) {
        Backend.placeDevice(37.48, 126.89);
        Backend.signIn(Backend.launch(), "worker1", "1234");
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", ActivityBasic.userItem.getArrayitem().getAgIdx());
        data.put("cp_idx", cpIdx);
        Backend.Recorder recorder = new Backend.Recorder();
        new ApiClient(data, "proc_company_view", recorder);
        Message reply = recorder.next();
        ActivityBasic.enterpriseItem = new Gson().fromJson(reply.obj.toString(), new TypeToken<ArrayItem_<CompanyData>>() {}.getType());
    }

    /** Opens a FragmentActivity screen with the extras its callers put. */
    public static FragmentActivity open(String title, String type, String... values) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", title).putExtra("type", type);
        for (int i = 0; i < values.length; i++) intent.putExtra("value" + (i + 1), values[i]);
        return Backend.start(intent);
    }

    /** The views of a type under root, in layout order. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Lays a list out tall enough to bind every row. */
    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
    }
}
