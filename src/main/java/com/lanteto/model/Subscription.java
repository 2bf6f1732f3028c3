/*
 * Subscription states as plain constants with no data; ordinals follow declaration order.
 */
package com.lanteto.model;

public enum Subscription {
    TrialEnded,
    Canceled,
    Active
}
