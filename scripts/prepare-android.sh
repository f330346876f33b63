#!/usr/bin/env bash
# Run by Maven in initialize: puts each AAR's classes on the class path (unpacked into
# target/classes, or target/test-classes for test AARs) and builds R.java and the resource
# package with aapt from the app's resources and those of the AARs.
set -euo pipefail
target=$1
android_jar=$2
cd "$(dirname "$0")/.."

res_dirs=()
packages=()
for scope in main test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    mkdir -p "$out"
    for aar in "$target"/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
        done
        if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p "$target/generated-sources/aapt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$android_jar" \
    -S src/main/res "${res_dirs[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
