/*
 * Serves images by URL from a file cache on external storage, downloading and storing an image
 * when no usable copy exists. Records live in CacheDatabase, keyed by URL, and the bytes sit in a
 * file whose path is derived from the URL. A daemon timer runs cleanExpired every hour. The first
 * findEntry or insertEntry also runs it if the timer has not yet done so. Expired files and rows
 * are removed by last visit time, or by creation time for entries never visited.
 */
package com.vellania.bn.cache;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vellania.bn.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片缓存
 */
public class ImageCache {
	// 单例
	private static ImageCache instance = null;
	Context context = null;
	
	// 七天
	public static long maxAge = 7* 24 * 3600 *1000L;
	// 图片Url->Path映射数据库。
	CacheDatabase database = null;
	
	/**
	 * 返回ImageCache实例。
	 */
	public static ImageCache getInstance(Context context){
		if(instance == null){
			instance = new ImageCache(context);
		}
		return instance;
	}
	
	private Timer timer = null;
	private long cleanupInterval = 1 * 60 * 60 * 1000L;
	/**
	 * Set by cleanExpired; until then, each lookup or insert runs a cleanup first.
	 */
	private boolean initialized = false;
	
	/**
	 * 构造
	 */
	public ImageCache(Context context){
		this.context = context;
		
		// 缓存数据库
		this.database = CacheDatabase.getInstance(context);
		
		// 开启清理任务，清理过期缓存
		timer = new Timer(true);
		// Field initializers run before this body, so cleanupTask is already built here; the zero
		// delay starts the first cleanup right away on the timer thread.
		timer.schedule(cleanupTask, 0L, this.cleanupInterval);
	}

	/**
	 * 获取指定URL缓存
	 */
	public byte[] loadBytes(String url, boolean forceReload, CacheListener listener) {
		byte[] bytes = null;
		CacheEntry entry = findEntry(url);
		if(entry == null){
			entry = new CacheEntry();
			entry.createTime = Calendar.getInstance().getTimeInMillis();
			entry.path = CacheUtils.getCachePath(context, url);
			entry.lastVisitTime = 0L;
			entry.url = url;
			// The entry's id comes from the insert, and its lastVisitTime of 0 makes expiry count
			// from createTime until the entry is first looked up.
			entry.id = insertEntry(entry);
			
			// 去下载。
			bytes = NetworkUtils.requestBytes(url);
			saveToFile(bytes, entry.path);
		}else{
			bytes = forceReload ? null : CacheUtils.readFileBytes(entry.path);
			if(bytes == null){
				bytes = NetworkUtils.requestBytes(url);
				saveToFile(bytes, entry.path);
			}
		}
		return bytes;
	}

	/**
	 * 根据Url获取缓存中的图片资源。
	 * 1.先查缓存中有没有，
	 * 2.如有，读取缓存中内容。
	 * 3.如无，去下载，
	 * 4.写入到缓存
	 * 5.加载内容，若下载失败，返回null
	 */
	public Drawable loadDrawable(Context c, String url, boolean forceReload, DrawableCallback callback) {
		Drawable result = null;
		// Dispatch by prefix: res names load bundled drawables, anything else not starting with
		// http is treated as a local file path, and only http URLs go through the cache.
		if(url == null){
			return result;
		}else if(url.startsWith("res")){
			// 资源图片
			result = CacheUtils.loadResDrawable(c, url);
		}else if(! url.startsWith("http")){
			result = loadLocalDrawable(url);
		}else{
			CacheEntry entry = findEntry(url);
			if(entry != null){
				// 本地缓存
				result = forceReload ? null : loadLocalDrawable(entry.path);
				if(result == null){
					byte[] bytes = null;
					if(url.startsWith("http")){
						bytes = NetworkUtils.requestBytes(url);
					}else{
						bytes = CacheUtils.readFileBytes(url);
					}
					if(bytes != null){
						saveToFile(bytes, entry.path);
						bytes = null;
						result = loadLocalDrawable(entry.path);
					}
				}
			}else{
				// 加载网络缓存
				byte[] bytes = loadBytes(url, forceReload, null);
				if(bytes != null){
					Bitmap bitmap = CacheUtils.decodeBitmap(bytes);
					if(bitmap != null){
						bitmap.isRecycled();
						result = CacheUtils.toDrawable(context, bitmap);
						if(callback != null){
							callback.onDrawableLoaded(url, result);
						}
					}
					bytes = null;
					bitmap = null;
				}
			}
		}
		return result;
	}
	
