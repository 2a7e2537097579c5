/*
 * Base for AppCompat screens that, on creation, lets content draw under the status bar and colors
 * that bar. On API 23 and up it uses the app theme color with dark icons, on API 21 and 22 it uses
 * black, and below 21 it changes nothing.
 */
package alrera.clockmaster.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import alrera.clockmaster.R;

public class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(getWindow());
    }

    protected void setStatusBarTransparent(Window window){
        if (Build.VERSION.SDK_INT >= 21){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // This call replaces the flags set above, so on API 23 and up LAYOUT_STABLE is dropped
            // and only the light status bar and fullscreen layout flags remain.
            if (Build.VERSION.SDK_INT >= 23){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(getResources().getColor(R.color.app_theme_color));
            }else {
                window.setStatusBarColor(getResources().getColor(R.color.black));
            }
        }
    }
}
