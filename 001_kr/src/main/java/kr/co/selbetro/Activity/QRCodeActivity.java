/*
 * Wraps the zxing-embedded CaptureActivity, which handles the scanning. After super.onCreate sets
 * up the scanner view, the activity lays a full-size overlay inflated from activity_qr_scan on top
 * of it. It records itself in MyApplication.myActivity, as the other screens do.
 */
package kr.co.selbetro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.journeyapps.barcodescanner.CaptureActivity;

import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;

public class QRCodeActivity extends CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.myActivity = this;
        // Both FrameLayout constants are MATCH_PARENT, so the overlay fills the window.
        LinearLayout.LayoutParams paramlinear = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        QRCustomActivity lay = new QRCustomActivity(this);
        // addContentView adds the overlay on top of the scanner layout and does not replace it.
        addContentView(lay, paramlinear);
    }

    /**
     * An inner, non-static class, so it keeps a reference to the enclosing activity.
     */
    class QRCustomActivity extends ConstraintLayout {
        public QRCustomActivity(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the inflated views become children of this
            // ConstraintLayout.
            inflater.inflate(R.layout.activity_qr_scan, this, true);

        }
    }
}
