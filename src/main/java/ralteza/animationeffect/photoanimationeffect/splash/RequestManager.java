package ralteza.animationeffect.photoanimationeffect.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.g.g;

import com.android.volley.m;
import com.android.volley.toolbox.h;

/**
 * A process-wide holder for one request queue and one image loader, created on the first
 * getInstance call.
 */
public class RequestManager {
    private static RequestManager instance;
    private static Context appContext;
    private m requestQueue;
    private h imageLoader;

    private RequestManager(Context context) {
        // This must be set before getRequestQueue, which reads it for the cache directory. The
        // loader is built after the queue it uses.
        appContext = context;
        requestQueue = getRequestQueue();

        imageLoader = new h(requestQueue,
                new h.b() {

                    private final g<String, Bitmap> lruCache = new g<String, Bitmap>(20);

                    @Override
                    public Bitmap a(String url) {
                        return this.lruCache.a(url);
                    }

                    @Override
                    public void a(String url, Bitmap bitmap) {
                        this.lruCache.a(url, bitmap);

                    }
                });
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Context arguments after
     * the first call are ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public m getRequestQueue() {
        // Built only once; later calls return the same queue.
        if (requestQueue == null) {

            // 10 * 1024 * 1024 = 10,485,760 bytes, kept in the app cache directory.
            com.android.volley.toolbox.c cache = new com.android.volley.toolbox.c(appContext.getCacheDir(), 10 * 1024 * 1024);
            com.android.volley.toolbox.a network = new com.android.volley.toolbox.a(new com.android.volley.toolbox.g());

            requestQueue = new m(cache, network);
            requestQueue.a();

        }

        return requestQueue;
    }

    public h getImageLoader() {
        return imageLoader;
    }
}
