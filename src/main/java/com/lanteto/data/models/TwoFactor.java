/*
 * Abstract auth response holding the two ids every two-factor challenge carries. Subclasses set
 * both once through the protected constructor, and callers read them through the getters.
 */
package com.lanteto.data.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public abstract class TwoFactor extends AuthResponse {

	@NotNull
	private final String methodId;
	@NotNull
	private final String twoFactorId;

	/**
	 * The trailing marker argument is ignored, so this behaves the same as the protected
	 * constructor.
	 */
	public TwoFactor(String methodId, String twoFactorId, DefaultConstructorMarker marker) {
		this(methodId, twoFactorId);
	}

	protected TwoFactor(@NotNull String methodId, @NotNull String twoFactorId) {
		super();
		this.methodId = methodId;
		this.twoFactorId = twoFactorId;
	}

	@NotNull
	public String getMethodId() {
		return this.methodId;
	}

	@NotNull
	public String getTwoFactorId() {
		return this.twoFactorId;
	}
}
