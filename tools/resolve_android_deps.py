#!/usr/bin/env python3
"""Gradle-like resolution of an Android dependency graph, for Maven.

Reads top-level coordinates (group:artifact:version, one per line, '#' comments)
and resolves the transitive runtime graph the way Gradle would for an Android app:
  * uses Gradle Module Metadata (.module) when published, else the POM;
  * picks the android (androidJvm) or jvm runtime variant, follows 'available-at'
    (Kotlin-Multiplatform root modules -> *-android / *-jvm);
  * highest requested version wins (no Maven nearest-wins), dependencyConstraints
    raise versions of modules that are in the graph.
Writes a flat Maven POM (packaging pom) that lists every resolved artifact as a
dependency with type aar/jar and a wildcard exclusion, so Maven itself never walks
the (Maven-incompatible) transitive POMs.  Use it as the app's <parent>.

Metadata (.module/.pom) is read from ~/.m2/repository, or fetched from the
repository URL into that same layout when absent.
"""
import json, os, re, sys, urllib.request
import xml.etree.ElementTree as ET

REPO = os.environ["MAVEN_REPO_URL"]  # the URL that Maven prints after "Downloading from central:", up to and including /maven2
LOCAL = os.path.expanduser(os.environ.get("MAVEN_LOCAL_REPO", "~/.m2/repository"))
NS = {"m": "http://maven.apache.org/POM/4.0.0"}


def fetch(g, a, v, ext):
    rel = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
    p = os.path.join(LOCAL, rel)
    miss = p + ".probe-missing"
    if os.path.exists(p):
        return open(p, "rb").read()
    if os.path.exists(miss):
        return None
    try:
        data = urllib.request.urlopen(f"{REPO}/{rel}", timeout=60).read()
    except Exception:
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(miss, "w").close()
        return None
    os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, "wb").write(data)
    return data


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for x in parts:
        if x.isdigit():
            out.append((2, int(x), ""))
        else:
            # pre-release qualifiers sort below release
            q = {"alpha": 0, "beta": 1, "rc": 2}.get(re.sub(r"\d+", "", x.lower()), 0)
            n = int(re.sub(r"\D", "", x) or 0)
            out.append((0, q, str(n).zfill(6)))
    out.append((1, 0, ""))
    return out


def req_version(vspec):
    if isinstance(vspec, dict):
        v = vspec.get("strictly") or vspec.get("requires") or vspec.get("prefer")
    else:
        v = vspec
    if v is None:
        return None
    m = re.fullmatch(r"\[([^,\]]+)\]", v)  # exact range [1.2.3]
    if m:
        return m.group(1)
    m = re.fullmatch(r"[\[(]([^,]*),([^\])]*)[\])]", v)  # range -> take lower bound
    if m:
        return m.group(1) or m.group(2)
    return v


class Node:
    def __init__(self, kind, deps, constraints, file_ext, redirect=None):
        self.kind, self.deps, self.constraints, self.ext, self.redirect = kind, deps, constraints, file_ext, redirect


_cache = {}


def load(g, a, v):
    key = (g, a, v)
    if key in _cache:
        return _cache[key]
    mod = fetch(g, a, v, "module")
    node = None
    if mod:
        m = json.loads(mod)
        cands = []
        for var in m.get("variants", []):
            at = var.get("attributes", {})
            if at.get("org.gradle.category") != "library" or at.get("org.gradle.usage") != "java-runtime":
                continue
            plat = at.get("org.jetbrains.kotlin.platform.type")
            rank = {"androidJvm": 0, None: 1, "jvm": 2}.get(plat)
            if rank is None:
                continue
            cands.append((rank, var))
        if cands:
            cands.sort(key=lambda t: t[0])
            var = cands[0][1]
            if "available-at" in var:
                t = var["available-at"]
                node = Node("redirect", [], [], None, (t["group"], t["module"], t["version"]))
            else:
                deps = []
                for d in var.get("dependencies", []):
                    rv = req_version(d.get("version", {}))
                    if rv:
                        deps.append((d["group"], d["module"], rv))
                cons = []
                for d in var.get("dependencyConstraints", []):
                    rv = req_version(d.get("version", {}))
                    if rv:
                        cons.append((d["group"], d["module"], rv))
                files = [f["name"] for f in var.get("files", [])]
                ext = None
                for f in files:
                    if f.endswith(".aar"):
                        ext = "aar"
                    elif f.endswith(".jar") and ext is None:
                        ext = "jar"
                node = Node("module", deps, cons, ext or "pom")
    if node is None:
        pom = fetch(g, a, v, "pom")
        if pom is None:
            return None  # not served (only an error if this version ends up selected)
        t = ET.fromstring(pom)
        pk = t.find("m:packaging", NS)
        ext = pk.text.strip() if pk is not None else "jar"
        if ext == "bundle":
            ext = "jar"
        props = {p.tag.split("}")[1]: (p.text or "") for p in t.findall("m:properties/*", NS)}
        props["project.version"] = v
        sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda mm: props.get(mm.group(1), mm.group(0)), s or "")
        deps = []
        for d in t.findall("m:dependencies/m:dependency", NS):
            f = lambda k: sub(d.find("m:" + k, NS).text) if d.find("m:" + k, NS) is not None else ""
            if f("scope") in ("test", "provided", "system") or f("optional") == "true":
                continue
            rv = req_version(f("version"))
            if rv:
                deps.append((f("groupId"), f("artifactId"), rv))
        node = Node("pom", deps, [], ext)
    _cache[key] = node
    return node


