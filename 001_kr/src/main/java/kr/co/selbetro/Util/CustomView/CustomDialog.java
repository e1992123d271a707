/*
 * Memo dialog with a fixed title, opened with the given memo text already in its field. Pressing
 * save hands the edited text to CustomDialogListener, keeps a copy in con, and closes the dialog.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import kr.co.selbetro.R;

public class CustomDialog extends Dialog {

    /**
     * Initial text, placed in the field in onCreate; null leaves the field empty.
     */
    String memo;
    /**
     * Last saved text. It stays null until save is pressed and is set only after the listener has
     * run, so the listener cannot read it from here.
     */
    public String con;
    private TextView title;
    private EditText contents;
    private CustomDialogListener customDialogListener;


    public CustomDialog(@NonNull Context context, String local_memo, CustomDialogListener customDialogListener) {
        super(context);
        this.customDialogListener = customDialogListener;
        this.memo = local_memo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_custom_memo);//제목 내용
        title = (TextView) findViewById(R.id.title);
        title.setText("조치 결과");
        Button save = (Button) findViewById(R.id.save);
        contents = (EditText) findViewById(R.id.contents);
        contents.setText(memo);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because dismiss comes after the callback, the listener runs while the dialog is
                // still showing.
                customDialogListener.clickBtn(contents.getText().toString());
                con = contents.getText().toString();
                dismiss();
            }
        });
    }

    public interface CustomDialogListener {
        void clickBtn(String contents);
    }
}
