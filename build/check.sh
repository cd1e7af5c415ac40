#!/bin/bash
# Compile check beside the Maven build (for work in progress): bash build/check.sh NAME [files...]
# Regenerates R into /tmp/check-NAME and compiles the named files (default: all main sources and stubs/libs),
# resolving other classes from src/main/java and stubs/libs. Prints javac's errors.
set -e
cd "$(dirname "$0")/.."
N=${1:?name}; shift
O=/tmp/check-$N
rm -rf $O/classes; mkdir -p $O/classes
bash build/aapt.sh $O >/dev/null
[ -f /tmp/cp.txt ] || { mvn -q -B dependency:build-classpath -Dmdep.outputFile=/tmp/cp_raw.txt -Dmdep.includeScope=test >/dev/null; echo "$(tr ':' '\n' </tmp/cp_raw.txt | grep -v '\.aar$' | paste -sd:):$PWD/target/classes" > /tmp/cp.txt; }
FILES=("$@"); [ ${#FILES[@]} = 0 ] && FILES=($(find src/main/java stubs/libs -name '*.java' 2>/dev/null))
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 10000 -d $O/classes -cp "$(cat /tmp/cp.txt)" \
  -sourcepath src/main/java:stubs/libs:$O/generated-sources/r "${FILES[@]}" $O/generated-sources/r/ccc/ooo/cn/yiyapp/R.java 2>&1 || true
