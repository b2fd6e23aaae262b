/*
 * Entries that can absorb an equal entry: canMerge tests whether they can, and tryMerge merges and
 * reports whether it did.
 */
package com.common.dialer;

/**
 * An entry that can take another equal entry into itself.
 */
interface Mergeable {
    /** Merges other into this when they can merge; returns whether it did. */
    boolean tryMerge(Object other);

    boolean canMerge(Object other);
}
