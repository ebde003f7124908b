#!/usr/bin/env python3
"""Build-time glue for using real AARs with Maven + Robolectric.

Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
unpacked every aar-typed dependency to target/aars/<name>/.
  1. classes.jar (and libs/*.jar) of every AAR -> extracted into target/classes
     (so kotlinc/javac/surefire see them without any classpath plumbing);
  2. aapt (v1) merges app res + every AAR's res against framework-res.apk,
     generating R.java for the app package and every library package, and
     packages target/android/resources.ap_;
  3. writes com/android/tools/test_config.properties (read by Robolectric).
  4. links src/main/java and stubs/ into target/staged-src, less the files that the
     pom's staged.exclude list keeps out of the build;
  5. writes an R class for each of the app's own other R packages (own.r.packages),
     holding the symbols of src/main/res.
Usage: android_prepare.py <basedir> <app_package> <own R packages, comma-separated> <excluded paths>
"""
import os, re, shutil, subprocess, sys, zipfile, time

base = os.path.abspath(sys.argv[1])
app_pkg = sys.argv[2]
own_pkgs = [x for x in re.split(r"[\s,]+", sys.argv[3]) if x]
excluded = [x for x in re.split(r"[\s,]+", sys.argv[4]) if x] if len(sys.argv) > 4 else []
fw = "/usr/share/android-framework-res/framework-res.apk"
tgt = os.path.join(base, "target")
aars = os.path.join(tgt, "aars")
classes = os.path.join(tgt, "classes")
gen = os.path.join(tgt, "generated-sources", "r")
outdir = os.path.join(tgt, "android")
patched_root = os.path.join(outdir, "patched-res")
t0 = time.time()

# API>29 android: attributes that API-29 framework-res lacks; their references are
# stripped from library resources before aapt runs.  Filled by scan below.
FW_MISSING_ATTRS = set()


def pkg_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


# unpack target/aar-files/*.aar (copied there by maven-dependency-plugin copy-dependencies)
aar_files = os.path.join(tgt, "aar-files")
for f in sorted(os.listdir(aar_files)) if os.path.isdir(aar_files) else []:
    if f.endswith(".aar"):
        dst = os.path.join(aars, f[:-4])
        if not os.path.isdir(dst):
            with zipfile.ZipFile(os.path.join(aar_files, f)) as z:
                z.extractall(dst)

libs = []
for d in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    p = os.path.join(aars, d)
    man = os.path.join(p, "AndroidManifest.xml")
    if not os.path.isfile(man):
        continue
    libs.append((d, p, pkg_of(man)))

# order libraries dependents-first (aapt -S: first directory wins on conflicts)
order_file = os.path.join(base, "android-deps-order.txt")
if os.path.isfile(order_file):
    rank = {n.strip(): i for i, n in enumerate(open(order_file)) if n.strip()}
    libs.sort(key=lambda l: (rank.get(l[0], len(rank)), l[0]))

# 1. classes
os.makedirs(classes, exist_ok=True)
stamp = os.path.join(outdir, "classes.stamp")
sig = "\n".join(d for d, _, _ in libs)
if not (os.path.exists(stamp) and open(stamp).read() == sig):
    for d, p, _ in libs:
        jars = [os.path.join(p, "classes.jar")]
        ld = os.path.join(p, "libs")
        if os.path.isdir(ld):
            jars += [os.path.join(ld, j) for j in os.listdir(ld) if j.endswith(".jar")]
        for j in jars:
            if os.path.isfile(j):
                with zipfile.ZipFile(j) as z:
                    for n in z.namelist():
                        if n.endswith("/") or n.upper().startswith("META-INF/MANIFEST") or n.startswith("META-INF/versions/"):
                            continue
                        z.extract(n, classes)
    os.makedirs(outdir, exist_ok=True)
    open(stamp, "w").write(sig)

# 2. resources
res_dirs = []
pkgs = []
for d, p, pkg in libs:
    r = os.path.join(p, "res")
    if os.path.isdir(r) and any(os.scandir(r)):
        res_dirs.append((d, r))
    if pkg and pkg != app_pkg and pkg not in pkgs and (os.path.isfile(os.path.join(p, "R.txt")) and os.path.getsize(os.path.join(p, "R.txt")) > 0):
        pkgs.append(pkg)

