#!/bin/sh
# Android steps without the SDK, run by pom.xml (generate-sources) after maven-dependency-plugin
# copied the AARs to target/aar (app) and target/aar-test (Robolectric's androidx.test ones).
# Unzips them, puts their classes where javac/surefire look, and has Debian's aapt write R.java
# (app + each library package with resources) and the resource APK Robolectric reads.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip
fi
T=${1:-$PWD/target}; S=""; P="com.chad.library"
mkdir -p "$T"/classes "$T"/test-classes "$T"/generated-sources/r
for a in "$T"/aar-test/*.aar; do
  unzip -q -o -d "${a%.aar}" "$a" classes.jar
  unzip -q -o -d "$T"/test-classes "${a%.aar}"/classes.jar
done
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -q -o -d "$d" "$a"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o -d "$T"/classes "$j"; fi
  done
  if [ -d "$d"/res ]; then S="$S -S $d/res"; fi
  if [ -s "$d"/R.txt ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I $FW -J "$T"/generated-sources/r --extra-packages "$P" -F "$T"/resources.ap_
# aapt refuses non-ASCII asset names (the two HTML pages): the assets go into the package with jar instead.
if [ -d src/main/assets ]; then jar -u -M -f "$T"/resources.ap_ -C src/main assets; fi
