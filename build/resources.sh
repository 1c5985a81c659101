#!/bin/bash
# Build step for the Android parts that Maven has no plugin for here: puts each unpacked AAR's classes
# on the classpath, links the app's res with the AARs' res through Debian's aapt into the R classes and
# a resource APK, and writes the test_config.properties through which Robolectric finds them.
set -e
FRAMEWORK="$1"
T="${2:-target}"
R_PACKAGES="com.special.answer com.special.common com.special.gamebase com.special.splash com.special.scratchcard
 com.special.redpacket com.special.notification com.special.commerce com.special.widgets com.special.popup
 com.special.login com.cmcm.ad"
mkdir -p $T/classes $T/generated-sources/r $T/res-patched
RES_ARGS=()
for f in $T/aar-files/*.aar; do
    d=$T/aars/$(basename "$f" .aar)
    [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
for aar in $T/aars/*/; do
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        name=$(basename "$aar")
        # aapt links against API 29's framework-res, which lacks android:lStar (API 31): androidx.core
        # reads that attribute through R.styleable.ColorStateListItem_android_lStar, so it stays as a
        # plain attribute of that name that no XML sets, and core's code falls back to its own lStar.
        rm -rf "$T/res-patched/$name"; cp -r "$aar/res" "$T/res-patched/$name"
        grep -rl 'android:lStar' "$T/res-patched/$name" | xargs -r sed -i \
            -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
            -e '/android:lStar/d'
        # aapt2-era AARs write <id name=".."/>, which aapt reads only as <item type="id" name=".."/>
        grep -rl '<id name=' "$T/res-patched/$name" | xargs -r sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g'
        RES_ARGS+=(-S "$T/res-patched/$name")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
        R_PACKAGES="$R_PACKAGES $pkg"
    fi
done
rm -rf $T/classes/META-INF
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(echo $R_PACKAGES | tr ' ' '\n' | sort -u | tr '\n' ':' | sed 's/:$//')
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    "${ASSETS[@]}" -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$EXTRA"
mkdir -p $T/classes/com/android/tools
ROOT=$(pwd)
case "$T" in /*) TA="$T" ;; *) TA="$ROOT/$T" ;; esac
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$TA/resources.apk
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.cleanmaster.lite_cn
PROPS
