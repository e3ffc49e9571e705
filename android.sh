#!/usr/bin/env bash
# Does what Maven cannot, before Maven resolves: merges the Android libraries of android-libs.txt
# into build/android-libs.jar, and compiles the app's resources with aapt into build/gen (R.java)
# and build/res.apk, which Robolectric reads through build/test-config.
set -euo pipefail
cd "$(dirname "$0")"
B=build
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if [ ! -f $B/android-libs.jar ]; then
  rm -rf $B && mkdir -p $B/lib $B/classes $B/res
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>libs</groupId><artifactId>libs</artifactId><version>1</version><dependencies>'
    grep -v '^#' android-libs.txt | while IFS=': ' read -r g a v t; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'
  } > $B/libs-pom.xml
  mvn -q -f $B/libs-pom.xml dependency:copy-dependencies -DoutputDirectory=lib
  for f in $B/lib/*; do
    n=$(basename "$f")
    case "$f" in
      *.jar) unzip -qo "$f" -d $B/classes ;;
      *.aar)
        mkdir -p "$B/aar/$n"
        unzip -qo "$f" -d "$B/aar/$n"
        [ -f "$B/aar/$n/classes.jar" ] && unzip -qo "$B/aar/$n/classes.jar" -d $B/classes
        if [ -d "$B/aar/$n/res" ]; then
          cp -r "$B/aar/$n/res" "$B/res/$n"
          # aapt 1 reads neither <id name=".."/> nor the API 31 attribute android:lStar.
          find "$B/res/$n" -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr name="android:lStar"\s*\/>/d' {} +
        fi
        if [ -s "$B/aar/$n/R.txt" ]; then
          sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/aar/$n/AndroidManifest.xml" | head -1 >> $B/packages.txt
        fi ;;
    esac
  done
  (cd $B/classes && jar cfM ../android-libs.jar .)
fi
rm -rf $B/gen && mkdir -p $B/gen $B/test-config/com/android/tools
res=()
for d in $B/res/*; do res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -I $FRAMEWORK -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -J $B/gen -F $B/res.apk --extra-packages "$(sort -u $B/packages.txt | paste -sd:)"
cat > $B/test-config/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$B/res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.meldelor.habitstreak
EOF
