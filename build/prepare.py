"""Build step before compiling: picks the sources (src/main/java less build/excluded.txt), rewrites the
libraries' res folders so Debian's aapt (API 29) links them, runs aapt2 for R and the resource APK, and
writes Robolectric's test config.  Arguments: <project root> <unpacked aars> <target dir>."""
import os, re, shutil, subprocess, sys, time

root, aars, target = sys.argv[1:4]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

# 1. Sources in the build: every file under src/main/java but those listed in build/excluded.txt.
excluded = set()
for line in open(os.path.join(root, 'build', 'excluded.txt')):
    line = line.split('#')[0].strip()
    if line:
        excluded.add(line)
src_root = os.path.join(root, 'src', 'main', 'java')
out_src = os.path.join(target, 'included-sources')
shutil.rmtree(out_src, ignore_errors=True)
for d, _, names in os.walk(src_root):
    for n in names:
        rel = os.path.relpath(os.path.join(d, n), src_root)
        if 'src/main/java/' + rel in excluded:
            continue
        os.makedirs(os.path.join(out_src, os.path.dirname(rel)), exist_ok=True)
        shutil.copy2(os.path.join(d, n), os.path.join(out_src, rel))

# 2. Library resources rewritten for aapt.
def api_of(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0

macro_re = re.compile(r'<macro\s+name="([^"]+)">([^<]*)</macro>')

def rewrite_values(text, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = macro_re.sub('', text)
    def styleable(m):
        def attr(a):
            if 'name="android:lStar"' in a.group(0):
                return ''
            if 'name="android:' in a.group(0):
                return re.sub(r'\s+format="[^"]*"', '', a.group(0))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*/>', attr, m.group(0))
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    for name in re.findall(r'<dimen\s+name="([^"]+)">-?[\d.]+%</dimen>', text):
        text = text.replace('@dimen/' + name + '<', '@fraction/' + name + '<')
    text = re.sub(r'<dimen\s+name="([^"]+)">(-?[\d.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)
    return text

libres = os.path.join(target, 'libres')
shutil.rmtree(libres, ignore_errors=True)
res_dirs, packages = [], []
for lib in sorted(os.listdir(aars)):
    manifest = open(os.path.join(aars, lib, 'AndroidManifest.xml')).read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    res = os.path.join(aars, lib, 'res')
    if not os.path.isdir(res):
        continue
    macros = {}
    for folder in os.listdir(res):
        if folder.startswith('values') and api_of(folder) <= 29:
            for n in os.listdir(os.path.join(res, folder)):
                for m in macro_re.finditer(open(os.path.join(res, folder, n), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
    out = os.path.join(libres, lib)
    for folder in os.listdir(res):
        if api_of(folder) > 29:
            continue
        os.makedirs(os.path.join(out, folder))
        for n in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, n)
            if not n.endswith('.xml'):
                shutil.copy(path, os.path.join(out, folder, n))
                continue
            text = open(path, encoding='utf-8').read()
            for name, value in macros.items():
                text = text.replace('@macro/' + name, value)
            if folder.startswith('values'):
                text = rewrite_values(text, macros)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            open(os.path.join(out, folder, n), 'w', encoding='utf-8').write(text)
    if os.path.isdir(out):
        res_dirs.append(out)

# 3. aapt2: R.java for the app and every library, and the linked resource APK.  aapt2 (not aapt)
# because the numeric ids the code uses put anim before attr, which aapt refuses.
gen = os.path.join(target, 'generated-sources')
flat = os.path.join(target, 'flat')
for d in (gen, flat):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
main = os.path.join(root, 'src', 'main')
apk = os.path.join(target, 'resources.ap_')

def compile_res(res, name):
    out = os.path.join(flat, name + '.zip')
    if subprocess.run(['aapt2', 'compile', '--dir', res, '-o', out]).returncode:
        sys.exit('aapt2 compile failed for ' + res)
    return out

libs = [compile_res(d, os.path.basename(d)) for d in res_dirs]
# The build's time in minutes, which the app's build script sets (AdGate holds ads for 12 hours after it).
stamp = os.path.join(target, 'buildres', 'values')
os.makedirs(stamp, exist_ok=True)
open(os.path.join(stamp, 'build_time.xml'), 'w').write(
    '<resources><integer name="app_build_time">%d</integer></resources>\n' % (int(time.time()) // 60))
libs.append(compile_res(os.path.dirname(stamp), 'buildres'))
cmd = ['aapt2', 'link', '-o', apk, '-I', FRAMEWORK, '--manifest', os.path.join(main, 'AndroidManifest.xml'),
       '--java', gen, '--extra-packages', ':'.join(sorted(set(packages))), '--auto-add-overlay']
if os.path.isdir(os.path.join(main, 'assets')):
    cmd += ['-A', os.path.join(main, 'assets')]
for lib in libs:
    cmd += ['-R', lib]
cmd.append(compile_res(os.path.join(main, 'res'), 'app'))
if subprocess.run(cmd).returncode:
    sys.exit('aapt2 link failed')

# aapt2 links against Debian's older framework, which lacks android:lStar (so step 2 drops it from the
# styleables); put it back in each R so the libraries' R.styleable.ColorStateListItem_android_lStar exists.
LSTAR = 0x01010647
for d, _, names in os.walk(gen):
    if 'R.java' not in names:
        continue
    path = os.path.join(d, 'R.java')
    text = open(path, encoding='utf-8').read()
    m = re.search(r'int\[\] ColorStateListItem=\{([^}]*)\}', text)
    if not m or 'ColorStateListItem_android_lStar' in text:
        continue
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    new_ids = sorted(ids + [LSTAR])
    text = text[:m.start(1)] + ', '.join('0x%08x' % i for i in new_ids) + text[m.end(1):]
    text = re.sub(r'ColorStateListItem_(\w+)=(\d+);',
                  lambda f: 'ColorStateListItem_%s=%d;' % (f.group(1), new_ids.index(ids[int(f.group(2))])), text)
    text = text.replace('public static final int ColorStateListItem_android_color=',
                        'public static final int ColorStateListItem_android_lStar=%d;\n    public static final int ColorStateListItem_android_color=' % new_ids.index(LSTAR))
    open(path, 'w', encoding='utf-8').write(text)

# 4. Robolectric reads the manifest, resources and assets from this file.
conf = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(conf, exist_ok=True)
with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.join(main, 'AndroidManifest.xml'))
    f.write('android_merged_assets=%s\n' % os.path.join(main, 'assets'))
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_custom_package=speedometer.gpsspeedometer.gps.odometer.speed\n')
