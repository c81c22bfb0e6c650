/*
 * Reruns every inherited ControlWordsTest case under the land qualifier, reporting orientation 2.
 */
package com.vellania.battlenet;

import org.robolectric.annotation.Config;

/** ControlWordsTest's screens in landscape. */
@Config(qualifiers = "land")
public class LandscapeControlWordsTest extends ControlWordsTest {

	@Override
	protected int orientation() {
		return 2;
	}
}
