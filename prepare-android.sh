#!/usr/bin/env bash
# Build step (Maven's generate-sources, see pom.xml): unpacks the AARs and jars that
# maven-dependency-plugin fetched into target/libs, puts their classes into target/classes and
# makes com.lanteto.R (final ids), the libraries' R classes and the resource apk with Debian's aapt.
# Needs the Debian packages aapt, android-framework-res and unzip.
set -euo pipefail
T=$1
AARS=$T/aars
CLASSES=$T/classes
mkdir -p "$AARS" "$CLASSES" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

unpack() { unzip -q -o "$1" -d "$CLASSES" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'; }

# Unpacked again whenever the list of fetched libraries changes.
if [ "$(ls "$T/libs")" != "$(cat "$AARS/.unpacked" 2>/dev/null)" ]; then
  for aar in "$T"/libs/*.aar; do
    d=$AARS/$(basename "$aar" .aar)
    rm -rf "$d"; unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unpack "$d/classes.jar"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unpack "$j"; done
    if [ -d "$d/res" ]; then
      # aapt v1 reads neither <id> tags, nor formats on android: attributes, nor "@id/" first uses
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr\s+format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
  for jar in "$T"/libs/*.jar; do unpack "$jar"; done
  ls "$T/libs" > "$AARS/.unpacked"
fi

res=(-S src/main/res)
packages=()
for d in "$AARS"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && packages+=("$p")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.apk" \
  --extra-packages "$extra"

# The manifest too, so Robolectric registers the manifest's receivers (widgets) as Android would.
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.apk" "$PWD/src/main/AndroidManifest.xml" \
  > "$T/test-classes/com/android/tools/test_config.properties"
