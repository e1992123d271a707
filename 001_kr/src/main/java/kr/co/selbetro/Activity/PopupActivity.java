/*
 * Shows the pushed text in its own layout, and the close button only finishes the window. It
 * extends AppCompatActivity directly, so it has none of ActivityBasic's handler or user state.
 */
package kr.co.selbetro.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.selbetro.R;

/**
 * Shows a pushed message ("message" extra) in a small window.
 */
public class PopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        ((TextView) findViewById(R.id.contents)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.closeTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
