/*
 * Selects how updates are announced; showUpdateDialog acts only on POPUP.
 */
package com.lanteto.autoupdate;

public enum DisplayMode {
	POPUP,
	STATUS_BAR;
}
