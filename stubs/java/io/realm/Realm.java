package io.realm;

/** Stand-in for the Realm database: executeTransaction runs a write transaction, here at once on the calling thread. */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    Realm() {
    }

    public void executeTransaction(Transaction transaction) {
        // Nothing is rolled back if execute throws, unlike Realm, which cancels the transaction.
        transaction.execute(this);
    }
}
