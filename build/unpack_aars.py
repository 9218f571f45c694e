"""Unpacks each AAR copied by the aars module into target/aars/<group.artifact>/ (classes.jar, libs/, res/, manifest, R.txt)."""
import os, sys, zipfile

target = sys.argv[1]
src = os.path.join(target, 'aar-files')
for name in sorted(os.listdir(src)):
    if not name.endswith('.aar'):
        continue
    dest = os.path.join(target, 'aars', name[:-4])
    with zipfile.ZipFile(os.path.join(src, name)) as z:
        for entry in z.namelist():
            if (entry in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or entry.startswith('res/')
                    or (entry.startswith('libs/') and entry.endswith('.jar'))):
                z.extract(entry, dest)
    if not os.path.exists(os.path.join(dest, 'classes.jar')):
        zipfile.ZipFile(os.path.join(dest, 'classes.jar'), 'w').close()
