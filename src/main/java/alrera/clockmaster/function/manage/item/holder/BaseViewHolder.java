/*
 * Base class for every row holder. It inflates a layout, calls the subclass's initView once at
 * construction, and keeps the AlarmDbInfo last passed to onBind so that click and text listeners
 * can read and change it later.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alrera.clockmaster.database.proto.AlarmDbInfo;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private AlarmDbInfo mData;

    /**
     * initView runs here, inside the superclass constructor and before the subclass's own field
     * initializers. A field assigned in initView must therefore have no explicit initializer, or
     * that initializer would overwrite it.
     */
    public BaseViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    public BaseViewHolder(ViewGroup root, int layoutId){
        this(LayoutInflater.from(root.getContext()).inflate(layoutId, root,false));
    }

    public abstract void initView(View itemView);

    /**
     * Overrides call super first so that getData returns the new record before they read it.
     */
    public void onBind(AlarmDbInfo data){
        setData(data);
    }

    public AlarmDbInfo getData() {
        return mData;
    }

    public void setData(AlarmDbInfo mData) {
        this.mData = mData;
    }

    public Context getContext(){
        return itemView.getContext();
    }
}
