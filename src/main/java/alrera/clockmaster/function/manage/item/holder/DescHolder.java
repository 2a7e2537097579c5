/*
 * Binds an editable description field to the record's desc and writes every change straight back
 * to the bound AlarmDbInfo.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmDbInfo;

public class DescHolder extends BaseViewHolder {

    private EditText subTitleEdit;

    public DescHolder(ViewGroup root) {
        super(root, R.layout.item_clock_subtitle);
    }

    @Override
    public void initView(View itemView) {
        subTitleEdit = itemView.findViewById(R.id.clock_subtitle);
        subTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every change, including the setText in onBind, so the record is updated
                // without any separate save step.
                getData().setDesc(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        // setText fires the watcher, which writes the same text back into the record. super.onBind
        // must run first so that this write goes to this record. Otherwise it would go to the
        // previously bound record, or to null on the first bind.
        subTitleEdit.setText(getData().getDesc());
    }
}
