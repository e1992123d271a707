/*
 * Base for the app's screens. A subclass must call setContentView(int, String) before
 * super.onCreate, because onCreate inflates the stored layout and later reads the stored title.
 * onCreate records the activity in MyApplication.myActivity, locks the screen to portrait and
 * colours the status bar. It then runs init, init_Listener, init_Handler and init_default in that
 * order, so handler is still null while the first two hooks run. Messages posted to handler either
 * show a toast or go to the subclass's getMessage.
 */
package kr.co.selbetro.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Data.Login.UserItem;
import kr.co.selbetro.Data.MainViewList.WorkerListData;
import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.ExceptionHandler;

public abstract class ActivityBasic extends AppCompatActivity {
    /**
     * Layout id and title are written only by setContentView(int, String). If that call is
     * skipped, layout stays 0 and title stays null, and init_default fails on title.equals.
     */
    private int layout;
    private String title;
    /**
     * Static, so the value is shared by every screen. It is passed to setResult only when back is
     * pressed on the "거래명세표" screen.
     */
    public static int isSuccess = 0;
    ImageView back;
    TextView topTitle;
    /**
     * Static fields like these survive across activity instances, so one screen can set them and
     * another can read them.
     */
    public static ArrayItem_<WorkerListData> workItem;
    public static ArrayItem_<CompanyData> enterpriseItem;
    public static int machinePosition;
    public static ArrayItem_<UserItem> userItem;
    public Handler handler;
    public Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the id stored earlier, not a value passed to this method.
        setContentView(layout);
        MyApplication.myActivity = this;
        context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        View view = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (view != null) {
                getWindow().setStatusBarColor(Color.parseColor("#3a51da"));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        // init and init_Listener run before init_Handler, so any code in them that uses handler
        // sees null.
        init();
        init_Listener();
        init_Handler();
        init_default();
    }

    /**
     * Only stores the values. Nothing is inflated until onCreate runs.
     */
    protected void setContentView(int layoutResID,String title) {
        this.layout = layoutResID;
        this.title = title;
    }

    private void init_default(){
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // Screens titled "인트로" or "메인화면" skip this wiring. Every other layout must contain
        // R.id.back and R.id.title views.
        if (!title.equals("인트로") && !title.equals("메인화면")){
            back = findViewById(R.id.back);
            topTitle = findViewById(R.id.title);
            topTitle.setText(title);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For these three titles, back also starts MainActivity before this screen
                    // finishes.
                    if (title.equals("설치장소 정보") || title.equals("서비스일정 상세") || title.equals("장소정보 수정")) {
                        startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else if (title.equals("거래명세표")){
                        setResult(isSuccess);
                    }
                    finish();
                }
            });
        }
    }
    protected void init_Handler(){
        // The no-argument Handler binds to the looper of the creating thread, which is the main
        // thread because onCreate runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // For what == -1, obj must be non-null; its text is shown with every double quote
                // removed, so "\"ok\"" becomes ok. For what == 1 the message goes to getMessage.
                // Any other value is ignored.
                if (msg.what == -1){
                    Toast.makeText(context,msg.obj.toString().replace("\"",""),Toast.LENGTH_SHORT).show();
                }else if (msg.what == 1){
                    getMessage(msg);
                }
            }
        };
    }

    protected abstract void getMessage(Message msg);
    protected abstract void init();
    protected abstract void init_Listener();
}
