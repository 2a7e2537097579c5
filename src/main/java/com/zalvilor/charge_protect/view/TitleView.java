/*
 * Title bar whose settings icon toggles a popup. The popup's single item opens the host app's main
 * activity with a flag asking for its settings page, then finishes the charge screen. On API 19
 * and above the bar is padded down by the status bar height. The popup content is inflated once
 * and reused, but a new PopupWindow is built each time it opens. dismissItemPopup lets the owner
 * close it from outside.
 */
package com.zalvilor.charge_protect.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalvilor.charge_protect.ChargeProtectActivity;
import com.zalvilor.charge_protect.DimentionUtils;

import alrera.clockmaster.R;

public class TitleView extends RelativeLayout implements View.OnClickListener {

    private View mSettingIcon;
    private PopupWindow mPopupWindow;
    private View mPopupView;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        if (Build.VERSION.SDK_INT >= 19) {
            // Top padding equal to the status bar height, applied before inflation so the inflated
            // children start below it.
            setPadding(0, DimentionUtils.getStatusBarHeight(getContext()), 0, 0);
        }

        inflate(context, R.layout.part_title, TitleView.this);

        mSettingIcon = findViewById(R.id.setting_icon);
        mSettingIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        showSettingPop();
    }

    private void showSettingPop() {
        // A tap while the popup is showing only closes it, so the icon works as a toggle.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        // Nothing is shown while the host activity is finishing.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }

        if (mPopupView == null) {
            // Inflated with no parent and kept, so the click listener set here carries over to
            // every later popup.
            mPopupView = View.inflate(getContext(), R.layout.pop_charge_setting, null);
            mPopupView.findViewById(R.id.setting_item).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Targets the activity by explicit package and class name; the boolean extra
                    // asks it to open its settings page.
                    intent.setComponent(new ComponentName("alrera.clockmaster", "alrera.clockmaster.MainActivity"));
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.putExtra("step_to_setting_page", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    getContext().startActivity(intent);
                    // The popup is closed before the activity is finished; the cast on the next
                    // line needs this view's context to be a ChargeProtectActivity.
                    dismissItemPopup();
                    ((ChargeProtectActivity) getContext()).finish();
                }
            });
        }

        // Focusable, so the popup takes touch and key focus; together with outside touches and a
        // background drawable, this lets a tap outside or the back key dismiss it.
        mPopupWindow = new PopupWindow(
                mPopupView, getResources().getDimensionPixelOffset(R.dimen.charge_setting_popup_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The x offset of icon width minus popup width lines up the right edges, and the y offset
        // of minus the icon height brings the popup up over the icon; with a 200-pixel popup and a
        // 48-pixel icon, x is -152.
        mPopupWindow.showAsDropDown(mSettingIcon, -getResources().getDimensionPixelOffset(R.dimen.charge_setting_popup_width)
                + mSettingIcon.getWidth(), -mSettingIcon.getHeight()
        );
    }

    public void dismissItemPopup(){
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
