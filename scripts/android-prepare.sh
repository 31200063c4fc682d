#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go into target/classes (the
# androidx.test ones, which Robolectric brings, into target/test-aar-classes), their res/ is linked
# with the app's by aapt, which writes R for the app and each library and the resource APK that
# Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=()
packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    dest=$T/classes
    case "$name" in androidx.*) dest=$T/test-aar-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
    fi
    case "$name" in androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.qh.profit
PROPS
