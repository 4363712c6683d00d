#!/usr/bin/env bash
# Stand-in for the Android Gradle plugin's steps, run by Maven in generate-sources:
#  1. src/main/java less the files named in build/not-built.txt -> target/src-main (the source root)
#  2. classes.jar (+ libs/*.jar) of every unpacked AAR -> target/classes (test AARs -> target/test-classes)
#  3. aapt: app res + every AAR's res -> R.java for the app and each AAR package, and a resource apk (.ap_)
#  4. com/android/tools/test_config.properties on the test class path, which tells Robolectric where they are
set -euo pipefail
BASE=$1
TARGET=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

SRC="$TARGET/src-main"
rm -rf "$SRC"; mkdir -p "$SRC"
(cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | { grep -vxF -f <(grep -v "^#" "$BASE/build/not-built.txt" | sed "/^$/d") || true; } \
  | (cd "$BASE/src/main/java" && xargs -r cp --parents -t "$SRC")

mkdir -p "$TARGET/classes" "$TARGET/test-classes/com/android/tools" "$TARGET/android"

for f in "$TARGET"/aars/*/*.aar; do
  [ -f "$f" ] || continue
  d="${f%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done

unpack_classes() { # $1 = aars dir, $2 = classes dir
  [ -d "$1" ] || return 0
  for aar in "$1"/*/; do
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
    done
  done
  return 0
}
unpack_classes "$TARGET/aars/main" "$TARGET/classes"
unpack_classes "$TARGET/aars/test" "$TARGET/test-classes"

# resource dirs: the app's first (it wins), then each AAR's; the packages of those AARs get an R class too
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for aar in "$TARGET"/aars/main/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    RES_ARGS+=(-S "${aar}res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

ASSETS="$BASE/src/main/assets"; [ -d "$ASSETS" ] || { ASSETS="$TARGET/android/assets"; mkdir -p "$ASSETS"; }
APK="$TARGET/android/resources.ap_"
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  --extra-packages "$EXTRA" \
  -J "$TARGET/generated-sources/r" \
  -F "$APK"

PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=$PKG
EOP
echo "sources: $(find "$SRC" -type f | wc -l) files; R for $PKG:$EXTRA"

# 5. the local backend's TLS key (the php host and the place API are https), made once: the server
#    loads tls.p12, the test JVM trusts trust.p12 and maps the place API's fixed host to 127.0.0.1 by
#    the hosts file (surefire argLine), and the older version's fixed hosts m.delivery.example (order cancel) and m.delivery-app.example (okcashbag) too; the key names the fixed https hosts
TLS="$TARGET/backend"
KEYTOOL=$(command -v keytool || echo "${JAVA_HOME:-/usr}/bin/keytool")
if [ ! -f "$TLS/tls.p12" ] || [ ! -f "$TLS/trust.p12" ]; then
  mkdir -p "$TLS"; rm -f "$TLS/tls.p12" "$TLS/trust.p12" "$TLS/tls.crt"
  "$KEYTOOL" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1,dns:place-api.example,dns:m.delivery.example,dns:m.delivery-app.example \
    -storetype PKCS12 -keystore "$TLS/tls.p12" -storepass localbackend -keypass localbackend
  "$KEYTOOL" -exportcert -alias backend -keystore "$TLS/tls.p12" -storepass localbackend -rfc -file "$TLS/tls.crt"
  "$KEYTOOL" -importcert -noprompt -alias backend -file "$TLS/tls.crt" \
    -storetype PKCS12 -keystore "$TLS/trust.p12" -storepass localbackend
fi
printf '127.0.0.1 localhost place-api.example m.delivery.example m.delivery-app.example m.intro-service.example %s\n' "$(hostname 2>/dev/null || echo localhost)" > "$TLS/hosts"
