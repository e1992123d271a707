/*
 * Shows the after photos of a work item and, unless type is "view", lets the user pick more photos
 * and upload the whole set. onActivityCreated creates hdr and the adapter, requests the existing
 * photos, and opens a bottom picker limited to 15 photos in total. When the list of existing
 * photos arrives, ImageDownload also copies each one into DCIM/SelbeTro as a .jpg and appends its
 * file URI to imageUriArray, so an upload sends those copies together with the newly picked files.
 * A successful proc_work_photo_write empties that folder, returns RESULT_OK and finishes the
 * activity. fa is set on attach and cleared on detach, and the callbacks return early while it is
 * null.
 */
package kr.co.selbetro.Fragment.Plan.Img;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.PlanDetail.WorkImg.WorkImgData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.ShootingRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;

public class Shooting_Fragment extends Fragment{

    private Handler handler;

    String wo_idx;
    /**
     * "view" hides the add and save controls and makes a tap open the photo; any other value makes
     * a tap ask to delete it.
     */
    String type;
    String wr_idx;

    RecyclerView list;
    TextView noneImg;

    ArrayItem<WorkImgData> workImgDataArrayItem;

    /**
     * Files sent by the upload: the local copies of the server photos and the URIs chosen in the
     * picker, in the order they were added.
     */
    ArrayList<Uri> imageUriArray;

    ArrayList<String> items;
    ProgressBar progress;

    TextView tv_act_shooting_save;

    ShootingRecyclerAdapter adapter;

    private Handler hdr;

    LinearLayout ll_act_shooting_add_picture;

    FragmentActivity fa;

    // Picasso holds a Target only weakly: this keeps the tapped image's target until its bitmap arrives.
    Target target;

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the view tag and must be an Integer; it is final because the
            // delete dialog's callback reads it later.
            final int position = (Integer) v.getTag();

