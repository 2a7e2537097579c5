/*
 * Composite view that inflates discovery_item_layout into itself. When created from XML it applies
 * two custom attributes: a drawable used as the background of the item_content layout, and a title
 * text. Every constructor inflates first, because initStyle writes into the views found there. The
 * code-only constructor skips attributes, so the layout's defaults remain.
 */
package alrera.clockmaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrera.clockmaster.R;

/**
 * 自定义的View
 */
public class DiscoveryItemView extends FrameLayout {

    private View mDiscoveryItemView;
    private Context mContext;

    /**
     * Attribute values kept after styling; null when the attribute is absent.
     */
    private Drawable mItenImgDrawable;
    private String mItemTitle;

    private RelativeLayout itemLayout;
    private TextView itemTitle;


    public DiscoveryItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryItemView(@NonNull Context context,@Nullable  AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initStyle(context,attrs,0);
    }

    public DiscoveryItemView(@NonNull Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initStyle(context,attrs,defStyleAttr);
    }

    private void initStyle(Context context, AttributeSet attrs, int defStyleAttr) {

        // defStyleAttr lets a theme attribute supply defaults for these attributes; no default
        // style resource is used (0).
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.DiscoveryItemView,defStyleAttr,0);

        mItenImgDrawable=typedArray.getDrawable(R.styleable.DiscoveryItemView_discoveryItemImage);
        mItemTitle=typedArray.getString(R.styleable.DiscoveryItemView_discoveryItemTitle);

        // An absent attribute leaves the layout's own background or title unchanged.
        if (mItenImgDrawable != null) {
            itemLayout.setBackgroundDrawable(mItenImgDrawable);
        }
        if (mItemTitle != null) {
            itemTitle.setText(mItemTitle);
        }

        // TypedArray instances are pooled, so the array is handed back once both values have been
        // read.
        typedArray.recycle();
    }

    private void initView(Context context) {
        mDiscoveryItemView= LayoutInflater.from(context)
                .inflate(R.layout.discovery_item_layout,this,true);
        itemLayout= mDiscoveryItemView.findViewById(R.id.item_content);
        itemTitle= mDiscoveryItemView.findViewById(R.id.item_title);
    }


}
