#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) right after maven-dependency-plugin
# has copied every AAR of the build, transitively, to target/aar-in/<scope>/<groupId>.<artifactId>.aar
#  1. unpacks each AAR to target/aar/<groupId>.<artifactId>/
#  2. unzips its classes.jar into target/classes (AARs of scope test: target/test-classes),
#     so that javac and surefire find them with no class-path configuration
#  3. runs aapt: R.java for the app and for every AAR that has resources,
#     and target/resources.ap_, the compiled resources Robolectric loads
#  4. writes target/test-classes/com/android/tools/test_config.properties, which tells Robolectric
#     where they are
set -eu
cd "$(dirname "$0")"
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
trap 'rm -rf "$T/aar-in"' EXIT   # next build copies afresh: no stale AAR survives a version change
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
set --
packages=
for aar in "$T"/aar-in/*/*.aar; do
  [ -f "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    if [ "$scope" = test ]; then out="$T/test-classes"; else out="$T/classes"; fi
    unzip -q -o "$d/classes.jar" -d "$out"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    set -- "$@" -S "$d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$pkg"
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  -S src/main/res "$@" \
  ${packages:+--extra-packages "$packages"} \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.minevo.soundamplifier.equalizer
EOF
