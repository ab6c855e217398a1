#!/usr/bin/env python3
"""Puts the Android libraries (aars) on Maven's classpath and packages the resources for Robolectric.

Run by Maven in generate-sources, from the project's root, after copy-dependencies has put the aars in
target/aars. Each aar's classes go into target/classes; aapt packages the app's res with every aar's res
into target/resources.ap_ and writes the libraries' R classes; Robolectric finds that apk through
com/android/tools/test_config.properties on the test classpath.
"""
import os, re, shutil, subprocess, zipfile

TARGET = "target"
CLASSES = os.path.join(TARGET, "classes")
RES = os.path.join(TARGET, "aar-res")
GENERATED = os.path.join(TARGET, "generated-sources", "aapt")
APK = os.path.join(TARGET, "resources.ap_")
MANIFEST = "src/main/AndroidManifest.xml"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_jar(data, services):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name in ("META-INF/MANIFEST.MF", "module-info.class"):
                continue
            if name.startswith("META-INF/services/"):
                services.setdefault(name, []).append(jar.read(name))
                continue
            jar.extract(entry, CLASSES)


def unpack_aar(path, services, packages):
    res = os.path.join(RES, os.path.basename(path)[:-4])
    with zipfile.ZipFile(path) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                unpack_jar(aar.open(entry), services)
            elif entry.startswith("res/") and not entry.endswith("/"):
                data = aar.read(entry)
                if entry.endswith(".xml") and "/values" in entry:
                    # aapt v1 reads ids only as <item type="id">, and Debian's framework-res (API 29)
                    # lacks the API 31 attribute android:lStar, so that declaration is dropped.
                    text = data.decode("utf-8")
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
                    data = text.encode("utf-8")
                out = os.path.join(res, entry)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as f:
                    f.write(data)
        if "R.txt" in aar.namelist() and aar.read("R.txt").strip():
            packages.append(re.search(rb'package="([^"]+)"', aar.read("AndroidManifest.xml")).group(1).decode())
    return os.path.join(res, "res")


def main():
    shutil.rmtree(RES, ignore_errors=True)
    shutil.rmtree(GENERATED, ignore_errors=True)
    os.makedirs(GENERATED)
    services, packages, res_dirs = {}, [], []
    aars = os.path.join(TARGET, "aars")
    for name in sorted(os.listdir(aars)):
        res = unpack_aar(os.path.join(aars, name), services, packages)
        if os.path.isdir(res):
            res_dirs.append(res)
    for name, parts in services.items():
        out = os.path.join(CLASSES, name)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "wb") as f:
            f.write(b"\n".join(parts))
    command = ["aapt", "package", "-f", "--auto-add-overlay", "-m", "-M", MANIFEST, "-I", FRAMEWORK,
               "-S", "src/main/res", "-F", APK, "-J", GENERATED, "--extra-packages", ":".join(packages)]
    for res in res_dirs:
        command += ["-S", res]
    subprocess.run(command, check=True)
    # The app's own R.java is a source file with pinned ids (res/values/public.xml); aapt's copy goes.
    os.remove(os.path.join(GENERATED, "com", "caldelia", "traductormejorada", "R.java"))
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_custom_package=com.caldelia.traductormejorada\n"
                "android_merged_manifest=%s\n" % (os.path.abspath(APK), os.path.abspath(MANIFEST)))


if __name__ == "__main__":
    main()
