/*
 * Shows the managers and business card images of the enterprise held in
 * FragmentActivity.enterpriseItem, and lets the user add, edit or delete one of them. Get_Contents
 * sends a list request through ApiClient with hdr as the reply handler, and hdr parses the JSON
 * reply into items and calls Set_Contents to rebuild the list. Tapping a row calls
 * onClick(Bundle), which fills the form and sets ptm_idx and cardImg_uri; the save and delete
 * buttons send "proc_partner_men_write" through the same handler. When that reply says "Y", the
 * form is cleared and the list is loaded again. The fields ptm_idx and cardImg_uri carry the
 * chosen manager and image between the listeners, the handler and the dialogs.
 */
package kr.co.selbetro.Fragment.Enterprise.BusinessCard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ortiz.touchview.TouchImageView;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.ManagerList.ManagerData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ManagerListRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.MyOnItemClick;

/**
 * Implements MyOnItemClick so the list adapter can be given this::onClick and report the row the
 * user tapped.
 */
public class BusinessCard_Fragment extends Fragment implements MyOnItemClick {
    /**
     * Set in onAttach and cleared in onDetach, so hdr can tell whether the fragment is still
     * attached when a reply arrives.
     */
    FragmentActivity fa;
    /**
     * Stored by the two-argument constructor.
     */
    String cp_idx;
    /**
     * Index of the manager loaded into the form; null means no manager is selected, so save sends
     * no ptm_idx and delete is refused.
     */
    String ptm_idx;
    /**
     * Holds either a photo file name from the server or the string of a URI picked on the device;
     * null or empty means no card image.
     */
    String cardImg_uri;
    TextView enterprise_nameTV, business_card_delBtn;
    RecyclerView managerRV;
    EditText manager_departmentET, manager_positionET, manager_nameET, manager_telET, manager_emailET;
    RelativeLayout business_cardRL;
    LinearLayout add_business_cardLL;
    ImageView business_cardIV;
    Button manager_saveBtn, manager_delBtn, manager_modify;
    ImageView manager_callIV;
    Handler hdr;
    /**
     * Last list reply parsed by hdr; Set_Contents reads its array, so it must be set before
     * Set_Contents runs.
     */
    ArrayItem<ManagerData> items;
    /**
     * First manager of the last successful list reply, set only when that list is not empty.
     */
    ManagerData data;
    ManagerListRecyclerAdapter adapter;
    SwipeRefreshLayout swipe;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Public no-argument constructor, which Android requires to re-create a fragment from saved
     * state.
     */
    public BusinessCard_Fragment() {

    }
    /**
     * Keeps the given handler and cp_idx in fields.
     */
    public BusinessCard_Fragment(Handler handler, String cp_idx) {
        this.handler = handler;
        this.cp_idx = cp_idx;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a FragmentActivity, or this cast throws ClassCastException.
        fa = (FragmentActivity) getActivity();
    }

