#!/bin/bash
# Generates what the compilers need: the main sources less the excluded files, R and
# target/resources.ap_ (aapt), and the classes of the AARs used (Timber, androidx.test monitor).
# Arguments: target dir, main sources copy dir, R dir, local Maven repo, then the excluded files.
set -e
target=$1 src=$2 r=$3 repo=$4; shift 4
rm -rf "$src" && mkdir -p "$src" "$r" "$target/classes" "$target/aar"
cp -r src/main/java/. "$src/"
(cd "$src" && rm -f "$@")
aapt package -f -m -J "$r" -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" --auto-add-overlay \
  --extra-packages com.tordaria.zabava:androidx.leanback.app:androidx.leanback.widget
unzip -qo "$repo/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar -d "$target/aar/monitor"
unzip -qo "$repo/com/jakewharton/timber/timber/4.7.1/timber-4.7.1.aar" classes.jar -d "$target/aar/timber"
unzip -qo "$target/aar/timber/classes.jar" -d "$target/classes"
