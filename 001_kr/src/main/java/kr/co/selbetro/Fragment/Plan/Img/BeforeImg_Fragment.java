/*
 * Shows the before photos of one work item in a grid and opens a tapped photo full-size in a
 * zoomable dialog. onCreateView builds the adapter around the hdr handler and sends a
 * proc_worker_file request with file_type "before". The reply comes back through hdr, which parses
 * it with Gson into a list of image URLs and hands them to ShootingRecyclerAdapter along with the
 * click listener. fa is set in onAttach and cleared in onDetach, and both the handler and the
 * Picasso callback return early while it is null. init_Handler must run before Get_Contents so
 * that hdr exists when the request is made.
 */
package kr.co.selbetro.Fragment.Plan.Img;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.PlanDetail.WorkImg.WorkImgData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ShootingRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;

public class BeforeImg_Fragment extends Fragment{

    private Handler handler;

    String wr_idx;
    String wo_idx;

    RecyclerView list;
    TextView noneImg;

    ArrayList<String> items;

    Bitmap bmp;

    ArrayItem<WorkImgData> workImgDataArrayItem;

    ShootingRecyclerAdapter adapter;

    private Handler hdr;

    FragmentActivity fa;

    // Picasso holds a Target only weakly: this keeps the tapped image's target until its bitmap arrives.
    Target target;

    /**
     * Reads the tapped position from the view tag, which must hold an Integer, and loads that URL
     * from items with Picasso. items is filled only by a successful reply, and this listener is
     * handed to the adapter in the same step, so a tap always finds a filled list.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();

            RequestCreator picasso = Picasso.with(getContext()).load(items.get(position));

            try {
                picasso.into(target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // A bitmap that arrives after the screen was left has no screen to show.
                        if (fa == null) return;
                        // The bitmap is kept in bmp and shown in a TouchImageView inside a plain
                        // dialog, so the user can pinch to zoom.
                        bmp = bitmap;

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                        View layout = getLayoutInflater().inflate(R.layout.dlg_image, null);

                        TouchImageView iv = (TouchImageView) layout.findViewById(R.id.imageview);
                        iv.setImageBitmap(bmp);

                        dialogBuilder.setView(layout);
                        dialogBuilder.show();
                    }

                    // A failed load shows nothing and gives the user no message.
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            } catch (Exception e){
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    /**
     * wr_idx and wo_idx pick the work record whose photos are requested.
     */
    public BeforeImg_Fragment(Handler handler, String wr_idx, String wo_idx) {
        this.handler = handler;
        this.wr_idx = wr_idx;
        this.wo_idx = wo_idx;
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, which sets
     * none of the fields.
     */
    public BeforeImg_Fragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_before_img, container, false);

        list = v.findViewById(R.id.list);
        noneImg = v.findViewById(R.id.noneImg);

        init_Handler();
        init_Listener();

        // 3 dp is converted to pixels for the current density, e.g. 6 px at density 2.0.
        int sspagingH = 3; // spacing bewtwen items

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int sspaging = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sspagingH, metrics);

        // Six spacings are subtracted from the list's horizontal padding, the result is divided by
        // three, and that value is subtracted from the screen width reported by Common. The
        // adapter receives the result in pixels.
        int ImageItemHeight = Common.getInstance().getWidth(getActivity()) - ((list.getPaddingLeft() + list.getPaddingRight() - (sspaging * 2 * 3)) / 3);

        adapter = new ShootingRecyclerAdapter(getContext(), hdr, ImageItemHeight);

        list.setAdapter(adapter);

        Get_Contents();

        return v;
    }

    /**
     * Needs fa to be attached, because the ag_idx value comes from its user item. The "before"
     * file type selects which set of work photos the server returns.
     */
    void Get_Contents() {

        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        data.put("wr_idx", wr_idx);
        data.put("wo_idx", wo_idx);
        data.put("file_type", "before");

        new ApiClient(data, "proc_worker_file", hdr);
    }

    void Set_Contents() {
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);

                // what -1 carries an error text, shown with its double quotes removed. what 1
                // carries a reply whose request name is stored under "url" in the message data.
                if( msg.what == -1 ) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                } else if( msg.what == 1 ) {
                    String url = msg.getData().getString("url");

                    if( url.equals("proc_worker_file") ) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();

                        workImgDataArrayItem = new Gson().fromJson(result_item, new TypeToken<ArrayItem<WorkImgData>>(){}.getType());

                        // On success the grid replaces the empty-state text; an unsuccessful reply
                        // shows the text and hides the grid.
                        if( workImgDataArrayItem.isSuccess() ) {
                            noneImg.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                            items = new ArrayList<>();

                            // Only each photo's URL is kept, and its index in items matches the
                            // position the click listener reads from the tag.
                            for(int i = 0; i < workImgDataArrayItem.getArrayitem().size(); i++) {
                                items.add(workImgDataArrayItem.getArrayitem().get(i).getUrl());
                            }

                            adapter.addItem(items);
                            adapter.itemClick = itemClickListener;

                        } else {
                            noneImg.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
    }

    private void init_Listener() {

    }
}
