#!/usr/bin/env bash
# Compiles the whole tree (src/main/java, stubs/, R) with the build's class path, the pom's list of files outside
# the build ignored, and prints how many javac errors are left (the log: target/whole-tree.log).
# With --update it then rewrites that list in pom.xml: a file stays out while it, or a file it needs, fails.
set -uo pipefail
cd "$(dirname "$0")/.."
mvn -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null || exit 1
cp="target/classes:$(cat target/classpath.txt)"
compile() {
  rm -rf target/whole-tree && mkdir -p target/whole-tree
  javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -d target/whole-tree -cp "$cp" "$@" 2>&1 | grep -E '^[^ ].*\.java:[0-9]+: error:' || true
}
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null | sort > target/all-files.txt
compile @target/all-files.txt > target/whole-tree.log
echo "errors left in the whole tree: $(wc -l < target/whole-tree.log)"
[ "${1:-}" = "--update" ] || exit 0
cp target/all-files.txt target/in.txt
while compile @target/in.txt > target/round.log; [ -s target/round.log ]; do
  cut -d: -f1 target/round.log | sort -u > target/failed.txt
  grep -vxF -f target/failed.txt target/in.txt > target/next.txt; mv target/next.txt target/in.txt
done
grep '^src/main/java/' target/all-files.txt | grep -vxF -f target/in.txt | sed 's#^src/main/java/##' > target/outside.txt
python3 - <<'PY'
import re
out = [l.strip() for l in open('target/outside.txt') if l.strip()]
pom = open('pom.xml').read()
items = ''.join(f'                <exclude>{f}</exclude>\n' for f in out)
pom = re.sub(r'(<!-- First-commit files still outside the build[^\n]*\n\s*<excludes>\n)(.*?)( *</excludes>)',
             lambda m: m.group(1) + items + m.group(3), pom, count=1, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f"files outside the build: {len(out)}")
PY
