/*
 * Builds a settings menu screen whose labels and actions depend on a mode string. Mode "1" gives
 * profile, logout, a notification switch and a version line; any other mode gives inquiry and
 * notice links. onCreateView binds the views, installs the reply handler and the listeners, then
 * either asks the server for the published app version or fills the labels at once. In mode "1"
 * the labels are filled only after a successful version reply. The host activity, held in fa
 * between attach and detach, supplies the user data the web links are built from, and a stored
 * "noti_x" preference backs the notification switch.
 */
package kr.co.selbetro.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.WebviewAct;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;

public class Main_Menu_Fragment extends Fragment {
    TextView menu1, menu2, menu3, updateTV;
    RelativeLayout notiFrame;
    Switch noti;
    /**
     * Host activity, set on attach and nulled on detach; the link builders read the user's and
     * agency's ids from its userItem.
     */
    FragmentActivity fa;
    LinearLayout versionLL;
    /**
     * Mode selector compared with "1" in every branch below; it is set only by the two-argument
     * constructor.
     */
    String type;
    private Handler handler;
    private Handler hdr;

    public Main_Menu_Fragment(){}
    /**
     * The handler passed in is stored, but init_Handler replaces it in onCreateView, so the
     * version reply goes to this fragment's own handler.
     */
    public Main_Menu_Fragment(Handler handler, String type){
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be this app's FragmentActivity, or this cast throws.
        fa= (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa=null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_setting, container, false);
        menu1 = v.findViewById(R.id.menu1);
        menu2 = v.findViewById(R.id.menu2);
        menu3 = v.findViewById(R.id.menu3);
        updateTV = v.findViewById(R.id.updateTV);
        notiFrame = v.findViewById(R.id.notiFrame);
        noti = v.findViewById(R.id.noti);
        versionLL = v.findViewById(R.id.versionLL);
        // The handler must exist before Get_version hands it to ApiClient, and the listeners must
        // exist before Set_Contents calls setChecked, so these two calls come first.
        init_Handler();
        init_Listener();

        if(type.equals("1")) {
            Get_version();

        }else{
            Set_Contents();
        }


        return v;
    }

    void Get_version(){
        HashMap<String, String> data = new HashMap<>();
        data.put("app_name", "WORKER");
        // The reply comes back to handler as a Message whose what is -1 on a communication
        // failure, and whose data carries the procedure name under "url".
        new ApiClient(data, "proc_get_app_version", handler);
    }

    void Set_Contents(){
        if (type.equals("1")){
            menu1.setText("내 정보");
            menu2.setText("로그아웃");
            notiFrame.setVisibility(View.VISIBLE);
            versionLL.setVisibility(View.VISIBLE);
            // "noti_x" set to true means notifications are off, so the switch shows the opposite
            // of the stored flag. If setChecked changes the state, the listener fires and writes
            // back the same setting that was just read.
            if (Common.getInstance().getPref(getContext(), "noti_x", false)) {
                noti.setChecked(false);
            } else {
                noti.setChecked(true);
            }
        }else{
            menu1.setText("1:1 문의");
            menu2.setText("공지사항");
            versionLL.setVisibility(View.GONE);
        }
    }

