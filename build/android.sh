#!/usr/bin/env bash
# Unpacks each AAR, puts its classes into target/classes, then packages the app's resources with
# each AAR's res/ for Robolectric and writes R for the AARs' packages and for the app's packages
# named in $1 (colon-separated). Run by the build (pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
res=(-S src/main/res)
packages=$1
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/generated-test-resources/com/android/tools"
for file in "$out"/aar/*.aar; do
    dir=${file%.aar}
    [ -d "$dir" ] && continue
    mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$file")")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$out/classes" && jar xf "../../$jar")
    done
    rm -rf "$out/classes/module-info.class" "$out/classes/META-INF/versions"
    # aapt reads ids only as <item type="id">, which newer AARs write as <id>.
    [ -d "$dir/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "$dir"/res/values/*.xml
done
# As Jetifier does for AndroidX apps: support-library names in the AARs' classes become AndroidX.
(grep -rl --include='*.class' 'android/support/v4/app/\(Fragment\|ActivityCompat\)' "$out/classes" || true) | xargs -r python3 build/jetify.py
for aar in "$out"/aar/*/; do
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
    [ -f "$aar/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" --extra-packages "$packages" -F "$out/resources.ap_"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zenbefen.android
PROPS
