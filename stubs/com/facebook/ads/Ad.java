// Stand-in for the ad SDK's ad type that listeners receive: a marker with no members.
package com.facebook.ads;

public interface Ad {
}
