#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): brings the AARs, the resources and the sources together.

1. copies src/main/java into target/src-main, less the files listed in excluded-sources.txt, and the
   stand-ins in stubs/ beside them;
2. unzips each AAR that copy-dependencies put in target/aars, extracts its classes into
   target/classes (androidx.test ones into target/test-classes), and rewrites the few resource
   forms Debian's aapt (v1) can't read;
3. runs aapt: R.java for the app's packages and every AAR package, and target/resources.ap_;
4. writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP_PACKAGES = ["com.norvirex.norvirex", "com.norvirex.cau", "com.norvirex.android", "com.chad.library", "com.facebook"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def need_tools():
    missing = [p for p, f in (("aapt", "/usr/bin/aapt"), ("android-framework-res", FRAMEWORK),
                              ("unzip", "/usr/bin/unzip")) if not os.path.exists(f)]
    if missing:
        sys.exit("missing Debian packages: %s\n  install them with: apt-get install -y %s"
                 % (", ".join(missing), " ".join(missing)))


def copy_sources():
    excluded = set()
    path = os.path.join(ROOT, "excluded-sources.txt")
    if os.path.exists(path):
        for line in open(path):
            line = line.split("#", 1)[0].strip()
            if line:
                excluded.add(line)
    src = os.path.join(ROOT, "src/main/java")
    dst = os.path.join(T, "src-main")
    shutil.rmtree(dst, ignore_errors=True)
    for d, _, files in os.walk(src):
        for f in files:
            full = os.path.join(d, f)
            rel = os.path.relpath(full, ROOT)
            if rel in excluded:
                continue
            out = os.path.join(dst, os.path.relpath(full, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(full, out)
    # stand-ins for outside code that can't be had (see README): compiled with the app
    stubs = os.path.join(ROOT, "stubs")
    for d, _, files in os.walk(stubs):
        for f in files:
            if f.endswith((".java", ".kt")):
                full = os.path.join(d, f)
                out = os.path.join(dst, os.path.relpath(full, stubs))
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copy2(full, out)


def fix_values(text):
    # aapt v1 forms
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%[^<]*)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="lStarCompat"/>')
    text = text.replace("android:lStar", "lStarCompat")
    return text


def fix_res(resdir):
    for d in os.listdir(resdir):
        if re.search(r"-v(3\d|4\d)\b", d):
            shutil.rmtree(os.path.join(resdir, d))
    macros = {}
    for f in glob.glob(os.path.join(resdir, "values*/*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    for f in glob.glob(os.path.join(resdir, "*/*.xml")):
        text = open(f, encoding="utf-8").read()
        new = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
        new = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            new = fix_values(new)
        else:
            new = new.replace("android:lStar", "app:lStarCompat") if "xmlns:app" in new else \
                re.sub(r'\s*android:lStar="[^"]*"', "", new)
            new = re.sub(r'="@id/', '="@+id/', new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


def unpack_aars():
    aars = sorted(glob.glob(os.path.join(T, "aars", "*.aar")))
    res_dirs, packages = [], []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar", name)
        stamp = os.path.join(out, ".stamp")
        fresh = not os.path.exists(stamp)
        if fresh:
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, "res")):
                fix_res(os.path.join(out, "res"))
            open(stamp, "w").close()
        classes = os.path.join(T, "test-classes" if name.startswith(("core-1.7", "monitor-")) else "classes")
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if n.endswith(".class") or n.endswith(".kotlin_module"):
                            target = os.path.join(classes, n)
                            if not os.path.exists(target):
                                os.makedirs(os.path.dirname(target), exist_ok=True)
                                with open(target, "wb") as fo:
                                    fo.write(z.read(n))
        manifest = os.path.join(out, "AndroidManifest.xml")
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res) and not name.startswith(("core-1.7", "monitor-")):
            pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
            res_dirs.append(res)
            packages.append(pkg)
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    gen = os.path.join(T, "src-main")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    extra = [p for p in APP_PACKAGES[1:] + packages if p != APP_PACKAGES[0]]
    cmd += ["--custom-package", APP_PACKAGES[0], "--extra-packages", ":".join(sorted(set(extra))),
            "-J", gen, "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode:
        sys.stdout.write(r.stdout)
        sys.exit("aapt failed")
    # the AARs' code reads android:lStar (API 31) under its own name; aapt v1 knows it as lStarCompat
    for d, _, files in os.walk(gen):
        if "R.java" in files:
            path = os.path.join(d, "R.java")
            text = open(path, encoding="utf-8").read()
            new = re.sub(r"(public static (?:final )?int (\w+)_lStarCompat\s*=\s*(\w+);)",
                         r"\1 public static final int \2_android_lStar = \3;", text)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_merged_resources=%s\n" % os.path.join(ROOT, "src/main/res"))
        f.write("android_merged_assets=%s\n" % os.path.join(ROOT, "src/main/assets"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGES[0])


if __name__ == "__main__":
    need_tools()
    copy_sources()
    res_dirs, packages = unpack_aars()
    run_aapt(res_dirs, packages)
    test_config()
