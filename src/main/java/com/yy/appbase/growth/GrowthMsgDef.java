/*
 * Holds integer message ids for the message dispatcher, one constant per message kind.
 */
package com.yy.appbase.growth;

public class GrowthMsgDef {
    /** Data: an ExperimentParam holding Pair(bottom placeholder view, url). */
    public static final int SCHEME_LEAD_BROWSER = 1001;
}
