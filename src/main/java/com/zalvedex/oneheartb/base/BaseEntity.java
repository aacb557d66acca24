package com.zalvedex.oneheartb.base;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Base of the stored beans: the generated ORMLite id that foreign fields and collections refer to.
 * Serializable, so entities can travel in extras and serialized columns.
 */
public class BaseEntity implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    public BaseEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
