/*
 * Abstract serializable base type for authentication response models.
 */
package com.lanteto.data.models;

import java.io.Serializable;

public abstract class AuthResponse implements Serializable {

    protected AuthResponse() {
    }
}
