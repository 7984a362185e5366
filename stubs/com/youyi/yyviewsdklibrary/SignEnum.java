// Stand-in for SignEnum of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
package com.youyi.yyviewsdklibrary;

/**
 * Signing-certificate digests YYSDK.isRightSign compares against. The value is a placeholder that
 * no signing key matches.
 */
public enum SignEnum {
    alijia2021("PLACEHOLDER-NOT-A-DIGEST");

    private final String value;

    SignEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
