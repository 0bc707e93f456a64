/*
 * Base for serializable data types, carrying a viewType value that is excluded from Java
 * serialization and from Gson's expose-based serialization.
 */
package com.melvilor.english.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Entity data
 */
public abstract class Entity implements Serializable {

    @Expose(serialize = false, deserialize = false)
    public transient int viewType;

}
