package io.realm;

/** Stand-in for Realm's stored-object base: getRealm() gives the Realm the object lives in. */
public abstract class RealmObject {

    /**
     * Every object gets its own Realm, even unmanaged ones, for which Realm's getRealm gives null.
     */
    private final Realm realm = new Realm();

    public RealmObject() {
    }

    public Realm getRealm() {
        return realm;
    }
}
