/*
 * Lets the user pick an alarm sound and ring duration: either a system alarm ringtone from a list
 * headed by a "System default" entry, or a local music file chosen in LocalMusicActivity. List
 * clicks, the ring-time dialog callback and Music events from the default EventBus all update the
 * shared fields mRingPos, mRingTime and selectLocalMusic. The choice leaves the screen as a
 * RingtoneMessage posted from onStop, where a chosen local file takes precedence over the list
 * position. The bus registration made in onCreate is undone in onDestroy, which also reposts the
 * chosen Music.
 */
package alrera.clockmaster.function.manage;

import android.content.Intent;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.adapter.RingtoneAdapter;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.function.alarm.ringtone.ClockRingManager;
import alrera.clockmaster.function.alarm.ringtone.SystemRingtoneManager;
import alrera.clockmaster.proto.Music;
import alrera.clockmaster.proto.RingtoneMessage;
import alrera.clockmaster.ring.LocalMusicActivity;
import alrera.clockmaster.utils.ScanFileUtils;
import alrera.clockmaster.view.RingTimeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RingtoneListActivity extends AppCompatActivity implements View.OnClickListener,
        RingTimeDialog.OnRingTimeChange, RingtoneAdapter.OnItemClickListener{
    private ClockRingManager mRingManager;
    private SystemRingtoneManager mRingtoneManager;
    private RecyclerView mRingtoneRecycler;
    private RingtoneAdapter mAdapter;
    private RingTimeDialog mDialog;
    /**
     * Intent extra keys that the launching screen uses to pass in the current list position,
     * ring-time code and local file path.
     */
    public static final String RINGTONE_POS = "ringtone_pos";
    public static final String RINGTONE_TIME = "ringtone_time";
    public static final String RINGTONE_PATH = "ringtone_path";
    private TextView mRingTimeView;
    private Ringtone mRingtone;
    private int mRingPos = 0;
    /**
     * Ring-time code; setTextByRingTime gives labels to 0 to 3, and 1 is the default both here and
     * for a missing extra.
     */
    private int mRingTime = 1;
    private RelativeLayout localMusicLayout;
    private RelativeLayout systemRingLayout;
    private ImageView localMusicArrowImg;
    private ImageView systemRingStateImg;
    private TextView  localMusicNameTxt;
    /**
     * When non-null, a local file is the current choice; onStop then reports its path instead of
     * mRingPos.
     */
    private Music selectLocalMusic;
    private String  mRingPath;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        // Must happen before any Music event is expected, because onLocalMusicRing only receives
        // events while this activity is registered.
        EventBus.getDefault().register(this);
        mRingManager = ClockRingManager.create(this);
        mRingtoneManager = new SystemRingtoneManager(this);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        TextView titleView = toolbar.findViewById(R.id.toobar_title);
        titleView.setText(R.string.bell_ring);
        // The up arrow is hidden; the toolbar's own image layout closes the screen instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.findViewById(R.id.toobar_img_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneListActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mRingTime = intent.getIntExtra(RINGTONE_TIME, 1);
            // With no extra the position is -10, which the adapter receives as-is through
            // setRingtonePos.
            mRingPos = intent.getIntExtra(RINGTONE_POS, -10);
            mRingPath = intent.getStringExtra(RINGTONE_PATH);
        }
        mDialog = new RingTimeDialog(this);
        mDialog.setOnRingTimeChangeListener(this);
        mRingtoneRecycler = findViewById(R.id.ringtone_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRingtoneRecycler.setLayoutManager(linearLayoutManager);
        // The adapter's positions follow getRingtoneNames, so position 0 is the "System default"
        // entry.
        mAdapter = new RingtoneAdapter(this, getRingtoneNames());
        mAdapter.setRingtonePos(mRingPos);
        mAdapter.setOnItemClickListener(this);
        mRingtoneRecycler.setAdapter(mAdapter);
        mRingTimeView = findViewById(R.id.ring_time);
        mRingTimeView.setOnClickListener(this);
        // Labels the time view and also stores the value back into mRingTime.
        setTextByRingTime(mRingTime);

        localMusicLayout = findViewById(R.id.local_music_layout);
        localMusicNameTxt = findViewById(R.id.select_local_music_name);
        localMusicLayout.setOnClickListener(this);

        systemRingLayout = findViewById(R.id.system_ring_layout);
        systemRingLayout.setOnClickListener(this);
        systemRingStateImg = findViewById(R.id.system_ring_img);
        localMusicArrowImg = findViewById(R.id.img_local_music);

        // A non-empty path passed in marks a local file as the current choice; the else branch
        // wraps it in a Music holding only the path, so onStop reports it as local.
        if(TextUtils.isEmpty(mRingPath) && selectLocalMusic == null){
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img_no_checked);
        }else{
            localMusicNameTxt.setText(ScanFileUtils.getFileNameFromPath(mRingPath));
            localMusicNameTxt.setSelected(true);
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img);
            selectLocalMusic = new Music();
            selectLocalMusic.setPath(mRingPath);

        }
    }

    private List<String> getRingtoneNames() {
        List<String> systemAlarmRingtoneNames = new ArrayList<>();
        // Added ahead of the system names, so each system ringtone sits one position later than
        // its own index.
        systemAlarmRingtoneNames.add("System default");
        systemAlarmRingtoneNames.addAll(mRingtoneManager.getSystemAlarmRingtoneNames());
        return systemAlarmRingtoneNames;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ring_time:
                // Seeds the dialog with the current value so it opens on the existing choice.
                mDialog.setCurrentRingTime(mRingTime);
                mDialog.showDialog();
                break;

            case R.id.local_music_layout:
                Intent intent = new Intent(this, LocalMusicActivity.class);
                // Hands the current local choice to the picker.
                if(selectLocalMusic != null){
                    intent.putExtra(LocalMusicActivity.SELECTED_LOCAL_MUSIC,selectLocalMusic);
                }
                CommonLog.d("LocalMusicActivity","====selectLocalMusic111=="+selectLocalMusic);
                startActivity(intent);
                break;
            case R.id.system_ring_layout:
            case R.id.system_ring_img:
                // Tapping either the row or its icon shows or hides the ringtone list and switches
                // the icon image.
                refreshListState();
                break;
        }
    }

    private void refreshListState() {
        if(mRingtoneRecycler.getVisibility() == View.VISIBLE){
            mRingtoneRecycler.setVisibility(View.GONE);
            systemRingStateImg.setImageResource(R.drawable.system_ring_open);
        }else{
            mRingtoneRecycler.setVisibility(View.VISIBLE);
            systemRingStateImg.setImageResource(R.drawable.system_ring_close);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            RingtoneMessage ringtoneMessage = new RingtoneMessage();
            CommonLog.d("candyMusic","=====selectLocalMusic=="+selectLocalMusic);
            // A local choice wins. mRingPos is only sent when no local file is selected, and the
            // ring time is sent in both cases.
            if(selectLocalMusic != null){
                ringtoneMessage.setLocalRingPath(selectLocalMusic.getPath());
                ringtoneMessage.setLocalMusic(true);
            }else {
                ringtoneMessage.setRingtonePos(mRingPos);
                ringtoneMessage.setLocalMusic(false);
            }
            ringtoneMessage.setRingtoneTime(mRingTime);
            EventBus.getDefault().post(ringtoneMessage);
            // Stops any preview started by onItemClick.
            mRingManager.stopRing();
        } catch (Exception e) {
            CommonLog.d("candyMusic","=====select.exception=="+e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onRingChange(int ringTime) {
        setTextByRingTime(ringTime);
    }

    private void setTextByRingTime(int ringTime) {
        // Stored before the switch, so a code outside 0 to 3 is kept but leaves the label
        // unchanged; for example, 2 shows the three-minute string.
        mRingTime = ringTime;
        switch (ringTime) {
            case 0:
                mRingTimeView.setText(getResources().getString(R.string.ring_one_time));
                break;
            case 1:
                mRingTimeView.setText(getResources().getString(R.string.ring_one_min));
                break;
            case 2:
                mRingTimeView.setText(getResources().getString(R.string.ring_three_min));
                break;
            case 3:
                mRingTimeView.setText(getResources().getString(R.string.ring_five_min));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means the Music posted just below never reaches this activity's own
        // onLocalMusicRing.
        EventBus.getDefault().unregister(this);
        try {
            if(selectLocalMusic != null){
                EventBus.getDefault().post(selectLocalMusic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Choosing a list entry drops any local choice, so onStop will report mRingPos.
        selectLocalMusic = null;
        localMusicNameTxt.setText("");
        localMusicArrowImg.setImageResource(R.drawable.local_music_right_img_no_checked);
        mRingPos = position;
        // list position 0 is "System default", so system ringtones are shifted by one
        Uri uri = mRingtoneManager.getRingtoneUri(mRingPos - 1);
        // Plays a preview of the picked ringtone.
        mRingManager.playRing(uri, false);
    }

    @Subscribe
    public void onLocalMusicRing(Music ring){
        CommonLog.d("candyDebug","====ring.name=="+ring.getName());
        if(ring != null && !TextUtils.isEmpty(ring.getPath())){
            localMusicNameTxt.setText(ring.getName());
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img);
            localMusicNameTxt.setSelected(true);
            selectLocalMusic = ring;
            // Sets the adapter's ringtone position to -1, which no row uses, and redraws the list.
            mAdapter.setRingtonePos(-1);
            mAdapter.notifyDataSetChanged();
        }else{
            // An empty path only resets the labels; selectLocalMusic keeps its earlier value.
            localMusicNameTxt.setText("");
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img_no_checked);
        }
    }
}
