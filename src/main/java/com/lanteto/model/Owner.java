package com.lanteto.model;

import java.io.Serializable;

/**
 * The owner of a login's account, as GET /me may name it; the app reads none of its fields.
 */
public class Owner implements Serializable {
}
