#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on the class path,
# and runs Debian's aapt over the app's and the AARs' resources to make R and the resource apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(); pkgs=()
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for a in "$T/aars/$scope"/*.aar; do
    [ -e "$a" ] || continue
    d="$T/aar/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
    done
    if [ "$scope" = main ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/app-res.apk" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/app-res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=bramevik.prophet.astrology.tamil
PROPS
