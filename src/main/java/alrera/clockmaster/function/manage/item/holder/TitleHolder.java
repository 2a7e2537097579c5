/*
 * Shows an alarm's title in an editable field, with an icon chosen by the alarm type. Each text
 * change is logged and written straight to the record with setTitle. Binding sets the icon first,
 * then the text.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import alrera.clockmaster.R;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.database.proto.AlarmDbInfo;

public class TitleHolder extends BaseViewHolder {

    private ImageView titleImg;
    /**
     * Its watcher is added once in initView and stays attached for every later bind.
     */
    private EditText titleTxt;

    public TitleHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_title);
    }

    @Override
    public void initView(View itemView) {
        titleImg = itemView.findViewById(R.id.title_img);
        titleTxt = itemView.findViewById(R.id.title_txt);
        titleTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires on each keystroke and also on the setText in onBind, which writes the
                // bound title back to the record unchanged.
                String title = charSequence.toString();
                CommonLog.d("dev", "====title==" + title);
                getData().setTitle(title);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onBind(AlarmDbInfo model) {
        super.onBind(model);
        adjustImage();
        titleTxt.setText(getData().getTitle());
    }

    /**
     * Each listed type sets its own drawable. There is no default branch, so a type not listed
     * leaves whatever image the view already had.
     */
    private void adjustImage() {
        switch (getData().getType()) {
            case CUSTOM:
                titleImg.setImageResource(R.drawable.ic_custom);
                break;
            case SLEEP:
                titleImg.setImageResource(R.drawable.ic_sleep);
                break;
            case WAKE:
                titleImg.setImageResource(R.drawable.ic_getup);
                break;
            case DRINK:
                titleImg.setImageResource(R.drawable.ic_drinkwater);
                break;
            case SCHEDULE:
                titleImg.setImageResource(R.drawable.ic_date);
                break;
            case BIRTHDAY:
                titleImg.setImageResource(R.drawable.ic_birthday_in);
                break;
            case ANNIVERSARY:
                titleImg.setImageResource(R.drawable.ic_anniversary_in);
                break;
            case DRIVE_ANNUAL_INSPECTION:
                titleImg.setImageResource(R.drawable.ic_credit_card_payment_in);
                break;
            case MEDICINE:
                titleImg.setImageResource(R.drawable.ic_medicine);
                break;
            case RELAXEYES:
                titleImg.setImageResource(R.drawable.ic_discover_relax_eyes);
                break;
            case SEDENTARY:
                titleImg.setImageResource(R.drawable.ic_discover_sedentary_remind);
                break;
            case DINING:
                titleImg.setImageResource(R.drawable.ic_discover_best_dining);
                break;
            case EXERCISE:
                titleImg.setImageResource(R.drawable.ic_discover_exercises);
                break;
            case GREETING:
                titleImg.setImageResource(R.drawable.ic_discover_greeting);
                break;
            case CREDITCARDPAY:
                titleImg.setImageResource(R.drawable.ic_discover_credit_card_payment);
                break;
        }
    }
}
