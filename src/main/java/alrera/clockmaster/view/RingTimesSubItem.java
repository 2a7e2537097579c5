/*
 * Wraps a text label and a delete icon from subitem_clock_time in one layout and forwards clicks
 * on either child to its own listener. onClick receives both children's clicks and passes the
 * whole item rather than the child to the listener, so one listener can serve many items and tell
 * them apart.
 */
package alrera.clockmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrera.clockmaster.R;

/**
 * Ring times subitem. Just a TextView with a "x", may have a click listener.
 */
public class RingTimesSubItem extends RelativeLayout implements View.OnClickListener {

    private View mCloseView;
    private TextView mTextView;
    private OnClickListener mListener;
    private OnClickListener mTextListener;

    public RingTimesSubItem(Context context) {
        super(context);
        init(context);
    }

    public RingTimesSubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RingTimesSubItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * All three constructors route here; the children can be found only after inflate attaches the
     * layout to this view.
     */
    private void init(Context context) {
        inflate(context, R.layout.subitem_clock_time, this);
        mCloseView = findViewById(R.id.delete);
        mCloseView.setOnClickListener(this);

        mTextView = findViewById(R.id.text);
        mTextView.setOnClickListener(this);
    }

    public void setCloseOnclickListener(OnClickListener li) {
        mListener = li;
    }

    public void setTextClickListener(OnClickListener l) { mTextListener = l; }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when the icon
     * is hidden.
     */
    public void showCloseIcon(boolean show) {
        mCloseView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setText(String s) {
        mTextView.setText(s);
    }

    /**
     * A missing listener means the click is ignored; ids other than the two children do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                if (mListener != null) {
                    mListener.onClick(this);
                }
                break;
            case R.id.text:
                if (mTextListener != null) {
                    mTextListener.onClick(this);
                }
                break;
        }
    }
}
