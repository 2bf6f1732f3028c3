package com.lanteto;

/**
 * ActivityRetainedComponentImpl extends this class and supplies the activity builder and the
 * retained object.
 */
public abstract class ActivityRetainedComponentBase implements e.a.b.c.b_2,
    dagger.hilt.android.internal.managers.a.a_2,
    dagger.hilt.android.internal.managers.b_2.d_2,
    e.a.c.a {
}
