/*
 * Constants for local-music analytics. Three top-level event names cover stay time, scanned song
 * count and scan clicks. RingSourceEvent groups the ring_source event with its source key.
 */
package alrera.clockmaster.function.analytics.event;

public class LocaleMusicEvent {
    /** 调用localmusic界面停留的时间 */
    public final static String LOCALMUSIC_STAY_TIME = "localmusic_stay_time";
    /** 扫描歌曲的数目 */
    public final static String LOCALMUSIC_SCAN_MUSIC_COUNT = "localmusic_scan_music_count";
    /** 点击扫描音乐的次数 */
    public final static String LOCALMUSIC_SCAN_BUTTON_CLICK = "Localmusic_scan_button_click";
    /** 系统/本地闹铃选择比例 */
    public static class RingSourceEvent{
        /** 本地闹铃 */
        public final static String LOCALE = "0";
        /** 系统闹铃 */
        public final static String SYSTEM = "1";
        /** 铃声来源 */
        public final static String SOURCE = "source";

        /**
         * Returns the fixed name ring_source. The LOCALE and SYSTEM values beside it are the
         * strings 0 and 1, not numbers.
         */
        public static String getValue() {
            return "ring_source";
        }
    }

}
