// Stand-in for Splunk MINT crash reporting (not served by any reachable registry). There is no
// server to report to, so no session is started.
package com.splunk.mint;

import android.content.Context;

public final class Mint {
    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
