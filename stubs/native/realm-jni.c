/* Stand-in for Realm's native library (librealm-jni.so): Realm's stand-in in stubs/java is pure
   Java, so this library is empty. It exists so that ReLinker.loadLibrary(context, "realm-jni")
   in MyApplication finds and loads a library, as on a device. */
