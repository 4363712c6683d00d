// Stand-in for Apptimize (com.apptimize, A/B testing, not served): a code-block test. The caller
// overrides baseline() and, as plain public methods, variation1(), variation2() ...
package com.apptimize;

public abstract class ApptimizeTest {
    public abstract void baseline();
}