            if(type.equals("view")) {
                RequestCreator picasso = Picasso.with(getContext()).load(items.get(position));
                try {
                    picasso.into(target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // A bitmap that arrives after the screen was left has no screen to show.
                            if (fa == null) return;
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                            View layout = getLayoutInflater().inflate(R.layout.dlg_image, null);

                            TouchImageView iv = layout.findViewById(R.id.imageview);
                            iv.setImageBitmap(bitmap);

                            dialogBuilder.setView(layout);
                            dialogBuilder.show();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                } catch (Exception e) {

                }
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setTitle("콤프케어 작업자");
                dialogBuilder.setMessage("삭제하시겠습니까?");
                dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // size is read before removeItem, so it reflects the list as it was before
                        // the removal. The tapped position minus this size gives the index in
                        // imageUriArray; for example, with 3 entries in dataImgNo, a tap at
                        // position 4 removes index 1. The guard skips the removal when
                        // imageUriArray is empty.
                        int size = adapter.dataImgNo.size();
                        adapter.removeItem(position);

                        if (imageUriArray.size() > 0) {
                            imageUriArray.remove(position - size);
                        }

                        dialog.dismiss();
                    }
                });

                dialogBuilder.show();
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
     * type must be non-null, since onCreateView and the click listener call equals on it.
     */
    public Shooting_Fragment(Handler handler, String wo_idx, String wr_idx, String type) {
        this.handler = handler;
        this.wo_idx = wo_idx;
        this.wr_idx = wr_idx;
        this.type = type;
    }

    public Shooting_Fragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_shooting, container, false);

        list = v.findViewById(R.id.list);
        noneImg = v.findViewById(R.id.noneImg);
        progress = v.findViewById(R.id.progress);
        ll_act_shooting_add_picture = v.findViewById(R.id.ll_act_shooting_add_picture);
        tv_act_shooting_save = v.findViewById(R.id.tv_act_shooting_save);

        // View mode removes the entry points for adding and saving, so only browsing is possible.
        if(type.equals("view")) {
            ll_act_shooting_add_picture.setVisibility(View.GONE);
            tv_act_shooting_save.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("onActivityCreated", "onActivityCreated");

        init_Handler();
        init_Listener();

        int sspagingH = 3; // spacing bewtwen items

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 3 dp is converted to pixels for the current density, e.g. 6 px at density 2.0.
        int sspaging = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sspagingH, metrics);

        // Six spacings are subtracted from the list's horizontal padding, the result is divided by
        // three, and that value is subtracted from the screen width reported by Common; the
        // adapter receives the result in pixels.
        int ImageItemHeight = Common.getInstance().getWidth(getActivity()) - ((list.getPaddingLeft() + list.getPaddingRight() - (sspaging * 2 * 3)) / 3);

        adapter = new ShootingRecyclerAdapter(getContext(), hdr, ImageItemHeight);
        list.setAdapter(adapter);
        // Sent once hdr exists (init_Handler above), so the reply is not lost.
        Get_Contents();

        // The list is reset after the request is sent; the proc_worker_file reply resets it again
        // before the downloads refill it.
        imageUriArray = new ArrayList<Uri>();

        int selectSize = adapter.getItemCount();
        // The picker opens only while the adapter holds fewer than 15 photos. setSelectMaxCount
        // caps new picks at the remainder, e.g. 4 photos held allows 11 more.
        if (selectSize < 15) {
            // 사진 선택 갯수를 추가
            TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getContext())
                    .setImageProvider(new TedBottomPicker.ImageProvider () {
                        @Override
                        public void onProvideImage(ImageView imageView, Uri imageUri) {
                            // Picker thumbnails are loaded by Glide with a center crop.
                            Glide.with(getContext()).load(imageUri).apply(RequestOptions.centerCropTransform()).into(imageView);
                        }
                    })
                    .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                        @Override
                        public void onImagesSelected(ArrayList<Uri> uriList) {
                            // Picked URIs join the upload list at once. Their string forms are
                            // appended to the grid only after the upload request has been sent.
                            imageUriArray.addAll(uriList);

                            ArrayList<String> arr = new ArrayList<>();
                            for (int i = 0; i < uriList.size(); i++) { // 선택한 이미지들을 uri로 넘겨서 서버에 업로드시키고
                                arr.add(uriList.get(i).toString());
                            }


                            int imageSize = adapter.getItemCount();
                            if (imageSize < 0) {
                                // 현재 이미지가 0개 -> 이미지를 추가하세요
                                Toast.makeText(getContext(), "이미지를 추가하세요.", Toast.LENGTH_LONG).show();
                            } else {
                                // The progress bar stays visible until hdr handles the upload
                                // reply or an error message.
                                progress.setVisibility(View.VISIBLE);

                                HashMap<String, String> data = new HashMap<>();
                                data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                                data.put("wo_idx", wo_idx);
                                data.put("wr_idx", wr_idx);
                                data.put("mb_id", Common.getInstance().getPref(getContext(), "id"));

                                // Sends every URI in imageUriArray, not only the ones just picked,
                                // together with the agency, work and member ids; the reply reaches
                                // hdr as proc_work_photo_write.
                                new ApiClient(data, "proc_work_photo_write", imageUriArray, hdr);
                            }

                            adapter.addMoreItem(arr);

                        }
                    })
                    .setCompleteButtonText("저장")
                    .setPeekHeight(2400)
                    .setPreviewMaxCount(1000)
                    .setSelectMaxCount(15 - selectSize)
                    .create();

            tedBottomPicker.show(getActivity().getSupportFragmentManager()); // AppCompatActivity 일경우 getSupportFragmentManger
        } else {
            // With 15 or more photos already held, only a notice about the limit is shown and no
            // picker opens.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setTitle("콤프케어 작업자");
            dialogBuilder.setMessage("사진은 최대 15개까지 등록가능합니다.");
            dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Log.e("사진 저장", "Shooting_Fragment.java");
                    dialog.dismiss();
                }
            });

            dialogBuilder.show();
        }
    }

    /**
     * Needs fa to be attached, because ag_idx is read from its user item. "after" selects the set
     * of photos taken after the work.
     */
    void Get_Contents() {
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        data.put("wr_idx", wr_idx);
        data.put("wo_idx", wo_idx);
        data.put("file_type", "after");

        new ApiClient(data, "proc_worker_file", hdr);
    }

    void Set_Contents() {
    }

    public void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                super.handleMessage(msg);

                Log.e("hdr", hdr.toString());
                Log.e("msg", msg.toString());
                // A request that did not get through carries an error text, not a reply.
                if( msg.what == -1 ) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);
                    return;
                }
                // The request name stored under "url" decides how msg.obj is parsed.
                String url = msg.getData().getString("url");
                if( url.equals("proc_worker_file") ) {
                    JsonParser parser = new JsonParser();
                    JsonElement element = parser.parse(msg.obj.toString());
                    JsonObject result_item = element.getAsJsonObject();

                    workImgDataArrayItem = new Gson().fromJson(result_item, new TypeToken<ArrayItem<WorkImgData>>(){}.getType());
                    // The list is cleared so that the downloads started below fill it only with
                    // the current server photos.
                    imageUriArray = new ArrayList<>();

                    if (workImgDataArrayItem.isSuccess()) {
                        noneImg.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        items = new ArrayList<>();

                        for (int i = 0; i < workImgDataArrayItem.getArrayitem().size(); i++) {
                            items.add(workImgDataArrayItem.getArrayitem().get(i).getUrl());

                            // The server file name is cut at its first dot and passed to
                            // ImageDownload, which trims it further; the photo URL is the download
                            // source. Each download runs on its own AsyncTask, and the downloads
                            // can finish in any order.
                            new ImageDownload(workImgDataArrayItem.getArrayitem().get(i).getPfiFilename().split("\\.")[0]).execute(workImgDataArrayItem.getArrayitem().get(i).getUrl());
                        }

                        adapter.addItem(items);
                        // The listener is attached only once items exists, because the view branch
                        // of the click listener reads from it.
                        adapter.itemClick = itemClickListener;
                    } else {
                        noneImg.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    }

                    progress.setVisibility(View.GONE);
                } else if( url.equals("proc_work_photo_write") ) {
                    JsonParser parser = new JsonParser();
                    JsonElement element = parser.parse(msg.obj.toString());
                    JsonObject result_item = element.getAsJsonObject();

                    // Success is read from resultItem.result equal to "Y"; otherwise
                    // resultItem.message is shown. On success, emptying the folder removes the
                    // downloaded copies before the activity finishes with RESULT_OK.
                    if( result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y") ) {
                        Common.getInstance().setDirEmpty(getContext(), "/SelbeTro");

                        Toast.makeText(getContext(), "저장되었습니다.", Toast.LENGTH_LONG).show();

                        Intent intent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        Toast.makeText(getContext(), result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_LONG).show();
                    }
                    progress.setVisibility(View.GONE);
                }
            }
        };
    }

    private void init_Listener() {
        Log.e("액티비티 종료", "finish()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the downloaded copies even when the screen is left without a successful
        // upload.
        Common.getInstance().setDirEmpty(getContext(), "/SelbeTro");
    }

    /**
     * Copies one server photo to DCIM/SelbeTro/<name>.jpg in the background. Then, on the main
     * thread, it adds the file's URI to imageUriArray if the file exists.
     */
    private class ImageDownload extends AsyncTask<String, Void, Void> {

        private String fileName;
        private final String SAVE_FOLDER = "/SelbeTro";

        public ImageDownload(String fileName) {
            // Drops the first 8 characters and the last one, e.g. "ABCDEFGHname1" becomes "name".
            // A name shorter than 9 characters throws StringIndexOutOfBoundsException here.
            this.fileName = fileName.substring(8, fileName.length() - 1);
        }

        @Override
        protected Void doInBackground(String... params) {
            String savePath = Environment.getExternalStorageDirectory() + "/DCIM" + SAVE_FOLDER;
            File dir = new File(savePath);
            //상위 디렉토리가 존재하지 않을 경우 생성
            if(!dir.exists()) {
                // The folder is created with its parents, so the first download also works on a
                // device without it.
                dir.mkdirs();
            }
            String fileUrl = params[0];
            String fileName2 = savePath + "/" + fileName;
            // 다운로드 폴더에 동일한 파일명이 존재하는지 확인
            if(new File(fileName2).exists()){
            }
            else {

            }
            String localPath =  Environment.getExternalStorageDirectory() + "/DCIM" + SAVE_FOLDER + "/" + fileName + ".jpg";
            // A name that would resolve outside the folder, e.g. through "..", is rejected before
            // any connection is opened.
            if (!isInsideDir(dir, new File(localPath))) {
                return null;
            }
            try {
                URL imgUrl = new URL(fileUrl);
                HttpURLConnection conn = (HttpURLConnection)imgUrl.openConnection();
                // getContentLength returns -1 when the server sends no length, and the buffer then
                // falls back to 8192 bytes; with a known length one read may fill the whole body.
                int len = conn.getContentLength();
                // 길이를 알 수 없으면 고정 크기 버퍼 사용
                byte[] tmpByte = new byte[len > 0 ? len : 8192];
                InputStream is = conn.getInputStream(); // 입력 스트림
                File file = new File(localPath);
                // 파일 저장 스트림 생성
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                int read;
                // read returns -1 at the end of the stream, which ends the loop; each chunk is
                // written with only the count actually read.
                while((read = is.read(tmpByte)) > 0) {
                    fos.write(tmpByte, 0, read); // 파일 저장
                }
                is.close();
                fos.close();
                conn.disconnect();
            } catch(Exception e) {
                e.printStackTrace();
                // A download that failed leaves no file, so no missing or partial photo is uploaded.
                new File(localPath).delete();
            } return null;
        }
        /**
         * Runs on the main thread after doInBackground and repeats the containment check, so a
         * rejected name or a deleted failed download never reaches imageUriArray.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            File file = null;
            String targetDir =  Environment.getExternalStorageDirectory() + "/DCIM" + SAVE_FOLDER;

            file = new File(targetDir + "/" + fileName + ".jpg");
            if (isInsideDir(new File(targetDir), file) && file.exists()) {
                imageUriArray.add(Uri.fromFile(file));
            }
        }

        /**
         * Canonical paths resolve ".." and symbolic links. The separator is appended so that a
         * sibling such as /SelbeTro2 does not pass as inside /SelbeTro. A path that cannot be
         * resolved counts as outside.
         */
        private boolean isInsideDir(File dir, File file) {
            try {
                String base = dir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }
    }
}
