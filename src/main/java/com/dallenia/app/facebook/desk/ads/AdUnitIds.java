/*
 * Each getter returns a fixed ad unit id string and the class keeps no state, so building a new
 * instance per lookup, as PhotoActivity does, changes nothing.
 */
package com.dallenia.app.facebook.desk.ads;

/** The ad unit ids: one for the banner, two for interstitials, three for ad rows and ad pages. */
public class AdUnitIds {
    public String getAdUnitIdOne() {
        return "ca-app-pub-0000000000000000/1000000001";
    }

    public String getAdUnitIdTwo() {
        return "ca-app-pub-0000000000000000/1000000002";
    }

    public String getAdUnitIdThree() {
        return "ca-app-pub-0000000000000000/1000000003";
    }
}
