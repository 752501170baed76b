// Stand-in for the ad SDK's banner listener: loaded, failed, clicked, impression.
package com.facebook.ads;

public interface e {
    void a(b ad);

    void a(b ad, d error);

    void b(b ad);

    void c(b ad);
}
