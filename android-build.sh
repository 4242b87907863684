#!/bin/bash
# Part of the Maven build (generate-sources): unpacks the androidx and Compose AARs and jars that
# pom.xml copies into target/libs, makes their R classes and the app's resources apk with Debian's
# aapt, and tells Robolectric where the manifest and the apk are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/res $T/r
mkdir -p $T/aar $T/classes $T/test-classes $T/res $T/r $T/test-classes/com/android/tools
res=() packages=()
for kind in main test; do
    out=$T/classes
    [ $kind = test ] && out=$T/test-classes
    for lib in $T/libs/$kind/*; do
        name=$(basename "$lib" | sed 's/\.[a-z]*$//')
        jars=("$lib")
        if [[ $lib == *.aar ]]; then
            unzip -qo "$lib" -d $T/aar/$name
            jars=($T/aar/$name/classes.jar $(ls $T/aar/$name/libs/*.jar 2>/dev/null || true))
            [ $kind = main ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$name/AndroidManifest.xml | head -1))
            if [ $kind = main ] && [ -d $T/aar/$name/res ]; then
                # aapt (API 29) refuses the short <id> tag and the API 31 attribute android:lStar.
                cp -r $T/aar/$name/res $T/res/$name
                find $T/res/$name -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
                res+=(-S $T/res/$name)
            fi
        fi
        for jar in "${jars[@]}"; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $out
        done
    done
    rm -rf $out/module-info.class $out/META-INF/versions
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/r -F $T/resources.ap_
# The app's own R is the committed src/main/java/com/obnevio/damka/kmp/R.java.
rm $T/r/com/obnevio/damka/kmp/R.java
javac -nowarn -d $T/classes $(find $T/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.obnevio.damka.kmp
PROPS
