/*
 * Base fragment that, on API levels above 19, pads the top of its root view by the status bar
 * height so content starts below the status bar.
 */
package alrera.clockmaster;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import alrera.clockmaster.common.utils.DimensionUtils;

public class FullScreenFragment extends Fragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT > 19) {
            if (view != null) {
                view.setPadding(0, DimensionUtils.STATUS_BAR_HEIGHT, 0, 0);
            }
        }
    }

}
