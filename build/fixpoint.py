#!/usr/bin/env python3
"""Developer tool: find the largest set of src/main/java files that compiles: repeatedly compile, exclude erroring files.
Usage: fixpoint.py REPO [initial-log]   (keeps lines with '#' reasons already in excluded-sources.txt)"""
import os, re, subprocess, sys
repo = sys.argv[1]
src = os.path.join(repo, "src/main/java")
allf = sorted(os.path.relpath(os.path.join(d, f), repo) for d, _, fs in os.walk(src) for f in fs)
exf = os.path.join(repo, "excluded-sources.txt")
keep = {}
if os.path.exists(exf):
    for l in open(exf):
        if "#" in l and l.split("#")[0].strip():
            keep[l.split("#")[0].strip()] = l.rstrip("\n")
force = set(l.strip() for l in open(os.environ["FORCE"])) if os.environ.get("FORCE") else set()
excluded = set(keep) | force
if os.environ.get("START"):
    excluded |= set(l.strip() for l in open(os.environ["START"]) if l.strip())
pat = re.compile(r"(/[^\s:]*target/src-main/[^\s:]+\.(?:kt|java))")
def errs(log):
    bad = set()
    for line in log.splitlines():
        if "ERROR" not in line and not line.startswith("e: "):
            continue
        m = pat.search(line)
        if m:
            p = m.group(1).split("target/src-main/")[1]
            bad.add("src/main/java/" + p)
    return bad
def write():
    with open(exf, "w") as f:
        for p in allf:
            if p in excluded:
                f.write(keep.get(p, p) + "\n")
if len(sys.argv) > 2:
    excluded |= errs(open(sys.argv[2]).read())
def clean():
    # drop the classes compiled from project sources, so that a file excluded since is not seen by its dependents
    import glob, shutil
    shutil.rmtree(os.path.join(repo, "target/kotlin-classes"), ignore_errors=True)
    for root in (src, os.path.join(repo, "stubs")):
        for d, _, fs in os.walk(root):
            rel = os.path.relpath(d, root)
            names = {f.rsplit(".", 1)[0] for f in fs if f.endswith((".java", ".kt"))}
            for c in glob.glob(os.path.join(repo, "target/classes", rel, "*.class")):
                b = os.path.basename(c)[:-6].split("$")[0]
                if b in names or b.endswith("Kt") and b[:-2] in names:
                    os.remove(c)
for it in range(40):
    write()
    clean()
    r = subprocess.run(["mvn", "-B", "-o", "-q", "compile"], cwd=repo, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    bad = errs(r.stdout) - excluded
    print(f"iteration {it}: rc={r.returncode} new bad={len(bad)} excluded={len(excluded)}", flush=True)
    if r.returncode == 0:
        break
    if not bad:
        print(r.stdout[-3000:]); sys.exit(1)
    excluded |= bad
print("included:", len(allf) - len(excluded))
