#!/usr/bin/env bash
# Compiles the app's resources (and the AARs' assets) with Debian's aapt: R classes for the app's R packages and each AAR's package,
# resources.ap_ for Robolectric, and the test_config.properties that points Robolectric at them.
set -euo pipefail
root=$1; aars=$2; target=$3
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/test-config/com/android/tools"
res_args=(-S "$root/src/main/res")
assets="$target/assets"
rm -rf "$assets"; mkdir -p "$assets"
packages="app:app.connect:app.pdf.viewer"
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$packages" -A "$assets" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixlalor.malakoff.mytransfert
PROPS