    void init_Handler() {
        // Created with no looper argument inside onCreateView, so it runs on the main thread, and
        // handleMessage may touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // A reply after the screen was left has no screen to show.
                if (fa == null) return;
                if (msg.what == -1) {  // 통신 장애
                    // Quote characters are stripped from the error text before it is shown.
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"",""), Toast.LENGTH_SHORT).show();
                }else{  //정상 응답
                    // Only a success message for the version procedure is handled; other replies
                    // are ignored.
                    if(msg.what==1 && msg.getData().getString("url").equals("proc_get_app_version")){
                        JsonElement element = new JsonParser().parse(msg.obj.toString());
                        JsonObject result_item = element.getAsJsonObject();
                        if(result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                            // toString on a JSON string keeps its quotes, so a message of "1.2.3"
                            // reads as "\"1.2.3\"" until the replace leaves 1.2.3.
                            final String market_version = result_item.get("resultItem").getAsJsonObject().get("message").toString().replace("\"","");
                            String app_version = getAppVersion(); // 현재 설치된 앱의 버전
                            // Plain string equality: a server value of 1.2.3 against an installed
                            // 1.2.3 shows the latest-version text, while 1.2.4 against 1.2.3 shows
                            // the old-version text and reveals the update link.
                            if(market_version.equals(app_version)){
                                menu3.setText("버전정보 ( 최신버전 " + market_version + " 사용중 )");
                                updateTV.setVisibility(View.GONE);
                            }else{
                                menu3.setText("버전정보 ( 구버전" + app_version + " 사용중 )");
                                updateTV.setVisibility(View.VISIBLE);
                            }
                            // Mode "1" labels, the notification switch and the version row are
                            // shown only here, after a successful check.
                            Set_Contents();
                        }else{
                            // A result other than "Y" closes the host activity instead of showing
                            // a menu without a version line.
                            Common.getInstance().toastShow(getContext(), "앱 버전 체크에 실패했습니다. 잠시 후 다시 시도해주세요.");
                            getActivity().finish();
                        }
                    }
                }
            }
        };
    }



    // 현재 설치된 앱의 버전
    private String getAppVersion() {
        PackageManager pm = getContext().getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        return pInfo.versionName;
    }

    private void init_Listener(){
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("1")) {
                    //내 정보 수정
                    String incodeUrl = URLEncoder.encode("https://"+fa.userItem.getArrayitem().getAgency().getMbId()+".portal.example/setting/"+fa.userItem.getArrayitem().getMbId()+"/write/"+fa.userItem.getArrayitem().getMbIdx());
                    Intent intent = new Intent(getContext(), WebviewAct.class);
                    intent.putExtra("title", "내 정보");
                    // The web view opens the agency's api/web entry for this user, and the encoded
                    // page URL is passed as its url parameter.
                    intent.putExtra("url", "https://"+fa.userItem.getArrayitem().getAgency().getMbId()+".portal.example/api/web/" + fa.userItem.getArrayitem().getMbId() +"/?url=" + incodeUrl);
                    startActivity(intent);
                }else{
                    //1:1 문의
                    String incodeUrl = URLEncoder.encode("https://"+fa.userItem.getArrayitem().getAgency().getMbId()+".portal.example/board/lists/faq");
                    Intent intent = new Intent(getContext(), WebviewAct.class);
                    intent.putExtra("title", "1:1 문의");
                    intent.putExtra("url", "https://"+fa.userItem.getArrayitem().getAgency().getMbId()+".portal.example/api/web/" + fa.userItem.getArrayitem().getMbId() +"/?url=" + incodeUrl);
                    startActivity(intent);
                }
            }
        });
        // Mode "1" asks for confirmation before logging out; other modes open the notice board
        // through the same link pattern as menu1.
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("1")) {
                    //로그아웃
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle("작업자 앱");
                    dialogBuilder.setMessage("로그아웃 하시겠습니까?");
                    dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Common.getInstance().delPref(getContext(), "id");
                            Common.getInstance().delPref(getContext(), "pw");
                            // After the stored id and pw are removed, the app's own launch intent
                            // is started. CLEAR_TASK, which only works together with NEW_TASK,
                            // removes every activity in the current task, so the app restarts from
                            // its entry screen.
                            Intent i = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }else{
                    //공지사항
                    String incodeUrl = URLEncoder.encode("https://"+fa.userItem.getArrayitem().getAgency().getMbId()+".portal.example/board/lists/notice");
                    Intent intent = new Intent(getContext(), WebviewAct.class);
                    intent.putExtra("title", "공지사항");
                    intent.putExtra("url", "https://"+fa.userItem.getArrayitem().getAgency().getMbId()+".portal.example/api/web/" +fa.userItem.getArrayitem().getMbId() + "/?url=" +incodeUrl);
                    startActivity(intent);
                }
            }
        });

        updateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not cancelable, so only the two buttons can close the prompt.
                new AlertDialog.Builder(getContext())
                        .setMessage("최신버전이 있습니다.\n업데이트를 하시겠습니까?")
                        .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The current activity is finished first, then the Play Store page
                                // for this package name is opened with ACTION_VIEW.
                                getActivity().finish();
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }
                        })
                        .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });

        noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked removes "noti_x", so a missing key counts as notifications on. Unchecked
                // stores true, which Set_Contents reads back as switched off.
                if (isChecked) {
                    Common.getInstance().delPref(getContext(), "noti_x");
                } else {
                    Common.getInstance().setPref(getContext(), "noti_x",true);
                }
            }
        });

    }

}
