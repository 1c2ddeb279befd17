// Stand-in for the Google Mobile Ads SDK (not served by any registry here): initialization result.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
