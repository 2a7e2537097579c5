/*
 * Wraps a support AlertDialog around one inflated common_dialog view that holds a title, a message
 * and two text buttons. The constructors take the title and message as strings or resource ids and
 * inflate the view once. Callers then attach confirm and cancel click handlers and an optional
 * cancel callback, and call dialogShow to build and show a fresh dialog from the shared builder.
 * The last dialog shown is kept so disMiss can close it, so disMiss works only after a show.
 */
package alrera.clockmaster.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.Analytics;

/**
 * 通用提示框
 */

public class CommonDialog {

    private Context mContext;
    private Dialog dialog;

    private AlertDialog.Builder builder;
    private View dialogView;
    private TextView titleTxt,msgTxt,confirmTxt,cancleTxt;
    private String titleString,msgString;

    public CommonDialog(Context mContext,String title,String msg){
        super();
        this.mContext=mContext;
        this.titleString=title;
        this.msgString=msg;
        initView();
    }

    /**
     * Both resource ids are resolved to strings before initView puts them on the text views.
     */
    public CommonDialog(Context mContext,int title,int msg){
        super();
        this.mContext=mContext;
        titleString=this.mContext.getString(title);
        msgString=this.mContext.getString(msg);
        initView();
    }

    /**
     * 加载通用dialog布局，初始化界面
     */
    private void initView(){
        // The builder lives as long as this object, so options set on it, such as the cancel
        // listener, apply to every later show.
        builder=new AlertDialog.Builder(mContext);
        dialogView= LayoutInflater.from(mContext)
                .inflate(R.layout.common_dialog, null);
        titleTxt= dialogView.findViewById(R.id.dialog_title);
        msgTxt= dialogView.findViewById(R.id.dialog_msg);
        confirmTxt= dialogView.findViewById(R.id.dialog_confirm);
        cancleTxt= dialogView.findViewById(R.id.dialog_cancle);
        titleTxt.setText(titleString);
        msgTxt.setText(msgString);
    }

    /**
     * 显示dialog，点击外部不取消，并发送分析事件
     * @param type 分析事件的Type参数
     */
    public void dialogShow(String type){
        // Shows with the default settings first, then turns off outside-touch cancelling on the
        // created dialog; the back key can still cancel it.
        dialogShow();
        dialog.setCanceledOnTouchOutside(false);
        // Sends one analytics event per show, with the caller's type as its Type parameter.
        Analytics.getEventSender("clock_edit_delete_dialog")
                .addParam("Type",type).sendEvent();
    }

    public void dialogShow(){
        // The view is reused by each dialog and can have only one parent, so it leaves the
        // previous dialog's container first.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        builder.setView(dialogView);
        builder.setCancelable(true);
        // builder.show() creates and shows a new dialog on each call; only the newest one is
        // stored, so disMiss closes only that one.
        dialog=builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 提供给外部设置点击确定后的业务以及监听
     * @param confirmMsg
     * @param confirmListner
     */
    public void setConfirmClickListner(String confirmMsg,View.OnClickListener confirmListner){
        // A click here does not close the dialog by itself; the listener has to call disMiss if it
        // should close.
        confirmTxt.setText(confirmMsg);
        confirmTxt.setOnClickListener(confirmListner);
    }

    /**
     * 提供给外部设置点击取消后的业务以及监听
     * @param cancleMsg
     * @param cancleListner
     */
    public void setCancleClickListner(String cancleMsg,View.OnClickListener cancleListner){
        cancleTxt.setText(cancleMsg);
        cancleTxt.setOnClickListener(cancleListner);
    }


    /**
     * 设置监听事件的方式，提供给外部调用让特殊业务也同样
     * 生效
     */
    public interface OnCancleListner{
        void onCancle();
    }

    public void setCancleListner(final OnCancleListner cancleListner){
        // Set on the builder, so it only reaches dialogs shown after this call; it fires when the
        // dialog is cancelled, not when disMiss dismisses it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancleListner.onCancle();
            }
        });
    }

    public void disMiss(){
        // Requires an earlier dialogShow call; until then dialog is null.
        dialog.dismiss();
    }
}
