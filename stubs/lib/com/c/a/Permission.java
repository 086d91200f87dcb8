/*
 * Stand-in for RxPermissions' Permission (part of the com.c.a.b_2 stand-in): one permission's
 * answer, with the field names BaseActivity reads.
 */
package com.c.a;

public class Permission {
    /** The permission name. */
    public final String a;
    /** Whether it is granted. */
    public final boolean b;
    /** Denied, and the system would show a rationale for asking again. */
    public final boolean c;

    public Permission(String name, boolean granted, boolean showRationale) {
        a = name;
        b = granted;
        c = showRationale;
    }
}
