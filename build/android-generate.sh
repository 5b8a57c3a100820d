#!/usr/bin/env bash
# Android's build steps that Maven has no plugin for (run by maven-antrun-plugin at generate-sources):
# unpack the AARs, make R with Debian's aapt, the AIDL interfaces with Debian's aidl, BuildConfig from its
# template, put the AARs' classes on the class path, and tell Robolectric where the resources are.
# Arguments: framework-res.apk, CONSENT_SERVER_URL, CONSENT_EFORM_SERVER_URL, CERTIFICATE_IP
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=$1 SERVER_URL=$2 EFORM_URL=$3 CERT_IP=$4
T=target GEN=target/generated-sources/r
mkdir -p "$T/aar" "$GEN" "$T/aapt" "$T/classes" "$T/test-classes/com/android/tools"

res_args=() packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir="$T/aar/$(basename "$aar" .aar)"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  # aapt 1 rejects the short form <id name="x"/>
  for f in "$dir"/res/values*/*.xml; do
    [ -f "$f" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$f"
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/aapt/resources.ap_" --extra-packages "$extra"

find src/main/aidl -name '*.aidl' -print0 | xargs -0 -r aidl --lang=java -I src/main/aidl -o "$GEN"

mkdir -p "$GEN/com/lorsatix/mplus/knuh"
sed -e "s#@consent.server.url@#$SERVER_URL#" -e "s#@consent.eform.server.url@#$EFORM_URL#" \
    -e "s#@certificate.ip@#$CERT_IP#" \
    src/main/templates/com/lorsatix/mplus/knuh/BuildConfig.java > "$GEN/com/lorsatix/mplus/knuh/BuildConfig.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_custom_package=com.lorsatix.mplus.knuh
PROPS
