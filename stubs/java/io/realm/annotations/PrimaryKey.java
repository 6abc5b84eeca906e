// Stand-in for Realm's @PrimaryKey (Realm's Android database can't run on this JVM: see
// Realm.java). Marks the field whose value keys a row: a second row with the same value replaces it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
