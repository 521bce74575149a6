#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt: R for the app and for every AAR's package, and the
# resource APK that Robolectric reads. Also puts every AAR's classes where javac and surefire see them.
# Usage: aapt.sh <AARs dir> <R source dir> <classes dir> <resource APK>
set -euo pipefail
aars=$1 gen=$2 classes=$3 apk=$4
cd "$(dirname "$0")/.."
mkdir -p "$gen" "$classes"
res_args=() packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes"
  case $(basename "$aar") in monitor-*|espresso-idling-resource-*) continue;; esac  # test-only: classes alone
  if [ -d "$aar/res" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
