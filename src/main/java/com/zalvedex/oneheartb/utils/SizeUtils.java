/*
 * Byte multipliers for converting kilobytes, megabytes and gigabytes to bytes.
 */
package com.zalvedex.oneheartb.utils;

public class SizeUtils {
	public static final long KB_2_BYTE = 1024;
	public static final long MB_2_BYTE = 1024 * KB_2_BYTE;
	public static final long GB_2_BYTE = 1024 * MB_2_BYTE;
}
