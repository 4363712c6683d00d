// Stand-in for Apptimize (com.apptimize, A/B testing, not served): a plain stand-in with no
// experiment server, so every test runs its baseline at once.
package com.apptimize;

public class Apptimize {
    private Apptimize() {
    }

    public static void runTest(String testName, ApptimizeTest codeBlocks) {
        codeBlocks.baseline();
    }
}
