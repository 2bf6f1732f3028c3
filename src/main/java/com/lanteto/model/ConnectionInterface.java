/*
 * Gives connection types a common integer id accessor.
 */
package com.lanteto.model;

public interface ConnectionInterface {
	public int getId();
}
