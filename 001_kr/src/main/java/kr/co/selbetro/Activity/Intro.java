/*
 * Signs the user in through proc_login and opens MainActivity. onCreate sends the saved id and pw
 * at once when an id is saved; otherwise the form's button sends what was typed. Login keeps the
 * pair in fields so that getMessage stores it only after the server accepts it, and puts the reply
 * in the shared userItem that the other screens read.
 */
package kr.co.selbetro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Login.UserItem;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;

/**
 * The launcher: signs in with the saved "id"/"pw", or with the form when none are saved, then
 * opens the main screen.
 */
public class Intro extends ActivityBasic {
    EditText idET, pwET;
    TextView loginTV;
    String id, pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_intro, "인트로");
        super.onCreate(savedInstanceState);
        // This local id shadows the field; Login sets the field.
        String id = Common.getInstance().getPref(context, "id");
        if (!id.isEmpty()) {
            Login(id, Common.getInstance().getPref(context, "pw"));
        }
    }

    @Override
    protected void init() {
        idET = findViewById(R.id.idET);
        pwET = findViewById(R.id.pwET);
        loginTV = findViewById(R.id.loginTV);
    }

    @Override
    protected void init_Listener() {
        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is trimmed; the password is sent as typed.
                Login(idET.getText().toString().trim(), pwET.getText().toString());
            }
        });
    }

    void Login(String id, String pw) {
        this.id = id;
        this.pw = pw;
        HashMap<String, String> data = new HashMap<>();
        data.put("mb_id", id);
        data.put("mb_password", pw);
        // The stored device token goes with every sign-in.
        data.put("mb_token", Common.getInstance().getPref(context, "token"));
        new ApiClient(data, "proc_login", handler);
    }

    @Override
    protected void getMessage(Message msg) {
        // Only the reply to proc_login is handled.
        if (!"proc_login".equals(msg.getData().getString("url"))) {
            return;
        }
        ArrayItem_<UserItem> items = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()),
                new TypeToken<ArrayItem_<UserItem>>(){}.getType());
        // Success also needs a user in the reply. Otherwise the server message is shown and the
        // saved credentials stay unchanged, so a failed automatic sign-in leaves the form for
        // another try.
        if (items.isSuccess() && items.getArrayitem() != null) {
            Common.getInstance().setPref(context, "id", id);
            Common.getInstance().setPref(context, "pw", pw);
            userItem = items;
            startActivity(new Intent(context, MainActivity.class));
            finish();
        } else {
            Common.getInstance().toastShow(context, items.getMessage());
        }
    }
}
