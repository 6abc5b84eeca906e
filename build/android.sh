#!/bin/bash
# Android build steps that Maven has no plugin for (run by antrun at generate-sources):
# unpacks the AARs, puts their classes on the class paths, runs aapt for R.java and the
# resource package Robolectric reads, and builds Realm's (empty) native library.
set -euo pipefail
base=$1
target=$2
aar=$target/aar

# Each AAR into its own folder, its jars into the given class folder (the test ones into one that
# surefire adds to the test class path, so that its scan for tests does not read them).
unpack() {
    local kind=$1 classes=$2
    mkdir -p "$classes"
    for f in "$aar/$kind"/*.aar; do
        [ -e "$f" ] || continue
        local dir=$aar/$kind-x/$(basename "$f" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$f" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
            done
        fi
    done
}
unpack main "$target/classes"
unpack test "$aar/test-classes"

res=(-S "$base/src/main/res")
packages=()
for dir in "$aar"/main-x/*; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

mkdir -p "$target/native"
gcc -shared -fPIC -o "$target/native/librealm-jni.so" "$base/stubs/native/realm-jni.c"
