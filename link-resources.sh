#!/usr/bin/env bash
# Resources at each build: puts each AAR's classes on the classpath (target/classes), compiles the
# AARs' res/ and the app's with Debian's aapt2, links them against framework-res.apk with the ids
# of the committed R.java kept (--stable-ids), generates the library R classes (compiled into
# target/classes) and points Robolectric at the linked apk.
# Usage: link-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
T=$1; FW=$2
cd "$(dirname "$0")"
A=$T/aars; Z=$T/res-zips; GEN=$T/generated-sources/r
rm -rf "$A" "$Z" "$GEN"
mkdir -p "$A" "$Z" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
for f in "$T"/aar-files/*.aar; do unzip -qo "$f" -d "$A/$(basename "$f" .aar)"; done
overlays=(); pkgs=(cn.sylarex.android.support)
for d in "$A"/*/; do
  n=$(basename "$d")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  # support-compat 28 is here for ARouter's android.support.v4 calls only, not its resources
  if [ "$n" != support-compat ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # API 31 resources name framework attributes that the API 29 framework-res lacks
    rm -rf "$d"/res/*-v31
    aapt2 compile --dir "$d/res" -o "$Z/$n.zip"
    overlays+=(-R "$Z/$n.zip")
  fi
  if [ "$n" != support-compat ] && [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o "$Z/app.zip"
awk '/static final class/ { t = $5 }
     /static final int/ { n = $5; v = $7; sub(";", "", v); if (t == "style") gsub("_", ".", n);
                          printf "cn.sylarex.android.grid:%s/%s = 0x%08x\n", t, n, v }' \
  src/main/java/cn/sylarex/android/grid/R.java > "$T/stable-ids.txt"
aapt2 link -o "$T/app.apk" -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R "$Z/app.zip" --java "$GEN" --stable-ids "$T/stable-ids.txt" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f "$GEN/cn/sylarex/android/grid/R.java"
# compiled here, not as sources: Kotlin resolves the AARs' nested classes wrongly beside R sources
find "$GEN" -name R.java -print0 | xargs -0 javac -nowarn -encoding UTF-8 -d "$T/classes"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.apk
android_custom_package=cn.sylarex.android.grid
CONF
