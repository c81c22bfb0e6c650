/*
 * Process-wide static scale factors and offsets, all starting at zero.
 */
package com.vellania.bn.dialog;

public class ScaleConfig {

    public static float scaleX = 0f;

    public static float scaleY = 0f;

    public static float offsetX = 0f;

    public static float offsetY = 0f;
}
