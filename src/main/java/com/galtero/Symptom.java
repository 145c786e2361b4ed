/*
 * Realm-stored entity that holds only a symptom name, set through the constructor.
 */
package com.galtero;

import io.realm.RealmObject;

/**
 * One symptom a user can log on a day, such as "Cramps".
 */
public class Symptom extends RealmObject {

    private String name;

    public Symptom(String name) {
        this.name = name;
    }
}
