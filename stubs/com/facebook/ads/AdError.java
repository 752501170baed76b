// Stand-in for the ad SDK's native ad error: the app never reads it, so it carries nothing.
package com.facebook.ads;

public class AdError {
}