def resolve(roots, forced):
    selected = {}
    for it in range(50):
        requests = {}
        cons = {}
        seen = set()
        stack = [r for r in roots]
        for (g, a, v) in roots:
            requests.setdefault((g, a), set()).add(v)
        files = {}
        edges = {}
        missing = set()
        while stack:
            g, a, v0 = stack.pop()
            v = forced.get((g, a)) or selected.get((g, a)) or v0
            if (g, a, v) in seen:
                continue
            seen.add((g, a, v))
            n = load(g, a, v)
            if n is None:
                missing.add((g, a, v))
                continue
            if n.redirect:
                rg, ra, rv = n.redirect
                edges.setdefault((g, a), []).append((rg, ra))
                requests.setdefault((rg, ra), set()).add(rv)
                stack.append((rg, ra, rv))
                continue
            if n.ext in ("aar", "jar"):
                files[(g, a)] = n.ext
            for (dg, da, dv) in n.deps:
                edges.setdefault((g, a), []).append((dg, da))
                requests.setdefault((dg, da), set()).add(dv)
                stack.append((dg, da, dv))
            for (cg, ca, cv) in n.constraints:
                cons.setdefault((cg, ca), set()).add(cv)
        new = {}
        for ga, vs in requests.items():
            vs = set(vs) | cons.get(ga, set())
            new[ga] = forced.get(ga) or max(vs, key=vkey)
        if new == selected:
            bad = [m for m in missing if selected.get(m[:2]) == m[2]]
            if bad:
                raise SystemExit(f"selected versions not served: {bad}")
            return selected, files, edges
        selected = new
    raise SystemExit("resolution did not converge")


def main():
    src, out = sys.argv[1], sys.argv[2]
    roots, forced = [], {}
    for line in open(src):
        line = line.split("#")[0].strip()
        if not line:
            continue
        force = line.startswith("!")  # '!g:a:v' forces a version (like Gradle strictly)
        g, a, v = line.lstrip("!").split(":")
        roots.append((g, a, v))
        if force:
            forced[(g, a)] = v
    selected, files, edges = resolve(roots, forced)
    # resource overlay order for aapt (-S: first wins): dependents before dependencies
    post, done = [], set()
    def visit(ga):
        if ga in done:
            return
        done.add(ga)
        for dep in edges.get(ga, []):
            visit(dep)
        post.append(ga)
    for (g, a, v) in roots:
        visit((g, a))
    order = [f"{g}.{a}-{selected[(g, a)]}" for (g, a) in reversed(post) if files.get((g, a)) == "aar"]
    open(os.path.join(os.path.dirname(os.path.abspath(out)), "android-deps-order.txt"), "w").write("\n".join(order) + "\n")
    rows = sorted((g, a, selected[(g, a)], ext) for (g, a), ext in files.items())
    deps = "\n".join(
        f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"{'<type>aar</type>' if ext == 'aar' else ''}"
        f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v, ext in rows)
    pom = f"""<?xml version="1.0" encoding="UTF-8"?>
<!-- GENERATED by tools/resolve_android_deps.py from {os.path.basename(src)}; do not edit. -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>com.ixnerex</groupId>
  <artifactId>android-deps</artifactId>
  <version>1</version>
  <packaging>pom</packaging>
  <dependencies>
{deps}
  </dependencies>
</project>
"""
    open(out, "w").write(pom)
    for g, a, v, ext in rows:
        print(f"{g}:{a}:{v}@{ext}")
    print(f"# {len(rows)} artifacts ({sum(1 for r in rows if r[3]=='aar')} aar)", file=sys.stderr)


if __name__ == "__main__":
    main()
