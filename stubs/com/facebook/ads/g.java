// Stand-in for the ad SDK's banner sizes: only the constants the app names.
package com.facebook.ads;

public final class g {
    public static final g c = new g();
    public static final g d = new g();

    private g() {
    }
}
