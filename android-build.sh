#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs' classes onto the class paths (Maven puts no
# AAR there) and makes R for the app and every library package, and the resource apk, with aapt.
# Also makes target/tls.p12 once: the key and certificate of the local backends, which serve HTTPS
# on 127.0.0.1, and the tests' trust store.
# Usage: android-build.sh <aar dir> <framework-res.apk>
set -e
if [ ! -f target/tls.p12 ]; then
  mkdir -p target
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=127.0.0.1 \
    -ext SAN=ip:127.0.0.1 -storetype PKCS12 -keystore target/tls.p12 -storepass heartlab -noprompt
fi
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
