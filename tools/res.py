#!/usr/bin/env python3
"""Makes R for the app and every AAR package, and the resources APK that Robolectric reads.

Debian's aapt (Android 10) cannot read parts of current AAR resources; the
unpacked AAR res (never the app's own) is rewritten first, as BUILD-NOTES.md says.
Output: target/generated-sources/r (R.java files), target/resources.apk and
target/test-classes/com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.app.AdTranquilityPro'

def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    def strip_format(m):
        return re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                      lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0)), m.group(0))
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', strip_format, text, flags=re.S)
    return text

def prepare_aar(src, dst, macros):
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        q = re.search(r'-v(\d+)(?:-|$)', rel)
        if q and int(q.group(1)) >= 30:
            continue
        for f in files:
            s = os.path.join(dirpath, f)
            d = os.path.join(dst, rel, f)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding='utf-8').read()
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if rel.startswith('values'):
                text = rewrite_values(text)
                if f == 'values.xml' and 'ColorStateListItem' in text:
                    text = text.replace('<attr name="android:lStar"/>', '')
            else:
                text = text.replace('"@id/', '"@+id/')
            open(d, 'w', encoding='utf-8').write(text)

def main():
    aars = sorted(glob.glob(os.path.join(T, 'aars', '*')))
    out_res = os.path.join(T, 'aar-res')
    shutil.rmtree(out_res, ignore_errors=True)
    macros = {}
    for a in aars:
        for v in glob.glob(os.path.join(a, 'res', 'values*', '*.xml')):
            for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(v, encoding='utf-8').read()):
                macros[name] = val.strip()
    res_dirs, packages = [], []
    for a in aars:
        man = os.path.join(a, 'AndroidManifest.xml')
        pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1) if os.path.exists(man) else None
        if os.path.isdir(os.path.join(a, 'res')) and os.listdir(os.path.join(a, 'res')):
            d = os.path.join(out_res, os.path.basename(a))
            prepare_aar(os.path.join(a, 'res'), d, macros)
            res_dirs.append(d)
            if pkg and pkg != APP_PACKAGE:
                packages.append(pkg)
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, 'resources.apk')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '-F', apk,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    if os.path.isdir(os.path.join(ROOT, 'stubs', 'res')):
        cmd += ['-S', os.path.join(ROOT, 'stubs', 'res')]
        packages.append('de.blinkt.openvpn')
    for d in res_dirs:
        cmd += ['-S', d]
    packages = sorted(set(packages))
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    if os.path.isdir(os.path.join(ROOT, 'src', 'main', 'assets')):
        cmd += ['-A', os.path.join(ROOT, 'src', 'main', 'assets')]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit('aapt failed')
    # android:lStar (API 31) is dropped above, but androidx.core's colour state list inflater reads
    # ColorStateListItem_android_lStar: alias it to the library's own lStar attribute.
    for r in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(r, encoding='utf-8').read()
        m = re.search(r'public static final int ColorStateListItem_lStar = (\d+);', text)
        if m and 'ColorStateListItem_android_lStar' not in text:
            open(r, 'w', encoding='utf-8').write(text.replace(m.group(0), m.group(0) +
                f'\n        public static final int ColorStateListItem_android_lStar = {m.group(1)};', 1))
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.join(ROOT, "src", "main", "AndroidManifest.xml")}\n'
                f'android_resource_apk={apk}\n'
                f'android_custom_package={APP_PACKAGE}\n')
    print(f'R made for {len(packages) + 1} packages')

if __name__ == '__main__':
    main()
