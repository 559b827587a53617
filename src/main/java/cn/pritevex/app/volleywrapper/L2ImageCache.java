/*
 * Implements Volley's ImageLoader.ImageCache with two levels: an in-memory LruCache measured with
 * Utils.getBitmapSize, and an optional DiskLruCache. Instances live in a static map keyed by
 * unique name. The public getInstance uses a fixed default name and default params, and those
 * params leave the disk level off, so that path caches in memory only. getBitmap checks memory
 * first and then disk, while putBitmap adds the bitmap to each enabled level that lacks the key.
 */
package cn.pritevex.app.volleywrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import cn.pritevex.app.common.utils.Utils;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.HashMap;

/**
 * 二级图片缓存
 * Android Volley框架包一层
 * 
 */
public class L2ImageCache implements ImageLoader.ImageCache {

	/**
	 * 一级缓存
	 */
	private LruCache<String, Bitmap> memoryCache;
	/** 
	 * 二级缓存 
	 */
	private DiskLruCache diskCache;
	/** 
	 * 由于此处可以保存多个L2ImageCache的实例，所以用HashMap来保存这些
	 * 实例
	 */
	private static HashMap<String, L2ImageCache> instances = new HashMap<String, L2ImageCache>();
	
	/**
	 * The default key in the instance map and the name passed to getDiskCacheDir; it is the
	 * decimal string of a literal's hashCode.
	 */
	private static final String uniqueName = String.valueOf(("samplecorp").hashCode());
	    
    /**
     * L2ImageCache中使用到的配置选项
     * 
     */
    public static class ImageCacheParams {
        /**
         * LruCache compares this capacity with the sum of sizeOf results, so it must use the same
         * unit that Utils.getBitmapSize returns.
         */
        public int memCacheSize = 1024 * 1024 * 4;// 默认为4M
        public int diskCacheSize = 1024 * 1024 * 10;// 默认为10M
        public String uniqueName;
        /**
         * Reads the outer class's static PNG format each time a params object is constructed.
         */
        public Bitmap.CompressFormat compressFormat = L2ImageCache.compressFormat;
        public int compressQuality = 70;// 保存的图片将被压缩
        public boolean memCacheEnabled = true;// 保存一级缓存
        /**
         * Because of this default, instances made through getInstance(Context) never open a
         * DiskLruCache.
         */
        public boolean diskCacheEnabled = false;// 默认不保存二级缓存
        public boolean initDiskCacheOnCreate = true;// 创建时立即初始化二级缓存
        
        public ImageCacheParams(String uniqueName) {
        	this.uniqueName = uniqueName;
        }
    }
    
    

    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    /**
     * 使用默认的uniqueName得到L2ImageCache的实例
     * @param context context
     * @return
     */
    public static L2ImageCache getInstance(Context context) {
    	return L2ImageCache.getInstance(context, L2ImageCache.uniqueName);
    }
    
    /**
     * 得到uniqueName对应的L2ImageCache的实例
     * @param context context
     * @param uniqueName 实例的唯一标识
     * @return L2ImageCache实例
     */
    private static L2ImageCache getInstance(Context context, String uniqueName) {
    	return L2ImageCache.getInstance(context, new ImageCacheParams(uniqueName));
    }
    
    /**
     * 如果对应的L2ImageCache实例已经存在，那么返回该
     * 实例；如果不存在，则创建后返回新实例
     * @param context context
     * @param cacheParams 配置选项，如果对应的实例存在则此
     * 		配置无效
     * @return L2ImageCache实例
     */
    private static L2ImageCache getInstance(Context context, ImageCacheParams cacheParams) {
    	final String uniqueName = cacheParams.uniqueName;
    	// An existing instance is returned as is and the given params are ignored; no code here
    	// removes entries, so each instance stays in the map.
    	L2ImageCache instance = L2ImageCache.instances.get(uniqueName);
    	if (instance == null) {
    		instance = new L2ImageCache(context, cacheParams);
    		L2ImageCache.instances.put(uniqueName, instance);
    	}
    	return instance;
    }

