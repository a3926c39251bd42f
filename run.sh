#!/usr/bin/env bash
# Builds the stand-in host (stubs/) and the mod with the Temurin JDK (--release 21).
#   ./run.sh test               build and run every test
#   ./run.sh start [Holder ...] start the mod in the stand-in host and run those GameTest holders (all when none)
set -euo pipefail
cd "$(dirname "$0")"
JAVA_HOME="$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)"
export JAVA_HOME
export MAVEN_OPTS="${MAVEN_OPTS:-} --enable-native-access=ALL-UNNAMED --sun-misc-unsafe-memory-access=allow"
mvn -B -q -ntp -Dstyle.color=never -f stubs/pom.xml install
case "${1:-test}" in
    test) mvn -B -ntp -Dstyle.color=never test ;;
    start) shift; mvn -B -q -ntp -Dstyle.color=never test-compile exec:exec -Dtests="$*" ;;
    *) echo "usage: $0 [test | start [Holder ...]]" >&2; exit 2 ;;
esac
