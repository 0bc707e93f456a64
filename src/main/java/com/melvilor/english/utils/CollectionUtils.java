/*
 * Null-tolerant emptiness checks for collections: a null collection counts as empty, so isNotEmpty
 * returns false for null.
 */
package com.melvilor.english.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection sourceCollection) {
        return sourceCollection == null || sourceCollection.isEmpty();
    }

    public static boolean isNotEmpty(Collection sourceCollection) {
        return !isEmpty(sourceCollection);
    }
}
