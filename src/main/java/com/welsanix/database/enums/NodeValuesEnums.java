/*
 * Declares an empty interface with no constants or nested types.
 */
package com.welsanix.database.enums;

public interface NodeValuesEnums {
}
