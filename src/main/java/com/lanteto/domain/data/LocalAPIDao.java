/*
 * Declares an empty abstract type that DataCollector takes and stores as its local data source.
 */
package com.lanteto.domain.data;

public abstract class LocalAPIDao
{

}
