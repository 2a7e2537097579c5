package alrera.clockmaster.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A single-choice list of lengths in milliseconds with their labels. The current value is checked,
 * or the first choice when it is none of them; a pick goes to onChoice and closes the dialog.
 */
abstract class ChoiceListDialog {

    private final Context mContext;
    private final long mCurrentMs;
    private final int mTitle;
    private final long[] mValues;
    private final int[] mLabels;

    ChoiceListDialog(Context context, long currentMs, int title, long[] values, int[] labels) {
        mContext = context;
        mCurrentMs = currentMs;
        mTitle = title;
        mValues = values;
        mLabels = labels;
    }

    abstract void onChoice(long value, String title);

    public void show() {
        final String[] titles = new String[mLabels.length];
        int checked = 0;
        for (int i = 0; i < mLabels.length; i++) {
            titles[i] = mContext.getString(mLabels[i]);
            if (mValues[i] == mCurrentMs) {
                checked = i;
            }
        }
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onChoice(mValues[which], titles[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
