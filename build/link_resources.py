#!/usr/bin/env python3
"""Links the app's resources with those of its AAR libraries through aapt (v1), writing R.java,
unpacks each AAR's classes onto the class path Maven leaves them off, and tells Robolectric
where the linked resources are. Run by Maven in generate-sources, after copy-dependencies."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or re.match(r"libs/[^/]+\.jar$", name):
                with zipfile.ZipFile(z.open(name)) as jar:
                    jar.extractall(dest)


def read_res(aar):
    """The library's manifest package and its res files, without those for API 30 and up."""
    with zipfile.ZipFile(aar) as z:
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        files = {}
        for name in z.namelist():
            m = re.match(r"res/([^/]+)/[^/]+$", name)
            v = m and re.search(r"-v(\d+)$", m.group(1))
            if m and not (v and int(v.group(1)) >= 30):
                files[name] = z.read(name)
        return package, files


def for_aapt1(text, macros):
    """Rewrites what aapt v1 does not read in newer library resources."""
    text = re.sub(r"<id name=", '<item type="id" name=', text).replace("</id>", "</item>")
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    text = text.replace('"@id/', '"@+id/')
    return re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)


def aapt(command):
    """Runs aapt, showing its many warnings about the second android package only when it fails."""
    done = subprocess.run(command, capture_output=True, text=True)
    if done.returncode:
        raise SystemExit(done.stdout + done.stderr)


def main():
    classes, test_classes = os.path.join(TARGET, "classes"), os.path.join(TARGET, "test-classes")
    main_aars = sorted(glob.glob(os.path.join(TARGET, "aar/main/*.aar")))
    names = {os.path.basename(a) for a in main_aars}
    for aar in main_aars:
        unpack_classes(aar, classes)
    for aar in glob.glob(os.path.join(TARGET, "aar/test/*.aar")):
        if os.path.basename(aar) not in names:
            unpack_classes(aar, test_classes)

    res_root = os.path.join(TARGET, "aar/res")
    shutil.rmtree(res_root, ignore_errors=True)
    libraries = [(os.path.basename(a)[:-4],) + read_res(a) for a in main_aars]
    macros = {}
    for _, _, files in libraries:
        for data in files.values():
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', data.decode("utf-8", "replace")))
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST,
               "-S", os.path.join(ROOT, "src/main/res")]
    packages = []
    for name, package, files in libraries:
        for path, data in files.items():
            out = os.path.join(res_root, name, path)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if path.endswith(".xml"):
                data = for_aapt1(data.decode("utf-8"), macros).encode("utf-8")
            with open(out, "wb") as f:
                f.write(data)
        if files:
            command += ["-S", os.path.join(res_root, name, "res")]
            packages.append(package)

    # androidx.core reads android:attr/lStar (API 31), which the API 29 framework lacks.
    lstar = os.path.join(TARGET, "aar/lstar")
    os.makedirs(os.path.join(lstar, "res/values"), exist_ok=True)
    with open(os.path.join(lstar, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(lstar, "res/values/public.xml"), "w") as f:
        f.write('<resources><attr name="lStar" format="float"/>'
                '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    aapt(["aapt", "package", "-f", "-x", "-M", os.path.join(lstar, "AndroidManifest.xml"),
          "-S", os.path.join(lstar, "res"), "-F", os.path.join(lstar, "lstar.apk")])

    r_dir = os.path.join(TARGET, "generated-sources/r")
    os.makedirs(r_dir, exist_ok=True)
    apk = os.path.join(TARGET, "resources.apk")
    aapt(command + ["-I", FRAMEWORK, "-I", os.path.join(lstar, "lstar.apk"),
                    "--extra-packages", ":".join(sorted(set(packages))), "-J", r_dir, "-F", apk])

    config = os.path.join(test_classes, "com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={apk}\n"
                "android_custom_package=com.dalrovex.compass\n")


if __name__ == "__main__":
    main()
