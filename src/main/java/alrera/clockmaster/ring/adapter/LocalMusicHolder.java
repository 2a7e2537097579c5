/*
 * Holds the views of one local-music row. They are looked up once from the inflated item layout.
 * onbind paints a Music item into them: it always sets the name, and the selected flag picks the
 * accent text colour with a check drawable, or the plain colour with no drawable. The adapter
 * calls onbind on every bind and attaches its click handler to itemMusicLayout.
 */
package alrera.clockmaster.ring.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrera.clockmaster.R;
import alrera.clockmaster.proto.Music;

public class LocalMusicHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    public RelativeLayout itemMusicLayout;
    public TextView itemMusicNameTxt;
    public ImageView itemMusicSelectImg;
    private Music mLocalMusicRing;

    public LocalMusicHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        initView(itemView);
    }


    private void initView(View view) {
        itemMusicLayout = view.findViewById(R.id.local_music_layout);
        itemMusicNameTxt = view.findViewById(R.id.local_music_name_txt);
        itemMusicSelectImg = view.findViewById(R.id.local_selecte_img);
    }

    public void onbind(Music localMusic) {

        this.mLocalMusicRing = localMusic;

        itemMusicNameTxt.setText(localMusic.getName());
        if (mLocalMusicRing.isSelected) {
            itemMusicNameTxt.setTextColor(mContext.getResources().getColor(R.color.alarm_bg));
            itemMusicSelectImg.setBackgroundResource(R.drawable.ic_sected);
        } else {
            itemMusicNameTxt.setTextColor(mContext.getResources().getColor(R.color.local_music_txt_color));
            // Resource id 0 removes the background, so a recycled row that showed a check mark
            // loses it.
            itemMusicSelectImg.setBackgroundResource(0);
        }
    }


}
