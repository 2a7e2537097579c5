/*
 * Common base for the app's fragments. When attached, it keeps the host cast to MainActivity,
 * initialises shared preferences with it and reads the theme number. Subclasses can then use
 * hostActivity and numberTheme from onCreateView onward.
 */
package alrera.clockmaster.Timer_Stopwatch.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import alrera.clockmaster.Timer_Stopwatch.activities.MainActivity;
import alrera.clockmaster.Timer_Stopwatch.interfaces.IConstant;
import alrera.clockmaster.Timer_Stopwatch.interfaces.IStyleConstants;
import alrera.clockmaster.Timer_Stopwatch.utils.SharedPreferencesFile;

public class BaseFragment extends Fragment implements IConstant,IStyleConstants {
    protected View rootView;
    protected int numberTheme;
    protected MainActivity hostActivity;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than MainActivity.
        hostActivity = (MainActivity) activity;

        SharedPreferencesFile.initSharedReferences(hostActivity);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
