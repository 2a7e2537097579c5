/*
 * Shows a four-option ring-duration picker in a dialog and reports the chosen option. initView
 * inflates the layout once and wires each row and radio image to onClick. showDialog wraps that
 * same view in a newly built AlertDialog each time, and onClick marks the chosen radio, passes the
 * type to the listener and dismisses that dialog. The RING_TIME constants double as indexes into
 * mImgs, which initView fills in the same order, and showDialog must run before any click, since
 * onClick dismisses the dialog it created.
 */
package alrera.clockmaster.view;

import android.app.AlertDialog;
import android.content.Context;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.common.utils.CommonLog;

/**
 * The class extends AlertDialog, yet showDialog displays a separate dialog built around mView;
 * that dialog is the one held in the dialog field.
 */
public class RingTimeDialog extends AlertDialog implements View.OnClickListener {
    private static final String TAG = RingtoneManager.class.getSimpleName();
    private RelativeLayout mOneTimeLayout;
    private RelativeLayout mOneMinLayout;
    private RelativeLayout mThreeMinLayout;
    private RelativeLayout mFiveMinLayout;
    private ImageView mOneTimeImg;
    private ImageView mOneMinImg;
    private ImageView mThreeMinImg;
    private ImageView mFiveMinImg;

    /**
     * Values 0 to 3 follow the order of mImgs, so resetBtnState can use a type directly as an
     * index.
     */
    public static final int RING_TIME_ONE_TIME = 0;
    public static final int RING_TIME_ONE_MIN = 1;
    public static final int RING_TIME_THREE_MIN = 2;
    public static final int RING_TIME_FIVE_MIN = 3;

    private View mView;
    private OnRingTimeChange mListener;
    private AlertDialog dialog;
    private List<ImageView> mImgs=new ArrayList<ImageView>();
    private int currentRingTime;

    public RingTimeDialog(Context context) {
        super(context);
        // initView runs before currentRingTime is assigned, so its refresh sees the field default
        // 0 and turns on the one-time radio; the RING_TIME_ONE_MIN value set afterwards changes no
        // image.
        initView();
        currentRingTime = RING_TIME_ONE_MIN;
    }

    private void initView() {
        // Clearing first means a repeated call would not append a second set of images, keeping
        // type-to-index matching intact.
        mImgs.clear();
        mView = View.inflate(getContext(), R.layout.view_ring_time_dialog,null);
        mOneTimeLayout = mView.findViewById(R.id.ring_one_time);
        mOneMinLayout = mView.findViewById(R.id.ring_one_min);
        mThreeMinLayout = mView.findViewById(R.id.ring_three_min);
        mFiveMinLayout = mView.findViewById(R.id.ring_five_min);

        mOneTimeLayout.setOnClickListener(this);
        mOneMinLayout.setOnClickListener(this);
        mThreeMinLayout.setOnClickListener(this);
        mFiveMinLayout.setOnClickListener(this);

        mOneTimeImg = mView.findViewById(R.id.radio_btn_one_time);
        mOneTimeImg.setOnClickListener(this);
        mImgs.add(mOneTimeImg);
        mOneMinImg = mView.findViewById(R.id.radio_btn_one_min);
        mOneMinImg.setOnClickListener(this);
        mImgs.add(mOneMinImg);
        mThreeMinImg = mView.findViewById(R.id.radio_btn_three_min);
        mThreeMinImg.setOnClickListener(this);
        mImgs.add(mThreeMinImg);
        mFiveMinImg = mView.findViewById(R.id.radio_btn_five_min);
        mFiveMinImg.setOnClickListener(this);
        mImgs.add(mFiveMinImg);

        refreshItemSelect(currentRingTime);
    }

    /**
     * Turns every radio off, then marks ringType; an unknown value leaves all off. currentRingTime
     * is not updated here.
     */
    public void setCurrentRingTime(int ringType) {
        resetTimeState();
        refreshItemSelect(ringType);
    }

    private void resetTimeState() {
        mOneTimeImg.setBackgroundResource(R.drawable.ic_radio_off);
        mOneMinImg.setBackgroundResource(R.drawable.ic_radio_off);
        mThreeMinImg.setBackgroundResource(R.drawable.ic_radio_off);
        mFiveMinImg.setBackgroundResource(R.drawable.ic_radio_off);
    }

    private void refreshItemSelect(int ringType) {
        switch (ringType) {
            case RING_TIME_ONE_TIME:
                mOneTimeImg.setBackgroundResource(R.drawable.ic_radio_on);
                break;
            case RING_TIME_ONE_MIN:
                mOneMinImg.setBackgroundResource(R.drawable.ic_radio_on);
                break;
            case RING_TIME_THREE_MIN:
                mThreeMinImg.setBackgroundResource(R.drawable.ic_radio_on);
                break;
            case RING_TIME_FIVE_MIN:
                mFiveMinImg.setBackgroundResource(R.drawable.ic_radio_on);
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        // A view can have only one parent, so mView is detached from the previous dialog's
        // container before being set on a new one; each call then creates a fresh dialog and
        // replaces the one in dialog.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if(parent!=null && parent.getChildCount()>0){
            parent.removeAllViews();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        mView.invalidate();
        builder.setView(mView);
        dialog= builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Turns on the image at index pos and turns off all the others.
     */
    private void resetBtnState(int pos) {
        CommonLog.e(TAG,"pos:"+pos);
        for (int i = 0; i < mImgs.size(); i++) {
          ImageView img=  mImgs.get(i);
            if(i==pos){
                img.setBackgroundResource(R.drawable.ic_radio_on);
            }else{
                img.setBackgroundResource(R.drawable.ic_radio_off);
            }
        }
    }

    public void setOnRingTimeChangeListener(OnRingTimeChange l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        // The one-time layout and radio have no case and keep this default. Any other unmatched id
        // gets the same value.
        int type = RING_TIME_ONE_TIME;
        switch (v.getId()) {
            case R.id.ring_five_min:
            case R.id.radio_btn_five_min:
                type = RING_TIME_FIVE_MIN;
                break;
            case R.id.ring_one_min:
            case R.id.radio_btn_one_min:
                type = RING_TIME_ONE_MIN;
                break;
            case R.id.ring_three_min:
            case R.id.radio_btn_three_min:
                type = RING_TIME_THREE_MIN;
                break;
            default:
                break;
        }
        // Order: update the radios, notify the listener, then dismiss the dialog created by the
        // last showDialog.
        resetBtnState(type);
        if (mListener != null) {
            mListener.onRingChange(type);
        }
        dialog.dismiss();
    }

    public interface OnRingTimeChange{
        public abstract void onRingChange(int type);
    }
}
