package com.lanteto;

/**
 * ViewModelComponentImpl extends this class and supplies the map from class name to provider.
 */
public abstract class ViewModelComponentBase implements e.a.b.c.e_2,
    e.a.b.e.d.c_2.b_2,
    e.a.c.a {
}
