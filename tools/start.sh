#!/usr/bin/env bash
# The start: the config server's stand-in on 127.0.0.1:8089 (the proxy that the build points
# the app at), then the app under Robolectric from its launcher (src/test/java/com/example/AppStart.java).
set -euo pipefail
cd "$(dirname "$0")/.."
java stubs/configserver/ConfigServer.java 8089 stubs/configserver/flashlight.json &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=AppStart -Drobolectric.logging=stdout "$@" | grep -v '^Invalid ID'
