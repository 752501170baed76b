// Stand-in for the ad SDK's load error: carries the message the app shows.
package com.facebook.ads;

public class d {
    private final String message;

    public d(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
