#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AndroidX AARs that the dependency plugin copied to
target/aars, puts their classes on the class path, rewrites the parts of their res/ that Debian's aapt (v1) can't read,
links them with the app's resources (R.java for the app and the library packages, target/resources.ap_ with the
assets) and tells Robolectric where the manifest and the resource package are.

The ids of the two committed R classes (androidx.cardview, androidx.recyclerview) are pinned in a generated public.xml,
so the resource table gives those resources exactly the values that the committed files hold."""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.calnevio.org.nasai"
# Library packages whose classes read their own R; cardview and recyclerview use the committed R classes.
EXTRA_PACKAGES = ["androidx.activity", "androidx.appcompat", "androidx.appcompat.resources", "androidx.core",
                  "androidx.customview.poolingcontainer", "androidx.drawerlayout", "androidx.fragment",
                  "androidx.lifecycle.runtime", "androidx.lifecycle.viewmodel", "androidx.savedstate",
                  "androidx.startup", "androidx.transition"]
# material is on the class path for its BottomNavigationView type only; none of its views is inflated.
NO_RESOURCES = ("material-",)
TEST_ONLY = ("monitor-", "espresso-")
TYPE_IDS = {"attr": 0x03, "color": 0x05, "dimen": 0x06, "id": 0x08, "style": 0x10}

# Framework attributes newer than the API 29 framework-res.apk that aapt links against.
framework_attrs = set()


def load_framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    framework_attrs.update(re.findall(r"android:attr/(\w+)", out))


def api_level(qualifiers):
    m = re.search(r"-v(\d+)$", qualifiers)
    return int(m.group(1)) if m else 0


def rewrite_values(text):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", r'<item type="dimen" name="\1">\2</item>', text)

    def styleable_attr(m):
        name = m.group(1)
        if name in framework_attrs:
            return '<attr name="android:%s"/>' % name
        return '<attr name="android_%s" format="float"/>' % name
    text = re.sub(r"<attr (?:format=\"[^\"]*\" )?name=\"android:(\w+)\"[^/]*/>", styleable_attr, text)
    text = re.sub(r"\s*<item name=\"android:(\w+)\">[^<]*</item>",
                  lambda m: m.group(0) if m.group(1) in framework_attrs else "", text)
    return text


def rewrite_xml(text):
    return re.sub(r"\s+android:(\w+)=\"[^\"]*\"",
                  lambda m: m.group(0) if m.group(1) in framework_attrs else "", text)


def copy_library_res(src, dst):
    for qual in sorted(os.listdir(src)):
        if api_level(qual) >= 30:
            continue
        for path in glob.glob(os.path.join(src, qual, "*")):
            target = os.path.join(dst, qual, os.path.basename(path))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            if path.endswith(".xml"):
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                text = rewrite_values(text) if qual.startswith("values") else rewrite_xml(text)
                with open(target, "w", encoding="utf-8") as f:
                    f.write(text)
            else:
                shutil.copy(path, target)


def unpack_aars():
    res_dirs = []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, "test-classes" if name.startswith(TEST_ONLY) else "classes")
        unpacked = os.path.join(T, "aar", name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(unpacked)
        for jar in [os.path.join(unpacked, "classes.jar")] + glob.glob(os.path.join(unpacked, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(dest, [n for n in z.namelist() if not n.startswith("META-INF/")])
        if os.path.isdir(os.path.join(unpacked, "res")) and not name.startswith(NO_RESOURCES + TEST_ONLY):
            res = os.path.join(T, "libres", name)
            copy_library_res(os.path.join(unpacked, "res"), res)
            if os.path.isdir(res):
                res_dirs.append(res)
    return res_dirs


def int_fields(r_java):
    """(class, field, value) of each int field of an R.java, javac's or aapt's layout."""
    kind = None
    for line in open(r_java, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(\w+);", line)
        if m:
            yield kind, m.group(1), int(m.group(2), 0)


def committed_ids():
    """(type, resource name, id) of each non-styleable field of the committed R classes."""
    ids = []
    for r in glob.glob(os.path.join(ROOT, "src", "main", "java", "androidx", "*", "R.java")):
        for kind, name, value in int_fields(r):
            if kind in TYPE_IDS:
                ids.append((kind, name.replace("_", ".") if kind == "style" else name, value))
    return ids


def aapt(res_dirs, gen, apk, extra):
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", gen, "-F", apk, "-A", os.path.join(ROOT, "src/main/assets")]
    for d in res_dirs:
        cmd += ["-S", d]
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)


def write_public_xml(path, first_pass_r):
    """Pins the committed ids and one entry of every other type, so that no type other than attr takes slot 1."""
    entries = committed_ids()
    types = []
    for kind, name, _ in int_fields(first_pass_r):
        if kind not in TYPE_IDS and kind != "styleable" and kind not in [t for t, _ in types]:
            types.append((kind, name))
    free = [i for i in range(0x04, 0x40) if i not in TYPE_IDS.values()]
    for (kind, name), type_id in zip(types, free):
        entries.append((kind, name, 0x7f000000 | type_id << 16))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name, value in entries:
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
        f.write("</resources>\n")


def main():
    load_framework_attrs()
    for d in ("aar", "libres", "generated-res", "generated-sources/r", "first-pass"):
        shutil.rmtree(os.path.join(T, d), ignore_errors=True)
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    res_dirs = [os.path.join(ROOT, "src/main/res")] + unpack_aars()
    apk = os.path.join(T, "resources.ap_")
    first = os.path.join(T, "first-pass")
    os.makedirs(first)
    aapt(res_dirs, first, apk, [])
    public = os.path.join(T, "generated-res")
    write_public_xml(os.path.join(public, "values", "public.xml"), os.path.join(first, *APP_PACKAGE.split("."), "R.java"))
    gen = os.path.join(T, "generated-sources", "r")
    os.makedirs(gen)
    aapt([public] + res_dirs, gen, apk, EXTRA_PACKAGES)
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (os.path.join(ROOT, "src/main/AndroidManifest.xml"), apk, APP_PACKAGE))


if __name__ == "__main__":
    main()
