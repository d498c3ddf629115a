/*
 * Holds five int constants, 0 to 4, used as the status codes of an advance application; each value
 * is distinct and fixed at compile time.
 */
package com.albevel.expandhr.utility;

public class AdvanceStatusIndex {

    /*
     * AdvanceStatusIndex
     * 0                        Applied
     * 1                        Approved
     * 2                        Rejected
     * 3                        Cancelled
     * 4                        Re-Apply
     * */

    public static final int APPLIED = 0;
    public static final int APPROVED = 1;
    public static final int REJECTED = 2;
    public static final int CANCELLED = 3;
    public static final int REAPPLY = 4;

}
