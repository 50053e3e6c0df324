#!/usr/bin/env python3
"""Does the Android build's part that Maven has no plugin for, in generate-sources:
unpacks the AARs that Maven resolved (classes onto the class paths), links src/main/res with the
libraries' resources through aapt into one resource apk, writes R for the app and for each library
package with the merged ids, and tells Robolectric where the manifest, apk and package are."""
import os, re, subprocess, sys, zipfile

root, target, app_package, framework = sys.argv[1:5]
main_list = open(os.path.join(target, 'aar-main.txt')).read().strip()
test_list = open(os.path.join(target, 'aar-test.txt')).read().strip()
main_aars = [p for p in main_list.split(os.pathsep) if p.endswith('.aar')]
test_aars = [p for p in test_list.split(os.pathsep) if p.endswith('.aar') and p not in main_aars]
# pre-androidx libraries whose classes picasso and multipicker need; their resources clash with androidx's
CLASSES_ONLY = (os.sep + 'com' + os.sep + 'android' + os.sep + 'support' + os.sep,
                os.sep + 'android' + os.sep + 'arch' + os.sep)

def unpack(aar):
    out = os.path.join(target, 'aar', os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    return out

def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/'):
                continue
            if name.startswith('META-INF/') and not name.endswith('.kotlin_module'):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(z.read(name))

def jars_of(d):
    jars = [os.path.join(d, 'classes.jar')]
    libs = os.path.join(d, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    return [j for j in jars if os.path.isfile(j)]

def manifest_package(d):
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
    return m.group(1)

libs = []
for aar, dest in [(a, 'classes') for a in main_aars] + [(a, 'test-classes') for a in test_aars]:
    d = unpack(aar)
    for jar in jars_of(d):
        extract_jar(jar, os.path.join(target, dest))
    libs.append((aar, d))

res_dirs = ['-S', os.path.join(root, 'src', 'main', 'res')]
for aar, d in libs:
    res = os.path.join(d, 'res')
    if aar in main_aars and not any(c in aar for c in CLASSES_ONLY) and os.path.isdir(res) and os.listdir(res):
        res_dirs += ['-S', res]

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
assets = os.path.join(root, 'src', 'main', 'assets')
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
       '-I', framework] + res_dirs + (['-A', assets] if os.path.isdir(assets) else []) + \
      ['-J', gen, '-F', apk, '--output-text-symbols', target, '--custom-package', app_package]
subprocess.run(cmd, check=True)

# R.txt lines: "int[] styleable Name { 0x..., ... }" or "int type name 0x7f..."
def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols

merged = read_symbols(os.path.join(target, 'R.txt'))
by_package = {}
for aar, d in libs:
    rtxt = os.path.join(d, 'R.txt')
    if aar not in main_aars or not os.path.isfile(rtxt):
        continue
    pkg = manifest_package(d)
    if pkg == app_package:
        continue
    symbols = by_package.setdefault(pkg, {})
    for key, value in read_symbols(rtxt).items():
        symbols[key] = merged.get(key, value)

for pkg, symbols in by_package.items():
    types = {}
    for (rtype, name), (jtype, value) in sorted(symbols.items()):
        types.setdefault(rtype, []).append('        public static %s %s = %s;' % (jtype, name, value))
    body = '\n'.join('    public static final class %s {\n%s\n    }' % (t, '\n'.join(f)) for t, f in sorted(types.items()))
    out = os.path.join(gen, *pkg.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n%s\n}\n' % (pkg, body))

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
            % (manifest, apk, app_package))
