/*
 * Lists the two ways a profile can authenticate and exposes them as a Kotlin EnumEntries list in
 * declaration order.
 */
package com.talrerel.data.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AuthMethodType {
    PASSWORD,
    PRIVATE_KEY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