	private Drawable loadLocalDrawable(String path) {
		Drawable result = null;
			try {
				Bitmap bitmap = CacheUtils.decodeFileBitmap(path);
				if(bitmap != null){
					result = CacheUtils.toDrawable(context, bitmap);
					bitmap = null;
				}
				path = null;
			} catch (Exception e) {
				result = null;
			}
		return result;
	}
	
	private void saveToFile(byte[] bytes, String path) {
		// Bytes are written only while external storage is mounted, and none after a failed
		// download, so that entry stays without a file and is fetched again later. Write errors
		// are swallowed; the file is closed either way.
		if(bytes != null && CacheUtils.isExternalStorageMounted()){
			try {
				// getCacheDir is called for its side effect of creating the cache folder before
				// the file is opened.
				String cacheDir = CacheUtils.getCacheDir(context);
				File f = new File(path);
				FileOutputStream fos = new FileOutputStream(f);
				try {
					fos.write(bytes);
				} finally {
					fos.close();
				}
				cacheDir = null;
				f = null;
				fos = null;
			} catch (Exception e) {
			}
		}
		bytes = null;
	}

	public long insertEntry(CacheEntry entry) {
		if(! initialized){
			cleanExpired();
		}
		return database.insert(entry);
	}

	public CacheEntry findEntry(String url) {
		if(! initialized){
			cleanExpired();
		}
		return database.findByUrl(url);
	}
	
	/**
	 * 当缓存起来的图片超出维持期限时，
	 * 清理掉数据库记录和物理文件。
	 */
	public void cleanExpired(){
		this.initialized = true;
		List<Long> deleteDBIds = new ArrayList<Long>();
		
		/**
		 * 遍历数据库，检查每一个图片缓存项的缓存期限。
		 * 若到期，则删除物理文件，并标记到数据库的删除队列中。
		 */
		Cursor cr = database.queryAll();
		if(cr.moveToFirst()){
			int idIdx = cr.getColumnIndex("_id");
			int pathIdx = cr.getColumnIndex("cachepath");
			int crtimeIdx = cr.getColumnIndex("createtime");
			int lastVisitTimeIdx = cr.getColumnIndex("lastvisittime");
			do{
				long id = cr.isNull(idIdx)? -1 :cr.getLong(idIdx);
				String path = cr.isNull(pathIdx)? null :cr.getString(pathIdx);
				long createTime = cr.isNull(crtimeIdx) ? 0: cr.getLong(crtimeIdx);
				// A null or zero last visit falls back to the creation time, so a never-visited
				// entry expires seven days after it was created; an entry with no times at all
				// never expires, because isExpired ignores nonpositive times.
				long lastVisitTime = cr.isNull(lastVisitTimeIdx) ? createTime : cr.getLong(lastVisitTimeIdx);
				
				if(isExpired(lastVisitTime == 0 ? createTime : lastVisitTime)){
					deleteDBIds.add(id);
					deleteFile(path);
				}
			}while(cr.moveToNext());
		}
		cr.close();
		
		/**
		 * 按每500条，一次删除的方式，删除数据库记录。
		 */
		StringBuilder sql = new StringBuilder();
		int size = deleteDBIds.size();
		int times = 0;
		// Deletes go in batches of at most 500 ids; for example, 1203 expired ids give times = 3,
		// deleting 500, 500 and 203.
		times = size / 500 + (size % 500 > 0 ? 1 : 0);
		for(int j = 0; j < times; j++){
			sql.setLength(0);
			// The leading 0 lets each id be appended with a comma in front of it, keeping the list
			// valid from the first id on.
			sql.append("_id in(0");
			for(int i = 0; i < 500 && (j * 500) + i < size; i++){
				sql.append("," + deleteDBIds.get(j * 500 + i));
			}
			sql.append(")");
			if(sql.length() > 0){
				database.deleteWhere(sql.toString());
			}
		}
	}
	
	private boolean isExpired(long time){
		boolean over = CacheUtils.now() - time > maxAge;
		if(time <= 0){
			over = false;
		}
		return over;
	}

	private boolean deleteFile(String path) {
		boolean result = false;
		if(path != null){
			File file = new File(path);
			if(file.exists()){
				result = file.delete();
			}
		}
		return result;
	}
	
	TimerTask cleanupTask = new CacheCleanupTask(this);
}
