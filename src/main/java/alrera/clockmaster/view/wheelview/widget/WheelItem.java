/*
 * Builds a horizontal row that centres an ImageView and a TextView; the image starts GONE, so a
 * row takes no icon space until setImage shows it.
 */
package alrera.clockmaster.view.wheelview.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Default row view of a wheel: an optional icon before a centred text.
 */
public class WheelItem extends LinearLayout {
    private ImageView mImage;
    private TextView mText;

    public WheelItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mImage.setVisibility(View.GONE);
        addView(mImage);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setImage(int resId) {
        mImage.setImageResource(resId);
        // A row never given an icon keeps only its text, still centred by the row's gravity.
        mImage.setVisibility(View.VISIBLE);
    }
}
