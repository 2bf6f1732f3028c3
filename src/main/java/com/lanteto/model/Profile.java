package com.lanteto.model;

import java.io.Serializable;

/**
 * Part of the older models (model/); its fields are not in the tree, so it holds none.
 */
public class Profile implements Serializable {
    private static final long serialVersionUID = 1L;
}
