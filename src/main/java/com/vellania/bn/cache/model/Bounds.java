/*
 * Mutable holder for four integer edges: left, top, right, bottom.
 */
package com.vellania.bn.cache.model;

public class Bounds {

    public int left;
    public int top;
    public int right;
    public int bottom;
}
