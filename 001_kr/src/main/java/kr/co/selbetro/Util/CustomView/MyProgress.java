/*
 * Non-cancellable upload progress dialog for a run of total files, each counted as 100 points.
 * setPercent reports the current file's percent, uploadFinish starts a 500 ms poll of
 * MyApplication.uploadFinish once the overall figure reaches 100, and onStop cancels that poll.
 */
package kr.co.selbetro.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;

public class MyProgress extends Dialog {

	private TextView txtProgress;
	private ProgressBar progressBar;
	private TextView progressCnt;
	private int pStatus = 0;
	private int total = 0;
	private int cnt = 0;
	private Context context;

	Timer timer;

	public MyProgress(Context context, int total) {
		super(context);
		this.total = total;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_prograss_bar);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		txtProgress = (TextView) findViewById(R.id.progress_text);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressCnt = (TextView) findViewById(R.id.progress_cnt);
	}

	@Override
	protected void onStop() {
		if (timer != null) {
			timer.cancel();
		}
		super.onStop();
	}

	public void setPercent(int percent, int i) {
		pStatus = percent;
		cnt = i;
		// Overall percent is (cnt * 100 + percent) / total with integer division: total 4, cnt 2
		// (the third file) and percent 50 give 250 / 4 = 62. total must be above zero.
		progressBar.setProgress((cnt * 100 + percent) / total);
		txtProgress.setText((cnt * 100 + percent) / total + " %");
		progressCnt.setText((cnt + 1) + " / " + total);

		// The shared upload error flag is checked on every update, and when set it closes the
		// dialog.
		if (MyApplication.uploadError) {
			Toast.makeText(context, "사진 업로드에 실패했습니다.", Toast.LENGTH_SHORT).show();
			this.dismiss();
		}
	}

	public void closeDialog() {
		Toast.makeText(context, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
		this.dismiss();
	}

	public void uploadFinish() {
		// Reaches exactly 100 only when the last file (cnt = total - 1) reports 100 %; any lower
		// figure starts no poll.
		if ((pStatus + cnt * 100) / total == 100) {
			timer = new Timer();

			timer.schedule(new CustomTimer(), 500, 500);
		}
	}

	class CustomTimer extends TimerTask {
		@Override
		public void run() {
			// Checked every 500 ms; the timer keeps running until the flag is set or onStop
			// cancels it.
			if (MyApplication.uploadFinish) {
				MyProgress.this.dismiss();
				timer.cancel();
			}
		}
	}
}
