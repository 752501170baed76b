// Stand-in for a platform class added after SDK 35: Robolectric's WallpaperManager shadow names it in
// its method signatures, and without it WallpaperManager cannot even load on the SDK 35 host.
package android.app.wallpaper;

public final class WallpaperDescription {
}