# --- normalize aapt2-era library resources into what aapt v1 accepts ---------
ID_RE = re.compile(r'<id\s+name="([^"]+)"\s*/>')
MACRO_RE = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
STYLEABLE_RE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR_RE = re.compile(r'<attr\s+name="([^"]+)"[^>]*?(/>|>.*?</attr>)', re.S)
macros = {}
for d, r in res_dirs:
    for sub in os.listdir(r):
        if sub.startswith("values"):
            for fn in os.listdir(os.path.join(r, sub)):
                if fn.endswith(".xml"):
                    for m in MACRO_RE.finditer(open(os.path.join(r, sub, fn), encoding="utf-8").read()):
                        macros[m.group(1)] = m.group(2).strip()
def expand(text):
    for _ in range(5):
        if "@macro/" not in text:
            break
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    return text
def dedupe_styleable(m):
    seen, out, pos = set(), [], 0
    body = m.group(2)
    for a in ATTR_RE.finditer(body):
        out.append(body[pos:a.start()])
        if a.group(1) not in seen:
            out.append(a.group(0))
        seen.add(a.group(1))
        pos = a.end()
    out.append(body[pos:])
    return m.group(1) + "".join(out) + m.group(3)
def strip_missing_android_attrs(text):
    for a in FW_MISSING_ATTRS:
        # declare-styleable references and style items / xml attributes using them
        text = re.sub(r'\s*<attr name="android:%s"\s*/>' % a, "", text)
        text = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % a, "", text)
        text = re.sub(r'\s+android:%s="[^"]*"' % a, "", text)
    return text
norm_root = os.path.join(outdir, "res")
if os.path.exists(norm_root):
    shutil.rmtree(norm_root)
norm_dirs = []
MAX_API = 29  # level of framework-res.apk given to aapt -I
def too_new(dirname):
    m = re.search(r'-v(\d+)(?:-|$)', dirname)
    return bool(m and int(m.group(1)) > MAX_API)
