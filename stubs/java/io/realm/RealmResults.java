// Stand-in for Realm's RealmResults (see Realm.java): a live list, so every read runs its query
// again and sees the writes made since.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.rows().get(index);
    }

    @Override
    public int size() {
        return query.rows().size();
    }

    /** Deletes every row that matches; like Realm, only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean any = false;
        for (E row : query.rows()) {
            any |= realm.remove(row);
        }
        return any;
    }
}
