/*
 * Row that deletes the bound alarm after a confirmation. A click builds a CommonDialog with
 * confirm, cancel and dismiss handlers, shows it, and posts an AlarmDeleteMessage on the default
 * EventBus. Each outcome then posts its own AlarmDeleteMessage. Confirming also removes the record
 * through AlarmInfoManager and closes the hosting activity.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import alrera.clockmaster.R;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.proto.AlarmDeleteMessage;
import alrera.clockmaster.utils.DoubleClickUtils;
import alrera.clockmaster.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public class DeleteHolder extends BaseViewHolder implements View.OnClickListener {

    public DeleteHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_delete);
    }

    @Override
    public void initView(View itemView) {
        itemView.findViewById(R.id.delete_layout).setOnClickListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
    }

    @Override
    public void onClick(View view) {
        // The whole dialog is built only when isDoubleClickLong returns false; otherwise the click
        // does nothing.
        if(!DoubleClickUtils.isDoubleClickLong()) {
            final CommonDialog deleteDialog = new CommonDialog(getContext(), R.string.delete_dialog_title,R.string.delete_dialog_message);
            deleteDialog.setConfirmClickListner(getContext().getString(R.string.quit_dialog_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getData is read when the button is pressed, so it deletes whichever record
                    // the holder is bound to at that moment.
                    AlarmInfoManager.getInstance().deleteAlarmInfo(getData());
                    EventBus.getDefault().post(new AlarmDeleteMessage(1, 0));
                    // The context comes from the item view, and finish is called only when that
                    // context is an Activity.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            deleteDialog.setCancleClickListner(getContext().getString(R.string.quit_dialog_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AlarmDeleteMessage(2, 1));
                    deleteDialog.disMiss();
                }
            });
            // Posts a different AlarmDeleteMessage argument pair from the one the no button posts.
            deleteDialog.setCancleListner(new CommonDialog.OnCancleListner() {
                @Override
                public void onCancle() {
                    EventBus.getDefault().post(new AlarmDeleteMessage(2, 0));
                }
            });
            // The alarm event type from the record's type processor is passed to dialogShow.
            deleteDialog.dialogShow(getData().getType().getProcessor().getAlarmEventType());
            // Posted each time the dialog is shown, before the user answers it.
            addDeleteAnalytics(getData());
        }
    }

    private void addDeleteAnalytics(AlarmDbInfo data) {
        EventBus.getDefault().post(new AlarmDeleteMessage(0, 0));
    }
}
