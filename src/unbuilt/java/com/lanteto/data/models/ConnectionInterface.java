/*
 * Common contract letting connection models expose an integer id.
 */
package com.lanteto.data.models;

public interface ConnectionInterface {
    int getId();
}
