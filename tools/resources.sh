#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs and the apklib that Maven copied to target/aars,
# puts their classes on the class path (target/classes), runs Debian's aapt over src/main/res and
# their res/, writes R.java and the resource table (target/generated-sources/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
R_OUT=${R_OUT:-$T/generated-sources/r}   # tools/excludes.py writes R elsewhere to check a change
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/unpacked" "$R_OUT" "$T/generated-sources/apklib" \
  "$T/test-classes/com/android/tools" "$T/no-sourcepath"

# the packages whose R the first commit uses but does not hold
packages="com.nd.android.store:com.nd.component:com.nd.commonResource:com.nd.sdp.android.common.res"
packages+=":com.nd.sdp.android.module.life:com.nd.sdp.star.starmodule:com.nd.android.sdp.common.photopicker"
res_dirs=()

manifest_package() {
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1
}

for lib in "$T"/aars/*.aar "$T"/aars/*.apklib; do
  [ -e "$lib" ] || continue
  name=$(basename "$lib")
  dir="$T/unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$lib" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ] && [ -z "${R_ONLY:-}" ]; then
    unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  if [ -d "$dir/src" ] && [ -z "${R_ONLY:-}" ]; then
    cp -r "$dir/src/." "$T/generated-sources/apklib/"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    [ -n "$pkg" ] && packages+=":$pkg"
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$R_OUT" -F "$R_OUT/../resources.ap_" \
  --extra-packages "$packages"

[ -n "${R_ONLY:-}" ] && exit 0
base=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$T/generated-sources/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.nd.sdp.star.ministar
PROPS
