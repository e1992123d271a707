package kr.co.selbetro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import kr.co.selbetro.R;

/**
 * Hosts the screen named by the "type" extra, with "value1".."value8" as its arguments and
 * "title" as its title.
 */
public class FragmentActivity extends ActivityBasic {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment, getIntent().getStringExtra("title"));
        super.onCreate(savedInstanceState);
        // The fragments get the handler, which exists only after super.onCreate.
        Fragment fragment = getFragment(getIntent().getStringExtra("type"));
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    private Fragment getFragment(String type) {
        Intent intent = getIntent();
        switch (type) {
            default:
                // A type with no screen yet shows an empty page with its title.
                return null;
        }
    }

    /** Called by the place screens right before they close. */
    public void Set_Text() {
    }

    @Override
    protected void getMessage(Message msg) {
    }

    @Override
    protected void init() {
    }

    @Override
    protected void init_Listener() {
    }
}
