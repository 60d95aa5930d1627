/*
 * Named int constants, shared by name instead of repeated literal values.
 */
package com.obdera.b.c.codes;

public interface IntCodes {
    int NONE = 0;
    int ONE = 1;
    int THREE = 3;
    int SEVEN = 7;
    int TEN = 10;
    int THIRTY = 30;
}
