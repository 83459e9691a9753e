#!/usr/bin/env python3
"""Puts the classes of every AAR in the dependency tree on Maven's class path.

Maven asks for a .jar where the POM of an AAR names an AAR dependency without
<type>aar</type>; such a jar does not exist. For each one that Maven misses, this
fetches the .aar, unpacks its classes.jar to the .jar path in the local
repository and marks it as installed, then asks Maven again until nothing is
missing. Finally it unpacks the res/ and AndroidManifest.xml of every AAR in
the tree to target/aars/ for aapt (tools/res.py).
"""
import os, re, subprocess, sys, zipfile, shutil

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser('~/.m2/repository')
MVN = ['mvn', '-B', '-ntp']

def run(args, cwd=ROOT):
    p = subprocess.run(args, cwd=cwd, capture_output=True, text=True)
    return p.returncode, p.stdout + p.stderr

def folder(g, a, v):
    return os.path.join(M2, *g.split('.'), a, v)

def missing_jars(out):
    found = set()
    for m in re.finditer(r'([\w.\-]+):([\w.\-]+):jar:([\w.\-]+)', out):
        g, a, v = m.groups()
        if (g, a) == ('com.app', 'adtranquilitypro'):
            continue
        if not os.path.exists(os.path.join(folder(g, a, v), f'{a}-{v}.jar')):
            found.add((g, a, v))
    return found

def fetch_aars(arts):
    work = os.path.join(ROOT, 'target', 'aar-fetch')
    os.makedirs(work, exist_ok=True)
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        f'<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
        f'</exclusion></exclusions></dependency>' for g, a, v in sorted(arts))
    with open(os.path.join(work, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>fetch</groupId><artifactId>fetch</artifactId><version>1</version>'
                f'<dependencies>{deps}</dependencies></project>')
    rc, out = run(MVN + ['-fae', 'dependency:resolve'], cwd=work)
    done = 0
    for g, a, v in arts:
        d = folder(g, a, v)
        aar = os.path.join(d, f'{a}-{v}.aar')
        if not os.path.exists(aar):
            print(f'  no aar for {g}:{a}:{v}', file=sys.stderr)
            continue
        jar = os.path.join(d, f'{a}-{v}.jar')
        with zipfile.ZipFile(aar) as z:
            if 'classes.jar' in z.namelist():
                with z.open('classes.jar') as src, open(jar, 'wb') as dst:
                    shutil.copyfileobj(src, dst)
            else:
                zipfile.ZipFile(jar, 'w').close()
        with open(os.path.join(d, '_remote.repositories'), 'a') as f:
            f.write(f'{a}-{v}.jar>=\n')
        for n in os.listdir(d):
            if n.endswith('.jar.lastUpdated'):
                os.remove(os.path.join(d, n))
        done += 1
    return done

def resolve():
    for i in range(30):
        rc, out = run(MVN + ['dependency:resolve', 'dependency:resolve-plugins'])
        miss = missing_jars(out)
        if not miss:
            if rc != 0:
                sys.stderr.write(out[-6000:])
                sys.exit('dependency resolution failed')
            return
        print(f'round {i + 1}: {len(miss)} AAR(s) to unpack', flush=True)
        if fetch_aars(miss) == 0:
            sys.stderr.write(out[-6000:])
            sys.exit('could not fetch the missing AARs')
    sys.exit('dependency resolution did not settle')

def unpack_resources():
    rc, out = run(MVN + ['dependency:list', '-DoutputAbsoluteArtifactFilename=true', '-DincludeScope=test'])
    if rc != 0:
        sys.stderr.write(out[-4000:]); sys.exit('dependency:list failed')
    dest = os.path.join(ROOT, 'target', 'aars')
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    seen = set()
    for m in re.finditer(r'^\[INFO\]\s+([\w.\-]+):([\w.\-]+):(?:jar|aar):([\w.\-]+):\w+:(\S+)', out, re.M):
        g, a, v, path = m.groups()
        aar = os.path.join(folder(g, a, v), f'{a}-{v}.aar')
        if not os.path.exists(aar) or aar in seen:
            continue
        seen.add(aar)
        with zipfile.ZipFile(aar) as z:
            names = [n for n in z.namelist() if n.startswith('res/') or n == 'AndroidManifest.xml' or n == 'R.txt']
            if not any(n.startswith('res/') and not n.endswith('/') for n in names) and 'AndroidManifest.xml' not in names:
                continue
            out_dir = os.path.join(dest, f'{g}_{a}')
            z.extractall(out_dir, names)
    print(f'{len(seen)} AARs in the tree')

if __name__ == '__main__':
    resolve()
    unpack_resources()
