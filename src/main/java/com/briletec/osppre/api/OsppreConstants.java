/*
 * Holds the process-wide running mode, one of three integer codes defaulting to FINDER, and a
 * SAR-version flag defaulting to true. Both live in atomic holders, so a value set by one thread
 * is seen by readers in others. The is* checks compare the current code by value against each
 * constant.
 */
package com.briletec.osppre.api;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Assorted constants
 *
 */
public class OsppreConstants {

	private OsppreConstants() {}

	public static final String RESOURCE_PATH_FOR_IMAGES = "images/";
	public static final Integer FINDER_MODE = 1;
	public static final Integer STAND_ALONE_GUI_MODE = 2;
	public static final Integer RAPTORX_MODE = 3;

	private static final AtomicInteger mode = new AtomicInteger(FINDER_MODE);
	public static final AtomicBoolean IS_SARVERSION = new AtomicBoolean(true);

	public static Integer getMode() {
		return mode.get();
	}

	public static boolean isFINDER() {
		// setMode takes any integer, so a code outside the three constants makes all three is*
		// checks false.
		return FINDER_MODE.equals(mode.get());
	}

	public static boolean isRaptorX() {
		return RAPTORX_MODE.equals(mode.get());
	}

	public static boolean isSARversion() {
		return IS_SARVERSION.get();
	}

	public static boolean isSTAND_ALONE_GUI() {
		return STAND_ALONE_GUI_MODE.equals(mode.get());
	}

	public static void setMode(Integer newMode) {
		mode.getAndSet(newMode);
	}

	public static void setSARVersion(boolean sarVersion) {
		IS_SARVERSION.set(sarVersion);
	}
}
