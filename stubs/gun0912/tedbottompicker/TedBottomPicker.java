/*
 * Stand-in for TedBottomPicker (gun0912.tedbottompicker), which no package registry serves: a dialog
 * that offers the device's image files (DCIM and Pictures, newest first) as a grid, lets the user
 * pick one (single mode) or up to the select count (multi mode, ended by the complete button), and
 * hands the chosen file Uris to the listener. Only the members the app calls.
 */
package gun0912.tedbottompicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the library's picker, which is a bottom-sheet dialog fragment that also offers camera and
 * gallery tiles, this stub shows a plain dialog that holds only the image grid.
 */
public class TedBottomPicker extends DialogFragment {

    public interface ImageProvider {
        void onProvideImage(ImageView imageView, Uri imageUri);
    }

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    public interface OnMultiImageSelectedListener {
        void onImagesSelected(ArrayList<Uri> uriList);
    }

    private Builder builder;
    private final ArrayList<Uri> selected = new ArrayList<>();

    /** The image files of the device, newest first, at most previewMaxCount. */
    public static List<Uri> deviceImages(int max) {
        ArrayList<File> files = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), files);
        }
        files.sort(Comparator.comparingLong(File::lastModified).reversed());
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files.subList(0, Math.min(max, files.size()))) {
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "TedBottomPicker");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        for (Uri uri : deviceImages(builder.previewMaxCount)) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(4, 4, 4, 4);
            builder.imageProvider.onProvideImage(image, uri);
            image.setOnClickListener(v -> {
                if (builder.onImageSelectedListener != null) {
                    builder.onImageSelectedListener.onImageSelected(uri);
                    dismiss();
                } else if (selected.remove(uri)) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                } else if (selected.size() < builder.selectMaxCount) {
                    selected.add(uri);
                    v.setBackgroundColor(Color.parseColor("#3A51DA"));
                }
            });
            grid.addView(image);
        }
        if (grid.getChildCount() == 0) {
            TextView empty = new TextView(context);
            empty.setText("사진이 없습니다.");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (builder.onMultiImageSelectedListener != null) {
            Button complete = new Button(context);
            complete.setText(builder.completeButtonText);
            complete.setOnClickListener(v -> {
                builder.onMultiImageSelectedListener.onImagesSelected(new ArrayList<>(selected));
                dismiss();
            });
            root.addView(complete);
        }
        dialog.setContentView(root);
        return dialog;
    }

    public static class Builder {
        private ImageProvider imageProvider;
        private OnImageSelectedListener onImageSelectedListener;
        private OnMultiImageSelectedListener onMultiImageSelectedListener;
        private String completeButtonText = "Done";
        private int previewMaxCount = 25;
        private int selectMaxCount = Integer.MAX_VALUE;

        public Builder(Context context) {
        }

        public Builder setImageProvider(ImageProvider imageProvider) {
            this.imageProvider = imageProvider;
            return this;
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            this.onImageSelectedListener = listener;
            return this;
        }

        public Builder setOnMultiImageSelectedListener(OnMultiImageSelectedListener listener) {
            this.onMultiImageSelectedListener = listener;
            return this;
        }

        public Builder setCompleteButtonText(String text) {
            this.completeButtonText = text;
            return this;
        }

        /** The height of the sheet when it opens; a plain dialog here. */
        public Builder setPeekHeight(int peekHeight) {
            return this;
        }

        public Builder setPreviewMaxCount(int previewMaxCount) {
            this.previewMaxCount = previewMaxCount;
            return this;
        }

        public Builder setSelectMaxCount(int selectMaxCount) {
            this.selectMaxCount = selectMaxCount;
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.builder = this;
            return picker;
        }
    }
}
