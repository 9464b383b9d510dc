#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs' classes onto the class paths (Maven puts no
# AAR there) and makes R for the app and every library package, and the resource apk, with aapt.
# Usage: android-build.sh <aar dir> <framework-res.apk>
set -e
aars=$1
unpack() {
  for a in "$1"/*.aar; do
    d=${a%.aar}
    rm -rf "$d"; mkdir -p "$d" "$2"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
    done
  done
}
unpack "$aars/main" target/classes
unpack "$aars/test" target/test-classes
res=(-S src/main/res); pkgs=()
for d in "$aars"/main/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$2" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/heartlab.apk
