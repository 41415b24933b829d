#!/usr/bin/env python3
"""Build step (run by Maven at generate-sources, from the project folder).

1. Unpacks every AAR that maven-dependency-plugin copied into target/aar: its classes.jar
   goes into target/classes (first on the compile and test class paths), its res/ and the
   package of its AndroidManifest.xml are collected.
2. Runs Debian's aapt once over src/main/res (first, so the app's resources win) and each
   AAR's res/: it writes the app's R and every library package's R into
   target/generated-sources/r and the compiled resources into target/resources.ap_,
   which Robolectric reads. Assets: src/main/assets, then each AAR's assets/ (fonts).
3. Builds the stand-in for the app's JNI library "native-lib" (stubs/native) with gcc into
   target/native, the folder that surefire's java.library.path names.
"""
import os, re, shutil, subprocess, sys, zipfile, glob

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
target = 'target'
unpacked = os.path.join(target, 'aar-unpacked')
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)

res_dirs, packages, asset_dirs = [], [], []
for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(unpacked, name)
    stamp = os.path.join(out, '.done')
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        open(stamp, 'w').close()
    jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith('.class') and not member.startswith('META-INF/'):
                        z.extract(member, classes)
    if os.path.isdir(os.path.join(out, 'assets')):
        asset_dirs.append(os.path.join(out, 'assets'))
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and any(files for _, _, files in os.walk(res)):
        res_dirs.append(res)
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
            m = re.search(r'package\s*=\s*"([^"]+)"', f.read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))

rdir = os.path.join(target, 'generated-sources', 'r')
os.makedirs(rdir, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
for res in res_dirs:
    cmd += ['-S', res]
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
for assets in asset_dirs:
    cmd += ['-A', assets]
cmd += ['-I', FRAMEWORK, '-J', rdir, '-F', os.path.join(target, 'resources.ap_')]
if packages:
    cmd += ['--extra-packages', ':'.join(packages)]
r = subprocess.run(cmd)
if r.returncode:
    sys.exit(r.returncode)

native = os.path.join(target, 'native')
os.makedirs(native, exist_ok=True)
java_home = os.environ.get('JAVA_HOME') or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
sources = glob.glob('stubs/native/*.c')
if sources:
    r = subprocess.run(['gcc', '-shared', '-fPIC', '-O2',
                        '-I', os.path.join(java_home, 'include'),
                        '-I', os.path.join(java_home, 'include', 'linux'),
                        '-o', os.path.join(native, 'libnative-lib.so')] + sources)
    sys.exit(r.returncode)
