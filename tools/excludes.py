#!/usr/bin/env python3
"""Recomputes the pom's exclude list: the first-commit files under src/main/java that do not compile
yet, found by compiling the rest until nothing fails (a file that uses a left-out one is left out too).
Run `mvn generate-sources` first; then `python3 tools/excludes.py` rewrites the list in pom.xml
(`--dry` only prints it)."""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
if not os.path.exists("target/cp.txt"):
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                    "-Dmdep.outputFile=target/cp.txt"], check=True, stdout=subprocess.DEVNULL)
jars = [j for j in open("target/cp.txt").read().strip().split(":") if j.endswith(".jar")]
cp = ":".join(jars + ["target/classes"])
r_out = tempfile.mkdtemp() + "/r"  # R of the resources as they are now
aapt = subprocess.run(["bash", "tools/resources.sh"], env=dict(os.environ, R_OUT=r_out, R_ONLY="1"),
                      capture_output=True, text=True)
if aapt.returncode:
    sys.exit("aapt failed:\n" + aapt.stderr[-5000:])
roots = ["src/main/java", "stubs", r_out, "target/generated-sources/apklib"]
sources = sorted(os.path.join(d, f) for r in roots if os.path.isdir(r)
                 for d, _, fs in os.walk(r) for f in fs if f.endswith(".java"))
left_out = set()
while True:
    files = [s for s in sources if s not in left_out]
    out = subprocess.run(["javac", "-d", tempfile.mkdtemp(), "-cp", cp, "-sourcepath", "target/no-sourcepath",
                          "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW",
                          "-encoding", "UTF-8"] + files, capture_output=True, text=True).stderr
    bad = {m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error:", out, re.M)}
    if not bad:
        break
    foreign = [b for b in bad if not b.startswith("src/main/java/")]
    if foreign:
        sys.exit("errors outside the first commit's sources:\n" + "\n".join(
            l for l in out.splitlines() if any(l.startswith(f) for f in foreign))[:20000])
    left_out |= bad
if "--dry" in sys.argv:
    sys.exit("\n".join(sorted(left_out)) + f"\n{len(left_out)} of {len(sources)} files left out")
lines = "".join(f"            <exclude>{p[len('src/main/java/'):]}</exclude>\n" for p in sorted(left_out))
pom = open("pom.xml").read()
pom = re.sub(r"(<!-- EXCLUDES:[^\n]*\n)(.*?)(          </excludes>)", lambda m: m.group(1) + lines + m.group(3),
             pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(left_out)} of {len(sources)} files left out")
