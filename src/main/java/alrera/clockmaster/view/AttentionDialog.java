package alrera.clockmaster.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import alrera.clockmaster.R;
import alrera.clockmaster.config.CommonConfig;

/**
 * Shows, in styled text, what the attention page says: the phone settings that keep alarms
 * ringing. "Don't show again" stops later attention dialogs.
 */
public class AttentionDialog {

    private final Activity mActivity;

    public AttentionDialog(Activity activity) {
        mActivity = activity;
    }

    public void showDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.setting_item_attention)
                .setMessage(mActivity.getText(R.string.attention_content))
                .setPositiveButton(R.string.attention_got_it, null)
                .setNegativeButton(R.string.attention_not_show_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        CommonConfig.getInstance(mActivity).setAttentionDialogNotShowAgainClicked();
                    }
                })
                .show();
    }
}
