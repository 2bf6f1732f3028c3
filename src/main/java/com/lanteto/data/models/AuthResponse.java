package com.lanteto.data.models;

import c5.g_2;

import java.io.Serializable;

public abstract class AuthResponse implements Serializable {

    /**
     * The marker argument is ignored; it only reaches the private constructor.
     */
    public AuthResponse(g_2 marker) {
        this();
    }

    private AuthResponse() {
    }
}
