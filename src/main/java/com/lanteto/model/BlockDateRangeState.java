/*
 * Serializable holder that pairs a block id with its date range.
 */
package com.lanteto.model;

import java.io.Serializable;

public class BlockDateRangeState implements Serializable {

	private static final long serialVersionUID = 1L;

	public int blockId;
	public DateRange dateRange;

}
