#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here.

unpack <target>: merges the classes of every AAR and jar in <target>/aars into <target>/classes, and
  those of <target>/test-aars into <target>/test-jar; copies each AAR's res/ to <target>/res/<name>,
  rewritten where Debian's aapt (API 29) refuses it, and lists their packages in packages.txt.
aapt <manifest> <app res> <libs target> <target>: runs aapt over the app's and the libraries' resources,
  giving the R classes in <target>/generated-sources/r, the resource apk <target>/resources.ap_ and
  the test_config.properties that tells Robolectric where they are.
"""
import os, re, shutil, subprocess, sys, zipfile, io

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
API = 29


def unpack(target):
    for name in os.listdir(os.path.join(target, 'test-aars')):
        with zipfile.ZipFile(os.path.join(target, 'test-aars', name)) as archive:
            extract_classes(zipfile.ZipFile(io.BytesIO(archive.read('classes.jar'))), os.path.join(target, 'test-jar'))
    classes, res = os.path.join(target, 'classes'), os.path.join(target, 'res')
    shutil.rmtree(res, ignore_errors=True)
    os.makedirs(res)
    packages, attrs = [], known_attrs()
    for name in sorted(os.listdir(os.path.join(target, 'aars'))):
        path = os.path.join(target, 'aars', name)
        base = name.rsplit('.', 1)[0]
        with zipfile.ZipFile(path) as archive:
            if name.endswith('.jar'):
                extract_classes(archive, classes)
                continue
            for entry in archive.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    extract_classes(zipfile.ZipFile(io.BytesIO(archive.read(entry))), classes)
            entries = [e for e in archive.namelist() if e.startswith('res/') and not e.endswith('/')]
            if not entries:
                continue
            for entry in entries:
                folder = entry.split('/')[1]
                version = re.search(r'-v(\d+)$', folder)
                if not version or int(version.group(1)) <= API:
                    archive.extract(entry, os.path.join(res, base))
            rewrite(os.path.join(res, base, 'res'), attrs)
            manifest = archive.read('AndroidManifest.xml').decode()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    with open(os.path.join(res, 'packages.txt'), 'w') as out:
        out.write(':'.join(packages))


def known_attrs():
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True, check=True).stdout
    return set(re.findall(r'android:attr/(\w+)', dump))


def rewrite(res, attrs):
    """Rewrites what aapt2 writes for API 34 into what aapt (API 29) reads."""
    files = [os.path.join(d, f) for d, _, names in os.walk(res) for f in names if f.endswith('.xml')]
    texts = {f: open(f, encoding='utf-8').read() for f in files}
    macros = {}
    for f, text in texts.items():
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value
    for f, text in texts.items():
        if '/values' in f:
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'<id name=', '<item type="id" name=', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            text = re.sub(r'<declare-styleable.*?</declare-styleable>', lambda m: styleable(m.group(0), attrs), text, flags=re.S)
            text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>.*?</item>',
                          lambda m: m.group(0) if m.group(1) in attrs else '', text, flags=re.S)
        else:
            text = re.sub(r'"@id/', '"@+id/', text)
            text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else '', text)
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        with open(f, 'w', encoding='utf-8') as out:
            out.write(text)


def styleable(block, attrs):
    """Drops format= on android: attrs, repeats of one attr, and attrs API 29 lacks (lStar becomes local)."""
    seen = set()

    def attr(match):
        element = match.group(0)
        name = re.search(r'name="([^"]+)"', element).group(1)
        if name in seen:
            return ''
        seen.add(name)
        if name == 'android:lStar':
            return '<attr name="android_lStar" format="float"/>'
        if name.startswith('android:'):
            return re.sub(r' format="[^"]*"', '', element) if name[8:] in attrs else ''
        return element
    return re.sub(r'<attr\b[^>]*?(/>|>.*?</attr>)', attr, block, flags=re.S)


def extract_classes(archive, classes):
    for entry in archive.namelist():
        # Kotlin finds top-level functions through META-INF/*.kotlin_module; the rest of META-INF stays out.
        if (not entry.startswith('META-INF/') or entry.endswith('.kotlin_module')) and not entry.endswith('/'):
            archive.extract(entry, classes)


def aapt(manifest, app_res, libs, target):
    res = os.path.join(libs, 'res')
    first = ['material-1.12.0', 'appcompat-1.7.0']
    dirs = first + sorted(d for d in os.listdir(res) if d not in first and os.path.isdir(os.path.join(res, d)))
    with open(os.path.join(res, 'packages.txt')) as packages:
        extra = packages.read()
    r, apk = os.path.join(target, 'generated-sources', 'r'), os.path.join(target, 'resources.ap_')
    os.makedirs(r, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest, '-I', FRAMEWORK, '-S', app_res]
    for d in dirs:
        command += ['-S', os.path.join(res, d, 'res')]
    subprocess.run(command + ['--extra-packages', extra, '-J', r, '-F', apk], check=True)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as out:
        out.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=no.selrilia.commonapp\n'
                  % (os.path.abspath(manifest), os.path.abspath(apk)))


if __name__ == '__main__':
    {'unpack': unpack, 'aapt': aapt}[sys.argv[1]](*sys.argv[2:])
