/*
 * Shared row of icon, title and value for holders whose content comes from three abstract getters.
 * onBind fills the row from those getters each time. A click anywhere on the row calls
 * onItemClick, which does nothing unless a subclass overrides it. After an edit, subclasses
 * refresh only the value text, through setValueText.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmDbInfo;

public abstract class ValueItemHolder extends BaseViewHolder implements View.OnClickListener{

    private TextView titleTxt;
    private TextView valueTxt;
    private ImageView iconImg;

    public ValueItemHolder(ViewGroup root){
        super(root, R.layout.item_clock_bell_ring);
    }

    @Override
    public void initView(View itemView) {
        iconImg = itemView.findViewById(R.id.clock_ring_img);
        titleTxt = itemView.findViewById(R.id.bell_ring_txt);
        valueTxt = itemView.findViewById(R.id.bell_ring_name);
        itemView.setOnClickListener(this);
    }

    protected void setTitle(String title){
        titleTxt.setText(title);
    }

    protected void setValueText(String valueText){
        valueTxt.setText(valueText);
    }

    /**
     * The data parameter is the same record that getData returns after super.onBind.
     */
    protected abstract String getTitle(AlarmDbInfo data);

    protected abstract String getValueText(AlarmDbInfo data);

    protected abstract int getImageId(AlarmDbInfo data);

    @Override
    public void onBind(final AlarmDbInfo data) {
        super.onBind(data);
        iconImg.setBackgroundResource(getImageId(data));
        setTitle(getTitle(data));
        valueTxt.setText(getValueText(data));
        // The selected state lets a TextView marquee scroll when its layout enables that; it is
        // set again on every bind.
        valueTxt.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        onItemClick();
    }

    protected void onItemClick(){

    }
}
