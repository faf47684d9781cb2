#!/usr/bin/env bash
# Makes the Android parts usable by kotlinc, javac and Robolectric: unpacks each AAR that
# copy-dependencies put in target/aars (classes into target/classes, res for aapt), runs Debian's
# aapt once to make R for every package the code imports and target/resources.ap_, and links the
# files that sources.list names into the one source root the compilers read.
set -euo pipefail
target=${1:-target}
list=${2:-sources.list}
root=$(pwd)
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"

res_args=()
packages=(ru.norrilia.app.korablikandroid ru.evtatia.sdk.auth ru.evtatia.sdk.auth.ui ru.evtatia.sdk.kassa.payments)
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name/>, re-declared android: attrs with a format, nor forward @id/ refs.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' -e 's#</id>##g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"

# The build's list of what is in: sources.list, one file or folder under src/main/java a line.
inc="$target/generated-sources/included"
rm -rf "$inc"
grep -v -e '^#' -e '^\s*$' "$list" | while read -r path; do
  src="$root/src/main/java/$path"
  [ -e "$src" ] || { echo "sources.list: no $path" >&2; exit 1; }
  if [ -d "$src" ]; then
    (cd "$src" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | while read -r f; do
      mkdir -p "$(dirname "$inc/$path/$f")"; ln -sf "$src/$f" "$inc/$path/$f"
    done
  else
    mkdir -p "$(dirname "$inc/$path")"; ln -sf "$src" "$inc/$path"
  fi
done
