#!/usr/bin/env bash
# Machine prerequisites (Debian 12, amd64 or arm64): Debian's aapt v1, android-framework-res (API 29),
# whose framework-res.apk is aapt's -I, and unzip. Skips apt when all are there.
set -euo pipefail
if command -v aapt >/dev/null && command -v unzip >/dev/null \
   && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
SUDO=$([ "$(id -u)" = 0 ] || echo sudo)
$SUDO apt-get update
$SUDO apt-get install -y aapt android-framework-res unzip
