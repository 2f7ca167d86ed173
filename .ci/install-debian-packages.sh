#!/bin/sh
# Debian packages the Maven build calls: aapt (v1) and the framework-res.apk it links against,
# unzip (to open the .aar files), gcc and libc6-dev (libkeys.so from src/main/cpp).
set -e
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq --no-install-recommends aapt android-framework-res unzip gcc libc6-dev >/dev/null
aapt version
