/*
 * Shows the string passed in the intent extra "error" inside an editable text field. It also
 * records itself in MyApplication.myActivity, as the other screens do.
 */
package kr.co.selbetro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;

public class ErrorActivity extends AppCompatActivity {
    EditText error;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // Overwrites the shared static reference, so the most recently created screen is the one
        // it points to.
        MyApplication.myActivity = this;
        Intent intent = getIntent();
        error = findViewById(R.id.error);
        error.setText(intent.getStringExtra("error"));


    }
}
