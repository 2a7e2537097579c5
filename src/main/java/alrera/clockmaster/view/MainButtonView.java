/*
 * Button-like FrameLayout that inflates view_main_button into itself and shows an image and a
 * text. Both can be set from the mainButtonImage and mainButtonText XML attributes. initView must
 * run before initStyle, because styling writes into the child views it finds. Enabling or
 * disabling the button passes the same state to both children.
 */
package alrera.clockmaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import alrera.clockmaster.R;

/**
 * Button view with an image and a text
 */

public class MainButtonView extends FrameLayout {

    private ImageView imageView;
    private TextView  textView;

    public MainButtonView(Context context) {
        super(context);
        initView(context);
    }

    public MainButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initStyle(context, attrs, 0);
    }

    public MainButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initStyle(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_main_button, this, true);
        imageView = view.findViewById(R.id.image);
        textView = view.findViewById(R.id.text);
    }

    private void initStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainButtonView, defStyleAttr, 0);

        String text = typedArray.getString(R.styleable.MainButtonView_mainButtonText);
        // A missing attribute leaves the layout's own text or image unchanged.
        if (text != null) {
            textView.setText(text);
        }

        Drawable drawable  = typedArray.getDrawable(R.styleable.MainButtonView_mainButtonImage);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }

        // Hands the pooled TypedArray back after both values are read.
        typedArray.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children get the same enabled state, so state-based drawables and text colors on
        // them can follow the button's state.
        super.setEnabled(enabled);
        imageView.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
