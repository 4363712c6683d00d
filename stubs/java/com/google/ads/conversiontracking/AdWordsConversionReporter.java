// Stand-in for the AdWords conversion tracking SDK (not served): an ad-conversion stand-in that
// reports nothing.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {
    private AdWordsConversionReporter() {
    }

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
    }
}
