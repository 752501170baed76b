/*
 * Holds one process-wide Volley request queue and image loader. They are built on the first
 * getInstance call and returned to every caller after that.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class RequestManager {
    private static RequestManager instance;
    /**
     * Only the application context is kept, so the static field never holds the activity passed
     * in.
     */
    private static Context appContext;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context) {
        appContext = context.getApplicationContext();
        // appContext must be set before this call, because the queue's disk cache lives in its
        // cache directory.
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {

                    // With LruCache's default sizing, each bitmap counts as one entry. At most 20
                    // decoded images stay in memory, and the least recently used is dropped first.
                    private final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return this.lruCache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        this.lruCache.put(url, bitmap);

                    }
                });
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {

            // 10 * 1024 * 1024 = 10,485,760 bytes of on-disk HTTP cache. The queue is started at
            // once, so requests added later run without another start call.
            DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 10 * 1024 * 1024);
            BasicNetwork network = new BasicNetwork(new HurlStack());

            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();

        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
