#!/bin/bash
# Generates R (app and library packages) and the resource package that Robolectric reads,
# and puts each unpacked AAR's classes.jar onto the class path (target/classes).
set -e
cd "$(dirname "$0")/.."
T=target
# an optional argument: another folder for R and the resource package (a compile check beside the build)
OUT=${1:-$T}
mkdir -p $OUT/generated-sources/r $T/classes
RES_ARGS=()
PKGS=()
for a in $T/aar/*.aar; do
  d=${a%.aar}
  [ "$a" -nt "$d" ] && rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "../$(basename "$a")")
done
for d in $T/aar/*/; do
  [ "$OUT" = "$T" ] && [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qqo "../../$d/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AndroidX resources repeat the support library's: only their R class is made
    case "$d" in */androidx.*) ;; *) RES_ARGS+=(-S "$d/res") ;; esac
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$EXTRA" -J $OUT/generated-sources/r -F $OUT/resources.ap_
