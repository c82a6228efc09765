#!/bin/sh
# Run by exec-maven-plugin (phase generate-sources) right after dependency:copy-dependencies
# has copied every AAR of the dependency graph to <target>/aar/<scope>/<groupId>.<artifactId>-<version>.aar
#   1. unzips each AAR; its classes.jar (and any libs/*.jar) is unzipped into target/classes
#      (compile scope) or target/test-classes (test scope), so both class paths see the classes
#   2. one aapt run over src/main/res + every AAR's res/ writes R.java for the app and for
#      every library package that has an R.txt, plus the resource APK Robolectric loads
# Usage: sh android-prepare.sh <project.build.directory>
set -eu
T=${1:-target}
B=$(cd "$(dirname "$0")" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
PKGS="aapt android-framework-res unzip"

if ! command -v aapt >/dev/null 2>&1 || ! command -v unzip >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  echo "android-prepare: installing $PKGS with apt-get" >&2
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y $PKGS >&2 || { apt-get update >&2 && apt-get install -y $PKGS >&2; }
fi

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
set --                                  # "$@" collects the aapt -S arguments of the libraries
EXTRA="com.weldera.library.base"        # packages that need an R class: the base library reads R from its own
for scope in compile test; do
  [ -d "$T/aar/$scope" ] || continue
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    if [ -d "$d/res" ]; then set -- "$@" -S "$d/res"; fi
    if [ -s "$d/R.txt" ]; then           # a library with a non-empty R.txt reads <its package>.R at run time
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      EXTRA="${EXTRA:+$EXTRA:}$pkg"     # aapt accepts a package twice (two AARs share android.support.graphics.drawable)
    fi
  done
done

# With several -S, aapt gives the leftmost precedence and treats the others as overlays:
# app res first, and --auto-add-overlay so the libraries may add resources of their own.
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "$@" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
