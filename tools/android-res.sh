#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) as:
#   bash tools/android-res.sh <basedir> <build directory>
# Before it, maven-dependency-plugin:build-classpath wrote the paths of the AAR
# dependencies to target/aar-main.txt (compile/runtime scope) and target/aar-test.txt
# (test scope only), ':'-separated.
# 1. Explodes each AAR into target/aar/NN-artifact/ and copies its classes into
#    target/classes (main) or target/test-classes (test).
# 2. Runs Debian's aapt over src/main/res plus every main AAR's res/: R.java for the app
#    and each AAR package (target/generated-sources/r), and target/resources.ap_, which
#    Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail

basedir=$1
target=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: '$tool' not found (apt-get install aapt unzip android-framework-res)" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-res.sh: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_args=()
packages=()
n=0

# explode <list file> <classes dir> <collect resources: yes|no>
explode() {
  local list=$1 classes=$2 collect=$3 aar dir name pkg
  [ -s "$list" ] || return 0
  mapfile -t aars < <(tr ':' '\n' < "$list")
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    name=$(basename "$aar" .aar)
    dir=$(printf '%s/aar/%02d-%s' "$target" "$n" "$name")
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        # unzip warns (harmlessly) when a jar has no META-INF/: hide its chatter, keep its exit code
        unzip -qo "$jar" -d "$classes" -x 'META-INF/*' >/dev/null 2>&1 || { echo "android-res.sh: cannot unzip $jar" >&2; exit 1; }
      fi
    done
    [ "$collect" = yes ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      if [ -n "$pkg" ]; then packages+=("$pkg"); fi
    fi
  done
}

explode "$target/aar-main.txt" "$target/classes" yes
explode "$target/aar-test.txt" "$target/test-classes" no

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

# -S order = priority: the app's res first, then AARs in Maven dependency order.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" "${res_args[@]}" \
  -A "$basedir/src/main/assets" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

echo "android-res.sh: $n AARs exploded; R generated for app + ${extra:-<none>}; $target/resources.ap_ written"
