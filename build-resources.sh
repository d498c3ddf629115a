#!/usr/bin/env bash
# Run by Maven in generate-sources. Compiles the app's and its AARs' resources with Debian's aapt2, links them into
# target/resources.ap_ (read by Robolectric) and R.java for the app and every library package, and puts each AAR's
# classes.jar on the class paths. androidx.cardview.R is the first commit's own file: the stable ids keep its numbers
# and no other is generated.
set -euo pipefail
T=target; C=$T/aapt2
rm -rf $C $T/generated-sources/r; mkdir -p $C $T/classes $T/test-classes $T/generated-sources/r
for a in $T/aars/*.aar $T/test-aars/*.aar; do [ -d "${a%.aar}" ] || unzip -qo "$a" -d "${a%.aar}"; done
libs=(); pkgs=()
for d in $T/aars/*/; do
  n=$(basename "$d")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $C/$n.zip
    libs+=(-R $C/$n.zip)
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != androidx.cardview ] && pkgs+=("$p")
done
for d in $T/test-aars/*/; do [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes; done
aapt2 compile --dir src/main/res -o $C/app.zip
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml "${libs[@]}" -R $C/app.zip --auto-add-overlay \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --stable-ids stable-ids.txt
