#!/usr/bin/env bash
# Unpacks the support-library AARs (classes onto the class path, res/ into aapt) and has Debian's
# aapt compile the app's resources into target/resources.ap_ and R.java.
# Usage: bash tools/aapt-resources.sh <project dir> <build dir>
set -euo pipefail
base=$(cd "$1" && pwd)
mkdir -p "$2"
target=$(cd "$2" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ] || ! command -v unzip >/dev/null; then
    if [ "$(id -u)" = 0 ]; then
        apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
    else
        echo "aapt, android-framework-res and unzip are needed" >&2
        exit 1
    fi
fi

unpack() { # <aar folder> <unpack folder> <classes folder>
    mkdir -p "$2" "$3"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$2/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -q -o "$jar" -d "$3" -x 'META-INF/*' || [ $? = 11 ]  # 11: a jar of only META-INF
        done
    done
}
unpack "$target/aar-files/main" "$target/aar" "$target/classes"
unpack "$target/aar-files/test" "$target/aar-test" "$target/test-classes"

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/generated-sources/r"
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" --extra-packages "$extra" -m -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
