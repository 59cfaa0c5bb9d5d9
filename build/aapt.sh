#!/usr/bin/env bash
# Build step run by Maven (generate-sources): takes each unpacked AAR's classes onto one class folder, makes R for the
# app, the SDK and every library package with Debian's aapt, packages the resources for Robolectric's binary mode and
# writes the test_config.properties that Robolectric reads them through.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

classes=$target/aar-classes
if [ ! -f "$classes/.done" ] || [ -n "$(find $target/aar -name '*.aar' -newer "$classes/.done")" ]; then
  rm -rf "$classes" $target/aar/*/ && mkdir -p "$classes"
  for aar in $target/aar/*.aar; do
    dir=${aar%.aar}
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$classes"
    done
  done
  touch "$classes/.done"
fi

res_args=(-S src/main/res)
packages=com.melrotra.tresollos
for dir in $target/aar/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" --extra-packages "$packages" -J "$gen" -F $target/resources.ap_
# The app's Manifest class (its custom permission) is committed source: drop aapt's copies.
find "$gen" -name Manifest.java -delete

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lanvato.apps.hogar
PROPS
