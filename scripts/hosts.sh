#!/usr/bin/env bash
# The setting that points the app's hosts at this machine: a hosts file with every host named in
# the code's URL literals mapped to 127.0.0.1, and a self-signed certificate for all of them that
# the backend stand-in serves and the test JVMs trust.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
hosts=$(grep -rhoE "https?://[A-Za-z0-9.-]+" src/main/java | sed -E 's#https?://##' | grep -E '[a-z]' | sort -u)
{
    echo "127.0.0.1 localhost"
    for h in $hosts; do echo "127.0.0.1 $h"; done
} > target/hosts.new
if ! cmp -s target/hosts.new target/hosts || [ ! -f target/stand-in.p12 ]; then
    mv target/hosts.new target/hosts
    san="dns:localhost,ip:127.0.0.1"
    for h in $hosts; do san="$san,dns:$h"; done
    rm -f target/stand-in.p12
    keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=stand-in" -ext "SAN=$san" -storetype PKCS12 \
        -keystore target/stand-in.p12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
rm -f target/hosts.new