    /**
     * 使用一个ImageCacheParams实例创建一个L2ImageCache实例
     * @param context context
     * @param cacheParams ImageCacheParams实例
     */
    private L2ImageCache(Context context, ImageCacheParams cacheParams) {
        initCache(context, cacheParams);
    }

    /**
     * Initialize the cache, providing all parameters.
     *
     * @param context The context to use
     * @param cacheParams The cache parameters to use to initialize the cache
     */
    private void initCache(Context context, ImageCacheParams cacheParams) {
    	//初始化二级缓存
    	File diskCacheDir = DiskLruCache.getDiskCacheDir(context, cacheParams.uniqueName);
    	// When disabled, diskCache stays null, and getDiskBitmap and addBitmap then skip the disk
    	// level.
    	if (cacheParams.diskCacheEnabled) {
    		diskCache = DiskLruCache.openCache(context, diskCacheDir, cacheParams.diskCacheSize);
    		diskCache.setCompressParams(cacheParams.compressFormat, cacheParams.compressQuality);
    		// When false, the disk cache is opened but initDiskCache is not called here.
    		if (cacheParams.initDiskCacheOnCreate) {
    			diskCache.initDiskCache();
    		}
    	}
    	
    	//初始化一级缓存
    	if (cacheParams.memCacheEnabled) {
    		// Entries are evicted in least-recently-used order once the summed sizeOf values
    		// exceed memCacheSize.
    		memoryCache = new LruCache<String , Bitmap>(cacheParams.memCacheSize) {
    			@Override
    			protected int sizeOf(String key, Bitmap bitmap) {
    				return getBitmapSize(key, bitmap);
    			}
    			
    			protected int getBitmapSize(String key, Bitmap bitmap) {
    				return Utils.getBitmapSize(bitmap);
    			}
    		};
    	}
    }
    
    /**
     * 在一级缓存中获取一个Bitmap
     * @param key Bitmap对应的key值
     * @return 对应key值的对应bitmap
     */
    public Bitmap getMemoryBitmap(String key) {
    	// Returns null both on a miss and when the memory level is disabled.
    	if (memoryCache != null) {
    		Bitmap bitmap = memoryCache.get(key);
    		if (bitmap != null) {
    			return bitmap;
    		}
    	}
    	return null;
    }
    
    /**
     * 添加一个Bitmap到相应的一级缓存和二级缓存中
     * @param key Bitmap对应的key值
     * @param bitmap 要添加到缓存的Bitmap
     */
    public void addBitmap(String key, Bitmap bitmap) {
    	if (key != null && bitmap != null) {
    		// Existing keys are not overwritten: a second put under the same key keeps the first
    		// bitmap.
    		if (memoryCache != null && memoryCache.get(key) == null) {
    			memoryCache.put(key, bitmap);//一级缓存
    		}
    		// containsKey is checked first, so a key already on disk is not written again.
    		if (diskCache != null && !diskCache.containsKey(key)) { 
    			diskCache.put(key, bitmap);//二级缓存
    		}
    	}
    }
    
    /**
     * 在二级缓存中获取一个Bitmap
     * @param key Bitmap对应的key值
     * @return key对应的bitmap
     */
    public Bitmap getDiskBitmap(String key) {
    	if (diskCache != null) {
    		return diskCache.get(key);
    	}
    	return null;
    }
    
    @Override
    public Bitmap getBitmap(String key) {
    	Bitmap bitmap = getMemoryBitmap(key);//先查看一级缓存
    	if (bitmap == null) {//一级缓存没有，那么去二级缓存中找
    		// A disk hit is returned without being copied into the memory level, so repeated
    		// lookups keep reading from disk.
    		bitmap = getDiskBitmap(key);
    	}
    	return bitmap;
    }
    
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
    	// Volley passes its cache key here under the name url, and it is stored as is.
    	addBitmap(url, bitmap);
    }
}
