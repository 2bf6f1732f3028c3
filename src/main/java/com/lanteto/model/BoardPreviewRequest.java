/*
 * Declares no fields or methods, so every instance carries no state.
 */
package com.lanteto.model;

public class BoardPreviewRequest {
}
