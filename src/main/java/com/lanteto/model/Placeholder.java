/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanteto.model;

public class Placeholder {
}