# android: attributes known to the framework-res we compile against
fw_attrs_cache = os.path.join(outdir, "fw-attrs.txt")
if not os.path.exists(fw_attrs_cache):
    dump = subprocess.run(["aapt", "dump", "resources", fw], capture_output=True, text=True).stdout
    os.makedirs(outdir, exist_ok=True)
    open(fw_attrs_cache, "w").write("\n".join(sorted(set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', dump)))))
fw_attrs = set(open(fw_attrs_cache).read().split())
for d, r in res_dirs:
    dst = os.path.join(norm_root, d)
    shutil.copytree(r, dst, ignore=lambda src, names: [n for n in names if src == r and too_new(n)])
    for root, _, files in os.walk(dst):
        for fn in files:
            if fn.endswith(".xml"):
                for a in re.findall(r'(?:<attr name="|<item name="|\s)android:(\w+)(?:"|=)', open(os.path.join(root, fn), encoding="utf-8").read()):
                    if a not in fw_attrs:
                        FW_MISSING_ATTRS.add(a)
print("android_prepare: android attrs missing from framework-res, stripped from library res:", sorted(FW_MISSING_ATTRS))
for d, r in res_dirs:
    dst = os.path.join(norm_root, d)
    for root, _, files in os.walk(dst):
        for fn in files:
            if not fn.endswith(".xml"):
                continue
            fp = os.path.join(root, fn)
            t = open(fp, encoding="utf-8").read()
            t2 = t
            if os.path.basename(root).startswith("values"):
                t2 = MACRO_RE.sub("", t2)
                t2 = ID_RE.sub(lambda m: '<item name="%s" type="id"/>' % m.group(1), t2)
                t2 = STYLEABLE_RE.sub(dedupe_styleable, t2)
                # aapt2 accepts a fraction in <dimen>; aapt v1 needs an explicit format
                t2 = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t2)
                # aapt2 tolerates a format on a framework attr inside declare-styleable; aapt v1 does not
                t2 = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:\w+)"\s*/>', r'<attr name="\1"/>', t2)
            t2 = expand(t2)
            t2 = strip_missing_android_attrs(t2)
            if t2 != t:
                open(fp, "w", encoding="utf-8").write(t2)
    norm_dirs.append((d, dst))
# aapt2 accepts forward @id/x references to ids declared later with @+id/x; aapt v1 does
# not, so every @+id of the libraries is declared up front in a lowest-priority res dir.
ids = set()
for d, dst in norm_dirs:
    for root, _, files in os.walk(dst):
        for fn in files:
            if fn.endswith(".xml"):
                ids.update(re.findall(r'@\+id/(\w+)', open(os.path.join(root, fn), encoding="utf-8").read()))
ids_dir = os.path.join(norm_root, "_ids", "values")
os.makedirs(ids_dir)
open(os.path.join(ids_dir, "ids.xml"), "w").write("<resources>\n" + "".join(
    '  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
norm_dirs.append(("_ids", os.path.dirname(ids_dir)))
res_dirs = norm_dirs

if os.path.exists(gen):
    shutil.rmtree(gen)
os.makedirs(gen)
os.makedirs(outdir, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-I", fw, "-J", gen, "-F", os.path.join(outdir, "resources.ap_"),
       "--output-text-symbols", outdir]
app_res = os.path.join(base, "src/main/res")
if os.path.isdir(app_res):
    cmd += ["-S", app_res]
for d, r in res_dirs:
    cmd += ["-S", r]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
open(os.path.join(outdir, "aapt-cmd.txt"), "w").write(" ".join(cmd))
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stdout + r.stderr)
    sys.exit("aapt failed")

# 2b. library R classes (like AGP for non-namespaced libraries): one R per library
# package with only the symbols of that library's R.txt, non-final, values taken from
# the merged table.  Styleables are rebuilt (sorted by attr id) so that framework attrs
# unknown to framework-res (e.g. android:lStar) keep their real id and index.
def parse_rtxt(path):
    out = []
    for line in open(path, encoding="utf-8"):
        p = line.split(None, 3)
        if len(p) >= 4:
            out.append((p[0], p[1], p[2], p[3].strip()))
    return out
app_syms = {}
for kind, typ, name, val in parse_rtxt(os.path.join(outdir, "R.txt")):
    app_syms[(typ, name)] = val
lib_syms = {}   # pkg -> {(type,name): value}
lib_sty = {}    # pkg -> {styleable: (lib_array, [(idx, child)])}
for d, p, pkg in libs:
    rt = os.path.join(p, "R.txt")
    if not (pkg and pkg != app_pkg and os.path.isfile(rt) and os.path.getsize(rt) > 0):
        continue
    syms = lib_syms.setdefault(pkg, {})
    sty = lib_sty.setdefault(pkg, {})
    cur = None
    for kind, typ, name, val in parse_rtxt(rt):
        if typ == "styleable":
            if kind == "int[]":
                cur = name
                sty[name] = ([x.strip() for x in val.strip("{} ").split(",") if x.strip()], [])
            elif cur and name.startswith(cur + "_"):
                sty[cur][1].append((int(val), name[len(cur) + 1:]))
        else:
            syms[(typ, name)] = val
missing_syms = 0
for pkg in sorted(lib_syms):
    by_type = {}
    for (typ, name) in sorted(lib_syms[pkg]):
        v = app_syms.get((typ, name))
        if v is None:
            missing_syms += 1
            v = "0x0"
        by_type.setdefault(typ, []).append("public static int %s = %s;" % (name, v))
    sty_lines = []
    for sname, (lib_arr, children) in sorted(lib_sty[pkg].items()):
        entries = []
        for idx, child in children:
            if child.startswith("android_") and idx < len(lib_arr) and int(lib_arr[idx], 16) != 0:
                aid = int(lib_arr[idx], 16)
            else:
                v = app_syms.get(("attr", child))
                aid = int(v, 16) if v else 0
            entries.append((aid, child))
        entries.sort()
        sty_lines.append("public static int[] %s = { %s };" % (sname, ", ".join("0x%08x" % a for a, _ in entries)))
        for i, (a, child) in enumerate(entries):
            sty_lines.append("public static int %s_%s = %d;" % (sname, child, i))
    if sty_lines:
        by_type["styleable"] = sty_lines
    src = ["package %s;" % pkg, "", "public final class R {", "  private R() {}"]
    for typ in sorted(by_type):
        src.append("  public static final class %s {" % typ)
        src.append("    private %s() {}" % typ)
        src += ["    " + l for l in by_type[typ]]
        src.append("  }")
    src.append("}")
    pdir = os.path.join(gen, *pkg.split("."))
    os.makedirs(pdir, exist_ok=True)
    open(os.path.join(pdir, "R.java"), "w").write("\n".join(src) + "\n")
print(f"android_prepare: R classes for {len(lib_syms)} library packages ({missing_syms} symbols absent from the merged table -> 0)")

# 3. Robolectric build-system config
cfg_dir = os.path.join(tgt, "generated-test-resources", "com", "android", "tools")
os.makedirs(cfg_dir, exist_ok=True)
with open(os.path.join(cfg_dir, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={os.path.join(base, 'src/main/AndroidManifest.xml')}\n")
    f.write(f"android_resource_apk={os.path.join(outdir, 'resources.ap_')}\n")
    f.write(f"android_custom_package={app_pkg}\n")
# 4. staged sources: a tree of links to every source file that is in the build
import fnmatch
staged = os.path.join(tgt, "staged-src")
if os.path.exists(staged):
    shutil.rmtree(staged)
os.makedirs(staged)
kept = left = 0
for root_name in ("src/main/java", "stubs"):
    root = os.path.join(base, root_name)
    for d, _, files in os.walk(root):
        for fn in files:
            src_file = os.path.join(d, fn)
            rel = os.path.relpath(src_file, root)
            if root_name == "src/main/java" and any(rel == e or rel.startswith(e.rstrip("/") + "/") or fnmatch.fnmatch(rel, e) for e in excluded):
                left += 1
                continue
            dst = os.path.join(staged, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(src_file, dst)
            kept += 1
print(f"android_prepare: {kept} source files in the build, {left} left out by staged.exclude")

# 5. the app's own other R packages: the symbols that src/main/res defines, values from the merged table
own = set()
app_res_dir = os.path.join(base, "src/main/res")
VALUE_RE = re.compile(r'<(string|color|dimen|style|attr|declare-styleable|integer|bool|array|string-array|integer-array|plurals|item|drawable|fraction)\s[^>]*?name="([^"]+)"[^>]*>', re.S)
for d, _, files in os.walk(app_res_dir) if os.path.isdir(app_res_dir) else []:
    kind = os.path.basename(d).split("-")[0]
    for fn in files:
        text = open(os.path.join(d, fn), encoding="utf-8", errors="replace").read() if fn.endswith(".xml") else ""
        if kind == "values":
            for tag, name in VALUE_RE.findall(text):
                typ = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(tag, tag)
                if tag == "item":
                    mm = re.search(r'<item\s[^>]*name="%s"[^>]*type="(\w+)"|<item\s[^>]*type="(\w+)"[^>]*name="%s"' % (re.escape(name), re.escape(name)), text)
                    if not mm:
                        continue
                    typ = mm.group(1) or mm.group(2)
                own.add((typ, name.replace(".", "_").replace(":", "_")))
        else:
            own.add((kind, fn.split(".")[0]))
        own.update(("id", i) for i in re.findall(r'@\+id/(\w+)', text))
own_styleables = [n for t, n in own if t == "styleable"]
rows = [(k, t, n, v) for k, t, n, v in parse_rtxt(os.path.join(outdir, "R.txt"))
        if (t, n) in own or (t == "styleable" and any(n.startswith(o + "_") for o in own_styleables))]
for pkg in own_pkgs:
    by_type = {}
    for k, t, n, v in rows:
        v = v if k == "int" else "{ %s }" % v.strip("{} ")
        by_type.setdefault(t, []).append("public static final %s %s = %s;" % (k, n, v))
    src = ["package %s;" % pkg, "", "public final class R {", "  private R() {}"]
    for typ in sorted(by_type):
        src += ["  public static final class %s {" % typ, "    private %s() {}" % typ] + ["    " + l for l in by_type[typ]] + ["  }"]
    src.append("}")
    pdir = os.path.join(gen, *pkg.split("."))
    os.makedirs(pdir, exist_ok=True)
    open(os.path.join(pdir, "R.java"), "w").write("\n".join(src) + "\n")
print(f"android_prepare: R classes for {len(own_pkgs)} own packages ({len(rows)} symbols each)")
print(f"android_prepare: {len(libs)} aars, {len(res_dirs)} res dirs, {len(pkgs)} R packages, {time.time()-t0:.1f}s")
