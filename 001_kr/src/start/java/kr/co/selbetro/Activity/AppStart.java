/*
 * A single JUnit method walks through the app in a fixed order and captures each screen on the
 * way. Before each capture it waits until the screen shows its data, which keeps the captures
 * stable. A later step depends on state left by an earlier one: the main activity stays the
 * starting point of every screen, the plan detail must have loaded FragmentActivity.enterpriseItem
 * before the invoice can open, and the place is opened last because that tap ends the main screen.
 * show lays out a root at a fixed size, draws it into a bitmap, writes it as a PNG and prints the
 * texts of the visible TextViews.
 */
package kr.co.selbetro.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.selbetro.Backend;
import kr.co.selbetro.Fragment.Tesseract_FragmentTest;
import kr.co.selbetro.PlanKit;
import kr.co.selbetro.R;

/**
 * The start (not a test): the back-end stand-in with its sample data, then the app from its launch
 * intent: sign-in, the main screen, the screens its menu opens, a schedule's detail, its invoice, 문자인식 and a place. Each screen is written to
 * target/screens/NAME.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class AppStart {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        // The device position is set before launch, so the main screen's map has a location to
        // fetch markers around.
        Backend.placeDevice(37.48, 126.89);
        Activity intro = Backend.launch();
        show(intro.getWindow().getDecorView(), "intro");
        // The sign-in comes from the system properties start.id and start.pw, which default to
        // worker1 and 1234.
        MainActivity main = Backend.signIn(intro, System.getProperty("start.id", "worker1"), System.getProperty("start.pw", "1234"));
        Backend.waitFor(() -> main.mapView.getPOIItems().length > 0 && main.workerListRecyclerAdapter.getItemCount() > 0);
        show(main.getWindow().getDecorView(), "main");
        for (TextView tab : new TextView[]{main.tv_act_main_consumables, main.tv_act_main_old, main.tv_act_main_iot}) {
            tab.performClick();
            // The wait also accepts the visible empty-list text, so a tab that has no rows does
            // not block the walk. Each capture is named after the tab's label.
            Backend.waitFor(() -> main.list.getAdapter().getItemCount() > 0 || main.tv_act_main_content.getVisibility() == View.VISIBLE);
            show(main.getWindow().getDecorView(), "main_" + tab.getText());
        }
        // The walk returns to the basic tab before opening the menu screens.
        main.tv_act_main_basic.performClick();
        main.menu1.performClick();
        Activity myPage = Backend.next(main);
        Backend.waitFor(() -> ((TextView) myPage.findViewById(R.id.menu3)).length() > 0);
        show(myPage.getWindow().getDecorView(), "my_page");
        main.search.performClick();
        Activity search = Backend.next(main);
        ((TextView) search.findViewById(R.id.find_companyET)).setText("대한");
        Backend.waitFor(() -> ((ViewGroup) search.findViewById(R.id.list)).getChildCount() > 0);
        show(search.getWindow().getDecorView(), "search");
        main.main_code_managementLL.performClick();
        Dialog products = ShadowDialog.getLatestDialog();
        show(products.getWindow().getDecorView(), "product_search");
        // The dialog is dismissed so that the next capture of the main screen is not covered by
        // it.
        products.dismiss();

        Backend.waitFor(() -> main.workerListRecyclerAdapter.getItemCount() > 0);
        // This capture also lays out the list, and that is what makes
        // findViewHolderForAdapterPosition(0) on the next line return a holder instead of null.
        show(main.getWindow().getDecorView(), "main");
        main.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity plan = Backend.next(main);
        Backend.waitFor(() -> ((TextView) plan.findViewById(R.id.tv_act_plan_detail_name)).length() > 0);
        show(plan.getWindow().getDecorView(), "plan_detail");
        // The rework button depends on the place that the detail screen loads into this static
        // field, so the walk waits for it first.
        Backend.waitFor(() -> FragmentActivity.enterpriseItem != null);
        plan.findViewById(R.id.reWork).performClick();
        Activity invoice = Backend.next(plan);
        Backend.waitFor(() -> ((TextView) invoice.findViewById(R.id.invoice_customerTV)).length() > 0);
        // 품목 추가 → 견적서: the picked estimate's lines become the invoice's rows.
        invoice.findViewById(R.id.invoice_estimateBtn).performClick();
        RecyclerView estimates = ShadowDialog.getLatestDialog().findViewById(R.id.estimateRV);
        Backend.waitFor(() -> estimates.getAdapter() != null && estimates.getAdapter().getItemCount() > 1);
        // Only after more than one estimate is listed does the second row get picked, and the
        // positive button confirms that pick.
        PlanKit.row(estimates, 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView rows = invoice.findViewById(R.id.invoice_itemRV);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        show(invoice.getWindow().getDecorView(), "invoice");
        // 문자인식, the camera allowed: a photo with words, drawn into the pictures folder, is picked and read.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.camera.performClick();
        FragmentActivity ocr = Backend.next(main);
        // The photo is stamped with the current time so that picking the newest picture selects
        // this one.
        Tesseract_FragmentTest.photo("nameplate.png", "정수기 필터 SN 31-2048", System.currentTimeMillis());
        Tesseract_FragmentTest.pickNewest(ocr);
        Backend.waitFor(() -> ((ImageView) ocr.findViewById(R.id.tesseract_photoIV)).getDrawable() != null);
        show(ocr.getWindow().getDecorView(), "tesseract");
        // A tap on a marker's balloon opens the place (and closes the main screen).
        main.markerListener.onCalloutBalloonOfPOIItemTouched(main.mapView, main.mapView.findPOIItemByTag(1));
        Activity place = Backend.next(main);
        Backend.waitFor(() -> ((TextView) place.findViewById(R.id.tv_act_enterprise_name)).length() > 0);
        show(place.getWindow().getDecorView(), "place");
    }

    /** Writes the screen to target/screens/NAME.png and prints its texts. */
    static void show(View root, String name) throws Exception {
        // 800 pixels is 400dp at xhdpi's factor of two, matching the w400dp qualifier. 1560 is the
        // h780dp bound in pixels, so a taller screen is cut off at that height.
        int width = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1560, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, width, root.getMeasuredHeight());
        // At least one pixel of height is used, because a bitmap cannot be created with a zero
        // height.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + file + ")" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped together with all of its children. Texts are
        // gathered depth first, in the same order as the view tree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
