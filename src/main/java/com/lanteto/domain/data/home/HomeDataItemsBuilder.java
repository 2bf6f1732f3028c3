/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.lanteto.domain.data.home;

public class HomeDataItemsBuilder
{
}
