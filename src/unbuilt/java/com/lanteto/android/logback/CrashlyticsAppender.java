/*
 * Logback appender that forwards warnings and errors to Firebase Crashlytics and drops other
 * levels. start refuses to run without an encoder that has a layout, so an unconfigured appender
 * stays stopped and append ignores its events.
 */
package com.lanteto.android.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsAppender extends AppenderBase<ILoggingEvent> {

	private PatternLayoutEncoder encoder;

	public void setEncoder(PatternLayoutEncoder encoder) {
		this.encoder = encoder;
	}

	@Override
	public void start() {
		if (this.encoder == null || this.encoder.getLayout() == null) {
			addError("No layout set for the appender named [" + name + "].");
			return;
		}

		super.start();
	}

	@Override
	protected void append(ILoggingEvent eventObject) {
		if (!isStarted()) {
			return;
		}

		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		if (Level.ERROR_INT == eventObject.getLevel().toInt()) {
			IThrowableProxy throwableProxy = eventObject.getThrowableProxy();
			// Errors with a real throwable are recorded as exceptions. Other errors are logged as
			// text such as "E/main: message", and a ThrowableProxy holding no throwable records
			// nothing.
			if (throwableProxy instanceof ThrowableProxy) {
				Throwable error = ((ThrowableProxy) throwableProxy).getThrowable();
				if (error != null) {
					crashlytics.recordException(error);
				}
			} else {
				crashlytics.log("E/" + eventObject.getThreadName() + ": " + eventObject.getFormattedMessage());
			}
		} else if (Level.WARN_INT == eventObject.getLevel().toInt()) {
			crashlytics.log("W/" + eventObject.getThreadName() + ": " + eventObject.getFormattedMessage());
		}
	}

}