    /**
     * Handler passed in from outside; replies from ApiClient go to hdr, not to this one.
     */
    Handler handler;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_business_card, container, false);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        enterprise_nameTV = (TextView) v.findViewById(R.id.enterprise_nameTV);
        managerRV = (RecyclerView) v.findViewById(R.id.managerRV);
        manager_departmentET = (EditText) v.findViewById(R.id.manager_departmentET);
        manager_positionET = (EditText) v.findViewById(R.id.manager_positionET);
        manager_nameET = (EditText) v.findViewById(R.id.manager_nameET);
        manager_telET = (EditText) v.findViewById(R.id.manager_telET);
        manager_emailET = (EditText) v.findViewById(R.id.manager_emailET);
        business_cardRL = (RelativeLayout) v.findViewById(R.id.business_cardRL);
        add_business_cardLL = (LinearLayout) v.findViewById(R.id.add_business_cardLL);
        business_card_delBtn = (TextView) v.findViewById(R.id.business_card_delBtn);
        // The rounded shape background together with setClipToOutline makes the card image draw
        // with rounded corners.
        GradientDrawable drawable = (GradientDrawable) getContext().getDrawable(R.drawable.border_white_round2); //이미지 모서리 라운드 처리
        business_cardIV = (ImageView) v.findViewById(R.id.business_cardIV);
        business_cardIV.setBackground(drawable);
        business_cardIV.setClipToOutline(true);
        manager_saveBtn = (Button) v.findViewById(R.id.manager_saveBtn);
        manager_delBtn = (Button) v.findViewById(R.id.manager_delBtn);
        manager_modify = (Button) v.findViewById(R.id.manager_modifyBtn);
        manager_callIV = (ImageView) v.findViewById(R.id.manager_callIV);

        // The handler must exist before the adapter and Get_Contents, because ApiClient is given
        // hdr to report the response.
        init_Handler();
        // A first adapter; Set_Contents replaces it with a new one each time a list reply arrives.
        adapter = new ManagerListRecyclerAdapter(getContext(), hdr, this::onClick);

        init_Listener();
        Get_Contents();

        return v;
    }

    /**
     * Sends the enterprise's pt_idx to "proc_partner_men_view"; the reply comes later to hdr,
     * where the "url" entry selects the list branch.
     */
    void Get_Contents() {
        HashMap<String, String> data = new HashMap<>();
        data.put("pt_idx", FragmentActivity.enterpriseItem.getArrayitem().getPtIdx());
        new ApiClient(data, "proc_partner_men_view", hdr);
    }

    /**
     * Builds a new adapter and layout manager on every call instead of updating the old ones, so
     * the list always shows exactly the items of the last reply.
     */
    void Set_Contents() {
        enterprise_nameTV.setText(FragmentActivity.enterpriseItem.getArrayitem().getPtName());
        adapter = new ManagerListRecyclerAdapter(getContext(), hdr, this::onClick);
        layoutManager = new LinearLayoutManager(getContext());
        managerRV.setLayoutManager(layoutManager);
        adapter.addItem(items.getArrayitem());
        managerRV.setAdapter(adapter);
    }

    /**
     * Fills the form from the tapped row's Bundle; a photo name such as "a.jpg" is loaded from
     * ApiClient.uploadUrl followed by "partner_men/a.jpg".
     */
    @Override
    public void onClick(Bundle value) {
        ptm_idx = value.getString("ptm_idx");
        manager_departmentET.setText(value.getString("department"));
        manager_positionET.setText(value.getString("position"));
        manager_nameET.setText(value.getString("name"));
        manager_telET.setText(value.getString("phone"));
        manager_emailET.setText(value.getString("email"));
        String manager_uri = ApiClient.uploadUrl + "partner_men/";
        cardImg_uri = value.getString("photo");
        Glide.with(Objects.requireNonNull(getContext())).load(Uri.parse(manager_uri + cardImg_uri)).into(business_cardIV);

        // The card area is only shown when a photo name is present; an empty name hides the card
        // of the manager picked before.
        if(!TextUtils.isEmpty(cardImg_uri)){
            business_cardRL.setVisibility(View.VISIBLE);
        } else {
            business_cardRL.setVisibility(View.GONE);
        }
    }

    private void init_Listener() {
        // The spinner is stopped right away, because Get_Contents only starts the request and the
        // list is refreshed when hdr gets the reply.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Get_Contents();
                swipe.setRefreshing(false);
            }
        });

        // Formats the phone number as the user types it.
        manager_telET.addTextChangedListener(new PhoneNumberFormattingTextWatcher()); //휴대폰 번호 형식

        //이미지 추가
        add_business_cardLL.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Bottom picker that allows a single image and previews its thumbnails with a
                // center-crop Glide load.
                TedBottomPicker cardImgPicker = new TedBottomPicker.Builder(getContext())
                        .setImageProvider(new TedBottomPicker.ImageProvider() {
                            @Override
                            public void onProvideImage(ImageView imageView, Uri imageUri) {
                                Glide.with(getContext())
                                        .load(imageUri)
                                        .apply(RequestOptions.centerCropTransform())
                                        .into(imageView);
                            }
                        })
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(Uri uri) {
                                // A picked image replaces any server photo name in cardImg_uri
                                // with the local URI string, so the next save uploads the file.
                                Glide.with(getContext()).load(uri).into(business_cardIV);
                                business_cardRL.setVisibility(View.VISIBLE);
                                cardImg_uri = uri.toString();
                            }
                        })
                        .setCompleteButtonText("저장")
                        .setPeekHeight(2400)
                        .setPreviewMaxCount(1000)
                        .setSelectMaxCount(1)
                        .create();

                cardImgPicker.show(getActivity().getSupportFragmentManager());
            }
        });

        //이미지 삭제
        business_card_delBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Loading an empty string clears the image view, and a null cardImg_uri makes the
                // next save send no photo1.
                Glide.with(getContext()).load("").into(business_cardIV);
                business_cardRL.setVisibility(View.GONE);
                cardImg_uri = null;
            }
        });

        //이미지 확대
        business_cardIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.Theme_Transparent_Permission); //다이얼로그의 배경 투명 처리
                final AlertDialog dig = dialogBuilder.create();
                View view = getLayoutInflater().inflate(R.layout.dlg_image, null);
                TouchImageView iv = (TouchImageView) view.findViewById(R.id.imageview); //이미지를 담아줄 variable

                dig.setView(view);

                final ProgressBar progress = (ProgressBar) view.findViewById(R.id.image_progress);
                progress.setVisibility(View.VISIBLE);

                // A URI string that contains "file" is treated as a picked local image and decoded
                // from disk; anything else is treated as a server file name and downloaded.
                if(cardImg_uri.contains("file")){
                    //----비트맵으로 변환-----//
                    String path = getRealPathFromURI(Uri.parse(cardImg_uri));

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The decoder rounds the sample size down to a power of two, so 3 acts as 2: a
                    // 4000 by 3000 photo decodes to about 2000 by 1500.
                    options.inSampleSize = 3;

                    Bitmap src = BitmapFactory.decodeFile(path, options);
                    // Scales to the width and height the decode wrote back into options.
                    Bitmap resized = Bitmap.createScaledBitmap(src, options.outWidth, options.outHeight, true);
                    iv.setImageBitmap(resized);
                    progress.setVisibility(View.GONE);
                } else {
                    String manager_uri = ApiClient.uploadUrl + "partner_men/";
                    // Downloads on a background thread through GetImageFromUrl, which sets the
                    // bitmap when the download ends.
                    new GetImageFromUrl(iv).execute(manager_uri + cardImg_uri);

                    Handler progress_hdr = new Handler();
                    // Hides the progress bar after a fixed 850 ms, whether or not the download has
                    // finished by then.
                    progress_hdr.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                        }
                    }, 850);
                }

                dig.show(); //다이얼로그 띄우기

                //이미지 클릭시 닫기
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dig.dismiss();
                    }
                });
            }
        });

        //저장
        manager_saveBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                // User id, ag_idx and pt_idx come from the activity's userItem and enterpriseItem;
                // the rest are read from the form as typed.
                data.put("mem_id", fa.userItem.getArrayitem().getMbId());
                data.put("ag_idx", fa.enterpriseItem.getArrayitem().getAgIdx());
                data.put("pt_idx", fa.enterpriseItem.getArrayitem().getPtIdx());
                data.put("ptm_department", manager_departmentET.getText().toString());
                data.put("ptm_position", manager_positionET.getText().toString());
                data.put("ptm_name", manager_nameET.getText().toString());
                data.put("ptm_phone", manager_telET.getText().toString());
                data.put("ptm_email", manager_emailET.getText().toString());
                // ptm_idx is added only when a manager was selected, so saving with no manager
                // selected sends the form without an index.
                if(ptm_idx != null){
                    data.put("ptm_idx", ptm_idx);
                }

                // There are three cases: a local file URI is uploaded with the Uri overload, a
                // server file name is sent only as the photo1 text, and with no image photo1 is
                // left out.
                if(!TextUtils.isEmpty(cardImg_uri)){
                    data.put("photo1", cardImg_uri);

                    if(cardImg_uri.contains("file")){
                        Log.d("데이터확인@@@@", data.toString());
                        new ApiClient(data, "proc_partner_men_write", Uri.parse(cardImg_uri), hdr);
                    } else {
                        new ApiClient(data, "proc_partner_men_write", hdr);
                    }
                } else {
                    new ApiClient(data, "proc_partner_men_write", hdr);
                }
            }
        });

        //삭제
        manager_delBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // With an empty list there is nothing to delete, so only a toast is shown.
                if(adapter.getItemCount() == 0){
                    Toast.makeText(getContext(), "삭제는 담당자 등록 후 가능합니다.", Toast.LENGTH_SHORT).show();
                } else{
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("담당자 관리");
                    dialogBuilder.setMessage("선택된 명함을 삭제하시겠습니까?");
                    dialogBuilder.setPositiveButton("확인",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // Checked when the user confirms, because a list can be showing while
                            // no row has been tapped.
                            if(ptm_idx == null){
                                Toast.makeText(getContext(), "삭제할 담당자를 선택해주세요.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Deletion uses the same write endpoint, marked by type "delete"
                            // together with the selected manager's index and form fields.
                            HashMap<String, String> data = new HashMap<>();
                            data.put("ptm_idx", ptm_idx);
                            data.put("ptm_department", manager_departmentET.getText().toString()); //삭제시 파라메터로 넘어가는 것들
                            data.put("ptm_position", manager_positionET.getText().toString());
                            data.put("ptm_name", manager_nameET.getText().toString());
                            data.put("ptm_phone", manager_telET.getText().toString());
                            data.put("type", "delete");
                            new ApiClient(data, "proc_partner_men_write", hdr);
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setNegativeButton("취소",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });
    }

    void init_Handler() {
        // ApiClient reports through msg.what: -1 carries an error text whose double quotes are
        // stripped before the toast, and 1 carries a JSON reply with the request name in the "url"
        // data entry.
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);
                String url = msg.getData().getString("url");

                if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                } else if (msg.what == 1) {
                    if (url.equals("proc_partner_men_view")) {
                        //사업장 담당자 목록
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();

                        items = new Gson().fromJson(result_item, new TypeToken<ArrayItem<ManagerData>>(){}.getType());

                        // Both branches call Set_Contents, so the list is rebuilt from this reply
                        // even when the server reports a failure; the failure message is shown
                        // first.
                        if (items.isSuccess()) {
                            if (items.size() > 0) {
                                data = items.getArrayitem().get(0);
                            }
                            Set_Contents();
                        } else {
                            Toast.makeText(getContext(), items.getMessage(), Toast.LENGTH_SHORT).show();
                            Set_Contents();
                        }
                    }
                    else if (url.equals("proc_partner_men_write")) {
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();

                        // A "Y" result in resultItem counts as success; any other value shows
                        // resultItem's message instead.
                        if(result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                            //복사된 이미지 파일 삭제
                            Common.getInstance().setDirEmpty(getContext(), "/SelbeTro");

                            //ptm_idx 초기화
                            ptm_idx = null;
                            //초기화
                            manager_departmentET.getText().clear();
                            manager_positionET.getText().clear();
                            manager_nameET.getText().clear();
                            manager_telET.getText().clear();
                            manager_emailET.getText().clear();
                            // Hides the cursor in the email field once the form is cleared.
                            manager_emailET.setCursorVisible(false);
                            // Hides the card area and drops the image, so the next save starts
                            // without a photo.
                            business_cardRL.setVisibility(View.GONE);
                            cardImg_uri = null;
                            Toast.makeText(getContext(), "저장되었습니다.", Toast.LENGTH_SHORT).show();
                            // Reloads the list so the saved or deleted manager is shown, or no
                            // longer shown.
                            Get_Contents();
                        } else {
                            // The server's failure message is shown with a long toast and the form
                            // is left as it was.
                            Toast.makeText(getContext(), result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        };
    }

    //URL에서 이미지 불러오기
    public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        /**
         * Keeps the view that onPostExecute fills once the download ends.
         */
        public GetImageFromUrl(ImageView img) {
            this.imageView = img;
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            // Only the first URL is used; an IOException is logged and leaves the bitmap null,
            // which onPostExecute then sets and so clears the view.
            String stringUrl = url[0];
            Bitmap bitmap = null;
            InputStream inputStream;
            try {
                inputStream = new java.net.URL(stringUrl).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }

    //선택된 사진의 실제 경로 구하기
    private String getRealPathFromURI(Uri contentURI){
        Cursor cursor = getActivity().getContentResolver().query(contentURI, null, null, null, null);
        if(cursor == null){
            return contentURI.getPath();
        }else{
            cursor.moveToFirst();
            // Otherwise the file path is read from the DATA column of the first row, and the
            // cursor is closed before returning.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String fileName = cursor.getString(idx);
            cursor.close();
            return fileName;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the same copied-image folder that a successful save empties, so copies do not
        // stay after the screen is destroyed.
        Common.getInstance().setDirEmpty(getContext(), "/SelbeTro"); //폴더 비우기(복사된 이미지 삭제)
    }
}
