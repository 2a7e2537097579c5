package alrera.clockmaster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class MainShotTmpTest {
    static void shot(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v == null ? 0 : 2160, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 2160);
        Bitmap b = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        shot(a.getWindow().getDecorView(), "alarm");
        a.findViewById(R.id.setting_entrance).performClick();
        shadowOf(getMainLooper()).idle();
        shot(a.getWindow().getDecorView(), "setting");
        a.findViewById(R.id.alarm_entrance).performClick();
        shadowOf(getMainLooper()).idle();
        a.getSupportFragmentManager().findFragmentByTag(alrera.clockmaster.function.main.alarm.AlarmFragment.class.getName()).getView().findViewById(R.id.add_alarm).performClick();
        PopupWindow w = shadowOf(a.getApplication()).getLatestPopupWindow();
        shot(w.getContentView(), "window");
        Thread.sleep(310);
        w.getContentView().findViewById(R.id.add_alarm_container).performClick();
        shadowOf(getMainLooper()).idle();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "quickadd");
    }
}
