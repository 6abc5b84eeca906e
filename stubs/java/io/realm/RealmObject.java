// Stand-in for Realm's RealmObject (see Realm.java): the base class of a stored row. Rows are kept
// by Java serialization, so every field of a row class is stored, static ones aside.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
