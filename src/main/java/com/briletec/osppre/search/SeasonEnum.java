/*
 * Four season constants, in calendar order from spring to winter.
 */
package com.briletec.osppre.search;

public enum SeasonEnum {
	SPRING,
	SUMMER,
	FALL,
	WINTER
}
