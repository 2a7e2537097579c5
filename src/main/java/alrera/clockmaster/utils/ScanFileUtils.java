/*
 * Recursively walks the external storage root for audio files by extension and returns them as
 * Music entries sorted by name, ignoring case. The one shared instance holds the seen-name list
 * and the running count. scanSdcardMusic resets both and starts searchMp3Infos, which reports each
 * new match to the listener; it returns null when storage is not mounted.
 */
package alrera.clockmaster.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.proto.Music;

public class ScanFileUtils {
	private static final String TAG=ScanFileUtils.class.getSimpleName();
	/**
	 * Bare file names already accepted, so a file with the same name in another folder is skipped
	 * and the first one found wins.
	 */
	private List<String> mMusicName=new ArrayList<>();
	private int mCount;
	private static ScanFileUtils mInstance=new ScanFileUtils();

	private ScanFileUtils(){

	}

	public static ScanFileUtils getInstance(){
		return mInstance;
	}
	public List<Music> scanSdcardMusic(OnCountChangeListener onCountChangeListener) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			mCount=0;
			mMusicName.clear();
			List<Music> mp3Infos = new ArrayList<>();
			String[] format = {".mp3", ".wav", ".3gp", ".ota",".ogg",".m4a",".flac"}; // 需要扫描的文件格式
			// SD卡根目录
			File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
			return searchMp3Infos(baseDir, format, mp3Infos,onCountChangeListener);
		}
		return null;
	}

	private List<Music> searchMp3Infos(File fileObj, String[] format, List<Music> mp3Infos,
									   OnCountChangeListener onCountChangeListener) {
		if (fileObj == null) {
			Collections.sort(mp3Infos,new Sort());
			return mp3Infos;
		}
		boolean isMusic = false;

		// Hidden directories (name starting with ".") are not entered. A directory that lists as
		// null, for example one without read access, contributes nothing.
		if (fileObj.isDirectory() && !fileObj.getName().startsWith(".")) {
			// 这里可以过滤掉隐藏文件的目录
			File[] listFile = fileObj.listFiles();
			if (listFile != null) {
				for (File file : listFile) {
					searchMp3Infos(file, format, mp3Infos, onCountChangeListener);
				}
			}
		} else {
			String fileName = fileObj.getName();
			for (String suffix : format) {
				// Suffix matching is case-sensitive, so "a.MP3" is not taken; hidden files are
				// skipped too.
				if (fileName.endsWith(suffix) && !fileName.startsWith(".") && !mMusicName.contains(fileName)) {
					mMusicName.add(fileName);
					isMusic = true;
					break;
				}
			}
			if (isMusic) {
				// 文件名
				Music music = new Music();
				music.setName(getFileNameNoEx(fileName));
				music.setPath(fileObj.getAbsolutePath());
				CommonLog.e(TAG, " fileName: " + fileName);
				CommonLog.e(TAG, " filePath: " + fileObj.getAbsolutePath());
				mp3Infos.add(music);
				mCount++;
				// The listener is called for every accepted file, so it must not be null once any
				// match is found.
				onCountChangeListener.onCountChange(mCount);
			}
		}
		// Sorting runs at every level of recursion; the sort at the top-level call gives the final
		// name order.
		Collections.sort(mp3Infos,new Sort());
		return mp3Infos;
	}

	public static String getFileNameNoEx(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf(".");
			// Examples: "a.b.mp3" gives "a.b", ".ogg" gives "", and a name with no dot is returned
			// unchanged.
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}

	public static  String getFileNameFromPath(String filePath){
		File file=new File(filePath);
		String fileName="";
		// Returns "" when the path does not exist. Unlike getFileNameNoEx, a leading dot is kept,
		// so ".tone" stays ".tone".
		if(file.exists()){
			fileName=file.getName();
		}else {
			return fileName;
		}
		if(TextUtils.isEmpty(fileName)){
			return fileName;
		}else {
			int lastDot=fileName.lastIndexOf(".");
			if(lastDot>0){
				return fileName.substring(0,lastDot);
			}
		}
		return fileName;
	}

	private  class Sort implements Comparator<Music>{
		public int compare(Music l, Music r) {
			if (l.getName().compareToIgnoreCase(r.getName()) > 0) {
				return 1;
			} else if (l.getName().compareToIgnoreCase(r.getName()) < 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	public  interface OnCountChangeListener{
		void onCountChange(int count);
	}

}
