/*
 * Named string constants holding numeric codes, referenced by name instead of repeated literals.
 */
package com.obdera.b.c.codes;

public interface StringCodes {
    String CODE_1 = "1";
    String CODE_7 = "7";
    String CODE_8 = "8";
    String CODE_100 = "100";
    String CODE_101 = "101";
    String CODE_102 = "102";
    String CODE_103 = "103";

}
